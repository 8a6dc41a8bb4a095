/*
 * Covers the fourth tab of the main screen, both logged out and logged in. Each test starts the
 * backend, the piano service and the main screen, switches to tab 3 and waits until tv_name shows
 * the expected name; mine() bundles those steps for a logged-in user. Row clicks are checked
 * through the intent they start. opensWith then launches that screen with the intent to check that
 * it comes up. tearDown destroys the main screen and clears the application's connect-Wi-Fi flag,
 * which the logged-in test sets.
 */
package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.UserCollectActivity;
import com.melveren.cloudpiano.UserCommentsActivity;
import com.melveren.cloudpiano.UserInfoAcitivity;
import com.melveren.cloudpiano.UserManageActivity;
import com.melveren.cloudpiano.UserWorksActiivity;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.activity.MyPianoActivity;
import com.melveren.cloudpiano.activity.NewMessageActivity;
import com.melveren.cloudpiano.activity.PianoTuttimanagerActivity;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.wallet.MyWalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Mine (MineFragment, the fourth tab): logged out it offers login; logged in the profile, and its rows' screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Holds the current test's main screen, created by TestApp.main and destroyed in tearDown;
     * mine() also sets it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // This is reset because the logged-in test switches the flag on to open the piano rows.
        MyApplication.newInstance().setConnectWifi(false);
    }

    @Test
    public void loggedOutEveryRowLeadsToLogin() throws Exception {
        TestApp.backend();
        TestApp.pianoService();
        controller = TestApp.main();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        View mine = TestApp.fragment(main, MineFragment.class).getView();
        // The placeholder 立即登录 in tv_name signals that the logged-out profile has been drawn.
        TestApp.await(() -> "立即登录".equals(text(mine, R.id.tv_name)));

        assertEquals("立即登录", text(mine, R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
        for (int row : new int[]{R.id.rl_user_info, R.id.rl_user_piano, R.id.rl_user_news, R.id.rl_user_comments,
                R.id.rl_user_collect, R.id.rl_user_money, R.id.rl_user_set}) {
            // Each of the seven rows must open the code login screen while nobody is logged in.
            TestApp.clickOpens(mine.findViewById(row), CodeLoginActivity.class);
        }
    }

    @Test
    public void loggedInShowsTheProfileAndEachRowOpensItsScreen() throws Exception {
        TestApp.backend();
        TestApp.pianoService();
        UserInfoData me = TestApp.login();
        controller = TestApp.main();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        View mine = TestApp.fragment(main, MineFragment.class).getView();
        // The wait ends once tv_name shows the logged-in user's nickname.
        TestApp.await(() -> "琴友小白".equals(text(mine, R.id.tv_name)));

        // the profile from getMyInfo: following 1 (小明), 2 fans (小明, 小红)
        assertEquals("琴友小白", text(mine, R.id.tv_name));
        assertEquals("性别：女", text(mine, R.id.tv_sex));
        assertEquals("年龄：18", text(mine, R.id.tv_age));
        assertEquals("上海", text(mine, R.id.tv_city));
        assertEquals("1", text(mine, R.id.tv_guanzhu));
        assertEquals("2", text(mine, R.id.tv_fensi));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_login).getVisibility());

        // each row opens its screen with what it needs, and the screen opens with it
        Intent info = TestApp.clickOpens(mine.findViewById(R.id.rl_user_info), UserInfoAcitivity.class);
        assertEquals("琴友小白", ((UserInfoData) info.getSerializableExtra("Info")).getNiceng());
        opensWith(info);
        opensWith(TestApp.clickOpens(mine.findViewById(R.id.ll_guanzhu), GuanZhuActivity.class));
        // Following and fans open the same GuanZhuActivity; the fans intent differs by its
        // position extra, 1.
        Intent fans = TestApp.clickOpens(mine.findViewById(R.id.ll_fensi), GuanZhuActivity.class);
        assertEquals(1, fans.getIntExtra("position", 0));
        // The three rows that pass the user's id are checked in one loop, with each class mapped
        // to its row id; each intent's id extra must equal the logged-in user's id.
        for (Class<?> screen : new Class<?>[]{UserWorksActiivity.class, UserCommentsActivity.class, UserCollectActivity.class}) {
            int row = screen == UserWorksActiivity.class ? R.id.rl_user_works
                    : screen == UserCommentsActivity.class ? R.id.rl_user_comments : R.id.rl_user_collect;
            Intent intent = TestApp.clickOpens(mine.findViewById(row), screen);
            assertEquals(me.getId(), intent.getStringExtra("id"));
            opensWith(intent);
        }
        opensWith(TestApp.clickOpens(mine.findViewById(R.id.rl_user_news), NewMessageActivity.class));
        opensWith(TestApp.clickOpens(mine.findViewById(R.id.rl_user_money), MyWalletActivity.class));
        opensWith(TestApp.clickOpens(mine.findViewById(R.id.rl_user_set), UserManageActivity.class));

        // the piano rows: without a piano, the connect notice; with one, its screens
        mine.findViewById(R.id.rl_user_pianoclass).performClick();
        // The main looper is idled so the notice dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(TestApp.shows(notice.getWindow().getDecorView()).contains(main.getString(R.string.bind_piano_need_ble)));
        notice.dismiss();
        // With the connect-Wi-Fi flag set, the same row now opens its screen instead of the
        // notice.
        MyApplication.newInstance().setConnectWifi(true);
        TestApp.clickOpens(mine.findViewById(R.id.rl_user_pianoclass), PianoTuttimanagerActivity.class);
        TestApp.clickOpens(mine.findViewById(R.id.rl_user_piano), MyPianoActivity.class);
    }

    @Test
    public void myCommentsListTheCommentsTheUserMade() throws Exception {
        Intent intent = TestApp.clickOpens(mine().findViewById(R.id.rl_user_comments), UserCommentsActivity.class);
        UserCommentsActivity comments = Robolectric.buildActivity(UserCommentsActivity.class, intent).setup().get();
        // The wait is on 串烧太好听了, one of the two comments checked next.
        TestApp.await(() -> TestApp.shows(comments).contains("串烧太好听了"));
        String shown = TestApp.shows(comments);
        assertTrue(shown, shown.contains("变奏好有意思\n2020-06-02 08:00:00") && shown.contains("串烧太好听了\n2020-06-05 21:00:00"));
        assertTrue(shown, !shown.contains("讲得真清楚")); // another user's
        // The comment list is requested with userId 10001.
        assertEquals("10001", TestApp.backend().last("works-api/works/getMyWorksCommentList").param("userId"));
    }

    @Test
    public void myCollectsListTheWorksTheUserCollected() throws Exception {
        Intent intent = TestApp.clickOpens(mine().findViewById(R.id.rl_user_collect), UserCollectActivity.class);
        UserCollectActivity collects = Robolectric.buildActivity(UserCollectActivity.class, intent).setup().get();
        TestApp.await(() -> TestApp.shows(collects).contains("卡农 改编"));
        String shown = TestApp.shows(collects);
        assertTrue(shown, shown.contains("小星星变奏") && shown.contains("2020-06-02 08:05:00") && shown.contains("卡农 改编"));
        assertTrue(shown, !shown.contains("大师课：音阶")); // another user's
        // As with comments, the collect list is requested for userId 10001.
        assertEquals("10001", TestApp.backend().last("works-api/works/getMyCollectList").param("userId"));
    }

    /** The app from its start, logged in, on Mine's tab once it shows the user. */
    private View mine() throws Exception {
        // The start-up matches the logged-in test and leaves controller set, so tearDown destroys
        // the screen.
        TestApp.backend();
        TestApp.pianoService();
        TestApp.login();
        controller = TestApp.main();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        View mine = TestApp.fragment(main, MineFragment.class).getView();
        TestApp.await(() -> "琴友小白".equals(text(mine, R.id.tv_name)));
        return mine;
    }


    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the screen with the intent the row built; it comes up. */
    @SuppressWarnings("unchecked")
    private static void opensWith(Intent intent) throws Exception {
        // The screen class is loaded by name from the intent's component, so one helper can start
        // any row's target with its own intent.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, intent).setup();
        // A screen that calls finish while being set up fails this check.
        assertTrue(!opened.get().isFinishing());
        // The screen is torn down right away, so only the main screen stays alive for the next
        // click.
        opened.pause().stop().destroy();
    }
}
