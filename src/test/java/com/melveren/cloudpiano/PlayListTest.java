/*
 * Exercises the now-playing list screen against the music tables MusicApp.backend restores. Each
 * test records plays or likes for the logged-in user through RetrofitUtils, binds or connects the
 * piano service, builds PlayListActivity and waits for titles in TestApp.shows before tapping
 * rows. Notes reaching the piano are read through MusicApp, and the list a song was played from is
 * read back from the playType and mylike preferences.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.BackendServer;

/** The now-playing list screen (PlayListActivity): recently played and liked songs, played on the piano. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

    // the user played (or liked) these songs elsewhere in the app, as PlayMidiUtils posts it
    private static void played(String userId, String... songs) throws Exception {
        // execute runs each request synchronously, so every play is stored before the screen is
        // built, in the order given, m2 then m4, which the latest-first check relies on.
        for (String song : songs) RetrofitUtils.getInstance().addSongPlay(userId, song).execute();
    }

    private static RecyclerView list(PlayListActivity screen) {
        return screen.findViewById(R.id.fl_list).findViewById(R.id.recycler_organization_learning);
    }

    @Test
    public void recentlyPlayedListsTheLatestFirstAndATapPlaysItOnThePiano() throws Exception {
        MusicApp.backend();
        String userId = TestApp.login().getId();
        played(userId, "m2", "m4");
        MusicApp.connected();
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        TestApp.await(() -> TestApp.shows(screen).contains("月光奏鸣曲"));
        String shown = TestApp.shows(screen);
        // The later of the two plays must be shown above the earlier one; the assertion message
        // shows the whole screen text if the order is wrong.
        assertTrue(shown, shown.indexOf("菊次郎的夏天") < shown.indexOf("月光奏鸣曲"));

        // Row 0 is the most recent song; played passes once its notes arrive as one consecutive
        // run, even after notes an earlier song still sent.
        MusicApp.row(list(screen), 0).performClick();
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(55, 57, 59, 60));
        // The stored values are read after the tap: playType 3 and mylike 0 for the recent list,
        // against mylike 1 when a liked song is played below.
        assertEquals(3, SharedPreferencesUtils.getInt("playType"));
        assertEquals(0, SharedPreferencesUtils.getInt("mylike"));
    }

    @Test
    public void aRecentSongIsDeletedAfterAConfirm() throws Exception {
        BackendServer backend = MusicApp.backend();
        String userId = TestApp.login().getId();
        played(userId, "m2", "m4");
        // Only bound, not connected, since deleting a row does not play anything on the piano.
        MusicApp.bound();
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        TestApp.await(() -> TestApp.shows(screen).contains("月光奏鸣曲"));

        // Row 1 is the older of the two plays; its delete icon opens a confirmation dialog, which
        // the looper must be idled for before it can be found.
        MusicApp.row(list(screen), 1).findViewById(R.id.item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // click searches the dialog's view tree for the label, so the confirm button is found by
        // its text rather than by an id.
        MusicApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestApp.await(() -> !TestApp.shows(screen).contains("月光奏鸣曲"));
        assertFalse(TestApp.shows(screen).contains("月光奏鸣曲"));
        assertTrue(TestApp.shows(screen).contains("菊次郎的夏天"));
        assertEquals(userId, backend.last("works-api/works/delSongPlay").param("userId"));
        // One of the two plays is left in musicPlays, so the delete reached the backend's table
        // and not just the screen.
        assertEquals(1, backend.table("musicPlays").size());
    }

    @Test
    public void likedSongsAreListedAndPlayedOnThePiano() throws Exception {
        MusicApp.backend();
        String userId = TestApp.login().getId();
        Map<String, Object> like = new HashMap<>();
        like.put("userId", userId);
        like.put("bizId", "m6");
        like.put("bizType", 1);
        RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(like)).execute();
        MusicApp.connected();
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        // This test records a like but no play, so the recent tab loads empty and its empty-list
        // text marks that the first load is done.
        TestApp.await(() -> TestApp.shows(screen).contains("暂无播放的歌曲"));

        // Switching to rb_like loads the liked list, where the liked song m6 must appear before
        // row 0 is tapped.
        screen.findViewById(R.id.rb_like).performClick();
        TestApp.await(() -> TestApp.shows(screen).contains("小幸运"));
        MusicApp.row(list(screen), 0).performClick();
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(79, 81, 83, 84));
        assertEquals(1, SharedPreferencesUtils.getInt("mylike"));
    }
}
