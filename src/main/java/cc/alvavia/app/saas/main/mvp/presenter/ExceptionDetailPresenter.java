/*
 * Backs the exception detail screen: it loads one exception record, uploads and deletes its
 * images, and submits a handling method for it. Loading and handling go through the shared service
 * client with addSubscription. Image upload and delete build multipart OkHttp requests of their
 * own and answer on OkHttp's background thread. Results reach the view as plain status calls:
 * delImgStatus and handleExceptionStatus use 1 for success and 0 for failure. The detail load
 * either delivers one record or calls onLoadFail with no message.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileDelResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ExceptionDetailView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ExceptionDetailPresenter extends BasePresenter<ExceptionDetailView> {
    /**
     * The id is wrapped in a one-entry map and serialized with GsonUtils, so an id "42" is sent as
     * the JSON string {"id":"42"}. It goes alongside the fixed request codes and the session
     * token.
     */
    public void queryExceptionDetailInfo(String exceptionId) {
        Map<String, String> map = new HashMap<>(10);
        map.put("id", exceptionId);
        addSubscription(apiClient.getService(MainService.class).
                        queryExceptionDetailInfo("1", "", "checkSingular002",
                                "sc-res-18888888888", MyApp.getInstance().getToken(), GsonUtils.toJson(map)),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionDetailResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<ExceptionDetailResponse> result) {
                        // Only the first element of the data list is used. A null or empty list is
                        // treated as a failed load, exactly like a transport failure.
                        if (result.getData() != null && result.getData().size() != 0 && !result.getData().isEmpty()) {
                            mvpView.onLoadSuccess(result.getData().get(0));
                        } else {
                            mvpView.onLoadFail();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onLoadFail();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The image is always posted as image/png in a part named "file" and tagged with businessCode.
     * No path field is sent, and the callbacks carry no identifier, so they don't say which file
     * they belong to.
     */
    public void uploadImg(String filePath, String businessCode) {
        MediaType mediaType = MediaType.parse("image/png");
        // A separate OkHttpClient per call, as in the offline presenter, so nothing is shared with
        // apiClient.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(filePath);
        multipartBodyBuilder.addFormDataPart("file",
                file.getName(), RequestBody.create(mediaType, file));
        multipartBodyBuilder.addFormDataPart("catalogId", "singular");
        multipartBodyBuilder.addFormDataPart("businessCode", businessCode);
        multipartBodyBuilder.addFormDataPart("dicPath", "");
        RequestBody requestBody = multipartBodyBuilder.build();

        String requestUrl = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//saas_file/upload/systemFile/uploadSpring?mobileFlag=1";

        Request request = new Request.Builder()
                .url(requestUrl)
                .addHeader("ticketId", MyApp.getInstance().getToken())
                .post(requestBody)
                .build();
        // Both callbacks run on an OkHttp worker thread, not the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mvpView.uploadFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    // Session expired: report as a failed upload
                    if (result.contains("1002") && result.contains("会话失效")) {
                        mvpView.uploadFail();
                    } else {
                        FileUploadResponse uploadResponse = new Gson().fromJson(result, FileUploadResponse.class);
                        // Success here only needs a parsed reply with a non-null obj; there is no
                        // isSuccess() check as in the offline upload. The whole FileUploadResponse
                        // goes to uploadSuccess.
                        if (uploadResponse == null || uploadResponse.getObj() == null) {
                            mvpView.uploadFail();
                        } else {
                            mvpView.uploadSuccess(uploadResponse);
                        }
                    }
                } catch (IOException | IllegalStateException | JsonSyntaxException e) {
                    // Read errors, illegal parser state and malformed JSON all end in uploadFail,
                    // the same outcome as an expired session.
                    e.printStackTrace();
                    mvpView.uploadFail();
                }
            }
        });
    }

    /**
     * fileId is sent as form field "id". isAll is not sent; it only comes back through
     * delImgStatus with fileId, so the view gets back the flag it passed in.
     */
    public void delImg(String fileId, boolean isAll) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("id", fileId);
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
                Log.e("url ---", "上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                mvpView.delImgStatus(0, fileId, isAll);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    FileDelResponse delResponse = new Gson().fromJson(result, FileDelResponse.class);
                    // 1 reports a confirmed delete. 0 covers network errors, an unsuccessful reply
                    // and unreadable bodies.
                    if (delResponse != null && delResponse.isSuccess()) {
                        mvpView.delImgStatus(1, fileId, isAll);
                    } else {
                        mvpView.delImgStatus(0, fileId, isAll);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    mvpView.delImgStatus(0, fileId, isAll);
                }
            }
        });
    }

    /**
     * The token, exceptionId and handleMethod go to the service together. The result is reduced to
     * 1 when entity.isSuccess() holds and 0 otherwise, including transport failure. The response
     * data itself is never read.
     */
    public void handleException(String handleMethod, String exceptionId) {
        addSubscription(apiClient.getService(MainService.class).
                        handleException(MyApp.getInstance().getToken(), "1", exceptionId, handleMethod),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionListResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<ExceptionListResponse> entity) {
                        if (entity.isSuccess()) {
                            mvpView.handleExceptionStatus(1);
                        } else {
                            mvpView.handleExceptionStatus(0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.handleExceptionStatus(0);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
