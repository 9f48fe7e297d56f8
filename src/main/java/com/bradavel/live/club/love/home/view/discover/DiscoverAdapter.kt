/*
 * Shows a vertical list of user profile rows in a RecyclerView and plays the video of one row at a
 * time through a single KSYMediaPlayer. setData and appendData fill items and fire the empty or
 * has-data callbacks, and onBindViewHolder fills each row's VideoBinding with text, images and
 * click handlers. Playback is tied to videoBinding: playVideoAt releases the old player, builds a
 * new one for the URL stored on that binding, and either playVideoAt or the row's TextureView
 * listener hands the Surface to the player. Follow, like, unlike, comment and flower-gift taps
 * send requests through ApiClient and update the item and row when they succeed.
 */
package com.bradavel.live.club.love.home.view.discover

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYMediaPlayer
import com.loopj.android.http.RequestParams
import com.luck.picture.lib.tools.DoubleUtils
import com.bradavel.keep.bean.UserLoginInfo
import com.bradavel.keep.bean.http.MatchVShowResponse.VSHowUserInfo
import com.bradavel.keep.bean.http.dynamic.DynamicDetailResponse
import com.bradavel.live.R
import com.bradavel.live.club.love.ActivityStack
import com.bradavel.live.club.love.ClubConfigManager
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType
import com.bradavel.live.club.love.comment.DynamicCommentDialog
import com.bradavel.live.club.love.config2.ParamKeys
import com.bradavel.live.club.love.home.view.design.musicnote.MusicalNoteLayout
import com.bradavel.live.club.love.http.api.ApiUrls
import com.bradavel.live.club.love.device.ApiClient
import com.bradavel.live.club.love.navigation.Navigator
import com.bradavel.live.club.love.room.view.gift.GiftFlowerTipsDialog
import com.bradavel.live.club.love.util.ImageLoader
import com.bradavel.live.club.love.util.LoveClubUtils
import com.bradavel.live.club.love.util.ScreenSize
import com.bradavel.live.club.love.cache.AppContext
import com.bradavel.live.club.love.util.stats.StatisticsUtil
import com.mt.http.net.JsonResponseHandler
import com.netease.nim.uikit.bean.IMSendGiftNewResponse
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nim.uikit.impl.cache.GiftCache
import app.log.Logger
import app.net.response.BaseResponse
import app.rpc.records.AppConstants2

/**
 * Holds at most one mediaPlayer at a time, and all rows share it. Only the row held in
 * videoBinding gets its surface attached, and only that row's covers are hidden when rendering
 * starts.
 */
class DiscoverAdapter : RecyclerView.Adapter<VideoViewHolder>() {

    /**
     * Called with the item's uid, appface and position when the avatar or nickname is tapped.
     * jumpCallBack is lateinit, so it must be assigned before any such tap, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    interface JumpCallBack {
        fun onUserClick(userId: Int?, url: String?, position: Int)
    }

    /**
     * Receives the svgaUrl from a successful gift response. giftCallBack is lateinit and must be
     * assigned before a gift request can succeed.
     */
    interface GiftCallBack {
        fun onSvgaUrl(svgaUrl: String?)
    }

    /**
     * Passed to the player builder and to the dialogs. While it is null, requestDynamicDetail
     * shows no dialog even when the request succeeds.
     */
    var context: Context? = null

    /**
     * Backing list whose index is the adapter position. setData replaces it and appendData extends
     * it.
     */
    val items: MutableList<VSHowUserInfo> = mutableListOf()

    /**
     * Read-only view of mediaPlayer for the listeners and the touch handler. It is null from
     * releasePlayer until initPlayer runs again.
     */
    val player: KSYMediaPlayer?
        get() = mediaPlayer

    /**
     * setData reads this field and autoplays only while it is 0. The shown code does not assign
     * it; the texture listener only logs it.
     */
    var currentItem: Int = 0
    /**
     * The two callbacks fire from setData, appendData and every getItemCount call, so they can
     * fire many times per layout pass.
     */
    var emptyCallBack: (() -> Unit)? = null
    var hasDataCallBack: (() -> Unit)? = null

    lateinit var jumpCallBack: JumpCallBack
    lateinit var giftCallBack: GiftCallBack

