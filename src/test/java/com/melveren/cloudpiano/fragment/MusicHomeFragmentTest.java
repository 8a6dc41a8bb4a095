/*
 * Drives MainActivity from launch to its loaded music-home fragment, then checks the fragment's
 * views against the backend's seed tables, the screen and extras each tappable part starts, and
 * pull-to-refresh. hall() starts the backend and piano service, builds the activity through
 * TestApp and waits until the first master's name shows. It keeps the controller so tearDown can
 * shut the activity down after each test. row() skips the list's header and footer by asking the
 * wrapped adapter to build a row directly. The refresh check edits a shared backend table and
 * restores it in a finally block, so later tests still see the seed value.
 */
package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.MasterDetailActivity;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.activity.RecommendMusicActivity;
import com.melveren.cloudpiano.competition.MastersActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/** The music hall (MusicHomeFragment, the first tab): what postMusicHome brings, where each part leads, refresh. */
@RunWith(RobolectricTestRunner.class)
public class MusicHomeFragmentTest {
    /**
     * Set by hall(); it stays null when a test fails before reaching it, which tearDown checks.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Walks the activity through the rest of its lifecycle so its fragment and pending work do
        // not carry into the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void hallShowsWhatTheBackendServesAndOpensEachPart() throws Exception {
        BackendServer backend = TestApp.backend();
        View hall = hall();
        ListView list = hall.findViewById(R.id.lv_music_home);

        // masters (3), talents (2) with their authors, the new songs, the second playlist's name, the banner's pages
        assertEquals("肖邦夜曲精选", text(hall, R.id.tv_ds1));
        assertEquals("1200", text(hall, R.id.tv_count1));
        assertEquals("莫扎特奏鸣曲", text(hall, R.id.tv_ds3));
        assertEquals("琴童日记", text(hall, R.id.tv_new2));
        assertEquals("小红", text(hall, R.id.tv_music_name2));
        assertEquals("流行金曲", text(hall, R.id.tv_music_list));
        // the new songs: the list's rows between its header and footer
        View row = row(list, 1);
        assertEquals("月光奏鸣曲", text(row, R.id.tv_name));
        assertEquals("贝多芬", text(row, R.id.tv_tearcher));
        // The header and footer each count as one adapter item, so subtracting 2 leaves the 3 song
        // rows.
        assertEquals(3, list.getAdapter().getCount() - 2);
        Banner banner = hall.findViewById(R.id.banner);
        // The banner's first child is taken to be its ViewPager, and its page count must equal the
        // number of rows in the backend's banners table.
        assertEquals(backend.table("banners").size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // each part opens its screen with its id
        opens(hall, R.id.iv_ds2, MasterDetailActivity.class, "id", "t2");
        opens(hall, R.id.iv_new1, MasterDetailActivity.class, "id", "t4");
        opens(hall, R.id.ll_master_more, MastersActivity.class, "type", "1");
        opens(hall, R.id.ll_talent_more, MastersActivity.class, "type", "2");
        opens(hall, R.id.iv_recommend_today, PlayMusicListActivity.class, "id", "p1");
        opens(hall, R.id.iv_recommend_fashion, PlayMusicListActivity.class, "id", "p2");
        opens(hall, R.id.ll_recommend_more, RecommendMusicActivity.class, null, null);
        // Position 1 matches the row index tapped, and the id "2" is the same id ll_music_more's
        // playlist gets in the next test.
        Intent song = TestApp.clickOpens(row(list, 1).findViewById(R.id.tv_name), PlayMusicListActivity.class);
        assertEquals("2", song.getStringExtra("id"));
        assertEquals(1, song.getIntExtra("position", -1));

        // pull to refresh asks again and shows what the backend has now
        backend.table("masters").get(0).getAsJsonObject().addProperty("name", "肖邦夜曲全集");
        SwipeRefreshLayout swipe = hall.findViewById(R.id.swipe_musichome);
        // Reads the listener from the layout's private field and calls it directly, as the widget
        // does when a pull completes, so no drag gesture has to be simulated.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        try {
            // The refreshed data arrives asynchronously, so this polls until the new name is
            // bound.
            TestApp.await(() -> "肖邦夜曲全集".equals(text(hall, R.id.tv_ds1)));
            assertEquals("肖邦夜曲全集", text(hall, R.id.tv_ds1));
            assertTrue(!swipe.isRefreshing());
        } finally {
            // Runs even when an assert fails, because the backend table is shared with the other
            // tests.
            backend.table("masters").get(0).getAsJsonObject().addProperty("name", "肖邦夜曲精选");
        }
    }

    @Test
    public void aNewSongOpensTheNewSongsPlaylist() throws Exception {
        View hall = hall();
        ListView list = hall.findViewById(R.id.lv_music_home);
        assertEquals("2", TestApp.clickOpens(hall.findViewById(R.id.ll_music_more), PlayMusicListActivity.class).getStringExtra("id"));

        Intent song = TestApp.clickOpens(row(list, 1).findViewById(R.id.tv_name), PlayMusicListActivity.class);
        // Built from the intent the tap produced, so the playlist gets the same id and position
        // extras.
        PlayMusicListActivity playlist = Robolectric.buildActivity(PlayMusicListActivity.class, song).setup().get();
        View songs = playlist.findViewById(R.id.recyclelist);
        TestApp.await(() -> {
            // Lays the list out tall on each poll so all its rows get bound, not only those that
            // fit the default test screen.
            TestApp.layOutTall(songs);
            return TestApp.shows(songs).contains("小幸运");
        });
        // the hall's new songs, in its order
        String shown = TestApp.shows(songs);
        assertTrue(shown, shown.contains("新曲推荐") && shown.contains("菊次郎的夏天\n久石让"));
        assertTrue(shown, shown.contains("月光奏鸣曲\n贝多芬") && shown.contains("小幸运\n田馥甄"));
        // Each of the hall's first three rows (indices 0 to 2) must appear among the playlist's
        // songs.
        for (int i = 0; i < 3; i++) assertTrue(shown, shown.contains(text(row(list, i), R.id.tv_name)));
        // the player has the song that was tapped
        assertEquals("月光奏鸣曲", text(playlist.findViewById(R.id.ll_play), R.id.item_song_name));
    }

    /** The app from its start, on the music hall once it has loaded. */
    private View hall() throws Exception {
        TestApp.backend();
        // Both are started before MainActivity so its first requests have something to reach.
        TestApp.pianoService();
        controller = TestApp.main();
        MainActivity main = controller.get();
        // Waiting on the first master's name means the fragment has bound its loaded data before
        // the view is returned.
        TestApp.await(() -> TestApp.shows(main).contains("肖邦夜曲精选"));
        return TestApp.fragment(main, MusicHomeFragment.class).getView();
    }

    private static String text(View root, int id) {
        // The cast fails when the id is not a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void opens(View root, int id, Class<?> screen, String extra, String value) {
        Intent intent = TestApp.clickOpens(root.findViewById(id), screen);
        // A null extra name skips the extra check, so only the started screen is verified.
        if (extra != null) assertEquals(value, intent.getStringExtra(extra));
    }

    /** The list's row for item i, as the list builds it (rows below the header are off the small test screen). */
    private static View row(ListView list, int i) {
        // The cast holds only while the list has a header or footer, since ListView then wraps its
        // adapter in HeaderViewListAdapter. A null convertView makes getView build a fresh row.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return rows.getView(i, null, list);
    }
}
