/*
 * Runs the quick login and registration screen by phone code or through the UMeng share API.
 * get_vcode stores a generated code in the code field, and getPin sends that code to an SMS
 * template endpoint. submit then compares what the user typed with that field before usercodeLogin
 * posts a phonecodelogin command. weilogin asks for WeChat profile data; umAuthListener receives
 * it and hands it to thirdLogin, which posts a thirdLogin command. Both server calls send one JSON
 * string with the JPush registration ID and the lat/lon read in onCreate. On success they store
 * the user fields, log in through YWSDKUtil and restart MainActivity in a cleared task.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.Im.YWSDKUtil;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.base.MyApplication;
import com.galtevia.qiaoqixinyuan.app.bean.UserLoginBean;
import com.galtevia.qiaoqixinyuan.app.bean.VerificationCodeBean;
import com.galtevia.qiaoqixinyuan.app.util.SPUtils;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.TimerUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.galtevia.qiaoqixinyuan.app.view.ProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {
    /**
     * Read once in onCreate and never refreshed while this screen lives. If either is null,
     * String.valueOf puts the four-letter text "null" into both request bodies.
     */
    private String lat,lon;
    private ImageView iv_turnback,iv_weixinlogin;
    private TextView tv_title,tv_verification_code,tv_normallogin,tv_xieyi,tv_yinsi;
    private EditText  et_userphone,et_passPin;
    private Button btn_submit;
    private String phonenuber;
    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normallogin);
        // Fetched before any click so that weilogin always finds mShareAPI set.
        mShareAPI = UMShareAPI.get(this);
        lat = SharedPreferencesUtil.getSharePreStr(context, "lat");
        lon = SharedPreferencesUtil.getSharePreStr(context, "lon");
        // initView must run before iniaction, because iniaction calls methods on the views that
        // initView looks up; in the other order every setText or setOnClickListener would throw
        // NullPointerException.
        initView();
        iniaction();
    }



    private void initView(){
        iv_turnback = ((ImageView) findViewById(R.id.iv_turnback));
        iv_turnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = ((TextView) findViewById(R.id.tv_title));
        et_userphone =((EditText) findViewById(R.id.et_userphone));
        et_passPin = ((EditText) findViewById(R.id.et_passPin));
        tv_normallogin = ((TextView) findViewById(R.id.tv_normallogin));
        btn_submit = ((Button) findViewById(R.id.btn_submit));
        iv_weixinlogin = ((ImageView) findViewById(R.id.iv_weixinlogin));
        tv_verification_code = ((TextView) findViewById(R.id.tv_verification_code));
        tv_xieyi =  ((TextView) findViewById(R.id.tv_xieyi));
        tv_yinsi = ((TextView) findViewById(R.id.tv_yinsi));

    }
    private void iniaction() {
        tv_title.setText("快速登录/注册");
        tv_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_vcode();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        iv_weixinlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weilogin();
            }
        });
        tv_normallogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so pressing back on NormalloginActivity
                // returns to this screen.
                Intent intent = new Intent(LoginActivity.this, NormalloginActivity.class);
                startActivity(intent);

            }
        });
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MyWebViewActivity.class);
                // The integer extra "code" is read by MyWebViewActivity to pick the page it shows.
                // The tv_xieyi link passes 1 and the tv_yinsi link passes 4.
                intent.putExtra("code", 1);
                startActivity(intent);
            }
        });
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWebViewActivity.class);
                intent.putExtra("code", 4);
                startActivity(intent);
            }
        });
    }
    private void weilogin(){
        if(isWeixinAvilible(this)){        //判断是否安装微信
            // A new dialog is made on every attempt and stored in progressDlg before
            // getPlatformInfo starts. All three umAuthListener callbacks dismiss it, so it must
            // already be set when any of them fires.
            progressDlg = ProgressDialog.createLoadingDialog(context, "登录跳转中...");
            progressDlg.show();
            ToastUtil.showToast(this,"正在跳转微信登录,请稍后...");
            mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
            // The result does not come back from this call; it arrives later on umAuthListener as
            // onComplete, onError or onCancel.
            mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);

        }else {
            ToastUtil.showToast(this,"请安装微信客户端");
        }
    }
    /**
     * 检测是否有安装应用
     */
    public static boolean isWeixinAvilible(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Scans every installed package, fetched with flags 0, and returns true at the first name
        // exactly equal to the literal. It returns false when the list is null or nothing matches.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Shared by weilogin, which creates it, and umAuthListener, which only dismisses it.
     */
    private Dialog progressDlg;
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            progressDlg.dismiss();
            Log.e("微信登录返回", String.valueOf(data == null ? null : data.keySet()));
            String nickName = null;
            String userIcon = null;
            String thirdUid = null;
            // The QQ branch takes "unionid" as the third-party id while the WeChat branch takes
            // "openid". For any other platform all three values stay null and are still passed to
            // thirdLogin, where String.valueOf turns them into "null".
            if (SHARE_MEDIA.QQ.equals(platform)) {
                nickName = data.get("screen_name");
                userIcon = data.get("profile_image_url");
                thirdUid = data.get("unionid");

            }else if (SHARE_MEDIA.WEIXIN.equals(platform)){
                nickName = data.get("screen_name");
                userIcon = data.get("profile_image_url");
                thirdUid = data.get("openid");


            }
            thirdLogin(thirdUid,nickName,userIcon);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressDlg.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressDlg.dismiss();
        }
    };
    /**
     * The checks run in a fixed order: empty phone, then empty code, then a mismatch, and only
     * then the network call. Input is trimmed first, so if " 1234 " is typed and code is "1234",
     * the check passes.
     */
    private void submit() {
        final String userphone = et_userphone.getText().toString().trim();
        if (TextUtils.isEmpty(userphone)) {
            ToastUtil.showToast(context,"电话号码不能为空");
            return;
        }

        final String password = et_passPin.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(context,"短信验证码不能为空");
            return;
        }
        // The comparison is case-sensitive and exact. If get_vcode has not run yet, code is null,
        // equals returns false, and the user sees the "incorrect" toast.
        if (!password.equals(code)){
            ToastUtil.showToast(context,"短信验证码不正确");
            return;
        }
            try {
                usercodeLogin(userphone);
            }catch (Exception e){
                e.printStackTrace();
            }
    }
    /**
     * Posts the phone login. thirduid is sent empty because this path carries no third-party
     * identity.
     */
    private void usercodeLogin(String phone) {
        Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        body.addProperty("cmd", "phonecodelogin");
        body.addProperty("phone", String.valueOf(phone));
        // Sends the JPush registration ID as "token" so that the server gets this device's push
        // identifier along with the login.
        body.addProperty("token", String.valueOf(JPushInterface.getRegistrationID(this)));
        body.addProperty("thirduid", "");
        body.addProperty("lat", String.valueOf(lat));
        body.addProperty("lon", String.valueOf(lon));
        String json = body.toString();
        // The server takes the whole request as one form field named "json", not as separate form
        // fields.
        params.put("json",json);
        dialog.show();
        Log.e("TAG","json="+json);
                OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showToast(context, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String text, int i) {
                        Log.e("TAG","response="+text);
                        Gson gson = new Gson();
                        UserLoginBean bean = gson.fromJson(text,UserLoginBean.class);
                        // The string result "0" is the only success value. Any other value shows
                        // resultNote and closes the loading dialog.
                        if ("0".equals(bean.result)) {
                            // Each user field is written to both SharedPreferencesUtil and SPUtils
                            // under the same keys. When nickName is missing, the phone number is
                            // stored as the nickname.
                            SharedPreferencesUtil.putSharePre(context,"uid", bean.userInfo.uid);  //成功会返回用户的uid
                            SharedPreferencesUtil.putSharePre(context,"phoneNum",bean.userInfo.phoneNum);
                            if(bean.userInfo.nickName != null) {
                                SharedPreferencesUtil.putSharePre(context,"nickName",bean.userInfo.nickName);
                            }else{
                                SharedPreferencesUtil.putSharePre(context,"nickName", bean.userInfo.phoneNum);
                            }

                            SharedPreferencesUtil.putSharePre(context,"isLogin",true);
                            SPUtils.put(context,"uid",bean.userInfo.uid);
                            MyApplication.uId = bean.userInfo.uid;
                            SPUtils.put(context,"phoneNum",bean.userInfo.phoneNum);
                            if(bean.userInfo.nickName != null) {
                                SPUtils.put(context,"nickName",bean.userInfo.nickName);
                            }else{
                                SPUtils.put(context,"nickName", bean.userInfo.phoneNum);
                            }

                            SPUtils.put(context,"isLogin",true);
                            ToastUtil.showToast(LoginActivity.this.context, "登录成功");
                            String openid = bean.userInfo.openId;
                            YWSDKUtil.loginYM(openid, LoginActivity.this.context);

                            SharedPreferencesUtil.putSharePre(context,"openId",bean.userInfo.openId);

                            SPUtils.put(context,"openId",bean.userInfo.openId);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // NEW_TASK plus CLEAR_TASK removes this screen and everything beneath
                            // it, so back from MainActivity does not lead back to login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            finish();
                            // Push delivery is resumed only after a successful login.
                            JPushInterface.resumePush(LoginActivity.this);
                            dialog.dismiss();
                        }else{
                            ToastUtil.showToast(context, bean.resultNote);
                            dialog.dismiss();
                        }
                    }
                });


    }




    /**
     * Holds only the most recent generated code. Each tap on tv_verification_code replaces it, so
     * only the code from the latest request can pass submit.
     */
    private String code;
    private void get_vcode() {
        final String userphone = et_userphone.getText().toString().trim();
        if (TextUtils.isEmpty(userphone)) {
            ToastUtil.showToast(context,"电话号码不能为空");
            return;
        }
            // The code is generated before the request so that the SMS text and the later
            // comparison in submit use the same value. It is replaced even if the send later
            // fails.
            code = TimerUtil.getNum();
            getPin(userphone);

    }

    /**
     * 获取短信验证码
     */
    private void getPin(final String phone) {
        phonenuber = phone;

        Map<String, String> params = new HashMap<>();
        try {
            // tpl_value is the URL-encoded pair "#code#=" plus the code. For a code of 5821 the
            // text sent is "%23code%23%3D5821".
            params.put("tpl_value", URLEncoder.encode("#code#" + "=" + code, "utf-8")); //聚合模板短信
            params.put("dtype", "json");
            params.put("tpl_id", "30161");

            params.put("key", "YOUR_JUHE_KEY");

            params.put("mobile", phone);
            dialog.show();
            OkHttpUtils.post().url(getString(R.string.juhe_url)).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    ToastUtil.showToast(context, e.getMessage());
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String s, int i) {
                    Gson gson = new Gson();
                    dialog.dismiss();
                    VerificationCodeBean codeBean = gson.fromJson(s, VerificationCodeBean.class);
                    // Success is detected only by an exact match of the reason text. Any other
                    // reason, including null, shows the failure toast and starts no countdown.
                    if ("操作成功".equals(codeBean.reason)) {
                        ToastUtil.showToast(context, "验证码已发送");
                        // A countdown on tv_verification_code starts only after a confirmed send.
                        // A new TimerUtil is made for each success.
                        TimerUtil timerUtil = new TimerUtil(tv_verification_code);
                        timerUtil.timers();
                    } else {
                        ToastUtil.showToast(context, "验证码发送失败");
                    }
                }

            });

        } catch (Exception e) {
            // This catch handles only exceptions thrown while encoding or building the request.
            // Network failures arrive through onError instead.
            e.printStackTrace();
        }

    }
    /**
     * Holds the third-party id from the latest thirdLogin call.
     */
    private String thriduid="";

    /**
     * Posts the third-party login and then branches on whether the account returned already has a
     * phone number.
     */
    private void thirdLogin(final String thirdUid, final String nickName, final String userIcon) {
        thriduid = thirdUid;
        Map<String, String> params = new HashMap<>();

        JsonObject body = new JsonObject();
        body.addProperty("cmd", "thirdLogin");
        body.addProperty("thirdUid", String.valueOf(thirdUid));
        body.addProperty("nickName", String.valueOf(nickName));
        body.addProperty("userIcon", String.valueOf(userIcon));
        body.addProperty("token", String.valueOf(JPushInterface.getRegistrationID(this)));
        body.addProperty("lat", String.valueOf(lat));
        body.addProperty("lon", String.valueOf(lon));
        String json = body.toString();
        params.put("json",json);
        Log.i("TAG", "json=" + json);
        dialog.show();
                OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showToast(context, e.getMessage());

                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String text, int i) {
                        // The dialog is closed as soon as any response arrives, before the
                        // response is parsed.
                        dialog.dismiss();
                        Log.i("TAG","response="+text);
                        Gson gson = new Gson();
                        UserLoginBean bean = gson.fromJson(text, UserLoginBean.class);
                        if ("0".equals(bean.result)) {
                            dialog.dismiss();
                            // A non-empty phoneNum means the account is complete, and the user
                            // goes straight to MainActivity. A null or empty phoneNum leads to
                            // BindActivity instead.
                            if (bean.userInfo.phoneNum != null && !"".equals(bean.userInfo.phoneNum)) {
                                SharedPreferencesUtil.putSharePre(context,"phoneNum", bean.userInfo.phoneNum);
                                if(bean.userInfo.nickName != null) {
                                    SharedPreferencesUtil.putSharePre(context,"nickName",bean.userInfo.nickName);
                                }else{
                                    SharedPreferencesUtil.putSharePre(context,"nickName", bean.userInfo.phoneNum);
                                }

                                SharedPreferencesUtil.putSharePre(context,"isLogin",true);
                                // In this branch uid goes to SPUtils and MyApplication.uId, and
                                // the other fields go to both stores as in usercodeLogin.
                                SPUtils.put(context,"uid",bean.userInfo.uid);
                                MyApplication.uId = bean.userInfo.uid;
                                SPUtils.put(context,"phoneNum",bean.userInfo.phoneNum);
                                if(bean.userInfo.nickName != null) {
                                    SPUtils.put(context,"nickName",bean.userInfo.nickName);
                                }else{
                                    SPUtils.put(context,"nickName", bean.userInfo.phoneNum);
                                }

                                SPUtils.put(context,"isLogin",true);
                                ToastUtil.showToast(LoginActivity.this.context, "登录成功");
                                String openid = bean.userInfo.openId;
                                YWSDKUtil.loginYM(openid, LoginActivity.this.context);

                                SharedPreferencesUtil.putSharePre(context,"openId",bean.userInfo.openId);

                                SPUtils.put(context,"openId",bean.userInfo.openId);
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                                finish();
                                JPushInterface.resumePush(LoginActivity.this);
                                dialog.dismiss();
                            } else {
                                ToastUtil.showToast(context, bean.resultNote);
                                Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                                intent.putExtra("thriduid",thirdUid);
                                intent.putExtra("nickname",nickName);
                                intent.putExtra("usericon",userIcon);
                                // No clear-task flags are set and finish is not called, so this
                                // screen stays under BindActivity.
                                context.startActivity(intent);

                                dialog.dismiss();
                            }

                        }

                    }
                });
    }

}
