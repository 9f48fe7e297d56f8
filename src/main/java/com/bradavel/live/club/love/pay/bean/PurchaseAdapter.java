/*
 * Wraps one in-app purchase record, holding the raw receipt JSON and values read from it.
 * Instances are built only through PurchaseFactory.create, which runs the private constructor and
 * then parseFields. As a result, orderId, productId, developerPayload and token are filled from
 * the receipt before the object is returned, and receipt text that is not a JSON object makes
 * create throw JSONException.
 */
package com.bradavel.live.club.love.pay.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseAdapter {
    public static class PurchaseFactory{
        public enum PurchaseType{
            GOOGLE,
            HUAWEI
        }
        /**
         * The type string is stored as given and is not checked against PurchaseType, and the
         * signature argument ends up in extraData.
         */
        public static PurchaseAdapter create(String type, String productId, String receipt, String signature) throws JSONException {
            PurchaseAdapter adapter = new PurchaseAdapter(type, productId, receipt, signature);
            adapter.parseFields();
            return adapter;
        }
    }

    String type;

    String orderId;
    String productId;
    String developerPayload;
    String token;
    String receipt;
    String extraData;


    private PurchaseAdapter(String type, String productId, String receipt, String extraData){
        this.type = type;
        this.token = productId;
        this.receipt = receipt;
        this.extraData = extraData;
    }

    /**
     *调此方法会对receipt进行解析
     */
    public void parseFields() throws JSONException {
        // Missing keys do not throw, because optString gives an empty string and optLong, optInt
        // and optBoolean give zero or false, so only unparsable receipt text fails.
        JSONObject jsonObj = new JSONObject(receipt);
        orderId = jsonObj.optString("orderId");
        String packageName = jsonObj.optString("packageName");
        productId = jsonObj.optString("productId");
        long purchaseTime = jsonObj.optLong("purchaseTime");
        int purchaseState = jsonObj.optInt("purchaseState");
        developerPayload = jsonObj.optString("developerPayload");
        // token comes from the token key, else from purchaseToken, else it is the empty string,
        // and it replaces whatever the constructor stored there.
        token = jsonObj.optString("token", jsonObj.optString("purchaseToken"));
        boolean autoRenewing = jsonObj.optBoolean("autoRenewing");
    }


    public String getDeveloperPayload(){
        return developerPayload;
    }

    public String getOrderId(){
        return orderId;
    }

    public String getReceipt(){
        return receipt;
    }

    public String getExtraData(){
        return extraData;
    }

    public String getProductId() {
        return productId;
    }
    public String getToken(){
        return token;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:"+ type + "):" + receipt;
    }
}
