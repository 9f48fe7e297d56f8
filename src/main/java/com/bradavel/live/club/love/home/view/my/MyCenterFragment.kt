/*
 * Shows the signed-in user's personal center: a profile header, follow and fan counts, and a list
 * of menu icons. Once the view exists, initData wires the header clicks, observes
 * UserRoomViewModel.roomLiveData to fill the header, and builds the icon list from JSON stored
 * under "my_icon" plus a help entry. onVisible asks the view model to reload room info.
 * onDestroyView drops the binding, so later callbacks skip their view work through null-safe
 * calls.
 */
package com.bradavel.live.club.love.home.view.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.gyf.immersionbar.ImmersionBar
import com.bradavel.keep.bean.MyIcon
import com.bradavel.keep.bean.MyIcons
import com.bradavel.keep.bean.UserLoginInfo
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse
import com.bradavel.live.R
import com.bradavel.live.club.love.common.utils.LoveClubLogger
import com.bradavel.live.club.love.config2.ParamKeys
import com.bradavel.live.club.love.http.api.ApiUrls
import com.bradavel.live.club.love.navigation.Navigator
import com.bradavel.live.club.love.home.view.BaseLazyFragment
import com.bradavel.live.club.love.home.view.my.adapter.MyUserAdapter
import com.bradavel.live.club.love.live.activity.H5WebViewActivity
import com.bradavel.live.club.love.msg.activity.ContactListActivity
import com.bradavel.live.club.love.my.activity.EditUserActivity
import com.bradavel.live.club.love.settings.activity.SettingsActivity
import com.bradavel.live.club.love.util.ImageLoader
import com.bradavel.live.club.love.util.LoveClubUtils
import com.bradavel.live.club.love.util.stats.StatisticsUtil
import app.rpc.records.AppConstants2
import app.ui.binding.FragmentMyCenterBinding
import java.lang.ref.WeakReference

class MyCenterFragment : BaseLazyFragment() {
    /**
     * Read from the "type" argument in onCreateView; the value 1 forces the close button to be
     * visible.
     */
    private var fragmentType = 0
    private var binding: FragmentMyCenterBinding? = null
    private lateinit var myCenterViewModel: UserRoomViewModel
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: WeakReference<Activity>
    private var cachedViews: HashMap<Any, Any>? = null

