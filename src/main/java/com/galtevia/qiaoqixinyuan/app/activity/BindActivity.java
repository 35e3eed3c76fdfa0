/*
 * Binds a phone number to a third-party login: the user requests an SMS code and types it back,
 * then the phone, push id, saved location and third-party id are sent to the app server. get_vcode
 * creates the code locally and getPin sends it by SMS while storing it in the code field. submit
 * later compares the typed PIN with that field, so the two steps must happen in that order. When
 * the server replies with success, the login data is saved to both preference stores, the IM SDK
 * is logged in and MainActivity opens.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.content.Intent;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//绑定手机号登录页
public class BindActivity extends BaseActivity {
    private ImageView iv_turnback;
    private TextView tv_title, tv_verification_code;
    private EditText et_userphone, et_passPin;
    private Button btn_submit;
    /**
     * code holds the last SMS code made by get_vcode and stays null until then; a new request
     * replaces it, so only the latest code is accepted.
     */
    private String code, phonenuber;
    /**
     * These empty defaults are replaced in onCreate by the launching intent's extras and are sent
     * to the server at login.
     */
    private String thirduid = "";
    private String nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // The extra is read under the key "thriduid", so the launching intent must use that exact
        // spelling.
        thirduid = getIntent().getExtras().getString("thriduid");
        nickname = getIntent().getExtras().getString("nickname");
        iniview();
        iniactions();
    }

    private void iniview() {
        iv_turnback = (ImageView) findViewById(R.id.iv_turnback);
        iv_turnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        et_userphone = (EditText) findViewById(R.id.et_userphone);
        et_passPin = (EditText) findViewById(R.id.et_passPin);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
    }

    private void iniactions() {
        tv_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_vcode();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });
    }

    //获取验证码
    private void get_vcode() {
        String userphone = et_userphone.getText().toString().trim();
        if (TextUtils.isEmpty(userphone)) {
            ToastUtil.showToast(context, "电话号码不能为空");
        } else {

            // The code is created here before sending, so submit can check the typed PIN against
            // this field without asking the server.
            code = TimerUtil.getNum();
            getPin(userphone);//获取短信验证码


        }
    }

    private void getPin(String phone) {
        phonenuber = phone;
        Map<String, String> params = new HashMap<>();

        try {
            // The code goes into the SMS template value as #code#=<code>, URL-encoded in UTF-8.
            params.put("tpl_value", URLEncoder.encode("#code#=" + code, "utf-8"));
            params.put("dtype", "json");
            params.put("tpl_id", "30161");
            params.put("key", "YOUR_JUHE_API_KEY");
            params.put("mobile", phone);
            // The dialog is shown only after the params are built, and both callbacks dismiss it.
            dialog.show();
            OkHttpUtils.post()
                    .url(getString(R.string.juhe_url))
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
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
                            // Putting the constant first keeps a null reason from throwing; only
                            // that exact success text counts as sent.
                            if ("操作成功".equals(codeBean.reason)) {
                                ToastUtil.showToast(context, "验证码已发送");
                                // A new TimerUtil on the code button is started only after a
                                // confirmed send.
                                TimerUtil yanzhengmaTimer = new TimerUtil(tv_verification_code);
                                yanzhengmaTimer.timers();
                            } else {
                                ToastUtil.showToast(context, "验证码发送失败");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order that the phone is present, the PIN is present and the PIN equals the stored
     * code; each failure shows its own toast and stops there.
     */
    private void submit() {
        String userphone = et_userphone.getText().toString().trim();
        if (TextUtils.isEmpty(userphone)) {
            ToastUtil.showToast(context, "电话号码不能为空");
        } else {
            String password = et_passPin.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(context, "短信验证码不能为空");
            } else {
                // password is non-empty here, so if no code was requested and code is still null,
                // equals returns false and the user sees the incorrect-code toast.
                if (!password.equals(code)) {
                    ToastUtil.showToast(context, "短信验证码不正确");
                } else {
                    try {
                        usercodeLogin(userphone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    //验证码登录绑定
    private void usercodeLogin(String phone) {
        Map<String, String> params = new HashMap<>();

        // 用 JsonObject 拼装，避免字段中的引号破坏请求
        JsonObject jsonObject = new JsonObject();
        // cmd selects the server action, and the whole object is sent as a single form field named
        // json.
        jsonObject.addProperty("cmd", "phonecodelogin");
        jsonObject.addProperty("phone", phone);
        // String.valueOf turns a null value into the text "null", so a null thirduid, for example,
        // is sent as "null" and every key is always present.
        jsonObject.addProperty("token", String.valueOf(JPushInterface.getRegistrationID(this)));
        jsonObject.addProperty("lat", String.valueOf(SharedPreferencesUtil.getSharePreStr(context, "lat")));
        jsonObject.addProperty("lon", String.valueOf(SharedPreferencesUtil.getSharePreStr(context, "lon")));
        jsonObject.addProperty("thirduid", String.valueOf(thirduid));
        jsonObject.addProperty("nickname", String.valueOf(nickname));
        String json = jsonObject.toString();


        params.put("json", json);
        dialog.show();
        Log.e("TAG", "json=" + json);
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showToast(context, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("TAG", "response=" + s);
                        Gson gson = new Gson();
                        UserLoginBean userLoginBean = gson.fromJson(s, UserLoginBean.class);
                        // A result of "0" means success; any other value shows the server's
                        // resultNote and keeps the user on this screen.
                        if ("0".equals(userLoginBean.result)) {
                            // The same login fields are written to both SharedPreferencesUtil and
                            // SPUtils, so code reading either store sees the login.
                            SharedPreferencesUtil.putSharePre(context, "uid", userLoginBean.userInfo.uid);
                            SharedPreferencesUtil.putSharePre(context, "phoneNum", userLoginBean.userInfo.phoneNum);
                            // A missing nickname falls back to the phone number, so a null
                            // nickName stores the phoneNum value under nickName.
                            if (userLoginBean.userInfo.nickName != null) {
                                SharedPreferencesUtil.putSharePre(context, "nickName", userLoginBean.userInfo.nickName);
                            } else {
                                SharedPreferencesUtil.putSharePre(context, "nickName", userLoginBean.userInfo.phoneNum);
                            }
                            SharedPreferencesUtil.putSharePre(context, "isLogin", true);

                            SPUtils.put(context, "uid", userLoginBean.userInfo.uid);
                            // The uid is also kept in the static MyApplication.uId field.
                            MyApplication.uId=userLoginBean.userInfo.uid;
                            SPUtils.put(context, "phoneNum", userLoginBean.userInfo.phoneNum);
                            if (userLoginBean.userInfo.nickName != null) {
                                SPUtils.put(context, "nickName", userLoginBean.userInfo.nickName);
                            } else {
                                SPUtils.put(context, "nickName", userLoginBean.userInfo.phoneNum);
                            }
                            SPUtils.put(context, "isLogin", true);
                            ToastUtil.showToast(context, "绑定成功，将跳转到首页");
                            String openId = userLoginBean.userInfo.openId;

                            // The IM login uses the openId from the server reply, not the phone or
                            // the uid.
                            YWSDKUtil.loginYM(openId, context);//绑定成功 登录即时通讯
                            SharedPreferencesUtil.putSharePre(context, "openId", userLoginBean.userInfo.openId);
                            SPUtils.put(context, "openId", userLoginBean.userInfo.openId);

                            Intent intent = new Intent(context, MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the task, bringing it to the front.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            // Finishing here keeps Back from returning to the bind screen.
                            BindActivity.this.finish();
                            // Push delivery resumes once the user is logged in.
                            JPushInterface.resumePush(BindActivity.this);
                            dialog.dismiss();

                        } else {
                            ToastUtil.showToast(context, userLoginBean.resultNote);
                            dialog.dismiss();
                        }
                    }
                });
    }


}
