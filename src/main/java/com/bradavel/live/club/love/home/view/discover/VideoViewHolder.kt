/*
 * Ties one page of a sliding video list to a VideoBinding. On construction, the holder looks up
 * each child view by resource id and stores it in the binding, then attaches the binding as the
 * item view's tag. Code holding either the holder or only its item view can then reach the views
 * without repeating the lookups, and the class is open so subclasses can add more.
 */
package com.bradavel.live.club.love.home.view.discover

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bradavel.live.R

/**
 * 滑动ViewHolder
 */
open class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Created eagerly, so it is never null here even though the type allows null; the safe call
     * below only follows the declared type.
     */
    val binding: VideoBinding? = VideoBinding()

    init {
        // findViewById returns null for an id the inflated layout lacks, leaving that field null,
        // so callers must null-check each view before use.
        binding?.apply {
            videoView = view.findViewById(R.id.video_view)
            touchView = view.findViewById(R.id.activity_video_touch_view)
            playImg = view.findViewById(R.id.activity_video_trim_player_start)
            coverView = view.findViewById(R.id.host_cover)
            coverViewPla = view.findViewById(R.id.host_cover_pla)
            onlineView = view.findViewById(R.id.lv_online_tag)
            onlineContentView = view.findViewById(R.id.online_status)
            onlineImgView = view.findViewById(R.id.online_img)
            onlineLotView = view.findViewById(R.id.call_status)
            watchNumView = view.findViewById(R.id.wtach_num)
            appfaceView = view.findViewById(R.id.user_appface)
            followView = view.findViewById(R.id.follow_img)
            likeImgView = view.findViewById(R.id.like_img)
            likeNumView = view.findViewById(R.id.like_num)
            likeAnimView = view.findViewById(R.id.like_anim)
            musicView = view.findViewById(R.id.music_note_layout)
            nikeNameView = view.findViewById(R.id.nick_name)
            ageView = view.findViewById(R.id.tv_age)
            areaView = view.findViewById(R.id.iv_flag)
            videoCallView = view.findViewById(R.id.video_call)
            callCoinView = view.findViewById(R.id.call_coin)
            watchLocation = view.findViewById(R.id.watch_location)
            profileSignature = view.findViewById(R.id.user_profile_signature)
            profileSoundtrack = view.findViewById(R.id.user_profile_soundtrack)
            profileComment = view.findViewById(R.id.user_profile_comment)
            profileFlower = view.findViewById(R.id.user_profile_flower)
            profileSoundtrackLayout = view.findViewById(R.id.user_profile_soundtrack_layout)
        }
        // Runs after every lookup, so the tag carries the already-filled binding; the tag and
        // binding refer to one shared instance.
        view.setTag(binding)
    }
}