    companion object {
        /**
         * The bundle here has no "type", so fragmentType becomes 0 and only the sex check decides
         * the close button.
         */
        fun newInstance(): MyCenterFragment {
            val bundle = Bundle()
            val fragment = MyCenterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun clearViewCache() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    override fun onInvisible() {}
    override fun onVisible() { //下次进来自动刷新个人中心
        // If onVisible runs before onCreateView has created the view model, the reload is skipped
        // rather than throwing.
        if (this::myCenterViewModel.isInitialized) {
            myCenterViewModel.loadRoomInfo()
        }
    }

    override fun shouldReloadOnResume(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentMyCenterBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment, so it outlives view recreation within the
        // same fragment.
        myCenterViewModel = ViewModelProvider(this).get(
            UserRoomViewModel::class.java
        )
        val arguments = arguments
        // The !! throws if the fragment has no arguments at all; both newInstance and
        // MyCenterActivity supply a bundle.
        fragmentType = arguments!!.getInt("type", 0)
        return binding?.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding keeps the destroyed view from being held; later binding?. calls do
        // nothing.
        binding = null
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = WeakReference(activity)
        initData()
    }

    private fun loadMyIcons() {
        var list: MutableList<MyIcon>? = null
        try {
            // Only JsonSyntaxException is caught below, so any other failure here, such as a
            // non-String stored value, propagates.
            val s: String = UserLoginInfo.getInstance().spUtils.get("my_icon", "") as String
            val myIcons = Gson().fromJson(s, MyIcons::class.java)
            if (null != myIcons) {
                // Sex 1 uses the boy list and any other value uses the girl list; if parsing
                // yields null, list stays null.
                list = if (UserLoginInfo.getInstance().sex == 1) {
                    myIcons.boy
                } else {
                    myIcons.girl
                }
            }

            //add help icon
            val icon = MyIcon()
            icon.title = LoveClubUtils.getString3(R.string.help)
            icon.resId = R.drawable.home_my_help
            val activity: Activity? = mActivity.get()
            val i = Intent(activity, H5WebViewActivity::class.java)
            i.putExtra(ParamKeys.KEY_URL, ApiUrls.getUrl(ApiUrls.HELP_PAGE))
            i.putExtra(ParamKeys.KEY_TITLE, LoveClubUtils.getString3(R.string.help))
            icon.intent = i
            // The help entry is appended only when a list exists, so with no stored icons it is
            // not added.
            list?.add(icon)

            val mMyUserAdapter = MyUserAdapter(R.layout.my_item_icon_layout, list)
            // Routing order: an icon with an intent starts it (the help entry opens
            // H5WebViewActivity with the help URL). Otherwise a page_type of "task", in any letter
            // case, opens "page_task" and logs TASK_CLICK. Anything else goes to Navigator with
            // the icon's own uri_type.
            mMyUserAdapter.setOnItemClickListener { adapter, view, position ->
                val icon1: MyIcon? = list?.get(position)
                if (icon1?.intent != null) {
                    startActivity(icon1.intent)
                } else if ("task".equals(icon1?.page_type, ignoreCase = true)) {
                    Navigator.handleScheme(WeakReference(getActivity()), "page_task", icon1?.uri_param)
                    StatisticsUtil.onEvent(AppConstants2.TASK_CLICK)
                } else {
                    Navigator.handleScheme((WeakReference(getActivity())), icon1?.uri_type, icon1?.uri_param)
                }
            }
            binding?.listView?.setNestedScrollingEnabled(false)
            binding?.listView?.setHasFixedSize(true)
            binding?.listView?.setLayoutManager(LinearLayoutManager(getActivity()))
            binding?.listView?.setAdapter(mMyUserAdapter)
        } catch (e: JsonSyntaxException) {
            LoveClubLogger.getInstance().logException(e)
        }
    }

    private fun bindClicks() { //适配刘海屏
        // The cast throws if the binding or its layout params are null, so this must run while the
        // view exists.
        val params = binding?.closeButton?.layoutParams as ConstraintLayout.LayoutParams
        val p: Int =  ImmersionBar.getStatusBarHeight(this)
        // The top margin equals the status bar height, e.g. 24 px, so the button sits below the
        // notch or status bar.
        params.topMargin = p
        //关闭按钮
        if (UserLoginInfo.getInstance().sex == 1 || fragmentType == 1) {
            binding?.closeButton?.visibility = View.VISIBLE
            binding?.closeButton?.setOnClickListener {
                activity?.finish()
            }

        } else {
            binding?.closeButton?.visibility = View.INVISIBLE
        }

        // 打开个人资料页
        binding?.userCoverBg?.setOnClickListener {
            Navigator.openUserInfo(mActivity.get(), UserLoginInfo.getInstance().uid, UserLoginInfo.getInstance().appface)
        }

        // 设置按钮
        binding?.settingButton?.setOnClickListener {
            startActivity(Intent((activity), SettingsActivity::class.java))
        }

        // 打开个人资料信息
        binding?.userAvatar?.setOnClickListener {
            startActivity(Intent((activity), EditUserActivity::class.java))
        }

        // 跳转关注页面
        binding?.followLayout?.setOnClickListener {
            val i = Intent(activity, ContactListActivity::class.java)
            // Both contact entries use the same activity and differ only in the String extra
            // "fans": "0" here, "1" for followers.
            i.putExtra("fans", "0")
            startActivity(i)
        }

        //跳转粉丝
        binding?.followerLayout?.setOnClickListener {
            val i = Intent(activity, ContactListActivity::class.java)
            i.putExtra("fans", "1")
            startActivity(i)
        }
    }

    private fun observeRoomInfo() {
        // Using viewLifecycleOwner removes this observer when the view is destroyed, and each new
        // view adds a fresh one.
        myCenterViewModel.roomLiveData.observe(viewLifecycleOwner, object : Observer<ToUserRoomInfoResponse.ToUserRoom?> {
            override fun onChanged(data: ToUserRoomInfoResponse.ToUserRoom?) {
                bindRoomInfo(data)
            }
        })
    }

    /**
     * Clicks are wired and the observer attached before the icon list is built; a JSON error in
     * loadMyIcons leaves the header working.
     */
    private fun initData() {
        bindClicks()
        observeRoomInfo()
        loadMyIcons()
    }


    private fun bindRoomInfo(data: ToUserRoomInfoResponse.ToUserRoom?) {

        // A null update leaves the previously shown header values in place.
        if (data != null) {
            ImageLoader.loadImage(binding?.userCoverBg, data.appface)
            binding?.userName?.setText(data.nickname)
            binding?.followNum?.setText(data.followCount.toString())
            binding?.followerNum?.setText(data.fansCount.toString())
            LoveClubUtils.loadAvatarByUrl(binding?.userAvatar, data.appface)

            LoveClubUtils.setGenderBadgeDark(binding?.userAge, (data.sex), data.age)
            // The age text is written after the badge helper, so this plain age string is what
            // shows.
            binding?.userAge?.text = ("" + data.age)
            // The flag image goes into userArea through the same URL avatar loader.
            LoveClubUtils.loadAvatarByUrl(binding?.userArea, data.flag)
            // The ID comes from the login info, not from the room data.
            binding?.userId?.setText("ID: " + (UserLoginInfo.getInstance().uid))

        }


    }
}
