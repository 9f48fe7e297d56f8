/*
 * Fetches the logged-in user's room info and copies it into shared login and config state.
 * loadRoomInfo sends an authenticated request and acts only on a response with result 1 and
 * non-null data. Any other result, and any failure, leaves the shared state and roomLiveData
 * untouched. The room is first stored in ClubConfigManager. If its sex differs from UserLoginInfo,
 * the kick-out dialog is shown and handling stops. Otherwise the level, phone binding, appuser and
 * a changed avatar are copied over, and then the room is posted.
 */
package com.bradavel.live.club.love.home.view.my

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.response.BaseResponse
import com.loopj.android.http.RequestParams
import com.bradavel.keep.bean.UserLoginInfo
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse
import com.bradavel.live.club.love.ActivityStack
import com.bradavel.live.club.love.ClubConfigManager
import com.bradavel.live.club.love.auth.session.LoginManager
import com.bradavel.live.club.love.http.api.ApiUrls
import com.bradavel.live.club.love.device.ApiClient
import com.bradavel.live.club.love.util.LoveClubUtils
import com.mt.http.net.JsonResponseHandler
import com.netease.nim.uikit.NIMInitManager
import java.lang.ref.WeakReference

class UserRoomViewModel : ViewModel() {

    /**
     * Receives a room only after every check in loadRoomInfo passes, so observers never see a room
     * that triggered the kick-out dialog.
     */
    val roomLiveData: MutableLiveData<ToUserRoomInfoResponse.ToUserRoom> by lazy { MutableLiveData<ToUserRoomInfoResponse.ToUserRoom>() }

    fun loadRoomInfo() {
        val requestParams = RequestParams(LoveClubUtils.buildAuthHeaders())
        val url = ApiUrls.resolve(ApiUrls.USER_ROOM_INFO)
        ApiClient.sendRequestWithoutInterceptor(url, requestParams, object : JsonResponseHandler<Any?>(ToUserRoomInfoResponse::class.java) {
            override fun onSuccess(baseResponse: BaseResponse) {
                if (baseResponse.result == 1) {
                    // The cast holds because the handler was created with ToUserRoomInfoResponse
                    // as its parse type.
                    val response = baseResponse as ToUserRoomInfoResponse
                    val toUserRoom = response.data
                    if (toUserRoom != null) {
                        run {
                            val configManager = ClubConfigManager.getInstance()
                            configManager!!.setToUserRoom(toUserRoom)
                        }

                        if (toUserRoom != null) {
                            val toastStr = "登录已过期"
                            // a changed gender means the session belongs to another account
                            if (UserLoginInfo.getInstance().sex != toUserRoom.sex) {
                                NIMInitManager.getInstance().showKickOutDialog(toastStr, WeakReference(ActivityStack.getCurrentActivity()))
                                // Returning here skips the field copies and the post, but
                                // ClubConfigManager already holds this room from the step above.
                                return
                            }

                            run { UserLoginInfo.getInstance().user_level = toUserRoom.verifyLevel }
                            run { UserLoginInfo.getInstance().bindphone = toUserRoom.bindphone }
                            run { UserLoginInfo.getInstance().appuser = toUserRoom.appuser }


                            run {
                                val userHeader = toUserRoom.appface
                                // Example: with a stored avatar of a.png and a server value of
                                // b.png, the avatar is updated and saved; if the server value is
                                // empty, a.png is kept and nothing is saved, because an empty
                                // avatar never overwrites the stored one.
                                if (userHeader != UserLoginInfo.getInstance().appface) {
                                    if (!TextUtils.isEmpty(toUserRoom.appface)) {
                                        run { UserLoginInfo.getInstance().appface = toUserRoom.appface }
                                        // Saves the login info, including the avatar set above.
                                        // This is reached only when the avatar changes.
                                        LoginManager.getInstance().save()

                                    }
                                }
                            }
                            // postValue can be called from any thread; observers get the value on
                            // the main thread, and if several posts come quickly, only the last
                            // one is delivered.
                            roomLiveData.postValue(toUserRoom)
                        }
                    }

                }
            }

            override fun onFailure(error: Throwable) {


            }
        })
    }
}
