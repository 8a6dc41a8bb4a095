package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recommended music (RecommendMusicActivity, from the music hall's "more") and a category's playlists. */
@RunWith(RobolectricTestRunner.class)
public class RecommendMusicTest {

    @Test
    public void itShowsTheSectionsAndEachTileOpensItsList() throws Exception {
        MusicApp.backend();
        MusicApp.bound();
        RecommendMusicActivity screen = Robolectric.buildActivity(RecommendMusicActivity.class).setup().get();
        // Waits for the last section's title so that every section has loaded.
        TestApp.await(() -> TestApp.shows(screen).contains("精选歌单"));
        String shown = TestApp.shows(screen);
        // The connection label must show the unconnected state, since no piano is connected in
        // this test.
        assertTrue(shown, shown.contains("曲库") && shown.contains("今日推荐") && shown.contains("浪漫夜曲")
                && shown.contains("儿童钢琴") && shown.contains("未连接"));

        RecyclerView sections = screen.findViewById(R.id.recyclelist);
        // the library's tiles: fashion, modern, classic
        assertEquals(4, opened(screen, MusicApp.row(sections, 0).findViewById(R.id.iv_fasion), ClassicMusicActivity.class).getIntExtra("type", -1));
        assertEquals(2, opened(screen, MusicApp.row(sections, 0).findViewById(R.id.iv_nomal), ClassicMusicActivity.class).getIntExtra("type", -1));
        assertEquals(1, opened(screen, MusicApp.row(sections, 0).findViewById(R.id.iv_classic), ClassicMusicActivity.class).getIntExtra("type", -1));
        // a playlist tile and the section's "more"
        assertEquals("p2", opened(screen, MusicApp.row(sections, 1).findViewById(R.id.iv_nomal), PlayMusicListActivity.class).getStringExtra("id"));
        Intent more = opened(screen, MusicApp.row(sections, 2).findViewById(R.id.rl_cj_more), RecommendMusicListActivity.class);
        assertEquals("st2", more.getStringExtra("songtypeId"));
        assertEquals("儿童钢琴", more.getStringExtra("title"));
    }

    @Test
    public void aCategoryListsAllItsPlaylistsAndATileOpensOne() throws Exception {
        MusicApp.backend();
        MusicApp.started();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendMusicListActivity.class)
                .putExtra("songtypeId", "st1").putExtra("title", "精选歌单");
        RecommendMusicListActivity screen = Robolectric.buildActivity(RecommendMusicListActivity.class, intent).setup().get();
        TestApp.await(() -> TestApp.shows(screen).contains("浪漫夜曲"));
        String shown = TestApp.shows(screen);
        // The title extra is the first text on the screen.
        assertTrue(shown, shown.startsWith("精选歌单") && shown.contains("今日推荐") && shown.contains("流行金曲"));

        // The third row, at index 2, is the playlist p3.
        assertEquals("p3", opened(screen, MusicApp.row(screen.findViewById(R.id.recyclelist), 2), PlayMusicListActivity.class).getStringExtra("id"));
    }

    @Test
    public void nowPlayingShowsWhileASongPlaysAndLeadsBackToItsList() throws Exception {
        MusicApp.backend();
        MusicApp.connected();
        RecommendMusicActivity idle = Robolectric.buildActivity(RecommendMusicActivity.class).setup().get();
        // Before any song plays, the now-playing button is hidden.
        assertEquals(View.GONE, idle.findViewById(R.id.iv_play_midi).getVisibility());

        ClassicMusicActivity library = ClassicMusicTest.open(2, "梦中的婚礼");
        MusicApp.row(ClassicMusicTest.list(library), 0).performClick();
        MusicApp.awaitNotes(1);
        // A new screen is built after the song has started, and its button must now be visible.
        RecommendMusicActivity screen = Robolectric.buildActivity(RecommendMusicActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play_midi).getVisibility());
        assertEquals("已连接", ((TextView) screen.findViewById(R.id.tv_piano_connection)).getText().toString());
        // The button leads back to the library type the song was started from, which is 2.
        assertEquals(2, opened(screen, screen.findViewById(R.id.iv_play_midi), ClassicMusicActivity.class).getIntExtra("type", -1));
    }

    /**
     * Taps the view, asserts that the screen started the expected activity, and returns that
     * intent so its extras can be read; a tap that starts nothing fails here.
     */
    private static Intent opened(Activity screen, View tile, Class<?> expected) {
        tile.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
