package cc.alvavia.app.baselib.constant;

public class AppConfig {

    public static final String PRIVACY_URL = "http://" + host("203.0.113.1:18099") + "/privacy.html";

    /**
     * The one setting that points every address the code names at another machine: the system property
     * "app.host" ("host:port"). Without it the given address stays.
     */
    public static String host(String given) {
        return System.getProperty("app.host", given);
    }

    /** The AES key shared with the server for the encrypted calls: a setting ("app.aes.key"), 16 bytes. */
    public static String aesKey() {
        return System.getProperty("app.aes.key", "YOUR_AES_KEY_16B");
    }
}
