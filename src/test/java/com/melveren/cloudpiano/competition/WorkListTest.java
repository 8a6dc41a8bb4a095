/*
 * Drives two competition screens against the test backend with a logged-in user: the talent-picks
 * list and the work search. Each test builds the activity and waits until the expected titles
 * render. It then compares the on-screen text in order and inspects the last request the backend
 * received.
 */
package com.melveren.cloudpiano.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.WorksDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Talent picks (DarenWorkActivity); work search (WorkSeachActivity). */
@RunWith(RobolectricTestRunner.class)
public class WorkListTest {
    private BackendServer backend;

    /**
     * Every test starts from the same backend, then accepts the agreement, then logs a user in, in
     * that order.
     */
    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
    }

    @Test
    public void talentPicksListTheTalentsWorks() throws Exception {
        DarenWorkActivity talents = Robolectric.buildActivity(DarenWorkActivity.class).setup().get();
        TestApp.await(() -> TestApp.shows(talents).contains("致爱丽丝"));
        String shows = TestApp.shows(talents);
        assertTrue(shows, shows.startsWith("第一次参赛，请多指教\n小星星变奏曲\n120\n练了一个月\n致爱丽丝\n64\n达人推荐"));
        assertFalse(shows, shows.contains("卡农"));
        // The talent list asks for its first page, numbered 1, inside the nested page object of
        // the JSON body.
        assertEquals(1, backend.last("wk/work/findDarenWork").json.getAsJsonObject().getAsJsonObject("page").get("pageNo").getAsInt());
    }

    @Test
    public void searchFindsWorksByKeywordAndOpensTheWork() throws Exception {
        WorkSeachActivity search = Robolectric.buildActivity(WorkSeachActivity.class).setup().get();
        TestApp.await(() -> TestApp.shows(search).contains("卡农"));
        String shows = TestApp.shows(search);
        assertTrue(shows, shows.contains("1\n小星星变奏曲\n小明\n2\n1\n0\n2\n致爱丽丝\n琴友小白") && shows.contains("3\n卡农\n小红"));

        EditText input = search.findViewById(R.id.search_et_input);
        input.setText("卡农");
        // The search is triggered through the editor action with IME_ACTION_SEND, and the wait
        // below ends only once the unfiltered titles are gone.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestApp.await(() -> !TestApp.shows(search).contains("小星星变奏曲") && TestApp.shows(search).contains("小红"));
        assertEquals("卡农", backend.last("wk/order/workOrder/findWorkOrder").param("keyWord"));
        assertTrue(TestApp.shows(search), TestApp.shows(search).startsWith("卡农\n3\n卡农\n小红\n0\n1\n0"));

        ((ListView) search.findViewById(R.id.listView)).getChildAt(0).performClick();
        // Clicking the first row of the filtered list, the 卡农 work, must start the work detail
        // with that work's id, cw3.
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(WorksDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cw3", detail.getStringExtra("workId"));
    }
}
