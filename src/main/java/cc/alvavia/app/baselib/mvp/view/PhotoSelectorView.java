/*
 * Receives a photo upload's outcome: the reply MessageBean on success, otherwise a message.
 */
package cc.alvavia.app.baselib.mvp.view;

import cc.alvavia.app.baselib.model.entity.FileUploadResponseEntity;

public interface PhotoSelectorView {
    void uploadPictureSuccess(FileUploadResponseEntity.MessageBean messageBean);

    void uploadPictureError(String msg);
}
