/*
 * Exercises the course homework screen, reached from a lesson's detail screen through its homework
 * button. Before each test, setUp prepares the backend, the piano service, the login, a saved flag
 * and the app SDK. open walks from PianoClassDetailActivity to HomeWorkActivity and waits for the
 * best-homework list. tearDown then destroys the screen so it can't react to a later test's
 * events. Submissions are driven by posting an UPDATE_HOMEWORK_VIDEOUPDATE BusEvent that carries a
 * VedioURL built by recorded, and deletions go through confirm, which clicks a dialog button found
 * by its text.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.BackendServer;

/** Course homework (HomeWorkActivity, from a lesson's homework button): demo, best homework, submit and delete my own. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest {
    /**
     * Kept so that tests can read the requests the backend received.
     */
    private BackendServer backend;
    /**
     * The controller is kept, not just the activity, so tearDown can take the screen through
     * pause, stop and destroy.
     */
    private ActivityController<HomeWorkActivity> opened;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        TestApp.pianoService();
        TestApp.login();
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
    }

    /** The screen goes when the test ends (else it would still take the recording events of the next test). */
    @After
    public void tearDown() {
        // The field stays null when open was never called or failed before setup.
        if (opened != null) opened.pause().stop().destroy();
    }

    /** A lesson's screen, and its homework button, as the lesson list opens them. */
    private HomeWorkActivity open() throws Exception {
        Intent lesson = new Intent()
                .putExtra("id", "course1").putExtra("name", "音阶练习").putExtra("job", "弹奏C大调音阶两遍")
                .putExtra("jobCover", "drawable://" + R.mipmap.app_icon);
        PianoClassDetailActivity detail = Robolectric.buildActivity(PianoClassDetailActivity.class, lesson).setup().get();
        detail.findViewById(R.id.btn_homework).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeWorkActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is stored before the waits below, so tearDown still destroys the screen
        // when a wait fails.
        opened = Robolectric.buildActivity(HomeWorkActivity.class, intent).setup();
        HomeWorkActivity homework = opened.get();
        // the best homework, under the header (the demo, mine, the score)
        RecyclerView list = homework.findViewById(R.id.recyclelist);
        assertTrue(TestApp.await(() -> list.getAdapter().getItemCount() == 3));
        // Scrolling to the last item brings it into view, since the shown text covers only rows
        // that are on screen.
        list.scrollToPosition(2);
        assertTrue(TestApp.await(() -> TestApp.shows(list).contains("小红")));
        return homework;
    }

    private static void confirm() {
        // Idling the looper lets the dialog show before its views are searched; if no view has the
        // text, find returns null and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        button.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given text, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds the payload a finished recording sends; midiUrl and video name the same local file,
     * and the last test empties video to make the recording broken.
     */
    private static VedioURL recorded(String title) {
        VedioURL url = new VedioURL();
        url.title = title;
        url.content = "";
        url.midiUrl = "/sdcard/mid/work_1.mid";
        url.video = "/sdcard/mid/work_1.mid";
        url.videoCover = "drawable://1";
        return url;
    }

    @Test
    public void submitAndDeleteMyHomework() throws Exception {
        HomeWorkActivity homework = open();
        String shows = TestApp.shows(homework);
        assertTrue(shows, shows.startsWith("课后作业\n"));
        assertTrue(shows, shows.contains("小明\n2020-06-02 18:00:00\n12\n小红\n2020-06-03 18:00:00\n9"));
        assertEquals("弹奏C大调音阶两遍", ((TextView) homework.findViewById(R.id.tv_job)).getText().toString());
        assertEquals(View.VISIBLE, homework.findViewById(R.id.fl_new).getVisibility()); // the teacher's demo
        assertEquals(View.GONE, homework.findViewById(R.id.iv_delete).getVisibility());
        // The list request carries the course id taken from the lesson's intent.
        assertEquals("course1", backend.last("works-api/works/getHomeworkList").param("courseId"));

        // without homework of mine, my tile records one
        homework.findViewById(R.id.iv_my).performClick();
        Intent record = shadowOf(homework).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("作业", record.getStringExtra("type"));
        // The recorder is told the kind of work and the lesson name it records for.
        assertEquals("音阶练习", record.getStringExtra("classname"));

        // the recording's event submits it as this course's homework
        EventBus.getDefault().post(new BusEvent(EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE, recorded("音阶练习")));
        assertTrue(TestApp.await(() -> "作业提交成功".equals(ShadowToast.getTextOfLatestToast())));
        BackendServer.Request sent = backend.last("works-api/works/releaseWorks");
        assertEquals("3", sent.param("bizType"));
        // bizId is the course id from the lesson, and author below is the logged-in user's name.
        assertEquals("course1", sent.param("bizId"));
        assertEquals("/sdcard/mid/work_1.mid", sent.param("midiPath"));
        assertEquals("琴友小白", sent.param("author"));
        TextView mine = homework.findViewById(R.id.tv_name);
        // My tile takes the recording's title once the submission is answered.
        assertTrue(TestApp.await(() -> "音阶练习".contentEquals(mine.getText())));
        assertEquals(View.VISIBLE, homework.findViewById(R.id.iv_delete).getVisibility());

        // now my tile opens it
        homework.findViewById(R.id.iv_my).performClick();
        // With homework submitted, the same tile opens the work instead of the recorder.
        assertEquals(WorksDetailActivity.class.getName(), shadowOf(homework).getNextStartedActivity().getComponent().getClassName());

        // and it can be deleted, after confirming
        homework.findViewById(R.id.iv_delete).performClick();
        // Deleting only happens after the dialog is confirmed.
        confirm();
        assertTrue(TestApp.await(() -> "作业已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestApp.await(() -> homework.findViewById(R.id.iv_delete).getVisibility() == View.GONE));
        // The tile's name is cleared, and the delete request names the logged-in user.
        assertEquals("", mine.getText().toString());
        assertEquals("10001", backend.last("works-api/works/DelHomework").param("userId"));
    }

    @Test
    public void bestHomeworkAndTheScore() throws Exception {
        HomeWorkActivity homework = open();

        homework.findViewById(R.id.ll_more).performClick();
        Intent more = shadowOf(homework).getNextStartedActivity();
        assertEquals(BestHomeworkActivity.class.getName(), more.getComponent().getClassName());
        // The best-homework page loads its own list, by the same course id.
        BestHomeworkActivity best = Robolectric.buildActivity(BestHomeworkActivity.class, more).setup().get();
        assertTrue(TestApp.await(() -> TestApp.shows(best).contains("小红")));
        assertTrue(TestApp.shows(best), TestApp.shows(best).startsWith("精选作业\n小明"));
        assertEquals("course1", backend.last("works-api/works/getHomeworkByCourseList").param("courseId"));

        homework.findViewById(R.id.zy_img).performClick();
        Intent score = shadowOf(homework).getNextStartedActivity();
        assertEquals(ShowQuPuActivity.class.getName(), score.getComponent().getClassName());
        ShowQuPuActivity qupu = Robolectric.buildActivity(ShowQuPuActivity.class, score).setup().get();
        // The score screen shows only its title text here.
        assertEquals("曲谱", TestApp.shows(qupu));
    }

    @Test
    public void nothingToDeleteAndABrokenRecordingSendNothing() throws Exception {
        HomeWorkActivity homework = open();
        // Requests are counted after open, so only those sent by the two actions below are
        // compared.
        int requests = backend.received().size();

        homework.findViewById(R.id.iv_delete).performClick();
        confirm();
        // With nothing submitted, confirming the delete only toasts.
        assertEquals("还没有提交作业，无法删除", ShadowToast.getTextOfLatestToast());

        VedioURL broken = recorded("音阶练习");
        broken.video = "";
        EventBus.getDefault().post(new BusEvent(EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE, broken));
        // An empty video path is rejected with a toast before any upload, which the unchanged
        // request count confirms.
        assertEquals("视频已损坏，请重新录制", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backend.received().size());
    }
}
