/*
 * Runs the Bluetooth connect screen against BlePiano under Robolectric. The first test advertises
 * the piano, connects from the scanned list, and checks the flags and saved settings. It then
 * reopens the list and disconnects from it. The second test connects the same way, then opens the
 * bind screen. It checks that the screen writes its request to the piano, reads the reply, and
 * sends the bind request to the backend. In both tests the piano advertises and the service binder
 * is handed to MyApplication before the screen opens.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.melveren.cloudpiano.BindPianoAcitivity;
import com.melveren.cloudpiano.BlePiano;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.handdevice.HandBleDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import standin.BackendServer;

/**
 * The Bluetooth piano found by the scan, connected from the list and disconnected, as far as Robolectric's
 * Bluetooth shadows go (the piano's side is BlePiano; no radio runs here). Then a piano's Bluetooth reply reaching
 * the screen that reads it (the event tag "Ble").
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectTest {

    @Test
    public void findsConnectsAndDisconnectsTheBluetoothPiano() throws Exception {
        // The backend is started for the app's requests, though this test reads nothing from it.
        TestApp.backend();
        // The piano advertises before the screen opens, so the scan can find it.
        BlePiano piano = BlePiano.advertise();
        MyPianoService service = TestApp.pianoService();
        // The screen reaches the service through the binder held by MyApplication, so it is set
        // before the activity is built.
        MyApplication.newInstance().setBinder((MyPianoService.MyBinder) service.onBind(new Intent()));
        BleConnectActivity screen = Robolectric.buildActivity(BleConnectActivity.class).setup().get();
        // The scan result shows asynchronously, under the piano's name.
        assertTrue(TestApp.shows(screen), TestApp.await(() -> TestApp.shows(screen).contains("钢琴Piano-01")));

        ((RecyclerView) screen.findViewById(R.id.rv_device)).getChildAt(0).performClick();
        // The piano side accepts the connection the row tap started.
        assertTrue(piano.acceptConnection());
        // A successful connect sets the app's flag and also closes the screen.
        assertTrue(TestApp.await(() -> MyApplication.newInstance().isConnectBLE && screen.isFinishing()));
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        // ready: the app asks the piano's number (F0 0F 07) and keeps it under the piano's name (00: a teacher's)
        assertTrue(TestApp.await(() -> "00".equals(SharedPreferencesUtils.getString(BlePiano.NAME))));
        // The connected address is saved under HandBleDevice's key.
        assertEquals(BlePiano.ADDRESS, SharedPreferencesUtils.getString(HandBleDevice.CONECTBLUEDEVICEADDRES));
        DeviceConnectStatus status = EventBus.getDefault().getStickyEvent(DeviceConnectStatus.class);
        // A sticky DeviceConnectStatus is posted with both connect flags set, so screens opened
        // later can read it.
        assertTrue(status.connectStatus && status.buleConnectStatus);

        // the list again: the piano shows as the teacher's piano, connected; then disconnect
        Intent again = new Intent().putExtra("tag", 1);
        // The list is reopened with extra tag 1, and the test checks that it knows the piano is
        // connected.
        BleConnectActivity list = Robolectric.buildActivity(BleConnectActivity.class, again).setup().get();
        assertTrue(TestApp.await(() -> TestApp.shows(list).contains("教师钢琴Piano-01")));
        RecyclerView devices = list.findViewById(R.id.rv_device);
        // The row's lianjie view becomes visible for the connected piano.
        assertTrue(TestApp.await(() -> devices.getChildAt(0).findViewById(R.id.lianjie).getVisibility() == View.VISIBLE));
        list.findViewById(R.id.tv_disconnect).performClick();
        assertTrue(TestApp.await(() -> !MyApplication.newInstance().isConnectBLE));
        // Disconnecting clears the flag on both the app and the service.
        assertFalse(service.isConnectBLE);
    }

    @Test
    public void theBluetoothReplyReachesItsReader() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.login();
        BlePiano piano = BlePiano.advertise();
        MyPianoService service = TestApp.pianoService();
        MyApplication.newInstance().setBinder((MyPianoService.MyBinder) service.onBind(new Intent()));
        BleConnectActivity screen = Robolectric.buildActivity(BleConnectActivity.class).setup().get();
        // The test waits until the scan has listed at least one device before tapping the first
        // row.
        assertTrue(TestApp.await(() -> ((RecyclerView) screen.findViewById(R.id.rv_device)).getChildCount() > 0));
        ((RecyclerView) screen.findViewById(R.id.rv_device)).getChildAt(0).performClick();
        assertTrue(piano.acceptConnection());
        // The bind screen needs the service connected before it can write to the piano.
        assertTrue(TestApp.await(() -> service.isConnectBLE));

        // binding over Bluetooth: the screen asks the piano's id (F0 0F 03) and reads it from the reply
        BindPianoAcitivity bind = Robolectric.buildActivity(BindPianoAcitivity.class,
                new Intent().putExtra("isbind", "0")).setup().get();
        // The test waits until the piano has received a write beginning with those bytes.
        assertTrue(TestApp.await(() -> !piano.writtenStartingWith(0xF0, 0x0F, 0x03).isEmpty()));
        // The id parsed from the reply lands in the screen's private painoID field, read here by
        // reflection.
        assertTrue(TestApp.await(() -> "123456789abc".equals(
                org.robolectric.util.ReflectionHelpers.getField(bind, "painoID"))));
        bind.findViewById(R.id.btn_bind_piano).performClick();
        assertTrue(TestApp.await(bind::isFinishing));
        // The id read over Bluetooth is sent as deviceNum in the bind request's JSON body.
        JsonObject sent = backend.last("piano-api/blackmobile/core/bindPiano").json.getAsJsonObject();
        assertEquals("123456789abc", sent.get("deviceNum").getAsString());
        // The bind this test added is taken off the end of pianoBinds, so later tests see the
        // table as it was.
        backend.table("pianoBinds").remove(backend.table("pianoBinds").size() - 1);
    }
}
