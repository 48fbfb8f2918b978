/*
 * Retrofit interface that fetches a file by full URL; @Streaming leaves the body unbuffered so it
 * can be read as it arrives.
 */
package cc.alvavia.app.baselib.model.net.servers;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);
}
