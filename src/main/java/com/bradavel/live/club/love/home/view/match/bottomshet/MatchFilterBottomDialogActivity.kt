/*
 * Shows a bottom-anchored dialog with three match filter groups (area, popularity and chat
 * preference), built from the shared filter option held by MissionFilterManager, then saves the
 * picks to the server and opens the matching screen. handIntent sets avChatType from the intent
 * extra, and onCreate sizes the window and calls bindFilterOptions to wire the lists and toggles.
 * Each item click writes the chosen value into that shared filter option object, which is where
 * saveFilterConfig later reads all three values. Only a server result of 1 leads to
 * navigateToMatch, which checks permission before starting the match screen.
 */
package com.bradavel.live.club.love.home.view.match.bottomshet

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.response.BaseResponse
import app.ui.binding.HomeMatchFilterBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.loopj.android.http.RequestParams
import com.bradavel.live.R
import com.bradavel.live.club.love.ActivityStack
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType
import com.bradavel.live.club.love.config2.ParamKeys
import com.bradavel.live.club.love.home.view.match.MissionMatchActivity
import com.bradavel.live.club.love.home.view.match.filter.adapter.FilterChatTypeAdaper
import com.bradavel.live.club.love.home.view.match.filter.adapter.FilterLocationAdaper
import com.bradavel.live.club.love.home.view.match.filter.adapter.FilterPopularAdaper
import com.bradavel.live.club.love.home.view.match.filter.MissionFilterManager
import com.bradavel.live.club.love.http.api.ApiUrls
import com.bradavel.live.club.love.device.ApiClient
import com.bradavel.live.club.love.navigation.ActivityTransition
import com.bradavel.live.club.love.navigation.Navigator
import com.bradavel.live.club.love.util.LoveClubUtils
import com.bradavel.live.ui.activitys.base.BaseActivity
import com.mt.http.net.JsonResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil

/**
 * Runs as an activity styled like a bottom sheet: full width, content height, pinned to the bottom
 * of the screen and closed by touches outside it.
 */
class MatchFilterBottomDialogActivity : BaseActivity() {

    private lateinit var matchFilterBinding: HomeMatchFilterBinding
    /**
     * Assigned inside bindFilterOptions only when a filter option exists; the chat list's item
     * decoration reads it to look up each row's select_flg.
     */
    private lateinit var filterChatTypeAdaper: FilterChatTypeAdaper

    /**
     * Defaults to VIDEO until handIntent overwrites it; navigateToMatch turns VIDEO into 4 and any
     * other value into 3.
     */
    private var avChatType: AgoraAVChatType = AgoraAVChatType.VIDEO

    /**
     * Every close made by this class goes through here, so the slide-out transition plays after
     * super.finish() whichever path ended the dialog.
     */
    override fun finish() {
        super.finish()
        ActivityTransition.slideOutToBottom(this)
    }

    /**
     * Synchronized on this instance; it is reached from the network success callback rather than
     * directly from a click.
     */
    @Synchronized
    private fun navigateToMatch() {
        // When this check fails the dialog simply closes and no match screen is started.
        if (!Navigator.checkPermission(2)) {
            finish()
            return
        }
        val localParams = LoveClubUtils.buildAuthHeaders()
        localParams["type"] =
            if (avChatType === AgoraAVChatType.VIDEO) "4"
            else "3"
        // The same mapping as the type parameter, sent as an int extra: VIDEO gives CHAT_TYPE 4
        // and AUDIO gives 3.
        val chatType =
            if (avChatType === AgoraAVChatType.VIDEO) 4
            else 3
        val missionMatchIntent =
            Intent(ActivityStack.getCurrentActivity(), MissionMatchActivity::class.java)
        missionMatchIntent.putExtra(ParamKeys.CHAT_TYPE, chatType)
        startActivity(missionMatchIntent)
        // Finishing after the start takes the dialog off the stack so that only the match screen
        // remains in view.
        finish()
    }

