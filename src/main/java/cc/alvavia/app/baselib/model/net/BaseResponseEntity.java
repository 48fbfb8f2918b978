/*
 * Generic reply envelope holding a status flag, code and message, plus both a list payload (data)
 * and a single payload (obj) of type T, and a total count. total has no setter, so it stays 0
 * unless a reflective deserializer fills it.
 */
package cc.alvavia.app.baselib.model.net;

import java.util.List;

public class BaseResponseEntity<T> {
    private boolean success;
    private String code;
    private String msg;
    private List<T> data;
    private T obj;
    private int total;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public int getTotal() {
        return total;
    }
}
