/*
 * Progress callback; DownloadResponseBody calls it with a whole-number percentage.
 */
package cc.alvavia.app.baselib.model.net;

public interface DownloadListener {
    void onProgress(int progress);
}
