/*
 * Tests WorksDetailActivity against the BackendServer with a logged-in user whose id is 10001.
 * open starts a work's detail screen and waits for its title, and row finds a laid-out list row by
 * its text; ReportTest reuses both. The tests cover the page's content and navigation, commenting,
 * replying and deleting, liking, collecting, following and sharing, and the refused and empty
 * comment paths along with the view of the user's own work. Each assertion reads either the
 * visible text, a toast or the parameters of the last request the backend recorded for a path.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.google.gson.JsonElement;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.competition.LikeDetailsActivity;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Work detail (WorksDetailActivity) against the backend stand-in: the work, comments, likes, collect, follow, share. */
@RunWith(RobolectricTestRunner.class)
public class WorksDetailTest {
    /**
     * Taken from TestApp in setUp before each test; its recorded requests and tables back the
     * checks on what the screen sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        TestApp.pianoService();
        TestApp.login();
        // the user has agreed to the privacy notice (the image loader and share start after it)
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        // initSdk runs after the flag is saved, so it sees the notice as agreed.
        MyApplication.newInstance().initSdk();
    }

    /**
     * Extras carry only the work id and the name 琴友. The wait on the title shows the detail
     * request has returned and been drawn.
     */
    static WorksDetailActivity open(String workId, String title) throws Exception {
        Intent intent = new Intent().putExtra("workId", workId).putExtra("name", "琴友");
        WorksDetailActivity detail = Robolectric.buildActivity(WorksDetailActivity.class, intent).setup().get();
        assertTrue(TestApp.await(() -> TestApp.shows(detail).contains(title)));
        return detail;
    }

