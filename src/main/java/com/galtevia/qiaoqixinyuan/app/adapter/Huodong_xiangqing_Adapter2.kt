/*
 * Shows a list of goods as rows and lets a signed-in user add or remove each item from the cart
 * through POST requests. Each request sends a single form field named json. That field holds a cmd
 * together with shangjiaid, uid and token, and goes to the address in R.string.url. After a
 * successful add or delete, getgouwuchedata fetches the whole cart again and rewrites the row's
 * count, the row's reduce button, and the shared mnub and mmoney views. Callers set the goods with
 * setGoods and the phase flag with setIsTypes before the list is shown. Binding a row also starts
 * a cart fetch, and binding the last row asks loadMoreCallBack for more data.
 */
package com.galtevia.qiaoqixinyuan.app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.galtevia.qiaoqixinyuan.R
import com.galtevia.qiaoqixinyuan.app.activity.LoginActivity
import com.galtevia.qiaoqixinyuan.app.base.MyApplication
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean_gouwuche
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_search_Bean
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil
import com.galtevia.qiaoqixinyuan.app.util.StringUtil
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil
import com.nostra13.universalimageloader.core.ImageLoader
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.util.HashMap

import okhttp3.Call

/**
 * mnub and mmoney sit outside the list. Every cart fetch from any row overwrites them with the
 * cart's total item count and total price, so whichever response arrives last sets what they show.
 */
class Huodong_xiangqing_Adapter2(val context: Context, val token: String, val uid: String, val shangjiaid: String, val mnub: TextView, val mmoney: TextView) : RecyclerView.Adapter<Huodong_xiangqing_Adapter2.ViewHolder>() {


    /**
     * Stays null until setGoods is called, and getItemCount reports 0 while it is null.
     */
    private var goods: List<Shangjia_shangpin_search_Bean.Goodslist>? = null
    private var houDongCallBack: HouDongCallBack? = null
    private var loadMoreCallBack: LoadMoreCallBack? = null
    /**
     * When the value is "0", rows show the price block and adding is allowed. Any other value
     * hides the price and shows ll_unstart. The add click only blocks the exact value "1", so a
     * value such as "2" hides prices but still lets items be added.
     */
    private var isType = "0"

    fun setLoadMoreCallBack(loadMoreCallBack: LoadMoreCallBack) {
        this.loadMoreCallBack = loadMoreCallBack
    }

    fun setHouDongCallBack(houDongCallBack: HouDongCallBack) {
        this.houDongCallBack = houDongCallBack
    }

    /**
     * Keeps the caller's list reference and sends no change notification, so the caller must
     * notify the adapter after calling this.
     */
    fun setGoods(goods: List<Shangjia_shangpin_search_Bean.Goodslist>) {
        this.goods = goods
    }

    /**
     * Rows that are already bound keep their old price or not-started layout until they are bound
     * again.
     */
    fun setIsTypes(isType: String) {
        this.isType = isType
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.qianggou_xiangqing_item, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int = goods?.size ?: 0


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows are kept out of recycling because the network callbacks below write into this
        // holder's views later. If a holder were reused for another item, a late response for the
        // old goodsid could overwrite the new row's count.
        holder.setIsRecyclable(false)

        val goodslist = goods?.get(position)
        holder.tv_qianggou_xiangqing_nub.tag = position

        // Every bind sends a getCarts request. Binding ten rows means ten requests, and each one
        // rewrites mnub and mmoney. A goods entry without goodsid throws here, so every entry must
        // carry one.
        getgouwuchedata(holder.tv_qianggou_xiangqing_nub, goodslist?.goodsid
                ?: throw NullPointerException(), holder.iv_qianggou_xiangqing_reduce)

        // A path that starts with "http" is loaded as is. Any other path is appended to
        // R.string.host with a slash, so "img/a.jpg" becomes host + "/img/a.jpg".
        if (goodslist?.goodsimage != null) {
            if (goodslist.goodsimage.startsWith("http")) {
                ImageLoader.getInstance().displayImage(goodslist.goodsimage, holder.iv_qianggou_xiangqing_imange, ImageLoaderUtil.DIO())
            } else {
                ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + goodslist.goodsimage, holder.iv_qianggou_xiangqing_imange, ImageLoaderUtil.DIO())
            }
        }


        holder.tv_qianggou_xiangqing_title.text = goodslist?.shangpinname
        holder.tv_qianggou_xiangqing_dianji.text = "库存量：" + goodslist?.repertory

