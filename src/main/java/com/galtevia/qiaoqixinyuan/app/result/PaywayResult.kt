/*
 * Sends the shop-page requests to the server. payway, getData, getFenLeiData and getGoods each
 * build a JSON command string, post it as the json form parameter and parse the reply with Gson.
 * When result is "0" the bean is posted on the default EventBus for subscribers; otherwise
 * resultNote is toasted, and a network error toasts a fixed message. Their shared ids,
 * credentials, location and progress dialog come from setId. clear stands apart: it takes uid and
 * token directly and posts to the url string resource instead of MyApplication.url.
 */
package com.galtevia.qiaoqixinyuan.app.result

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.galtevia.qiaoqixinyuan.R
import com.galtevia.qiaoqixinyuan.app.base.MyApplication
import com.galtevia.qiaoqixinyuan.app.bean.Huodong_xiangqing_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_fenlei_Bean
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * Being an object, its fields are shared by all callers, so a later setId changes the ids in
 * requests built after it, and the callbacks of requests still in flight dismiss whichever dialog
 * was stored last.
 */
object PaywayResult {

    private var huodongid = ""
    private var shangjiaid = ""
    private var uid = ""
    private var token = ""
    private var lat = ""
    private var lon = ""
    /**
     * Null until setId runs; the null checks let getData and getFenLeiData work without a dialog.
     */
    private var dialog: Dialog? = null

    /**
     * Must run before payway, getData, getFenLeiData and getGoods, which read these fields. Until
     * then the fields keep their initial empty values. clear takes its own uid and token instead.
     */
    fun setId(huodongid: String, shangjiaid: String, uid: String, token: String, lat: String, lon: String, dialog: Dialog) {
        this.huodongid = huodongid
        this.shangjiaid = shangjiaid
        this.uid = uid
        this.token = token
        this.lat = lat
        this.lon = lon
        this.dialog = dialog
    }

    //                                  支付方式
    fun payway(context: Context) {
        // The JSON is assembled by string concatenation, with each value placed between quotes as
        // it stands.
        val json = "{\"cmd\":\"payway\",\"shangjiaid\":\"" + shangjiaid + "\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}"
        OkHttpUtils.post()
                .url(MyApplication.url)
                .addParams("json", json)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        ToastUtil.showToast(context, "网络错误")

                    }

                    override fun onResponse(response: String?, id: Int) {
                        // payway returns nothing, so payment methods reach callers only through an
                        // EventBus subscriber for Pay_way_Bean.
                        val pay_way_bean = Gson().fromJson(response, Pay_way_Bean::class.java)
                        if (pay_way_bean.result == "0") {
                            EventBus.getDefault().post(pay_way_bean)
                        } else {
                            ToastUtil.showToast(context, pay_way_bean.resultNote)
                        }
                    }

                })
    }


    //                                  活动详情
    fun getData(context: Context, nowPage: Int) {
        // nowPage is sent as a quoted string, so page 2 becomes "nowPage":"2"; lat and lon are the
        // values stored by setId.
        val json = "{\"cmd\":\"huodongdetails\",\"huodongid\":\"" + huodongid + "\",\"shangjiaid\":\"" + shangjiaid + "\" ,\"nowPage\":\"" + nowPage + "\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\"}"
        OkHttpUtils.post().url(MyApplication.url).addParams("json", json).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.showToast(context, "网络错误")
                // getData never shows the dialog itself, but dismisses the one stored by setId on
                // both outcomes.
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }

            override fun onResponse(response: String?, id: Int) {
                Log.e("活动详情", response)
                val bean = Gson().fromJson(response, Huodong_xiangqing_Bean::class.java)
                if (bean.result == "0") {
                    EventBus.getDefault().post(bean)
                } else {
                    ToastUtil.showToast(context, bean.resultNote)
                }
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
        })
    }

    //                                 分类详情
    fun getFenLeiData(context: Context) {
        // Shown before the request is queued and closed in either callback, so it stays up for the
        // whole request.
        if (dialog != null) {
            dialog!!.show()
        }
        // Only shangjiaid goes into this request; huodongid, uid and token are not sent.
        val json = "{\"cmd\":\"shangjiafenleilist\",\"shangjiaid\":\"" + shangjiaid + "\" }"
        OkHttpUtils.post().url(MyApplication.url).addParams("json", json).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.showToast(context, "网络错误")
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }

            override fun onResponse(response: String?, id: Int) {
                // Here the dialog closes before the reply is parsed or posted, unlike getData,
                // which dismisses after posting.
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                val bean = Gson().fromJson(response, Shangjia_shangpin_fenlei_Bean::class.java)
                if (bean.result == "0") {
                    EventBus.getDefault().post(bean)
                } else {
                    ToastUtil.showToast(context, bean.resultNote)
                }
            }

        })
    }


    //                                  商品详情
    fun getGoods(context: Context, fenleiId: String, nowPage: Int) {
        // fenleiId and nowPage come from the caller, while shangjiaid and huodongid come from
        // setId; nowPage is quoted as in getData.
        val json = "{\"cmd\":\"fenleishangpinlist\",\"shangjiaid\":\"" + shangjiaid + "\",\"fenleiId\":\"" + fenleiId + "\",\"nowPage\":\"" + nowPage + "\",\"huodongid\":\"" + huodongid + "\"}"
        Log.e("分类商品详情.......",json)
        OkHttpUtils.post().url(MyApplication.url).addParams("json", json).build().execute(object : StringCallback() {
            // Unlike getData and getFenLeiData, this request never touches the dialog.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.showToast(context, "网络错误")
            }

            override fun onResponse(response: String?, id: Int) {
                Log.e("商品详情", response)
                val bean = Gson().fromJson(response, Shangjia_feilei_shangpin_Bean::class.java)
                if (bean.result == "0") {
                    EventBus.getDefault().post(bean)
                } else {
                    ToastUtil.showToast(context, bean.resultNote)
                }
            }
        })
    }

    /**
     * 清空购物车
     */
    fun clear(context: Activity, uid: String, token: String) {
        // A params map with the single json key carries the same form field that the other
        // requests add with addParams.
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"clearCartGoods\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}"
        params.put("json", json)
        OkHttpUtils.post()
                .url(context.getString(R.string.url))
                .params(params)
                .build()
                .execute(object : StringCallback() {
                    // Unlike the other requests, the error toast shows the exception's own
                    // message.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        ToastUtil.showToast(context, e.message)
                    }

                    override fun onResponse(response: String, id: Int) {
                    }
                })
    }
}
