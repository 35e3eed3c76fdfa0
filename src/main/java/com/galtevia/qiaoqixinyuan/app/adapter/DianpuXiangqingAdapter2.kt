/*
 * Shows a shop's goods as RecyclerView rows, each with its image, prices, stock, package text,
 * tags and cart buttons, and keeps the row counts and the shop-wide cart badge and total in step
 * with the server. onBindViewHolder fills a row, then calls getgouwuchedata to fetch the whole
 * cart and write this row's quantity, plus the totals into the shared mnub and mmoney views. The
 * add and reduce buttons call addgouwuche or getdelatenub, and on a success reply each calls
 * getgouwuchedata again. The list must be set through setShangpinlist before the adapter is
 * attached. uid and token are read again on every bind and are shared by all three requests.
 */
package com.galtevia.qiaoqixinyuan.app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.google.gson.Gson
import com.galtevia.qiaoqixinyuan.R
import com.galtevia.qiaoqixinyuan.app.activity.LoginActivity
import com.galtevia.qiaoqixinyuan.app.base.MyApplication
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean_gouwuche
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil
import com.galtevia.qiaoqixinyuan.app.util.StringUtil
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil
import com.nostra13.universalimageloader.core.ImageLoader
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.util.HashMap

import okhttp3.Call

/**
 * mnub and mmoney are views outside the list that every cart refresh overwrites; huodongid is
 * compared with each item's huodongid to decide whether its ll_xiangqing block shows.
 */
