/*
 * Builds Retrofit services, each on its own OkHttpClient, and caches the plain ones by interface
 * name. Every call first passes hostInterceptor, which moves requests for one fixed host prefix to
 * an address from AppConfig. Plain clients then run defaultParameterInterceptor, which adds shared
 * query parameters and headers, encrypts the IC card bind and unbind bodies and rebuilds their
 * replies with decrypted data. Download clients instead wrap each response body for a listener.
 * The base URL follows the interface's UrlType annotation.
 */
package cc.alvavia.app.baselib.model.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.annotation.UrlType;
import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.utils.AESECBEncryptUtils;
import cc.alvavia.app.baselib.utils.HttpsUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.internal.EverythingIsNonNull;

public class ApiCenter {

    private static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    private HashMap<String, Object> mServiceMap = new HashMap<>();
    private static ApiCenter mApiClient = null;

    /**
     * Each request gets mobileFlag=1 and the token as ticketId in the query, ticketId again as a
     * header, and Referer set to the new full URL.
     */
    private static final Interceptor defaultParameterInterceptor = chain -> {
        Request request = chain.request();
            HttpUrl httpUrl = request.url().newBuilder()
                    .addQueryParameter("mobileFlag", "1")
                    .addQueryParameter("ticketId",BaseApp.getInstance().getToken())
                    .build();
            String url = httpUrl.url().toString();
            request = request
                    .newBuilder()
                    .url(url)
                    .addHeader("ticketId",BaseApp.getInstance().getToken())
                    .addHeader("Referer", httpUrl.url().toString())
                    .build();
        // Starting a new builder lets the encrypted branch swap only the body; the plain branch
        // sends request itself.
        Request.Builder builder = request
                .newBuilder()
                .url(url);

        // IC card bind/unbind requests are sent encrypted
        boolean isEncrypt = false;
        // The check is a substring test on the request's text form, so the first fragment also
        // matches the base/baseUserExtend/bindICCard path.
        if (request.toString().contains("base/baseUserExtend/bindICCar") || request.toString().contains("base/baseUserExtend/unBindICCard")) {
            isEncrypt = true;
        }

        // Bodies of zero or unknown (-1) length skip encryption and go out unchanged.
        if (isEncrypt && request.body() != null && request.body().contentLength() > 0) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            String jsonstr = buffer.readUtf8();

            // The JSON body is AES-encrypted to hex text and sent with the original HTTP method.
            jsonstr = AESECBEncryptUtils.encrypt2hex(jsonstr);

            RequestBody requestBody = RequestBody.create(mediaType, jsonstr);
            builder.method(request.method(), requestBody);

            Response response = chain.proceed(builder.build());

            // peekBody copies the whole body, leaving the original response in use for its status
            // and headers.
            String result = response.peekBody(Long.MAX_VALUE).string();

            HttpResponseReceive receive = GsonUtils.fromJson(result, HttpResponseReceive.class);

            // The reply is rebuilt as plain BaseResponseEntity JSON; success, code and msg are
            // copied unchanged.
            BaseResponseEntity responseEntity = new BaseResponseEntity();
            responseEntity.setSuccess(receive.isSuccess());
            responseEntity.setCode(receive.getCode());
            responseEntity.setMsg(receive.getMsg());
            String dataStr = receive.getDataStr();
            if (!StringUtils.isEmpty(dataStr)) {
                // Data already starting with "{" is parsed as it is; otherwise all double quotes
                // are stripped and the rest decrypted first. Either way the text is parsed into a
                // List.
                responseEntity.setData(GsonUtils.fromJson((dataStr.startsWith("{")) ? dataStr : AESECBEncryptUtils.decrypt(dataStr.replaceAll("\"", "")), new TypeToken<List>() {
                }.getType()));
                receive.setDataStr(null);
            }
            if (!StringUtils.isEmpty(receive.getObj()))
                responseEntity.setObj(GsonUtils.fromJson(receive.getObj(), Object.class));
            String responseStr = GsonUtils.toJson(responseEntity);
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, responseStr))
                    .build();
        } else {
            return chain.proceed(request);
        }

    };

    // a request to a host the code names goes to the address the setting gives for it
    private static final Interceptor hostInterceptor = chain -> {
        HttpUrl url = chain.request().url();
        // Only hosts starting with this fixed prefix are rewritten; every other request passes
        // through untouched.
        if (!url.host().startsWith("203.0.113.")) return chain.proceed(chain.request());
        // AppConfig.host receives "host:port" and its answer is read as an http URL; only its host
        // and port replace the request's, so a call to port 18099 keeps its /electronic/ path and
        // its query.
        HttpUrl to = HttpUrl.get("http://" + AppConfig.host(url.host() + ":" + url.port()));
        return chain.proceed(chain.request().newBuilder().url(url.newBuilder().host(to.host()).port(to.port()).build()).build());
    };

    private ApiCenter() {
    }

    public static synchronized ApiCenter getInstance() {
        if (mApiClient == null) {
            mApiClient = new ApiCenter();
        }
        return mApiClient;

    }

    /**
     * 获取请求服务
     *
     * @param clz
     * @param <S>
     * @return
     */
    public <S> S getService(Class<S> clz) {
        return getService(clz, false, null);
    }

    /**
     * 获取下载服务
     *
     * @param clz
     * @param downloadListener
     * @param <S>
     * @return
     */
    public <S> S getDownloadService(Class<S> clz, DownloadListener downloadListener) {
        return getService(clz, true, downloadListener);
    }


    /**
     * Plain calls reuse a cached instance. Download calls always build a new service yet store it
     * under the same class name, so a later plain call for that class returns that download
     * instance.
     */
    private <S> S getService(Class<S> clz, boolean isDownload, @Nullable DownloadListener listener) {
        if (mServiceMap.containsKey(clz.getName()) && !isDownload) {
            return (S) mServiceMap.get(clz.getName());
        }
        S service = createService(clz, isDownload, listener);
        mServiceMap.put(clz.getName(), service);
        return service;
    }

    private <S> S createService(Class<S> clz, boolean isDownload, @Nullable DownloadListener listener) {

        // hostInterceptor is added first, so defaultParameterInterceptor works on the already
        // rewritten URL and its Referer shows the final host.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(hostInterceptor);

        if (!isDownload) {
            builder.addInterceptor(defaultParameterInterceptor);
        }
        if (isDownload)
            builder.addInterceptor(new Interceptor() {
                @EverythingIsNonNull
                @NonNull
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The body is replaced by a DownloadResponseBody built from the original body
                    // and the listener; status and headers are kept.
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new DownloadResponseBody(response.body(), listener))
                            .build();
                }
            });

        // With no SSLContext from HttpsUtil the client keeps OkHttp's default TLS setup and
        // hostname check.
        SSLContext sslContext = HttpsUtil.getSSLContext();
        //添加 https请求支持
        if (sslContext != null)
            builder.sslSocketFactory(sslContext.getSocketFactory())
                    .hostnameVerifier((hostname, session) -> {
                        // An empty hostname is refused; one that fails the standard OkHttp check
                        // is refused too and shows a toast.
                        if (StringUtils.isEmpty(hostname)) {
                            return false;
                        } else if (OkHostnameVerifier.INSTANCE.verify(hostname, session)) {
                            return true;
                        } else {
                            ToastUtils.showShort("https证书错误");
                            return false;
                        }
                    });

        // Failed connections are retried and connecting times out after 10 seconds; read and write
        // timeouts stay at OkHttp's defaults.
        builder.retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder
                .build();

        return createService(clz, okHttpClient);

    }

    private <S> S createService(Class<S> clz, OkHttpClient client) {
        int type = 0;
        if (clz.isAnnotationPresent(UrlType.class)) {
            for (Annotation annotation : clz.getAnnotations()) {
                if (annotation instanceof UrlType) {
                    type = ((UrlType) annotation).type();
                    break;
                }
            }
        }

        String url = null;
        // Type defaults to 0 without a UrlType annotation; types 0 and 1 share one base URL under
        // /electronic/, and any other type leaves url null, which the Retrofit builder rejects.
        if (type == 0 || type == 1) {
            url = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic/";
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        return retrofit.create(clz);
    }
}
