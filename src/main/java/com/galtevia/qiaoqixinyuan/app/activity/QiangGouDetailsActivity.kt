/*
 * Shows one merchant promotion: a banner, the promotion's rules, and either a flat goods list or a
 * category column with per-category goods, plus a cart bar, a cart popup, a delivery choice and
 * sharing. init reads the ids from the intent and preferences, hands them to PaywayResult and
 * starts the first requests. The @Subscribe onEvent methods take the activity page, the
 * categories, the category goods and the payment info, fill the lists, then post to handler so the
 * next page is requested. nowPage, totalPage, pageLoading, scrollPosition and isType are shared by
 * the refresh, load-more, category-click and return-from-detail paths. In the cart popup, quantity
 * changes and clearing go to the server and are then reloaded into res, while selection taps only
 * edit res locally.
 */
package com.galtevia.qiaoqixinyuan.app.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.example.xrecyclerview.XRecyclerView
import com.google.gson.Gson
import com.galtevia.qiaoqixinyuan.R
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shopgouwuche
import com.galtevia.qiaoqixinyuan.app.adapter.ClassifyAdapter2
import com.galtevia.qiaoqixinyuan.app.adapter.DianpuXiangqingAdapter2
import com.galtevia.qiaoqixinyuan.app.adapter.Huodong_xiangqing_Adapter2
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity
import com.galtevia.qiaoqixinyuan.app.base.MyApplication
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Huodong_xiangqing_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean_gouwuche
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_fenlei_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_search_Bean
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean
import com.galtevia.qiaoqixinyuan.app.dialog.TextDialog
import com.galtevia.qiaoqixinyuan.app.photoView.imagepage.ImagePagerActivity
import com.galtevia.qiaoqixinyuan.app.result.PaywayResult
import com.galtevia.qiaoqixinyuan.app.util.AppUtil
import com.galtevia.qiaoqixinyuan.app.util.DividerItemDecoration
import com.galtevia.qiaoqixinyuan.app.util.LogUtil
import com.galtevia.qiaoqixinyuan.app.util.RecyclerItemTouchListener
import com.galtevia.qiaoqixinyuan.app.util.RecyclerViewUtil
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil
import com.galtevia.qiaoqixinyuan.app.util.StringUtil
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil
import com.galtevia.qiaoqixinyuan.app.view.GlideImageLoader
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.youth.banner.listener.OnBannerClickListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_qianggou_details.*

import okhttp3.Call

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own adapter callback target. HouDong and DianPuCallBack open a goods detail
 * from either list. c_tv_add, c_tv_substract and do_selectpro act on rows of the cart popup.
 * onClick serves every clickable view wired in init and in the delivery popup, telling them apart
 * by id.
 */
class QiangGouDetailsActivity : BaseActivity(), View.OnClickListener, Huodong_xiangqing_Adapter2.HouDongCallBack, DianpuXiangqingAdapter2.DianPuCallBack, Adapter_shopgouwuche.click_tv_add, Adapter_shopgouwuche.click_tv_substact, Adapter_shopgouwuche.if_selectpro {