        // This !! throws if the entry is null. From here on goodslist is treated as non-null,
        // which the click lambdas below rely on.
        holder.tv_qianggou_xiangqing_message.text = goodslist!!.shangjiascribe



        // The flash-sale price wins whenever it is non-null and non-empty; otherwise the current
        // price is shown. For example, qianggouprice "" and xianprice "9.9" give "￥：9.9". The add
        // and reduce handlers use the same rule to pick the price they send to the server.
        if (goodslist.qianggouprice != null && goodslist.qianggouprice != "") {
            holder.tv_qianggou_xiangqing_new.text = "￥：" + goodslist.qianggouprice
        } else {
            holder.tv_qianggou_xiangqing_new.text = "￥：" + goodslist.xianprice
        }


        if (goodslist.yuanprice != null && goodslist.yuanprice != "") {
            holder.tv_qianggou_xiangqing_old.text = "原价：" + goodslist.yuanprice
        } else {
            // INVISIBLE keeps the old-price slot's space, so the layout does not shift when no
            // original price exists.
            holder.tv_qianggou_xiangqing_old.visibility = View.INVISIBLE
        }

        holder.iv_label.visibility = View.GONE

        // Only the exact string "0" counts as out of stock. In that case the stock notice replaces
        // the add button, so no add click is possible for that row.
        if (goodslist.repertory == "0") {
            holder.tv_kucun.visibility = View.VISIBLE
            holder.iv_qianggou_xiangqing_add.visibility = View.GONE
        } else {
            holder.tv_kucun.visibility = View.GONE
            holder.iv_qianggou_xiangqing_add.visibility = View.VISIBLE
        }

