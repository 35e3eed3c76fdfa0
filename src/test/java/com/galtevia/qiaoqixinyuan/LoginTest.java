/*
 * Tests LoginActivity, BindActivity and the login check on the shop screens in Robolectric,
 * against a new BackendServer for each test. setUp copies System.out into a buffer so that
 * textedCode can read back the verification code the server prints for a phone.
 * logInWithTextedCode then types that code and submits it, as a user would. installWeChat
 * simulates WeChat login by installing a package under WeChat's package name and setting the
 * profile that UMShareAPI hands back. tearDown stops the server, restores System.out and clears
 * that profile, because the profile is set on UMShareAPI statically and would otherwise carry into
 * later tests.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.IMLogin;
import com.alibaba.mobileim.aop.CustomUiRegistry;
import com.alibaba.mobileim.aop.Pointcut;
import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.Im.ChatUiPage;
import com.galtevia.qiaoqixinyuan.app.activity.BindActivity;
import com.galtevia.qiaoqixinyuan.app.activity.HuodongActivity;
import com.galtevia.qiaoqixinyuan.app.activity.LoginActivity;
import com.galtevia.qiaoqixinyuan.app.activity.MainActivity;
import com.galtevia.qiaoqixinyuan.app.activity.MyWebViewActivity;
import com.galtevia.qiaoqixinyuan.app.activity.NormalloginActivity;
import com.galtevia.qiaoqixinyuan.app.base.MyApplication;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/** J4-J9 and the login gate: phone-code login, WeChat login and binding against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Robolectric's application is the context used for the preference checks, the package manager
     * shadow and the launch intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This buffer is only ever appended to during a test, so textedCode sees every code printed so
     * far.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private BackendServer server;

    @Before
    public void setUp() {
        // The real stream is kept so that tearDown can restore it.
        stdout = System.out;
        final PrintStream shown = stdout;
        // Every byte goes both to the buffer and to the real console. Autoflush is on so that each
        // println reaches the buffer immediately.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Single bytes are sent through the array overload, so both sinks are written in
                // one place.
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                printed.write(b, off, len);
                shown.write(b, off, len);
            }
        }, true));
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.setOut(stdout);
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, null);
    }

    /** The code the stand-in printed as texted to this phone, as a person reads it off the console. */
    private String textedCode(String phone) {
        // Scans all captured output and keeps the last match, so repeated requests for the same
        // phone yield the newest code. If nothing was printed for that phone, it returns null.
        Matcher m = Pattern.compile("\\[短信\\] 发送至 " + phone + " 验证码 (\\d+)")
                .matcher(new String(printed.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code, types the code that was texted and submits. */
    private String logInWithTextedCode(Activity screen, String phone) {
        // Settling after the code request lets the server print the code before textedCode reads
        // it. Settling after submit lets the login reply arrive.
        type(screen, R.id.et_userphone, phone);
        screen.findViewById(R.id.tv_verification_code).performClick();
        StandIn.settle();
        String code = textedCode(phone);
        type(screen, R.id.et_passPin, code);
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.settle();
        return code;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the next launched intent off the queue, checks its target class, and returns it so
        // callers can read extras and flags.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void installWeChat(String openid) {
        // Installing a package with this name makes the app see WeChat as installed. The profile
        // map is what the login flow receives as the authorised user's data.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", openid);
        profile.put("screen_name", "微信用户");
        profile.put("profile_image_url", "http://localhost:8089/img/logo.png");
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, profile);
    }

    @Test
    public void requestingACodeTextsItAndCountsTheButtonDown() {
        LoginActivity login = login();
        TextView button = login.findViewById(R.id.tv_verification_code);
        CharSequence label = button.getText();
        button.performClick();
        // An empty phone number is rejected as soon as the button is clicked, without settling.
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_userphone, "13700137003");
        button.performClick();
        StandIn.settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The server printed a six-digit code for this phone number.
        assertTrue(textedCode("13700137003").matches("\\d{6}"));
        assertFalse(button.isEnabled());
        // Advancing the main looper's clock drives the countdown. After 10 seconds the label shows
        // seconds remaining, and after 61 seconds in total the button has its original label and
        // is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(button.getText().toString().endsWith("秒后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals(label, button.getText());
        assertTrue(button.isEnabled());
    }

    @Test
    public void newUserLogsInWithTheTextedCodeAndLandsOnMain() {
        // Taking a snapshot first makes the later push check relative to this count, so calls made
        // by other tests don't affect it.
        int resumed = JPushInterface.getResumePushCount();
        LoginActivity login = login();
        logInWithTextedCode(login, "13700137003");

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Intent main = next(login, MainActivity.class);
        // The new-task and clear-task flags mean the login screen is not left underneath the main
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(login.isFinishing());
        // The server gives this unknown phone uid 3, and the stored nickname is the phone number
        // itself.
        assertEquals("3", SharedPreferencesUtil.getSharePreStr(app, "uid"));
        assertEquals("13700137003", SharedPreferencesUtil.getSharePreStr(app, "nickName"));
        assertEquals("3", MyApplication.getuId());
        // The IM user id is the uid prefixed with im_, and login also registers ChatUiPage as the
        // chatting page UI.
        assertEquals("im_3", IMLogin.getLastUserId());
        assertEquals(resumed + 1, JPushInterface.getResumePushCount());
        assertEquals(ChatUiPage.class, CustomUiRegistry.getBound(Pointcut.CHATTING_PAGE_UI));
    }

    @Test
    public void submitChecksPhoneThenCodeThenThatTheCodeIsTheTextedOne() {
        // Submit checks in this order: empty phone, empty code, then a code that was never sent.
        // The first three clicks all get their toast without settling.
        LoginActivity login = login();
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_userphone, "13700137003");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("短信验证码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_passPin, "123456");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.tv_verification_code).performClick();
        StandIn.settle();
        String code = textedCode("13700137003");
        // Chooses a code that always differs from the one sent: 654321, or 123456 if 654321 is
        // what was sent.
        type(login, R.id.et_passPin, code.equals("654321") ? "123456" : "654321");
        login.findViewById(R.id.btn_submit).performClick();
        StandIn.settle();
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
        // A wrong code launches nothing and leaves no uid stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SharedPreferencesUtil.getSharePreStr(app, "uid"));
    }

    @Test
    public void weChatLoginOfABoundUserLandsOnMainWithTheUidTheShopsRead() {
        // The served data already binds this openid to uid 1, so login goes straight to the main
        // screen.
        installWeChat("oWx8f3a2b1c9d");
        LoginActivity login = login();
        login.findViewById(R.id.iv_weixinlogin).performClick();
        StandIn.settle();

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        next(login, MainActivity.class);
        assertEquals("1", SharedPreferencesUtil.getSharePreStr(app, "uid"));
        assertEquals("im_1", IMLogin.getLastUserId());
        // After login the shop screen stays open, unlike in shopScreensSendAUserWithoutUidToLogin,
        // because a uid is now stored.
        Dianpu3Activity shop = Robolectric.buildActivity(Dianpu3Activity.class,
                new Intent(app, Dianpu3Activity.class).putExtra("shangjiaid", "1")).setup().get();
        StandIn.settle();
        assertFalse(shop.isFinishing());
    }

    @Test
    public void weChatLoginNeedsTheClientAndTheUsersConsent() {
        LoginActivity login = login();
        login.findViewById(R.id.iv_weixinlogin).performClick();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        installWeChat("x");
        // WeChat counts as installed, but the profile is null. The dialog shows until settling,
        // after which it has closed and nothing has been started.
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, null);
        login.findViewById(R.id.iv_weixinlogin).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatLoginOfANewIdBindsAPhoneAndLandsOnMain() {
        // The server does not know this openid, so login sends the user to BindActivity with the
        // openid and nickname as extras.
        installWeChat("oWxNEW0001");
        LoginActivity login = login();
        login.findViewById(R.id.iv_weixinlogin).performClick();
        StandIn.settle();
        assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
        Intent toBind = next(login, BindActivity.class);
        assertEquals("oWxNEW0001", toBind.getStringExtra("thriduid"));
        assertEquals("微信用户", toBind.getStringExtra("nickname"));

        // The bind screen is built from the same intent that login sent, and the new phone is then
        // bound through the code-login steps.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, toBind).setup().get();
        logInWithTextedCode(bind, "13600136006");
        assertEquals("绑定成功，将跳转到首页", ShadowToast.getTextOfLatestToast());
        // Binding opens the main screen with only the clear-top flag, unlike the new-task and
        // clear-task pair used by phone login.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(bind, MainActivity.class).getFlags());
        assertTrue(bind.isFinishing());
        assertEquals("3", SharedPreferencesUtil.getSharePreStr(app, "uid"));
        assertEquals("微信用户", SharedPreferencesUtil.getSharePreStr(app, "nickName"));
        assertEquals("im_3", IMLogin.getLastUserId());

        // A second WeChat login with the same openid now succeeds directly, because the binding
        // was stored on the server.
        LoginActivity again = login();
        again.findViewById(R.id.iv_weixinlogin).performClick();
        StandIn.settle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        next(again, MainActivity.class);
    }

    @Test
    public void passwordLoginAgreementAndPrivacyOpenTheirScreens() {
        LoginActivity login = login();
        login.findViewById(R.id.tv_normallogin).performClick();
        next(login, NormalloginActivity.class);
        login.findViewById(R.id.tv_xieyi).performClick();
        // Both links open MyWebViewActivity, told apart only by the code extra: 1 for the
        // agreement link and 4 for the privacy link.
        assertEquals(1, next(login, MyWebViewActivity.class).getIntExtra("code", 0));
        login.findViewById(R.id.tv_yinsi).performClick();
        assertEquals(4, next(login, MyWebViewActivity.class).getIntExtra("code", 0));
    }

    @Test
    public void shopScreensSendAUserWithoutUidToLogin() {
        // No uid is stored at the start of this test, so each shop screen sends the user to login
        // and finishes itself.
        Dianpu3Activity shop = Robolectric.buildActivity(Dianpu3Activity.class,
                new Intent(app, Dianpu3Activity.class).putExtra("shangjiaid", "1")).setup().get();
        next(shop, LoginActivity.class);
        assertTrue(shop.isFinishing());

        HuodongActivity huodong = Robolectric.buildActivity(HuodongActivity.class,
                new Intent(app, HuodongActivity.class).putExtra("shangjiaid", "1").putExtra("huodongid", "1")).setup().get();
        next(huodong, LoginActivity.class);
        assertTrue(huodong.isFinishing());
    }
}
