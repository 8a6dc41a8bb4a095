package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PianoServer;

/** The piano's lock notice: the piano answers "locked", and whatever screen is open, the lock screen comes up. */
@RunWith(RobolectricTestRunner.class)
public class PianoLockedActivityTest {

    @Test
    public void aLockReplyFromThePianoOpensTheLockScreenFromAnyScreen() throws Exception {
        TestApp.backend();
        PianoServer piano = TestApp.piano();
        MyPianoService service = TestApp.pianoService();
        ActivityController<MainActivity> home = TestApp.main();
        // The connect step below runs only once the application holds a binder, so the test waits
        // for one before going on.
        TestApp.await(() -> MyApplication.newInstance().getBinder() != null);
        // another screen on top of the home screen
        Robolectric.buildActivity(CodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class)).setup();

        // the piano on Wi-Fi, as the connect screen connects it
        int before = piano.records.size();
        // The loopback address means the connection reaches the in-process PianoServer started
        // above.
        service.connectDevice(new MyDevice("127.0.0.1,ACCF23000001,Piano"));
        TestApp.await(() -> MyApplication.newInstance().isConnectWifi());
        assertTrue(MyApplication.newInstance().isConnectWifi());
        // the piano has this connection: its first query came in
        assertTrue(TestApp.await(() -> piano.records.size() > before));

        piano.sendLock();
        // This is a one-element array because the lambda below can only capture effectively final
        // locals, yet it has to hand back the intent it finds.
        Intent[] locked = new Intent[1];
        TestApp.await(() -> {
            // Other screens' intents may be queued ahead of the lock screen's, so the queue is
            // drained until the lock screen's intent turns up or the queue runs dry.
            for (Intent next; locked[0] == null && (next = TestApp.nextStarted()) != null; ) {
                if (PianoLockedActivity.class.getName().equals(next.getComponent().getClassName())) locked[0] = next;
            }
            return locked[0] != null;
        });
        assertNotNull("the lock screen", locked[0]);
        String notice = locked[0].getStringExtra(PianoLockedActivity.KEY);
        // Only the start and end of the notice are checked, so the text between them can change
        // without failing the test.
        assertTrue(notice, notice.startsWith("钢琴已锁定，请拨打官方客服联系电话") && notice.endsWith("进行解锁"));
        // the app lets go of the locked piano
        TestApp.await(() -> !MyApplication.newInstance().isConnectWifi());
        assertTrue(!MyApplication.newInstance().isConnectWifi());

        // Robolectric records a started intent but does not open it, so the lock screen is built
        // here from the captured intent.
        PianoLockedActivity screen = Robolectric.buildActivity(PianoLockedActivity.class, locked[0]).setup().get();
        assertEquals(notice, ((TextView) screen.findViewById(R.id.tv_dsc)).getText().toString());
        screen.findViewById(R.id.btn_sure).performClick();
        assertTrue(screen.isFinishing());
        home.pause().stop().destroy();
        piano.setSetting("1F", 0); // unlocked again for the next tests
    }
}
