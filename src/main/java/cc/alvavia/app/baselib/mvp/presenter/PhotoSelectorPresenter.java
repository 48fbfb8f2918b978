/*
 * Uploads one image file as a multipart part named file, together with a business code and a fixed
 * checkstep module and directory. It then reports the message returned by the server, or an error,
 * to the view.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.model.entity.FileUploadResponseEntity;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.servers.FileUploadService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.PhotoSelectorView;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoSelectorPresenter extends BasePresenter<PhotoSelectorView> {

    public void uploadPicture(String filePath, String prodID, String appKey, String businessCode) {
        Log.e("saveBitmappath",filePath);
        HashMap<String, RequestBody> params = new HashMap<>(10);
        params.put("businessCode", RequestBody.create(null,businessCode));
        File file = new File(filePath);
        // The whole file becomes the part body with the multipart/form-data type, and the file's
        // own name is sent as the file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        String module="checkstep";
        String dicPath="/checkstep/";
        addSubscription(apiClient.getService(FileUploadService.class).uploadPicture1(body,businessCode,module,dicPath),
                new BaseEmptyCallback<BaseResponseEntity<FileUploadResponseEntity>>(){
            @Override
            public void onSuccess(BaseResponseEntity<FileUploadResponseEntity> fileUploadResponseEntityBaseResponseEntity) {
                // A successful response with no obj counts as a failure and is reported with a
                // fixed message.
                if(fileUploadResponseEntityBaseResponseEntity.getObj() == null){
                    mvpView.uploadPictureError("上传失败");
                    return;
                }
                // The view receives the message field of the returned upload entity.
                mvpView.uploadPictureSuccess(fileUploadResponseEntityBaseResponseEntity.getObj().getMessage());
            }

            @Override
            public void onFailure(String msg) {
                mvpView.uploadPictureError(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
