package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.BindPianoAcitivity;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.JitiClassActivity;
import com.melveren.cloudpiano.activity.LianQinActivity;
import com.melveren.cloudpiano.activity.MasterListActivity;
import com.melveren.cloudpiano.activity.MusicClassDetailActivity;
import com.melveren.cloudpiano.activity.PlayPianoClassActivity;
import com.melveren.cloudpiano.activity.PublicClassActivity;
import com.melveren.cloudpiano.activity.WorksDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.BackendServer;

/** The music room (MusicClassFragment, the second tab): practice time, master classes, open classes, its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MusicClassFragmentTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void roomShowsPracticeAndClassesAndItsButtonsOpenTheirScreens() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.pianoService();
        controller = TestApp.main();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        TestApp.await(() -> TestApp.shows(main).contains("大师课：音阶"));
        View room = TestApp.fragment(main, MusicClassFragment.class).getView();

        // practice time: none before login (hours in all, minutes today, hours this week); the two master classes
        assertEquals("0.0", text(room, R.id.ljxx));
        assertEquals("0", text(room, R.id.brlq));
        assertEquals("0.0", text(room, R.id.bzlq));
        assertEquals("李大师", text(room, R.id.tv_child1));
        assertEquals("大师课：和弦", text(room, R.id.tv_msg2));
        // the open classes, below the head
        TestApp.layOutTall(room);
        String shown = TestApp.shows(room);
        assertTrue(shown, shown.contains("公开课：识谱\n刘老师\n星星琴行") && shown.contains("公开课：指法"));

        opens(room, R.id.iv_stu2, WorksDetailActivity.class, "workId", "w2");
        opens(room, R.id.rl_men_stu, PlayPianoClassActivity.class, "classId", "99");
        opens(room, R.id.ll_public, PublicClassActivity.class, "tag", "1");
        opens(room, R.id.ll_dashi, MasterListActivity.class, "lock", "0");
        opens(room, R.id.rl_jiti, JitiClassActivity.class, null, null);
        opens(room, R.id.rl_play_time, CodeLoginActivity.class, null, null);
        assertEquals("o2", TestApp.clickOpens(TestApp.withText(room, "公开课：指法"), MusicClassDetailActivity.class)
                .getStringExtra("workId"));
        room.findViewById(R.id.iv_stu3).performClick();
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());

        // the piano: none bound; logged in, the button leads to the binding screen with that state
        assertTrue(text(room, R.id.btn_bind_piano).startsWith("未绑定钢琴"));
        opens(room, R.id.btn_bind_piano, CodeLoginActivity.class, null, null);
        TestApp.login();
        opens(room, R.id.btn_bind_piano, BindPianoAcitivity.class, "isbind", "0");
        opens(room, R.id.rl_play_time, LianQinActivity.class, null, null);

        // the user's piano bound, 30 minutes practised today, master classes locked: back on the screen, the room shows
        // the user's own (seeded 95 minutes before, none this week)
        JsonObject edu = backend.table("eduInfo").get(0).getAsJsonObject();
        JsonObject bind = new JsonObject();
        bind.addProperty("userId", "10001");
        bind.addProperty("deviceNum", "123456789abc");
        JsonObject today = new JsonObject();
        today.addProperty("userId", "10001");
        today.addProperty("statDate", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        today.addProperty("duration", "30");
        backend.table("pianoBinds").add(bind);
        backend.table("practiceRecords").add(today);
        edu.addProperty("grantLock", "1");
        try {
            controller.pause().resume();
            TestApp.await(() -> text(room, R.id.btn_bind_piano).startsWith("已绑定钢琴"));
            assertEquals("10001", backend.last("works-api/mobile/edu/getEduInfo").param("userId"));
            assertTrue(text(room, R.id.btn_bind_piano).startsWith("已绑定钢琴"));
            assertEquals("2.1", text(room, R.id.ljxx));
            assertEquals("30", text(room, R.id.brlq));
            assertEquals("0.5", text(room, R.id.bzlq));
            opens(room, R.id.btn_bind_piano, BindPianoAcitivity.class, "isbind", "1");
            assertEquals(View.VISIBLE, room.findViewById(R.id.iv_stubg1).getVisibility());
            room.findViewById(R.id.iv_stu1).performClick();
            assertNull("a locked master class stays shut", TestApp.nextStarted());
            opens(room, R.id.ll_dashi, MasterListActivity.class, "lock", "1");
        } finally {
            backend.table("pianoBinds").remove(bind);
            backend.table("practiceRecords").remove(today);
            edu.addProperty("grantLock", "0");
        }
    }


    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void opens(View root, int id, Class<?> screen, String extra, String value) {
        Intent intent = TestApp.clickOpens(root.findViewById(id), screen);
        if (extra != null) assertEquals(value, intent.getStringExtra(extra));
    }
}
