/*
 * Envelope with one typed data payload, as read by VersionPresenter.
 */
package cc.alvavia.app.baselib.model.net;

public class UploadResponseEntity<T> {
    private T data;

    public T getData() {
        return data;
    }
}
