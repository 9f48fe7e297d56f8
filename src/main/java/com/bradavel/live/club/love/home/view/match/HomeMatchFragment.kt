/*
 * Hosts the match tab: a top bar with avatar, coin, history and filter entries, two switch buttons
 * for video and voice matching, and a content area that holds one child fragment per match type.
 * onCreateView inflates the binding and requests room info, then onViewCreated adds the video
 * child, sets up the avatar preview lists and click handlers, and loads mission data that fills
 * online counts, preview faces and the shared filter options. A switch tap runs switchMatchType,
 * which records matchType, animates the two buttons, shows or hides the children and then calls
 * onChildShown. The visibility callbacks read matchType to decide which child is told it is shown
 * or hidden, and loadFailed makes the next switch retry the mission request.
 */
package com.bradavel.live.club.love.home.view.match

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.response.BaseResponse
import app.ui.binding.HomeMatchBinding
import com.gyf.immersionbar.ImmersionBar
import com.loopj.android.http.RequestParams
import com.bradavel.keep.bean.UserLoginInfo
import com.bradavel.keep.bean.http.MissionResponse
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse
import com.bradavel.live.R
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType
import com.bradavel.live.club.love.http.api.ApiUrls
import com.bradavel.live.club.love.device.ApiClient
import com.bradavel.live.club.love.navigation.ActivityTransition
import com.bradavel.live.club.love.config2.ParamKeys
import com.bradavel.live.club.love.home.adapter.TabAppfaceAdapter
import com.bradavel.live.club.love.home.view.BaseLazyFragment
import com.bradavel.live.club.love.home.view.match.bottomshet.MatchFilterBottomDialogActivity
import com.bradavel.live.club.love.home.view.match.bottomshet.dialog.MatchFilterTipsDialog
import com.bradavel.live.club.love.home.view.match.filter.MissionFilterManager
import com.bradavel.live.club.love.home.view.my.MyCenterActivity
import com.bradavel.live.club.love.mission.activity.MissionLogsActivity
import com.bradavel.live.club.love.pay.activity.PayActivity
import com.bradavel.live.club.love.util.ImageLoader
import com.bradavel.live.club.love.util.LoveClubUtils
import com.mt.http.net.JsonResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil

/**
 * 轻聊页面 fragment
 */
class HomeMatchFragment : BaseLazyFragment() {

    /**
     * 视频匹配fragment
     */
    private val videoFragment : MatchVideoFragment by lazy {
        // Created on first access; setupViews adds it to the content container once, and later
        // code reuses the same instance.
        MatchVideoFragment()}
    /**
     * 语音匹配fragment
     */
    private val voiceFragment : MatchAudioFragment by lazy {
        // Created on first access but added to the container only on the first switch to AUDIO in
        // switchMatchType.
        MatchAudioFragment()}
    /**
     * fragment 操作对象
     */
    private lateinit var fragmentTransaction : FragmentTransaction
    /**
     * 在线总数语音匹配
     */
    private var tipsVoice : String?= null
    /**
     * 在线总数视频匹配
     */
    private var tipsVideo : String?= null
    /**
     * 是否加载失败 默认没有失败
     */
    private var loadFailed = false

    /**
     * Only ever cleared, in clearViewCache; nothing in this class adds entries.
     */
    private var _findViewCache2: HashMap<Any, Any>? = null
    /**
     * 页面布局绑定，onDestroyView 时置空
     */
    private var binding : HomeMatchBinding? = null