    /**
     * The comment dialog shown most recently. If it is still showing, it is dismissed when a new
     * detail request starts.
     */
    var detailDialog: DynamicCommentDialog? = null

    /**
     * Gates the start in resumeVideo. While it is false, resumeVideo only restores the views and
     * does not restart playback.
     */
    var autoPlayEnabled = false

    lateinit var emptyView: View

    /**
     * Set by playVideoAt before the range check, so it can hold a position with no item behind it.
     * It is -1 until the first call.
     */
    var currentIndex = -1
        private set

    /**
     * Main-looper handler used by applyLikeLocally to delay the like animation and clear any
     * pending one.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var mediaPlayer: KSYMediaPlayer? = null



    /**
     * Picks a scaling mode from the video's aspect ratio against the screen height minus the
     * status bar, then starts playback. Width or height of 0 falls back to mode 2.
     */
    private val preparedListener = IMediaPlayer.OnPreparedListener { mp: IMediaPlayer? ->
        val currentPlayer = player
        if (currentPlayer != null) {
            val width = currentPlayer.videoWidth
            val height = currentPlayer.videoHeight
            Logger.debugWithTag(TAG, "$width / $height")
            if (width > 0 && height > 0) {
                // Example: a 1920x1080 video gives 1.78. On a 1080-wide screen that is 2340 tall
                // with an 80-pixel status bar, the screen ratio is 1080/2260, about 0.48. Since
                // 1.78 > 0.48, mode 1 is chosen; a 720x1280 video gives 0.56, which still exceeds
                // 0.48, so mode 1 again.
                if (width.toFloat() / height > ScreenSize.width / (ScreenSize.height - ScreenUtil.getStatusBarHeight(AppContext.getContext()))) {
                    player?.setVideoScalingMode(1)
                } else {
                    player?.setVideoScalingMode(2)
                }
            } else {
                player?.setVideoScalingMode(2)
            }
            player?.start()
        }
    }

    /**
     * Reloads the same playUrl from videoBinding on the existing player instead of building a new
     * one.
     */
    private val completionListener = IMediaPlayer.OnCompletionListener {
        reloadVideo()
    }

    /**
     * Logs the error codes and retries by reloading videoBinding's playUrl. It returns false in
     * every case.
     */
    private val errorListener = IMediaPlayer.OnErrorListener { iMediaPlayer, what, extra ->
        Logger.errorWithTag(TAG, "OnErrorListener, Error:$what,extra:$extra")
        reloadVideo()
        return@OnErrorListener false
    }

    /**
     * Only code 3 changes the UI. The other listed codes just log, and every branch returns false.
     */
    private val infoListener =
            IMediaPlayer.OnInfoListener { mediaPlayer, what, extra ->
                when (what) {
                    50001 -> {
                        Logger.infoWithTag(TAG, "Succeed to reload video.")
                        return@OnInfoListener false
                    }
                    10002 ->
                        Logger.infoWithTag(TAG, "声音开始播放")
                    // When rendering begins, the placeholder, the cover image and the play icon
                    // are hidden so the TextureView underneath shows the video.
                    3 -> {
                        Logger.infoWithTag(TAG, "视频开始渲染")
                        videoBinding?.coverViewPla?.visibility = View.GONE
                        videoBinding?.coverView?.visibility = View.GONE
                        videoBinding?.playImg?.visibility = View.GONE
                    }
                    701 ->
                        Logger.infoWithTag(TAG, "Buffering Start.")
                    702 ->
                        Logger.infoWithTag(TAG, "Buffering End.")
                }
                return@OnInfoListener false
            }


    /**
     * Binding of the row being played. playVideoAt stores playUrl on it and reads its surface, the
     * texture listener compares its position, and the listeners change its views.
     */
    var videoBinding: VideoBinding? = null


    /**
     * Replaces the whole list and refreshes every row. With empty data, emptyCallBack fires; then,
     * if videoBinding is set and currentItem is 0, playVideoAt(0) releases the player and returns,
     * because getOrNull finds no item.
     */
    fun setData(data: List<VSHowUserInfo>) {
        if (items.size != 0) {
            items.clear()
        }
        items.addAll(data)
        if (items.isNotEmpty()) {
            hasDataCallBack?.invoke()
        } else {
            emptyCallBack?.invoke()
        }
        notifyDataSetChanged()
        if (videoBinding != null) {
            if (currentItem == 0) {
                playVideoAt(currentItem)
            }
        }
    }

