package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.WorksDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * The music hub (CircleWorksFragment, the third tab): its tabs (全部/热门/关注 and the categories), each listing works
 * through CircleWorksAdapter, the next page at the list's end, a work and its author opening their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleWorksFragmentTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void hubTabsListWorksPageByPageAndOpenThem() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.pianoService();
        TestApp.login();
        controller = TestApp.main();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        View hub = TestApp.fragment(main, CircleWorksFragment.class).getView();
        ViewPager pager = hub.findViewById(R.id.vp_circle_works);
        TestApp.await(() -> TestApp.shows(hub).startsWith("全部\n热门\n关注\n古典\n流行") && titles(page(hub, 0)).contains("流行串烧"));

        // the tabs: three fixed, then the backend's categories
        String shown = TestApp.shows(hub);
        assertTrue(shown, shown.startsWith("全部\n热门\n关注\n古典\n流行"));
        assertEquals(5, pager.getAdapter().getCount());

        // 全部: every work, with its author; 热门: the chosen works under the talents; 关注: the followed users' works
        assertEquals("小星星变奏,致爱丽丝 练习,卡农 改编,流行串烧,我的第一首曲子,大师课：音阶,大师课：和弦,"
                + "肖邦夜曲 Op.9 No.2,我的小星星,致爱丽丝练习", titles(page(hub, 0)));
        assertTrue(shown, shown.contains("小明\n2020-06-01 10:00:00\n小星星变奏\n第一次录的变奏曲"));
        pager.setCurrentItem(1);
        TestApp.await(() -> titles(page(hub, 1)).length() > 0);
        assertEquals("小星星变奏,流行串烧", titles(page(hub, 1)));
        TestApp.await(() -> TestApp.shows(page(hub, 1)).contains("小红"));
        assertTrue(TestApp.shows(page(hub, 1)), TestApp.shows(page(hub, 1)).contains("小明\n小红\n小刚"));
        pager.setCurrentItem(2);
        TestApp.await(() -> titles(page(hub, 2)).length() > 0);
        assertEquals("小星星变奏,卡农 改编", titles(page(hub, 2)));
        pager.setCurrentItem(4);
        TestApp.await(() -> titles(page(hub, 4)).length() > 0);
        assertEquals("卡农 改编,流行串烧", titles(page(hub, 4)));
        assertEquals("c2", backend.last("works-api/works/getUserDynamicList").param("communitytypeId"));

        // a work opens its detail, its author's row the author's page
        ListView list = page(hub, 4).findViewById(R.id.lv_essence);
        View row = list.getAdapter().getView(1, null, list);
        Intent detail = TestApp.clickOpens(row, WorksDetailActivity.class);
        assertEquals("w14", detail.getStringExtra("workId"));
        assertEquals("1003", TestApp.clickOpens(row.findViewById(R.id.ll_user), OtherMainActivity.class).getStringExtra("uid"));

        // 20 a page: the list's last row asks for the next page, which the list then shows too
        JsonArray works = backend.table("works");
        int seeded = works.size();
        for (int i = 1; i <= 21; i++) {
            JsonObject work = works.get(1).getAsJsonObject().deepCopy();
            work.addProperty("id", "more" + i);
            work.addProperty("title", "练习曲 " + i);
            work.addProperty("communitytypeId", "c2");
            works.add(work);
        }
        try {
            SwipeRefreshLayout swipe = page(hub, 4).findViewById(R.id.swipe_content);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            TestApp.await(() -> list.getAdapter().getCount() == 20);
            assertEquals(20, list.getAdapter().getCount());
            list.getAdapter().getView(19, null, list);
            TestApp.await(() -> list.getAdapter().getCount() == 23);
            assertEquals(2, backend.last("works-api/works/getUserDynamicList").pageNo());
            assertTrue(titles(page(hub, 4)).endsWith("练习曲 20,练习曲 21"));
        } finally {
            while (works.size() > seeded) works.remove(works.size() - 1);
        }
    }

    @Test
    public void aHubWorkPlaysOnThePiano() throws Exception {
        TestApp.backend();
        MusicApp.connected();
        controller = TestApp.main();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        View hub = TestApp.fragment(main, CircleWorksFragment.class).getView();
        TestApp.await(() -> titles(page(hub, 0)).contains("大师课：音阶"));
        ListView list = page(hub, 0).findViewById(R.id.lv_essence);
        Intent detail = TestApp.clickOpens(list.getAdapter().getView(5, null, list), WorksDetailActivity.class);
        assertEquals("w1", detail.getStringExtra("workId"));
        Robolectric.buildActivity(WorksDetailActivity.class, detail).setup();
        // its MIDI on the backend stand-in, made from the seed row's notes
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(61, 63, 66, 68));
    }

    /**
     * The page the pager shows at that position (its fragment's view), or null before the pager has it. Not the
     * adapter's item: the hub asks for its categories again when its tab shows, and that reply fills the adapter's
     * list with new fragments while the pager keeps the ones it has.
     */
    private static View page(View hub, int position) {
        ViewPager pager = hub.findViewById(R.id.vp_circle_works);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (ReflectionHelpers.<Integer>getField(page.getLayoutParams(), "position") == position) return page;
        }
        return null;
    }

    /** The titles of the works a page's list holds, in order. */
    private static String titles(View page) {
        if (page == null) return "";
        ListView list = page.findViewById(R.id.lv_essence);
        ListAdapter rows = list.getAdapter();
        StringBuilder out = new StringBuilder();
        int headers = list.getHeaderViewsCount();
        for (int i = headers; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            out.append(out.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.item_song_name)).getText());
        }
        return out.toString();
    }
}