    /**
     * 语音匹配的主播头像数据
     */
    val voiceAppfaces = ArrayList<MissionResponse.MissionGirlFace>()
    /**
     * 视频匹配的主播头像数据
     */
    val videoAppfaces = ArrayList<MissionResponse.MissionGirlFace>()
    /**
     * 视频匹配 适配器
     */
    val videoAdapter : TabAppfaceAdapter by lazy{
        // The adapter keeps the videoAppfaces list, so loadMissionData refills that same list in
        // place and then notifies the adapter instead of replacing it.
        TabAppfaceAdapter(videoAppfaces)}
    /**
     * 语音适配器
     */
 val voiceAdapter: TabAppfaceAdapter by lazy (){
     // Bound to voiceAppfaces in the same way, so the list must be changed in place and never
     // reassigned.
     TabAppfaceAdapter(voiceAppfaces)
 }
    /**
     * 最后展开的宽
     */
    private val expandedWidth = ScreenUtil.dip2px(180f)
    /**
     * 折叠后的宽度
     */
    private val colloapseWidth = ScreenUtil.dip2px(132f)
    /**
     * 动画时长
     */
    private val animDuration = 300L
    /**
     * 最终的展开高
     */
    private val expandHeight = ScreenUtil.dip2px(110f)
    /**
     * 折叠后的高
     */
    private val colloapseHeight = ScreenUtil.dip2px(86f)

    /**
     * 匹配类型 默认视频匹配
     */
    var matchType = AgoraAVChatType.VIDEO
        /**
         * Only switchMatchType assigns it; the visibility callbacks read it to pick which child
         * fragment is active.
         */
        private set