    /**
     * Every row uses the same layout, so there is a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_profile_fragment, parent, false)
        return VideoViewHolder(view)

    }

    /**
     * Rows whose holder has no binding are left unbound. The position is stored on the binding
     * before setContentInfo so the texture listener and logs can compare it with
     * videoBinding.position.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val binding = holder.binding
        if (binding != null) {
            binding.position = position
            setContentInfo(binding, items[position], position)
        }
    }

    /**
     * The touch handler passes true after pausing and false just before starting.
     */
    fun onPlaybackToggled(isPlaying: Boolean) {

    }

    /**
     * Does nothing while mediaPlayer is null.
     */
    private fun reloadVideo() {
        mediaPlayer?.reload(videoBinding?.playUrl, false)
    }

    /**
     * Pauses only a player that is actually playing, but always shows the play icon.
     */
    fun pauseVideo() {
        Logger.debugWithTag(TAG, "videoPlayPause")
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
        videoBinding?.playImg?.visibility = View.VISIBLE
    }

    /**
     * Restores the row's views and the texture, then restarts a paused player only when
     * autoPlayEnabled is true.
     */
    fun resumeVideo() {
        Logger.debugWithTag(TAG, "videoPlayResume")
        videoBinding?.playImg?.visibility = View.GONE
        videoBinding?.coverView?.visibility = View.GONE
        if (videoBinding?.videoView != null) {
            val textureView = videoBinding?.videoView
            textureView!!.visibility = View.VISIBLE
            // Reattaches the texture saved by onSurfaceTextureAvailable when the view has none.
            // onSurfaceTextureDestroyed nulls that saved value, so after a destroy nothing is
            // reattached here.
            if (!textureView.isAvailable) {
                if (videoBinding?.surfaceTexture != null) {
                    textureView.setSurfaceTexture(videoBinding?.surfaceTexture!!)
                }
            }
        }
        if (videoBinding?.videoView != null && autoPlayEnabled) {
            if (mediaPlayer != null && !mediaPlayer!!.isPlaying) {
                mediaPlayer!!.start()
            }
        }
    }


    /**
     * Besides returning the size, this fires emptyCallBack or hasDataCallBack each time
     * RecyclerView asks for the count.
     */
    override fun getItemCount(): Int {
        if (items.size == 0) {
            emptyCallBack?.invoke()
        } else {
            hasDataCallBack?.invoke()
        }
        return items.size
    }

    /**
     * Binds one item to a row: text, images, online badge, like and follow state, and click
     * handlers. The lambdas capture this binding, info and position, so a recycled row's handlers
     * are replaced on every bind.
     */
    private fun setContentInfo(binding: VideoBinding, info: VSHowUserInfo, position: Int) {
        Logger.debugWithTag(TAG, "setContentInfo / $position")
        val mAgeTV = binding?.ageView
        mAgeTV?.text = info.age.toString()
        ImageLoader.load(binding?.areaView, info.flag)
        ImageLoader.load(binding?.appfaceView, info.appface)
        binding?.nikeNameView?.text = info.nickname
        // A fresh listener is set on each bind so the surface bookkeeping always refers to the
        // current binding and position.
        binding?.videoView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            // Releases the row's Surface and clears its stored texture so the next
            // onSurfaceTextureAvailable builds a new Surface. Returning true lets the TextureView
            // release the SurfaceTexture itself. The cover and play icon are shown again.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                Logger.debugWithTag(TAG, "onSurfaceTextureDestroyed / ${binding?.position} / 当前的item $currentItem / 被回收的hodler ${videoBinding?.position}")
                binding?.surfaceTexture = null
                if (binding?.surface != null) {
                    binding?.surface!!.release()
                    binding?.surface = null
                }
                binding?.coverView?.visibility = View.VISIBLE
                binding?.playImg?.visibility = View.VISIBLE
                return true
            }

