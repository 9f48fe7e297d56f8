/*
 * Starts a WeChat login by sending a SendAuth request through the IWXAPI instance kept by the
 * app's LoginManager. Nothing in this class calls notifySuccess, and onActivityResult does
 * nothing.
 */
package auth.provider;

import android.app.Activity;
import android.content.Intent;

import com.bradavel.live.R;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.rpc.records.AppConstants2;
import auth.callback.LoginCallback;
import auth.callback.LoginHandler;

public class WeChatLogin extends BaseLoginProvider implements LoginHandler {

    private IWXAPI wxApi;

    public WeChatLogin(Activity activity, LoginCallback callback) {
        super(callback, activity);
        // Taken from the app's own LoginManager, not the Facebook SDK class of the same name.
        wxApi = LoginManager.getInstance().getWxApi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Do Noting
    }

    @Override
    public void startLogin() {
        // Without the app installed, it shows a toast and reports failure before any request is
        // built.
        if ( !wxApi.isWXAppInstalled() ) {
            LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.wx_not_install));
            notifyFailure();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = AppConstants2.wxScope;
        req.state = AppConstants2.wxState;
        wxApi.sendReq(req);
    }
}
