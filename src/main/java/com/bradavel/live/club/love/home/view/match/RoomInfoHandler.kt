/*
 * A JSON response handler that copies the room data of a successful answer into ClubConfigManager
 * and ignores everything else.
 */
package com.bradavel.live.club.love.home.view.match

import app.net.response.BaseResponse
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse
import com.bradavel.live.club.love.ClubConfigManager
import com.mt.http.net.JsonResponseHandler

/**
 * Keeps the signed-in user's room info that the server sends back, for the screens that read it
 * from ClubConfigManager; a failed answer keeps the one cached before.
 */
class RoomInfoHandler(cls: Class<*>) : JsonResponseHandler<Any?>(cls) {

    override fun onSuccess(response: BaseResponse) {
        if (response.result == 1) {
            // The cast needs the handler to have been built with a class that yields a
            // ToUserRoomInfoResponse.
            val data = (response as ToUserRoomInfoResponse).data
            if (data != null) {
                ClubConfigManager.getInstance().setToUserRoom(data)
            }
        }
    }

    override fun onFailure(error: Throwable) {
    }
}
