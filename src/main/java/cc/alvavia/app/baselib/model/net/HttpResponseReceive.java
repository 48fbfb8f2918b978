package cc.alvavia.app.baselib.model.net;

import com.google.gson.JsonElement;

/** The reply of an encrypted call: dataStr is hex AES text, obj any JSON value. */
public class HttpResponseReceive {
    private boolean success;
    private String code;
    private String msg;
    private String dataStr;
    private JsonElement obj;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public String getObj() {
        return obj == null || obj.isJsonNull() ? null : obj.toString();
    }
}
