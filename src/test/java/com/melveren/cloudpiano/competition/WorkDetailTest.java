/*
 * Exercises two work detail screens against the test backend. Each test opens a screen by intent,
 * waits for its replies to render, then compares the concatenated visible text, the parameters the
 * backend last received and the intents that clicks start. Setup logs in before every test, so
 * requests carry user 10001. Like, comment and collect replies arrive asynchronously, so the tests
 * poll the shown counts or the finished-request list before asserting.
 */
package com.melveren.cloudpiano.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.teacheranswer.TeacherCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.BackendServer;

/** A competition work's detail (MusicWorkDetalisActivity) and the older work detail (WorksOfDetailsActivity). */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailTest {
    /**
     * Test backend, kept so each test can read the last request sent to a given path.
     */
    private BackendServer backend;

    /**
     * Runs before each test, in this order: a fresh backend, the agreed notice, then a logged-in
     * user.
     */
    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
    }

    /**
     * Starts MusicWorkDetalisActivity through its full lifecycle, with the work id in the "workId"
     * extra.
     */
    private static MusicWorkDetalisActivity open(String workId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicWorkDetalisActivity.class);
        intent.putExtra("workId", workId);
        return Robolectric.buildActivity(MusicWorkDetalisActivity.class, intent).setup().get();
    }

    /**
     * Performs the click, then takes the next started intent. getNextStartedActivity also removes
     * that intent from the queue, so each call sees only the intent its own click started. The
     * helper asserts that the intent targets the expected class and returns it for checks on its
     * extras.
     */
    private static Intent clickOpens(MusicWorkDetalisActivity detail, View view, Class<?> screen) {
        view.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Covers the detail of another user's work: its text, the screens it opens, the daily like
     * limit, gift rows, commenting and collecting.
     */
    @Test
    public void workShowsGiftsCommentsAndOpensRecordsTipAndReview() throws Exception {
        MusicWorkDetalisActivity detail = open("cw1");
        // Waits until the gift text and the comment text both appear, then takes one snapshot of
        // the screen.
        TestApp.await(() -> TestApp.shows(detail).contains("送TA鲜花") && TestApp.shows(detail).contains("弹得真好"));
        String shows = TestApp.shows(detail);
        assertTrue(shows, shows.contains("小星星变奏曲\n小明\n独奏——少儿组\n第一次参赛，请多指教"));
        assertTrue(shows, shows.contains("获得金豆：\n30"));
        assertTrue(shows, shows.contains("鲜花\n2\n送TA鲜花") && shows.contains("掌声\n1\n送TA掌声"));
        assertTrue(shows, shows.contains("小红\n弹得真好") && shows.contains("小刚\n节奏很稳"));
        assertEquals(View.GONE, detail.findViewById(R.id.rela_teacher).getVisibility()); // not the user's own work
        assertEquals("cw1", backend.last("wk/work/getWork").param("workId"));
        // 10001 is the user logged in by setUp.
        assertEquals("10001", backend.last("wk/work/getWork").param("loginUserId"));

        // the listeners $1..$5 on their views: tip records, likers, tip, teacher review, like
        assertEquals("cw1", clickOpens(detail, detail.findViewById(R.id.lin_record), EnjoyRecordActivity.class).getStringExtra("workId"));
        assertEquals("cw1", clickOpens(detail, detail.findViewById(R.id.like_details), LikeDetailsActivity.class).getStringExtra("workId"));
        // The tip screen reads the id under the lower-case "workid" key, unlike the detail
        // screen's "workId".
        Intent reward = clickOpens(detail, detail.findViewById(R.id.reward_TA), RewardActivity.class);
        assertEquals("cw1", reward.getStringExtra("workid"));
        assertEquals("小明", reward.getStringExtra("realName"));
        Intent review = clickOpens(detail, detail.findViewById(R.id.ask_teacher), TeacherCommentsActivity.class);
        assertEquals("2", review.getStringExtra("type"));
        assertEquals("小星星变奏曲", review.getStringExtra("realName"));
        assertEquals("cw1", review.getStringExtra("workid"));
        detail.findViewById(R.id.give_good).performClick();
        // Polls for the raised count; the assertion that follows reports the failure if it never
        // arrives.
        TestApp.await(() -> "9".equals(((TextView) detail.findViewById(R.id.good_num)).getText().toString()));
        assertEquals("9", ((TextView) detail.findViewById(R.id.good_num)).getText().toString());
        assertEquals("10001", backend.last("works/worksLike/doOnymousWorksLike").param("likesUserId"));
        detail.findViewById(R.id.give_good).performClick(); // once a day: the server refuses, the count stays
        TestApp.await(() -> "当天点赞已满，明日再来".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当天点赞已满，明日再来", ShadowToast.getTextOfLatestToast());
        // The count is still 9 after the refused second like.
        assertEquals("9", ((TextView) detail.findViewById(R.id.good_num)).getText().toString());

        // a gift row opens its records, its "送TA" the gift screen
        ListView gifts = detail.findViewById(R.id.gift_FillListView);
        // Row 0 of the gift list is gift g1, 鲜花. Its row area opens the gift's records, and its
        // give button opens the gift screen with the same id.
        Intent giftRecords = clickOpens(detail, gifts.getChildAt(0).findViewById(R.id.linearLayout), GiftDetailsActivity.class);
        assertEquals("g1", giftRecords.getStringExtra("giftId"));
        assertEquals("鲜花", giftRecords.getStringExtra("giftName"));
        assertEquals("g1", clickOpens(detail, gifts.getChildAt(0).findViewById(R.id.give_trophy), GiveTrophyActivity.class).getStringExtra("workGiftId"));

        // comment: reaches the server and shows at once; collect: the collect icon and count
        ((EditText) detail.findViewById(R.id.et_comment)).setText("再来一首");
        detail.findViewById(R.id.btn_commment).performClick();
        TestApp.await(() -> TestApp.shows(detail).contains("琴友小白\n再来一首"));
        assertTrue(TestApp.shows(detail), TestApp.shows(detail).contains("琴友小白\n再来一首"));
        assertEquals("再来一首", backend.last("works/comment").param("content"));
        // This list grows as the screen's requests finish, and its size marks when each collect
        // reply has been handled.
        List<String> finished = TestApp.volleyFinished(detail);
        detail.findViewById(R.id.ll_collect).performClick();
        TestApp.await(() -> finished.size() == 1);
        assertEquals("cw1", backend.last("works/collect").param("worksId"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        detail.findViewById(R.id.ll_collect).performClick(); // already collected: the server says so, the counts stay
        TestApp.await(() -> finished.size() == 2);
        // Likes also stay at 9, so collecting leaves them untouched.
        assertEquals("9", ((TextView) detail.findViewById(R.id.good_num)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        // Reopens the same work in a new screen to confirm that the count of 1 comes from the
        // server, not only from the local update.
        TextView collects = open("cw1").findViewById(R.id.tv_collect); // shown again: the server's count
        TestApp.await(() -> "1".equals(collects.getText().toString()));
        assertEquals("1", collects.getText().toString());
    }

    @Test
    public void theWorksMidiPlaysOnThePiano() throws Exception {
        // The piano is connected before the screen opens, because the notes are checked as played
        // right after setup.
        MusicApp.connected();
        open("cw1"); // its MIDI on the backend stand-in, made from the seed row's notes
        // The failure message lists every note that was played.
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(73, 75, 78, 80));
    }

    @Test
    public void ownWorkShowsItsTeacherReviewsInsteadOfTheTip() throws Exception {
        // cw2 is the logged-in user's own work, so the teacher section shows and the tip button is
        // hidden.
        MusicWorkDetalisActivity detail = open("cw2");
        TestApp.await(() -> TestApp.shows(detail).contains("李老师"));
        String shows = TestApp.shows(detail);
        assertTrue(shows, shows.contains("老师点评\n王老师\n2020-06-04 10:00:00\n李老师\n2020-06-05 10:00:00"));
        assertFalse(shows, shows.contains("送TA")); // no gifts to give to oneself
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rela_teacher).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.reward_TA).getVisibility());
        // a voice review shows as a voice bar, not as text
        ListView reviews = detail.findViewById(R.id.list_teacher);
        // Row 1 is the voice review: its length bar is shown, and its audio file name never
        // appears as text.
        assertEquals(View.VISIBLE, reviews.getChildAt(1).findViewById(R.id.recorder_length).getVisibility());
        assertFalse(shows.contains("co2.mp3"));
        // the teacher's avatar opens the review
        Intent review = clickOpens(detail, reviews.getChildAt(0).findViewById(R.id.image), TeacherCommentActivity.class);
        assertEquals("cw2", review.getStringExtra("workId"));
        assertEquals("co1", review.getStringExtra("id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // the comments below the work's header fit on the screen
    public void olderDetailShowsItsExtrasCommentsLikeAndCollect() throws Exception {
        // This older screen shows what the extras carry; the wait below only needs the comment
        // request to have been sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksOfDetailsActivity.class);
        intent.putExtra("workId", "cw3");
        intent.putExtra("title", "卡农");
        intent.putExtra("realName", "小红");
        intent.putExtra("typeName", "四手联弹");
        intent.putExtra("groupName", "少儿组");
        intent.putExtra("content", "四手联弹");
        intent.putExtra("createDate", "2020-06-03 09:15:00");
        intent.putExtra("likeAmount", "3");
        intent.putExtra("commentAmount", "0");
        intent.putExtra("collectionAmount", "2");
        intent.putExtra("videoPath", "");
        intent.putExtra("midiPath", "");
        WorksOfDetailsActivity detail = Robolectric.buildActivity(WorksOfDetailsActivity.class, intent).setup().get();
        TestApp.await(() -> backend.last("works/getCommentInfo") != null);
        String shows = TestApp.shows(detail);
        // The expected text runs in this order: author, type——group, the date cut to the day,
        // title, content, then likes 3, comments 0 and collects 2.
        assertTrue(shows, shows.contains("小红\n四手联弹——少儿组\n2020-06-03\n卡农\n四手联弹\n3\n0\n2"));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("配合默契");
        detail.findViewById(R.id.btn_commment).performClick();
        TestApp.await(() -> TestApp.shows(detail).contains("琴友小白\n配合默契"));
        assertTrue(TestApp.shows(detail), TestApp.shows(detail).contains("琴友小白\n配合默契"));

        detail.findViewById(R.id.ll_good).performClick();
        // The like count goes from the extra's 3 to 4.
        TestApp.await(() -> "4".equals(((TextView) detail.findViewById(R.id.tv_good)).getText().toString()));
        assertEquals("4", ((TextView) detail.findViewById(R.id.tv_good)).getText().toString());
        assertEquals("cw3", backend.last("works/like").param("worksId"));
        // collecting counts one more collect and leaves the likes alone
        List<String> finished = TestApp.volleyFinished(detail);
        detail.findViewById(R.id.ll_collect).performClick();
        TestApp.await(() -> finished.size() == 1);
        assertEquals("cw3", backend.last("works/collect").param("worksId"));
        // Collects go from the extra's 2 to 3, while likes stay at 4.
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        assertEquals("4", ((TextView) detail.findViewById(R.id.tv_good)).getText().toString());
    }
}
