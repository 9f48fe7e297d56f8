/*
 * A read-only holder of the answer's result code, message and ItemRecord data. Fields absent from
 * the answer read as 0 or null.
 */
package app.rpc.records;

/**
 * The app config answer (ClubConfigManager.fetchAppConfig). Not a BaseResponse, so
 * JsonResponseHandler hands it to onTSuccess.
 */
public class ItemDimensions {

    private int result;
    private String msg;
    private ItemRecord data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ItemRecord getData() {
        return data;
    }
}
