/*
 * Drives the Wi-Fi piano flow end to end under Robolectric. A test backend and PianoServer are
 * started, the main screen shows its connection indicator, WifiConnectActivity lists the found
 * piano, and a row click connects to it. The test then checks the indicator, the saved WIFI_IP
 * preference, the sticky DeviceConnectStatus event and the F0 0F queries the piano records, and
 * finally disconnects. The second test only checks that searching works when the service is bound
 * on request, before any screen has handed its binder to the app.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import de.greenrobot.event.EventBus;
import standin.PianoServer;

/** The Wi-Fi piano is found, connected from the list and disconnected; the app's indicators follow. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {

    @Test
    public void findsThePianoConnectsAndDisconnects() throws Exception {
        TestApp.backend();
        PianoServer piano = TestApp.piano();
        TestApp.pianoService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Accepts the privacy dialog, found as the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick(); // the privacy notice
        TextView indicator = main.findViewById(R.id.tv_piano_connection);
        // Waits for the application's binder to be set before the indicator is checked.
        TestApp.await(() -> MyApplication.newInstance().getBinder() != null);
        assertEquals("未连接", indicator.getText().toString());
        // Counts the piano's records so far, so a later check can prove that connecting sent new
        // ones.
        int queries = piano.records.size();

        // the user allows the location permission the screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiConnectActivity screen = Robolectric.buildActivity(WifiConnectActivity.class).setup().get();
        // The first argument is the assertion message: it gives the screen's text if the piano row
        // never appears.
        assertTrue(TestApp.shows(screen), TestApp.await(() -> TestApp.shows(screen).contains("钢琴127.0.0.1")));

        RecyclerView list = screen.findViewById(R.id.rv_device);
        // Clicking the first row connects to that piano.
        list.getChildAt(0).performClick();
        assertTrue(TestApp.await(() -> "已连接".equals(indicator.getText().toString())));
        assertEquals("127.0.0.1", SharedPreferencesUtils.getString("WIFI_IP"));
        assertTrue(EventBus.getDefault().getStickyEvent(DeviceConnectStatus.class).wifiConnectStatus);
        // Waits for the row's connected marker; the assertion that follows reports the failure if
        // it never becomes visible.
        TestApp.await(() -> list.getChildAt(0).findViewById(R.id.lianjie).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.lianjie).getVisibility());
        // on connecting the screen asks the piano's settings (F0 0F 01) and its lock (F0 0F 1F)
        assertTrue(TestApp.await(() -> !piano.recordsStartingWith(0xF0, 0x0F, 0x01).isEmpty()
                && !piano.recordsStartingWith(0xF0, 0x0F, 0x1F).isEmpty()));
        assertTrue(piano.records.size() > queries);
        // the connection's 25-second timeout does not turn the connected piano into a failed search
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        // Advancing the main looper 26 s passes the 25-second connection timeout, and the search
        // icon must still not switch to the failure image.
        assertNotEquals(R.mipmap.search_fail,
                shadowOf(((ImageView) screen.findViewById(R.id.iv_search)).getDrawable()).getCreatedFromResId());

        // Both query-sending links must be open before the disconnect, so the check after the
        // click shows them closing.
        assertTrue(piano.isLinkOpenThatSent(0xF0, 0x0F, 0x01) && piano.isLinkOpenThatSent(0xF0, 0x0F, 0x1F));
        screen.findViewById(R.id.tv_disconnect).performClick();
        assertTrue(TestApp.await(() -> "未连接".equals(indicator.getText().toString())));
        assertFalse(MyApplication.newInstance().isConnectWifi);
        assertFalse(EventBus.getDefault().getStickyEvent(DeviceConnectStatus.class).connectStatus);
        // the link the app connected through ends (the service's own "teacher piano" link keeps its own timing)
        assertTrue(TestApp.await(() -> !piano.isLinkOpenThatSent(0xF0, 0x0F, 0x01)
                && !piano.isLinkOpenThatSent(0xF0, 0x0F, 0x1F)));
        // Disconnecting clears the saved address to an empty string.
        assertEquals("", SharedPreferencesUtils.getString("WIFI_IP"));
    }

    @Test
    public void searchesOnceItsServiceIsBoundWhenTheAppHasNoBinderYet() throws Exception {
        TestApp.backend();
        TestApp.piano();
        TestApp.pianoService(); // bound when asked, as Android would; no screen has handed its binder to the app
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiConnectActivity screen = Robolectric.buildActivity(WifiConnectActivity.class).setup().get();
        assertTrue(TestApp.shows(screen), TestApp.await(() -> TestApp.shows(screen).contains("钢琴127.0.0.1")));
    }
}
