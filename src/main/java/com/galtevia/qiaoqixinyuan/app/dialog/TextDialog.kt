package com.galtevia.qiaoqixinyuan.app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.galtevia.qiaoqixinyuan.R

@SuppressLint("StaticFieldLeak")
object TextDialog {
    /**
     * Shared across calls and kept until the dialog is dismissed, by dissDialog, the back key or an
     * outside tap. A second showDialog before dismissal reuses the same dialog, still bound to the
     * first Activity, and only swaps its content view.
     */
    var builder: AlertDialog? = null
    fun showDialog(context: Activity, content: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null)
        if (builder == null) {
            builder = AlertDialog.Builder(context, R.style.Dialog3).create()
            builder!!.setOnDismissListener { if (builder === it) builder = null }
        }
        val text = view.findViewById(R.id.tv_text) as TextView
        text.text = content
        text.setOnClickListener { dissDialog() }
        val fl_main = view.findViewById(R.id.fl_main) as FrameLayout
        fl_main.setOnClickListener { dissDialog() }
        builder!!.show()
        //  最重要的一步，这个相当于dialog的show方法  否则不会显示出来
        builder!!.window.setContentView(view)
        val dialogWindow = builder!!.window
        // Bottom gravity together with the full screen width set below makes this a bottom sheet
        // spanning the display.
        dialogWindow.setGravity(Gravity.BOTTOM)
        val m = context.windowManager
        val d = m.defaultDisplay  // 获取屏幕宽、高
        val p = dialogWindow.attributes  // 获取对话框当前的参数值
        p.width = d.width
        dialogWindow.attributes = p
    }

    /**
     * Clearing builder makes the next showDialog create a new dialog for the Activity passed then.
     */
    fun dissDialog() {
        if (builder != null) {
            builder!!.dismiss()
            builder = null
        }
    }
}
