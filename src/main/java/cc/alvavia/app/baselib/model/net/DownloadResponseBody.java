/*
 * ResponseBody wrapper that passes content type and length through from the wrapped body and
 * counts bytes as they are read from its source.
 */
package cc.alvavia.app.baselib.model.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** Reports the percentage read of a download body to its listener. */
public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final DownloadListener listener;
    private BufferedSource source;

    public DownloadResponseBody(ResponseBody body, DownloadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built once and reused, so the byte counter accumulates across every read
        // of this body.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // End of stream returns -1, which must not lower the running count.
                    read += n == -1 ? 0 : n;
                    // An unknown length (-1) or zero skips reporting. With 1023 of 2048 bytes
                    // read, 102300 / 2048 floors to 49.
                    if (listener != null && contentLength() > 0) {
                        listener.onProgress((int) (read * 100 / contentLength()));
                    }
                    return n;
                }
            });
        }
        return source;
    }
}
