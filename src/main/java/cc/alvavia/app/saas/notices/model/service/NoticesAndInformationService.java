package cc.alvavia.app.saas.notices.model.service;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NoticesAndInformationService {

    String RES_URL = "system/resource/listByDynamicParam";

    // 公告列表
    @POST(RES_URL)
    Observable<BaseResponseEntity<NoticesInfoEntity>> getNoticesList(@Query("resVer") String resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("jsonParam") String jsonParam);

    // 公告已读
    @POST("system/notice/readMark")
    Observable<BaseResponseEntity> noticeReadMarkUpdate(@Query("noticeId") String noticeId);

    // 广告列表
    @POST(RES_URL)
    Observable<BaseResponseEntity<AdvertingInfoEntity>> getAdvertingInfoList(@Query("resVer") String resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("jsonParam") String jsonParam);
}
