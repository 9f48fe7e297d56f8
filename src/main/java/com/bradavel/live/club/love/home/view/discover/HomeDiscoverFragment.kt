/*
 * Pages a discover list from the server into a vertical ViewPager2 and drives video playback
 * through the DiscoverAdapter. loadPage is the single entry point for network loads: the loading
 * and noMore flags guard it, and page tracks the last page loaded. Refresh, load-more, the
 * empty-view button and page selection all call it. playAt ties a selected page to its laid-out
 * holder, and the visibility hooks flip autoPlayEnabled so the adapter plays or pauses. Every view
 * access goes through the nullable binding, which onDestroyView clears.
 */
package com.bradavel.live.club.love.home.view.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.net.response.BaseResponse
import app.ui.binding.HomeDiscoverFragmentBinding
import com.bradavel.keep.bean.http.MatchVShowResponse
import com.bradavel.live.R
import com.bradavel.live.club.love.cache.AppContext
import com.bradavel.live.club.love.config2.ParamKeys
import com.bradavel.live.club.love.device.ApiClient
import com.bradavel.live.club.love.home.view.BaseLazyFragment
import com.bradavel.live.club.love.http.api.ApiUrls
import com.bradavel.live.club.love.navigation.Navigator
import com.bradavel.live.club.love.util.LoveClubUtils
import com.loopj.android.http.RequestParams
import com.mt.http.net.JsonResponseHandler
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * The discover tab: one user's video a page, swiped vertically. Pull down reloads page 1, nearing
 * the last page loads the next one; the video plays only while the tab is shown.
 */
class HomeDiscoverFragment : BaseLazyFragment() {

    private var binding: HomeDiscoverFragmentBinding? = null
    private val adapter = DiscoverAdapter()
    /**
     * page is the last page the server answered successfully; it moves only in onSuccess, so a
     * failed load-more retries the same page.
     */
    private var page = 1
    private var loading = false
    /**
     * Set when a page comes back empty, with null data counting as empty; only a refresh can clear
     * it.
     */
    private var noMore = false

    companion object {
        private const val PRELOAD_LEFT = 2

        fun newInstance(): HomeDiscoverFragment {
            return HomeDiscoverFragment()
        }
    }

    /**
     * Page 1 replaces the list when refresh is true; otherwise the next page is appended. May run
     * before the view exists, since the home screen loads this tab up front.
     */
    fun loadPage(refresh: Boolean) {
        // While a request is in flight every new call is dropped, refresh included; once noMore is
        // set, load-more calls are dropped too.
        if (loading || (!refresh && noMore)) {
            binding?.refreshLayout?.u()
            return
        }
        loading = true
        // E.g. with page at 3, load-more asks for 4 and refresh asks for 1; page takes that value
        // only on success.
        val requestPage = if (refresh) 1 else page + 1
        val params = LoveClubUtils.buildAuthHeaders()
        params[ParamKeys.PAGE] = "" + requestPage
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.DISCOVER_LIST), RequestParams(params), object : JsonResponseHandler<MatchVShowResponse>(MatchVShowResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                loading = false
                finishLoading()
                LoveClubUtils.showToastRes(R.string.fail_to_net)
                if (adapter.items.isEmpty()) {
                    binding?.emptyLayout?.visibility = View.VISIBLE
                }
            }

            override fun onSuccess(result: BaseResponse) {
                loading = false
                finishLoading()
                // Any result other than 1 shows the server's message and leaves page and noMore as
                // they were.
                if (result.result != 1) {
                    LoveClubUtils.showToastText(result.msg)
                    return
                }
                val users = (result as MatchVShowResponse).data ?: emptyList()
                page = requestPage
                noMore = users.isEmpty()
                if (refresh) {
                    // A refresh resets to the first item and replaces the data. It then posts
                    // playAt so that it runs after the pager has taken the new items.
                    adapter.currentItem = 0
                    adapter.setData(users)
                    binding?.videoPager?.post { playAt(binding?.videoPager?.currentItem ?: 0) }
                } else if (users.isNotEmpty()) {
                    adapter.appendData(users)
                }
            }
        })
    }

    private fun finishLoading() {
        binding?.refreshLayout?.y()
        binding?.refreshLayout?.u()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeDiscoverFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        adapter.context = context
        adapter.emptyView = binding.emptyLayout
        adapter.emptyCallBack = { binding.emptyLayout.visibility = View.VISIBLE }
        adapter.hasDataCallBack = { binding.emptyLayout.visibility = View.GONE }
        adapter.jumpCallBack = object : DiscoverAdapter.JumpCallBack {
            override fun onUserClick(userId: Int?, url: String?, position: Int) {
                if (userId != null) {
                    Navigator.openUserInfo(activity, userId, url)
                }
            }
        }
        adapter.giftCallBack = object : DiscoverAdapter.GiftCallBack {
            override fun onSvgaUrl(svgaUrl: String?) {
                playGift(svgaUrl)
            }
        }
        binding.emptyButton.setOnClickListener { loadPage(true) }
        binding.refreshLayout.setOnRefreshListener { loadPage(true) }
        binding.refreshLayout.setOnLoadMoreListener { loadPage(false) }
        binding.videoPager.adapter = adapter
        binding.videoPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                playAt(position)
                // With PRELOAD_LEFT 2 and 10 items, selecting index 8 or 9 asks for the next page;
                // the loading flag turns the second call into a no-op while the first is in
                // flight.
                if (position >= adapter.items.size - PRELOAD_LEFT) {
                    loadPage(false)
                }
            }
        })
    }

    /**
     * Points the adapter at the page's holder and plays its video; the page must be laid out, so
     * this waits for the pager's next layout when its holder is not there yet.
     */
    private fun playAt(position: Int) {
        val pager = binding?.videoPager ?: return
        if (position < 0 || position >= adapter.items.size) {
            return
        }
        // ViewPager2's first child is its internal RecyclerView, which is where the page holders
        // can be looked up.
        val recyclerView = pager.getChildAt(0) as RecyclerView
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as VideoViewHolder?
        if (holder == null) {
            // The listener fires once. It replays only if the user is still on that page, so a
            // layout that happens after a swipe does not start a page already left.
            pager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    pager.removeOnLayoutChangeListener(this)
                    if (pager.currentItem == position) playAt(position)
                }
            })
            return
        }
        adapter.currentItem = position
        adapter.videoBinding = holder.binding
        adapter.playVideoAt(position)
        // Playing and then pausing while the tab is hidden leaves the video bound but stopped,
        // ready for onVisible to resume.
        if (!adapter.autoPlayEnabled) {
            adapter.pauseVideo()
        }
    }

    private fun playGift(svgaUrl: String?) {
        if (svgaUrl.isNullOrEmpty()) {
            return
        }
        SVGAParser(AppContext.getContext()).parse(URL(svgaUrl), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                binding?.svgaImage?.setVideoItem(videoItem)
                binding?.svgaImage?.e()
            }

            override fun onError() {
            }
        })
    }

    override fun onVisible() {
        adapter.autoPlayEnabled = true
        // resumeVideo runs only after playAt has bound a page, so becoming visible before the
        // first load starts nothing.
        if (adapter.videoBinding != null) {
            adapter.resumeVideo()
        }
    }

    override fun onInvisible() {
        adapter.autoPlayEnabled = false
        adapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.pauseVideo()
        // The adapter outlives the view, so its hold on the old page binding is dropped as well.
        // Network callbacks that finish later see a null binding and skip their view work.
        adapter.videoBinding = null
        binding = null
    }
}
