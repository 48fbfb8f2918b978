/*
 * Declares the Retrofit endpoints the main module calls for to-dos, check-site tasks, offline and
 * online listing, point details, day statistics, exception handling and queries, menus, banners
 * and scan login. Each method returns an RxJava Observable of BaseResponseEntity, so a request
 * goes out only once something subscribes. No path begins with a slash, so each resolves against
 * the base URL of the Retrofit instance that creates the service. Most arguments are @Query
 * values, which Retrofit puts in the URL even on POST; only saveTask, listMenuOrder and
 * listAppMenuTree send a body.
 */
package cc.alvavia.app.saas.main.model.service;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.main.model.entity.BannerEntity;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.model.entity.response.DayStatisticsResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionFilterInfoResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionRejectCount;
import cc.alvavia.app.saas.main.model.entity.response.ScanTaskDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.TaskDetailResponse;
import cc.alvavia.app.saas.notices.model.entity.TodoTotalResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainService {

    /**
     * listMenuByRes and listBanner use this path, and the five exception queries repeat the same
     * literal. All seven therefore reach one endpoint and differ only in the values passed and the
     * response type the reply is converted into. In the two menu and banner methods, the Java
     * parameter sources is what goes out as jsonParam.
     */
    String RES_URL = "system/resource/listByDynamicParam";

    // 获取待办事项列表
    @POST("enterprises/systemTodo/listSystemTodoForApp")
    Observable<BaseResponseEntity<ToDoEntity>> getTodoList(@Query("finishFlag") int finishFlag
            , @Query("current") int current
            , @Query("size") int size);

    // 更新待办事项
    @POST("enterprises/systemTodo/update")
    Observable<BaseResponseEntity> updateTodo(@Query("id") String id
            , @Query("doContent") String doContent);

    // 提交任务
    @POST("check/checkSite/saveSite")
    Observable<BaseResponseEntity> saveTask(
            @Body RequestBody body);

    // 获取离线的数据
    @GET("check/checkSite/listSiteByOffline")
    Observable<BaseResponseEntity<CheckTaskOfflineResponse>> queryTaskOffline(@Query("ticketId") String ticketId
            , @Query("mobileFlag") String mobileFlag);

    // 异常处置
    @POST("check/checkSingular/handle")
    Observable<BaseResponseEntity> handleException(@Query("ticketId") String ticketId
            , @Query("miniFlag") String miniFlag
            , @Query("id") String id
            , @Query("handleMethod") String handleMethod);

    // 获取任务详情（无异常添加时）
    @GET("check/checkSite/getSiteDetail")
    Observable<BaseResponseEntity<TaskDetailResponse>> queryTaskDetail(@Query("ticketId") String ticketId
            , @Query("mobileFlag") String mobileFlag
            , @Query("id") String id);

    // 获取单一点位详情（异常处置使用）
    @GET("check/checkSite/getSingularDetail")
    Observable<BaseResponseEntity<ScanTaskDetailResponse>> getSingularDetail(@Query("ticketId") String ticketId
            , @Query("mobileFlag") String mobileFlag
            , @Query("id") String id);

    // 获取任务详情（快速自检）
    @GET("check/checkSite/scanQC")
    Observable<BaseResponseEntity<ScanTaskDetailResponse>> queryScanTaskDetail(@Query("ticketId") String ticketId
            , @Query("mobileFlag") String mobileFlag
            , @Query("id") String id);

    /**
     * Takes only the ticketId and mobileFlag pair shared by the other check-site calls, with no
     * id.
     */
    @GET("check/checkSite/getDayStatistics")
    Observable<BaseResponseEntity<DayStatisticsResponse>> queryDayStatistics(@Query("ticketId") String ticketId
            , @Query("mobileFlag") String mobileFlag);

    /**
     * <p>获取APP功能</p>
     *
     * @param resVer       版本号
     * @param resProjectId 权限项目ID
     * @param resCode      权限组件code
     * @param certCode     登录用户工号
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<MenuEntity>> listMenuByRes(@Query("resVer") int resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("jsonParam") String sources);

    /**
     * <p>获取轮播图</p>
     *
     * @param resVer       版本号
     * @param resProjectId 权限项目ID
     * @param resCode      权限组件code
     * @param certCode     登录用户工号
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<BannerEntity>> listBanner(@Query("resVer") int resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("jsonParam") String sources);


    /**
     * Every parameter here is a String, current and size included, so a null one is dropped from
     * the URL, which can't happen with getTodoList's ints. The reply is a raw BaseResponseEntity
     * with no declared payload type.
     */
    @GET("check/checkSite/pageCheckSite")
    Observable<BaseResponseEntity> queryTaskOnline(@Query("ticketId") String ticketId
            , @Query("mobileFlag") String mobileFlag
            , @Query("siteCycle") String siteCycle
            , @Query("status") String status
            , @Query("current") String current
            , @Query("size") String size);

    /**
     * The Map is written as the request body by the converter configured on the Retrofit instance,
     * so its keys become the field names the server receives.
     */
    @POST("auth/listAppForLoginUser")
    Observable<BaseResponseEntity<MenuEntity>> listMenuOrder(@Body Map<String, Object> body);

    /**
     * Same body form and MenuEntity response type as listMenuOrder, but a different path.
     */
    @POST("auth/listAppMenuForLoginUser")
    Observable<BaseResponseEntity<MenuEntity>> listAppMenuTree(@Body Map<String, Object> body);


    /**
     * Takes no arguments, so the request carries no parameters of its own.
     */
    @POST("enterprises/systemTodo/pageTotal")
    Observable<BaseResponseEntity<TodoTotalResponse>> getTodoTotal();

    /**
     * 用户手机扫码登录接口
     */
    @POST("auth/getUserInfoForScanToken")
    Observable<BaseResponseEntity> appScanning(@Query("token") String token);

    /**
     * Like appScanning, this takes only the token as a query parameter and returns a raw
     * BaseResponseEntity.
     */
    @POST("auth/loginForScan")
    Observable<BaseResponseEntity> appComfirmLogin(@Query("token") String token);

    /**
     * In these five exception queries resVer is a String, unlike the int in listMenuByRes and
     * listBanner, and each query adds ticketId. queryExceptionList and queryExceptionRejectList
     * share a signature and response type, so only the values passed tell them apart.
     */
    @POST("system/resource/listByDynamicParam")
    Observable<BaseResponseEntity<ExceptionListResponse>> queryExceptionList(@Query("resVer") String resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("ticketId") String ticketId
            , @Query("jsonParam") String jsonParam);

    /**
     * 获取货物清单信息 迁出量 迁入量
     * @param resVer       版本号
     * @param resProjectId 权限项目ID
     * @param resCode      权限组件code
     * @param certCode     登录用户工号
     */
    @POST("system/resource/listByDynamicParam")
    Observable<BaseResponseEntity<ExceptionRejectCount>> queryExceptionRejectInfo(@Query("resVer") String resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("ticketId") String ticketId
            , @Query("jsonParam") String jsonParam);

    /**
     * Same endpoint and parameter list, with ExceptionFilterInfoResponse as the type the reply is
     * converted into.
     */
    @POST("system/resource/listByDynamicParam")
    Observable<BaseResponseEntity<ExceptionFilterInfoResponse>> queryExceptionFilterInfo(@Query("resVer") String resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("ticketId") String ticketId
            , @Query("jsonParam") String jsonParam);

    /**
     * 获取异常详情 一单栏
     * @param resVer       版本号
     * @param resProjectId 权限项目ID
     * @param resCode      权限组件code
     * @param certCode     登录用户工号
     */
    @POST("system/resource/listByDynamicParam")
    Observable<BaseResponseEntity<ExceptionDetailResponse>> queryExceptionDetailInfo(@Query("resVer") String resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("ticketId") String ticketId
            , @Query("jsonParam") String jsonParam);

    /**
     * 退回清单 列表和详情一致
     * @param resVer       版本号
     * @param resProjectId 权限项目ID
     * @param resCode      权限组件code
     * @param certCode     登录用户工号
     */
    @POST("system/resource/listByDynamicParam")
    Observable<BaseResponseEntity<ExceptionListResponse>> queryExceptionRejectList(@Query("resVer") String resVer
            , @Query("resProjectId") String resProjectId
            , @Query("resCode") String resCode
            , @Query("certCode") String certCode
            , @Query("ticketId") String ticketId
            , @Query("jsonParam") String jsonParam);
}
