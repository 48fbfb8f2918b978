/*
 * Callbacks for the exception list screen, with one shared onError.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionFilterInfoResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionRejectCount;

public interface ExceptionView extends BaseView {

    /**
     * The list and the reject count arrive wrapped in their BaseResponseEntity, while the filter
     * info arrives unwrapped.
     */
    void onLoadSuccess(BaseResponseEntity<ExceptionListResponse> entity);
    void onLoadRejectCount(BaseResponseEntity<ExceptionRejectCount> rejectCount);
    void onLoadFilterInfoResponse(ExceptionFilterInfoResponse response);
    /**
     * 加载错误
     * @param msg
     */
    void onError(String msg);

}