    /**
     * Factory used instead of the constructor; the bundle it attaches is empty.
     */
    companion object {
        /**
         * 实例化工具类
         * @return HomeMatchFragment extends Fragment()
         */
        fun newInstance(): HomeMatchFragment {
            // An empty bundle still gives the fragment a non-null arguments object.
            val args = Bundle()
            val fragment = HomeMatchFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * 设置点击事件
     * @param context 上下文
     */
    private fun setupClickListeners(context: Context) {
        // 设置一些点击事件
        binding?.let { home ->

            home.ivAppface.setOnClickListener {
                // The slide-in transition is applied right after the start call so that it affects
                // the activity that was just launched.
                this@HomeMatchFragment.startActivity(
                        Intent(context, MyCenterActivity::class.java))
                ActivityTransition.slideInFromLeft(activity)
            }
            // The current match type is sent as its ordinal, so the history screen receives VIDEO
            // or AUDIO as an int.
            home.matchHistory.setOnClickListener {
              if (activity !=null){
                  val intent = Intent(activity, MissionLogsActivity::class.java)
                  intent.putExtra(ParamKeys.MATCH_TYPE, matchType.ordinal)
                  activity?.startActivity(intent)
              }
            }
            // Only users whose sex value is 1 keep the filter entry; for every other value it is
            // hidden, although its listener is still set below.
            val isMan = UserLoginInfo.getInstance().sex == 1
            if (!isMan) {
                // 女生不需要筛选入口
                home.matchFilter.visibility = View.GONE
            }
            home.matchFilter.setOnClickListener {
                // On the first use, the tips dialog is shown and the filter opens only through its
                // callback; later taps open it directly.
                if (MissionFilterManager.instance.firstFilter) {
                    // 首次筛选
                    if (activity !=null){
                        val filterTipsDialog = MatchFilterTipsDialog(activity!!)
                        filterTipsDialog.show()
                        filterTipsDialog.setCallBack{
                            tryOpenMatchFilter()
                        }
                    }

                } else {
                    tryOpenMatchFilter()
                }
            }
            home.coinView.setOnClickListener {
                if (activity !=null){
                    activity?.startActivity(Intent(activity!!,PayActivity::class.java))
                }
            }
        }
    }

    /**
     * 初始化数据 设置fragment
     * @param context 上下文
     */
    private fun setupViews(context: Context) {
        // 设置fragment tab
        fragmentTransaction = parentFragmentManager.beginTransaction()
        // The isAdded check stops a second copy of the video fragment being added when the view is
        // created again.
        if (!videoFragment.isAdded) {
            fragmentTransaction.add(binding!!.content.id,this.videoFragment)
        }
        // The commit allows state loss, so adding the child does not throw if it runs after the
        // parent's state has been saved.
        fragmentTransaction.commitAllowingStateLoss()
        (binding!!.topView.layoutParams as FrameLayout.LayoutParams).topMargin =
                ImmersionBar.getStatusBarHeight(this)
        // 主播预览头像列表
        val layoutManager1 = LinearLayoutManager(context)
        // Both preview lists are horizontal rows, each with its own layout manager, because one
        // manager cannot serve two RecyclerViews.
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding?.recyclerViewVideo?.layoutManager = layoutManager1
        val layoutManager2 = LinearLayoutManager(context)
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding?.recyclerViewVoice?.layoutManager = layoutManager2
        binding?.recyclerViewVideo?.adapter = videoAdapter
        binding?.recyclerViewVoice?.adapter = voiceAdapter
        binding?.recyclerViewVoice?.setHasFixedSize(true)
        binding?.recyclerViewVideo?.setHasFixedSize(true)
        // Each list gets its own item decoration class, so spacing can differ between the video
        // and voice rows.
        binding?.recyclerViewVideo?.addItemDecoration(VideoItemDecoration())
        binding?.recyclerViewVoice?.addItemDecoration(VoiceItemDecoration())
        // 主播预览头像数组及主播数量
        loadMissionData()
    }

    /**
     * 打开筛选
     */
    private fun tryOpenMatchFilter() {
        // filterOption is filled by loadMissionData; until that succeeds, a tap only starts the
        // load, and the user must tap again to open the filter.
        if (MissionFilterManager.instance.filterOption != null) {
            // 筛选数据存在则直接打开, 不存在则加载
            val intent = Intent(activity, MatchFilterBottomDialogActivity::class.java)
            intent.putExtra(ParamKeys.MATCH_TYPE, matchType.ordinal)
            activity?.startActivity(intent)
            ActivityTransition.slideInFromBottom(activity)
        } else {
            // This call does not open the filter once data arrives; it only fills filterOption for
            // the next attempt.
            loadMissionData()
        }
    }

    /**
     * 获取用户的房间信息
     */
    private fun requestUserRoomInfo() {
        val headers = LoveClubUtils
            .buildAuthHeaders()
        val url = ApiUrls.getUrl(ApiUrls.ROOM_INFO)
        val params = RequestParams(headers)
        // Sent without the interceptor, with the auth headers as request parameters; the response
        // goes to RoomInfoHandler.
        ApiClient.sendRequestWithoutInterceptor(
                url,
                params,
                RoomInfoHandler(ToUserRoomInfoResponse::class.java)
        )
    }

    /**
     * 加载主播数据
     */
    private fun loadMissionData() {
        // The mission endpoint returns filter options, online counts, free-trial texts and preview
        // faces for both match types in a single response.
        val headers = LoveClubUtils.buildAuthHeaders()
        val url = ApiUrls.getUrl(ApiUrls.MISSION)
        val params = RequestParams(headers)
        ApiClient.sendRequestWithoutInterceptor(
                url,
                params,
                object : JsonResponseHandler<Any?>(MissionResponse::class.java) {
                    // Everything below updates the UI through the nullable binding, so a response
                    // that arrives after onDestroyView updates only the data lists.
                    public override fun onSuccess(response: BaseResponse) {
                        val resp = response as MissionResponse?
                        if (response.result == 1) {
                            // Stores the options on the shared manager, so tryOpenMatchFilter can
                            // open the filter from now on.
                            MissionFilterManager.instance.filterOption = resp!!.data!!.option
                            // The appended empty string only converts the count to text; the value
                            // is kept so it can be shown again.
                            tipsVideo = resp.data!!.tips_video.toString()+""
                            tipsVoice = resp.data!!.tips_voice.toString()+""
                            binding?.onlineNum?.setText(tipsVideo)
                            binding?.onlineNumVoice?.setText(tipsVoice)
                            binding?.videoFreeTrails?.setText(resp.data!!.video_txt)
                            binding?.voiceFreeTrails?.setText(resp.data!!.voice_txt)
                            // The two lists are trimmed in different ways: voice keeps the first
                            // four faces, and video keeps the last four.
                            var voiceList = resp.data!!.voice_appfaces
                            var videoList = resp.data!!.video_appfaces
                            voiceList?.size
                            voiceAppfaces.clear()
                            val voiceFaces = ArrayList<MissionResponse.MissionGirlFace>()
                            voiceFaces.addAll(voiceList)
                            // Example: with 6 voice faces, length is 4, so indices 0..3 are kept;
                            // with 3 faces, all 3 are kept.
                            val length = if (voiceFaces.size >= 4) 4 else voiceFaces.size
                            voiceAppfaces.addAll(voiceFaces.subList(0, length))
                            videoList?.size
                            videoAppfaces.clear()
                            val videoFaces = ArrayList<MissionResponse.MissionGirlFace>()
                            videoFaces.addAll(videoList)
                            // Example: with 6 video faces, start is 2, so indices 2..5 are kept;
                            // with 4 or fewer, start is 0 and all are kept.
                            val start = if (videoFaces.size > 4) videoFaces.size - 4 else 0
                            videoAppfaces.addAll(videoFaces.subList(start, videoFaces.size))
                            // Both adapters refresh fully because their backing lists were cleared
                            // and refilled.
                            voiceAdapter.notifyDataSetChanged()
                            videoAdapter.notifyDataSetChanged()
                        } else {
                            // A non-1 result and a network failure both set loadFailed, which
                            // makes the next switchMatchType call request the data again.
                            loadFailed = true
                        }
                    }

                    public override fun onFailure(error: Throwable?) {
                        loadFailed = true
                    }
                })
    }

    /**
     * 更新用户的房间信息 设置余额数据
     */
    private fun updateUserRoomInfo() {
        val headers = LoveClubUtils
            .buildAuthHeaders()
        val url = ApiUrls.getUrl(ApiUrls.ROOM_INFO)
        val params = RequestParams(headers)
        ApiClient.sendRequestWithoutInterceptor(url, params, object : JsonResponseHandler<Any?>(ToUserRoomInfoResponse::class.java) {
            // A null response is ignored, and so is any result other than 1.
            public override fun onSuccess(response: BaseResponse?) {
                if (response == null) {
                    return
                }
                if (response.result == 1) {
                    val data = (response as ToUserRoomInfoResponse).data
                    // A coin value of 0 shows the pay label instead of a number; any other value
                    // is shown as text.
                    binding?.myCoin?.let {
                        it.setText(
                                if (data != null && data.coin == 0) LoveClubUtils.getString3(R.string.pay) else data?.coin.toString()+"")
                    }
                    // Avatar and free-count updates need data, so they stop here when it is null,
                    // after the coin text has already been set.
                    if (data == null) {
                        return
                    }
                    binding?.ivAppface?.let { ImageLoader.loadAvatarByUrl(it, data.appface) }
                    // The free count is passed on to onFreeNumChanged, which does nothing in this
                    // class.
                    this@HomeMatchFragment.onFreeNumChanged(data.free_num)
                }
            }
        })
    }
    /**
     * 更新当前免费次数
     * @param freeNum 免费次数
     */
     fun onFreeNumChanged(freeNum: Int) {

    }

    /**
     * 折叠另一种匹配方式
     * @param view 按钮
     * @param iconView 按钮图标
     * @param hideView 要隐藏的view
     */
    fun collapseView(view: View, iconView: View, hideView: View) {
        // A view that is already at or below the collapsed width is left as it is, so repeated
        // switches do not replay the animation.
        if (view.width <= colloapseWidth) {
            return
        }
        // Width goes from 180dp to 132dp, and the height animator below goes from 110dp to 86dp;
        // both run together over animDuration (300 ms).
        val beginAnim = ValueAnimator.ofInt(expandedWidth, colloapseWidth)
        beginAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val intValue = animation.animatedValue as Int
            // The cast requires the view to sit inside a ConstraintLayout; the params are set
            // again on each frame to trigger a new layout.
            val layoutParams = view.getLayoutParams() as ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.width = intValue
            }
            view.setLayoutParams(layoutParams)
        })
        val heightAnim = ValueAnimator.ofInt(expandHeight, colloapseHeight)
        heightAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val intValue = animation.animatedValue as Int
            val layoutParams = view.getLayoutParams() as ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.height = intValue
            }
            view.setLayoutParams(layoutParams)
        })
        val alphaAnim = AlphaAnimation(0f, 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(alphaAnim)
        // The icon and the selected-state view are hidden at once, before the size animation
        // starts, not at its end.
        iconView.setVisibility(View.GONE)
        iconView.alpha = 1f
        hideView.visibility = View.GONE
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(animDuration)
        animatorSet.playTogether(heightAnim, beginAnim)
        animatorSet.start()
    }

    /**
     * 切换匹配模式
     * @param matchType 匹配类型 视频或者语音
     */
    fun switchMatchType(matchType: AgoraAVChatType) {
        // This is set first, because the branches below and the onChildShown call at the end all
        // read it.
        this.matchType = matchType
        val transaction = parentFragmentManager.beginTransaction()
        // A failed earlier load is retried on each switch until one succeeds.
        if (loadFailed) {
            loadMissionData()
        }
        // The chosen button expands and the other collapses; both methods return early if the view
        // is already at its target width.
        when (matchType) {
            AgoraAVChatType.VIDEO -> {
                expandView(binding!!.btnVideo, binding!!.ivVideoSelect, binding!!.videoContent)
                collapseView(binding!!.btnVoice, binding!!.ivVoiceSelect, binding!!.contentVoice)
                if (videoFragment!!.isAdded) {
                    transaction.show(videoFragment!!)
                }
                if (voiceFragment!!.isAdded) {
                    transaction.hide(voiceFragment!!)
                }
            }
            AgoraAVChatType.AUDIO -> {
                collapseView(binding!!.btnVideo, binding!!.ivVideoSelect, binding!!.videoContent)
                expandView(binding!!.btnVoice, binding!!.ivVoiceSelect, binding!!.contentVoice)
                // On the first switch to AUDIO, the voice fragment is added in a separate
                // transaction, because the show/hide transaction only acts on fragments that are
                // already added.
                if (voiceFragment!!.isAdded) {
                    transaction.show(voiceFragment!!)
                } else {
                    fragmentTransaction = parentFragmentManager.beginTransaction()
                    fragmentTransaction.add(binding!!.content.id,voiceFragment)
                    fragmentTransaction.commitAllowingStateLoss()
                }
                if (videoFragment!!.isAdded) {
                    transaction.hide(videoFragment!!)
                }
            }
            else -> {
            }
        }
        // Committed now, so the show and hide states are in place before onChildShown notifies the
        // children.
        transaction.commitNowAllowingStateLoss()
        // 触发子fragment
        onChildShown(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released here; the UI code then runs through binding?. and skips its view
        // updates after this point.
        binding = null
        clearViewCache()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? { // Inflate the layout for this fragment
        // The view is inflated without attaching it; the fragment system adds the returned root to
        // the container.
        binding = HomeMatchBinding.inflate(inflater,container,false)
        // Room info is requested before the view is set up, so the fragment is still reachable
        // through its handler when the response arrives.
        requestUserRoomInfo()
        return binding?.getRoot()
    }

    override fun clearViewCache() {
        // Clears the map only if it was ever created.
        _findViewCache2?.clear()
    }

    override fun onChildHidden(fragment: Fragment) {
        // Calls that name another fragment are ignored; only this fragment's own hidden event is
        // passed on.
        if (fragment != this) {
            return
        }
        // Calls onChildHidden on the child that matches matchType, passing the other child as its
        // argument.
        when (matchType) {
            AgoraAVChatType.VIDEO -> {
                voiceFragment!!.onChildHidden(videoFragment!!)
            }
            AgoraAVChatType.AUDIO -> {
                videoFragment!!.onChildHidden(voiceFragment!!)
            }
            else -> {
            }
        }
    }

    /**
     * Going invisible is treated as this fragment being hidden, which onChildHidden passes to the
     * active child.
     */
    override fun onInvisible() {
        onChildHidden(this)
    }

    /**
     * Becoming visible takes the same path as a switch: room info is refreshed and the active
     * child is told it is shown.
     */
    override fun onVisible() {
        this.onChildShown(this)
    }

    override fun onChildShown(fragment: Fragment) {
        // The two values are always the same fragment when they reach the last line, so that
        // fragment is told it is hidden with itself as the argument.
        var fragmentShown: BaseMatchFragment? = null
        var fragmentHidden: BaseMatchFragment? = null
        // For any fragment other than this one, both the voice and the video child are told they
        // are hidden.
        if (fragment != this) { // 隐藏当前所有子fragment
            voiceFragment!!.onChildHidden(voiceFragment!!)
            fragmentHidden = videoFragment
            fragmentShown = fragmentHidden
        } else {
            // Coin, avatar and free count are refreshed each time this fragment itself is shown.
            updateUserRoomInfo()
            when (matchType) {
                AgoraAVChatType.VIDEO -> {
                    videoFragment!!.onChildShown(videoFragment!!)
                    fragmentHidden = voiceFragment
                    fragmentShown = fragmentHidden
                }
                AgoraAVChatType.AUDIO -> {
                    // For AUDIO, video is hidden and voice is shown, and the method returns before
                    // the shared hide call.
                    videoFragment!!.onChildHidden(videoFragment!!)
                    voiceFragment!!.onChildShown(voiceFragment!!)
                    return
                }
                else -> {
                    return
                }
            }
        }
        // For VIDEO, this hides the voice child; for any other fragment, it hides the video child.
        fragmentHidden.onChildHidden(fragmentShown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup needs a context; if there is none, only the switch listeners are wired.
        context?.let {
            setupViews(it)
            setupClickListeners(it)
        }
        // Switch listeners are set after setupViews, so the video child has already been added
        // before any switch can run.
        setupSwitchClicks()

    }
    /**
     * 显示另一种匹配类型的view
     * @param view 要显示的view根布局
     * @param iconView view的图标
     * @param hideView 存在选中效果的view
     */
    fun expandView(view: View, iconView: View, hideView: View) {
        // A view that is already at or above the expanded width is not animated again.
        if (view.width >= expandedWidth) {
            return
        }
        // Width goes from 132dp to 180dp and height from 86dp to 110dp, the reverse of
        // collapseView, over the same duration.
        val beginAnim = ValueAnimator.ofInt(colloapseWidth, expandedWidth)
        beginAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val intValue = animation.animatedValue as Int
            val layoutParams = view.getLayoutParams() as ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.width = intValue
            }
            view.setLayoutParams(layoutParams)
        })
        val heightAnim = ValueAnimator.ofInt(colloapseHeight, expandHeight)
        heightAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val intValue = animation.animatedValue as Int
            val layoutParams = view.getLayoutParams() as ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.height = intValue
            }
            view.setLayoutParams(layoutParams)
        })
        val alphaAnim = AlphaAnimation(0f, 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(alphaAnim)
        // The icon becomes visible when its fade-in starts, and the selected-state view only when
        // the fade ends.
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            public override fun onAnimationStart(animation: Animation) {
                iconView.visibility = View.VISIBLE
            }

            public override fun onAnimationEnd(animation: Animation) {
                hideView.visibility = View.VISIBLE
            }

            public override fun onAnimationRepeat(animation: Animation) {
                hideView.visibility = View.VISIBLE
            }
        })
        animationSet.setDuration(animDuration)
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(animDuration)
        animatorSet.playTogether(heightAnim, beginAnim)
        animatorSet.start()
        // The icon fade runs alongside the size animators, since both are given animDuration.
        iconView.startAnimation(animationSet)
    }

    /**
     * 根据匹配类型的点击切换匹配界面
     */
    fun setupSwitchClicks() {
        // The safe calls mean that no listeners are set if the binding is null.
        binding?.let {
            it.lvVideo?.setOnClickListener {
                switchMatchType(AgoraAVChatType.VIDEO)
            }
            it.lvVoice?.setOnClickListener {
                switchMatchType(AgoraAVChatType.AUDIO)
            }
        }
    }
}
