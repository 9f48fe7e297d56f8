/*
 * Receives callbacks from the WeChat SDK. onCreate hands the launching intent to the login
 * manager's WeChat API with this activity as the handler. onResp passes a successful login's auth
 * code to the login manager and then closes the activity. Incoming requests are ignored.
 */
package com.bradavel.live.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // When the API was never created, it is first initialised from the current foreground
            // activity. If it is still null, handleIntent throws, and the exception is only
            // logged.
            if (LoginManager.getInstance().getWxApi() == null && ActivityStack.getCurrentActivity() != null) {
                LoginManager.getInstance().initWeChat(ActivityStack.getCurrentActivity());
            }
            LoginManager.getInstance().getWxApi().handleIntent(getIntent(), this);
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A null response is reported to the login manager as a null auth code, and the activity
        // closes.
        if (resp == null) {
            LoginManager.getInstance().onAuthCode(null);
            finish();
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only ERR_OK responses reach here. Type 1 is a login, whose SendAuth code goes to
                // the login manager; type 2 is a share. Failed or cancelled responses report
                // nothing to the login manager.
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                        String code = sendResp.code;
                        LoginManager.getInstance().onAuthCode(code);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        finish();
                        break;
                }
                break;
        }
        // Reached for every non-null response, including errors, so the activity always closes.
        finish();
    }
}
