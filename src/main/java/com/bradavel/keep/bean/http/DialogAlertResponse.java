/*
 * Carries an alert payload in a BaseResponse subclass: the response holds one DialogAlertData,
 * which in turn holds one Alert made of an img string and a uri_type and uri_param pair. Each
 * level stays null until assigned, so readers must null-check data and getAlert() before going
 * deeper.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class DialogAlertResponse extends BaseResponse{
    private DialogAlertData data;

    /**
     * The only method here that assigns data; it stores the given reference as is, without
     * copying.
     */
    public void GetSignedCfg(DialogAlertData data) {
        this.data = data;
    }

    public DialogAlertData getData() {
        return data;
    }



    public class DialogAlertData{
        private Alert alert;

        public Alert getAlert() {
            return alert;
        }

        public void setAlert(Alert alert) {
            this.alert = alert;
        }
    }

    public class Alert {
        private String img;
        private String uri_param;
        private String uri_type;

        public String getImg() {
            return img;
        }

        public String getUri_param() {
            return uri_param;
        }

        public String getUri_type() {
            return uri_type;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setUri_param(String uri_param) {
            this.uri_param = uri_param;
        }

        public void setUri_type(String uri_type) {
            this.uri_type = uri_type;
        }
    }
}
