// Stand-in for the IM UI kit's IMSendGiftNewResponse: the server's answer to a sent gift.
package com.netease.nim.uikit.bean;

import app.net.response.BaseResponse;

public class IMSendGiftNewResponse extends BaseResponse {
    private IMSendGiftNewBean data;

    public IMSendGiftNewBean getData() {
        return data;
    }
}
