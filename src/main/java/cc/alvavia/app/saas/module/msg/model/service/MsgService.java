/*
 * Declares three POST calls to a message-center service for Retrofit: a paged message list,
 * marking messages read, and marking all read. Each sends the given map as the request body and
 * returns an RxJava Observable of the wrapped response.
 */
package cc.alvavia.app.saas.module.msg.model.service;

import cc.alvavia.app.baselib.annotation.UrlType;
import cc.alvavia.app.baselib.model.net.servers.MsgResponseEntity;
import cc.alvavia.app.saas.module.msg.model.entity.MsgEntityResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

@UrlType(type = 1)
public interface MsgService {
    /**
     * Prefix joined to each relative path; its trailing slash makes paths like
     * sc-message-center/api/message-history/user/page.
     */
    String PROJECT_NAME = "sc-message-center/";

    /**
     * 获取消息列表
     **/
    @POST(PROJECT_NAME + "api/message-history/user/page")
    Observable<MsgResponseEntity<MsgEntityResponse>> getMsgList(@Body Map<String, Object> params);


    /**
     * 修改业务状态
     **/
    @POST(PROJECT_NAME + "api/message-history/user/read")
    Observable<MsgResponseEntity> updateBusiStatus(@Body Map<String, Object> params);


    /**
     * 消息全部已读
     **/
    @POST(PROJECT_NAME + "api/message-history/user/read/all")
    Observable<MsgResponseEntity> allRead(@Body Map<String, Object> params);
}
