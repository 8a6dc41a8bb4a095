/*
 * Robolectric tests walk through OpenLiveBroActivity's path to going live. Tapping start checks
 * the title and then the description, opens a category dialog filled from live/getLiveCats, and
 * choosing one and confirming asks live/getPublishUrl. Camera and microphone must be granted
 * before AVStreamingActivity starts on the returned URL. verified adds a liveRights row for user
 * 10001, and each test removes it in finally, so a failed assertion does not leave the user
 * verified. chooseCategory drives the dialog and count tallies received requests by path.
 */
package com.melveren.cloudpiano.Live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.Live.activity.AVStreamingActivity;
import com.melveren.cloudpiano.Live.utils.Cache;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.BackendServer;

/**
 * Opening a live show (OpenLiveBroActivity): title and description, a category from getLiveCats, the publish URL
 * from getPublishUrl, camera and microphone allowed, then the push screen (a plain stand-in for Pili streaming).
 * The publish URL is given to verified users only; camera and microphone must be allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLiveBroActivityTest {

    @Test
    public void aVerifiedUserGoesLiveInTheChosenCategory() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        JsonObject rights = verified(backend);
        try {
            // Both permissions are granted before the screen is built, so no permission request
            // interrupts the push.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            OpenLiveBroActivity open = Robolectric.buildActivity(OpenLiveBroActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OpenLiveBroActivity.class)).setup().get();
            // The categories are requested as soon as the screen is created, before any tap.
            assertTrue(TestApp.await(() -> backend.last("live/getLiveCats") != null));

            // title and description are asked for before anything else
            open.findViewById(R.id.start).performClick();
            // With both fields empty, only the title message appears, so the title is checked
            // first.
            assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
            ((EditText) open.findViewById(R.id.title)).setText("周日晚间练琴直播");
            open.findViewById(R.id.start).performClick();
            assertEquals("请输入你的描述", ShadowToast.getTextOfLatestToast());
            ((EditText) open.findViewById(R.id.description)).setText("车尔尼599");

            // the categories, one chosen, then the publish URL
            GridView categories = chooseCategory(open, 1);
            assertEquals(3, categories.getAdapter().getCount());
            // TestApp.shows joins the visible texts with newlines.
            assertEquals("钢琴教学\n演奏会\n陪练", TestApp.shows(categories));
            // The push screen starts only after the publish URL comes back, so the test waits for
            // a started activity.
            assertTrue(TestApp.await(() -> shadowOf(open).peekNextStartedActivity() != null));
            BackendServer.Request publish = backend.last("live/getPublishUrl");
            assertEquals("周日晚间练琴直播", publish.param("title"));
            assertEquals("车尔尼599", publish.param("description"));
            assertEquals("2", publish.param("categoryId"));
            assertEquals("10001", publish.param("userId"));

            // the push screen, on the publish URL (also kept for the next push)
            Intent push = shadowOf(open).getNextStartedActivity();
            assertEquals(AVStreamingActivity.class.getName(), push.getComponent().getClassName());
            // The push screen receives input type 0 and the URL under INPUT_TEXT.
            assertEquals(0, push.getIntExtra("INPUT_TYPE", -1));
            String url = push.getStringExtra("INPUT_TEXT");
            // The URL is the assertion message, so a failure shows the value actually received.
            assertTrue(url, url.startsWith("rtmp://127.0.0.1:1935/live/r"));
            assertEquals(url, Cache.retrieveURL(RuntimeEnvironment.getApplication()));
            AVStreamingActivity streaming = Robolectric.buildActivity(AVStreamingActivity.class, push).setup().get();
            // Before the stream button is tapped, the screen shows the URL and "未开始直播". The tap
            // switches it to "直播中\n停止直播".
            assertTrue(TestApp.shows(streaming), TestApp.shows(streaming).contains(url + "\n未开始直播"));
            streaming.findViewById(R.id.btn_stream).performClick();
            assertTrue(TestApp.shows(streaming), TestApp.shows(streaming).contains("直播中\n停止直播"));
        } finally {
            // The finally block removes the rights row even when an assertion fails.
            backend.table("liveRights").remove(rights);
        }
    }

    @Test
    public void noPublishUrlWithoutVerificationAndNoPushWithoutCameraAndMicrophone() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();

        // not verified (DemoLiveActivity's btn_2 opens this screen without the check): the server gives no URL
        OpenLiveBroActivity open = Robolectric.buildActivity(OpenLiveBroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenLiveBroActivity.class)).setup().get();
        fill(open);
        // The request count is taken before choosing. Exactly one more request means the
        // unverified user still asks, and the server gives no URL.
        int asked = count(backend, "live/getPublishUrl");
        chooseCategory(open, 0);
        assertTrue(TestApp.await(() -> count(backend, "live/getPublishUrl") == asked + 1));
        // Idling lets the reply handling run before the check that no screen opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(open).getNextStartedActivity());

        // verified, but camera and microphone not allowed: they are asked for, nothing opens
        JsonObject rights = verified(backend);
        try {
            OpenLiveBroActivity again = Robolectric.buildActivity(OpenLiveBroActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OpenLiveBroActivity.class)).setup().get();
            fill(again);
            chooseCategory(again, 0);
            // Without camera and microphone the screen shows this toast and asks for both
            // permissions.
            assertTrue(TestApp.await(() -> "某些权限不批准!!!".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                    Arrays.asList(shadowOf(again).getLastRequestedPermission().requestedPermissions));
            // (the only screen started is the system's permission request)
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(again).getNextStartedActivity().getAction());
            assertEquals(null, shadowOf(again).getNextStartedActivity());
        } finally {
            backend.table("liveRights").remove(rights);
        }
    }

    /** Live rights for the logged-in user: only a test may set them. */
    private static JsonObject verified(BackendServer backend) {
        JsonObject rights = new JsonObject();
        // The rights row uses the key userid and status "1".
        rights.addProperty("userid", "10001");
        rights.addProperty("status", "1");
        backend.table("liveRights").add(rights);
        return rights;
    }

    private static void fill(OpenLiveBroActivity open) throws Exception {
        ((EditText) open.findViewById(R.id.title)).setText("练琴直播");
        ((EditText) open.findViewById(R.id.description)).setText("音阶");
    }

    /** Taps start, then a category in the dialog, then OK. */
    private static GridView chooseCategory(OpenLiveBroActivity open, int position) throws Exception {
        open.findViewById(R.id.start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        GridView categories = dialog.findViewById(R.id.gridview);
        // The test waits until the grid has drawn all three categories so that
        // getChildAt(position) exists.
        assertTrue(TestApp.await(() -> categories.getChildCount() == 3));
        // The position is passed as both position and id.
        categories.performItemClick(categories.getChildAt(position), position, position);
        dialog.findViewById(R.id.btn_sure).performClick();
        return categories;
    }

    private static int count(BackendServer backend, String path) {
        int n = 0;
        // Every received request whose path matches exactly is counted.
        for (BackendServer.Request request : backend.received()) if (request.path.equals(path)) n++;
        return n;
    }
}
