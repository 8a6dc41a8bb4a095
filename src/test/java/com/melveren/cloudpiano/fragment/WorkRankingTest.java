package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.competition.WorkSeachActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * The ranking (WorkRankingFragment): nothing in the app hosts it, so it runs in a plain
 * FragmentActivity as Android hosts any fragment; its podium opens the works, its search bar the work search.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkRankingTest {

    @Test
    public void rankingShowsThePodiumAndOpensWorksAndTheSearch() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the await starts polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkRankingFragment()).commitNow();
        TestApp.await(() -> TestApp.shows(host).contains("小星星变奏曲-小明"));
        String shows = TestApp.shows(host);
        // second, first and third place side by side, each with its three gift counts
        assertTrue(shows, shows.contains("致爱丽丝\n1\n0\n0\n小星星变奏曲-小明\n2\n1\n0\n卡农\n0\n1\n0"));
        // The first load asks for page 1.
        assertEquals(1, backend.last("wk/order/workOrder/findWorkOrder").json.getAsJsonObject().get("pageNo").getAsInt());

        host.findViewById(R.id.relative_one).performClick();
        // getNextStartedActivity returns started intents one at a time, so each click is checked
        // against its own intent.
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(WorksDetailActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("cw1", first.getStringExtra("workId"));
        host.findViewById(R.id.linearLayout_seach).performClick();
        assertEquals(WorkSeachActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
