/*
 * Walks the paid teacher review across four screens, each built with Robolectric from the intent
 * the previous screen started, while the BackendServer records requests and holds the user's
 * wallet. The first test chooses a teacher from a work's detail, checks that an empty question
 * sends nothing, then asks and expects the teacher's price taken from the wallet; a second path
 * with no work yet picks one in AskMyWorkActivity, whose two tabs load the user's works by
 * workType, and returns to the question screen with teacher and work together. The second test
 * sets the wallet one bean short and expects the server's refusal to show while the screen stays
 * open. The third test reads a review's comments, refuses a text comment under five characters,
 * posts a longer one, and records a voice comment whose upload fails so no voice comment is made.
 * Tests that change the wallet put its balance back, because the table row is shared.
 */
package com.melveren.cloudpiano.teacheranswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.competition.TeacherCommentsActivity;
import com.melveren.cloudpiano.fragment.MusicClubFragment;
import com.melveren.cloudpiano.fragment.MyWorkFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * The paid teacher review: choosing a teacher (TeacherCommentsActivity) and a work (AskMyWorkActivity with
 * MyWorkFragment and MusicClubFragment), asking (PleaseTeacherActivity), and the review's text and voice comments
 * (TeacherCommentActivity; the voice is recorded through MediaRecorder, a plain microphone under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherReviewTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Copies the intent and points it at the given screen, so a started intent or one built by
        // hand can be used alike.
        return Robolectric.buildActivity(screen, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Takes the next started activity off the queue, so each call consumes one start and
        // checks it opened the expected screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aReviewIsAskedOfAChosenTeacherForAWork() throws Exception {
        // from the user's own work's detail ($4): the teachers, with their price
        Intent fromWork = new Intent().putExtra("realName", "致爱丽丝").putExtra("workid", "cw2").putExtra("type", "2");
        TeacherCommentsActivity teachers = open(TeacherCommentsActivity.class, fromWork);
        TestApp.await(() -> TestApp.shows(teachers).contains("李老师"));
        // Each teacher shows price, unit and name, and the first row has a description; 王老师 costs
        // 20 and 李老师 10, the figures later steps expect.
        assertTrue(TestApp.shows(teachers), TestApp.shows(teachers).startsWith("20\n金豆/次\n王老师\n钢琴演奏硕士，教龄十年\n10\n金豆/次\n李老师"));
        ((ListView) teachers.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        PleaseTeacherActivity ask = open(PleaseTeacherActivity.class, next(teachers, PleaseTeacherActivity.class));
        assertTrue(TestApp.shows(ask), TestApp.shows(ask).startsWith("王老师\n20金豆/次\n致爱丽丝"));

        // an empty question is refused before any request
        ask.findViewById(R.id.but_ok).performClick();
        assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
        // Null means no order request was ever received, not just that one failed.
        assertNull(backend.last("coach/cmt/commentOrder/makeCoachCommentOrder"));
        ((EditText) ask.findViewById(R.id.text_question)).setText("高潮部分怎么处理？");
        // The row is read live from the server's table, so the balance read after asking reflects
        // the charge.
        JsonObject wallet = backend.table("wallets").get(0).getAsJsonObject();
        int beans = wallet.get("beanAmount").getAsInt();
        ask.findViewById(R.id.but_ok).performClick();
        TestApp.await(ask::isFinishing);
        assertEquals("提问成功，请等待老师点评", ShadowToast.getTextOfLatestToast());
        BackendServer.Request order = backend.last("coach/cmt/commentOrder/makeCoachCommentOrder");
        assertEquals("t100", order.param("teacherId"));
        assertEquals("cw2", order.param("workId"));
        assertEquals(beans - 20, wallet.get("beanAmount").getAsInt()); // the teacher's price, from the user's wallet
        // Restores the balance so the next path and other tests start from the same wallet.
        wallet.addProperty("beanAmount", beans);

        // without a work yet (type 1): the work is chosen among the user's competition and music-hub works
        Intent choose = new Intent().putExtra("type", "1").putExtra("id", "t101").putExtra("item_teacherName", "李老师")
                .putExtra("second_num", "10").putExtra("content", "擅长少儿启蒙").putExtra("iv_toux", "");
        PleaseTeacherActivity askFirst = open(PleaseTeacherActivity.class, choose);
        askFirst.findViewById(R.id.music_name).performClick();
        AskMyWorkActivity works = open(AskMyWorkActivity.class, next(askFirst, AskMyWorkActivity.class));
        TestApp.await(() -> TestApp.shows(works).contains("致爱丽丝"));
        assertTrue(TestApp.shows(works), TestApp.shows(works).startsWith("致爱丽丝\n") && TestApp.shows(works).contains("参赛作品\n音乐圈作品"));
        ((ViewPager) works.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        TestApp.await(() -> TestApp.shows(works).contains("梦中的婚礼"));
        for (String type : new String[]{"2", "1"}) { // each tab asks for the user's works of its kind
            assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("wk/work/findWork")
                    && type.equals(r.param("workType")) && "10001".equals(r.param("authorId"))));
        }
        // The loop also fails on any page that is neither fragment, so the pager holds only these
        // two kinds.
        GridView mine = null;
        for (Fragment page : works.getSupportFragmentManager().getFragments()) {
            if (page instanceof MyWorkFragment) mine = page.getView().findViewById(R.id.gridView);
            assertTrue(page instanceof MyWorkFragment || page instanceof MusicClubFragment);
        }
        // The first cell of the user's own works is cw2; choosing it restarts
        // PleaseTeacherActivity with type 3 and the teacher id t101 carried along.
        mine.getChildAt(0).performClick();
        Intent chosen = next(works, PleaseTeacherActivity.class);
        assertEquals("3", chosen.getStringExtra("type"));
        assertEquals("cw2", chosen.getStringExtra("workid"));
        assertEquals("t101", chosen.getStringExtra("id"));
        PleaseTeacherActivity askChosen = open(PleaseTeacherActivity.class, chosen);
        assertTrue(TestApp.shows(askChosen), TestApp.shows(askChosen).startsWith("李老师\n10金豆/次\n致爱丽丝"));
    }

    @Test
    public void aReviewTheWalletCannotPayIsRefusedWithTheServersMessage() throws Exception {
        JsonObject wallet = backend.table("wallets").get(0).getAsJsonObject();
        int beans = wallet.get("beanAmount").getAsInt();
        // One bean below 王老师's price of 20, so the server must refuse the order.
        wallet.addProperty("beanAmount", 19);
        // The finally block restores the balance even when an assertion fails.
        try {
            Intent fromWork = new Intent().putExtra("realName", "致爱丽丝").putExtra("workid", "cw2").putExtra("type", "2")
                    .putExtra("id", "t100").putExtra("item_teacherName", "王老师").putExtra("second_num", "20");
            PleaseTeacherActivity ask = open(PleaseTeacherActivity.class, fromWork);
            ((EditText) ask.findViewById(R.id.text_question)).setText("踏板怎么换？");
            // Clicks and waits until the order request has reached the server, so the refusal
            // toast can then be awaited.
            TestApp.awaitRequest("coach/cmt/commentOrder/makeCoachCommentOrder", () -> ask.findViewById(R.id.but_ok).performClick());
            assertTrue(TestApp.await(() -> "金豆不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(ask.isFinishing());
            // The refused order took nothing: the balance is still 19.
            assertEquals(19, wallet.get("beanAmount").getAsInt());
        } finally {
            wallet.addProperty("beanAmount", beans);
        }
    }

    @Test
    public void theReviewTakesTextCommentsAndNoVoiceWhoseUploadFailed() throws Exception {
        // id co1 is sent as coachCommentOrderId when the comments are loaded.
        Intent review = new Intent().putExtra("workId", "cw2").putExtra("id", "co1");
        TeacherCommentActivity comments = open(TeacherCommentActivity.class, review);
        TestApp.await(() -> TestApp.shows(comments).contains("谢谢老师"));
        String shows = TestApp.shows(comments);
        assertTrue(shows, shows.contains("琴友小白\n练了一个月\n0") && shows.contains("王老师\n先慢速分手练习，再合手"));
        assertEquals("co1", backend.last("coach/cmt/comment/findCoachComment").param("coachCommentOrderId"));

        // a text comment of fewer than 5 characters is refused before any request
        EditText text = comments.findViewById(R.id.comment);
        // 好的 is 2 characters, under the 5-character minimum, so nothing is sent.
        text.setText("好的");
        comments.findViewById(R.id.text_buy).performClick();
        assertEquals("点评内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("coach/cmt/comment/makeCoachComment"));
        // 7 characters, enough to pass the check; it is sent as a type 1, text, comment.
        text.setText("老师讲得很清楚");
        comments.findViewById(R.id.text_buy).performClick();
        TestApp.await(() -> TestApp.shows(comments).contains("琴友小白\n老师讲得很清楚"));
        assertEquals("1", backend.last("coach/cmt/comment/makeCoachComment").param("type"));

        // a voice comment: record, stop, upload; the file goes to the Qiniu SDK, which refuses the upload here, so no
        // comment is made that names a file never stored
        comments.findViewById(R.id.sound_recording).performClick();
        // One dialog button moves through three labels: record, stop, then upload.
        Button record = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok);
        assertEquals("录制", record.getText().toString());
        record.performClick();
        assertEquals("停止", record.getText().toString());
        record.performClick();
        assertEquals("上传", record.getText().toString());
        record.performClick();
        TestApp.await(() -> !ShadowLog.getLogsForTag("qiniutest").isEmpty()); // the upload's outcome came
        // The activity's head field is expected to remain null after the failed upload.
        assertNull(ReflectionHelpers.getField(comments, "head"));
        // Still the text comment's request: the failed upload made no new comment request.
        assertEquals("1", backend.last("coach/cmt/comment/makeCoachComment").param("type"));
    }
}
