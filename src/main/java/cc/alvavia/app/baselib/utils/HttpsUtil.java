package cc.alvavia.app.baselib.utils;

import javax.net.ssl.SSLContext;

public class HttpsUtil {
    /** No pinned certificate: null keeps the system's TLS defaults. */
    public static SSLContext getSSLContext() {
        return null;
    }
}
