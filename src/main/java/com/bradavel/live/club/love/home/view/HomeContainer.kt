/*
 * Hosts the home screen's match page together with a left panel and a message panel that open and
 * close through the binding's tab transitions. The left panel holds the discover page when the
 * logged-in user's sex is 1, and the personal-center page otherwise. Each show method first closes
 * the other open panel and commits its page if that page is not yet added. It then runs the
 * transition and calls dispatchVisibility, so each page's BaseLazyFragment state follows.
 */
package com.bradavel.live.club.love.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.ui.binding.HomeContainerBinding
import com.bradavel.keep.bean.UserLoginInfo
import com.bradavel.live.club.love.home.view.discover.HomeDiscoverFragment
import com.bradavel.live.club.love.home.view.match.HomeMatchFragment
import com.bradavel.live.club.love.home.view.match.filter.MissionFilterManager
import com.bradavel.live.club.love.home.view.my.MyCenterFragment
import com.bradavel.live.club.love.msg.MessageFragment

class HomeContainer @JvmOverloads constructor(
    context:Context, attributeSet:AttributeSet? = null,defStyleAttr:Int = 0

) : FrameLayout(context,attributeSet,defStyleAttr){

    lateinit var mContext:Context
    private lateinit var containerBinding:HomeContainerBinding

    private lateinit var fragmentManager: FragmentManager
    /**
     * A FragmentTransaction can be committed only once, so every commit below begins a fresh one
     * and stores it here.
     */
    private lateinit var fragmentTransaction: FragmentTransaction

    private val discoverFragment by lazy {
        HomeDiscoverFragment.Companion.newInstance()
    }
    /**
     * The value is 1 when the user's sex is 1 and 2 otherwise. It is read lazily on first use, so
     * a later change to the login info does not switch the left page.
     */
    private val leftType by lazy {
        if (UserLoginInfo.getInstance().sex != 1) {
            2
        } else {
            1
        }

    }
    private val myCenterFragment by lazy {
        MyCenterFragment.Companion.newInstance()
    }
    private val matchFragment by lazy {
        HomeMatchFragment.Companion.newInstance()
    }
    private val msgFragment by lazy {
        MessageFragment.newInstance()
    }

    init {
        setupContainer(context)
    }

    private fun setupContainer(context : Context){
        mContext = context
        containerBinding = HomeContainerBinding.inflate(LayoutInflater.from(mContext),this,true)
        // This cast throws ClassCastException unless the view is inflated with a FragmentActivity
        // context.
        fragmentManager = (mContext as FragmentActivity).supportFragmentManager
        fragmentTransaction = fragmentManager.beginTransaction()

        // The match page is committed at once. The message page is committed when the view
        // attaches to the window, and the left page on the first showDiscoverTab.
        fragmentTransaction.replace(containerBinding.matchContainer.id,matchFragment)
        fragmentTransaction.commitAllowingStateLoss()
        if (leftType == 1) {
            discoverFragment.loadPage(true)
        }
    }
    /**
     * Closes a side panel only when it is fully open, meaning currentState equals endState, then
     * marks the match page as visible.
     */
    fun showMatchTab() {
        if (containerBinding.msgTab.currentState == containerBinding.msgTab.endState) {
            hideMsgTab()
        }
        if (containerBinding.discoverTab.currentState == containerBinding.discoverTab.endState) {
            hideDiscoverTab()
        }
            dispatchVisibility(true,matchFragment)

    }
    fun hideDiscoverTab() {
        containerBinding.discoverTab.transitionToStart()
        val targetFragment: BaseLazyFragment

        if (leftType == 1) {
            MissionFilterManager.instance.needsRefresh = false
            targetFragment = discoverFragment
        } else {

            targetFragment = myCenterFragment
        }
        // Example: hiding discover makes discoverFragment.onChildHidden match itself and call
        // onInvisible. matchFragment.onChildHidden ignores the call, so the match page is not
        // shown again here.
        dispatchVisibility(false, targetFragment)



    }
    fun hideMsgTab() {
        containerBinding.msgTab.transitionToStart()
        dispatchVisibility(false, msgFragment)
    }
    /**
     * Only the left page and the match page are notified. On show, each of them that is not
     * viewTarget is marked hidden, so showing msgFragment sends both to onInvisible. On hide, only
     * the page equal to viewTarget reacts.
     */
    fun dispatchVisibility(visibility:Boolean,viewTarget:Fragment){
        if (visibility){
            if (leftType == 1) {
                discoverFragment.onChildShown(viewTarget)
            } else {
                myCenterFragment.onChildShown(viewTarget)
            }

            matchFragment.onChildShown(viewTarget)
        }else{
            if (leftType == 1) {
                discoverFragment.onChildHidden(viewTarget)
            } else {
                myCenterFragment.onChildHidden(viewTarget)
            }
            matchFragment.onChildHidden(viewTarget)

        }
    }
    fun showDiscoverTab(){
        // 如果msgTab没有关闭则先关闭
        if (containerBinding.msgTab.currentState == containerBinding.msgTab.endState) {
            hideMsgTab()
        }
        val targetFragment: BaseLazyFragment
        if (leftType == 1) {
            // The isAdded check skips the commit once the page is in place, so repeated opens
            // reuse it.
            if (!discoverFragment.isAdded){
                fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(containerBinding.discoverContainer.id,discoverFragment)
                fragmentTransaction.commitAllowingStateLoss()
            }
            containerBinding.discoverTab.transitionToEnd()
            // The flag stays true from opening the discover panel until hideDiscoverTab resets it.
            MissionFilterManager.instance.needsRefresh = true
            targetFragment = discoverFragment
        } else {
            if (!myCenterFragment.isAdded) {
                fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(containerBinding.discoverContainer.id, myCenterFragment)
                fragmentTransaction.commitAllowingStateLoss()
            }
            containerBinding.discoverTab.transitionToEnd()
            targetFragment = myCenterFragment
        }
        dispatchVisibility(true, targetFragment)
    }
    fun showMsgTab(){
        if (containerBinding.discoverTab.currentState == containerBinding.discoverTab.endState){
            hideDiscoverTab()
        }
        if (!msgFragment.isAdded){
            fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(containerBinding.msgContainer.id,msgFragment)
            fragmentTransaction.commitAllowingStateLoss()
        }
        containerBinding.msgTab.transitionToEnd()

        dispatchVisibility(true, msgFragment)
    }

    /**
     * Commits the message page each time the view attaches, using the fragmentManager set up in
     * init. commitAllowingStateLoss lets the commit run even after the activity has saved its
     * state.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(containerBinding.msgContainer.id,msgFragment)
        fragmentTransaction.commitAllowingStateLoss()
    }
}
