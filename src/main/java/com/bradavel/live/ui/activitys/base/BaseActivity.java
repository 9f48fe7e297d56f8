/*
 * Base for app screens that sets up the window before content, wraps the locale, restores screen
 * density, adds slide transitions, manages one shared loading dialog and handles mission
 * invitations. getOrCancelMissionInfo is the entry point. A request is rejected in several screen
 * and call states, with matching restarted on MatchActions screens; otherwise mission details are
 * fetched and handleMissionOrMatch either accepts at once on a match screen or shows an
 * incoming-mission overlay. accept posts the acceptance and then shows the mission or stops
 * matching. The overlay's video is paused, resumed and cancelled in step with the activity
 * lifecycle.
 */
package com.bradavel.live.ui.activitys.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.MissionGetResponse;
import com.bradavel.live.club.love.ScreenAdapter;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.base.ui.view.LoadingDialog;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.home.view.match.MatchActions;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.bradavel.live.club.love.home.view.match.filter.MissionFilterManager;
import com.bradavel.live.club.love.match.state.LiveStreamManager;
import com.bradavel.live.club.love.mission.view.MissionIncomingView;
import com.bradavel.live.club.love.my.activity.EditUserActivity;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.pay.activity.PayActivity;
import com.bradavel.live.club.love.pay.activity.PayDialogActivity;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.start.activity.StartActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthActivity;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthResultActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.bean.MatchMissionBean;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import app.net.response.BaseResponse;
import com.bradavel.live.club.love.AppConstants;

import java.util.HashMap;

public class BaseActivity extends FragmentActivity {
    /**
     * Created lazily by loading and set back to null by dismissProgressDialog.
     */
    private LoadingDialog mProgressDialog;


    /**
     * Built on the first incoming mission and reused for later ones.
     */
    private MissionIncomingView mMissionIncomingView;

