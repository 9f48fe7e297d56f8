// Stand-in for the WeChat SDK's factory, its API and the WeChat app itself: a sign-in request is
// answered at once, as the WeChat app does, by starting the app's wxapi.WXEntryActivity with the
// response: signed in as the stand-in user, the code built from that user and the app id; or
// cancelled when a test asked for it. A test can also make the next sign-in fail, as when WeChat
// is not installed.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    private static String user = "user";
    private static boolean cancelNext;
    private static boolean failNext;

    /**
     * Stand-in only: the account that signs in from now on.
     */
    public static synchronized void standInUser(String user) {
        WXAPIFactory.user = user;
    }

    /**
     * Stand-in only: the next sign-in is cancelled by the user.
     */
    public static synchronized void standInCancel() {
        cancelNext = true;
    }

    /**
     * Stand-in only: the next sign-in fails: WeChat answers that it is not installed.
     */
    public static synchronized void standInFail() {
        failNext = true;
    }

    /**
     * The checkSignature argument is ignored, while the real SDK checks the WeChat app's signature
     * when it is true.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                synchronized (WXAPIFactory.class) {
                    // This check clears the fail flag, so after standInFail only the first check
                    // answers false; the real SDK has no such side effect.
                    boolean installed = !failNext;
                    failNext = false;
                    return installed;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("wx_type", req.getType())
                        .putExtra("wx_state", ((SendAuth.Req) req).state);
                synchronized (WXAPIFactory.class) {
                    if (cancelNext) {
                        intent.putExtra("wx_err_code", BaseResp.ErrCode.ERR_USER_CANCEL);
                        cancelNext = false;
                    } else {
                        intent.putExtra("wx_err_code", BaseResp.ErrCode.ERR_OK);
                        // The same app id and user always give the same code, while WeChat issues
                        // a fresh one-time code for each sign-in.
                        intent.putExtra("wx_code", "wx-" + UUID.nameUUIDFromBytes(("wechat|" + appId + "|" + user).getBytes()));
                    }
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra("wx_type", 0) != SendAuth.TYPE) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("wx_err_code", BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.code = intent.getStringExtra("wx_code");
                resp.state = intent.getStringExtra("wx_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