    override fun handIntent(intent: Intent?) {
        super.handIntent(intent)
        // Falls back to 1 when the extra is missing, and to null when the intent is null; null
        // never equals an ordinal, so a null intent always gives AUDIO.
        val chatType = intent?.getIntExtra(ParamKeys.CHAT_TYPE, 1)
        // Compares against the enum's ordinal, so the caller must pass VIDEO's ordinal to get
        // video; any other number selects AUDIO.
        if (AgoraAVChatType.VIDEO.ordinal == chatType) {
            avChatType = AgoraAVChatType.VIDEO
        } else {
            avChatType = AgoraAVChatType.AUDIO
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        matchFilterBinding = HomeMatchFilterBinding.inflate(layoutInflater)
        // The binding must be inflated before bindFilterOptions runs, because every view reference
        // there goes through it.
        window?.setContentView(matchFilterBinding.root)

        // Width MATCH_PARENT, height WRAP_CONTENT and bottom gravity together give the sheet
        // shape; the edited attributes only apply once setAttributes is called.
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setGravity(Gravity.BOTTOM)
        window?.setAttributes(layoutParams)
        setFinishOnTouchOutside(true)
        bindFilterOptions()
    }

    private fun bindFilterOptions() {
        // When no filter option is loaded, nothing below is bound, including the cancel and
        // confirm buttons.
        val appOptions = MissionFilterManager.instance.filterOption
        appOptions?.let {  filterOptions ->
            matchFilterBinding.title.text = filterOptions.title
            filterOptions.location.let { locationOption ->
                matchFilterBinding.areaTitle.text = locationOption.main_title
                // An empty summary title hides the tips and arrow (INVISIBLE keeps their space)
                // and leaves the list permanently open; otherwise the list starts collapsed behind
                // the summary text.
                if (TextUtils.isEmpty(locationOption.title)) {
                    matchFilterBinding.areaTips.visibility = View.INVISIBLE
                    matchFilterBinding.areaMoreIcon.visibility = View.INVISIBLE
                    matchFilterBinding.areaList.visibility = View.VISIBLE
                } else {
                    matchFilterBinding.areaTips.visibility = View.VISIBLE
                    matchFilterBinding.areaTips.text = locationOption.title
                    matchFilterBinding.areaMoreIcon.visibility = View.VISIBLE
                    matchFilterBinding.areaList.visibility = View.GONE
                }
                //地域
                val llmAera = LinearLayoutManager(this)
                llmAera.setOrientation(LinearLayoutManager.HORIZONTAL)
                matchFilterBinding.areaList.also { rv ->
                    rv.layoutManager = llmAera
                    rv.setHasFixedSize(true)
                }
                // The adapter holds the same list objects that the listener mutates, so changing
                // select_flg and notifying the adapter is enough to redraw the rows.
                val filterLocationAdaper = FilterLocationAdaper(0, locationOption.list)
                filterLocationAdaper.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        val dataList = filterOptions.location?.list
                        // A tap on the item that is already selected is ignored, so a group can
                        // never be left with no selection. For example, tapping position 2 in a
                        // list of four sets its flag to 1, clears the other three, and stores item
                        // 2's value as locationValue.
                        dataList?.takeIf { list ->
                            return@takeIf  list[position].select_flg != 1
                        }?.also { list ->
                            list[position].select_flg = 1
                            filterOptions.locationValue = list[position].value
                            var index = 0
                            for (item in list) {
                                if (index != position) {
                                    item.select_flg = 0
                                }
                                index++
                            }
                            // A full refresh redraws the newly selected row and the previously
                            // selected one, which the loop has just cleared.
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                })
                matchFilterBinding.areaList.adapter = filterLocationAdaper
                // One toggle shared by the title, tips and arrow: opening shows the list, marks
                // the arrow selected and hides the tips; closing reverses all three.
                val areaToggleListener = View.OnClickListener {
                    if (matchFilterBinding.areaList.visibility != View.VISIBLE) {
                        matchFilterBinding.areaList.visibility = View.VISIBLE
                        matchFilterBinding.areaMoreIcon.isSelected = true
                        matchFilterBinding.areaTips.visibility = View.INVISIBLE
                    } else {
                        matchFilterBinding.areaList.visibility = View.GONE
                        matchFilterBinding.areaMoreIcon.isSelected = false
                        matchFilterBinding.areaTips.visibility = View.VISIBLE
                    }
                }
                matchFilterBinding.areaTitle.setOnClickListener(areaToggleListener)
                matchFilterBinding.areaTips.setOnClickListener(areaToggleListener)
                matchFilterBinding.areaMoreIcon.setOnClickListener(areaToggleListener)
            }

            filterOptions.popularity.let { popularOption ->
                matchFilterBinding.popularTitle.text = popularOption.main_title
                if (TextUtils.isEmpty(popularOption.title)) {
                    matchFilterBinding.popularTips.visibility = View.INVISIBLE
                    matchFilterBinding.popularMoreIcon.visibility = View.INVISIBLE
                    matchFilterBinding.popularList.visibility = View.VISIBLE
                } else {
                    matchFilterBinding.popularTips.visibility = View.VISIBLE
                    matchFilterBinding.popularTips.text = popularOption.title
                    matchFilterBinding.popularMoreIcon.visibility = View.VISIBLE
                    matchFilterBinding.popularList.visibility = View.GONE
                }

                //热度
                val llmPopular = LinearLayoutManager(this)
                llmPopular.setOrientation(LinearLayoutManager.HORIZONTAL)
                matchFilterBinding.popularList.also { rv ->
                    rv.layoutManager = llmPopular
                    rv.setHasFixedSize(true)
                    rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            // Adds 6dp to the left of every item except the first, so items are
                            // spaced apart without a leading gap.
                            if (parent.getChildLayoutPosition(view) !== 0) {
                                outRect.left = ScreenUtil.dip2px(6f)
                            }
                        }
                    })
                }
                val filterPopularAdaper = FilterPopularAdaper(0, popularOption.list)
                filterPopularAdaper.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                       // Uses the same single-choice pattern as the area list: an already selected
                       // item is ignored, otherwise it becomes the only selected item and
                       // popularValue takes its value.
                       filterOptions.popularity?.list?.also { dataList->
                           if (dataList[position].select_flg != 1) {
                               dataList[position].select_flg = 1
                               filterOptions.popularValue = dataList[position].value
                               var index = 0
                               for (filterBean in dataList) {
                                   if (index != position) {
                                       filterBean.select_flg = 0
                                   }
                                   index++
                               }
                               adapter!!.notifyDataSetChanged()
                           }
                       }
                    }
                })
                matchFilterBinding.popularList.adapter = filterPopularAdaper
                // Only popularSelectView toggles this group, unlike the area group, where three
                // views share the toggle.
                matchFilterBinding.popularSelectView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (matchFilterBinding.popularList.visibility !== View.VISIBLE) {
                            matchFilterBinding.popularList.visibility = View.VISIBLE
                            matchFilterBinding.popularMoreIcon.isSelected = true
                            matchFilterBinding.popularTips.visibility = View.INVISIBLE
                        } else {
                            matchFilterBinding.popularList.visibility = View.GONE
                            matchFilterBinding.popularMoreIcon.isSelected = false
                            matchFilterBinding.popularTips.visibility = View.VISIBLE
                        }
                    }
                })
                //匹配属性
                filterOptions.chatpreferences.also { capacityOption ->
                    matchFilterBinding.chatTitle.text = capacityOption!!.main_title
                    if (TextUtils.isEmpty(capacityOption!!.title)) {
                        matchFilterBinding.chatTips.visibility = View.INVISIBLE
                        matchFilterBinding.chatMoreIcon.visibility = View.INVISIBLE
                        matchFilterBinding.chatList.visibility = View.VISIBLE
                    } else {
                        matchFilterBinding.chatTips.visibility = View.VISIBLE
                        matchFilterBinding.chatTips.text = capacityOption!!.title
                        matchFilterBinding.chatMoreIcon.visibility = View.VISIBLE
                        matchFilterBinding.chatList.visibility = View.GONE
                    }
                    // No orientation is set, so the chat preference list stays vertical while the
                    // other two lists scroll horizontally.
                    val llmChat = LinearLayoutManager(this)
                    matchFilterBinding.chatList.also { rv ->
                        rv.layoutManager = llmChat
                        rv.setHasFixedSize(true)
                        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                            override fun getItemOffsets(
                                outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State
                            ) {
                                // The top gap depends on selection: position 0 gets none, a
                                // selected row gets none, and every other unselected row gets
                                // 10dp; a row at position 3 with select_flg 0 gets 10dp.
                                val position = parent.getChildLayoutPosition(view)
                                if (position !== 0) {
                                    val value = filterChatTypeAdaper.data.get(position)
                                    if (value.select_flg != 1) {
                                        outRect.top = ScreenUtil.dip2px(10f)
                                    }
                                }
                            }
                        })
                        // Assigned in the same pass that attaches the decoration, before any
                        // layout can call getItemOffsets and read it.
                        filterChatTypeAdaper = FilterChatTypeAdaper(0, capacityOption.list)
                        filterChatTypeAdaper.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                                filterOptions.chatpreferences?.also { chatOption ->
                                    chatOption.list?.also { dataList ->
                                        if(dataList[position].select_flg != 1) {
                                            dataList[position].select_flg = 1
                                            // Stores the picked chat preference into the shared
                                            // option, where saveFilterConfig sends it as
                                            // chatpreferences.
                                            filterOptions.chatValue = dataList[position].value
                                            var index = 0
                                            for (filterBean in  dataList) {
                                                if (index != position) {
                                                    filterBean.select_flg = 0
                                                }
                                                index++
                                            }
                                            adapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }

                        })
                        rv.adapter = filterChatTypeAdaper
                    }

                    matchFilterBinding.chatSelectView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (matchFilterBinding.chatList.visibility !== View.VISIBLE) {
                                matchFilterBinding.chatList.visibility = View.VISIBLE
                                // A posted refresh after the list becomes visible re-runs binding
                                // and layout, so the decoration's offsets are computed again
                                // against the current select flags.
                                matchFilterBinding.chatList.post {
                                    matchFilterBinding.chatList.adapter?.notifyDataSetChanged()
                                }
                                matchFilterBinding.chatMoreIcon.isSelected = true
                                matchFilterBinding.chatTips.visibility = View.INVISIBLE
                            } else {
                                matchFilterBinding.chatList.visibility = View.GONE
                                matchFilterBinding.chatMoreIcon.isSelected = false
                                matchFilterBinding.chatTips.visibility = View.VISIBLE

                            }
                        }
                    })
                }
            }

            // Cancel only closes the dialog, but any picks already made stay written in the shared
            // filter option object.
            matchFilterBinding.cancelButton.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                }
            })

            matchFilterBinding.confirmButton.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Confirm does not close the dialog; closing happens later, in
                    // navigateToMatch, and only after a successful save.
                    saveFilterConfig()
                }
            })
        }
    }

    /**
     * Sends the three picked values with the auth parameters to /social/mission/setConfig; a
     * missing option or value is sent as an empty string.
     */
    private fun saveFilterConfig() {
        val params = LoveClubUtils.buildAuthHeaders()

        params.put("location", MissionFilterManager.instance.filterOption?.locationValue ?:"")
        params.put("popularity", MissionFilterManager.instance.filterOption?.popularValue ?:"")
        params.put("chatpreferences", MissionFilterManager.instance.filterOption?.chatValue ?:"")
         ApiClient.sendRequestWithoutInterceptor(
            ApiUrls.buildUrl("/social/mission/setConfig"),
            RequestParams(params),
            object : JsonResponseHandler<BaseResponse?>(BaseResponse::class.java) {
                override fun onFailure(error: Throwable?) {
                    super.onFailure(error)
                    // On a network failure the user sees a toast and the dialog stays open, so
                    // they can retry.
                    LoveClubUtils.showToastRes(R.string.fail_to_net)
                }

                override fun onSuccess(`object`: BaseResponse?) {
                    // Only a response whose result is 1 moves on to matching; a null body or any
                    // other result leaves the dialog open with no message.
                    if (`object` != null && 1 == `object`!!.result) {
                        navigateToMatch()
                    }
                }
            }
        )
    }

}
