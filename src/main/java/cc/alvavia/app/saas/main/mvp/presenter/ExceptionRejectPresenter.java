/*
 * Drives the exception-reject screen: it fetches the exception list, submits a handling decision
 * for one exception, and uploads or deletes an image attachment, reporting each outcome to the
 * attached ExceptionRejectView. The list and handling calls go through the shared apiClient
 * service and addSubscription. The image calls build their own OkHttp multipart POSTs against the
 * host from AppConfig and send the session token in a ticketId header. Handling and deletion
 * report a status flag of 1 on success and 0 otherwise, while upload reports through separate
 * success and fail methods.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileDelResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ExceptionRejectView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ExceptionRejectPresenter extends BasePresenter<ExceptionRejectView> {
    /**
     * Sends the current user's id as a JSON string in the last argument, alongside fixed
     * request-type strings and the session token. MyApp must already hold user info, because
     * getUserId is called on it directly. The whole response entity, not just its data, is passed
     * to onLoadSuccess.
     */
    public void queryExceptionRejectInfo() {
        Map params = new HashMap(10);
        params.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        addSubscription(apiClient.getService(MainService.class).queryExceptionRejectList("1", "", "androidCheckSingular002", "sc-res-18888888888", MyApp.getInstance().getToken(), GsonUtils.toJson(params)), new BaseEmptyCallback<BaseResponseEntity<ExceptionListResponse>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ExceptionListResponse> responeData) {
                mvpView.onLoadSuccess(responeData);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Submits handleMethod for exceptionId. A transport failure and a response whose isSuccess is
     * false both become status 0, so the view cannot tell them apart.
     */
    public void handleException(String handleMethod, String exceptionId) {

        addSubscription(apiClient.getService(MainService.class).handleException(MyApp.getInstance().getToken(),"1",exceptionId,handleMethod), new BaseEmptyCallback<BaseResponseEntity<ExceptionListResponse>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ExceptionListResponse> responeData) {
                if (responeData.isSuccess()) {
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

    /**
     * Uploads the file at filePath as a form part named file, labelled image/png whatever its real
     * format, plus the fixed catalogId, the caller's businessCode and an empty dicPath. The file
     * is read only when OkHttp writes the request body, so a missing file shows up as a call
     * failure rather than an exception here.
     */
    public void uploadImg(String filePath, String code) {


        final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        // A new client is built on every call, so this request runs with default OkHttp settings.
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
        // enqueue sends the request asynchronously and invokes one of the two callbacks on an
        // OkHttp worker thread, so the view methods below are called off the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mvpView.uploadFail();

            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    // The body can be consumed only once. Its IOException, like a Gson parse
                    // error, falls into the catch below and is reported as an upload failure.
                    String result = response.body().string();

                    // A body containing both the code 1002 and the accompanying marker text is
                    // treated as a failed upload before any JSON parsing happens.
                    if (result.contains("1002") && result.contains("会话失效")) {
                        mvpView.uploadFail();
                    } else {
                        Gson gson = new Gson();
                        FileUploadResponse resultEntity = gson.fromJson(result, FileUploadResponse.class);
                        // Gson returns null for an empty body, and a response without obj also
                        // fails. Only a parsed entity with a non-null obj counts as success.
                        if (resultEntity == null || resultEntity.getObj() == null) {
                            mvpView.uploadFail();
                        } else {
                            mvpView.uploadSuccess(resultEntity);
                        }
                    }

                } catch (IOException | IllegalStateException | JsonSyntaxException e) {
                    e.printStackTrace();
                    mvpView.uploadFail();

                }


            }
        });
    }

    /**
     * Asks the server to delete the stored file with this id. Status 1 means the body parsed and
     * its isSuccess was true. Status 0 covers a network failure, an unparseable body, a null parse
     * result or a false flag.
     */
    public void delImg(String fileId) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        requestBody.addFormDataPart("id", fileId);
        MultipartBody body = requestBody.build();
        String url = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//saas/upload/systemFile/deleteRow?mobileFlag=1";
        Request request = new Request.Builder()
                .url(url)//地址
                .addHeader("ticketId", MyApp.getInstance().getToken())
                .post(body)//添加请求体
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("url ---", "上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                mvpView.delImgStatus(0);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    String result = response.body().string();
                    Gson gson = new Gson();
                    FileDelResponse resultEntity = gson.fromJson(result, FileDelResponse.class);
                    if (resultEntity != null && resultEntity.isSuccess()) {
                        mvpView.delImgStatus(1);
                    } else {
                        mvpView.delImgStatus(0);
                    }

                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    mvpView.delImgStatus(0);
                }
            }
        });
    }
}
