/*
 * Sends a single type 1 match request for users whose sex value is 1 and ignores the server's
 * answer; it does not reschedule itself.
 */
package com.bradavel.live.task;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.HashMap;

/**
 * 新用户导航消息的通道接口
 */
public class CallTimeTask implements ScheduledTask {

    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public long getDelay() {
        // WorkReceiver posts this task through postTaskDelayed with its own delay, so this value
        // applies only if the task is posted with postTask, where it runs at once.
        return 0;
    }

    @Override
    public boolean run() {
        if (UserLoginInfo.getInstance().getSex() == 1) {

            HashMap<String, String> headParams = LoveClubUtils.buildAuthHeaders();
            // Type 1 separates this request from AvMatchTask's type 0 on the same match endpoint.
            headParams.put("type", "1");

            RequestParams params = new RequestParams(headParams);
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.PATH_MATCH),params,
                    new JsonResponseHandler(BaseResponse.class) {
                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                        }

                        @Override
                        public void onSuccess(BaseResponse msg) {
                            int result = msg.getResult();

                        }
                    });
        }
        return true;
    }
}