            // Wraps the new texture in a Surface only once per binding. It is handed to the player
            // only if this row is the one playing. For example, row 3 becoming available while
            // videoBinding.position is 2 just keeps the Surface on its binding for a later
            // playVideoAt.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                Logger.debugWithTag(TAG, "onSurfaceTextureAvailable /  ${binding?.position}")
                binding?.surfaceTexture = surface
                if (binding?.surface == null) {
                    binding?.surface = Surface(binding?.surfaceTexture)
                    if (player!=null) {
                        if (position == videoBinding?.position) {
                            player?.setSurface(binding?.surface)
                        }
                    }
                }
            }
        }
        val img = binding?.coverView
        if (img != null) {
            binding?.coverViewPla?.visibility = View.VISIBLE
            // Loads the cover image with a placeholder while coverViewPla stays visible. The
            // listener resizes the view and hides coverViewPla once the image is ready.
            Glide.with(AppContext.getContext()).load(info.homepage_post).apply(RequestOptions().placeholder(R.drawable.video_cover_plear_bg).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).listener(object : RequestListener<Drawable> {

                // Returning false lets Glide handle the failure as usual. coverViewPla stays
                // visible because only onResourceReady hides it.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                // Sets the view height so the image keeps its aspect ratio across the padded
                // width. Example: a 1080-pixel content width and a 720x1280 image give a scale of
                // 1.5 and a height of 1920 plus padding. Returning false lets Glide still put the
                // drawable into img.
                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    if (img.scaleType != ImageView.ScaleType.FIT_XY) {
                        img.scaleType = ImageView.ScaleType.FIT_XY
                    }
                    val params: ViewGroup.LayoutParams = img.layoutParams
                    val vw: Int = img.width - img.paddingLeft - img.paddingRight
                    val scale = 1f * vw / resource!!.intrinsicWidth
                    val vh = Math.round(resource.intrinsicHeight * scale) + img.paddingTop + img.paddingBottom
                    params.height = vh
                    img.layoutParams = params
                    binding?.coverViewPla?.visibility = View.GONE
                    return false
                }
            }).into(img)
        }

        binding?.callCoinView?.text = info.video_price

        // setOnClickListener keeps only the last listener, so the handler set further down
        // replaces this one.
        binding?.videoCallView?.setOnClickListener(View.OnClickListener {

        })
        // Ignores fast repeat taps and items already followed, which keeps duplicate follow
        // requests from being sent.
        binding?.followView?.setOnClickListener(View.OnClickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@OnClickListener
            }
            if (info?.folowe == 1) {
                return@OnClickListener
            }
            requestFollow(binding, info)
        })
        binding?.appfaceView?.setOnClickListener(View.OnClickListener {
            jumpCallBack.onUserClick(info?.uid, info?.appface, position)
        })
        binding?.nikeNameView?.setOnClickListener(View.OnClickListener {
            jumpCallBack.onUserClick(info?.uid, info?.appface, position)
        })

        // Toggles the shared player from any row's touch area. The play icon and cover shown are
        // those of this row's binding.
        binding?.touchView?.setOnClickListener(View.OnClickListener {
            if (player == null) return@OnClickListener
            if (player!!.isPlaying) {
                player!!.pause()
                binding?.playImg?.visibility = View.VISIBLE
                onPlaybackToggled(true)
            } else {
                onPlaybackToggled(false)
                player!!.start()
                binding?.playImg?.visibility = View.GONE
                binding?.coverView?.visibility = View.GONE
            }
        })

        // Offline hides the badge. Online with realtime 1 uses the call style and plays the
        // animation. Any other online state uses the plain style and cancels an animation possibly
        // left running by an earlier bind of this recycled row.
        when {
            info?.online != 1 -> binding?.onlineView?.visibility = View.INVISIBLE
            info.realtime == 1 -> {
                binding?.onlineView?.visibility = View.VISIBLE
                binding?.onlineView?.setBackgroundResource(R.drawable.shape_online_call)
                binding?.onlineContentView?.text = LoveClubUtils.getString3(R.string.live_online_status2)
                binding?.onlineImgView?.visibility = View.INVISIBLE
                binding?.onlineLotView?.visibility = View.VISIBLE
                binding?.onlineLotView?.playAnimation()
            }
            else -> {
                binding?.onlineView?.visibility = View.VISIBLE
                binding?.onlineView?.setBackgroundResource(R.drawable.shape_online)
                binding?.onlineContentView?.text = LoveClubUtils.getString3(R.string.live_online_status1)
                binding?.onlineImgView?.visibility = View.VISIBLE
                binding?.onlineLotView?.visibility = View.INVISIBLE
                if (binding?.onlineLotView?.isAnimating == true) {
                    binding?.onlineLotView?.cancelAnimation()
                }
            }
        }
        // Checks whether a video call to info.uid is possible, using the activity currently on
        // top.
        binding?.videoCallView?.setOnClickListener(View.OnClickListener {
            AgoraAVChatManager.getInstance().checkCallAvailable(ActivityStack.getCurrentActivity(), info.uid.toString(), AgoraAVChatType.VIDEO, null)
        })
        binding?.likeNumView?.text = info.follow_num.toString()
        binding?.watchNumView?.text = info.watchNum
        // Tapping your own post shows a toast. When zanflg is 1 the tap unlikes; otherwise the tap
        // updates the view locally first and then sends the like request.
        binding?.likeImgView?.setOnClickListener(View.OnClickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@OnClickListener
            }
            if (UserLoginInfo.getInstance().isSelf(info.uid)) {
                LoveClubUtils.showToastRes(R.string.does_not_support_likes)
                return@OnClickListener
            }
            if (info.zanflg == 1) {
                requestUnlike(binding, info)
            } else {
                applyLikeLocally(binding, info)
                requestLike(binding, info)
            }
        })
        // The icon follows zanflg at bind time, so a rebound row shows the state last stored on
        // the item.
        if (info.zanflg == 1) {
            binding?.likeImgView?.setImageResource(R.drawable.icon_discover_like_sel)
        } else {
            binding?.likeImgView?.setImageResource(R.drawable.icon_discover_like_nor)
        }


        // folowe is set to 1 by requestFollow on success, so a rebind keeps the button hidden.
        if (info.folowe == 1) {
            binding?.followView?.visibility = View.GONE
        } else {
            binding?.followView?.visibility = View.VISIBLE
        }

        var music: MusicalNoteLayout? = binding?.musicView
        music?.setImggeUrl(info.appface)
        // Only null hides these views; an empty string still shows an empty view.
        if (info.location == null) {
            binding?.watchLocation?.visibility = View.GONE
        } else {
            binding?.watchLocation?.visibility = View.VISIBLE
            binding?.watchLocation?.text = info.location
        }

        if (info.intro == null) {
            binding?.profileSignature?.visibility = View.GONE
        } else {
            binding?.profileSignature?.visibility = View.VISIBLE
            binding?.profileSignature?.text = info.intro

        }

        if (info.video_des == null) {
            binding?.profileSoundtrackLayout?.visibility = View.GONE
        } else {
            binding?.profileSoundtrackLayout?.visibility = View.VISIBLE
            binding?.profileSoundtrack?.setText(info.video_des, true)//设置跑马灯
        }

        // Commenting on your own post is refused; otherwise the detail is fetched and shown in a
        // dialog.
        binding?.profileComment?.setOnClickListener(View.OnClickListener {
            if (UserLoginInfo.getInstance().isSelf(info.uid)) {
                LoveClubUtils.showToastRes(R.string.do_not_support_commenting_to_yourself)
                return@OnClickListener
            }
            requestDynamicDetail(info)
        })

        binding?.profileFlower?.setOnClickListener(View.OnClickListener {
            sendFlowerGift(info)
        })
    }


    /**
     * Sends nothing when dynamic_id is null. On success with data and a non-null context, it shows
     * a new comment dialog and remembers it. With no data, it shows the server message if one is
     * present.
     */
    private fun requestDynamicDetail(info: VSHowUserInfo?) {
        val params = LoveClubUtils.buildAuthHeaders()
        if (info?.dynamic_id != null) {
            params["dynamic_id"] = info.dynamic_id
            params["source"] = "1"

            if (detailDialog != null && detailDialog!!.isShowing) {
                detailDialog!!.dismiss()
            }
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.DYNAMIC_DETAIL), RequestParams(params), object : JsonResponseHandler<DynamicDetailResponse>(DynamicDetailResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    LoveClubUtils.showToastText(context?.getString(R.string.fail_to_net))
                }

                override fun onSuccess(result: BaseResponse) {
                    result as DynamicDetailResponse
                    val dynamic = result.data
                    if (dynamic != null) {
                        if (context != null) {
                            val dialog = DynamicCommentDialog(context!!)
                            dialog.bind(dynamic, "1")
                            dialog.show()
                            detailDialog = dialog
                        }
                    } else if (result.msg != null) {
                        LoveClubUtils.showToastText(result.msg)
                    }
                }
            })
        }
    }

    /**
     * Marks the item followed and hides the button only when result is 1; any other result shows
     * the server message.
     */
    private fun requestFollow(binding: VideoBinding?, info: VSHowUserInfo?) {
        val params = LoveClubUtils.buildAuthHeaders()
        params[ParamKeys.USER_ID] = info?.uid.toString()

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.FOLLOW), RequestParams(params), object : JsonResponseHandler<BaseResponse>(BaseResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                LoveClubUtils.showToastRes(R.string.fail_to_net)
            }

            override fun onSuccess(result: BaseResponse) {
                when {
                    result.result == 1 -> {
                        info?.folowe = 1
                        binding?.followView?.visibility = View.GONE
                        LoveClubUtils.showToastRes(R.string.attention_success_tips)
                    }
                    else -> LoveClubUtils.showToastText(result.msg)
                }
            }

        })
    }

    /**
     * Only zanflg is changed on success, because applyLikeLocally has already updated the icon and
     * the count.
     */
    private fun requestLike(binding: VideoBinding?, info: VSHowUserInfo) {
        val params = LoveClubUtils.buildAuthHeaders()
        params["dynamic_id"] = info.dynamic_id
        params["type"] = "2"
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.LIKE), RequestParams(params), object : JsonResponseHandler<BaseResponse>(BaseResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                LoveClubUtils.showToastRes(R.string.fail_to_net)
            }

            override fun onSuccess(result: BaseResponse) {
                info.zanflg = 1
            }
        })
    }

    /**
     * removeCallbacksAndMessages(null) drops any like still pending, so rapid taps apply only the
     * last one, 300 ms later. Example: a follow_num of 12 becomes 13 and the new value is shown
     * with the selected icon and the scale animation.
     */
    fun applyLikeLocally(binding: VideoBinding, info: VSHowUserInfo) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            binding.likeAnimView?.setCheckedWithoutAnimator(false)
            binding.likeImgView?.setImageResource(R.drawable.icon_discover_like_sel)
            playScaleAnimation(binding.likeImgView)
            info.follow_num = info.follow_num + 1
            binding.likeNumView?.text = info.follow_num.toString()
            binding.likeAnimView?.toggle()
        }, 300)
    }

    /**
     * Grows the view from zero to full size on both axes with the animator's default duration.
     */
    private fun playScaleAnimation(view: ImageView?) {
        val animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f))
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * Any success response decrements the count, resets the icon and clears zanflg. Example: 13
     * becomes 12.
     */
    private fun requestUnlike(binding: VideoBinding?, info: VSHowUserInfo) {
        val params = LoveClubUtils.buildAuthHeaders()
        params["dynamic_id"] = info.dynamic_id
        params["type"] = "2"
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.UNLIKE), RequestParams(params), object : JsonResponseHandler<BaseResponse>(BaseResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                LoveClubUtils.showToastRes(R.string.fail_to_net)
            }

            override fun onSuccess(result: BaseResponse) {
                info.follow_num -= 1
                binding?.likeNumView?.text = info.follow_num.toString()
                binding?.likeImgView?.setImageResource(R.drawable.icon_discover_like_nor)
                info.zanflg = 0
            }
        })
    }

    /**
     * While the setting is true, which is its default, a tips dialog asks first, and confirming
     * turns the setting off before sending. Later taps send one flower directly. Nothing is sent
     * while GiftCache has no flower.
     */
    private fun sendFlowerGift(info: VSHowUserInfo) {
        val configManager = ClubConfigManager.getInstance()
        if (configManager.fileSettings.getBoolean("IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS", true)) {
            if (GiftCache.getInstance().flower != null) {
                GiftFlowerTipsDialog(context, GiftCache.getInstance().flower.getName(), 1, 1, info.sex,
                        object : GiftFlowerTipsDialog.GiftPanelListener {
                            override fun onConfirm() {
                                val configManager = ClubConfigManager.getInstance()
                                configManager.fileSettings.putBoolean("IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS", false)
                                requestSendGift(info, GiftCache.getInstance().flower.giftid, 1, GiftCache.getInstance().flower.getName(), false)
                            }
                        }).show()
            }
        } else {
            if (GiftCache.getInstance().flower != null) {
                requestSendGift(info, GiftCache.getInstance().flower.giftid, 1, GiftCache.getInstance().flower.getName(), false)
            }
        }
    }

    /**
     * Sends num gifts of giftId to the item's dynamic. A result of 1 records statistics and passes
     * the response's svgaUrl to giftCallBack, -5 opens the pay dialog, and anything else shows the
     * server message.
     */
    private fun requestSendGift(info: VSHowUserInfo, giftId: String?, num: Int, giftName: String?, fromBag: Boolean) {
        val params = LoveClubUtils.buildAuthHeaders()
        params["dynamic_id"] = info.getDynamic_id()
        params["giftid"] = giftId
        params["source"] = "1"
        params["giftnum"] = "" + num
        if (fromBag) {
            params["from"] = "bag"
        }
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.SEND_GIFT), RequestParams(params), object : JsonResponseHandler<IMSendGiftNewResponse>(IMSendGiftNewResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net))
            }

            override fun onSuccess(result: BaseResponse) {
                when {
                    result.result == 1 -> {
                        result as IMSendGiftNewResponse
                        StatisticsUtil.trackAction(5)
                        StatisticsUtil.trackEvent(AppConstants2.GIFT_SEND_KEY, "" + UserLoginInfo.getInstance().sex.toString())
                        giftCallBack.onSvgaUrl(result.getData().svgaUrl)
                    }
                    result.result == -5 -> Navigator.openPayDialog()
                    else -> LoveClubUtils.showToastText(result.msg)
                }
            }
        })
    }

    /**
     * Stops and releases the player and resets videoBinding's icons. mediaPlayer is nulled even
     * when it was already null, so initPlayer will always build a new one afterwards.
     */
    private fun releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            videoBinding?.playImg?.visibility = View.GONE
            videoBinding?.coverView?.visibility = View.VISIBLE
        }
        mediaPlayer = null
    }

    /**
     * Builds the player only when none exists and attaches all four listeners before playVideoAt
     * sets the data source, so prepare, info and error events are caught from the start.
     */
    private fun initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = KSYMediaPlayer.Builder(context).build()
            mediaPlayer?.setLooping(true)
            mediaPlayer?.setOnCompletionListener(completionListener)
            mediaPlayer?.setOnPreparedListener(preparedListener)
            mediaPlayer?.setOnInfoListener(infoListener)
            mediaPlayer?.setOnErrorListener(errorListener)
            mediaPlayer?.setScreenOnWhilePlaying(true)
            mediaPlayer?.setTimeout(5, 30)
            mediaPlayer?.setBufferTimeMax(6000.0f)
            mediaPlayer?.setBufferSize(10000)
            mediaPlayer?.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE)
        }
    }


    /**
     * Order matters: the URL is stored on the binding before initPlayer so reloads use it, and the
     * surface is attached only if the texture already exists; otherwise onSurfaceTextureAvailable
     * attaches it later. A position outside items, as on an empty list, only stops the video.
     */
    fun playVideoAt(position: Int) {
        releasePlayer()
        currentIndex = position
        val bean = items.getOrNull(position) ?: return
        videoBinding?.playUrl = bean.homepage_video
        initPlayer()
        mediaPlayer?.setDataSource(videoBinding?.playUrl)
        mediaPlayer?.prepareAsync()
        val surface: Surface? = videoBinding?.surface
        if (surface != null) {
            mediaPlayer?.setSurface(surface)
        }
    }

    /**
     * New rows are inserted at the old size. Example: 10 items plus 5 new gives an insert at 10
     * with count 5. When the list was empty before, compatibilityDataSizeChanged refreshes
     * everything instead.
     */
    fun appendData(newData: List<VSHowUserInfo>) {
        items.addAll(newData)
        val last = items.size
        hasDataCallBack?.invoke()
        notifyItemRangeInserted(last - newData.size, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    // When the appended items are the whole list, refresh everything
    private fun compatibilityDataSizeChanged(size: Int) {
        if (items.size == size) {
            notifyDataSetChanged()
        }
    }

    /**
     * Tag used for every log line from this adapter.
     */
    companion object {
        private const val TAG = "HomeDiscoverFragment"
    }
}
