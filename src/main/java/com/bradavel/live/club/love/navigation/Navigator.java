/*
 * Turns navigation requests into started activities: direct helpers build intents for web pages,
 * profiles, dynamic details and payment, while handleScheme, handleBanner and handleSystemMessage
 * map server-supplied strings and codes onto those helpers or onto HomeActivity tabs. Some targets
 * need a server round trip first (customer service, real-person check, chat partner lookup, home
 * page video). These post a request with the auth headers through ApiClient and start the screen
 * only from the success callback. Methods that take no context find the foreground activity
 * through ActivityStack. Callers that hold a context pass a WeakReference, and each branch calls
 * get() at the moment it starts a screen.
 */
package com.bradavel.live.club.love.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bean.Banner;
import com.bradavel.keep.bean.BannerRoomInfo;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicLoveMsg;
import com.bradavel.keep.bean.http.CustomServiceResponse;
import com.bradavel.keep.bean.http.HomePageVideoResponse;
import com.bradavel.keep.bean.http.MsgSystemOfficiResponse;
import com.bradavel.keep.bean.http.VerifyResponse;
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.AppConstants;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.dynamic.activity.DynamicDetailActivity;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.live.activity.CustomServiceWebViewActivity;
import com.bradavel.live.club.love.live.activity.H5WebViewActivity;
import com.bradavel.live.club.love.match.state.LiveStreamManager;
import com.bradavel.live.club.love.msg.activity.ContactListActivity;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.my.activity.AllDetailActivity;
import com.bradavel.live.club.love.my.activity.EditUserActivity;
import com.bradavel.live.club.love.my.activity.HomePageVideoActivity;
import com.bradavel.live.club.love.my.activity.ReportActivity;
import com.bradavel.live.club.love.my.activity.UserDefaultAreaActivity;
import com.bradavel.live.club.love.my.activity.UserInfoActivity;
import com.bradavel.live.club.love.pay.activity.PayActivity;
import com.bradavel.live.club.love.pay.activity.PayDialogActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthActivity;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthResultActivity;
import com.bradavel.live.ui.activitys.login.RegActivity;

import app.net.response.BaseResponse;
import app.rpc.records.AppConstants2;

