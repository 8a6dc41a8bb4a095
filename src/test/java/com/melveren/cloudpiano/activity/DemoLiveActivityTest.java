package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.Live.LiveBroadcastListActivity;
import com.melveren.cloudpiano.Live.OpenLiveBroActivity;
import com.melveren.cloudpiano.Live.SWCameraStreamingActivity;
import com.melveren.cloudpiano.Live.ToExamineActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * Live streaming (DemoLiveActivity): the live rooms of category 1 (NewsFragment); the live verification decides
 * what opens (not verified: the ID check; verified, which only a test may set: opening a live show); the entries;
 * 推流 without a publish URL goes not live.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLiveActivityTest {

    @Test
    public void theVerificationDecidesBetweenTheIdCheckAndGoingLive() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        DemoLiveActivity live = Robolectric.buildActivity(DemoLiveActivity.class).setup().get();

        // the rooms of category 1
        assertTrue(TestApp.await(() -> TestApp.shows(live).contains("周末钢琴公开课")));
        String shown = TestApp.shows(live);
        // The page text starts with the title "直播". Category 1 includes the Hanon room but not the
        // Chopin recital, which only the full list below shows.
        assertTrue(shown, shown.startsWith("直播") && shown.contains("哈农指法陪练"));
        assertFalse(shown, shown.contains("肖邦夜曲演奏会"));
        assertEquals("1", backend.last("live/getLiveRooms").param("categoryId"));

        // not verified (the stand-in's answer): the ID check opens
        live.findViewById(R.id.iv_right).performClick();
        // The verify request answers asynchronously, so wait until a start is queued.
        // getNextStartedActivity then consumes it, so the second click is judged on its own start.
        assertTrue(TestApp.await(() -> shadowOf(live).peekNextStartedActivity() != null));
        assertEquals("10001", backend.last("live/getLiveVerify").param("userid"));
        assertEquals(ToExamineActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        // verified (set by this test alone): opening a live show
        JsonObject rights = new JsonObject();
        rights.addProperty("userid", "10001");
        rights.addProperty("status", "1");
        // A status "1" row for user 10001 is what turns the answer to verified. The finally
        // removes it again, so other tests still see this user unverified.
        backend.table("liveRights").add(rights);
        try {
            live.findViewById(R.id.iv_right).performClick();
            assertTrue(TestApp.await(() -> shadowOf(live).peekNextStartedActivity() != null));
            assertEquals(OpenLiveBroActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        } finally {
            backend.table("liveRights").remove(rights);
        }

        // the list of all live rooms, and the push screen
        live.findViewById(R.id.btn_1).performClick();
        Intent toList = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveBroadcastListActivity.class.getName(), toList.getComponent().getClassName());
        LiveBroadcastListActivity list = Robolectric.buildActivity(LiveBroadcastListActivity.class, toList).setup().get();
        assertTrue(TestApp.await(() -> TestApp.shows(list).contains("肖邦夜曲演奏会")));
        // The full list holds all three rooms, one per line, in this order.
        assertTrue(TestApp.shows(list), TestApp.shows(list).contains("周末钢琴公开课\n肖邦夜曲演奏会\n哈农指法陪练"));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the looper
        live.findViewById(R.id.btn_3).performClick();
        Intent toPush = shadowOf(live).getNextStartedActivity();
        assertEquals(SWCameraStreamingActivity.class.getName(), toPush.getComponent().getClassName());

        // 推流 for this unverified user: no publish URL was ever given, so the push screen can't go live
        SWCameraStreamingActivity push = Robolectric.buildActivity(SWCameraStreamingActivity.class, toPush).setup().get();
        push.findViewById(R.id.btn_stream).performClick();
        // The text ends with the error and then the button's unchanged label, so pressing it did
        // not start streaming.
        assertTrue(TestApp.shows(push), TestApp.shows(push).endsWith("没有推流地址，无法开始直播\n开始直播"));
    }
}
