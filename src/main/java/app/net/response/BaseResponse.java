/*
 * A mutable envelope whose fields default to 0 and null. Since success is 1, an answer that lacks
 * result reads as 0, which is not success.
 */
package app.net.response;

import java.io.Serializable;

/**
 * The envelope of every answer of the app's server: result is 1 on success, msg the server's
 * message. Each response bean extends it and adds its typed data field.
 */
public class BaseResponse implements Serializable {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