    /**
     * Only children currently laid out are searched, not every adapter item; it returns the first
     * match, or null when nothing matches.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.shows(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void showsTheWorkWithCommentsLikersAndOtherWorks() throws Exception {
        WorksDetailActivity detail = open("w1", "大师课：音阶");
        // Comments load separately from the work, so their text is awaited on its own.
        TestApp.await(() -> TestApp.shows(detail).contains("讲得真清楚"));

        String shows = TestApp.shows(detail);
        // The author, the follow button, the title and the description must appear consecutively
        // in this order.
        assertTrue(shows, shows.contains("李大师\n+关注\n大师课：音阶\nC大调音阶的练法"));
        assertTrue(shows, shows.contains("TA的其他作品\n肖邦夜曲 Op.9 No.2"));
        // A reply is shown under its comment as author name, colon, content.
        assertTrue(shows, shows.contains("小明\n讲得真清楚\n李大师:谢谢支持"));
        assertTrue(shows, shows.contains("小红\n指法学到了"));
        // The detail request carries the logged-in user's id.
        assertEquals("10001", backend.last("works-api/works/getWorksDetail").param("userId"));

        // the likers' avatars open the likers' screen for this work
        RecyclerView likers = detail.findViewById(R.id.masterList);
        // The adapter count covers all likers, whether or not they are laid out.
        assertEquals(2, likers.getAdapter().getItemCount());
        likers.getChildAt(0).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LikeDetailsActivity.class.getName(), next.getComponent().getClassName());
        LikeDetailsActivity likeDetails = Robolectric.buildActivity(LikeDetailsActivity.class, next).setup().get();
        assertTrue(TestApp.await(() -> TestApp.shows(likeDetails).contains("小红")));
        // The likers' screen lists each liker with the time of the like.
        assertTrue(TestApp.shows(likeDetails), TestApp.shows(likeDetails).contains("点赞\n小明\n2020-06-01 12:30:00\n小红"));
        assertEquals("w1", backend.last("works-api/works/getWorksLikeList").param("worksId"));

        // another work of the author opens in its place
        RecyclerView others = detail.findViewById(R.id.workList);
        // Opening another work starts a new detail screen for w3 and finishes this one.
        others.getChildAt(0).performClick();
        assertEquals("w3", shadowOf(detail).getNextStartedActivity().getStringExtra("workId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void commentReplyAndDeleteOwnComment() throws Exception {
        WorksDetailActivity detail = open("w2", "大师课：和弦");
        // w2 starts with no comments, so a new comment is the only entry.
        TestApp.await(() -> TestApp.shows(detail).contains("暂无评论"));
        EditText comment = detail.findViewById(R.id.et_comment);
        RecyclerView comments = detail.findViewById(R.id.list_hot);

        comment.setText("和弦讲得好");
        detail.findViewById(R.id.btn_commment).performClick();
        assertTrue(TestApp.await(() -> TestApp.shows(comments).contains("和弦讲得好")));
        // The toast arrives with the comment list's update, so no separate wait is needed.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("和弦讲得好", backend.last("works-api/works/doWorksComment").param("content"));
        // the user's own comment, still under review, can be deleted
        assertTrue(TestApp.shows(comments), TestApp.shows(comments).contains("琴友小白\n审核中\n删除\n和弦讲得好"));
        // the count comes with the work's refresh, sent beside the list's
        assertTrue(TestApp.await(() -> "(1)".equals(((android.widget.TextView) detail.findViewById(R.id.ping_code)).getText().toString())));

        // a tap on a comment replies to it
        row(comments, "和弦讲得好").performClick();
        // The hint names the comment's author, and the next send goes as a reply to that comment.
        assertEquals("回复：琴友小白", comment.getHint().toString());
        comment.setText("补充一下");
        detail.findViewById(R.id.btn_commment).performClick();
        // The reply appears under the comment, prefixed with the replier's name.
        assertTrue(TestApp.await(() -> TestApp.shows(comments).contains("琴友小白:补充一下")));
        assertEquals("补充一下", backend.last("works-api/works/doWorksCommentReply").param("plContent"));

        // delete it, after confirming
        row(comments, "和弦讲得好").findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation dialog's button sends the delete request; without it nothing is sent.
        confirm.findViewById(R.id.btn_sure).performClick();
        assertTrue(TestApp.await(() -> !TestApp.shows(comments).contains("和弦讲得好")));
        assertEquals("10001", backend.last("works-api/works/delWorksComment").param("userId"));
        // Either sign suffices: the empty-list text or a zero count, whichever refresh lands
        // first.
        assertTrue(TestApp.await(() -> TestApp.shows(detail).contains("暂无评论")
                || "(0)".equals(((android.widget.TextView) detail.findViewById(R.id.ping_code)).getText().toString())));
    }

    @Test
    public void likeCollectFollowAndShare() throws Exception {
        WorksDetailActivity detail = open("w3", "肖邦夜曲 Op.9 No.2");
        // w3 also starts with no comments; waiting for that marker ensures the page has fully
        // loaded before the clicks.
        TestApp.await(() -> TestApp.shows(detail).contains("暂无评论"));

        detail.findViewById(R.id.give_good).performClick();
        // The like count rises from 0 to 1, shown as (1).
        assertTrue(TestApp.await(() -> TestApp.shows(detail).contains("(1)")));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        RecyclerView likers = detail.findViewById(R.id.masterList);
        // The likers list is reloaded after the like, so its adapter may be null until then.
        assertTrue(TestApp.await(() -> likers.getAdapter() != null && likers.getAdapter().getItemCount() == 1));
        // The like checkbox reflects the liked state.
        assertTrue(((android.widget.CheckBox) detail.findViewById(R.id.iv_comments)).isChecked());

        detail.findViewById(R.id.ll_collect).performClick();
        assertTrue(TestApp.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(((android.widget.CheckBox) detail.findViewById(R.id.iv_collect)).isChecked());
        // The collect request is sent with the work id.
        assertEquals("w3", backend.last("works-api/works/doWorksCollect").param("worksId"));

        android.widget.Button follow = detail.findViewById(R.id.btn_guanzhu);
        follow.performClick();
        assertTrue(TestApp.await(() -> "已关注".contentEquals(follow.getText())));
        // The follow is sent with the author's id 2001.
        assertEquals("2001", backend.last("user-api/blackmobile/user/attr").param("aUserId"));
        shadowOf(Looper.getMainLooper()).idle(); // the follow button's debounce passes
        follow.performClick();
        // A second click unfollows through the cancel request, with the same author id.
        assertTrue(TestApp.await(() -> "+关注".contentEquals(follow.getText())));
        assertEquals("2001", backend.last("user-api/blackmobile/user/cancelAttr").param("aUserId"));

        // share to WeChat through the Umeng stand-in
        detail.findViewById(R.id.ll_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The report entry shows on another user's work; ReportTest opens it from here.
        assertEquals(View.VISIBLE, share.findViewById(R.id.fl_jubao).getVisibility());
        share.findViewById(R.id.tv_wechat).performClick();
        // A successful share closes the dialog before the success toast.
        assertFalse(share.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedAndEmptyCommentsAndTheOwnWork() throws Exception {
        // w4 is a work whose comment is refused and whose owner is tested below.
        WorksDetailActivity detail = open("w4", "我的小星星");
        EditText comment = detail.findViewById(R.id.et_comment);

        // a comment the server refuses as sensitive shows its message, and nothing is added
        comment.setText("你是个笨蛋");
        detail.findViewById(R.id.btn_commment).performClick();
        // The refusal comes back as a server message, which the screen shows as a toast.
        assertTrue(TestApp.await(() -> "您输入的内容包含敏感词，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("你是个笨蛋", backend.last("works-api/works/doWorksComment").param("content"));
        // Running pending main-thread work keeps the refusal's follow-up from landing after the
        // request count below.
        shadowOf(Looper.getMainLooper()).idle();

        // an empty comment is refused before any request
        int requests = backend.received().size();
        comment.setText("  ");
        detail.findViewById(R.id.btn_commment).performClick();
        assertEquals("请输入评论信息", ShadowToast.getTextOfLatestToast());
        // The request count is unchanged, so the whitespace-only text was rejected without
        // contacting the server.
        assertEquals(requests, backend.received().size());

        // on the user's own work there is no follow button and no report in the share dialog
        assertEquals(View.GONE, detail.findViewById(R.id.btn_guanzhu).getVisibility());
        // The screen checks the userId extra when it builds the share dialog, so setting it to the
        // logged-in id makes this work the user's own.
        detail.getIntent().putExtra("userId", "10001");
        detail.findViewById(R.id.ll_share).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.fl_jubao).getVisibility());
        // The backend's stored comments must not contain the refused text, so the refusal saved
        // nothing.
        for (JsonElement e : backend.table("workComments")) {
            assertFalse(e.getAsJsonObject().get("plContent").getAsString().contains("笨蛋"));
        }
    }
}
