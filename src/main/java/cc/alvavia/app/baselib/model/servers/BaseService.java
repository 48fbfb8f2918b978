/*
 * Retrofit endpoints for login, password change, update check, IC card binding and card lookup,
 * each returned as an RxJava Observable. Relative paths resolve under the base URL the service is
 * built with. Most calls pass their arguments as query parameters, while the update check and the
 * IC card binding calls send a JSON map body.
 */
package cc.alvavia.app.baselib.model.servers;

import cc.alvavia.app.baselib.model.entity.IcCardEntity;
import cc.alvavia.app.baselib.model.entity.UpdateRequestEntity;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.net.UploadResponseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BaseService {

    String RES_URL = "system/resource/listByDynamicParam";

    /**
     * Login credentials go as query parameters on a POST, not in a body.
     */
    @POST("system/login/loginForLoginName")
    Observable<BaseResponseEntity<UserInfoEntity>> login(@Query("etc") String etc,
                                                        @Query("loginName") String loginName,
                                                        @Query("password") String password);


    @POST("system/user/updatepsw")
    Observable<BaseResponseEntity> changePassWord(@Query("password") String password,
                                                  @Query("oldPassword") String oldPassword);

    /**
     * 检查更新
     *
     * @return
     */
    @POST("http://203.0.113.11:7771/region/weighbridge/api")
    Observable<UploadResponseEntity<UpdateRequestEntity>>
    checkUpdate(@Body Map<String, Object> info);


    /**
     * When the service comes from ApiCenter.getService, the parameter interceptor AES-encrypts the
     * bind and unbind bodies and decrypts their reply data.
     */
    @POST("base/baseUserExtend/bindICCard")
    Observable<BaseResponseEntity>
    bindICCard(@Body Map<String, Object> info);

    @POST("base/baseUserExtend/unBindICCard")
    Observable<BaseResponseEntity>
    unbindICCard(@Body Map<String, Object> info);

    @POST("base/baseUserExtend/loginByIC")
    Observable<BaseResponseEntity<UserInfoEntity>>
    loginByIC(@Query("icCard") String icCard, @Query("deviceNo") String deviceNo);

    /**
     * Posts to RES_URL with version, project, resource and cert codes plus a JSON parameter
     * string, all as query values.
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<IcCardEntity>>
    listMyCard(@Query("resVer") int resVer,
                     @Query("resProjectId") String resProjectId,
                     @Query("resCode") String resCode,
                     @Query("certCode") String certCode,
                     @Query("jsonParam") String jsonParam);

}