class DianpuXiangqingAdapter2(var context: Context, var shangjiaid: String, var mnub: TextView ,//购物车数量
                               var mmoney: TextView,var huodongid: String) : RecyclerView.Adapter<DianpuXiangqingAdapter2.ViewHolder>() {
    /**
     * Stays null until setShangpinlist runs, and getItemCount dereferences it with !!, so the list
     * must be set before the RecyclerView asks for a count.
     */
    private var shangpinlist:List<Shangjia_feilei_shangpin_Bean.Shangpinlist>?=null
    private var loadMoreCallBack: LoadMoreCallBack2?=null
    /**
     * Set by setType2; the add button compares it with "1", together with the item type, to refuse
     * activity goods.
     */
    private var type: String?=null
    private var dianPuCallBack: DianPuCallBack?=null
    /**
     * JPush registration ID, sent as the token in every request; it is refreshed in
     * onBindViewHolder, so requests use whatever the latest bind read.
     */
    private var token: String?= null
    /**
     * Read from SharedPreferences on each bind; the click handlers treat an empty string as not
     * logged in and open LoginActivity.
     */
    private var uid: String?=null
    /**
     * Checked first in the add handler: "1" blocks every add with a toast, any other value lets
     * the later checks run.
     */
    private var isTypes: String? = null

    fun setLoadMoreCallBack(loadMoreCallBack: LoadMoreCallBack2){
        this.loadMoreCallBack=loadMoreCallBack
    }

    fun setDianPuCallBack(dianPuCallBack: DianPuCallBack){
        this.dianPuCallBack=dianPuCallBack
    }

    fun setType2(type: String){
        this.type=type
    }

    fun setisType2(isTypes: String){
        this.isTypes=isTypes
    }

    /**
     * Only replaces the reference; the caller has to notify the adapter itself, because nothing
     * here calls notifyDataSetChanged.
     */
    fun setShangpinlist(shangpinlist: List<Shangjia_feilei_shangpin_Bean.Shangpinlist>){
        this.shangpinlist=shangpinlist
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

        // Inflated with the parent so layout params apply, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        var view = LayoutInflater.from(context).inflate(R.layout.qianggou_xiangqing_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
            return shangpinlist!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setIsRecyclable(false);            //需要重新刷新界面不能复用
        token= JPushInterface.getRegistrationID(context)
        // An empty result is the logged-out case the click handlers test for.
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid")
        val goods = shangpinlist!![position]
        val goodsid = goods.goodsid
        // Every bound row sends its own getCarts request, so binding ten rows posts ten requests;
        // the reply sets this row's count and reduce button and rewrites the shop totals.
        getgouwuchedata(holder.tv_qianggou_xiangqing_nub,goodsid,holder.iv_qianggou_xiangqing_reduce)

        if (goods.shangpinimage != null) {
            var shangpinimage=goods.shangpinimage
            // A full URL is loaded as is; anything else gets the host string resource and a slash
            // in front, so "img/a.jpg" becomes host + "/img/a.jpg".
            if (shangpinimage.startsWith("http")){
                ImageLoader.getInstance().displayImage(goods.shangpinimage, holder.iv_qianggou_xiangqing_imange, ImageLoaderUtil.DIO())
            }else{
                ImageLoader.getInstance().displayImage(context.resources.getString(R.string.host)+"/"+ goods.shangpinimage,holder.iv_qianggou_xiangqing_imange, ImageLoaderUtil.DIO())
            }
        }
        //标签
        if(goods.shgangpintype=="0"){
            ImageLoader.getInstance().displayImage(goods.tagImgUrl, holder.iv_label, ImageLoaderUtil.DIO())
            holder.iv_label.visibility = View.VISIBLE
        } else {
            holder.iv_label.visibility = View.GONE
        }
        holder.tv_qianggou_xiangqing_title.text=goods.shangpinname
        holder.tv_qianggou_xiangqing_dianji.text="库存量"+":"+goods.repertory
        // INVISIBLE, not GONE, so the empty original-price slot still takes its space and the row
        // layout does not shift.
        if (goods.shangpinyuanprice == null || goods.shangpinyuanprice == "") {
            holder.tv_qianggou_xiangqing_old.visibility = View.INVISIBLE
        } else {
            holder.tv_qianggou_xiangqing_old.text="原价"+":"+goods.shangpinyuanprice
            holder.tv_qianggou_xiangqing_old.visibility = View.VISIBLE
        }
        holder.tv_qianggou_xiangqing_message.text=goods.shangpinscribe
        // For activity goods ("0") the flash price wins when it is non-empty: qianggouprice "9.9"
        // and shangpinprice "15" show "￥9.9", while an empty qianggouprice falls back to "￥15".
        if (goods.shgangpintype=="0"){
            //活动商品
            if (TextUtils.isEmpty(goods.qianggouprice)) {
                holder.tv_qianggou_xiangqing_new.text = "￥" + goods.shangpinprice
            } else {
                holder.tv_qianggou_xiangqing_new.text = "￥" + goods.qianggouprice
            }
        } else {
            //普通商品
            holder.tv_qianggou_xiangqing_new.text = "￥" + goods.shangpinprice
        }
        var kucun=goods.repertory
        // repertory must parse as an integer, or valueOf throws; zero or less hides the add button
        // and shows the out-of-stock text.
        if (Integer.valueOf(kucun) <= 0){
            holder.iv_qianggou_xiangqing_add.visibility=View.GONE
            holder.tv_kucun.visibility=View.VISIBLE

        } else {
            holder.iv_qianggou_xiangqing_add.visibility=View.VISIBLE
            holder.tv_kucun.visibility=View.GONE
        }
        // Checks run in order: logged out opens login, isTypes "1" blocks, type "1" with an
        // activity item blocks, and then stock is compared with the shown count.
        holder.iv_qianggou_xiangqing_add.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (uid==""){
                    MyApplication.openActivity(context, LoginActivity::class.java)
                }else{
                    //isTypes  0普通、1活动
                    if (isTypes=="1"){
                        Toast.makeText(context,"活动尚未开始不能购物",Toast.LENGTH_SHORT).show()
                    }else if (type ==  "1" && goods.shgangpintype=="0"){
                        Toast.makeText(context,"活动商品",Toast.LENGTH_SHORT).show()
                    }else{
                        // The displayed count stands in for the quantity already in the cart; with
                        // repertory "3" and count "3", 3 <= 3 gives the low-stock toast and no
                        // request is sent.
                        if (Integer.parseInt(goods.repertory) <= Integer.parseInt(holder.tv_qianggou_xiangqing_nub.text.toString())){
                            ToastUtil.showToast(context, "库存不足")
                        }else{
                            // Sends the base shangpinprice even when the row displays the flash
                            // price.
                            addgouwuche(goods.shangpinprice,goods.goodsid,holder.tv_qianggou_xiangqing_nub,holder.iv_qianggou_xiangqing_reduce)
                        }
                    }
                }
            }

        })
        holder.iv_qianggou_xiangqing_reduce.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (uid==""){
                    MyApplication.openActivity(context, LoginActivity::class.java)
                }else{
                    // Reads the count from the row text, so a count of "0" stops at the toast and
                    // sends no delete request.
                    if (Integer.parseInt(holder.tv_qianggou_xiangqing_nub.text.toString())==0){
                        Toast.makeText(context,"已减到最低",Toast.LENGTH_SHORT).show()
                    }else{
                        getdelatenub(goods.goodsid,goods.shangpinprice,holder.tv_qianggou_xiangqing_nub,holder.tv_qianggou_xiangqing_nub,holder.iv_qianggou_xiangqing_reduce)

                    }

                }
            }

        })
        // The position is captured at bind time and handed to the callback as is; no callback set
        // means the tap does nothing.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (dianPuCallBack!=null){
                    dianPuCallBack!!.DianPuCallBack(position)
                }
            }

        })
        // Binding the last row asks the host for more data through loadMore2, which fires again
        // each time that last row is bound.
        if (position==itemCount-1){
            if (loadMoreCallBack!=null){
                loadMoreCallBack!!.loadMore2()
            }

        }
        // The activity block is hidden on every row, whatever the item holds.
        holder.ll_huodong.visibility = View.GONE

        //套餐信息
        if (goods.isset=="1"){
            holder.ll_taocan.visibility = View.VISIBLE
            var text_taocan = StringUtil.proset2string(goods.proset)
            holder.tv_taocan.text = text_taocan
        } else {
            holder.ll_taocan.visibility = View.GONE
        }
        //标签
        holder.iv_label.visibility = View.GONE
        // The count from tags2length decides how many of the six slots, textView16 to textView21,
        // show a tag; the rest go INVISIBLE so the row keeps its width. With a count of 3, slots
        // 16 to 18 get tags 0 to 2 and 19 to 21 are hidden; a count of 8 still shows only the
        // first six.
        if (goods.tags != null && goods.tags != ""){
            holder.ll_tags.visibility = View.VISIBLE
            var tag_length = StringUtil.tags2length(goods.tags)
            if (tag_length == 1){
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.INVISIBLE
                holder.textView18.visibility = View.INVISIBLE
                holder.textView19.visibility = View.INVISIBLE
                holder.textView20.visibility = View.INVISIBLE
                holder.textView21.visibility = View.INVISIBLE

                holder.textView16.text = StringUtil.get_tag_by_index(goods.tags, 0)
            } else if (tag_length == 2){
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.INVISIBLE
                holder.textView19.visibility = View.INVISIBLE
                holder.textView20.visibility = View.INVISIBLE
                holder.textView21.visibility = View.INVISIBLE

                holder.textView16.text = StringUtil.get_tag_by_index(goods.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goods.tags, 1)
            } else if (tag_length == 3){
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.VISIBLE
                holder.textView19.visibility = View.INVISIBLE
                holder.textView20.visibility = View.INVISIBLE
                holder.textView21.visibility = View.INVISIBLE

                holder.textView16.text = StringUtil.get_tag_by_index(goods.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goods.tags, 1)
                holder.textView18.text = StringUtil.get_tag_by_index(goods.tags, 2)
            } else if (tag_length == 4){
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.VISIBLE
                holder.textView19.visibility = View.VISIBLE
                holder.textView20.visibility = View.INVISIBLE
                holder.textView21.visibility = View.INVISIBLE
                holder.textView16.text = StringUtil.get_tag_by_index(goods.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goods.tags, 1)
                holder.textView18.text = StringUtil.get_tag_by_index(goods.tags, 2)
                holder.textView19.text = StringUtil.get_tag_by_index(goods.tags, 3)
            } else if (tag_length == 5){
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.VISIBLE
                holder.textView19.visibility = View.VISIBLE
                holder.textView20.visibility = View.VISIBLE
                holder.textView21.visibility = View.INVISIBLE

                holder.textView16.text = StringUtil.get_tag_by_index(goods.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goods.tags, 1)
                holder.textView18.text = StringUtil.get_tag_by_index(goods.tags, 2)
                holder.textView19.text = StringUtil.get_tag_by_index(goods.tags, 3)
                holder.textView20.text = StringUtil.get_tag_by_index(goods.tags, 4)
            } else if (tag_length >= 6){
                holder.textView16.visibility = View.VISIBLE
                holder.textView17.visibility = View.VISIBLE
                holder.textView18.visibility = View.VISIBLE
                holder.textView19.visibility = View.VISIBLE
                holder.textView20.visibility = View.VISIBLE
                holder.textView21.visibility = View.VISIBLE

                holder.textView16.text = StringUtil.get_tag_by_index(goods.tags, 0)
                holder.textView17.text = StringUtil.get_tag_by_index(goods.tags, 1)
                holder.textView18.text = StringUtil.get_tag_by_index(goods.tags, 2)
                holder.textView19.text = StringUtil.get_tag_by_index(goods.tags, 3)
                holder.textView20.text = StringUtil.get_tag_by_index(goods.tags, 4)
                holder.textView21.text = StringUtil.get_tag_by_index(goods.tags, 5)
            }
        } else {
            // A null or empty tags value hides the whole tag row and logs the raw value.
            Log.e("tagsxinxi:", "" + goods.tags)
            holder.ll_tags.visibility = View.GONE
        }
        //活动
        if (goods.huodongid.equals(huodongid)) {
            holder.ll_xiangqing.visibility = View.VISIBLE
        } else {
            holder.ll_xiangqing.visibility = View.GONE
        }

    }

    //刷新购物车数量和金额
    fun getgouwuchedata(tv: TextView, goodsid: String, reduice: ImageView) {
        // The JSON is built by string concatenation and posted as a single form field named "json"
        // to the URL resource; shangjiaid, uid and token go in as plain text.
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"getCarts\",\"shangjiaid\":\"" + shangjiaid + "\"" + ",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}"

        params["json"] = json
        OkHttpUtils
                .post()
                .url(context.getString(R.string.url))
                .params(params)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        ToastUtil.showToast(context, e.localizedMessage)
                    }

                    override fun onResponse(response: String, id: Int) {
                        val gson = Gson()
                        val cargoos_bean = gson.fromJson<Cargoos_Bean>(response, Cargoos_Bean::class.java)
                        // Any result other than "1" is handled as cart data; a reply of "1" leaves
                        // the row and totals unchanged.
                        if (cargoos_bean.result!="1"){
                            var nub = 0
                            val cartsGoods = cargoos_bean.cartsGoods
                            // Each entry adds its goodsNum to nub for the badge, while only the
                            // entry whose goodsid matches this row changes tv and the reduce
                            // button. With A=2 and B=3 and the row for A, tv shows "2" and the
                            // badge shows "5".
                            for (i in 0 until cartsGoods.size){
                                if (goodsid==cartsGoods[i].goodsid){
                                    //判断添加之后展示减号和数量框
                                    if (Integer.parseInt(cartsGoods[i].goodsNum) <= 0) {
                                        tv.visibility = View.GONE
                                        reduice.visibility = View.GONE
                                        tv.text = "0"
                                    }else {
                                        tv.visibility = View.VISIBLE
                                        reduice.visibility = View.VISIBLE
                                        tv.text=cartsGoods[i].goodsNum
                                    }
                                }
                               // goodsNum must be numeric, because toInt throws otherwise; if this
                               // row's goods are not in a non-empty cart, its count and reduce
                               // button keep their current state.
                               nub+= cartsGoods[i].goodsNum.toInt()
                            }

                            // A missing shop total shows "￥0.0"; otherwise the server's value is
                            // shown unchanged.
                            if (cargoos_bean.shangjiaprice==null){
                                mmoney.text="￥"+"0.0"

                            }else{
                                mmoney.text="￥"+cargoos_bean.shangjiaprice
                            }
                            // An empty cart resets this row to "0" and hides its reduce button,
                            // but leaves the count view's visibility as it was.
                            if (cartsGoods.isEmpty()) {
                                tv.text="0"
                                reduice.visibility = View.GONE
                            }
                            // A non-negative sum goes to the badge; a negative sum shows "0" and
                            // resets the money to "￥0.0".
                            if (nub>=0) {
                                mnub.text=""+nub.toString()
                            }else{
                                mnub.text="0"
                                mmoney.text="￥"+"0.0"
                            }

                        }
                    }

                })

    }
    /**
     * Posts addCartGoods for one item with its price; the shop key here is spelled shangjiaId,
     * unlike in the other two requests.
     */
    private fun addgouwuche( goodsprice: String,goodsId: String, tv: TextView, image: ImageView) {
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"addCartGoods\",\"uid\":\"" + uid + "\",\"shangjiaId\":" + "\"" + shangjiaid + "\"" + ",\"goodsprice\":\"" + goodsprice + "\",\"goodsid\":\"" + goodsId + "\",\"token\":\"" + token + "\"}"
        Log.e("添加商品到购物车", json)

        params["json"] = json
        OkHttpUtils
                .post()
                .url(context.getString(R.string.url))
                .params(params)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        ToastUtil.showToast(context, e.localizedMessage)
                    }

                    override fun onResponse(response: String, id: Int) {
                        val gson = Gson()
                        val resout_bean_gouwuche = gson.fromJson<Resout_Bean_gouwuche>(response, Resout_Bean_gouwuche::class.java)
                        // Here "0" means success, and the follow-up getgouwuchedata updates this
                        // row's count and the shop totals from the server, so the count is never
                        // raised locally.
                        if (resout_bean_gouwuche.result == "0") {
                            ToastUtil.showToast(context, "添加购物车成功")
                            getgouwuchedata(tv,goodsId,image)

                        } else {
                            // On failure the server's resultNote is shown, and the row and totals
                            // stay as they were.
                            ToastUtil.showToast(context, resout_bean_gouwuche.resultNote)

                        }
                    }

                })

    }
    /**
     * Posts deleteCartGoods for one item; tv_num and tv receive the same TextView from the reduce
     * handler.
     */
    private fun getdelatenub(goodsId: String,  goodsprice:String,tv_num:TextView,tv: TextView, image: ImageView) {
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"deleteCartGoods\",\"shangjiaid\":" + "\"" + shangjiaid + "\"" + ",\"uid\":\"" + uid + "\",\"goodsId\":\"" + goodsId + "\",\"goodsprice\":\"" + goodsprice+ "\",\"token\":\"" + token + "\"}"

        params["json"] = json
        OkHttpUtils
                .post()
                .url(context.getString(R.string.url))
                .params(params)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        ToastUtil.showToast(context, e.localizedMessage)
                    }

                    override fun onResponse(response: String, id: Int) {
                        val gson = Gson()
                        val resout_bean = gson.fromJson<Resout_Bean>(response, Resout_Bean::class.java)
                        // Only "0" counts as success; any other result shows resultNote and leaves
                        // the row unchanged.
                        if (resout_bean.result == "0") {
                            ToastUtil.showToast(context, "删除购物车数量成功")
                            // The refresh is asynchronous, so the check below still sees the count
                            // from before the delete.
                            getgouwuchedata(tv,goodsId,image)
                            // An old count of "1" means the item has just gone to zero, so the
                            // count and the reduce button are hidden right away; for higher counts
                            // both stay visible until the refresh writes the new number.
                            if (tv_num.text.toString() == "1"){
                                tv.text = "0"
                                tv.visibility = View.GONE
                                image.visibility = View.GONE
                            } else {
                                tv.visibility = View.VISIBLE
                                image.visibility = View.VISIBLE
                            }
                        }else{
                            ToastUtil.showToast(context,resout_bean.resultNote)

                        }

                    }

                })

    }

    /**
     * Looks up every view of qianggou_xiangqing_item once, when the holder is created; textView16
     * to textView21 are the six tag slots filled in order by onBindViewHolder.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var iv_qianggou_xiangqing_imange:ImageView
        var  tv_qianggou_xiangqing_title:TextView
        var  iv_qianggou_xiangqing_reduce:ImageView
        var  tv_qianggou_xiangqing_nub:TextView
        var  iv_qianggou_xiangqing_add:ImageView
        var tv_kucun:TextView
        var  tv_qianggou_xiangqing_message:TextView
        var  tv_qianggou_xiangqing_new:TextView
        var tv_qianggou_xiangqing_old:TextView
        var tv_qianggou_xiangqing_dianji:TextView
        var ll_xiangqing: LinearLayout
        var iv_label:ImageView
        var textView16:TextView
        var textView17:TextView
        var textView18:TextView
        var textView19:TextView
        var textView20:TextView
        var textView21:TextView
        var tv_huodong:TextView
        var tv_taocan:TextView
        var ll_taocan:LinearLayout
        var ll_huodong:LinearLayout
        var ll_tags:LinearLayout
        init {
            iv_qianggou_xiangqing_imange=view.findViewById(R.id.iv_qianggou_xiangqing_imange)
            tv_qianggou_xiangqing_title=view.findViewById(R.id.tv_qianggou_xiangqing_title)
            iv_qianggou_xiangqing_reduce=view.findViewById(R.id.iv_qianggou_xiangqing_reduce)
            tv_qianggou_xiangqing_nub=view.findViewById(R.id.tv_qianggou_xiangqing_nub)
            iv_qianggou_xiangqing_add=view.findViewById(R.id.iv_qianggou_xiangqing_add)
            tv_kucun = view.findViewById(R.id.tv_kucun)
            tv_qianggou_xiangqing_message=view.findViewById(R.id.tv_qianggou_xiangqing_message)
            tv_qianggou_xiangqing_new=view.findViewById(R.id.tv_qianggou_xiangqing_new)
            tv_qianggou_xiangqing_old=view.findViewById(R.id.tv_qianggou_xiangqing_old)
            tv_qianggou_xiangqing_dianji=view.findViewById(R.id.tv_qianggou_xiangqing_dianji)
            ll_xiangqing=view.findViewById(R.id.ll_xiangqing)
            iv_label = view.findViewById(R.id.iv_label)
            textView16 = view.findViewById(R.id.textView16)
            textView17 = view.findViewById(R.id.textView17)
            textView18 = view.findViewById(R.id.textView18)
            textView19 = view.findViewById(R.id.textView19)
            textView20 = view.findViewById(R.id.textView20)
            textView21 = view.findViewById(R.id.textView21)
            tv_huodong = view.findViewById(R.id.tv_huodong)
            tv_taocan = view.findViewById(R.id.tv_taocan)
            ll_taocan = view.findViewById(R.id.ll_taocan)
            ll_huodong = view.findViewById(R.id.ll_huodong)
            ll_tags = view.findViewById(R.id.ll_tags)
        }
    }


    /**
     * Implemented by the host to load the next page; it is called when the last row is bound.
     */
    interface LoadMoreCallBack2 {
        fun loadMore2()
    }

    /**
     * Implemented by the host to handle a tap on a whole row, receiving its adapter position.
     */
    interface DianPuCallBack {
        fun DianPuCallBack(position: Int)
    }
}