        holder.iv_qianggou_xiangqing_add.setOnClickListener {
            // The checks run in order. An empty uid opens the login screen, then isType "1" blocks
            // shopping before the activity starts, and only then is stock compared.
            if (uid == "") {
                MyApplication.openActivity(context, LoginActivity::class.java)
            } else if (isType == "1") {
                Toast.makeText(context, "活动尚未开始不能购物", Toast.LENGTH_SHORT).show()
            } else {
                // Stock is compared with the count currently shown in the row. With repertory "5"
                // and the row showing "5", the toast says stock is insufficient and nothing is
                // sent. parseInt throws if either text is not an integer.
                if (Integer.parseInt(goodslist.repertory) <= Integer.parseInt(holder.tv_qianggou_xiangqing_nub.text.toString())) {
                    ToastUtil.showToast(context, "库存不足")
                } else {
                    val goodsprice: String
                    if (goodslist.qianggouprice != null && goodslist.qianggouprice != "") {
                        goodsprice = goodslist.qianggouprice
                    } else {
                        goodsprice = goodslist.xianprice
                    }

                    // The row's count is not changed here. It changes only when the server
                    // confirms and getgouwuchedata fetches the cart again.
                    addgouwuche(goodslist.goodsid, goodsprice, holder.tv_qianggou_xiangqing_nub, holder.iv_qianggou_xiangqing_reduce)
                }
            }
        }
        holder.iv_qianggou_xiangqing_reduce.setOnClickListener {
            // This handler does not check uid or isType. A row showing "0" only shows a toast
            // saying the count is already at its minimum.
            if (Integer.parseInt(holder.tv_qianggou_xiangqing_nub.text.toString()) == 0) {
                Toast.makeText(context, "以减少到最低", Toast.LENGTH_SHORT).show()
            } else {
                val goodsprice: String
                if (goodslist.qianggouprice != null && goodslist.qianggouprice != "") {
                    goodsprice = goodslist.qianggouprice
                } else {
                    goodsprice = goodslist.xianprice
                }
                // The count view is passed both as the view whose text is read and as the view
                // that gets updated.
                getdelatenub(goodslist.goodsid, goodsprice, holder.tv_qianggou_xiangqing_nub, holder.tv_qianggou_xiangqing_nub, holder.iv_qianggou_xiangqing_reduce)
            }
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Passes the position captured when the row was bound, not a position looked up at
                // click time.
                if (houDongCallBack != null) houDongCallBack!!.HouDong(position)

            }
        })


        if (position == itemCount - 1) {
            // Because this fires whenever the last row binds, including rebinds, it can run more
            // than once for the same end of list. The callback has to cope with repeated calls.
            if (loadMoreCallBack != null) loadMoreCallBack!!.loadMore()
        }

        //套餐活动显示
        holder.ll_huodong.visibility = View.GONE
        // Only isset "1" shows the set-meal block. Its text comes from StringUtil.proset2string
        // applied to proset.
        if (goodslist.isset == "1") {
            holder.ll_taocan.visibility = View.VISIBLE
            val text_taocan = StringUtil.proset2string(goodslist.proset)
            holder.tv_taocan.text = text_taocan
        } else {
            holder.ll_taocan.visibility = View.GONE
        }

        //标签显示
        if (goodslist.tags != null && goodslist.tags != "") {
            // Six fixed tag slots exist, textView16 to textView21. The first n slots are filled in
            // order and the rest are made INVISIBLE. For example, tag_length 3 fills textView16–18
            // with tags 0–2 and hides textView19–21. A length of 0 or less matches no branch and
            // leaves the slots as they were inflated.
            holder.ll_tags.visibility = View.VISIBLE
            val tag_length = StringUtil.tags2length(goodslist.tags)
            if (tag_length == 1) {
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.INVISIBLE
                holder.textView18.visibility = View.INVISIBLE
                holder.textView19.visibility = View.INVISIBLE
                holder.textView20.visibility = View.INVISIBLE
                holder.textView21.visibility = View.INVISIBLE
                holder.textView16.text = StringUtil.get_tag_by_index(goodslist.tags, 0)
            } else if (tag_length == 2) {
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.INVISIBLE
                holder.textView19.visibility = View.INVISIBLE
                holder.textView20.visibility = View.INVISIBLE
                holder.textView21.visibility = View.INVISIBLE
                holder.textView16.text = StringUtil.get_tag_by_index(goodslist.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goodslist.tags, 1)
            } else if (tag_length == 3) {
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.VISIBLE
                holder.textView19.visibility = View.INVISIBLE
                holder.textView20.visibility = View.INVISIBLE
                holder.textView21.visibility = View.INVISIBLE
                holder.textView16.text = StringUtil.get_tag_by_index(goodslist.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goodslist.tags, 1)
                holder.textView18.text = StringUtil.get_tag_by_index(goodslist.tags, 2)
            } else if (tag_length == 4) {
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.VISIBLE
                holder.textView19.visibility = View.VISIBLE
                holder.textView20.visibility = View.INVISIBLE
                holder.textView21.visibility = View.INVISIBLE
                holder.textView16.text = StringUtil.get_tag_by_index(goodslist.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goodslist.tags, 1)
                holder.textView18.text = StringUtil.get_tag_by_index(goodslist.tags, 2)
                holder.textView19.text = StringUtil.get_tag_by_index(goodslist.tags, 3)
            } else if (tag_length == 5) {
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.VISIBLE
                holder.textView19.visibility = View.VISIBLE
                holder.textView20.visibility = View.VISIBLE
                holder.textView21.visibility = View.INVISIBLE
                holder.textView16.text = StringUtil.get_tag_by_index(goodslist.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goodslist.tags, 1)
                holder.textView18.text = StringUtil.get_tag_by_index(goodslist.tags, 2)
                holder.textView19.text = StringUtil.get_tag_by_index(goodslist.tags, 3)
                holder.textView20.text = StringUtil.get_tag_by_index(goodslist.tags, 4)
            } else if (tag_length >= 6) {
                // Six or more tags show only the first six, with indexes 0 to 5.
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.VISIBLE
                holder.textView19.visibility = View.VISIBLE
                holder.textView20.visibility = View.VISIBLE
                holder.textView21.visibility = View.VISIBLE
                holder.textView16.text = StringUtil.get_tag_by_index(goodslist.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goodslist.tags, 1)
                holder.textView18.text = StringUtil.get_tag_by_index(goodslist.tags, 2)
                holder.textView19.text = StringUtil.get_tag_by_index(goodslist.tags, 3)
                holder.textView20.text = StringUtil.get_tag_by_index(goodslist.tags, 4)
                holder.textView21.text = StringUtil.get_tag_by_index(goodslist.tags, 5)
            }
        } else {
            // Null or empty tags are logged and the whole tag row is hidden.
            Log.e("tagsxinxi:", "" + goodslist.tags)
            holder.ll_tags.visibility = View.GONE
        }

        // The price block and the not-started block are mutually exclusive and are switched only
        // by isType.
        if (isType.equals("0")) {
            holder.lin_price.visibility = View.VISIBLE
            holder.ll_unstart.visibility = View.GONE
        } else {
            holder.lin_price.visibility = View.GONE
            holder.ll_unstart.visibility = View.VISIBLE
        }

    }


    /**
     * Sends deleteCartGoods, which lowers this goods' cart quantity, using the same price rule as
     * the bind code. The merchant key is written shangjiaid here and in getCarts but shangjiaId in
     * addCartGoods. JSON keys are case-sensitive, so keep each one as written.
     */
    private fun getdelatenub(goodsId: String, goodsprice: String, tv_num: TextView, tv: TextView, image: ImageView) {
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"deleteCartGoods\",\"shangjiaid\":\"" + shangjiaid + "\",\"uid\":\"" + uid +
                "\",\"goodsId\":\"" + goodsId + "\",\"goodsprice\":\"" + goodsprice +
                "\",\"token\":\"" + token + "\"}"
        params.put("json", json)
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                // Network failures only show the exception's message; the row is left unchanged.
                ToastUtil.showToast(context,e.localizedMessage)
            }

            override fun onResponse(response: String, id: Int) {
                val gson = Gson()
                val resout_bean = gson.fromJson(response, Resout_Bean::class.java)
                // A result of "0" means success for this command. Any other result shows the
                // server's resultNote.
                if (resout_bean.result == "0") {
                    ToastUtil.showToast(context,"删除购物车数量成功")
                    // If the row showed "1", this decrement reaches zero, so the count is reset to
                    // "0" and both the count and the reduce button are hidden straight away.
                    // Otherwise both are made visible. The refetch that follows sets the real
                    // number either way.
                    if (tv_num.text.toString() == "1") {
                        tv.text = "0"
                        tv.visibility = View.GONE
                        image.visibility = View.GONE
                    } else {
                        tv.visibility = View.VISIBLE
                        image.visibility = View.VISIBLE
                    }

                    getgouwuchedata(tv, goodsId,image)
                } else {
                    ToastUtil.showToast(context,resout_bean.resultNote)
                }
            }
        })
    }

    /**
     * Sends addCartGoods for one unit of this goods at the chosen price, then refreshes from the
     * server cart on success.
     */
    private fun addgouwuche(goodsid: String, goodsprice: String, tv: TextView, image: ImageView) {
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"addCartGoods\",\"shangjiaId\":\"" + shangjiaid + "\",\"goodsprice\":\"" + goodsprice +
                "\",\"uid\":\"" + uid + "\",\"goodsid\":\"" + goodsid +
                  "\",\"token\":\"" + token + "\"}"
        params.put("json", json)
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context,e.localizedMessage)
            }

            override fun onResponse(response: String, id: Int) {
                val gson = Gson()
                val resout_bean_gouwuche = gson.fromJson(response, Resout_Bean_gouwuche::class.java)
                // Only "0" counts as success; on success the cart is refetched so the count comes
                // from the server.
                if (resout_bean_gouwuche.result == "0") {
                    ToastUtil.showToast(context,"添加购物车成功")
                    getgouwuchedata(tv, goodsid,image)
                } else {
                    ToastUtil.showToast(context,resout_bean_gouwuche.resultNote)

                }
            }
        })
    }

    /**
     * Fetches the user's whole cart for this merchant. It updates one row's count and reduce
     * button, then recomputes the shared total count and total price.
     */
    private fun getgouwuchedata(tv: TextView, goodsid: String, reduice: ImageView) {
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"getCarts\",\"shangjiaid\":\"" + shangjiaid + "\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}"
        params.put("json", json)
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context,e.localizedMessage)
            }

            @SuppressLint("SetTextI18n")
            override fun onResponse(response: String, id: Int) {

                val gson = Gson()
                val cargoos_bean = gson.fromJson(response, Cargoos_Bean::class.java)
                // Any result other than "1" is handled as success. The add and delete calls
                // instead accept only "0".
                if (cargoos_bean.result != "1") {
                    var nub = 0
                    val cartsGoods = cargoos_bean.cartsGoods
                    val length = cartsGoods.size
                    // A matching goodsid updates the row, and every entry adds its goodsNum to the
                    // total. For a cart of A×2 and B×3 with goodsid A, the row shows "2" and mnub
                    // shows "5". parseInt throws on a non-integer goodsNum.
                    for (i in 0 until length) {
                        if (goodsid == cartsGoods[i].goodsid) {
                            // A quantity of zero or less hides the count and the reduce button, so
                            // the user cannot go below zero from this row.
                            if (Integer.parseInt(cartsGoods[i].goodsNum) <= 0) {
                                tv.visibility = View.GONE
                                reduice.visibility = View.GONE
                            } else {
                                tv.visibility = View.VISIBLE
                                reduice.visibility = View.VISIBLE
                                tv.text = cartsGoods[i].goodsNum
                            }
                        }
                        nub += Integer.parseInt(cartsGoods[i].goodsNum)
                    }
                    // A negative total is shown as "0".
                    if (nub >= 0) {
                        mnub.text = "" + nub.toString()
                    } else {
                        mnub.text = "0"
                    }
                    // An empty cart resets the row to hidden zero. If the cart is not empty but
                    // lacks this goodsid, the row keeps whatever count it showed before.
                    if (cartsGoods.isEmpty()) {
                        tv.text = "0"
                        tv.visibility = View.GONE
                        reduice.visibility = View.GONE
                    }


                    // A missing merchant total is shown as "￥0.0"; otherwise the server's value is
                    // shown as sent.
                    if (cargoos_bean.shangjiaprice == null) {
                        mmoney.text = "￥0.0"
                    } else {
                        mmoney.text = "￥" + cargoos_bean.shangjiaprice
                    }
                }
            }
        })
    }


    /**
     * Called when the last row is bound, so the owner can fetch the next page and pass a longer
     * list to setGoods.
     */
    interface LoadMoreCallBack {
        fun loadMore()
    }

    /**
     * Receives the bound position of a tapped row.
     */
    interface HouDongCallBack {
        fun HouDong(position: Int)
    }

    /**
     * Looks up all row views once per holder. Each id must exist in qianggou_xiangqing_item with
     * the matching widget type, or building the holder throws.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_qianggou_xiangqing_imange: ImageView = view.findViewById<View>(R.id.iv_qianggou_xiangqing_imange) as ImageView
        var tv_qianggou_xiangqing_title: TextView = view.findViewById<View>(R.id.tv_qianggou_xiangqing_title) as TextView
        var iv_qianggou_xiangqing_reduce: ImageView = view.findViewById<View>(R.id.iv_qianggou_xiangqing_reduce) as ImageView
        var tv_qianggou_xiangqing_nub: TextView = view.findViewById<View>(R.id.tv_qianggou_xiangqing_nub) as TextView
        var iv_qianggou_xiangqing_add: ImageView = view.findViewById<View>(R.id.iv_qianggou_xiangqing_add) as ImageView
        var tv_kucun: TextView = view.findViewById<View>(R.id.tv_kucun) as TextView
        var tv_qianggou_xiangqing_message: TextView = view.findViewById<View>(R.id.tv_qianggou_xiangqing_message) as TextView
        var tv_qianggou_xiangqing_new: TextView = view.findViewById<View>(R.id.tv_qianggou_xiangqing_new) as TextView
        var tv_qianggou_xiangqing_old: TextView = view.findViewById<View>(R.id.tv_qianggou_xiangqing_old) as TextView
        var tv_qianggou_xiangqing_dianji: TextView = view.findViewById<View>(R.id.tv_qianggou_xiangqing_dianji) as TextView
        var ll_xiangqing: LinearLayout = view.findViewById<View>(R.id.ll_xiangqing) as LinearLayout
        var iv_label: ImageView = view.findViewById<View>(R.id.iv_label) as ImageView
        var textView16: TextView = view.findViewById<View>(R.id.textView16) as TextView
        var textView17: TextView = view.findViewById<View>(R.id.textView17) as TextView
        var textView18: TextView = view.findViewById<View>(R.id.textView18) as TextView
        var textView19: TextView = view.findViewById<View>(R.id.textView19) as TextView
        var textView20: TextView = view.findViewById<View>(R.id.textView20) as TextView
        var textView21: TextView = view.findViewById<View>(R.id.textView21) as TextView
        var tv_huodong: TextView = view.findViewById<View>(R.id.tv_huodong) as TextView
        var tv_taocan: TextView = view.findViewById<View>(R.id.tv_taocan) as TextView
        var ll_taocan: LinearLayout = view.findViewById<View>(R.id.ll_taocan) as LinearLayout
        var ll_huodong: LinearLayout = view.findViewById<View>(R.id.ll_huodong) as LinearLayout
        var ll_tags: LinearLayout = view.findViewById<View>(R.id.ll_tags) as LinearLayout
        var tv_unstart: TextView = view.findViewById<View>(R.id.tv_unstart) as TextView
        /**
         * lin_price and ll_unstart are swapped by isType on every bind.
         */
        var ll_unstart: LinearLayout = view.findViewById<View>(R.id.ll_unstart) as LinearLayout
        var lin_price: LinearLayout = view.findViewById<View>(R.id.lin_price) as LinearLayout
    }
}
