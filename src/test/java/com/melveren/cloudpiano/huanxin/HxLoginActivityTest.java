/*
 * Covers IM login. When the user info carries hxUsername and hxPassword, starting HxLoginActivity
 * logs EMClient in as that user, starts HxMainActivity and finishes. The logout button in
 * HxMainActivity then clears EMClient's current user and finishes. Without those fields the login
 * screen shows a failure toast and starts nothing. Each test sets up the backend and the app login
 * through TestApp first.
 */
package com.melveren.cloudpiano.huanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * IM login (HxLoginActivity on the Hyphenate stand-in) with the user's IM account, then HxMainActivity, whose
 * settings log out; a user without an IM account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HxLoginActivityTest {

    @Test
    public void logsInWithTheUsersImAccountAndOutFromTheSettings() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.login();
        // the user's info as getMyInfo gives it for a user with an IM account
        JsonObject info = backend.table("users").get(0).getAsJsonObject().deepCopy();
        info.addProperty("hxUsername", "yun10001");
        info.addProperty("hxPassword", "hx-secret");
        // Set directly on the application singleton so HxLoginActivity finds these credentials
        // when it starts.
        MyApplication.newInstance().setUserInfo(new Gson().fromJson(info, UserInfoData.class));

        HxLoginActivity login = Robolectric.buildActivity(HxLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HxLoginActivity.class)).setup().get();
        // Read straight after setup() with no looper idle, so the login must have started
        // HxMainActivity during activity creation.
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(HxMainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("yun10001", EMClient.getInstance().getCurrentUser());

        HxMainActivity main = Robolectric.buildActivity(HxMainActivity.class, toMain).setup().get();
        // Runs posted main-thread work so the screen shows the current user before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.shows(main), TestApp.shows(main).contains("yun10001\n退出登录"));
        main.findViewById(R.id.btn_logout).performClick();
        assertEquals(null, EMClient.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aUserWithoutAnImAccountIsRefused() throws Exception {
        TestApp.backend();
        TestApp.login(); // the seed user has no IM account
        HxLoginActivity login = Robolectric.buildActivity(HxLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HxLoginActivity.class)).setup().get();
        // The failure toast comes through posted work, so the main looper is idled before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login failed", ShadowToast.getTextOfLatestToast());
        // A null next activity means HxMainActivity was never started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
