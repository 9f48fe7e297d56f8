package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.ImCheckResponse;
import com.bradavel.keep.bean.http.ImHuangupResponse;
import com.bradavel.keep.bean.http.RechargeSuccessResponse;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatFromType;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatLauncher;
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.mt.http.iface.LoadingDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.sensitive.SensitiveTextHelper;
import com.bradavel.live.club.love.msg.activity.AVChatBeautySettingsActivity;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.msg.dialog.PriceTipsDialog;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import app.net.response.BaseResponse;

/**
 * Wraps the chat-check, call-accept, call-refuse, billing and message requests. Every response,
 * success or failure, goes to the single rechargeResultListener.
 */
public class RechargeHelper {
    public RechargeHelper() {

    }

    /**
     * Receives the parsed response on success and null on any request failure, so implementations
     * must handle null.
     */
    public interface RechargeResultListener {
        void result(BaseResponse informationOneResponse);
    }

    /**
     * Only one listener per helper. Setting a new one replaces the old one, including for requests
     * already in flight.
     */
    public RechargeResultListener rechargeResultListener;

    public RechargeResultListener getRechargeResultListener() {
        return rechargeResultListener;
    }

    public void setRechargeResultListener(RechargeResultListener rechargeResultListener) {
        this.rechargeResultListener = rechargeResultListener;
    }

    private int reflext_coin_flg;

    public int getReflext_coin_flg() {
        return reflext_coin_flg;
    }

    public void setReflext_coin_flg(int reflext_coin_flg) {
        this.reflext_coin_flg = reflext_coin_flg;
    }

