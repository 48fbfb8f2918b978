/*
 * Callbacks for an exception detail screen that cover loading the detail, uploading files,
 * handling the exception and deleting images. The interface does not extend BaseView, and its load
 * and upload failure callbacks carry no message.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.saas.main.model.entity.response.ExceptionDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;

public interface ExceptionDetailView {

    /**
     * 加载异常详情列表
     *
     * @param data
     */
    void onLoadSuccess(ExceptionDetailResponse data);

    /**
     * 加载错误
     */
    void onLoadFail();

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
     * 异常处理结果
     */
    void handleExceptionStatus(int status);


    /**
     * 删除图片后回调
     *
     */
    void delImgStatus(int status, String fileId, boolean isBatchDelete);


}
