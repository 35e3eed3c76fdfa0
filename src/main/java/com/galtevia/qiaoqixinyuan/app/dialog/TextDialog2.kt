/*
 * Shows text in a dialog centered on the screen, 85% of the display width, with a yellow text
 * background, and closes it when the text or the frame around it is tapped. One AlertDialog is
 * kept in builder and reused until it is dismissed. The dismiss listener and dissDialog both reset
 * builder to null, so the next showDialog creates a new dialog.
 */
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
object TextDialog2 {
    /**
     * Null whenever no dialog is open, so showDialog knows whether to create one or reuse the open
     * one.
     */
    var builder: AlertDialog? = null
    fun showDialog(context: Activity, content: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null)
        if (builder == null) {
            builder = AlertDialog.Builder(context, R.style.Dialog3).create()
            // The identity check resets builder only when the dismissed dialog is still the stored
            // one.
            builder!!.setOnDismissListener { if (builder === it) builder = null }
        }
        val text = view.findViewById(R.id.tv_text) as TextView
        text.setBackgroundColor(context.resources.getColor(R.color.common_yellow))
        text.text = content
        text.setOnClickListener { dissDialog() }
        val fl_main = view.findViewById(R.id.fl_main) as FrameLayout
        fl_main.setOnClickListener { dissDialog() }
        builder!!.show()
        //  最重要的一步，这个相当于dialog的show方法  否则不会显示出来
        builder!!.window.setContentView(view)
        val dialogWindow = builder!!.window
        dialogWindow.setGravity(Gravity.CENTER)
        val m = context.windowManager
        val d = m.defaultDisplay  // 获取屏幕宽、高
        val p = dialogWindow.attributes  // 获取对话框当前的参数值
        // For a display 1080 pixels wide this gives 918 pixels, while the height keeps the
        // dialog's own value.
        p.width = (d.width * 0.85).toInt()
        dialogWindow.attributes = p
    }

    /**
     * Tapping the text or the surrounding frame calls this. Nulling builder lets the next call
     * build a fresh dialog, as any other dismissal (back key, outside tap) does.
     */
    fun dissDialog() {
        if (builder != null) {
            builder!!.dismiss()
            builder = null
        }
    }
}
