/*
 * Drives the home screen through Robolectric. One test clicks the title bar's search and
 * play-status views and reads the intents they start, then sends connect and disconnect broadcasts
 * and idles the main looper so the piano indicator's text can be read. The other presses back
 * twice and follows the exit path. Both first start the backend server and piano service through
 * TestApp, and both keep their activity in the shared controller field, which tearDown destroys so
 * no activity outlives its test.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.MusicHomeSearch;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/**
 * The home shell (MainActivity): the title bar's search and play-status buttons, the piano-connection indicator, back
 * twice to exit. The four tabs and their titles: StartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept as a field, not a local, so tearDown can reach whichever activity a test built; it
     * stays null if a test fails before TestApp.main returns.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // The null check covers a test that failed before an activity existed; the isDestroyed
        // check keeps an activity that is already destroyed from being driven through pause, stop
        // and destroy a second time.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void titleBarOpensSearchAndNowPlayingAndTheIndicatorFollowsThePiano() throws Exception {
        TestApp.backend();
        TestApp.pianoService();
        controller = TestApp.main();
        MainActivity main = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        // Clears the activities started during setup, so each getNextStartedActivity below returns
        // the one its click started rather than something queued earlier.
        shadowOf(app).clearNextStartedActivities();

        main.findViewById(R.id.search_et_input).performClick();
        assertEquals(MusicHomeSearch.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the play-status button: login first, the now-playing list once logged in
        main.findViewById(R.id.rl_play_status).performClick();
        // Before TestApp.login the play-status button opens the code login screen; the same click
        // after login opens PlayListActivity instead.
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestApp.login();
        main.findViewById(R.id.rl_play_status).performClick();
        assertEquals(PlayListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the indicator follows the service's broadcasts (a BLE piano connects, then goes)
        TextView indicator = main.findViewById(R.id.tv_piano_connection);
        assertEquals("未连接", indicator.getText().toString());
        // The MyApplication flag is set before the broadcast goes out, so anything the receiver
        // reads from MyApplication already agrees with the broadcast it handles.
        MyApplication.newInstance().setConnectBLE(true);
        app.sendBroadcast(new Intent(ActionUtils.ACTION_CONNECT_DEVICE).putExtra("address", "00:11:22:33:44:55").putExtra("name", "Piano"));
        // Broadcast delivery is queued on the main looper; idling it runs the receiver before the
        // indicator's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已连接", indicator.getText().toString());
        MyApplication.newInstance().setConnectBLE(false);
        app.sendBroadcast(new Intent(ActionUtils.ACTION_DISCONNECT_DEVICE).putExtra("address", "00:11:22:33:44:55").putExtra("name", "Piano"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未连接", indicator.getText().toString());
    }

    /**
     * Back twice exits: the first back asks again, the second stops the piano service, finishes every screen and ends
     * the process (MyApplication.ExitApp: killProcess, which Robolectric records, then System.exit). The test's JVM
     * must live on: a security manager turns System.exit into an exception, where the test stops looking.
     */
    @Test
    public void backTwiceExits() throws Exception {
        TestApp.backend();
        TestApp.pianoService();
        controller = TestApp.main();
        MainActivity main = controller.get();
        // Idling lets the asynchronous bind complete, so the second back press has a running
        // service to stop, which getNextStoppedService checks at the end.
        shadowOf(Looper.getMainLooper()).idle(); // the piano service is bound

        // The first press returns true, consuming the key, and only shows the ask-again toast
        // without finishing the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The current manager is kept so finally can put it back even when an assertion inside the
        // try fails.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }

            // Only checkExit refuses; these two overrides accept every other permission, so
            // nothing else the test or Robolectric does is refused while this manager is
            // installed.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if onKeyDown returns without calling System.exit.
            fail("the second back ends the process");
        } catch (SecurityException expected) {
            // The message built in checkExit carries the exit status, so this also checks the
            // process would end with status 0.
            assertEquals("System.exit(0)", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // These checks run after the exception, so they see only what the exit path did before
        // reaching System.exit: the kill, the finish and the stopped service.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(MyPianoService.class.getName(), stopped.getComponent().getClassName());
    }
}
