// Stand-in for the IM UI kit's EnergyQMDResponse: the server's answer carrying an EnergyQMDBean.
package com.netease.nim.uikit.bean;

import app.net.response.BaseResponse;

public class EnergyQMDResponse extends BaseResponse {
    private EnergyQMDBean data;

    public EnergyQMDBean getData() {
        return data;
    }
}
