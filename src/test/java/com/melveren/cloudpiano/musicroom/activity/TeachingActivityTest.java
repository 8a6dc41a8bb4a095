/*
 * Drives one lesson screen through Robolectric against the BackendServer from TestApp, checking
 * both the requests the screen sends and what it shows. The first test walks a lesson in order:
 * opening the class, rating it, a note written in CommentActivity, homework from TaskCardActivity,
 * a recording reported over EventBus, playback, and the end. Later steps lean on earlier ones: the
 * classId read at the start keys the note, the addVideo lookup and the player, and the stars set
 * early are the count sent to endClass. The second test posts a recording with only its video path
 * set and expects it to be refused.
 */
package com.melveren.cloudpiano.musicroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.cloudpiano.BannerPlayerActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.BackendServer;

/** A lesson (TeachingActivity): the class opened for the student, stars, notes, homework, the recording, the end. */
@RunWith(RobolectricTestRunner.class)
public class TeachingActivityTest {

    @Test
    public void aLessonFromStartToEnd() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachingActivity.class).putExtra("studentId", "10002");
        // Taken before the activity is built, so the wait below only passes on a myClassDetail
        // request made by this screen, not one left from earlier setup.
        BackendServer.Request earlier = backend.last("yuns/class/myClassDetail");
        ActivityController<TeachingActivity> controller = Robolectric.buildActivity(TeachingActivity.class, intent).setup();
        TeachingActivity teaching = controller.get();

        // the class is opened for this teacher and student, then its detail is read
        assertTrue(TestApp.await(() -> backend.last("yuns/class/myClassDetail") != earlier));
        BackendServer.Request addClass = backend.last("yuns/class/addClass");
        // The intent carries only the studentId, so the teacherId expected here comes from the
        // login done above.
        assertEquals("10001", addClass.param("teacherId"));
        assertEquals("10002", addClass.param("studentId"));
        String classId = backend.last("yuns/class/myClassDetail").param("classId");
        assertTrue(TestApp.shows(teaching), TestApp.shows(teaching).contains("上课中"));

        // four stars of five
        LinearLayout stars = teaching.findViewById(R.id.floer_contener);
        // Child index 3 is the fourth star, so this rates the lesson 4 of 5, the num the endClass
        // request must carry at the end.
        stars.getChildAt(3).performClick();
        // Clicking a star changes the rating but leaves the row at its five children.
        assertEquals(5, stars.getChildCount());

        // notes: written in CommentActivity, shown when the lesson comes back
        TestApp.clickOnClick(teaching, "toComment");
        Intent toComment = shadowOf(teaching).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), toComment.getComponent().getClassName());
        assertEquals(classId, toComment.getStringExtra("id"));
        // CommentActivity is built as its own activity from the captured intent, so the lesson
        // screen is not covered by it.
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComment).setup().get();
        ((TextView) comment.findViewById(R.id.et_input2)).setText("左手音阶要慢练");
        comment.findViewById(R.id.tv_send).performClick();
        assertTrue(TestApp.await(() -> TestApp.shows(comment).contains("左手音阶要慢练")));
        comment.finish();
        // Nothing returns the lesson screen to the front by itself, so its lifecycle is stepped by
        // hand; the note can only appear once the screen reloads on resume.
        controller.pause().stop().restart().resume();
        assertTrue(TestApp.await(() -> TestApp.shows(teaching).contains("左手音阶要慢练")));
        assertEquals(View.GONE, teaching.findViewById(R.id.teach_comment_default).getVisibility());

        // homework: TaskCardActivity for the student; the task id it hands back marks the lesson's homework
        TestApp.clickOnClick(teaching, "setMission");
        Intent toTask = shadowOf(teaching).getNextStartedActivity();
        assertEquals(TaskCardActivity.class.getName(), toTask.getComponent().getClassName());
        assertEquals("10002", toTask.getStringExtra("studentId"));
        // Delivers the result as if TaskCardActivity had finished with RESULT_OK; the screen keeps
        // the returned task id as the tag of tv_setmission.
        shadowOf(teaching).receiveResult(toTask, Activity.RESULT_OK, new Intent().putExtra("taskId", "t9"));
        assertEquals("t9", teaching.findViewById(R.id.tv_setmission).getTag());

        // the recording: ShowActivity is opened for the lesson; the work it posts when done is added to the lesson
        TestApp.clickOnClick(teaching, "startRecord");
        Intent toShow = shadowOf(teaching).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), toShow.getComponent().getClassName());
        assertEquals("TeachingActivity", toShow.getStringExtra("whereFrom"));
        VedioURL work = new VedioURL();
        work.video = "/sdcard/yunpiano/mid/work_1.mid";
        work.midiUrl = "/sdcard/yunpiano/mid/work_1.mid";
        work.videoCover = "drawable://" + R.mipmap.app_icon;
        EventBus.getDefault().post(new BusEvent(EventConstat.UPDATE_VEDIO_DONE, work)); // as ShowActivity posts it
        // addVideo is sent asynchronously, so this polls; each addedVideo call rescans every
        // request received so far.
        assertTrue(TestApp.await(() -> addedVideo(backend, classId) != null));
        assertEquals(work.video, addedVideo(backend, classId).param("video"));
        assertEquals(work.midiUrl, addedVideo(backend, classId).param("midiUrl"));
        assertEquals(View.GONE, teaching.findViewById(R.id.tv_vedio_default).getVisibility());

        // the lesson's video plays in BannerPlayerActivity
        View video = ((LinearLayout) teaching.findViewById(R.id.vedio_contener)).getChildAt(0);
        video.performClick();
        Intent toPlayer = shadowOf(teaching).getNextStartedActivity();
        assertEquals(BannerPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(work.video, toPlayer.getStringExtra("work"));
        BannerPlayerActivity player = Robolectric.buildActivity(BannerPlayerActivity.class, toPlayer).setup().get();
        // The player shows the work's file name, work_1.mid, taken from the path passed in the
        // "work" extra.
        assertTrue(TestApp.shows(player), TestApp.shows(player).contains("work_1.mid"));

        // the end: the stars reach the server, the screen closes asking its caller to refresh
        TestApp.clickOnClick(teaching, "finishTeach");
        // The screen finishes only after ending the class, so the wait also covers the endClass
        // request read next.
        assertTrue(TestApp.await(teaching::isFinishing));
        assertEquals("4", backend.last("yuns/class/endClass").param("num"));
        assertEquals(Activity.RESULT_OK, shadowOf(teaching).getResultCode());
        assertTrue(shadowOf(teaching).getResultIntent().getBooleanExtra("needReflesh", false));
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoWithoutItsCoverIsRefusedAndNothingIsAdded() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachingActivity.class).putExtra("studentId", "10002");
        BackendServer.Request earlier = backend.last("yuns/class/myClassDetail");
        ActivityController<TeachingActivity> controller = Robolectric.buildActivity(TeachingActivity.class, intent).setup();
        TeachingActivity teaching = controller.get();
        assertTrue(TestApp.await(() -> backend.last("yuns/class/myClassDetail") != earlier));

        // Only the video path is set; midiUrl and videoCover stay unset, which is what gets this
        // work refused.
        VedioURL broken = new VedioURL();
        broken.video = "/sdcard/yunpiano/mid/work_2.mid";
        EventBus.getDefault().post(new BusEvent(EventConstat.UPDATE_VEDIO_DONE, broken));
        // Checked without waiting, so the refusal toast must already be up once post returns.
        assertEquals("视屏文件已损坏", ShadowToast.getTextOfLatestToast());
        // No addVideo reached the screen, so the placeholder stays visible.
        assertEquals(View.VISIBLE, teaching.findViewById(R.id.tv_vedio_default).getVisibility());
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first received addVideo request whose id param equals classId, or null when none
     * has arrived yet; calling equals on classId means a request without an id simply does not
     * match.
     */
    private static BackendServer.Request addedVideo(BackendServer backend, String classId) {
        for (BackendServer.Request request : backend.received()) {
            if (request.path.equals("yuns/class/addVideo") && classId.equals(request.param("id"))) return request;
        }
        return null;
    }
}
