/*
 * Opens LianQinDetailActivity for one date as a logged-in user who has agreed. It waits for that
 * day's list to fill, then checks the request sent to the backend and the text shown in the rows.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** A day's practice records in LianQinDetailActivity, shown through the music room's PracticeRecordAdapter. */
@RunWith(RobolectricTestRunner.class)
public class PracticeRecordTest {

    @Test
    public void aDaysPracticeRecordsAreShown() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        LianQinDetailActivity day = Robolectric.buildActivity(LianQinDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LianQinDetailActivity.class).putExtra("statDate", "2020-06-01"))
                .setup().get();
        ListView records = day.findViewById(R.id.listview);

        // Both the adapter count and the child count must reach 2, so both rows are laid out and
        // their text is visible to shows.
        assertTrue(TestApp.await(() -> records.getAdapter().getCount() == 2 && records.getChildCount() == 2));
        assertEquals("10001", backend.last("piano-api/blackmobile/pianoNum/getPracticeByDayList").param("userId"));
        String shown = TestApp.shows(day);
        // The date passed as statDate is the first text on the screen.
        assertTrue(shown, shown.startsWith("2020-06-01"));
        assertTrue(shown, shown.contains("小星星") && shown.contains("08:00-08:30") && shown.contains("时长:30分钟")
                && shown.contains("击键数:1200") && shown.contains("踏板数:35"));
        assertTrue(shown, shown.contains("致爱丽丝") && shown.contains("19:10-19:55") && shown.contains("时长:45分钟"));
        // The list holds exactly the two records, and no other song name may appear.
        assertFalse(shown, shown.contains("卡农"));
    }
}
