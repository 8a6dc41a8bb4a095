/*
 * Tests the message screen and the unread polling against the backend's messages table. Each test
 * first marks every message unread. In its finally block it refills the table from a deep copy
 * taken before login, so what one test reads, deletes or changes does not reach the other. The
 * first test reads the list, taps each message type and deletes through the swipe menu. The second
 * starts the polling service by hand and follows its count to the Mine tab, the tab badge, and a
 * notification whose intent reopens the message screen.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.service.UserMessageService;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * Messages: NewMessageActivity (the list, marked read, swipe to delete, a tap acting by the message's type) and the
 * unread polling of UserMessageService, whose count reaches the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {
    /**
     * The message bodies expected in rows 0 to 2, in the order the list shows them.
     */
    private static final String[] SEED = {"小明 关注了你", "星星琴行 邀请你加入机构", "小红 赞了你的作品"};

    @Test
    public void listMarksReadDeletesAndActsByType() throws Exception {
        BackendServer backend = TestApp.backend();
        // The copy must be taken before anything changes the table; restore later refills the same
        // array from it.
        JsonArray seedMessages = backend.table("messages").deepCopy();
        TestApp.login();
        TestApp.agreed();
        try {
            // Marking everything unread before the screen opens means the later check, that no
            // message stays unread, proves the screen marked them.
            unread(backend);
            NewMessageActivity screen = Robolectric.buildActivity(NewMessageActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class)).setup().get();
            // Three rows appear once the fetched messages are bound. The rows helper forces a tall
            // layout so all three become children.
            TestApp.await(() -> rows(screen).size() == 3);
            assertEquals("我的消息", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
            assertEquals(SEED[0], body(rows(screen).get(0)));
            assertEquals(SEED[2], body(rows(screen).get(2)));
            // read now: marked on the backend, the count the Mine tab shows cleared
            TestApp.await(() -> !backend.table("messages").toString().contains("\"read\":false"));
            // The default of -1 would come back if the key were never written, so 0 means the
            // screen stored a cleared count.
            assertEquals(0, screen.getSharedPreferences("total_msg", Context.MODE_PRIVATE).getInt("total_msg", -1));

            // by type: 201 someone followed you (their page), 202 your work was liked (the work), 1 an invitation (agree)
            assertEquals("1001", TestApp.clickOpens(rows(screen).get(0), OtherMainActivity.class).getStringExtra("uid"));
            // Row 2's tap must open the liked work, identified by its workId.
            assertEquals("w1", TestApp.clickOpens(rows(screen).get(2), WorksDetailActivity.class).getStringExtra("workId"));
            View invitation = rows(screen).get(1);
            // An invitation that has not been answered shows its unhandled status before the agree
            // button is tapped.
            assertEquals("未处理", ((TextView) invitation.findViewById(R.id.message_statu)).getText().toString());
            // awaitRequest performs the click and returns the request that reaches this path, so
            // its parameters can be checked.
            BackendServer.Request agreed = TestApp.awaitRequest("edu-api/edu/joinBranchAgree",
                    () -> invitation.findViewById(R.id.message_opt).performClick());
            assertEquals("m2", agreed.param("messageId"));
            assertEquals("b1", agreed.param("bizId"));
            // Status 1 on message m2 in the backend table marks the invitation as agreed.
            assertTrue(TestApp.await(() -> message(backend, "m2").get("status").getAsInt() == 1));

            // swipe a row, choose 删除: gone from the backend and the list
            SwipeMenuRecyclerView list = screen.findViewById(R.id.recycler_msg_list);
            list.openRightMenu(list.findViewHolderForAdapterPosition(0), 0); // what the swipe opens
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals("删除", menu.getMenu().getItem(0).getTitle().toString());
            // The popup's listener is called directly with its first item, as a user choosing that
            // item would.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
            // After the delete, the former row 1 (the invitation) moves to the top.
            TestApp.await(() -> rows(screen).size() == 2);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertEquals(SEED[1], body(rows(screen).get(0)));
            // The message helper returns null once no entry in the table has id m1.
            assertTrue(message(backend, "m1") == null);
        } finally {
            // Restoring in finally keeps the seeded messages for other tests even when an
            // assertion fails part way.
            restore(backend, seedMessages);
        }
    }

    @Test
    public void unreadPollingReachesTheMineTabAndItsNotificationOpensTheMessages() throws Exception {
        BackendServer backend = TestApp.backend();
        JsonArray seedMessages = backend.table("messages").deepCopy();
        TestApp.login();
        TestApp.pianoService();
        // Resetting the static flag makes MainActivity run its first-launch path again.
        ReflectionHelpers.setStaticField(MainActivity.class, "isFirstUp", true); // a new process
        Application app = RuntimeEnvironment.getApplication();
        @SuppressWarnings("unchecked")
        ServiceController<UserMessageService>[] polling = new ServiceController[1];
        ActivityController<MainActivity> controller = null;
        try {
            unread(backend);
            controller = TestApp.main();
            MainActivity main = controller.get();
            ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
            View mine = TestApp.fragment(main, MineFragment.class).getView();

            // the home screen starts the polling service (Android would create it: here the test does)
            Intent started = null;
            // Every started service is drained and the last one aimed at UserMessageService is
            // kept, so other services the home screen starts are skipped.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                if (UserMessageService.class.getName().equals(service.getComponent().getClassName())) started = service;
            }
            assertNotNull(started);
            Intent polled = started;
            BackendServer.Request asked = TestApp.awaitRequest("sys-api/blackmobile/eduMessage/getUnreadMessage",
                    () -> polling[0] = Robolectric.buildService(UserMessageService.class, polled).create());
            // The query carries the id of the user signed in at the start.
            assertEquals("10001", asked.param("userId"));
            TextView tip = mine.findViewById(R.id.newmsgtip);
            // The tip appears only after the poll's answer arrives, so the test waits for it
            // before reading its text.
            TestApp.await(() -> tip.getVisibility() == View.VISIBLE);
            // The count is three because all three seeded messages were marked unread.
            assertEquals("3条新消息", tip.getText().toString());
            // the badge beside the Mine tab's label (under Robolectric the tab labels sit in the TabHost itself)
            TextView badge = ReflectionHelpers.getField(main, "badgeView");
            View mineTab = ReflectionHelpers.getField(main, "targetView");
            assertEquals("3", badge.getText().toString());
            assertEquals(View.VISIBLE, badge.getVisibility());
            // The badge shares a parent with the Mine tab's view, so it sits beside that tab.
            assertTrue(badge.getParent() != null && badge.getParent() == mineTab.getParent());

            // the notification opens the messages; their back goes home, as a new task
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification id 0 is the one the polling posted.
            Notification notice = shadowOf(notifications).getNotification(0);
            assertEquals("收到3个消息", shadowOf(notice).getContentText().toString());
            // The pending intent's saved intent is the one Android would launch on a tap; here the
            // test builds the screen from it.
            Intent open = shadowOf(notice.contentIntent).getSavedIntent();
            assertEquals(NewMessageActivity.class.getName(), open.getComponent().getClassName());
            NewMessageActivity screen = Robolectric.buildActivity(NewMessageActivity.class, open).setup().get();
            Intent home = TestApp.clickOpens(screen.findViewById(R.id.iv_back), MainActivity.class);
            // Masking the flags checks that both new-task and clear-task are set, whatever other
            // flags the intent carries.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } finally {
            // Each is torn down only if it was created, so a failure part way still reaches the
            // restore below.
            if (polling[0] != null) polling[0].destroy();
            if (controller != null) controller.pause().stop().destroy();
            restore(backend, seedMessages);
        }
    }

    /** The signed-in user's messages, all unread. */
    private static void unread(BackendServer backend) {
        // Each message object is edited in place, so the backend's own table sees the change.
        for (JsonElement e : backend.table("messages")) e.getAsJsonObject().addProperty("read", false);
    }

    /**
     * Empties the live array and refills it from the seed, keeping the same JsonArray instance the
     * backend holds.
     */
    private static void restore(BackendServer backend, JsonArray seed) {
        JsonArray messages = backend.table("messages");
        while (messages.size() > 0) messages.remove(0);
        for (JsonElement e : seed) messages.add(e);
    }

    private static JsonObject message(BackendServer backend, String id) {
        for (JsonElement e : backend.table("messages")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Lays the list out tall, then returns its current child views in order. RecyclerView only
     * lays out children that fit its height.
     */
    private static java.util.List<View> rows(NewMessageActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_msg_list);
        TestApp.layOutTall(list);
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String body(View row) {
        return ((TextView) row.findViewById(R.id.message_body)).getText().toString();
    }
}