    private void addMissionIncomingLayout(MissionGetResponse.MissionUserInfo mInfo, int miid) {
        if (this.mMissionIncomingView == null) {
            this.mMissionIncomingView = new MissionIncomingView(this);
        }
        // android.R.id.content is the FrameLayout holding the activity's content, so the overlay
        // draws above it.
        FrameLayout llTop = (((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content));
        this.mMissionIncomingView.show(llTop, mInfo, miid);
    }

    /**
     * On a match screen the screen type is coded as 3 for AUDIO and 4 otherwise, and matching
     * stops only when the codes agree: an AUDIO screen given chatType 3 stops, while chatType 4 is
     * ignored. Other screens dismiss the overlay for that mission id.
     */
    private void cancelInComingLayout(int miid, int chatType) {
        if ((this instanceof MatchActions)) {

            int currentType = (((MatchActions) this).getChatType() == AgoraAVChatType.AUDIO) ? 3 : 4;
            if (currentType == chatType) {
                handleMissionEnd();
            }
        } else {
            if (this.mMissionIncomingView != null) {
                this.mMissionIncomingView.dismissForId(miid);
            }
        }

    }

    private void doBeforeSetContentView(Bundle bundle) {
        // A non-null bundle means the activity is being re-created from saved state, so the task
        // is cleared and restarted from StartActivity. The rest of the setup still runs.
        if (bundle != null) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Window features must be requested before any content is set, which is why onCreate calls
        // this before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            if (this.isPortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void handleMissionEnd() {
        if ((this instanceof MatchActions)) {
            ((MatchActions) this).onStopMatch();
        }
    }

    private void handleMissionFailed() {
        // Restarts matching on MatchActions screens and does nothing elsewhere.
        if ((this instanceof MatchActions)) {
            ((MatchActions) this).onStartMatch();
        }
    }

    /**
     * Only called from handleMissionOrMatch's MatchActions branch, which is why the success paths
     * cast this to MatchActions. Each outcome re-shows the floating view on the main thread.
     * Failure restarts matching, result 1 shows the mission, and any other result stops matching.
     */
    public void accept(final int miid, final MissionGetResponse.MissionUserInfo info) {

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        // The mission id goes as a decimal string header, so 42 becomes "42".
        headers.put("id", miid + "");
        // The statistics key is suffixed with the user's sex, giving one counter per sex.
        StatisticsUtil.logInfo(AppConstants.MISSION_ACCEPT + "_" + UserLoginInfo.getInstance().getSex(), "true");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.MISSION_ACCEPT), new RequestParams(headers), new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                DelayRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamManager.getInstance().toggleFloatingView(true);
                        handleMissionFailed();
                    }
                });
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    // The bean is copied from info on the callback thread before the runnable that
                    // shows it is posted.
                    MatchMissionBean bean = new MatchMissionBean();
                    bean.setSex(info.getSex());

                    bean.setAge(info.getAge());
                    bean.setContent(info.getContent());
                    bean.setAvChatType(info.getAvChatType());
                    bean.setFlag(info.getFlag());
                    bean.setFrom_type(info.getFrom_type());
                    bean.setRt_id(info.getRt_id());
                    bean.setNickname(info.getNickname());
                    bean.setTappface(info.getTappface());
                    bean.setTags(info.getTags());
                    bean.setUid(info.getUid());
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LiveStreamManager.getInstance().toggleFloatingView(true);
                            ((MatchActions) BaseActivity.this).showMission(bean);

                        }
                    });


                } else {
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LiveStreamManager.getInstance().toggleFloatingView(true);
                            ((MatchActions) BaseActivity.this).onStopMatch();

                        }
                    });

                }
            }

        });

    }

    /**
     * Has effect only while a dialog exists; because dismissProgressDialog drops the instance, a
     * listener set here does not carry over to the next loading call.
     */
    public void addLoadingDismissListener(DialogInterface.OnDismissListener mListener) {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.setOnDismissListener(mListener);
        }
    }

    /**
     * Dismissal errors are swallowed, and the reference is cleared either way so the next loading
     * call builds a new dialog.
     */
    public void dismissProgressDialog() {
        if (this.mProgressDialog != null) {
            try {
                if (this.mProgressDialog.isShowing()) {
                    this.mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mProgressDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied after finishing, so every back press or finish call
        // gets it.
        ActivityTransition.slideOutToRight(this);
    }

    /*获取任务信息*/
    public void getOrCancelMissionInfo(final int miid, final int chat_type, boolean isRequest) {
        if (isRequest) {
            if (AgoraAVChatManager.getInstance().isCallActive()) {
                handleMissionFailed();
                return;

            }
            if (this instanceof EditUserActivity) {
                handleMissionFailed();
                return;
            }
            if (this instanceof AppfaceAuthResultActivity) {
                handleMissionFailed();
                return;
            }
            if (this instanceof AppfaceAuthActivity) {
                handleMissionFailed();
                return;
            }
            if (this instanceof PayDialogActivity) {
                handleMissionFailed();
                return;
            }
            if (this instanceof PayActivity) {
                handleMissionFailed();
                return;
            }
            if (this instanceof P2PMessageActivity) {
                handleMissionFailed();
                return;
            }
          if (MissionFilterManager.Companion.getInstance().getNeedsRefresh()) {
                handleMissionFailed();
                return;
            }
            boolean isMatchActivity = this instanceof MatchActions;
            if (isMatchActivity) {
                if (((MatchActions) this).isCalling()) {
                    handleMissionFailed();
                    return;
                }
                // Same 3/4 coding as cancelInComingLayout: an AUDIO screen (3) receiving chat_type
                // 4 is rejected.
                int chatType = (((MatchActions) this).getChatType() == AgoraAVChatType.AUDIO) ? 3 : 4;
                if (chatType != chat_type) {
                    handleMissionFailed();
                    return;
                }
            }

            HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
            headers.put("id", miid + "");
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.MISSION_GET), new RequestParams(headers), new JsonResponseHandler(MissionGetResponse.class) {
                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    handleMissionFailed();
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    if (response.getResult() == 1) {
                        // The cast holds because the handler was built with
                        // MissionGetResponse.class. Result values other than 1 lead to no further
                        // action.
                        MissionGetResponse result = (MissionGetResponse) response;
                        if (result.getData() != null) {
                            MissionGetResponse.MissionUserInfo info = result.getData();
                            handleMissionOrMatch(info, miid);
                        } else {
                            handleMissionFailed();
                        }
                    }
                }

                ;

            });
        } else {
            cancelInComingLayout(miid, chat_type);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context call on this activity resolves resources through the locale wrapper.
        super.attachBaseContext(LocaleManager.getInstance().wrapContext(newBase));
    }

    @Override
    public Resources getResources() {
        // Density is restored on each call, before the resources are returned.
        ScreenAdapter.restoreDensity(super.getResources());
        return super.getResources();
    }

    /**
     * Empty hook, called from onCreate and onNewIntent for subclasses to read the launch intent.
     */
    public void handIntent(Intent intent) {
    }

    /**
     * Match screens accept at once. Other screens show the overlay unless the mission switch is
     * off and less than 86400000 ms has passed since the ignore start. For example, an ignore 3
     * hours ago returns silently, while one 25 hours ago turns the switch back on, posts true to
     * the filter LiveData and shows the overlay.
     */
    void handleMissionOrMatch(MissionGetResponse.MissionUserInfo info, int miid) {

        if (this instanceof MatchActions) {
            this.accept(miid, info);


        } else {
            if (!MissionFilterManager.Companion.getInstance().getMissionSwitch()) {
                // one day in milliseconds
                if (!TimeUtil.checkIsTimeOut(MissionFilterManager.Companion.getInstance().getIgnoreStartTimes(), 86400000L)) {
                    return;
                } else {
                    MissionFilterManager.Companion.getInstance().setMissionSwitch(true);
                    MissionFilterManager.Companion.getInstance().getFilterLiveData().setValue(true);
                }
            }
            this.addMissionIncomingLayout(info, miid);
        }
    }

    protected void initImmersionBar() {
        // Dark status-bar icons by default; subclasses such as the call screen override this.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Subclasses return false to skip the portrait lock in doBeforeSetContentView.
     */
    protected boolean isPortrait() {
        return true;
    }

    public boolean isPreView() {
        return false;
    }

    public void loading() {
        this.loading(false);
    }

    /**
     * One flag controls both back-key cancel and cancel on an outside touch; the no-argument form
     * passes false.
     */
    public void loading(boolean cancel) {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new LoadingDialog(this);
        }
        this.mProgressDialog.setCancelable(cancel);
        this.mProgressDialog.setCanceledOnTouchOutside(cancel);
        try {

            this.mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // nonRoot is ignored and true is always passed, so the task moves back even from a
        // non-root activity.
        return super.moveTaskToBack(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    protected void onClickQuit() {
        LoginManager.getInstance().logout();
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate so the window feature and orientation are set first; then the
        // immersion bar is set up and the intent is handled.
        doBeforeSetContentView(bundle);
        super.onCreate(bundle);
        initImmersionBar();
        handIntent(getIntent());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mMissionIncomingView != null) {
            // Any pending mission overlay is cancelled together with the activity.
            this.mMissionIncomingView.cancelMission();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the newest intent, not the launch one.
        setIntent(intent);
        handIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mMissionIncomingView != null) {
            // The overlay's video resumes in onResume and pauses in onStop.
            this.mMissionIncomingView.resumeVideo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.mMissionIncomingView != null) {
            this.mMissionIncomingView.pauseVideo();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies to every launch through this activity, including the StartActivity restart in
        // doBeforeSetContentView.
        ActivityTransition.slideInFromRight(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ActivityTransition.slideInFromRight(this);
    }

}
