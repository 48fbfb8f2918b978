/*
 * Callbacks for a screen that covers the exception list load, file upload, exception handling and
 * image deletion. Like ExceptionDetailView, it does not extend BaseView. Here the list arrives
 * still wrapped in its BaseResponseEntity, and delImgStatus takes only a status, without the file
 * id and batch flag that ExceptionDetailView passes.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;

public interface ExceptionRejectView {

    /**
     * 加载异常列表
     *
     * @param data
     */
    void onLoadSuccess(BaseResponseEntity<ExceptionListResponse> data);

    /**
     * 上传成功
     *
     * @param data
     */
    void uploadSuccess(FileUploadResponse data);

    /**
     * 上传失败
     */
    void uploadFail();

    /**
     * 加载错误
     *
     * @param msg
     */
    void onError(String msg);


    /**
     * 异常处理结果
     */
    void handleExceptionStatus(int status);

    /**
     * 删除图片后回调
     *
     * @param status
     */
    void delImgStatus(int status);

}
