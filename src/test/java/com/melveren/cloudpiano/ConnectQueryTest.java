package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.activity.GujianUpdateActivity;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.PianoServer;

/**
 * What the home screen does when a piano connects: the firmware check against the server (Wi-Fi), and
 * the piano's settings (play and capture velocity, buffer time) read back through PianoCallBack (Bluetooth, as
 * far as Robolectric's Bluetooth shadows go).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectQueryTest {

    @Test
    public void aWifiPianoIsCheckedAgainstTheServersFirmware() throws Exception {
        BackendServer backend = TestApp.backend();
        PianoServer piano = TestApp.piano();
        // High byte 1 and low byte 0x26 = 38 give version 1.38, below the server's 1.40.
        piano.setSetting("version", 0x0126);
        TestApp.pianoService();
        MainActivity main = home();
        // Counted before connecting, so the check below needs a version query sent after the piano
        // connects.
        int asked = piano.recordsStartingWith(0xF0, 0x0F, 0x02).size();
        TestApp.pianoConnected();

        // the piano says 1.38, the server has 1.40 to be forced: the update screen opens
        assertTrue(TestApp.await(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && GujianUpdateActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        assertEquals("需要固件升级", ShadowToast.getTextOfLatestToast());
        // the version and type queries, which the check sends before and as it asks the server, reach the piano
        assertTrue(TestApp.await(() -> piano.recordsStartingWith(0xF0, 0x0F, 0x02).size() > asked
                && !piano.recordsStartingWith(0xF0, 0x0F, 0x13).isEmpty() && !piano.recordsStartingWith(0xF0, 0x0F, 0x22).isEmpty()));
        assertTrue(backend.last("sys-api/blackmobile/ysystem/getPianoSystemVersion") != null);
        // and the piano is told the server's address
        assertTrue(TestApp.await(() -> piano.texts.contains("+SEVRA=127.0.0.1,8898")));
    }

    @Test
    public void aBluetoothPianosSettingsAreReadBack() throws Exception {
        TestApp.backend();
        BlePiano piano = BlePiano.advertise();
        // Each alsoAnswer adds a further notification to the same F0 0F 01 query, so one settings
        // query gets four replies in this order.
        piano.answer(0x01, 0xF0, 0x02, 0x64);          // volume 100
        piano.alsoAnswer(0x01, 0xF0, 0x0B, 0x50);      // play velocity 80
        // 0x0104 = 260, and 260 x 5 ms gives the 1300 expected in "time" below.
        piano.alsoAnswer(0x01, 0xF0, 0x06, 0x01, 0x04); // buffer time 0x0104 x 5 ms
        piano.alsoAnswer(0x01, 0xF0, 0x0A, 0x30);      // capture velocity 48
        TestApp.pianoService();
        MainActivity main = home();

        main.findViewById(R.id.rl_ble_connect).performClick();
        Intent connect = shadowOf(main).getNextStartedActivity();
        assertEquals(BleConnectActivity.class.getName(), connect.getComponent().getClassName());
        BleConnectActivity screen = Robolectric.buildActivity(BleConnectActivity.class, connect).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_device);
        assertTrue(TestApp.await(() -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        // The tap only starts connecting; acceptConnection completes the link on the piano's side.
        assertTrue(piano.acceptConnection());

        // connected: the home screen asks the settings (F0 0F 01) and keeps what the piano answers
        SharedPreferences volume = main.getSharedPreferences("Volume", 0);
        // Waited on because the settings arrive as notifications some time after the link comes
        // up.
        assertTrue(TestApp.await(() -> volume.getInt("time", 0) == 1300));
        assertEquals(80, volume.getInt("midikey", 0));
        assertEquals(48, volume.getInt("collect", 0));
        assertTrue(!piano.writtenStartingWith(0xF0, 0x0F, 0x01).isEmpty());
        assertEquals("已连接", ((android.widget.TextView) main.findViewById(R.id.tv_piano_connection)).getText().toString());
    }

    private static MainActivity home() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy notice is accepted before waiting for the service binding.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick(); // the privacy notice
        TestApp.await(() -> MyApplication.newInstance().getBinder() != null);
        return main;
    }
}
