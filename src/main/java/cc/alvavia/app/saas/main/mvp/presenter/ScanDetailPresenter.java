/*
 * Backs the scan-task detail screen: it loads a task, saves an edited task sent as raw JSON, and
 * uploads or deletes photos and videos tied to it. Load and save use the shared apiClient service
 * through addSubscription. Uploads and deletion build their own OkHttp multipart POSTs to the host
 * from AppConfig, with the session token in a ticketId header. Upload and delete callbacks pass
 * the caller's type value back so the view can route each result. An upload counts as successful
 * only when a server file id is nested under obj and message.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.FileDelResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.model.entity.response.ScanTaskDetailResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ScanDetailView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ScanDetailPresenter extends BasePresenter<ScanDetailView> {
    /**
     * Passes the token, a fixed flag and the task id. Only getObj of the response reaches
     * onLoadSuccess.
     */
    public void queryScanTaskDetail(String taskId) {
        addSubscription(apiClient.getService(MainService.class).queryScanTaskDetail(MyApp.getInstance().getToken(), "1", taskId), new BaseEmptyCallback<BaseResponseEntity<ScanTaskDetailResponse>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ScanTaskDetailResponse> responeData) {
                mvpView.onLoadSuccess(responeData.getObj());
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
     * taskJson is sent unchanged as a UTF-8 JSON body. A response whose isSuccess is false becomes
     * onSaveFail with a fixed message, while a transport error passes its own message.
     */
    public void saveTask(String taskJson) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), taskJson);
        addSubscription(apiClient.getService(MainService.class).saveTask(requestBody), new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity success) {
                if (success.isSuccess()) {
                    mvpView.onSaveSuccess();
                } else {
                    mvpView.onSaveFail("保存失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.onSaveFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uploads the video at file as an application/octet-stream part, using the same form fields
     * and URL as uploadImg. type is only echoed back to the view.
     */
    public void uploadVideo(String file, String code, final int type) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File videoFile = new File(file);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), videoFile);
        builder.addFormDataPart("file", videoFile.getName(), body);
        builder.addFormDataPart("catalogId", "singular");
        builder.addFormDataPart("businessCode", code);
        builder.addFormDataPart("dicPath", "");
        MultipartBody multipartBody = builder.build();
        String url = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//saas_file/upload/systemFile/uploadSpring?mobileFlag=1";
        Request request = new Request.Builder().url(url).addHeader("ticketId", MyApp.getInstance().getToken()).post(multipartBody).build();
        // The callbacks run on an OkHttp worker thread, so the view methods are invoked off the
        // main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mvpView.onUploadFail(type, "上传失败");
            }

            @Override
            public void onResponse(Call call, final Response response) {
                    try {
                        String result = response.body().string();
                        // The session-expiry check runs on the raw text before parsing, so such a
                        // body never reaches Gson.
                        if (result.contains("1002") && result.contains("会话失效")) {
                            mvpView.onUploadFail(type, "会话失效");
                        } else {
                            Gson gson = new Gson();
                            FileUploadResponse fileUploadResponse = gson.fromJson(result, FileUploadResponse.class);
                            // Success needs obj, its message and the message's id all to be
                            // non-null. For example, a body of {"obj":{}} parses without error but
                            // fails here because message is null.
                            if (fileUploadResponse == null || fileUploadResponse.getObj() == null || fileUploadResponse.getObj().getMessage() == null || fileUploadResponse.getObj().getMessage().getId() == null) {
                                mvpView.onUploadFail(type, "上传失败");
                                return;
                            }
                            mvpView.onUploadSuccess(type, fileUploadResponse);
                        }
                    } catch (IOException | IllegalStateException | JsonSyntaxException e) {
                        e.printStackTrace();
                        mvpView.onUploadFail(type, "上传失败");
                    }
            }
        });
    }

    /**
     * Works like uploadVideo, except the part is labelled image/png and the body is also checked
     * for a system-error marker, which is reported with its own message.
     */
    public void uploadImg(String filePath, String code, final int type) {
        final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(filePath);
        String fileName = file.getName();
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        requestBody.addFormDataPart("file", fileName, fileBody);
        requestBody.addFormDataPart("catalogId", "singular");
        requestBody.addFormDataPart("businessCode", code);
        requestBody.addFormDataPart("dicPath", "");
        MultipartBody body = requestBody.build();
        String url = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//saas_file/upload/systemFile/uploadSpring?mobileFlag=1";
        Request request = new Request.Builder()
                .url(url)//地址
                .addHeader("ticketId", MyApp.getInstance().getToken())
                .post(body)//添加请求体
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mvpView.onUploadFail(type, "上传失败");

            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    String result = response.body().string();

                    if (result.contains("1002") && result.contains("会话失效")) {
                        mvpView.onUploadFail(type, "会话失效");
                    } else if (result.contains("系统运行异常")){
                        mvpView.onUploadFail(type, "系统运行异常");
                    }else {
                        Gson gson = new Gson();
                        FileUploadResponse fileUploadResponse = gson.fromJson(result, FileUploadResponse.class);
                        if (fileUploadResponse == null || fileUploadResponse.getObj() == null || fileUploadResponse.getObj().getMessage() == null || fileUploadResponse.getObj().getMessage().getId() == null) {
                            mvpView.onUploadFail(type,"上传失败");
                            return;
                        }
                        mvpView.onUploadSuccess(type, fileUploadResponse);
                    }

                } catch (IOException | IllegalStateException | JsonSyntaxException e) {
                    e.printStackTrace();
                    mvpView.onUploadFail(type,"上传失败");
                }
            }
        });
    }

    /**
     * Deletes the server file fileId. On success, type 0 hands photoInfo back to the view, while
     * types 1 and 2 hand back fileId. Any other type gets no success callback at all.
     */
    public void delImg(final int type, final String fileId, final String photoInfo) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        requestBody.addFormDataPart("id", fileId);
        MultipartBody body = requestBody.build();
        String url = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//saas/upload/systemFile/deleteRow?mobileFlag=1";
        Request request = new Request.Builder()
                .url(url)
                .addHeader("ticketId", MyApp.getInstance().getToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("url ---", "上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                // A network failure passes the exception's own message, unlike the server-failure
                // and parse branches below, which send a fixed text.
                mvpView.onDelFail(type, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    String result = response.body().string();
                    Gson gson = new Gson();
                    FileDelResponse success = gson.fromJson(result, FileDelResponse.class);
                    if (success != null && success.isSuccess()) {
                        // The two checks are independent ifs, but a single type value can match at
                        // most one of them, so onDelSuccess fires no more than once.
                        if (type == 0) {
                            mvpView.onDelSuccess(type, photoInfo);
                        }
                        if (type == 1 || type == 2) {
                            mvpView.onDelSuccess(type, fileId);
                        }
                    } else {

                        mvpView.onDelFail(type, "上传失败");
                    }

                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    mvpView.onDelFail(type, "上传失败");
                }
            }
        });
    }
}
