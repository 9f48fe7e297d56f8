/*
 * Base for the audio and video match tabs. A touch on the start area calls
 * checkPermissionAndStart, which asks for camera, microphone and storage permission. Once
 * permission is granted, it opens MissionMatchActivity with a match type taken from the subclass's
 * getChatType. The hidden flag hides the start controls while a request or launch is under way.
 * permissionRequested lets through only one request until onResume clears it.
 */
package com.bradavel.live.club.love.home.view.match;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.home.view.BaseLazyFragment;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import app.rpc.records.AppConstants2;

import java.util.HashMap;
import java.util.List;

public abstract class BaseMatchFragment extends BaseLazyFragment {
    boolean hidden = false;
    private boolean permissionRequested = false;

    public BaseMatchFragment() {
        getClass().getSimpleName();
    }

    protected void checkPermissionAndStart() {
        // Touch listeners call this for every motion event. These guards let at most one request
        // through until onResume resets permissionRequested. They also skip the request while the
        // controls are hidden or when Navigator.checkPermission(2) fails.
        if (hidden) return;
        if (!Navigator.checkPermission(2)) return;
        if (permissionRequested) return;
        permissionRequested = true;
        // Hides the start controls while the permission prompt is up. onFailed and startMatch show
        // them again.
        setHidden(true);

        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                startMatch();
                // 开始动态记实匹配
                StatisticsUtil.onEvent(AppConstants2.MATCH_START, UserLoginInfo.getInstance().getSex() + "");
            }

            @Override
            public void onFailed(int errorCode, List<String> deniedPermissions) {
                setHidden(false);
                com.yanzhenjie.permission.a.b(ActivityStack.getCurrentActivity()).f();
            }
        }).checkPermission(ActivityStack.getCurrentActivity(), 100, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so the first touch after returning to this screen can request
        // again.
        permissionRequested = false;
    }

    private synchronized void startMatch() {
        // Checked again because this runs later, from the permission callback.
        if(!Navigator.checkPermission(2)) return;
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        AgoraAVChatType chatType = getChatType();
        headers.put("type", chatType == AgoraAVChatType.VIDEO ? "4" : "3");
        // Video maps to 4 and audio to 3. For example, MatchAudioFragment sends 3 as the
        // ParamKeys.MATCH_TYPE extra.
        int aTypeV = chatType == AgoraAVChatType.VIDEO ? 4 : 3;
        Intent intent = new Intent(ActivityStack.getCurrentActivity(), MissionMatchActivity.class);
        intent.putExtra(ParamKeys.MATCH_TYPE, aTypeV);
        startActivity(intent);
        setHidden(false);
    }


    @Override
    public void onVisible() {
    }

    @Override
    public void onChildHidden(Fragment childFragment) {
        super.onChildHidden(childFragment);
    }

    @Override
    public void onChildShown(Fragment childFragment) {
        super.onChildShown(childFragment);
    }

    /**
     * Each subclass fixes its chat type, and that selects the match type startMatch sends.
     */
    abstract AgoraAVChatType getChatType();

    /**
     * Stores the flag read by checkPermissionAndStart. Subclasses override this to also hide or
     * show their start views.
     */
    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
