/*
 * Checks the report and feedback flows end to end against the BackendServer. Each test logs in,
 * reaches the screen, types text and clicks submit, then reads the toast, the finishing state and
 * the request recorded by the backend. A report is reached only through a works detail screen's
 * share dialog, so openReport reuses WorksDetailTest.open and WorksDetailTest.row. The first test
 * also checks that a second report of the same work is blocked, and the second that a refusal
 * leaves the screen open with nothing stored. The feedback test checks the 200-character cap and
 * its counter.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.BackendServer;

/** Reporting a work (JubaoActivity, from the work's share dialog) and feedback (YijianActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Taken from TestApp in setUp before each test; last(path) reads the newest request the
     * screens sent to a path, so parameters can be checked after a submit.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        TestApp.pianoService();
        TestApp.login();
        // Records that the privacy notice was agreed before initSdk runs, as WorksDetailTest does,
        // so the detail screen opened by each test starts its SDK-dependent parts.
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
    }

    /**
     * Walks from a detail screen to the report screen: share button, then the report item in the
     * dialog just shown, then the intent the detail started. It returns only after the reason list
     * has loaded, which is detected by its first reason text.
     */
    private JubaoActivity openReport(WorksDetailActivity detail) throws Exception {
        detail.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_jubao).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Fails here if the report item opened any other screen.
        assertEquals(JubaoActivity.class.getName(), next.getComponent().getClassName());
        JubaoActivity report = Robolectric.buildActivity(JubaoActivity.class, next).setup().get();
        // The reasons come from the backend asynchronously, so without this wait the caller could
        // query an empty list.
        assertTrue(TestApp.await(() -> TestApp.shows(report).contains("色情低俗")));
        return report;
    }

    @Test
    public void reportAWorkFromItsShareDialog() throws Exception {
        WorksDetailActivity detail = WorksDetailTest.open("w2", "大师课：和弦");
        JubaoActivity report = openReport(detail);
        // The reasons must appear in this order under the title; the visible text is passed as the
        // failure message.
        assertTrue(TestApp.shows(report), TestApp.shows(report).contains("举报\n色情低俗\n政治敏感\n侵权抄袭\n其他"));

        RecyclerView reasons = report.findViewById(R.id.recycle);
        // row returns null when no laid-out row shows the text, so a missing reason fails here
        // with a NullPointerException.
        WorksDetailTest.row(reasons, "侵权抄袭").performClick();
        ((EditText) report.findViewById(R.id.et_name)).setText("搬运别人的视频");
        // The counter is typed length over the 200 cap: 搬运别人的视频 has 7 characters, giving 7/200.
        assertEquals("7/200", ((TextView) report.findViewById(R.id.tv_count)).getText().toString());
        report.findViewById(R.id.btn_confim).performClick();

        // Submission is asynchronous; the screen finishing marks that the server accepted it.
        assertTrue(TestApp.await(report::isFinishing));
        assertEquals("提交成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = backend.last("works-api/mobile/worksMemberReport/addWorksMemberReport");
        assertEquals("w2", sent.param("communityId"));
        // The chosen reason is sent by id; rt3 is the id the backend pairs with the 侵权抄袭 row
        // clicked above.
        assertEquals("rt3", sent.param("problemTypeId"));
        assertEquals("搬运别人的视频", sent.param("reportDesc"));
        // The reporter is sent as the logged-in user's id, the same 10001 that the detail screen
        // sends as userId.
        assertEquals("10001", sent.param("reportMemberName"));

        // within a day the same work can't be reported again
        detail.findViewById(R.id.ll_share).performClick();
        // The report item on the same work is tapped again after the successful report.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_jubao).performClick();
        assertEquals("您已举报过该作品，我们会尽快核实处理", ShadowToast.getTextOfLatestToast());
        // The block happens before any screen is started, so no intent is queued.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aRefusedReportShowsTheRefusalAndStays() throws Exception {
        WorksDetailActivity detail = WorksDetailTest.open("w1", "大师课：音阶");
        JubaoActivity report = openReport(detail);
        Button submit = report.findViewById(R.id.btn_confim);
        // The submit button is disabled while the description is empty.
        assertFalse(submit.isEnabled()); // nothing written yet

        // no reason chosen: the server refuses, and the screen says so instead of thanking
        ((EditText) report.findViewById(R.id.et_name)).setText("内容不好");
        // Text alone enables submit, even with no reason picked; the reason is then left for the
        // server to reject.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(TestApp.await(() -> "请选择举报类型".equals(ShadowToast.getTextOfLatestToast())));
        // Lets delayed main-thread work run for half a second, so a finish posted after the toast
        // would show up in the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(report.isFinishing());
        // The preference under w1_ stays at 0, so the refused report stores nothing for this work.
        assertEquals(0, SharedPreferencesUtils.getLong("w1_"));
    }

    @Test
    public void feedbackIsLimitedTo200CharactersAndThanks() throws Exception {
        // Feedback opens directly, with no extras and no backend setup.
        YijianActivity feedback = Robolectric.buildActivity(YijianActivity.class).setup().get();
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.toolbar_title)).getText().toString());
        EditText text = feedback.findViewById(R.id.et_name);
        Button submit = feedback.findViewById(R.id.btn_confim);
        // As with reports, submit starts disabled on an empty text.
        assertFalse(submit.isEnabled());

        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 210; i++) tooLong.append('好');
        // 210 characters are set, and the field keeps only the first 200.
        text.setText(tooLong);
        assertEquals(200, text.getText().length());
        assertEquals("200/200", ((TextView) feedback.findViewById(R.id.tv_count)).getText().toString());
        // Truncation raises this toast, so it is the latest one.
        assertEquals("最多只能上传200个文字", ShadowToast.getTextOfLatestToast());

        submit.performClick();
        // Again the screen finishing marks the server's acceptance, and the thanks toast follows
        // it.
        assertTrue(TestApp.await(feedback::isFinishing));
        assertEquals("提交成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
    }
}
