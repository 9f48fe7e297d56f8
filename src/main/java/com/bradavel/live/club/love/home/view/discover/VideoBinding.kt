/*
 * Groups the views of one full-screen video item with the state that item needs for playback: its
 * list position, the SurfaceTexture and Surface that carry frames into the TextureView, and the
 * URL to play. Every property is a nullable or defaulted var, so an empty instance can be created
 * first and filled in later, as VideoViewHolder does by looking each view up by id.
 */
package com.bradavel.live.club.love.home.view.discover

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.bradavel.live.club.love.base.ui.view.LikeView
import com.bradavel.live.club.love.home.view.design.musicnote.MusicalNoteLayout
import com.bradavel.live.club.love.home.view.design.musicnote.SimpleMarqueeView
import com.netease.nim.uikit.common.ui.imageview.CircleImageView

/**
 * As a data class, its equals, hashCode and toString are built from all properties. Because they
 * are mutable vars, the hash changes whenever a view, the surface or playUrl is reassigned, so an
 * instance stored as a hash key cannot be found again after it is filled in. playUrl starts as an
 * empty string rather than null.
 */
data class VideoBinding(
    // 视频播放View
    var videoView: TextureView? = null,
    var touchView: View? = null,
    var playImg: ImageView? = null,
    // 封面、默认图
    var coverView: SimpleDraweeView? = null,
    var coverViewPla: ImageView? = null,
    // 在线状态
    var onlineView: ConstraintLayout? = null,
    var onlineContentView: TextView? = null,
    var onlineImgView: ImageView? = null,
    var onlineLotView: LottieAnimationView? = null,
    // 观看人数
    var watchNumView: TextView? = null,
    // 用户头像
    var appfaceView: CircleImageView? = null,
    // 关注
    var followView: ImageView? = null,
    // 点赞
    var likeImgView: ImageView? = null,
    var likeNumView: TextView? = null,
    var likeAnimView: LikeView? = null,
    // 音符
    var musicView: MusicalNoteLayout? = null,
    // 昵称
    var nikeNameView: TextView? = null,
    // 年龄
    var ageView: TextView? = null,
    // 区域
    var areaView: SimpleDraweeView? = null,
    // 底部视频通话
    var videoCallView: ConstraintLayout? = null,
    var callCoinView: TextView? = null,
    // 城市
    var watchLocation: TextView? = null,
    // 签名
    var profileSignature: TextView? = null,
    // 背景音频
    var profileSoundtrack: SimpleMarqueeView? = null,
    var profileSoundtrackLayout: LinearLayout? = null,
    // 热评论
    var profileComment: LinearLayout? = null,
    // 热礼物
    var profileFlower: LinearLayout? = null,
    // 当前的位置
    var position: Int = 0,
    // 视频渲染
    var surfaceTexture: SurfaceTexture? = null,
    var surface: Surface? = null,
    var playUrl: String? = "",
)
