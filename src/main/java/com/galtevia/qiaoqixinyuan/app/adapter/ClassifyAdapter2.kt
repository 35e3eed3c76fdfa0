/*
 * Shows a list of category strings in a RecyclerView, one item_main_popup_list row per string, and
 * colors the row whose position equals index with the theme color and every other row light black.
 */
package com.galtevia.qiaoqixinyuan.app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galtevia.qiaoqixinyuan.R

class ClassifyAdapter2(val context: Context, val mListType: ArrayList<String>) : RecyclerView.Adapter<ClassifyAdapter2.ViewHolder>() {
    /**
     * Read only while binding, so after changing it the caller has to notify the adapter before
     * visible rows recolor; the initial 0 highlights the first row.
     */
    var index: Int = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_classify: TextView?

        init {
            tv_classify = view.findViewById(R.id.tv_classify) as TextView
        }
    }

    override fun getItemCount(): Int {
        return mListType.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.tv_classify?.text = mListType[position]
        // Both branches set a color because a recycled holder keeps its old color; with index 2, a
        // holder reused from position 2 for position 5 would stay highlighted without the else.
        if (index == position) {
            holder?.tv_classify?.setTextColor(context.resources.getColor(R.color.theme))

        } else {
            holder?.tv_classify?.setTextColor(context.resources.getColor(R.color.light_black))

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_main_popup_list, parent, false)
        return ViewHolder(view)
    }

}