    /**
     * Static, so the 3-second throttle is shared by every RechargeHelper instance, not kept per
     * instance.
     */
    static String lasTouid = "";
    static long lastAskTime;
    /**
     * Asks the server whether a realtime call to touid may start. It shows the loading dialog
     * before sending and dismisses it on either outcome.
     */
    private void askForRealtime(LoadingDialog loadingDialog, String touid, AgoraAVChatType chatType, final String fromType) {
        // ignore a repeated request to the same user within 3 seconds
        if (touid != null && touid.equalsIgnoreCase(lasTouid)) {
            if (!TimeUtil.checkIsTimeOut(lastAskTime, 3000)) {
                return;
            }
        }

        // Recorded before the request is sent, so a repeat within 3 seconds is dropped even while
        // the first request is still pending or if it failed. A null touid never matches, so it is
        // never throttled.
        lasTouid = touid;
        lastAskTime = System.currentTimeMillis();

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.TO_UID, touid);
        // 3 = audio, 4 = video, 1 = other
        String type = "1";
        if (chatType != null) {
            if (chatType == AgoraAVChatType.AUDIO) {
                type = "3";
            } else if (chatType == AgoraAVChatType.VIDEO) {
                type = "4";
            }
        }
        headers.put("type", type);
        // Mission and MissionMatch both map to "yueliao". Any other source sends no chat_from at
        // all.
        if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Fast) {
            headers.put("chat_from", "fast");
        } else if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Mission || AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.MissionMatch) {
            headers.put("chat_from", "yueliao");
        }
        final LoadingDialog finalLoadingDialog = loadingDialog;
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.ASK_FOR_REALTIME),
                new RequestParams(headers), new JsonResponseHandler(ImCheckResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        DialogFactory.dismiss(finalLoadingDialog);

                        if (rechargeResultListener != null) rechargeResultListener.result(baseResponse);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        DialogFactory.dismiss(finalLoadingDialog);
                        if (rechargeResultListener != null) rechargeResultListener.result(null);
                    }
                });
    }

    /**
     * Female users (sex 2) starting a video call are sent once to the beauty settings screen
     * instead of the request. The preference flag is cleared first, so every later video call goes
     * straight to the price check.
     */
    private void avChatBeautyCheck(Context context, LoadingDialog loadingDialog, String touid, AgoraAVChatType chatType, String priceTips, String fromType) {
        if (chatType == AgoraAVChatType.VIDEO && UserLoginInfo.getInstance().getSex() == 2
            && (Boolean) UserLoginInfo.getInstance().getSpUtils().get("beauty_im_face_first", true)
            ) {
            // The request is not sent on this path, so the loading dialog is closed here rather
            // than by a response callback.
            if (loadingDialog != null) loadingDialog.dismiss();
            UserLoginInfo.getInstance().getSpUtils().put("beauty_im_face_first", false);
            Intent intent = new Intent(context, AVChatBeautySettingsActivity.class);
            intent.putExtra("touid", touid);
            intent.putExtra("fromType", fromType);
            intent.putExtra("priceTips", priceTips);
            context.startActivity(intent);
        } else {
            avChatPriceTipsCheck(context, loadingDialog, touid, chatType, priceTips, fromType);
        }
    }

    /**
     * Shows the price dialog only when priceTips is non-empty and the "avchat_price_tips"
     * preference is still true. Otherwise the request goes out at once.
     */
    private void avChatPriceTipsCheck(Context context, LoadingDialog loadingDialog, String touid, AgoraAVChatType chatType, String priceTips, String fromType) {
        if (!TextUtils.isEmpty(priceTips) && (Boolean) UserLoginInfo.getInstance().getSpUtils().get("avchat_price_tips", true)) {
            // When the target is female, the dialog is skipped and the request is sent directly.
            if(ClubConfigManager.getInstance().isFemaleTarget()){
                askForRealtime(loadingDialog, touid, chatType, fromType);
                return;
            }
            final PriceTipsDialog priceTipsDialog = new PriceTipsDialog(context, priceTips);
            // The request is sent only when the user confirms. Dismissing the dialog any other way
            // sends nothing and leaves the state as it was.
            priceTipsDialog.setOnConfirmListener(new Runnable() {
                @Override
                public void run() {
                    askForRealtime(loadingDialog, touid, chatType, fromType);
                }
            });

            priceTipsDialog.show();
        } else {
            askForRealtime(loadingDialog, touid, chatType, fromType);
        }
    }

    /**
     * Entry point for starting a call. Each source is gated by its own Navigator permission code:
     * 3 for Mission, 5 for MissionMatch, 0 for everything else. If the check fails, nothing is
     * sent and the listener is not called.
     */
    public void avChatCheck(Context context, LoadingDialog loadingDialog, String touid, AgoraAVChatType chatType, String priceTips, String fromType) {
        // Mission sources skip the beauty and price-tip steps and go straight to the request.
        if(AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Mission){
            if (Navigator.checkPermission(3)) {
                askForRealtime(loadingDialog, touid, chatType, fromType);
            }
        } else if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.MissionMatch) {

            if (Navigator.checkPermission(5)) {
                // "yueliao" is passed as fromType in place of the caller's value before it reaches
                // askForRealtime.
                askForRealtime(loadingDialog, touid, chatType, "yueliao");
            }
        }else if (Navigator.checkPermission(0)) {

            avChatBeautyCheck(context, loadingDialog, touid, chatType, priceTips, fromType);
        }
    }
    /**
     * Checks whether the incoming call identified by rtId can be received. It has no throttle,
     * unlike receiveAVChat.
     */
    public void agoraAVChatReceiveCheck(final LoadingDialog loadingDialog, String rtId) {
        if(loadingDialog != null){
            loadingDialog.show();
        }

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();

        headers.put("rt_id", rtId);

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.AGORA_RECEIVE_CHECK),
                new RequestParams(headers), new JsonResponseHandler(ImCheckResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (loadingDialog != null) {
                            DialogFactory.dismiss(loadingDialog);
                        }


                        if (rechargeResultListener != null)
                            rechargeResultListener.result(baseResponse);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (loadingDialog != null) {
                            DialogFactory.dismiss(loadingDialog);
                        }
                        if (rechargeResultListener != null)
                            rechargeResultListener.result(null);
                    }
                });
    }

    /**
     * Checks whether a message or call to touid is allowed before it is sent. With a null message,
     * neither msg nor category is added, and only type and chat_from go with touid.
     */
    public void imCheck(LoadingDialog loadingDialog, String touid, AgoraAVChatType chatType, IMMessage message, final String fromType) {
        if(loadingDialog != null) {
            loadingDialog.show();
        }

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();

        headers.put(ParamKeys.TO_UID, touid);

        String msg = null;
        if (message != null) {
            // Only text gets decoded content. The three custom types send their push content
            // instead, and any other type sends no msg.
            if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.text) {
                msg = SensitiveTextHelper.decode(message.getContent());
            } else if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_bqmm_big_face) {
                msg = message.getPushContent();
                LoveClubLogger.getInstance().debug(msg);
            } else if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_dynamic_gift) {
                msg = message.getPushContent();
                LoveClubLogger.getInstance().debug(msg);
            } else if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_dynamic_comment) {
                msg = message.getPushContent();
                LoveClubLogger.getInstance().debug(msg);
            }

            if (!TextUtils.isEmpty(msg)) {
                headers.put("msg", msg);
            }

            // The category is derived from the same message type. For example, a custom_bar_image
            // message maps to ParamKeys.BAR.
            headers.put(ParamKeys.CATEGORY, getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(message).getValue()));
        }
        String type = "1";
        if (chatType != null) {
            if (chatType == AgoraAVChatType.AUDIO)
                type = "3";
            else if (chatType == AgoraAVChatType.VIDEO)
                type = "4";
        }
        headers.put("type", type);
        // Unlike askForRealtime, a Feed source sends "feed" here, while MissionMatch sends no
        // chat_from.
        if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Fast) {
            headers.put("chat_from", "fast");
        } else if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Mission) {
            headers.put("chat_from", "yueliao");
        } else if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Feed) {
            headers.put("chat_from", "feed");
        }

        final LoadingDialog finalLoadingDialog = loadingDialog;
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.IM_CHECK),
                new RequestParams(headers), new JsonResponseHandler(ImCheckResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (finalLoadingDialog != null) {
                            DialogFactory.dismiss(finalLoadingDialog);
                        }
                        if(rechargeResultListener != null)  rechargeResultListener.result(baseResponse);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (finalLoadingDialog != null) {
                            DialogFactory.dismiss(finalLoadingDialog);
                        }
                        if(rechargeResultListener != null) rechargeResultListener.result(null);
                    }
                });
    }

    /**
     * A throttle for accepts that is kept apart from the one in askForRealtime, so starting and
     * accepting a call with the same user do not block each other.
     */
    static String lastRecevitTouid = "";
    static long lastAcceptRealTime;
    /**
     * Tells the server that the call rtId from touid was accepted. The same user within 3 seconds
     * is ignored, and no loading dialog is involved.
     */
    public void receiveAVChat(String touid, AgoraAVChatType chatType, final String fromType, String rtId) {
        // ignore a repeated accept for the same user within 3 seconds
        if (touid != null && touid.equalsIgnoreCase(lastRecevitTouid)) {
            if (!TimeUtil.checkIsTimeOut(lastAcceptRealTime, 3000)) {
                return;
            }
        }
        lastRecevitTouid = touid;
        lastAcceptRealTime = System.currentTimeMillis();

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();

        headers.put(ParamKeys.TO_UID, touid);
        String type = "1";
        if (chatType != null) {
            if (chatType == AgoraAVChatType.AUDIO)
                type = "3";
            else if (chatType == AgoraAVChatType.VIDEO)
                type = "4";
        }
        headers.put("type", type);
        headers.put("rt_id", rtId);
        if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Fast) {
            headers.put("chat_from", "fast");
        } else if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Mission) {
            headers.put("chat_from", "yueliao");
        }

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.RECEIVE_AVCHAT),
                new RequestParams(headers), new JsonResponseHandler(ImCheckResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if(rechargeResultListener != null) rechargeResultListener.result(baseResponse);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if(rechargeResultListener != null) rechargeResultListener.result(null);
                    }
                });

    }

    /**
     * Refuses a call. The user id is sent under "tuid" rather than ParamKeys.TO_UID.
     * connectingState goes as its decimal string, so 2 becomes "2".
     */
    public void refuseFastIM(String touid, AgoraAVChatType chatType, final String fromType, int connectingState, String rtId) {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();

        headers.put("tuid", touid);
        // Defaults to "3" (audio) when chatType is null, whereas the other requests default to
        // "1".
        String type = "3";
        if (chatType != null) {
            if (chatType == AgoraAVChatType.AUDIO)
                type = "3";
            else if (chatType == AgoraAVChatType.VIDEO)
                type = "4";
        }
        headers.put("type", type);

        if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Fast) {
            headers.put("chat_from", "fast");
        } else if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Mission) {
            headers.put("chat_from", "yueliao");
        }
        headers.put("connecting_state", "" + connectingState);
        headers.put("rt_id", rtId);

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.REFUSE_FAST_IM),
                new RequestParams(headers), new JsonResponseHandler(ImCheckResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if(rechargeResultListener != null) rechargeResultListener.result(baseResponse);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if(rechargeResultListener != null) rechargeResultListener.result(null);
                    }
                });
    }

    /**
     * Requests the cost of the session rtId. The type and hangup integers are passed through
     * unchanged as strings, and the response is parsed as ImHuangupResponse.
     */
    public void getSessionCost(String touid, int type, int hangup, final String fromType, String rtId) {
        Map<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put("tuid", touid);
        headers.put("type", "" + type);
        headers.put("hangup", "" + hangup);
        if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Fast) {
            headers.put("chat_from", "fast");
        } else if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Mission) {
            headers.put("chat_from", "yueliao");
        }
        headers.put("rt_id", rtId);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.SESSION_COST),
                new RequestParams(headers),
                new JsonResponseHandler(ImHuangupResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {

                        if(rechargeResultListener != null) rechargeResultListener.result(baseResponse);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                        if(rechargeResultListener != null) rechargeResultListener.result(null);
                    }
                });
    }

    /**
     * Maps a ClubMsgTypeEnum value to the category sent to the server. Any value not listed,
     * including custom_dynamic_gift, falls back to TEXT.
     */
    public String getCategory(int msgType) {
        if (msgType == ClubMsgTypeEnum.text.getValue() ||
                msgType == ClubMsgTypeEnum.custom_bqmm_big_face.getValue()) {
            return ParamKeys.TEXT;
        } else if (msgType == ClubMsgTypeEnum.audio.getValue()) {
            return ParamKeys.AUDIO;
        } else if ( msgType == ClubMsgTypeEnum.custom_bar_text.getValue() ||
                msgType == ClubMsgTypeEnum.custom_bar_image.getValue() ||
                msgType == ClubMsgTypeEnum.custom_bar_audio.getValue()) {
            return ParamKeys.BAR;
        } else if (msgType == ClubMsgTypeEnum.image.getValue()) {
            return ParamKeys.IMAGE;
        }

        return ParamKeys.TEXT;
    }

    /**
     * Same as the full overload with no dynamic_id and no source, so neither key is sent.
     */
    public void sendMessageKF(String touid, String category, String uuid, IMMessage message, final String fromType) {
        this.sendMessageKF(touid, category, uuid, message, fromType,null,null);
    }

    /**
     * Sends a message record for touid/uuid. Only whether source is non-null matters, because the
     * value sent is always "1". dynamic_id is added only when it is non-empty.
     */
    public void sendMessageKF(String touid, String category, String uuid, IMMessage message, final String fromType,String dynamic_id,String source) {
        Map<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.CATEGORY, category);
        headers.put(ParamKeys.TO_UID, touid);
        headers.put("uuid", uuid);
        if(source != null){
            headers.put("source", "1");
        }

        String msg = null;

        // Picks msg the same way as imCheck, but without logging. Unlike imCheck, message is read
        // here without a null check.
        if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.text) {
            msg = SensitiveTextHelper.decode(message.getContent());
        } else if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_bqmm_big_face) {
            msg = message.getPushContent();
        } else if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_dynamic_gift) {
            msg = message.getPushContent();
        } else if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_dynamic_comment) {
            msg = message.getPushContent();
        }

        if (!TextUtils.isEmpty(msg)) {
            headers.put("msg", msg);
        }

        if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Fast) {
            headers.put("chat_from", "fast");
        } else if (AVChatLauncher.parseChatFrom(fromType) == AVChatFromType.Mission) {
            headers.put("chat_from", "yueliao");
        }

        if(!TextUtils.isEmpty(dynamic_id)) {
            headers.put("dynamic_id",dynamic_id);
        }
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.SEND_MESSAGE_KF),
            new RequestParams(headers), new JsonResponseHandler(RechargeSuccessResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if(rechargeResultListener != null) rechargeResultListener.result(baseResponse);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if(rechargeResultListener != null) rechargeResultListener.result(null);
                    }
                });
    }
}
