/*
 * Drives the offline check-task screen: it loads the offline task list, submits saved task data,
 * and uploads or deletes attached files. The list and save calls go through the shared service
 * client with addSubscription and report back through BaseEmptyCallback. The file calls build
 * their own multipart OkHttp requests and report from OkHttp's background callback thread. The
 * save, upload and delete replies each echo an identifier (task id, local file path, or parent and
 * file ids), so the view can match each reply to the request it answers.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.TaskSubmitBean;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileDelResponse;
import cc.alvavia.app.saas.main.model.entity.response.OfflineFileUploadResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.CheckTaskOfflineView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckTaskOfflinePresenter extends BasePresenter<CheckTaskOfflineView> {
    /**
     * Loads the offline task list for the current session token. Only entity.getData() reaches the
     * view on success, and a failure forwards just the message text.
     */
    public void queryTaskOffline() {
        addSubscription(apiClient.getService(MainService.class).
                        queryTaskOffline(MyApp.getInstance().getToken(), "1"),
                new BaseEmptyCallback<BaseResponseEntity<CheckTaskOfflineResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<CheckTaskOfflineResponse> entity) {
                        mvpView.onLoadSuccess(entity.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onLoadFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * `data` is a JSON array of TaskSubmitBean that is sent unchanged as the request body. It is
     * parsed here only to take the first element's id, which tags the reply. An empty array makes
     * get(0) throw before any request is sent, and malformed JSON throws from Gson the same way.
     */
    public void saveTask(String data) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                data);
        List<TaskSubmitBean> dataBeans = new Gson().fromJson(
                data, new TypeToken<List<TaskSubmitBean>>() {
                }.getType());
        TaskSubmitBean bean = dataBeans.get(0);
        addSubscription(apiClient.getService(MainService.class).saveTask(body),
                new BaseEmptyCallback<BaseResponseEntity>() {
                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        // A reply that arrives but has isSuccess() false is still reported to the
                        // view as a failed save for that id.
                        if (entity.isSuccess()) {
                            mvpView.onSaveResponse(bean.getId(), true);
                        } else {
                            mvpView.onSaveResponse(bean.getId(),false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onSaveResponse(bean.getId(),false);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * isFile true sends the file as application/octet-stream and false sends it as image/png.
     * Either way the part is named "file" and carries the file's own name. OkHttp reads the file
     * only when the body is written, not here.
     */
    public void uploadFile(String filePath, String fileType, boolean isFile) {
        // A new OkHttpClient is built on each call, so this request shares no connection pool or
        // settings with apiClient.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(filePath);
        if (isFile) {
            multipartBodyBuilder.addFormDataPart("file",
                    file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"),
                            file));
        } else {
            MediaType mediaType = MediaType.parse("image/png");
            multipartBodyBuilder.addFormDataPart("file",
                    file.getName(), RequestBody.create(mediaType, file));
        }

        multipartBodyBuilder.addFormDataPart("catalogId", "singular");
        multipartBodyBuilder.addFormDataPart("businessCode", fileType);
        multipartBodyBuilder.addFormDataPart("dicPath", "");
        // The local path goes to the server as well. The callbacks pass the same filePath back, so
        // the view can pair the returned server id with the local file.
        multipartBodyBuilder.addFormDataPart("fileOfflinePath", filePath);
        RequestBody requestBody = multipartBodyBuilder.build();

        // This request bypasses the service interface, so the session token travels in the
        // ticketId header.
        String requestUrl = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//saas/sys/systemFile/uploadAboutOffLine?mobileFlag=1";

        Request request = new Request.Builder()
                .url(requestUrl)
                .addHeader("ticketId", MyApp.getInstance().getToken())
                .post(requestBody)
                .build();

        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so the view
        // methods are called off the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An empty id is the upload failure signal. Network errors, expired sessions, and
                // unsuccessful or unparsable replies all end with "" and the original path.
                mvpView.onUploadFileResponse("", filePath);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    // Session expired: report as a failed upload
                    if (result.contains("1002") && result.contains("会话失效")) {
                        mvpView.onUploadFileResponse("", filePath);
                    } else {
                        OfflineFileUploadResponse uploadResponse
                                = new Gson().fromJson(result, OfflineFileUploadResponse.class);
                        // Success needs three things: a non-null reply, a non-null obj, and
                        // obj.isSuccess() true. Only then is obj's message id handed over as the
                        // server file id.
                        if (uploadResponse != null && uploadResponse.getObj() != null && uploadResponse.getObj().isSuccess()) {
                            mvpView.onUploadFileResponse(
                                    uploadResponse.getObj().getMessage().getId(), filePath);
                        } else {
                            mvpView.onUploadFileResponse("", filePath);
                        }
                    }
                } catch (IOException | IllegalStateException | JsonSyntaxException e) {
                    // IllegalStateException is caught together with read and JSON errors, so a
                    // reply Gson cannot map is still reported as a failed upload.
                    e.printStackTrace();
                    mvpView.onUploadFileResponse("", filePath);
                }
            }
        });
    }

    /**
     * Only serviceFileId is sent, as form field "id". parentId is only carried through to
     * onDelResponse, so the view knows which record the file belonged to.
     */
    public void delFile(String parentId, String serviceFileId) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("id", serviceFileId);
        RequestBody requestBody = multipartBodyBuilder.build();

        String requestUrl = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//saas/upload/systemFile/deleteRow?mobileFlag=1";

        Request request = new Request.Builder()
                .url(requestUrl)
                .addHeader("ticketId", MyApp.getInstance().getToken())
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The log text labels this as an upload failure even though the request is a
                // delete.
                Log.e("url ---", "上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                mvpView.onDelResponse(parentId, serviceFileId, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    FileDelResponse delResponse = new Gson().fromJson(result, FileDelResponse.class);
                    // A reply that parses but has isSuccess() false counts as a failed delete,
                    // just like a network error or an unreadable body.
                    if (delResponse != null && delResponse.isSuccess()) {
                        mvpView.onDelResponse(parentId, serviceFileId, true);
                    } else {
                        mvpView.onDelResponse(parentId, serviceFileId, false);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    mvpView.onDelResponse(parentId, serviceFileId, false);
                }
            }
        });
    }
}
