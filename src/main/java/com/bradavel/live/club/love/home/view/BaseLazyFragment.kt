/*
 * Turns a parent's show and hide calls and the lifecycle into onVisible and onInvisible callbacks.
 * The parent passes the target page to every sibling, and each page compares that page to itself.
 * onPause always reports the page invisible.
 */
package com.bradavel.live.club.love.home.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseLazyFragment : Fragment() {

    /**
     * Only onChildShown and onChildHidden change this; onPause and onResume fire callbacks without
     * touching it.
     */
    private var shown = false

    private var firstResume = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    protected open fun shouldReloadOnResume(): Boolean {
        return false
    }

    protected fun isShown(): Boolean = shown

    open fun clearViewCache() {
    }

    open fun onChildHidden(shownPage: Fragment) {
        if (shownPage == this) {
            shown = false
            onInvisible()
        }
    }


    abstract fun onInvisible()
    abstract fun onVisible()

    open fun onChildShown(fragment: Fragment) {
        if (fragment == this) {
            shown = true
            onVisible()
        } else {
            shown = false
            onInvisible()
        }
    }


    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    override fun onResume() {
        super.onResume()
        // 从后台切回前台时自动为可见对象
        if (!shouldReloadOnResume() || firstResume) {
            onVisible()
        }
        firstResume = false
    }

}
