/*
 * Robolectric tests for three screens: the masters list (MastersActivity), a master's topic page
 * (MasterDetailActivity) and the master course list (MasterListActivity). Each test calls
 * MusicApp.backend() and then MusicApp.started() before building any activity. It then waits for
 * known text to appear and checks the shown text, the parameters of the last backend request, and
 * the intent that a click queued.
 */
package com.melveren.cloudpiano.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.MasterDetailActivity;
import com.melveren.cloudpiano.activity.MasterListActivity;
import com.melveren.cloudpiano.activity.WorksDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Masters (MastersActivity, the music hall's "more"), a master's page (MasterDetailActivity), master courses. */
@RunWith(RobolectricTestRunner.class)
public class MastersTest {

    @Test
    public void theMastersAreListedByPageAndOneOpensItsPage() throws Exception {
        // The backend handle is kept so that the parameters of the topic-list request can be read
        // after the screen has loaded.
        BackendServer backend = MusicApp.backend();
        MusicApp.started();
        // The "type" extra is passed on as the request's "type" parameter. It also picks the
        // heading: "1" gives 大师专区 and "2" gives 新晋大师, as the second screen below shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MastersActivity.class).putExtra("type", "1");
        MastersActivity screen = Robolectric.buildActivity(MastersActivity.class, intent).setup().get();
        // Loading is asynchronous, so the test waits for a known master's name before it reads the
        // whole screen text at once.
        TestApp.await(() -> TestApp.shows(screen).contains("张大师"));
        String shown = TestApp.shows(screen);
        // The shown text is the failure message. 小明 must be absent from the masters listed for
        // type "1".
        assertTrue(shown, shown.startsWith("大师专区") && shown.contains("李大师") && shown.contains("夜曲") && !shown.contains("小明"));
        assertEquals("1", backend.last("works-api/works/getWorksTopicList").param("type"));

        // Row index 1 is the second master, and its click carries that topic's id "t2" to the
        // detail page.
        MusicApp.row((RecyclerView) screen.findViewById(R.id.recyclelist), 1).performClick();
        // getNextStartedActivity takes the intent off the queue, so a later check in this activity
        // does not see it again.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(MasterDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("t2", page.getStringExtra("id"));

        Intent talents = new Intent(RuntimeEnvironment.getApplication(), MastersActivity.class).putExtra("type", "2");
        // This is a fresh activity instance, so nothing loaded by the type "1" screen carries
        // over.
        MastersActivity newMasters = Robolectric.buildActivity(MastersActivity.class, talents).setup().get();
        TestApp.await(() -> TestApp.shows(newMasters).contains("小红"));
        assertTrue(TestApp.shows(newMasters).startsWith("新晋大师"));
    }

    @Test
    public void aMastersPageShowsTheTopicAndItsWorks() throws Exception {
        MusicApp.backend();
        MusicApp.started();
        // The topic id "t1" selects which topic and which works the page requests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class).putExtra("id", "t1");
        MasterDetailActivity screen = Robolectric.buildActivity(MasterDetailActivity.class, intent).setup().get();
        TestApp.await(() -> TestApp.shows(screen).contains("夜曲 Op.27 No.2"));
        String shown = TestApp.shows(screen);
        // C大调前奏曲 must not be listed, because the page shows only the works of topic t1.
        assertTrue(shown, shown.contains("肖邦夜曲精选") && shown.contains("夜曲 Op.9 No.2") && !shown.contains("C大调前奏曲"));

        ListView works = screen.findViewById(R.id.lv_pianoclass);
        // the list's first row is the page's head
        works.getAdapter().getView(2, null, works).performClick();
        // Index 2, counted past the head row, is the topic's second work, and it opens with workId
        // "w2".
        Intent work = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorksDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("w2", work.getStringExtra("workId"));

        // For an id the backend does not know, no screen opens; the only sign is the toast.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class).putExtra("id", "nobody");
        Robolectric.buildActivity(MasterDetailActivity.class, unknown).setup();
        // String.valueOf turns a missing toast text into "null" rather than failing, so the wait
        // can run before any toast is shown.
        TestApp.await(() -> "专题不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("专题不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedMasterCoursesStayLocked() throws Exception {
        MusicApp.backend();
        MusicApp.started();
        // The same course row is checked twice: locked ("1") first, then unlocked ("0"). Each pass
        // uses its own activity and its own queue of started intents.
        for (String lock : new String[]{"1", "0"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterListActivity.class).putExtra("lock", lock);
            MasterListActivity screen = Robolectric.buildActivity(MasterListActivity.class, intent).setup().get();
            TestApp.await(() -> TestApp.shows(screen).contains("大师课：和弦"));
            View row = MusicApp.row((RecyclerView) screen.findViewById(R.id.recyclelist), 0);
            row.performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            // When locked, the cover overlay shows and the click starts nothing (null). When
            // unlocked, the overlay is gone and the click opens work w1.
            if ("1".equals(lock)) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.iv_cover2).getVisibility());
                assertNull(opened);
            } else {
                assertEquals(View.GONE, row.findViewById(R.id.iv_cover2).getVisibility());
                assertEquals(WorksDetailActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("w1", opened.getStringExtra("workId"));
            }
        }
    }
}
