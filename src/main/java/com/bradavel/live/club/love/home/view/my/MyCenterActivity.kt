/*
 * Hosts MyCenterFragment as a standalone screen. onCreate inflates MyCenterBinding and sets it as
 * the content view, then init() places the fragment in viewContainer with a "type" argument of 1.
 * finish() asks ActivityTransition for a slide-out-to-left animation after the activity starts
 * closing.
 */
package com.bradavel.live.club.love.home.view.my

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.ui.binding.MyCenterBinding
import com.bradavel.live.club.love.navigation.ActivityTransition
import com.bradavel.live.ui.activitys.base.BaseActivity

class MyCenterActivity : BaseActivity() {


    private lateinit var context: Context
    private lateinit var fragmentManager: FragmentManager


    private lateinit var fragmentTransaction: FragmentTransaction


    private lateinit var activityMyCenterBinding: MyCenterBinding

    /**
     * This must run after the binding is set in onCreate because it reads viewContainer.id. Type 1
     * makes the fragment show its close button whatever the user's sex.
     */
    private fun init() {
        context = this@MyCenterActivity
        val bundle = Bundle()
        bundle.putInt("type", 1)

        //添加个人中心Fragment
        val fragment = MyCenterFragment().apply {
            arguments = bundle
        }

        fragmentManager = supportFragmentManager
        fragmentTransaction = fragmentManager.beginTransaction()

        //第一参数:容器viewContainer的id
        //第二个参数：要显示的Fragment
        fragmentTransaction.replace(activityMyCenterBinding.viewContainer.id, fragment)
        //提交修改
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun finish() {
        super.finish()
        ActivityTransition.slideOutToLeft(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityMyCenterBinding = MyCenterBinding.inflate(layoutInflater)
        setContentView(activityMyCenterBinding.root)
        init()
    }

}
