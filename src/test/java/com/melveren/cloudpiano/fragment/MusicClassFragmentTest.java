/*
 * Tests the second tab of the main screen, the music room, and the screens its buttons open. The
 * room test checks the logged-out state and logs in partway. It then adds a piano binding, a
 * practice record for today and a master-class lock to the backend and resumes the main screen to
 * see them, undoing those changes in finally. The other two tests start logged in through room().
 * One follows a famous teacher's course to a lesson's text and homework, and the other follows the
 * open-class list to one class's brief; opens is the shared click-and-check step.
 */
package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.BindPianoAcitivity;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.HomeWorkActivity;
import com.melveren.cloudpiano.activity.JitiClassActivity;
import com.melveren.cloudpiano.activity.LianQinActivity;
import com.melveren.cloudpiano.activity.MasterListActivity;
import com.melveren.cloudpiano.activity.MusicClassContentActivity;
import com.melveren.cloudpiano.activity.MusicClassDetailActivity;
import com.melveren.cloudpiano.activity.PianoClassDetailActivity;
import com.melveren.cloudpiano.activity.PlayPianoClassActivity;
import com.melveren.cloudpiano.activity.PublicClassActivity;
import com.melveren.cloudpiano.activity.WorksDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    /**
     * Held so tearDown can destroy the homework screen, which the course test keeps open after
     * building it; it is destroyed before the main screen.
     */
    private ActivityController<HomeWorkActivity> homework;

    @After
    public void tearDown() {
        if (homework != null) homework.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void roomShowsPracticeAndClassesAndItsButtonsOpenTheirScreens() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.pianoService();
        controller = TestApp.main();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        // The wait is on a master-class title, which shows only once the room has loaded.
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
        // The text is read only after the tall layout, so the open classes beneath the head are
        // included.
        String shown = TestApp.shows(room);
        assertTrue(shown, shown.contains("公开课：识谱\n刘老师\n星星琴行") && shown.contains("公开课：指法"));

        opens(room, R.id.iv_stu2, WorksDetailActivity.class, "workId", "w2");
        opens(room, R.id.rl_men_stu, PlayPianoClassActivity.class, "classId", "99");
        opens(room, R.id.ll_public, PublicClassActivity.class, "tag", "1");
        // Before any lock is set, the master list is opened with lock 0.
        opens(room, R.id.ll_dashi, MasterListActivity.class, "lock", "0");
        opens(room, R.id.rl_jiti, JitiClassActivity.class, null, null);
        // Practice time leads to login while logged out; after the login below, the same row opens
        // LianQinActivity.
        opens(room, R.id.rl_play_time, CodeLoginActivity.class, null, null);
        TestApp.layOutTall(room); // a layout pass meanwhile gives the page the screen's height again
        assertEquals("o2", TestApp.clickOpens(TestApp.withText(room, "公开课：指法"), MusicClassDetailActivity.class)
                .getStringExtra("workId"));
        room.findViewById(R.id.iv_stu3).performClick();
        // The third class slot only shows a toast.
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
        // statDate is today's date in the default locale, so the 30 minutes count for today and
        // for this week.
        today.addProperty("statDate", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        today.addProperty("duration", "30");
        backend.table("pianoBinds").add(bind);
        backend.table("practiceRecords").add(today);
        // Setting grantLock to 1 on the first eduInfo row is expected to lock the master classes.
        edu.addProperty("grantLock", "1");
        try {
            // Pausing and resuming the main screen makes the room request getEduInfo again, for
            // userId 10001.
            controller.pause().resume();
            TestApp.await(() -> text(room, R.id.btn_bind_piano).startsWith("已绑定钢琴"));
            assertEquals("10001", backend.last("works-api/mobile/edu/getEduInfo").param("userId"));
            assertTrue(text(room, R.id.btn_bind_piano).startsWith("已绑定钢琴"));
            // Worked example: the seeded 95 minutes plus today's 30 make 125 minutes, about 2.08
            // hours, shown as 2.1. This week holds only the 30, which is 0.5 hours.
            assertEquals("2.1", text(room, R.id.ljxx));
            assertEquals("30", text(room, R.id.brlq));
            assertEquals("0.5", text(room, R.id.bzlq));
            opens(room, R.id.btn_bind_piano, BindPianoAcitivity.class, "isbind", "1");
            assertEquals(View.VISIBLE, room.findViewById(R.id.iv_stubg1).getVisibility());
            room.findViewById(R.id.iv_stu1).performClick();
            // A locked class starts no screen, so the next started intent is null.
            assertNull("a locked master class stays shut", TestApp.nextStarted());
            opens(room, R.id.ll_dashi, MasterListActivity.class, "lock", "1");
        } finally {
            // The added rows and the lock are undone in finally, even when a check fails, so other
            // tests see the seeded tables.
            backend.table("pianoBinds").remove(bind);
            backend.table("practiceRecords").remove(today);
            edu.addProperty("grantLock", "0");
        }
    }

    @Test
    public void famousTeachersCourseListsItsLessonsAndALessonLeadsToItsTextAndHomework() throws Exception {
        View room = room();
        Intent course = TestApp.clickOpens(room.findViewById(R.id.rl_men_stu), PlayPianoClassActivity.class);
        PlayPianoClassActivity lessons = Robolectric.buildActivity(PlayPianoClassActivity.class, course).setup().get();
        TestApp.await(() -> TestApp.shows(lessons).contains("第2课 三和弦"));
        // The lesson list is laid out tall so every unit and lesson row is in the text read next.
        TestApp.layOutTall(lessons.findViewById(R.id.lv_pianoclass));
        String shown = TestApp.shows(lessons);
        assertTrue(shown, shown.startsWith("名师带你从音阶弹到乐曲\n第一单元 基础\n音阶与和弦\n第1课 音阶练习\n1\n第2课 三和弦\n2"));
        assertTrue(shown, shown.endsWith("名师课堂"));
        // The course is fetched with classId 99, the id the room's rl_men_stu button passed on.
        assertEquals("99", TestApp.backend().last("works-api/mobile/edu/getCourseInfo").param("classId"));

        // the open lesson: its text, and its homework (this lesson's)
        Intent lesson = TestApp.clickOpens(TestApp.withText(lessons.findViewById(R.id.lv_pianoclass), "第1课 音阶练习"),
                PianoClassDetailActivity.class);
        assertEquals("刘老师", lesson.getStringExtra("teacher"));
        PianoClassDetailActivity detail = Robolectric.buildActivity(PianoClassDetailActivity.class, lesson).setup().get();
        Intent text = TestApp.clickOpens(detail.findViewById(R.id.btn_content), MusicClassContentActivity.class);
        MusicClassContentActivity content = Robolectric.buildActivity(MusicClassContentActivity.class, text).setup().get();
        // The lesson text is loaded into the WebView as data with a base URL, so the shadow's last
        // such load holds the HTML.
        String page = shadowOf((WebView) content.findViewById(R.id.wv_jianjie)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p>先慢后快，左右手分开练</p>"));
        Intent work = TestApp.clickOpens(detail.findViewById(R.id.btn_homework), HomeWorkActivity.class);
        homework = Robolectric.buildActivity(HomeWorkActivity.class, work).setup();
        View best = homework.get().findViewById(R.id.recyclelist);
        // The homework list is laid out tall on every poll, so rows that arrive after loading are
        // counted too.
        TestApp.await(() -> {
            TestApp.layOutTall(best);
            return TestApp.shows(best).contains("小红");
        });
        shown = TestApp.shows(best);
        assertTrue(shown, shown.contains("弹奏C大调音阶两遍") && shown.contains("小明\n2020-06-02 18:00:00\n12\n小红"));
        // Homework is requested by courseId course1 rather than by the class id 99 used for the
        // course list.
        assertEquals("course1", TestApp.backend().last("works-api/works/getHomeworkList").param("courseId"));
    }

    @Test
    public void openClassesMoreListsThemAndOneOpensItsBrief() throws Exception {
        View room = room();
        Intent more = TestApp.clickOpens(room.findViewById(R.id.ll_public), PublicClassActivity.class);
        PublicClassActivity list = Robolectric.buildActivity(PublicClassActivity.class, more).setup().get();
        TestApp.await(() -> TestApp.shows(list).contains("公开课：指法"));
        String shown = TestApp.shows(list);
        assertTrue(shown, shown.contains("公开课：识谱\n刘老师\n星星琴行") && shown.contains("公开课：指法\n陈老师\n月亮琴行"));

        // The open class is clicked by its title anywhere in the window's view tree.
        Intent brief = TestApp.clickOpens(TestApp.withText(list.getWindow().getDecorView(), "公开课：指法"),
                MusicClassDetailActivity.class);
        MusicClassDetailActivity detail = Robolectric.buildActivity(MusicClassDetailActivity.class, brief).setup().get();
        WebView page = detail.findViewById(R.id.wv_brief);
        // The wait lasts until the WebView has loaded data at least once.
        TestApp.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>五指位置与指法的基本规则</p>"));
        assertEquals("o2", TestApp.backend().last("works-api/works/getOpenClassBrief").param("id"));
    }

    /** The app from its start, logged in, on the music room's tab once it has loaded. */
    private View room() throws Exception {
        // The start matches the room test but is logged in, and it leaves controller set for
        // tearDown.
        TestApp.backend();
        TestApp.pianoService();
        TestApp.login();
        controller = TestApp.main();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        TestApp.await(() -> TestApp.shows(main).contains("大师课：音阶"));
        return TestApp.fragment(main, MusicClassFragment.class).getView();
    }


    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view by id and expects it to open screen; when extra is not null, that string
     * extra must equal value, and a null extra skips this check.
     */
    private static void opens(View root, int id, Class<?> screen, String extra, String value) {
        Intent intent = TestApp.clickOpens(root.findViewById(id), screen);
        if (extra != null) assertEquals(value, intent.getStringExtra(extra));
    }
}
