/*
 * Shows a splash screen for five seconds and then moves to GuidActivity or MainActivity, based on
 * the "isApp" flag in the "enterApp" preferences. While the screen shows, a getSplash request
 * runs, and a result of "0" loads the first splash image; tapping the image opens that entry's web
 * address. A countdown runs in steps: initData sleeps one second on a new thread and sends message
 * 1, and the handler lowers time, updates the skip label and calls initData again. Tapping the
 * skip label moves on at once, using the same preference rule.
 */
package com.galtevia.qiaoqixinyuan.app.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.galtevia.qiaoqixinyuan.R
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity
import com.galtevia.qiaoqixinyuan.app.bean.SplasgBean
import com.squareup.picasso.Picasso
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

/**
 *************** 欢迎界面 ****************
 */
class SplashActivity : BaseActivity() {
    private var sp: SharedPreferences? = null
    private var iv_splash: ImageView? = null
    private var bean: SplasgBean? = null
    private var tv_time: TextView? = null
    /**
     * Seconds left in the countdown. Starting at 5, it reaches 0 after five handler ticks.
     */
    private var time = 5
    /**
     * The handler is built on the main thread, so messages sent from the worker threads are
     * handled there and can safely update the label. Only what 1 has a branch.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // Example: time goes from 5 to 4 and the label shows 4s. After the fifth tick
                    // time is 0, so the next initData sends 2 instead.
                    time--
                    tv_time!!.text = "点击跳过：" + time + "s"
                    initData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initView()
        initData()
        initEvent()
        // sp is assigned after initView has registered its callbacks. They read sp only later, at
        // animation end or on a click, so it is set by then.
        sp = getSharedPreferences("enterApp", Context.MODE_PRIVATE)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        iv_splash = findViewById<View>(R.id.iv_splash) as ImageView
        tv_time = findViewById<View>(R.id.tv_time) as TextView
        // Alpha 1.0 to 1.0 keeps the image fully visible. The animation only acts as a 5000 ms
        // timer whose end triggers navigation.
        val alphaAnimation = AlphaAnimation(1.0f, 1.0f)
        alphaAnimation.duration = 5000
        alphaAnimation.fillAfter = true
        alphaAnimation.repeatCount = 0
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // A missing "isApp" key defaults to true, which chooses GuidActivity.
                val isApp: Boolean = sp!!.getBoolean("isApp", true)
                if (isApp) {
                    val intentFirst = Intent(this@SplashActivity, GuidActivity::class.java)
                    this@SplashActivity.startActivity(intentFirst)
                    this@SplashActivity.finish()
                } else {
                    val intentFirst = Intent(this@SplashActivity, MainActivity::class.java)
                    this@SplashActivity.startActivity(intentFirst)
                    this@SplashActivity.finish()
                }
            }
        })
        iv_splash!!.startAnimation(alphaAnimation)
        // The request sends one form field, "json", that holds the command object.
        val params = HashMap<String, String>()
        val json = "{\"cmd\":\"getSplash\",\"typepid\":\"0\"}"
        params.put("json", json)
        Log.i("TAG", "json=" + json)
        OkHttpUtils
                .post()
                .url(this.getString(R.string.url))
                .params(params)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        // A failed request only shows a toast. Navigation still follows the
                        // animation timer.
                        Toast.makeText(this@SplashActivity.context, "网络不佳", Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(response: String, id: Int) {
                        Log.i("TAG", "response=" + response)
                        val gson = Gson()
                        // bean is shared with the image click listener. Until a response is parsed
                        // it stays null, and taps on the image do nothing.
                        bean = gson.fromJson(response, SplasgBean::class.java)
                        if (bean?.result == "0") {
                            // Only the first entry of splashlist is used, both here and in the
                            // click handler.
                            if (bean!!.splashlist != null && bean!!.splashlist.size > 0) {
                                Picasso.with(this@SplashActivity.context).load(bean!!.splashlist[0].imgUrl).into(iv_splash)
                            }
                        } else {
                            Toast.makeText(this@SplashActivity.context, bean?.resultNote, Toast.LENGTH_SHORT).show()
                        }
                    }
                })

        iv_splash!!.setOnClickListener(View.OnClickListener {
            if (bean != null && bean!!.splashlist != null && bean!!.splashlist.size > 0 && bean!!.splashlist[0].imgwebUrl != null && bean!!.splashlist[0].imgwebUrl != "") {
                val uri = Uri.parse("http://" + bean!!.splashlist[0].imgwebUrl)
                val intentUri = Intent(Intent.ACTION_VIEW, uri)
                this@SplashActivity.startActivity(intentUri)
            }
        })
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Each call starts one thread that sends a single message. Because the handler calls
        // initData again, the ticks chain together.
        Thread(Runnable {
            try {
                Thread.sleep(1000)
                if (time > 0) {
                    handler.sendEmptyMessage(1)
                } else {
                    // The handler has no branch for what 2, so this message is ignored and no
                    // further threads start, which ends the countdown.
                    handler.sendEmptyMessage(2)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * 初始化监听事件
     */
    private fun initEvent() {
        // 点击跳过，直接进入下一页
        tv_time!!.setOnClickListener {
            val isApp: Boolean = sp!!.getBoolean("isApp", true)
            if (isApp) {
                val intentFirst = Intent(this@SplashActivity, GuidActivity::class.java)
                this@SplashActivity.startActivity(intentFirst)
                this@SplashActivity.finish()
            } else {
                val intentFirst = Intent(this@SplashActivity, MainActivity::class.java)
                this@SplashActivity.startActivity(intentFirst)
                this@SplashActivity.finish()
            }
        }
    }


}
