/*
 * Tests login flows under Robolectric against BackendServer: SMS code login, first-time nickname
 * setup, refusals, and password login with reset. The helpers open a screen with an explicit
 * intent, type into fields, and click. click runs the main looper after each tap so its effects
 * are visible. codeArrives waits for the code id to reach the screen's private smId field, which
 * each login or reset needs before it is sent. Login state is read from MyApplication; request
 * parameters are read from the backend's record of received requests.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * Logging in: by SMS code (CodeLoginActivity, and SetHeadActivity for a user without a nickname), by password
 * (LoginActivity), and resetting the password (ResetPassword), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginActivityTest {
    /**
     * Path of the request that sends an SMS code to a phone.
     */
    private static final String SEND_CODE = "user-api/blackmobile/user/getAVerifiCode";
    /**
     * Path of the profile request that follows a successful login.
     */
    private static final String MY_INFO = "user-api/blackmobile/user/getMyInfo";

    @Test
    public void smsCodeLoginSavesTheUserWithTheirProfile() throws Exception {
        BackendServer backend = TestApp.backend();
        CodeLoginActivity login = open(CodeLoginActivity.class);

        type(login, R.id.et_login_phone, "13800000000");
        // awaitRequest returns the request the click caused; the typed phone goes out as
        // "phonenum".
        assertEquals("13800000000", TestApp.awaitRequest(SEND_CODE, () -> click(login, R.id.tv_send)).param("phonenum"));
        // Logging in before smId arrives is refused, so the test waits for it.
        codeArrives(login);
        // the countdown from 60 s runs while the code is awaited
        assertTrue(((TextView) login.findViewById(R.id.tv_send)).getText().toString().matches(".*\\(\\d+s\\)"));
        type(login, R.id.et_login_password, "1234");
        ((CheckBox) login.findViewById(R.id.cbAgreement)).setChecked(true);
        // The getMyInfo request is captured to check which user id it asks for.
        BackendServer.Request myInfo = TestApp.awaitRequest(MY_INFO, () -> click(login, R.id.btn_login));
        TestApp.await(login::isFinishing);

        // aLogin, then getMyInfo: the user is saved and the app is logged in
        assertTrue(login.isFinishing());
        // The typed code is sent to aLogin as "scode".
        assertEquals("1234", backend.last("user-api/blackmobile/user/aLogin").param("scode"));
        // The profile is fetched for the id the login returned, "10001".
        assertEquals("10001", myInfo.param("userId"));
        MyApplication app = MyApplication.newInstance();
        assertTrue(app.isLogin());
        assertEquals("10001", app.getUid());
        assertEquals("琴友小白", app.getUserInfo().getNiceng());
        assertEquals("上海", app.getUserInfo().getCity());
        // The phone number is kept as the user's user name.
        assertEquals("13800000000", app.getUserInfo().getUserName());
    }

    @Test
    public void aUserWithoutNicknameSetsOneFirst() throws Exception {
        BackendServer backend = TestApp.backend();
        CodeLoginActivity login = open(CodeLoginActivity.class);
        type(login, R.id.et_login_phone, "13900000009");
        TestApp.awaitRequest(SEND_CODE, () -> click(login, R.id.tv_send));
        codeArrives(login);
        type(login, R.id.et_login_password, "1234");
        ((CheckBox) login.findViewById(R.id.cbAgreement)).setChecked(true);
        click(login, R.id.btn_login);
        TestApp.await(login::isFinishing);

        // the new user has no nickname: the set-head screen, which refuses an empty one
        Intent next = TestApp.nextStarted();
        assertEquals(SetHeadActivity.class.getName(), next.getComponent().getClassName());
        SetHeadActivity head = Robolectric.buildActivity(SetHeadActivity.class, next).setup().get();
        // The request count is noted to prove that an empty nickname sends nothing.
        int before = backend.received().size();
        click(head, R.id.btn_sure);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.received().size());
        type(head, R.id.et_nickname, "新琴友");
        BackendServer.Request myInfo = TestApp.awaitRequest(MY_INFO, () -> click(head, R.id.btn_sure));
        TestApp.await(head::isFinishing);

        assertTrue(head.isFinishing());
        // This user's id comes from the backend, so it is read rather than fixed.
        String uid = MyApplication.newInstance().getUid();
        assertEquals("新琴友", backend.last("user-api/blackmobile/user/chgNichengOrHeadpic").param("niceng"));
        assertEquals("新琴友", MyApplication.newInstance().getUserInfo().getNiceng());
        assertEquals("13900000009", MyApplication.newInstance().getUserInfo().getUserName());
        assertTrue(MyApplication.newInstance().isLogin());
        // The profile is fetched for the same id the app now holds.
        assertEquals(uid, myInfo.param("userId"));
    }

    @Test
    public void refusedBeforeAnyRequestOrWithTheServersMessage() throws Exception {
        BackendServer backend = TestApp.backend();
        CodeLoginActivity login = open(CodeLoginActivity.class);
        // No refusal in this first block may send a request.
        int before = backend.received().size();

        // an empty phone: no code is asked for, no login is tried
        click(login, R.id.tv_send);
        // The phone is checked before anything else, for both the send and the login buttons.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cbAgreement)).setChecked(true);
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // no code sent yet, or the agreement unticked
        type(login, R.id.et_login_phone, "13800000000");
        type(login, R.id.et_login_password, "1234");
        click(login, R.id.btn_login);
        // Phone and code are typed but no code was sent, so smId is still null.
        assertEquals("请先发送验证码", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cbAgreement)).setChecked(false);
        click(login, R.id.btn_login);
        // With the agreement unticked, the login is refused before any request.
        assertEquals("请认真阅读并勾选登录按钮底下选项", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.received().size());

        // a wrong code: the server's refusal is shown, nobody is logged in
        TestApp.awaitRequest(SEND_CODE, () -> click(login, R.id.tv_send));
        codeArrives(login);
        type(login, R.id.et_login_password, "9999");
        ((CheckBox) login.findViewById(R.id.cbAgreement)).setChecked(true);
        BackendServer.Request myInfo = backend.last(MY_INFO);
        TestApp.awaitRequest("user-api/blackmobile/user/aLogin", () -> click(login, R.id.btn_login));
        // The server's error message arrives asynchronously, as a toast.
        TestApp.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.newInstance().isLogin());
        assertTrue(myInfo == backend.last(MY_INFO));
    }

    @Test
    public void passwordLoginAndResetPassword() throws Exception {
        BackendServer backend = TestApp.backend();
        // The first seeded user's password is saved here and put back in finally, since the reset
        // changes this shared table.
        JsonObject user = backend.table("users").get(0).getAsJsonObject();
        String seedPassword = user.get("passWord").getAsString();
        try {
            CodeLoginActivity code = open(CodeLoginActivity.class);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    TestApp.clickOpens(code.findViewById(R.id.toolbar_right), LoginActivity.class)).setup().get();

            // a wrong password is refused with the server's message; forgot it: reset it by SMS code
            type(login, R.id.et_login_phone, "13800000000");
            type(login, R.id.et_login_password, "654321");
            click(login, R.id.btn_login);
            TestApp.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
            ResetPassword reset = Robolectric.buildActivity(ResetPassword.class,
                    TestApp.clickOpens(login.findViewById(R.id.tv_forget), ResetPassword.class)).setup().get();
            type(reset, R.id.et_phone, "13800000000");
            TestApp.awaitRequest("user-api/blackmobile/user/getFPVerifiCode", () -> click(reset, R.id.tv_send));
            codeArrives(reset);
            type(reset, R.id.et_auth_code, "1234");
            type(reset, R.id.et_password, "abc");
            click(reset, R.id.btn_next);
            // A three-character password is refused before any request.
            assertEquals("密码至少4位", ShadowToast.getTextOfLatestToast());
            type(reset, R.id.et_password, "654321");
            click(reset, R.id.btn_next);
            TestApp.await(reset::isFinishing);
            // A successful reset closes the screen, shows a message and leaves nobody logged in.
            assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
            assertFalse(MyApplication.newInstance().isLogin());

            // the new password logs in (its md5 with the phone, as reset saved it)
            TestApp.backend(); // the reset cleared the app's settings with the rest
            // The login screen still holds the phone and 654321 typed earlier, which now match the
            // reset password.
            click(login, R.id.btn_login);
            TestApp.await(login::isFinishing);
            assertTrue(login.isFinishing());
            assertTrue(MyApplication.newInstance().isLogin());
            assertEquals("琴友小白", MyApplication.newInstance().getUserInfo().getNiceng());
        } finally {
            // Runs even when an assertion fails, so later tests find the seeded password.
            user.addProperty("passWord", seedPassword);
        }
    }

    /** The code's id (smId) reaches the screen, which sends it back with the code. */
    private static void codeArrives(Activity screen) throws InterruptedException {
        // smId is private, so reflection reads it; the screen sets it from the send-code reply.
        TestApp.await(() -> ReflectionHelpers.getField(screen, "smId") != null);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // An explicit intent for the class, built from the application context.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap (ButterKnife takes the next one once the main thread has run). */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Running the main looper's queued tasks makes the toasts and state changes from this tap
        // visible when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
