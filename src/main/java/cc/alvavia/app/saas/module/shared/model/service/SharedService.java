package cc.alvavia.app.saas.module.shared.model.service;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SharedService {

    // 法律法规
    @POST("system/resource/listByDynamicParam")
    Observable<BaseResponseEntity<LawsEntity>> getLawsList(@Query("resVer") String resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("jsonParam") String jsonParam);
}
