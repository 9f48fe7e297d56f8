/*
 * Shows a tips dialog from match_filter_tips_dialog that back presses and outside taps cannot
 * close. Its confirm button runs an optional caller callback and then closes the dialog, and any
 * dismissal also clears MissionFilterManager's persisted firstFilter flag.
 */
package com.bradavel.live.club.love.home.view.match.bottomshet.dialog

import android.content.Context
import android.widget.Button
import com.bradavel.live.R
import com.bradavel.live.club.love.home.view.WrapContentDialog
import com.bradavel.live.club.love.home.view.match.filter.MissionFilterManager

class MatchFilterTipsDialog(context: Context) : WrapContentDialog(context) {
    private var onConfirm: (() -> Unit)? = null
    override fun initData() {
    }

    override fun initView() {
        findViewById<Button>(R.id.dialog_confirm)?.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
    }

    override fun onPreInit() {
        setContentView(R.layout.match_filter_tips_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * The flag is cleared after the base dismiss on every close path, including the confirm
     * button, so later reads of firstFilter see false.
     */
    override fun dismiss() {
        super.dismiss()
        MissionFilterManager.instance.firstFilter = false
    }

    /**
     * Replaces any earlier callback; with none set, confirm only dismisses.
     */
    fun setCallBack(callBack: () -> Unit) {
        onConfirm = callBack
    }
}