import com.mt.http.net.JsonResponseHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Navigator {
    /**
     * Opens H5WebViewActivity with showTop on and whiteBack off; handleScheme uses it for the
     * webview scheme and handleBanner for banners from source 3.
     */
    public static void openWebView(Context context, String title, String url) {
        openH5WebViewWithOptions(context, title, url, true, false);
    }

    /**
     * Sends the get flag and leaves the showTop and whiteBack extras out of the intent entirely.
     * It is used for the webviewget scheme and for banners from source 10, both with isGet true.
     */
    public static void openH5WebView(Context context, String title, String url, boolean isGet) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra(ParamKeys.TITLE, title);
        intent.putExtra(ParamKeys.URL, url);
        intent.putExtra("get", isGet);
        context.startActivity(intent);
    }

    /**
     * Title and URL go under the same ParamKeys as the category 302 intent in handleSystemMessage.
     * The ranking and task pages call this with an empty title, showTop false and whiteBack true.
     */
    public static void openH5WebViewWithOptions(Context context, String title, String url, boolean showTop, boolean whiteBack) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra(ParamKeys.TITLE, title);
        intent.putExtra(ParamKeys.URL, url);
        intent.putExtra("showTop", showTop);
        intent.putExtra("whiteBack", whiteBack);
        context.startActivity(intent);
    }

    /**
     * Asks the server for the customer-service page URL, sending the auth headers as request
     * params, then opens it in CustomServiceWebViewActivity titled with the customer_service
     * string. Nothing opens when the result is not 1 or the data or URL is null; only a request
     * failure shows the network toast.
     */
    public static void openCustomerService(Context context) {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        RequestParams requestParams = new RequestParams(headers);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.CUSTOM_SERVICE), requestParams, new JsonResponseHandler(CustomServiceResponse.class) {
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    CustomServiceResponse customServiceResponse = (CustomServiceResponse) response;
                    if (!(customServiceResponse.getData() == null || customServiceResponse.getData().getUrl() == null)) {
                        Intent intent = new Intent(context, CustomServiceWebViewActivity.class);
                        intent.putExtra(ParamKeys.URL, customServiceResponse.getData().getUrl());
                        intent.putExtra(ParamKeys.TITLE, LoveClubUtils.getString3(R.string.customer_service));
                        context.startActivity(intent);
                    }
                }
            }

            public void onFailure(Throwable error) {
                LoveClubUtils.showToastText(context.getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Needs no context: it starts the pay dialog screen from whatever activity ActivityStack
     * reports as current, and does nothing when there is none.
     */
    public static void openPayDialog() {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, PayDialogActivity.class);
            activity.startActivity(intent);
            // The transition has to follow startActivity on the same activity, so the pay screen
            // slides up from the bottom.
            ActivityTransition.slideInFromBottom(activity);
        }
    }

    /**
     * Sends no tracking type, so no TRACKING_TYPE extra is added; handleBanner and handleScheme
     * also pass null for from, which leaves out SOURCE too.
     */
    public static void openUserInfo(Context context, int uid, String from) {
        openUserInfoWithTracking(context, uid, from, null);
    }

    /**
     * Each optional extra is added only when present: the tracking type when non-null, and the
     * source when neither null nor empty.
     */
    public static void openUserInfoWithTracking(Context context, int uid, String from, AppConstants.UserInfoTrackingType trackingType) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(ParamKeys.USER_ID, uid);
        if (trackingType != null) {
            intent.putExtra(ParamKeys.TRACKING_TYPE, trackingType.getValue());
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra(ParamKeys.SOURCE, from);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a dynamic's detail from the foreground activity and expects a result. The jump is
     * skipped when that activity already is DynamicDetailActivity, so detail screens never stack
     * on each other.
     */
    public static void openDynamicDetailForResult(int from, Dynamic item, int position) {
        Activity context = ActivityStack.getCurrentActivity();
        if (!context.getClass().equals(DynamicDetailActivity.class)) {
            // A DynamicLoveMsg is replaced by a plain Dynamic carrying only id, uid, type, video,
            // images and a non-null from value. The extra then holds the base type rather than the
            // subclass.
            if (item instanceof DynamicLoveMsg) {
                Dynamic dynamic = new Dynamic();
                dynamic.setDynamic_id(item.getDynamic_id());
                dynamic.setUid(item.getUid());
                dynamic.setType(item.getType());
                dynamic.setVideo(item.getVideo());
                dynamic.setImgs(item.getImgs());
                if (item.getFrom() != null) {
                    dynamic.setFrom(item.getFrom());
                }
                item = dynamic;
            }
            Intent intent = new Intent(context, DynamicDetailActivity.class);
            intent.putExtra(AppConstants2.EXTRA_DYNAMIC, item);
            intent.putExtra("position", position);
            intent.putExtra("type", from);
            // The caller's onActivityResult receives the detail screen's result under request code
            // 103.
            context.startActivityForResult(intent, 103);
            ActivityTransition.slideInFromRight(context);
        }
    }

    /**
     * Uses the same guard and conversion as openDynamicDetailForResult, except that from is not
     * copied and no result is expected.
     */
    public static void openDynamicDetail(int from, Dynamic item, int position) {
        Activity context = ActivityStack.getCurrentActivity();
        if (!context.getClass().equals(DynamicDetailActivity.class)) {
            if (item instanceof DynamicLoveMsg) {
                Dynamic dynamic = new Dynamic();
                dynamic.setDynamic_id(item.getDynamic_id());
                dynamic.setUid(item.getUid());
                dynamic.setType(item.getType());
                dynamic.setVideo(item.getVideo());
                dynamic.setImgs(item.getImgs());
                item = dynamic;
            }
            Intent intent = new Intent(context, DynamicDetailActivity.class);
            intent.putExtra(AppConstants2.EXTRA_DYNAMIC, item);
            intent.putExtra("position", position);
            intent.putExtra("type", from);
            // A negative request code makes startActivityForResult behave like startActivity, so
            // no result is delivered back.
            context.startActivityForResult(intent, -1);
            ActivityTransition.slideInFromRight(context);
        }
    }

    // Returns false and shows a toast when a call or live floating window blocks the action.
    public static boolean checkPermission(int type) {
        // The toast starts as the floating-window message and switches to chat_msg only once the
        // floating-view checks pass. A block therefore shows float_window_msg when a floating view
        // exists and chat_msg when the only obstacle is an active call.
        String toastText = LoveClubUtils.getString3(R.string.float_window_msg);
        String chatMsg = LoveClubUtils.getString3(R.string.chat_msg);
        boolean ret = false;
        // Type 0 passes only when neither AgoraAVChatManager nor LiveStreamManager has a floating
        // view and no call is active. Type 2 and any unlisted type, such as 6 or a negative value,
        // follow this same rule in their own branches.
        if (type == 0) {
            if (AgoraAVChatManager.getInstance().getFloatingView() == null && LiveStreamManager.getInstance().getFloatingView() == null) {
                toastText = chatMsg;
                if (AgoraAVChatManager.getInstance().isCallActive()) {
                    toastText = chatMsg;
                } else {
                    ret = true;
                }
            }
            if (ret) {
                return true;
            }
            LoveClubUtils.showToastText(toastText);
            return false;
        } else if (type != 1) {
            if (type == 2) {
                if (AgoraAVChatManager.getInstance().getFloatingView() == null && LiveStreamManager.getInstance().getFloatingView() == null) {
                    toastText = chatMsg;
                    if (AgoraAVChatManager.getInstance().isCallActive()) {
                        toastText = chatMsg;
                    } else {
                        ret = true;
                    }
                }
                if (ret) {
                    return true;
                }
                LoveClubUtils.showToastText(toastText);
                return false;
            } else if (type == 3) {
                if (AgoraAVChatManager.getInstance().getFloatingView() == null) {
                    toastText = chatMsg;
                    if (AgoraAVChatManager.getInstance().isCallActive()) {
                        toastText = chatMsg;
                    } else {
                        ret = true;
                    }
                }
                if (ret) {
                    return true;
                }
                LoveClubUtils.showToastText(toastText);
                return false;
            } else if (type != 5) {
                // Type 4 blocks only on a live-stream floating view or on the floating view of a
                // video call, and a block always shows float_window_msg. Example: a minimized
                // audio call with no live window gives isVideoCall false, so ret becomes true and
                // the action passes.
                if (type == 4) {
                    if (!((AgoraAVChatManager.getInstance().isVideoCall() && AgoraAVChatManager.getInstance().getFloatingView() != null) || LiveStreamManager.getInstance().getFloatingView() != null)) {
                        ret = true;
                    }
                    if (ret) {
                        return true;
                    }
                    LoveClubUtils.showToastText(toastText);
                    return false;
                } else if (AgoraAVChatManager.getInstance().getFloatingView() == null && LiveStreamManager.getInstance().getFloatingView() == null) {
                    toastText = chatMsg;
                    if (AgoraAVChatManager.getInstance().isCallActive()) {
                        toastText = chatMsg;
                    } else {
                        ret = true;
                    }
                }
                if (ret) {
                    return true;
                }
                LoveClubUtils.showToastText(toastText);
                return false;
            } else if (AgoraAVChatManager.getInstance().getFloatingView() == null) {
                toastText = chatMsg;
                if (AgoraAVChatManager.getInstance().isCallActive() && !AgoraAVChatManager.getInstance().isIncomingAudioCalling()) {
                    toastText = chatMsg;
                } else {
                    ret = true;
                }
            }
            if (ret) {
                return true;
            }
            LoveClubUtils.showToastText(toastText);
            return false;
        } else {
            if (AgoraAVChatManager.getInstance().getFloatingView() == null) {
                toastText = chatMsg;
                if (AgoraAVChatManager.getInstance().isCallActive()) {
                    toastText = chatMsg;
                } else {
                    ret = true;
                }
            }
            if (ret) {
                return true;
            }
            LoveClubUtils.showToastText(toastText);
            return false;
        }
    }

    /**
     * Acts on a banner by its source code from. Source 3 opens the room URL in the default web
     * view, 10 opens it with the get flag, and 4 dispatches on the banner ctype. Any other source,
     * and ctype 0 or 1 under source 4, does nothing.
     */
    public static void handleBanner(WeakReference<Context> context, Banner banner, int from) {
        BannerRoomInfo roomInfo = banner.getRoominfo();
        if (from == 3) {
            openWebView(context.get(), banner.getTitle(), roomInfo.getUrl());
        } else if (from == 10) {
            openH5WebView(context.get(), banner.getTitle(), roomInfo.getUrl(), true);
        } else if (from == 4 && banner.getCtype() != 0 && banner.getCtype() != 1) {
            if (banner.getCtype() == 2) {
                // The target user id arrives as a string and goes through Integer.valueOf, so it
                // must be a decimal integer.
                openUserInfo(context.get(), Integer.valueOf(banner.getRoominfo().getTuid()), null);
            } else if (banner.getCtype() == 4) {
                // Two fixed keywords map to the ranking page from UserLoginInfo and to the task
                // scheme. A URL ending in .apk is forwarded as the download_file scheme with the
                // URL as data, and any other URL is treated as a scheme name with the room param
                // as its data.
                if ("app_rank".equals(roomInfo.getUrl())) {
                    openH5WebViewWithOptions(context.get(), "", UserLoginInfo.getInstance().getNewrank_url(), false, true);
                } else if ("app_task".equals(roomInfo.getUrl())) {
                    handleScheme(context, "task", null);
                } else if (roomInfo.getUrl().endsWith(".apk")) {
                    handleScheme(context, "download_file", roomInfo.getUrl());
                } else {
                    handleScheme(context, roomInfo.getUrl(), roomInfo.getParam());
                }
            } else if (banner.getCtype() == 5) {
                // ctype 5 hands the URL to any app that can view it; when none is installed, the
                // exception is swallowed and nothing is shown.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(roomInfo.getUrl()));
                try {
                    context.get().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can handle this URI.
                }
            } else if (banner.getCtype() == 6) {
                // ctype 6 treats the URL as a package id and builds a market details link from it;
                // when no store app is installed, a toast says so.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + roomInfo.getUrl()));
                try {
                    context.get().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LoveClubUtils.showToastRes(R.string.market_not_installed);
                }
            }
        }
    }

    /**
     * Returns a bare intent for HomeActivity, without the JUMP_KEY tab extra that handleScheme
     * adds.
     */
    public static Intent getHomeIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    // Routes a jump scheme with its optional data to the matching screen or action.
    public static void handleScheme(WeakReference<Context> context, String scheme, String data) {
        // An empty or null scheme does nothing. Branches that only set intent fall through to the
        // single startActivity at the end. Branches that open their own screen, start a request or
        // take no action return early, and so does any unknown scheme.
        if (!TextUtils.isEmpty(scheme)) {
            Intent intent = null;
            if ("userdynamic".equals(scheme)) {
                intent = new Intent(context.get(), DynamicDetailActivity.class);
                intent.putExtra("dynamic_id", data + "");
            } else if ("imchat_audio".equals(scheme)) {
                // data must hold two comma-separated values, such as "1001,nick". They go in the
                // argument positions where openImChat passes the user id and the nickname. If
                // either part is empty, the home screen opens on the recommend tab instead; the
                // video variant uses the dynamic tab.
                String[] detail = data.split(",");
                if (!TextUtils.isEmpty(detail[0]) && !TextUtils.isEmpty(detail[1])) {
                    ChatSessionHelper.startChattingWithType(context.get(), detail[0], null, detail[1], AgoraAVChatType.AUDIO);
                    return;
                }
                intent = new Intent(context.get(), HomeActivity.class);
                intent.putExtra(AppConstants2.JUMP_KEY, AppConstants2.TAB_RECOMMEND);
            } else if ("imchat_video".equals(scheme)) {
                String[] detail = data.split(",");
                if (!TextUtils.isEmpty(detail[0]) && !TextUtils.isEmpty(detail[1])) {
                    ChatSessionHelper.startChattingWithType(context.get(), detail[0], null, detail[1], AgoraAVChatType.VIDEO);
                    return;
                }
                intent = new Intent(context.get(), HomeActivity.class);
                intent.putExtra(AppConstants2.JUMP_KEY, AppConstants2.TAB_DYNAMIC);
            } else if ("defaultLocation".equals(scheme)) {
                intent = new Intent(context.get(), UserDefaultAreaActivity.class);
            } else if ("page_ranking".equals(scheme) || "page_task".equals(scheme)) {
                openH5WebViewWithOptions(context.get(), "", data, false, true);
                return;
            } else if ("webview".equals(scheme)) {
                openWebView(context.get(), LoveClubUtils.getString3(R.string.details), data);
                return;
            } else if ("webviewget".equals(scheme)) {
                openH5WebView(context.get(), "", data, true);
                return;
            } else if ("usercenter".equals(scheme)) {
                intent = new Intent(context.get(), HomeActivity.class);
                intent.putExtra(AppConstants2.JUMP_KEY, AppConstants2.TAB_MY);
            } else if ("match".equals(scheme)) {
                // match returns without any action, unlike gmatch, which asks LiveStreamManager to
                // start.
                return;
            } else {
                if ("gmatch".equals(scheme)) {
                    LiveStreamManager.getInstance().requestStart();
                    return;
                } else if (!AppConstants2.TAB_DYNAMIC.equals(scheme)) {
                    if ("imchat".equals(scheme)) {
                        // With a user id, the chat opens only after openImChat's server call
                        // returns the nickname; without one, the message tab opens.
                        if (!TextUtils.isEmpty(data)) {
                            openImChat(context, data);
                            return;
                        }
                        intent = new Intent(context.get(), HomeActivity.class);
                        intent.putExtra(AppConstants2.JUMP_KEY, AppConstants2.TAB_MSG);
                    } else if (!"imchat_msg".equals(scheme)) {
                        if ("rank".equals(scheme)) {
                            openH5WebViewWithOptions(context.get(), "", UserLoginInfo.getInstance().getNewrank_url(), false, true);
                            return;
                        } else if ("userinfo".equals(scheme)) {
                            openUserInfo(context.get(), Integer.valueOf(data), null);
                            return;
                        } else if ("walletrecord".equals(scheme)) {
                            context.get().startActivity(new Intent(context.get(), AllDetailActivity.class));
                            return;
                        } else if ("pay".equals(scheme) || "app_pay".endsWith(scheme)) {
                            intent = new Intent(context.get(), PayActivity.class);
                            if (!TextUtils.isEmpty(data)) {
                                intent.putExtra("tab", Integer.valueOf(data));
                            }
                        } else if ("task".equals(scheme)) {
                            openH5WebViewWithOptions(context.get(), "", ApiUrls.buildUrl(ApiUrls.TASK_CENTER), false, true);
                            return;
                        } else if ("useredit".equals(scheme)) {
                            intent = new Intent(context.get(), EditUserActivity.class);
                        } else if ("bind_phone".equals(scheme)) {
                            intent = new Intent(context.get(), RegActivity.class);
                            intent.putExtra("bind", true);
                        } else if ("ext_browser".equals(scheme)) {
                            // ext_browser and ext_market mirror banner ctypes 5 and 6: a missing
                            // browser is ignored silently, while a missing store app shows a
                            // toast.
                            Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(data));
                            try {
                                context.get().startActivity(browserIntent);
                            } catch (ActivityNotFoundException e) {
                                // No installed app can handle this URI.
                            }
                            return;
                        } else if ("ext_market".equals(scheme)) {
                            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + data));
                            try {
                                context.get().startActivity(marketIntent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                LoveClubUtils.showToastRes(R.string.market_not_installed);
                                return;
                            }
                        } else if ("dynamic".equals(scheme)) {
                            // Re-enters with TAB_DYNAMIC, which the earlier TAB_DYNAMIC check
                            // matches, so the recursion ends after one step.
                            handleScheme(context, AppConstants2.TAB_DYNAMIC, null);
                            return;
                        } else if ("jump_contact".equals(scheme)) {
                            intent = new Intent(context.get(), ContactListActivity.class);
                        } else if ("pay_dialog".equals(scheme)) {
                            openPayDialog();
                            return;
                        } else if ("appface_auth".equals(scheme)) {
                            // Without data, the verification state is fetched from the server
                            // first. With data, it is parsed as the realpersoncomplete integer and
                            // the auth screen opens directly.
                            if (TextUtils.isEmpty(data)) {
                                checkRealPersonAuth(context);
                                return;
                            }
                            intent = new Intent(context.get(), AppfaceAuthActivity.class);
                            intent.putExtra("realpersoncomplete", Integer.valueOf(data));
                        } else if ("appface_auth_check".equals(scheme)) {
                            intent = new Intent(context.get(), AppfaceAuthResultActivity.class);
                        } else if ("report".equals(scheme)) {
                            intent = new Intent(context.get(), ReportActivity.class);
                            intent.putExtra("touid", data);
                        } else if ("homepage_video".equals(scheme)) {
                            openHomePageVideo(context);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        intent = new Intent(context.get(), HomeActivity.class);
                        intent.putExtra(AppConstants2.JUMP_KEY, AppConstants2.TAB_MSG);
                    }
                } else {
                    intent = new Intent(context.get(), HomeActivity.class);
                    intent.putExtra(AppConstants2.JUMP_KEY, AppConstants2.TAB_DYNAMIC);
                }
            }
            // Only branches that assigned intent reach this line; every branch that leaves intent
            // null returns before it.
            context.get().startActivity(intent);
        }
    }

    /**
     * DoubleUtils.isFastDoubleClick guards the call, so a rapid second tap sends no second
     * request. On result 1 with data, it opens the result screen for realpersonverify 1 or 2, and
     * the auth screen with the completion flag for any other value.
     */
    private static void checkRealPersonAuth(WeakReference<Context> context) {
        if (!DoubleUtils.isFastDoubleClick()) {
            HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.REAL_PERSON_VERIFY), new RequestParams(headers), new JsonResponseHandler(VerifyResponse.class) {
                public void onSuccess(BaseResponse response) {
                    if (response.getResult() == 1) {
                        VerifyResponse verifyResponse = (VerifyResponse) response;
                        if (verifyResponse.getData() != null) {
                            // The value is stored before the context check, so the setting is
                            // updated even when the screen that asked is gone.
                            ClubConfigManager.getInstance().setRealPersonComplete(verifyResponse.getData().getRealpersoncomplete());
                            int realpersonverify = verifyResponse.getData().getRealpersonverify();
                            Context ctx = context.get();
                            // The weak reference may have been cleared while the request was in
                            // flight; in that case no screen opens.
                            if (ctx == null) {
                                return;
                            }
                            if (realpersonverify == 1 || realpersonverify == 2) {
                                ctx.startActivity(new Intent(ctx, AppfaceAuthResultActivity.class));
                                return;
                            }
                            Intent intent = new Intent(ctx, AppfaceAuthActivity.class);
                            intent.putExtra("realpersoncomplete", verifyResponse.getData().getRealpersoncomplete());
                            ctx.startActivity(intent);
                        }
                    } else {
                        // A result other than 1 shows the server's own message; result 1 with null
                        // data does nothing.
                        LoveClubUtils.showToastText(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    LoveClubUtils.showToastRes(R.string.fail_to_net);
                }
            });
        }
    }

    /**
     * Sends the target id under USER_ID along with the auth headers to look up the user. The chat
     * opens with the returned nickname only when the result is 1 and data is present; other
     * results are ignored without a message.
     */
    private static void openImChat(WeakReference<Context> context, String touid) {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.USER_ID, touid);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.TO_USER_ROOM_INFO), new RequestParams(headers), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse toUserRoomInfoResponse = (ToUserRoomInfoResponse) response;
                    if (toUserRoomInfoResponse.getData() != null) {
                        ChatSessionHelper.startChatting(context.get(), touid, null, toUserRoomInfoResponse.getData().getNickname());
                    }
                }
            }

            public void onFailure(Throwable error) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * Debounced like checkRealPersonAuth. Result 1 with data opens HomePageVideoActivity with the
     * data as an extra, and result 400041 shows a verify dialog instead. Any other outcome,
     * including result 1 with null data, shows the server message.
     */
    private static void openHomePageVideo(WeakReference<Context> context) {
        if (!DoubleUtils.isFastDoubleClick()) {
            RequestParams requestParams = new RequestParams(LoveClubUtils.buildAuthHeaders());
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.HOME_PAGE_VIDEO), requestParams, new JsonResponseHandler(HomePageVideoResponse.class) {
                public void onSuccess(BaseResponse response) {
                    HomePageVideoResponse baseResponse = (HomePageVideoResponse) response;
                    if (response.getResult() == 1 && baseResponse.getData() != null) {
                        Intent intent = new Intent(context.get(), HomePageVideoActivity.class);
                        intent.putExtra("data", baseResponse.getData());
                        context.get().startActivity(intent);
                    } else if (baseResponse.getResult() == 400041) {
                        // Cancel and outside touches are disabled, so only the dialog's two
                        // buttons can close it.
                        DefaultDialog dialog = new DefaultDialog(context.get());
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setMessage(baseResponse.getMsg());
                        dialog.setPositiveButton(LoveClubUtils.getString3(R.string.to_verify), new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent;
                                // The 400041 response still carries verification fields:
                                // realpersonverify 2 goes to the result screen, and any other
                                // value goes to the auth screen with realpersoncomplete.
                                if (baseResponse.getData().getRealpersonverify() == 2) {
                                    intent = new Intent(context.get(), AppfaceAuthResultActivity.class);
                                } else {
                                    intent = new Intent(context.get(), AppfaceAuthActivity.class);
                                    intent.putExtra("realpersoncomplete", baseResponse.getData().getRealpersoncomplete());
                                }
                                context.get().startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel), new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        LoveClubUtils.showToastText(response.getMsg());
                    }
                }

                public void onFailure(Throwable error) {
                    LoveClubUtils.showToastRes(R.string.fail_to_net);
                }
            });
        }
    }

    /**
     * Routes a system message by category; a null message or an empty URL does nothing. Category
     * 300 reads the URL as an app keyword or, failing that, as a handleScheme scheme with the
     * message value as data. Category 302 opens the URL as a titled web page.
     */
    public static void handleSystemMessage(WeakReference<Context> mContext, MsgSystemOfficiResponse.MsgSystem system) {
        Intent intent = null;
        if (system != null && !TextUtils.isEmpty(system.getUrl())) {
            if (system.getCat() == 300) {
                // app_faceEdit and app_walletRecord open their screens here directly, while
                // app_task reuses the task scheme.
                if (system.getUrl().equals("app_faceEdit")) {
                    intent = new Intent(mContext.get(), EditUserActivity.class);
                } else if (system.getUrl().equals("app_task")) {
                    handleScheme(mContext, "task", null);
                    return;
                } else if (system.getUrl().equals("app_walletRecord")) {
                    intent = new Intent(mContext.get(), AllDetailActivity.class);
                } else {
                    handleScheme(mContext, system.getUrl(), system.getValue());
                    return;
                }
            } else if (system.getCat() == 302) {
                intent = new Intent(mContext.get(), H5WebViewActivity.class);
                intent.putExtra(ParamKeys.URL, system.getUrl());
                intent.putExtra(ParamKeys.TITLE, system.getTitle());
            }
            // intent stays null for categories other than 300 and 302, so those messages start
            // nothing.
            if (intent != null) {
                mContext.get().startActivity(intent);
            }
        }
    }
}