    /**
     * Merchant and activity ids come from the intent in init, and lat, lon and uid from shared
     * preferences. An empty uid means no user, and most click branches then open LoginActivity
     * instead of acting.
     */
    private var shangjiaid = ""
    private var huodongid = ""
    private var lat = ""
    private var lon = ""
    private var uid = ""
    /**
     * The last activity page applied by onEvent. Its huodongtype is passed to detail screens and
     * to the category adapter, and its title and description are used when sharing. It is null
     * until the first page arrives, so every use goes through ?.
     */
    private var huodong_xiangqing_bean: Huodong_xiangqing_Bean? = null
    private var imagesList: List<Huodong_xiangqing_Bean.ImagesList>? = null
    /**
     * Starts as "1" and is reset by each activity page from its activitygoodstype. Refresh,
     * loadMore, onActivityResult and both load-more listeners branch on it to choose between the
     * goods and shangpin lists.
     */
    internal var isType = "1" //0 分类显示活动商品   1 活动 商品
    //分类存的数据
    //左边的分类栏
    private val mListType = ArrayList<String>()
    /**
     * The category whose goods are shown in category mode. It is set to the first category when
     * the categories arrive and to the tapped one on a left-column click, and every later getGoods
     * call reuses it.
     */
    private var fenleiId = ""
    /**
     * Activity goods accumulated over all loaded pages. They are cleared on refresh and on return
     * from a detail screen, and HouDong indexes them by the row position it receives.
     */
    private val goods = ArrayList<Shangjia_shangpin_search_Bean.Goodslist>()
    /**
     * Category goods accumulated for the current fenleiId. They are cleared on category change,
     * refresh and return, and DianPuCallBack indexes them by position.
     */
    private val shangpin = ArrayList<Shangjia_feilei_shangpin_Bean.Shangpinlist>()
    private var huodongAdapter: Huodong_xiangqing_Adapter2? = null
    private var dianpu_xiangqing_adapter: DianpuXiangqingAdapter2? = null
    /**
     * Null until the category reply arrives. An activity page in category mode uses that null to
     * choose between fetching the categories and fetching goods of the current category.
     */
    private var shangpinfenlei: List<Shangjia_shangpin_fenlei_Bean.Shangpinfenlei>? = null
    private var classifyAdapter: ClassifyAdapter2? = null
    /**
     * Banner URLs built by setbanner. setbanner fills them only while the list is empty, which is
     * why refresh and return from a detail screen clear it before reloading.
     */
    private val images = ArrayList<String>()
    /**
     * The 1-based page of the list in view. It can run one past totalPage, and that overshoot is
     * how handleMessage, loadMore and both page events detect the end.
     */
    private var nowPage = 1
    private var totalPage = 1
    /**
     * A next-page request of the handler chain or of loadMore waits for its reply, so the other
     * path does not advance nowPage a second time.
     */
    private var pageLoading = false
    /**
     * The row to scroll to after a reply: the tapped category index, the opened goods position, or
     * the list size before a load-more page.
     */
    private var scrollPosition = 0
    /**
     * Set by onEvent(Pay_way_Bean) and null until then. It is read for the merchant-detail extras,
     * the delivery popup choices and the order screen bundle.
     */
    private var pay_way_bean: Pay_way_Bean? = null
    /**
     * Runs after every page reply: it first advances nowPage, then asks for that page if it still
     * exists. what 0 reloads activity goods and what 1 loads category goods for fenleiId. Because
     * each reply sends one message, pages chain. With totalPage 3, page 1 requests 2, page 2
     * requests 3, and page 3 moves nowPage to 4 and stops with noMoreLoading. A page that
     * loadMore already asked for is not asked for again.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // The message is handled on a later turn of the main loop. If loadMore started a
            // request in between, nowPage was already advanced there, so this turn does nothing.
            if (pageLoading) {
                return
            }
            nowPage += 1
            if (nowPage > totalPage) {
                rv_right.noMoreLoading()
            } else if (msg != null && msg.what == 0) {
                pageLoading = true
                PaywayResult.getData(this@QiangGouDetailsActivity, nowPage)
            } else if (msg != null && msg.what == 1) {
                pageLoading = true
                PaywayResult.getGoods(this@QiangGouDetailsActivity, fenleiId, nowPage)
            }
        }
    }
    /**
     * The order matters here. The layout must be set before init touches the synthetic views, and
     * EventBus registration comes before init so the subscriber methods are attached before init
     * issues its first requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qianggou_details)
        EventBus.getDefault().register(this)
        init()
        getpayway()
    }

    /**
     * Posts a payway command for this merchant and only writes the returned merchant name into
     * tv_shopname. The bean parsed here is not stored, so pay_way_bean keeps whatever
     * onEvent(Pay_way_Bean) set. onCreate calls this after init because shangjiaid is read there.
     */
    private fun getpayway() {
        val params = HashMap<String, String>()
        // The JSON is assembled by string concatenation. shangjiaid 12 and token t give
        // {"cmd":"payway","shangjiaid":"12","token":"t"}.
        val json = "{\"cmd\":\"payway\",\"shangjiaid\":\"" + shangjiaid + "\","+"\"token\":\""+token+"\"}"
        params["json"] = json
        dialog.show()
        OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.message)
                dialog.dismiss()
            }

            override fun onResponse(response: String, id: Int) {
                Log.i("TAG", "response=" + response)
                val bean = Gson().fromJson(response, Pay_way_Bean::class.java)
                // Gson returns null for an empty body, and this check keeps that case away from
                // the name view.
                if (bean != null) {
                    Log.e("获取商家信息", bean.shangjianame)
                    tv_shopname.text = bean.shangjianame
                }
            }
        })
    }

    private fun init() {
        tv_title.text = "活动详情"
        iv_turnback.setOnClickListener(this)
        shangjiaid = intent.getStringExtra("shangjiaid")
        huodongid = intent.getStringExtra("huodongid")
        lat = SharedPreferencesUtil.getSharePreStr(context, "lat")
        lon = SharedPreferencesUtil.getSharePreStr(context, "lon")
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid")
        // Later PaywayResult calls in this class pass only the activity, a category id and a page.
        // The ids, location, token and dialog given here must therefore be set before the first of
        // those calls.
        PaywayResult.setId(huodongid, shangjiaid, uid, token, lat, lon, dialog)
        //设置监听
        iv_turnback!!.setOnClickListener(this)
        tv_qianggou_xiangqing_jiesuan!!.setOnClickListener(this)
        tv_qianggou_xiangqing_jinru!!.setOnClickListener(this)
        tv_shangpin_list_dianpu2!!.setOnClickListener(this)
        tv_qianggou_xiangqing_xiangqing!!.setOnClickListener(this)
        rl_gouwuche.setOnClickListener(this)
        tv_juli_time.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.share)
        tv_jubao.visibility = View.GONE


        tv_qianggou_xiangqing_xiangqing.setOnClickListener(this)
        // An offset of 0 means the app bar is fully expanded. Any collapse gives a negative offset
        // and turns pull-to-refresh off, so a downward drag then moves the content instead.
        appbar.addOnOffsetChangedListener { appBarLayout, verticalOffset -> swipeRefresh.isEnabled = verticalOffset >= 0 }
        //添加刷新样式
        swipeRefresh.setColorSchemeColors(resources.getColor(R.color.theme))
        // A refresh restarts the current mode at page 1. The list is emptied and its adapter
        // notified before the request, so the reply's addAll does not append to old rows.
        swipeRefresh.setOnRefreshListener {
            nowPage = 1
            rv_right.onRefresh()
            if (isType == "0") {
                shangpin.clear()
                dianpu_xiangqing_adapter?.notifyDataSetChanged()
                PaywayResult.getGoods(this@QiangGouDetailsActivity, fenleiId, nowPage)
            } else {
                images.clear()
                goods.clear()
                huodongAdapter?.notifyDataSetChanged()
                PaywayResult.getData(this@QiangGouDetailsActivity, nowPage)
            }
        }
        //左边
        rv_left.layoutManager = LinearLayoutManager(this)
        classifyAdapter = ClassifyAdapter2(this, mListType)
        rv_left.adapter = classifyAdapter
        // A tap on a category resets paging, empties the category goods and highlights the tapped
        // row. scrollPosition becomes the category index, so the goods reply scrolls to that index
        // + 1.
        rv_left.addOnItemTouchListener(object : RecyclerItemTouchListener(rv_left) {
            override fun onItemClick(vh: RecyclerView.ViewHolder?) {
                val index = vh!!.adapterPosition
                // adapterPosition is -1 (RecyclerView.NO_POSITION) while the adapter is updating,
                // and this range check rejects it.
                if (index >= 0 && index < mListType.size) {
                    tv_load.text = "加载中"
                    nowPage = 1
                    scrollPosition = index
                    shangpin.clear()
                    dianpu_xiangqing_adapter?.notifyDataSetChanged()
                    // The index is checked against mListType but used on shangpinfenlei. Both are
                    // filled in step by onEvent(Shangjia_shangpin_fenlei_Bean).
                    val fenleiItem = shangpinfenlei!![index]
                    fenleiId = fenleiItem.fenleiId
                    classifyAdapter?.index = index
                    classifyAdapter?.notifyDataSetChanged()
                    PaywayResult.getGoods(this@QiangGouDetailsActivity, fenleiId, nowPage)
                }
            }
        })
        rv_right.layoutManager = LinearLayoutManager(this)

        rv_right.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        // The activity-goods adapter receives the token, the ids and the two cart-bar views for
        // count and money. It stays on rv_right until a category page installs its own adapter.
        huodongAdapter = Huodong_xiangqing_Adapter2(this, this.token, uid, shangjiaid, findViewById<TextView>(R.id.tv_qianggou_xiangqing_nub), findViewById<TextView>(R.id.tv_qianggou_xiangqing_money))
        rv_right!!.adapter = huodongAdapter!!
        huodongAdapter?.setHouDongCallBack(this)
        //调用paylayresult的获取购物车方法
        if (!TextUtils.isEmpty(uid)) {
            PaywayResult.payway(this)
        }
        PaywayResult.getData(this, nowPage)
        val mRecyclerViewUtil = RecyclerViewUtil(rv_right)
        // Two load-more sources are attached. RecyclerViewUtil's listener acts only in category
        // mode and XRecyclerView's own listener only in activity mode, so each mode uses exactly
        // one of them and both end in loadMore.
        mRecyclerViewUtil.setRecyclerViewLoadMoreListener(object : RecyclerViewUtil.RecyclerViewLoadMoreListener {
            override fun onLoadMore() {
                if (isType == "0") { //分类时是自己写的
                    loadMore()
                }
                //活动是框架自己加载不需要处理
            }
        })
        // Pull-to-refresh belongs to swipeRefresh, so the list's own refresh is switched off and
        // its onRefresh listener stays empty.
        rv_right.setPullRefreshEnabled(false)
        rv_right.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                if (isType != "0") {
                    loadMore()
                }
            }
        })
    }

    /**
     * scrollPosition is set to the current list size so the reply scrolls to the first row of the new
     * page.
     */
    internal fun loadMore() {
        // Returns while another page request is open. The matching onEvent clears pageLoading when
        // the reply arrives.
        if (pageLoading) {
            return
        }
        if (nowPage > totalPage) {
            rv_right.noMoreLoading()
        } else {
            pageLoading = true
            // nowPage is advanced before the request. With nowPage 2 and totalPage 3 this asks for
            // page 3. The next call sees 3, which is not past 3, and asks for page 4, and the
            // reply to page 4 shows the end.
            nowPage++
            if (isType == "0") {
                scrollPosition = shangpin.size
                // fl_load is the category-mode footer, and onEvent(Shangjia_feilei_shangpin_Bean)
                // hides it again.
                fl_load.visibility = View.VISIBLE
                PaywayResult.getGoods(this, fenleiId, nowPage)
            } else {
                scrollPosition = goods.size
                PaywayResult.getData(this, nowPage)
            }
        }
    }

    /**
     * position indexes goods directly, so it must be a data position within that list. Keeping it
     * in scrollPosition lets the reload in onActivityResult scroll back to this row, and request
     * code 0 is what that method checks.
     */
    override fun HouDong(position: Int) {
        scrollPosition=position
        val intent = Intent(context, Shangpin_xiangqing_Activity::class.java)
        intent.putExtra("shangjiaid", shangjiaid)
        intent.putExtra("goodsId", goods[position].goodsid)
        // huodongtype is sent as a string. Before any activity page has arrived, the concatenation
        // yields "null".
        intent.putExtra("huodongtype", "" + huodong_xiangqing_bean?.huodongtype)
        startActivityForResult(intent,0)
    }

    /**
     * Works the same way as HouDong, but for the category list, indexing shangpin.
     */
    override fun DianPuCallBack(position: Int) {
        scrollPosition=position
        val intent = Intent(context, Shangpin_xiangqing_Activity::class.java)
        intent.putExtra("shangjiaid", shangjiaid)
        intent.putExtra("goodsId", shangpin[position].goodsid)
        intent.putExtra("huodongtype", "" + huodong_xiangqing_bean?.huodongtype)
        startActivityForResult(intent,0)
    }

    override fun onClick(v: View?) {
        // id is null for a null view, and a null id matches no branch.
        val id = v?.id
        // tv_pop_out and tv_pop_in live in the delivery popup from initPopuWindow. They pass types
        // 1 and 0 to getgouwuchedata, which forwards the number as the order screen's type extra,
        // and then close the popup.
        if (id == R.id.tv_pop_out) {
            //到店消费
            if (uid == "") {
                startActivity(Intent(context, LoginActivity::class.java))
            } else {
                getgouwuchedata(1)
                builder?.dismiss()
            }
        } else if (id == R.id.tv_pop_in) {
            //点击商家配送
            if (uid == "") {
                startActivity(Intent(context, LoginActivity::class.java))
            } else {
                getgouwuchedata(0)
                builder?.dismiss()
            }
        } else if (id == R.id.iv_turnback) {
            finish()
        } else if (id == R.id.rl_gouwuche) {
            // Opening the cart popup needs both the application's login flag and a stored uid.
            if (!MyApplication.isLogined()) {
                startActivity(Intent(context, LoginActivity::class.java))
            } else {
                if (uid == "") {
                    startActivity(Intent(context, LoginActivity::class.java))
                } else {
                    initPopuWindow()
                }
            }
        } else if (id == R.id.tv_qianggou_xiangqing_jinru) {
            //这个地方判断是否登录  没有登录的话 跳转到登录界面
            if (TextUtils.isEmpty(uid)) {
                val intent = Intent(this@QiangGouDetailsActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this@QiangGouDetailsActivity, Shangjia_xiangqing_Activity::class.java)
                intent.putExtra("shangjiaId", shangjiaid)
                // A missing opening time is sent as an empty string. putongNum and kehuNum are
                // passed as they are, which is null while pay info has not arrived.
                if(TextUtils.isEmpty(pay_way_bean?.yingyeTime)){
                    intent.putExtra("time", "")
                }else{
                    intent.putExtra("time",pay_way_bean?.yingyeTime)
                }
                intent.putExtra("putongNum",pay_way_bean?.putongNum)
                intent.putExtra("kehuNum",pay_way_bean?.kehuNum)
                startActivity(intent)
            }
        } else if (id == R.id.tv_shangpin_list_dianpu2) {
            //这个地方判断是否登录  没有登录的话 跳转到登录界面
            if (TextUtils.isEmpty(uid)) {
                val intent = Intent(this@QiangGouDetailsActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this@QiangGouDetailsActivity, Dianpu2Activity::class.java)
                intent.putExtra("shangjiaid", shangjiaid)
                startActivity(intent)
            }
        } else if (id == R.id.tv_qianggou_xiangqing_jiesuan) {
            //点击结算按钮
            if (uid == "") {
                startActivity(Intent(context, LoginActivity::class.java))
            } else {
                // -1 makes getgouwuchedata open the cart popup instead of the order screen.
                getgouwuchedata(-1)
            }
        } else if (id == R.id.iv_right) {
            getshareuri()
        } else if (id == R.id.tv_juli_time) {
            // describeContent holds the description of the last activity page and stays empty
            // before the first one.
            TextDialog.showDialog(this,describeContent)
        }

    }
    /**
     * Any result for request code 0 reloads the current mode from page 1. scrollPosition is kept, so the
     * reply scrolls back near the opened row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancel, triggers the reload.
        if(requestCode==0){
            rv_right.onRefresh()
            tv_load.text = "加载中"
            nowPage = 1
            if (isType == "0") {
                shangpin.clear()
                dianpu_xiangqing_adapter?.notifyDataSetChanged()
                PaywayResult.getGoods(this@QiangGouDetailsActivity, fenleiId, nowPage)
            } else {
                images.clear()
                goods.clear()
                huodongAdapter?.notifyDataSetChanged()
                PaywayResult.getData(this@QiangGouDetailsActivity, nowPage)
            }
        }
    }

    //活动商品
    @Subscribe
    @SuppressLint("SetTextI18n")
    @Throws(Throwable::class)
    fun onEvent(detailsBean: Huodong_xiangqing_Bean) {
        // The busy flag is cleared first, so loadMore and the handler may request again once this
        // page is applied.
        pageLoading = false
        // totalPage arrives as text and must be numeric, since toInt throws otherwise.
        totalPage = detailsBean.totalPage.toInt()
        // Only a page-1 reply ends the swipe animation, because refreshes and reloads are the
        // requests that start from page 1.
        if (nowPage == 1) {
            swipeRefresh.isRefreshing = false
        }
        fl_load.visibility = View.GONE
        // A page past the last one only ends load-more. Everything else, including the next-page
        // message, is skipped, which ends the handler chain.
        if (totalPage < nowPage) {
            rv_right.noMoreLoading()
        } else {  //活动数据
            rv_right.loadMoreComplete()
            huodong_xiangqing_bean = detailsBean
            imagesList = detailsBean.imagesList
            tv_qianggou_xiangqing_title.text = detailsBean.huodongtitle
            //时间
            tv_qianggou_xiangqing_time.text = detailsBean.startTime.replace("00:00:00", "") + "至" + detailsBean.endTime.replace("00:00:00", "")
            // basicPrice 100 with coupPrice 20 reads "满100减20", and basicPrice 8 with type "1"
            // reads "8折". Any other coupType leaves the previous text and icon.
            if (detailsBean.coupType == "0") { //满减
                tv_huodong_txt.text = "满" + detailsBean.basicPrice + "减" + detailsBean.coupPrice
                imageView12.setImageResource(R.drawable.zp_man)
            } else if (detailsBean.coupType == "1") {
                tv_huodong_txt.text = detailsBean.basicPrice + "折"
                imageView12.setImageResource(R.drawable.zp_ze)
            } else if (detailsBean.coupType == "2" || detailsBean.coupType == null) {
                tv_huodong_txt.text = "特价"
                imageView12.setImageResource(R.drawable.zp_te)
            }
            //详情
            describeContent = detailsBean.huodongdescribe
            tv_qianggou_xiangqing_xiangqing.text = detailsBean.huodongdescribe
            //距离活动开始的时间
            if (detailsBean.huodongtype == "0") { //结束
                tv_juli_time.text = "距离活动结束时间剩：" + detailsBean.huodongtime + "天"
            } else if (detailsBean.huodongtype == "1") { //开始
                tv_juli_time.text = "距离活动开始时间剩：" + detailsBean.huodongtime + "天"
            } else { //过期
                tv_juli_time.text = "活动已结束"
            }
            // Each page's goods are appended, so goods grows across pages until a refresh clears
            // it. The adapter is handed the same list object every time.
            goods.addAll(detailsBean.goodslist)
            huodongAdapter?.setIsTypes(detailsBean.huodongtype)
            huodongAdapter?.setGoods(goods)
            huodongAdapter?.notifyDataSetChanged()
            // With no goods at all the app bar cannot be dragged. The category reply locks it the
            // same way for category mode.
            if (goods.isEmpty()) { //如果没有商品就去掉上滑动
                NoSliding()
            }
            // setbanner builds the banner only while images is empty, so later pages leave the
            // banner as it is.
            setbanner()
            //展示活动的的商品或者分类的商品时左边框隐藏与显示
            if (detailsBean.activitygoodstype == "2") { //分类时才需要显示，非分类隐藏
                run {
                    isType = "0"
                    rv_left.visibility = View.VISIBLE
                    if (shangpinfenlei == null) {
                        PaywayResult.getFenLeiData(this)
                    } else {
                        PaywayResult.getGoods(this, fenleiId, nowPage)
                    }
                    // The rule text names a store-wide discount or full reduction, and return@run
                    // skips the reduction check once a discount is shown. A coupType of "2" or
                    // null leaves tv_rule as it was.
                    if (huodong_xiangqing_bean?.coupType != null) {
                        if (huodong_xiangqing_bean?.coupType == "1") {
                            if (huodong_xiangqing_bean?.activitygoodstype == "2") {
                                tv_rule.visibility = View.VISIBLE
                                tv_rule.text = "全场活动：" + huodong_xiangqing_bean?.basicPrice + "折"
                            }
                            return@run
                        }
                    }
                    if (huodong_xiangqing_bean?.coupType != null) {
                        if (huodong_xiangqing_bean?.coupType == "0") {
                            if (huodong_xiangqing_bean?.activitygoodstype == "2") {
                                tv_rule.visibility = View.VISIBLE
                                tv_rule.text = "全场活动：满" + huodong_xiangqing_bean?.basicPrice + "减" + huodong_xiangqing_bean?.coupPrice
                            }
                        }
                    }
                }
            } else { //跳转到相应的商品items位置
                // Any other activitygoodstype keeps activity mode and hides the category column.
                // tv_rule first names single or multiple goods, and then a discount or full
                // reduction overwrites it.
                run {
                    // Scrolls to scrollPosition + 1. A scrollPosition larger than the list is clamped to
                    // goods.size.
                    if(scrollPosition>goods.size){
                        rv_right.scrollToPosition(goods.size)
                    }else{
                        rv_right.scrollToPosition(scrollPosition+1)
                    }
                    isType = "1"
                    rv_left.visibility = View.GONE
                    if (huodong_xiangqing_bean?.activitygoodstype == "1") {
                        tv_rule.visibility = View.VISIBLE
                        tv_rule.text = "多件商品活动：抢购价"
                    }
                    if (huodong_xiangqing_bean?.activitygoodstype == "0") {
                        tv_rule.visibility = View.VISIBLE
                        tv_rule.text = "单件商品活动：抢购价"
                    }
                    // A discount ("1") takes precedence: return@run leaves the block before the
                    // full-reduction check below.
                    if (huodong_xiangqing_bean?.coupType != null) {
                        if (huodong_xiangqing_bean?.coupType == "1") {
                            if (huodong_xiangqing_bean?.activitygoodstype == "0") {
                                tv_rule.visibility = View.VISIBLE
                                tv_rule.text = "单品活动：" + huodong_xiangqing_bean?.basicPrice + "折"
                            }
                            if (huodong_xiangqing_bean?.activitygoodstype == "1") {
                                tv_rule.visibility = View.VISIBLE
                                tv_rule.text = "多品活动：" + huodong_xiangqing_bean?.basicPrice + "折"
                            }
                            return@run
                        }
                    }
                    if (huodong_xiangqing_bean?.coupType != null) {
                        if (huodong_xiangqing_bean?.coupType == "0") {
                            if (huodong_xiangqing_bean?.activitygoodstype == "0") {
                                tv_rule.visibility = View.VISIBLE
                                tv_rule.text = "单品活动：满" + huodong_xiangqing_bean?.basicPrice + "减" + huodong_xiangqing_bean?.coupPrice
                            }
                            if (huodong_xiangqing_bean?.activitygoodstype == "1") {
                                tv_rule.visibility = View.VISIBLE
                                tv_rule.text = "多品活动：满" + huodong_xiangqing_bean?.basicPrice + "减" + huodong_xiangqing_bean?.coupPrice
                            }
                        }
                    }
                }
            }
            // Posting to handler, rather than requesting here, lets the next page start after this
            // event returns. what 0 tells handleMessage to fetch activity goods.
            val m = Message()
            m.what = 0
            handler.sendMessage(m)
        }

    }

    //分类
    @Subscribe
    fun onEvent(bean: Shangjia_shangpin_fenlei_Bean) {
        Log.e("分类", Gson().toJson(bean))
        // Category names are appended to mListType for the left column, in the same order as
        // shangpinfenlei.
        shangpinfenlei = bean.shangpinfenlei
        val size = shangpinfenlei!!.size
        // 0..size - 1 is an empty range when size is 0, so an empty category list adds nothing and
        // requests no goods.
        for (i in 0..size - 1) {
            val fenleiItem = bean.shangpinfenlei[i]
            mListType.add(fenleiItem.fenleiname)
        }
        // The first row is highlighted and its goods are loaded from page 1, which keeps the
        // highlight and fenleiId in agreement.
        classifyAdapter?.index = 0
        classifyAdapter?.notifyDataSetChanged()
        if (shangpinfenlei != null) {
            if (shangpinfenlei!!.size != 0) {
                nowPage = 1
                val fenleiItem = shangpinfenlei!![0]
                fenleiId = fenleiItem.fenleiId
                PaywayResult.getGoods(this, fenleiId, nowPage)
            }
        }
        // The shared progress dialog is closed here once the categories have arrived.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    //分类商品
    @Subscribe
    fun onEvent(bean: Shangjia_feilei_shangpin_Bean) {
        pageLoading = false
        fl_load.visibility = View.GONE
        // totalPage must be numeric text, as in the activity event.
        totalPage = bean.totalPage.toInt()
        if (nowPage == 1) {
            swipeRefresh.isRefreshing = false
        }
        fl_load.visibility = View.GONE

        // Past the last page, the footer shows the end text instead of calling noMoreLoading, and
        // no message is posted, which ends the category chain.
        if (totalPage < nowPage) {
            fl_load.visibility = View.GONE
            progress.visibility = View.GONE
            tv_load.text = "没有更多了"
        } else {
            rv_right.loadMoreComplete()
            // A new adapter is built for every page and given the whole accumulated shangpin list.
            // Each page therefore replaces the adapter on rv_right rather than adding rows to an
            // old one.
            dianpu_xiangqing_adapter = DianpuXiangqingAdapter2(this, shangjiaid, findViewById<TextView>(R.id.tv_qianggou_xiangqing_nub), findViewById<TextView>(R.id.tv_qianggou_xiangqing_money), huodongid)
            shangpin.addAll(bean.shangpinlist)
            dianpu_xiangqing_adapter?.setShangpinlist(shangpin)
            dianpu_xiangqing_adapter?.setDianPuCallBack(this)
            //同步类型
            if (huodong_xiangqing_bean?.huodongtype != null) dianpu_xiangqing_adapter?.setisType2(huodong_xiangqing_bean!!.huodongtype)
            rv_right.adapter = dianpu_xiangqing_adapter!!
            dianpu_xiangqing_adapter?.notifyDataSetChanged()
            // Posted so the code runs after the pending layout pass, when the CoordinatorLayout
            // has attached the app bar's behavior. After this, the bar can no longer be dragged by
            // touching it.
            appbar.post {
                //AppBarLayout 所属的 CoordinatorLayout.LayoutParams
                val layoutParams = appbar.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = layoutParams.behavior as AppBarLayout.Behavior
                behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return false
                    }
                })
            }
            // Like the activity list, this scrolls to scrollPosition + 1, here without clamping.
            rv_right.scrollToPosition(scrollPosition+1)
            // what 1 makes handleMessage fetch the next page of fenleiId.
            val m = Message()
            m.what = 1
            handler.sendMessage(m)
        }
    }

    @Subscribe
    fun onEvent(pay_way_bean: Pay_way_Bean) {
        this.pay_way_bean = pay_way_bean
        //显示配送费
        if (pay_way_bean.freightid == "0") { //商家配送
            tv_freight.visibility = View.VISIBLE
            tv_freight.text = "需送货：运费" + pay_way_bean.shangjiaprice + "元，满" + pay_way_bean.freightreduction + "免运费"
        } else { //平台配送
            tv_freight.visibility = View.VISIBLE
            tv_freight.text = "需送货：运费" + pay_way_bean.shangjiaprice + "元，满" + pay_way_bean.freightreduction + "起送"
        }
        // shangpinway "1" hides the freight line, whatever the branch above set.
        if (pay_way_bean.shangpinway == "1") { //到店消费
            tv_freight.visibility = View.GONE
        } else {
            tv_freight.visibility = View.VISIBLE
        }
    }

    /**
     * The activity description shown in the tv_juli_time dialog. It is set by
     * onEvent(Huodong_xiangqing_Bean).
     */
    private var describeContent=""
    /**
     * Builds the banner once per filled images list. Relative URLs get the host string and a slash
     * in front, so "a.jpg" becomes host + "/a.jpg", while URLs starting with http are kept as they
     * are. imagesList must already be set, which onEvent does just before calling this.
     */
    private fun setbanner() {
        if (this.images.isEmpty()) {
            val imagesList = this.imagesList
            val size = imagesList!!.size
            for (i in 0..size - 1) {
                // Entries without a URL are skipped, so banner positions can differ from
                // imagesList indexes.
                if (imagesList[i].imageUrl != null) {
                    val imageUrl = imagesList[i].imageUrl
                    if (imageUrl.startsWith("http")) {
                        this.images.add(imagesList[i].imageUrl)
                    } else {
                        this.images.add(resources.getString(R.string.host) + "/" + imagesList[i].imageUrl)
                    }
                }
            }
            //动态改变高度
            val displayMetrics = AppUtil.getDisplayMetrics(context)
            val deviceWidth = displayMetrics.widthPixels // 屏幕宽度
            val params = qianggou_xiangqing_image.layoutParams
            // The banner is half the screen width tall, so a 1080-pixel-wide screen gives 540
            // pixels.
            params.height = deviceWidth / 2//banner的高度是手机屏幕宽度的一半
            qianggou_xiangqing_image.layoutParams = params
            qianggou_xiangqing_image.setImageLoader(GlideImageLoader())
            qianggou_xiangqing_image.setImages(this.images)
            qianggou_xiangqing_image.setOnBannerClickListener(object : OnBannerClickListener {
                override fun OnBannerClick(position: Int) {
                    val intent = Intent(this@QiangGouDetailsActivity.context, ImagePagerActivity::class.java)
                    intent.putExtra("image_urls", images as Serializable)
                    // The click position is reduced by one before it is used as the pager index,
                    // so banner position 1 opens image 0.
                    intent.putExtra("image_index", position - 1)
                    this@QiangGouDetailsActivity.startActivity(intent)
                }
            })
            qianggou_xiangqing_image.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscribers registered in onCreate, so no event reaches this destroyed
        // activity. It also calls dissDialog for the description dialog opened from tv_juli_time.
        EventBus.getDefault().unregister(this)
        TextDialog.dissDialog()
    }

    /**
     * Opens the delivery-choice dialog at the bottom of the screen at full width, putting a new
     * dialog into builder each time. The options follow shangpinway: "0" shows delivery with its
     * range, "1" shows pickup only, and "2" shows both. With no pay info, the views stay as
     * inflated.
     */
    private fun initPopuWindow() {
        //初始化弹出窗口效果
        builder = AlertDialog.Builder(this, R.style.Dialog).create()
        // show() comes first, and the custom view set afterwards replaces the content the dialog
        // set up when shown.
        builder?.show()
        contentView1 = LayoutInflater.from(this).inflate(R.layout.popuwindow, null)
        val window = builder?.window//得到加载view的布局参数为其赋值
        window!!.setContentView(contentView1)
        val tv_address = contentView1!!.findViewById<TextView>(R.id.tv_address)
        val tv_pop_in = contentView1!!.findViewById<TextView>(R.id.tv_pop_in)
        val tv_pop_out = contentView1!!.findViewById<TextView>(R.id.tv_pop_out)
        tv_pop_in.text = "送货上门"
        // Both options route to this activity's onClick, which tells them apart by id.
        tv_pop_in.setOnClickListener(this)
        tv_pop_out.text = "到店消费或到店自取"
        tv_pop_out.setOnClickListener(this)
        if (pay_way_bean?.shangpinway == "0") { //商家配送
            tv_pop_in.visibility = View.VISIBLE
            tv_pop_out.visibility = View.GONE
            tv_address.visibility = View.VISIBLE
            tv_address.text = "配送范围：" + pay_way_bean?.sendRange
        } else if (pay_way_bean?.shangpinway == "1") { //到店消费
            tv_pop_in.visibility = View.GONE
            tv_pop_out.visibility = View.VISIBLE
            tv_address.visibility = View.GONE
        } else if (pay_way_bean?.shangpinway == "2") { //商家配送与到店消费都参与的情况
            tv_pop_in.visibility = View.VISIBLE
            tv_pop_out.visibility = View.VISIBLE
            tv_address.visibility = View.VISIBLE
            tv_address.text = "配送范围：" + pay_way_bean?.sendRange
        }
        val window1 = builder?.window
        window1!!.setGravity(Gravity.BOTTOM)
        val m = this.windowManager
        val d = m.defaultDisplay  //为获取屏幕宽、高
        val p = window1.attributes  //获取对话框当前的参数值
        p.width = d.width//宽度
        window1.attributes = p
    }

    private var contentView1: View? = null
    private var contentView2: View? = null
    /**
     * Shared by both popups. initPopuWindow creates a new dialog, initPopuWindow2 reuses the
     * existing one, and the option clicks and a successful clear dismiss it.
     */
    private var builder: AlertDialog? = null

    /**
     * Fetches the cart, keeps the rows whose goodsNum is not "0" in cartsGoods, and writes the
     * count and merchant price into the bar. type then picks the next step: -1 opens the cart
     * popup, 10 only refreshes, and any other value opens the order screen with that type,
     * provided the cart has goods.
     */
    private fun getgouwuchedata(type: Int) {
        if (uid == "") {
            startActivity(Intent(context, LoginActivity::class.java))
        } else {
            val params = HashMap<String, String>()
            val json = "{\"cmd\":\"getCarts\",\"shangjiaid\":\"" + shangjiaid + "\"," + "\"uid\":\"" + uid + "\"," +"\"token\":\""+token+"\"" + "}"
            params["json"] = json
            dialog.show()
            OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showToast(context, e.localizedMessage)
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    if (iv_pop_xiangqing_add != null) {
                        iv_pop_xiangqing_add?.setOnClickListener(this@QiangGouDetailsActivity)
                        iv_pop_xiangqing_reduce?.setOnClickListener(this@QiangGouDetailsActivity)
                        iv_qianggou_xiangqing_delate?.setOnClickListener(this@QiangGouDetailsActivity)
                    }
                }

                override fun onResponse(response: String, id: Int) {
                    if (iv_pop_xiangqing_add != null) {
                        iv_pop_xiangqing_add?.setOnClickListener(this@QiangGouDetailsActivity)
                        iv_pop_xiangqing_reduce?.setOnClickListener(this@QiangGouDetailsActivity)
                        iv_qianggou_xiangqing_delate?.setOnClickListener(this@QiangGouDetailsActivity)

                    }
                    val gson = Gson()
                    Log.e("gouwuche", response)
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    // A result of "1" ends the handling with nothing changed, and any other value
                    // is treated as success.
                    val cargoos_bean = gson.fromJson(response, Cargoos_Bean::class.java)
                    if (cargoos_bean.result != "1") {
                        // nub sums goodsNum over the kept rows, so counts "2" and "3" give 5. Each
                        // goodsNum must parse as an integer.
                        var nub = 0
                        // Cleared first so repeated calls do not duplicate rows.
                        cartsGoods.clear()
                        //商品数量为0的不加入cartsGoods
                        val size = cargoos_bean.cartsGoods.size
                        for (i in 0..size - 1) {
                            if (cargoos_bean.cartsGoods[i].goodsNum != "0") {
                                cartsGoods.add(cargoos_bean.cartsGoods[i])
                            }
                        }
                        val size1 = cartsGoods.size
                        for (i in 0..size1 - 1) {
                            nub += Integer.parseInt(cartsGoods[i].goodsNum)
                        }
                        if(nub<0){
                            Toast.makeText(context,"未选择商品",Toast.LENGTH_SHORT).show()
                        }else{
                            findViewById<TextView>(R.id.tv_qianggou_xiangqing_nub).setText("" + nub.toString())
                            // A null merchant price shows as ￥0.0.
                            if (cargoos_bean.shangjiaprice == null) {
                                findViewById<TextView>(R.id.tv_qianggou_xiangqing_money).setText("￥0.0")
                            } else {
                                findViewById<TextView>(R.id.tv_qianggou_xiangqing_money).setText("￥" + cargoos_bean.shangjiaprice)
                            }
                            dianpu_xiangqing_adapter?.notifyDataSetChanged()  //手动刷新
                            huodongAdapter?.notifyDataSetChanged()  //手动刷新
                            if (type == -1) {
                                initPopuWindow2()
                            } else if (type != 10) {
                                if (cartsGoods.size == 0) {
                                    ToastUtil.showToast(context, "您还没有购买商品")
                                } else {
                                    val intent = Intent(context, Songhuo_shangmen_Activity::class.java)
                                    val bundle = Bundle()
                                    // pay_way_bean may still be null here. cartsGoods is put into
                                    // the bundle as the field itself.
                                    bundle.putSerializable("pay_way_bean", pay_way_bean as Serializable?)
                                    bundle.putSerializable("cartsGoods", cartsGoods as Serializable)
                                    intent.putExtra("type", "" + type)
                                    intent.putExtra("shangjiaId", shangjiaid)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private var tv_dianpu_xiangqing_nub2: TextView? = null
    private var iv_pop_xiangqing_add: ImageView? = null
    private var iv_pop_xiangqing_reduce: ImageView? = null
    private var iv_qianggou_xiangqing_delate: ImageView? = null
    private var iv_dianpu_xiangqing_car2: ImageView? = null

    /**
     * Cart rows with a non-zero count from the last getgouwuchedata reply. They are sent to the
     * order screen.
     */
    private val cartsGoods = ArrayList<Cargoos_Bean.CartsGoods>()


    /**
     * Totals computed by ini_extra_price from res: freight, the selected goods after promotions,
     * and packaging.
     */
    private var yunfei: BigDecimal? = null
    private var all_price: BigDecimal? = null
    private var all_packprice: BigDecimal? = null
    /**
     * The last cart reply used by the popup. gw_ini_items and ini_extra_price read it, and the
     * selection taps change it in place.
     */
    private var res: ShopgouwucheBean? = null
    /**
     * Flat rows for Adapter_shopgouwuche. Each group contributes a header (huodonginfo), its goods
     * (cargood) and a total row (heji). The callbacks cast the row at their position to cargood,
     * so they must only be given goods rows.
     */
    private val gw_items = ArrayList<Any>()
    private var gw_adapter: Adapter_shopgouwuche? = null
    private var gw_lv_shopgouwuche: RecyclerView? = null
    private var gw_tv_sumprice: TextView? = null
    private var gw_tv_moreinfo: TextView? = null
    private var gw_tv_fukuan: TextView? = null
    private var gw_shopid: String? = null
    private var gw_iv_selectall: ImageView? = null
    private var gw_tv_clear: TextView? = null
    private var gw_ll_header: LinearLayout? = null
    private var gw_ll_content: LinearLayout? = null
    private var layout_pop_add: LinearLayout? = null

    /**
     * Builds the cart popup: it inflates the cart layout, points the adapter callbacks at this
     * activity, hides the back row and adjusts margins. It then shows the popup at the bottom at
     * 80% of the screen height and loads the cart into res through gw_inidata. The pay button
     * opens the delivery popup, which replaces builder.
     */
    private fun initPopuWindow2() {
        //初始化弹出窗口效果
        //==============购物车
        contentView2 = LayoutInflater.from(this).inflate(R.layout.acitivity_zp_shopgouwuche, null)
        gw_lv_shopgouwuche = contentView2!!.findViewById<RecyclerView>(R.id.lv_shopgouwuche)
        gw_tv_sumprice = contentView2!!.findViewById<TextView>(R.id.tv_sumprice)
        gw_tv_moreinfo = contentView2!!.findViewById<TextView>(R.id.tv_moreinfo)
        gw_tv_fukuan = contentView2!!.findViewById<TextView>(R.id.tv_fukuan)
        gw_tv_fukuan?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                initPopuWindow()
            }
        })
        gw_adapter = Adapter_shopgouwuche(this, gw_items, shangjiaid)
        gw_adapter?.setAdd_callback(this)
        gw_adapter?.setSubstract_callback(this)
        gw_adapter?.setSelectpro(this)
        gw_lv_shopgouwuche?.adapter = gw_adapter
        val llm = LinearLayoutManager(this)
        gw_lv_shopgouwuche?.layoutManager = llm

        gw_iv_selectall = contentView2!!.findViewById<ImageView>(R.id.iv_selectall)
        gw_tv_clear = contentView2!!.findViewById<TextView>(R.id.tv_clear)
        gw_ll_header = contentView2!!.findViewById<LinearLayout>(R.id.ll_header)
        gw_ll_content = contentView2!!.findViewById<LinearLayout>(R.id.ll_content)
        (contentView2!!.findViewById<View>(R.id.iv_back).parent as View).visibility = View.GONE
        //parent topmargin
        var params: ViewGroup.LayoutParams? = gw_ll_header?.layoutParams
        // Params that are not margin params are wrapped so setMargins can be used, and the
        // header's top margin is then set to 0.
        var mparams: ViewGroup.MarginLayoutParams = if (params is ViewGroup.MarginLayoutParams) params else ViewGroup.MarginLayoutParams(params)
        mparams.setMargins(mparams.leftMargin, 0, mparams.rightMargin, mparams.bottomMargin)
        gw_ll_header?.layoutParams = mparams
        params = gw_ll_content?.layoutParams
        mparams = if (params is ViewGroup.MarginLayoutParams) params else ViewGroup.MarginLayoutParams(params)
        // The content's top margin becomes three fifths of itself, and the old top margin becomes
        // the bottom margin. A top margin of 50 gives top 30 and bottom 50.
        mparams.setMargins(mparams.leftMargin, mparams.topMargin * 3 / 5, mparams.rightMargin, mparams.topMargin)
        gw_ll_content?.layoutParams = mparams
        if (builder == null) {
            builder = AlertDialog.Builder(this, R.style.Dialog).create()
        }
        iv_dianpu_xiangqing_car2 = contentView2!!.findViewById<ImageView>(R.id.iv_dianpu_xiangqing_car2)
        tv_dianpu_xiangqing_nub2 = contentView2!!.findViewById<TextView>(R.id.tv_dianpu_xiangqing_nub2)
        //关闭窗口的响应事件
        iv_dianpu_xiangqing_car2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                builder!!.dismiss()
            }
        })
        gw_iv_selectall = contentView2!!.findViewById<ImageView>(R.id.iv_selectall)
        //全选按钮
        gw_iv_selectall?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // selectall starts true and turns false at the first unselected good. With res
                // null or no goods it stays true, so the tap takes the deselect branch.
                var selectall = true
                if (res != null) {
                    val size = res!!.items.size
                    for (i in 0..size - 1) {
                        val item = res!!.items[i]
                        val size1 = item.lt_cartgoods.size
                        for (j in 0..size1 - 1) {
                            val good = item.lt_cartgoods[j]
                            if (good.selected != "1") {
                                selectall = false
                            }
                        }
                    }
                }
                // If all goods are selected, every good is set to "0"; otherwise every good is set
                // to "1". gw_ini_items then rebuilds the rows and totals from res.
                if (selectall) {
                    if (res != null) {
                        val size = res!!.items.size
                        for (i in 0..size - 1) {
                            val item = res!!.items[i]
                            val size1 = item.lt_cartgoods.size
                            for (j in 0..size1 - 1) {
                                item.lt_cartgoods[j].selected = "0"
                            }
                        }
                    }
                    //已经是全选，改成取消
                    gw_iv_selectall?.setImageResource(R.drawable.radiobox_unselected)
                    gw_ini_items()
                } else {
                    if (res != null) {
                        val size = res!!.items.size
                        for (i in 0..size - 1) {
                            val item = res!!.items[i]
                            val size1 = item.lt_cartgoods.size
                            for (j in 0..size1 - 1) {
                                res!!.items[i].lt_cartgoods[j].selected = "1"
                            }
                        }
                    }

                    gw_iv_selectall?.setImageResource(R.drawable.radiobox_selected)
                    gw_ini_items()
                }
            }
        })
        gw_tv_clear = contentView2!!.findViewById<TextView>(R.id.tv_clear)
        gw_tv_clear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                //删除所有商品
                gw_clear()
            }
        })

        builder?.show()
        val window = builder?.window//得到加载view的布局参数为其赋值
        window!!.setContentView(contentView2)

        val window1 = builder?.window
        window1!!.setGravity(Gravity.BOTTOM)
        val m = this.windowManager
        val d = m.defaultDisplay  //为获取屏幕宽、高
        val p = window1.attributes  //获取对话框当前的参数值
        p.width = d.width//宽度
        // The height is 80% of the screen, so 2000 pixels gives 1600.
        p.height = (d.height * 0.8).toInt()
        window1.attributes = p
        // The new adapter shows whatever gw_items already holds until this request's reply
        // rebuilds the rows.
        gw_inidata()
    }

    /**
     * Toggles the selection of every cart good that shares the tapped goodsid, across all groups,
     * in res only; nothing is sent. The shown totals change through gw_ini_items.
     */
    override fun do_selectpro(position: Int) {
        //判断有没有选择商品
        val good = gw_items[position] as Adapter_shopgouwuche.cargood
        val goodsid = good.goodsid
        if (res != null) {
            val size = res!!.items.size
            for (i in 0..size - 1) {
                val item = res!!.items[i]
                val size1 = item.lt_cartgoods.size
                for (j in 0..size1 - 1) {
                    val good = item.lt_cartgoods[j]
                    // Matching is by goodsid, so the same goods appearing in two groups is toggled
                    // in both.
                    if (good.goodsid == goodsid) {
                        if (good.selected == "1") {
                            res!!.items[i].lt_cartgoods[j].selected = "0"
                        } else {
                            res!!.items[i].lt_cartgoods[j].selected = "1"
                        }
                    }
                }
            }
        }
        gw_ini_items()
    }

    /**
     * Adds one unit only while the count is below repertory. Count 4 with stock 5 sends
     * addCartGoods, while count 5 shows 库存不足. Both values must parse as integers.
     */
    override fun c_tv_add(position: Int) { //加数量
        val item = gw_items[position] as Adapter_shopgouwuche.cargood
        val number = Integer.parseInt(item.goodsNum)
        val kucun = Integer.parseInt(item.repertory)
        if (number < kucun) {
            val nowPrice = item.nowPrice
            val goodsid = item.goodsid
            gw_addgouwuche(nowPrice, goodsid, null, null)
        } else {
            ToastUtil.showToast(context, "库存不足")
        }

    }

    /**
     * Sends deleteCartGoods for the row at its current price. No count check is made here before
     * the request.
     */
    override fun c_tv_substract(position: Int) { //减数量
        val item = gw_items[position] as Adapter_shopgouwuche.cargood
        val number = Integer.parseInt(item.goodsNum)
        val kucun = Integer.parseInt(item.repertory)
        val goodsid = item.goodsid
        val nowPrice = item.nowPrice
        gw_getdelatenub(goodsid, nowPrice, null, null, null)
    }

    /**
     * Posts addCartGoods with the price given. Result "0" reloads the popup cart through
     * gw_inidata, and any other result shows the server's resultNote.
     */
    private fun gw_addgouwuche(goodsprice: String, goodsId: String, tv: TextView?, image: ImageView?) {

        val params = HashMap<String, String>()
        val json = ("{\"cmd\":\"addCartGoods\"," + "\"uid\":\"" + uid + "\"," + "\"shangjiaId\":\"" + shangjiaid + "\"," + "\"goodsprice\":\"" + goodsprice + "\"," + "\"goodsid\":\"" + goodsId + "\"," +"\"token\":\""+token+"\"" + "}")
        params["json"] = json
        dialog.show()
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.localizedMessage)
                dialog.dismiss()
            }

            override fun onResponse(response: String, id: Int) {
                val gson = Gson()
                dialog.dismiss()
                val resout_bean_gouwuche = gson.fromJson(response, Resout_Bean_gouwuche::class.java)
                if ("0" == resout_bean_gouwuche.result) {
                    ToastUtil.showToast(context, "添加购物车成功")
                    gw_inidata()
                } else {
                    ToastUtil.showToast(context, resout_bean_gouwuche.resultNote)
                }
            }
        })
    }

    /**
     * Posts deleteCartGoods for one goods id and price. Result "0" reloads the popup cart, and any
     * other result shows resultNote.
     */
    private fun gw_getdelatenub(goodsId: String, goodsprice: String, tv_num: TextView?, tv: TextView?, image: ImageView?) {

        val params = HashMap<String, String>()
        val json = ("{\"cmd\":\"deleteCartGoods\"," + "\"shangjiaid\":\"" + shangjiaid + "\"," + "\"uid\":\"" + uid + "\"," + "\"goodsId\":\"" + goodsId + "\"," + "\"goodsprice\":\"" + goodsprice + "\"," +"\"token\":\""+token+"\"" + "}")
        params["json"] = json
        dialog.show()
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.localizedMessage)
                dialog.dismiss()
            }

            override fun onResponse(response: String, id: Int) {
                val gson = Gson()
                val resout_bean = gson.fromJson(response, Resout_Bean::class.java)
                if ("0" == resout_bean.result) {
                    ToastUtil.showToast(context, "删除购物车数量成功")
                    gw_inidata()
                    dialog.dismiss()
                } else {
                    ToastUtil.showToast(context, resout_bean.resultNote)
                    dialog.dismiss()
                }
            }
        })
    }

    /**
     * Once the server has emptied the cart, the bar and the popup data are refreshed and the popup
     * closed; a refusal shows the server's note.
     */
    private fun gw_clear() {

        clear()
    }

    /**
     * Posts clearCartGoods for this shop with the user's uid and token.
     */
    private fun clear() {

        val params = HashMap<String, String>()
        val json = ("{\"cmd\":\"clearCartGoods\"," + "\"uid\":\"" + uid + "\"," + "\"token\":\"" + token + "\"" + "," + "\"shopid\":\"" + shangjiaid + "\"}")
        params["json"] = json
        dialog.show()
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.message)
                dialog.dismiss()
            }

            override fun onResponse(response: String, id: Int) {
                dialog.dismiss()
                val resout_bean = Gson().fromJson(response, Resout_Bean::class.java)
                if (resout_bean.result == "0") {
                    //刷新
                    getgouwuchedata(10)
                    gw_inidata()
                    //关闭dialog
                    builder!!.dismiss()
                } else {
                    ToastUtil.showToast(context, resout_bean.resultNote)
                }
            }
        })
    }

    /**
     * Rebuilds gw_items from res, but only when res.result is "0"; any other result leaves the
     * rows unchanged. gw_tv_sumprice first shows the sum of the server's group totals, and
     * ini_extra_price then overwrites it with the selected, discounted total.
     */
    private fun gw_ini_items() {
        if (res != null) {
            if ("0" == res!!.result) {
                var allprice = BigDecimal(0)
                var all_packageprice = BigDecimal(0) //不参与活动价格计算
                gw_items.clear()
                val res_items = res!!.items
                for (i in res_items.indices) {
                    val res_item = res_items[i]
                    val item_huodong = gw_adapter!!.huodonginfo()
                    item_huodong.basicprice = res_item.basicprice
                    item_huodong.coupprice = res_item.coupprice
                    item_huodong.couptype = res_item.couptype
                    item_huodong.portid = res_item.portid
                    item_huodong.porttype = res_item.porttype
                    item_huodong.sumprice = res_item.sumprice
                    // Sums nowPrice × goodsNum over the selected goods only. 12.5 × 2 and 3 × 1
                    // give "28.0", keeping the larger scale.
                    item_huodong.sumprice_old = res_item.lt_cartgoods.filter { it.selected == "1" }.sumOf { BigDecimal(it.nowPrice).multiply(BigDecimal(it.goodsNum)) }.toString()
                    gw_items.add(item_huodong)
                    val size1 = res_item.lt_cartgoods.size
                    for (j in 0..size1 - 1) {
                        val cargood1 = res_item.lt_cartgoods[j]
                        val item_cargood = gw_adapter!!.cargood()
                        item_cargood.goodImageUrl = cargood1.goodImageUrl
                        item_cargood.goodsid = cargood1.goodsid
                        item_cargood.goodsName = cargood1.goodsName
                        item_cargood.goodsNum = cargood1.goodsNum
                        item_cargood.goodsPrice = cargood1.goodsPrice
                        item_cargood.nowPrice = cargood1.nowPrice
                        item_cargood.shopId = cargood1.shopId
                        item_cargood.repertory = cargood1.repertory
                        item_cargood.selected = cargood1.selected
                        item_cargood.packageprice = cargood1.packageprice
                        //包装费
                        if (!StringUtil.isEmpty(cargood1.packageprice)) {
                            // This packaging sum covers every good, selected or not, so 1.5 × 2
                            // adds 3.0. The packaging figure actually shown comes from
                            // ini_extra_price.
                            val item_pprice = BigDecimal(1).multiply(BigDecimal(cargood1.packageprice)).multiply(BigDecimal(cargood1.goodsNum))
                            all_packageprice = all_packageprice.add(item_pprice)
                        }
                        gw_items.add(item_cargood)
                    }
                    val item_heji = gw_adapter!!.heji()

                    item_heji.sumprice = res_item.sumprice
                    // sumprice must be numeric text, because the BigDecimal constructor throws
                    // NumberFormatException otherwise.
                    allprice = allprice.add(BigDecimal(res_item.sumprice))
                    gw_items.add(item_heji)
                }
                gw_adapter!!.notifyDataSetChanged()   //更新页面
                gw_tv_sumprice!!.text = allprice.toString()
                //包装费&运费的计算
                ini_extra_price()
            }
        }
    }

    /**
     * Fetches the shop cart for the popup, stores it in res and rebuilds the rows. Every quantity
     * change made in the popup ends up here.
     */
    private fun gw_inidata() {
        val params = HashMap<String, String>()
        val json = ("{\"cmd\":\"zp_get_shopgouwuche\"," + "\"shopid\":\"" + shangjiaid + "\"," + "\"uid\":\"" + uid + "\"," +"\"token\":\""+token+"\"" + "}")
        params["json"] = json
        dialog.show()
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.message)
                dialog.dismiss()
            }

            override fun onResponse(response: String, id: Int) {
                Log.i("TAG", "response=" + response)
                val gson = Gson()
                dialog.dismiss()
                // res is replaced even when result is not "0". gw_ini_items then keeps the old
                // rows, while later selection taps act on the new res.
                res = gson.fromJson(response, ShopgouwucheBean::class.java)
                //数据整理
                gw_ini_items()
            }
        })
    }

    /**
     * Adds one unit from outside the popup. On success it reloads the activity page at nowPage and
     * reopens the cart popup through getgouwuchedata(-1).
     */
    private fun addgouwuche(goodsId: String, goodsprice: String) {
        val params = HashMap<String, String>()
        val json = ("{\"cmd\":\"addCartGoods\"," + "\"shangjiaId\":\"" + shangjiaid + "\"," + "\"uid\":\"" + uid + "\"," + "\"goodsprice\":\"" + goodsprice + "\"," + "\"goodsid\":\"" + goodsId + "\"," +"\"token\":\""+token+"\"" + "}")
        params["json"] = json
        dialog.show()
        OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            private var resout_bean_gouwuche: Resout_Bean_gouwuche? = null

            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.localizedMessage)
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onResponse(response: String, id: Int) {
                Log.i("TAG", "response=" + response)
                val gson = Gson()
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                resout_bean_gouwuche = gson.fromJson(response, Resout_Bean_gouwuche::class.java)
                if ("0" == resout_bean_gouwuche!!.result) {
                    PaywayResult.getData(this@QiangGouDetailsActivity, nowPage)
                    getgouwuchedata(-1)
                    dianpu_xiangqing_adapter?.notifyDataSetChanged()
                    huodongAdapter?.notifyDataSetChanged()
                } else {
                    ToastUtil.showToast(context, resout_bean_gouwuche!!.resultNote)
                }
            }
        })
    }

    /**
     * Computes, per group, the selected total after its promotion, plus packaging and the unit
     * count, and then the freight. Only groups with a non-empty portid apply a promotion: couptype
     * "0" is a full reduction and "1" a discount. Unselected goods add nothing.
     */
    private fun ini_extra_price() {
        if (res != null) {
            all_price = BigDecimal(0)
            all_packprice = BigDecimal(0)
            //商品数量计算
            var shangpin_count = 0
            val items = res!!.items
            for (i in items.indices) {
                val item = items[i]
                var item_price = BigDecimal(0)
                var item_package = BigDecimal(0)
                val size1 = item.lt_cartgoods.size
                for (j in 0..size1 - 1) {
                    val good = item.lt_cartgoods[j]
                    if (good.selected == "1") {
                        item_price = item_price.add(BigDecimal(good.nowPrice).multiply(BigDecimal(good.goodsNum)))
                        //包装费用
                        if (!StringUtil.isEmpty(good.packageprice)) {
                            item_package = item_package.add(BigDecimal(good.packageprice).multiply(BigDecimal(good.goodsNum)))
                        }
                        shangpin_count += Integer.parseInt(good.goodsNum)
                    }
                }
                if (item.portid != null && item.portid != "") {
                    // Full reduction applies once the group reaches basicprice. 120 with basicprice
                    // 100 and coupprice 20 gives 100, while 90 stays 90.
                    if (item.couptype == "0") { //满减不包含包装费用
                        if (item_price.subtract(BigDecimal(item.basicprice)).toDouble() >= 0) {
                            item_price = item_price.subtract(BigDecimal(item.coupprice))
                        }
                    } else if (item.couptype == "1") { //折扣不包含包装费用
                        // basicprice is a rate in tenths: 8 means 80%, so 50 becomes 50 × 8 × 0.1
                        // = 40.0.
                        item_price = item_price.multiply(BigDecimal(item.basicprice)).multiply(BigDecimal("0.1"))
                    }
                }
                all_price = all_price!!.add(item_price)
                all_packprice = all_packprice!!.add(item_package)
            }
            if (gw_tv_sumprice != null) {
                gw_tv_sumprice!!.text = all_price!!.toDouble().toString() + ""
            }
            //判断是否免运费
            yunfei = BigDecimal(0)
            // freightRule 1 always charges shop.freight. Values other than 0 and 1 leave the
            // freight at 0.
            if (res!!.shop.freightRule == 1) {
                yunfei = BigDecimal(res!!.shop.freight)
            } else if (res!!.shop.freightRule == 0) {
                // With basis 30, a selected total of 30 or more waives the freight, while 29.9
                // pays shop.freight.
                if (all_price!!.subtract(BigDecimal(res!!.shop.basis.toString() + "")).toDouble() >= 0) { //不收取运费
                    yunfei = BigDecimal(0)
                } else {
                    yunfei = BigDecimal(res!!.shop.freight)
                }
            }
            if (gw_tv_moreinfo != null) {
                gw_tv_moreinfo!!.text = "包装费:￥" + all_packprice!!.toDouble() + ",快递费:￥" + yunfei!!.toDouble()
            }
            // Counts selected units, so selected goods with counts 2 and 3 give 5.
            tv_dianpu_xiangqing_nub2?.text = "" + shangpin_count.toString()
        }
    }

    /**
     * Posts deleteGoods with a goods count. On success it reloads the activity page at nowPage and
     * reopens the cart popup, and on failure it shows resultNote.
     */
    private fun getdelateshangpin(goodsId: String, goodsNum: String) {
        val params = HashMap<String, String>()
        val json = ("{\"cmd\":\"deleteGoods\"," + "\"shangjiaid\":\"" + shangjiaid + "\"," + "\"uid\":\"" + uid + "\"," + "\"goodsNum\":\"" + goodsNum + "\"," + "\"goodsId\":\"" + goodsId + "\"," +"\"token\":\""+token+"\"" + "}")
        params["json"] = json
        dialog.show()
        OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.localizedMessage)
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onResponse(response: String, id: Int) {
                val gson = Gson()
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                val resout_bean = gson.fromJson(response, Resout_Bean::class.java)
                if ("0" == resout_bean.result) {
                    PaywayResult.getData(this@QiangGouDetailsActivity, nowPage)
                    getgouwuchedata(-1)
                } else {
                    ToastUtil.showToast(context, resout_bean.resultNote)
                }
            }
        })
    }

    /**
     * Posts deleteCartGoods from outside the popup. On success it reloads the activity page at
     * nowPage and reopens the cart popup through getgouwuchedata(-1).
     */
    private fun getdelatenub(goodsId: String, goodsprice: String) {
        val params = HashMap<String, String>()
        val json = ("{\"cmd\":\"deleteCartGoods\"," + "\"shangjiaid\":\"" + shangjiaid + "\"," + "\"uid\":\"" + uid + "\"," + "\"goodsprice\":\"" + goodsprice + "\"," + "\"goodsId\":\"" + goodsId + "\"," +"\"token\":\""+token+"\"" + "}")
        params["json"] = json
        dialog.show()
        OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.localizedMessage)
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onResponse(response: String, id: Int) {
                val gson = Gson()
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                val resout_bean = gson.fromJson(response, Resout_Bean::class.java)
                if ("0" == resout_bean.result) {
                    PaywayResult.getData(this@QiangGouDetailsActivity, nowPage)
                    getgouwuchedata(-1)
                } else {
                    ToastUtil.showToast(context, resout_bean.resultNote)
                }
            }
        })
    }

    /**
     * Reports each share outcome per platform as a toast, and an error also logs the throwable's
     * message when there is one.
     */
    private val umShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            LogUtil.d("plat", "platform" + platform)
            ToastUtil.showToast(context, platform.toString() + " 分享成功")

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable?) {

            ToastUtil.showToast(context, platform.toString() + " 分享失败")
            if (t != null) {
                LogUtil.d("throw", "throw:" + t.message)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtil.showToast(context, platform.toString() + " 分享取消")
        }
    }

    /**
     * Asks for this activity's share link (type "7", contentid huodongid, nowPage and location),
     * then opens the share panel for the four listed SHARE_MEDIA targets with the activity title,
     * description and first banner image. Only result "0" opens the panel; otherwise resultNote is
     * shown.
     */
    private fun getshareuri() {
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"sixshare\",\"type\":\"7\",\"contentid\":\"" + huodongid + "\"," + "\"nowPage\":\"" + nowPage + "\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\"}"
        params["json"] = json
        Log.i("TAG", "json=" + json)
        dialog.show()
        OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showToast(context, e.message)
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onResponse(response: String, id: Int) {
                Log.e("分享", response)
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                try {
                    val jsonObject = JSONObject(response)
                    // getString throws JSONException when result, resultNote or sixshareone is
                    // missing, so such a reply only prints a stack trace and opens nothing.
                    val result = jsonObject.getString("result")
                    val resultNote = jsonObject.getString("resultNote")
                    val sixshareone = jsonObject.getString("sixshareone")
                    var imageUrl = ""
                    if (images.isNotEmpty()) {
                        imageUrl = images[0]
                    }
                    if ("0" == result) {
                        ShareAction(this@QiangGouDetailsActivity)
                                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withTitle(huodong_xiangqing_bean?.huodongtitle)
                                .withMedia(UMImage(this@QiangGouDetailsActivity.context, imageUrl))
                                .withTargetUrl(sixshareone)
                                .withText(huodong_xiangqing_bean?.huodongdescribe)
                                .setCallback(umShareListener)
                                .open()
                    } else {
                        ToastUtil.showToast(this@QiangGouDetailsActivity.context, resultNote)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Locks the app bar with a DragCallback that always returns false. The callback governs only
     * drags that start on the bar itself.
     */
    private fun NoSliding() {
        val appbar = findViewById<AppBarLayout>(R.id.appbar)
        val layoutParams = appbar.layoutParams
        val params = layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as AppBarLayout.Behavior
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })
    }
}
