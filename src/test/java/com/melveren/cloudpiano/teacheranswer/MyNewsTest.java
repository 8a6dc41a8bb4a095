/*
 * Fills the Hyphenate chat manager with four saved messages, opens MyNewsActivity and checks how
 * it groups and acts on them. Messages are told apart by the businessType in their ext, given both
 * as a number and as a string; the one with no type is left out of the shown sections. The screen
 * must post UPDATE_MESSAGE_COUNT as a String event while loading. Each row then opens its own
 * target: a teacher comment screen, a work's detail, or a friend request dialog whose agree button
 * sends verify to the BackendServer.
 */
package com.melveren.cloudpiano.teacheranswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.bus.EventConstat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import standin.BackendServer;

/** The message centre (MyNewsActivity) over the conversations the Hyphenate stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class MyNewsTest {

    /** Whatever String events the app posts. */
    public static class Events {
        /**
         * The event may be posted on another thread while the test reads the list, so a
         * copy-on-write list is used.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        /**
         * greenrobot EventBus finds subscriber methods named onEvent, and the String parameter
         * limits this one to String events.
         */
        public void onEvent(String event) {
            seen.add(event);
        }
    }

    /**
     * A null businessType is left out of ext entirely, so that message has no type at all;
     * businessId and content are always set.
     */
    private static void receive(String conversation, Object businessType, String businessId, String content) {
        EMMessage message = new EMMessage();
        if (businessType != null) message.ext().put("businessType", businessType);
        message.ext().put("businessId", businessId);
        message.ext().put("content", content);
        EMClient.getInstance().chatManager().saveMessage(conversation, message);
    }

    @Test
    public void messagesShowByTypeAndEachRowActsOnIt() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        // what the IM server delivered: from the teachers' and the students' system accounts
        receive("21716544847873", 1, "cw2", "王老师点评了你的作品");
        receive("yhyf", "3", "cw1", "小明送你鲜花");
        receive("yhyf", "7", "u9", "小刚请求添加你为好友");
        // No type and an empty id: expected to be missing from the list below.
        receive("yhyf", null, "", "一条普通聊天");
        // Registered before the activity is built, because the count event is posted while the
        // screen loads.
        Events events = new Events();
        EventBus.getDefault().register(events);

        MyNewsActivity news = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        TestApp.await(() -> TestApp.shows(news).contains("添加好友通知"));
        String shows = TestApp.shows(news);
        // Sections come in a fixed order, comment, gift, friend request, then my messages,
        // whatever order the messages were saved in.
        assertTrue(shows, shows.startsWith("辅导评论通知\n王老师点评了你的作品\n礼物通知\n小明送你鲜花\n添加好友通知\n小刚请求添加你为好友\n我的消息"));
        assertFalse(shows, shows.contains("普通聊天"));
        assertTrue(events.seen.contains(EventConstat.UPDATE_MESSAGE_COUNT));
        // Unregistered here, so later tests are not fed into this listener.
        EventBus.getDefault().unregister(events);

        ListView rows = news.findViewById(R.id.listView);
        // Row 0 is the comment section, opening TeacherCommentActivity for its businessId cw2; row
        // 1, the gift, opens the work cw1.
        rows.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        Intent review = shadowOf(news).getNextStartedActivity();
        assertEquals(TeacherCommentActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("cw2", review.getStringExtra("workId"));
        rows.getChildAt(1).findViewById(R.id.relativeLayout).performClick();
        Intent work = shadowOf(news).getNextStartedActivity();
        assertEquals(WorksDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("cw1", work.getStringExtra("workId"));

        // Row 2, the friend request, opens a dialog instead of a screen; agreeing sends verify
        // with the request's id u9 and type 1.
        rows.getChildAt(2).findViewById(R.id.relativeLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_agree).performClick();
        // The agree request is asynchronous, so the toast is waited for before the request is
        // read.
        TestApp.await(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        BackendServer.Request verify = backend.last("yuns/class/verify");
        assertEquals("u9", verify.param("id"));
        assertEquals("1", verify.param("type"));
    }
}
