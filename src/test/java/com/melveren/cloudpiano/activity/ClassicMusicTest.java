/*
 * Opens the music library for a type under Robolectric and checks what happens on the piano and
 * the backend. open builds the screen with the "type" extra and waits until a known first song
 * shows; list returns its RecyclerView. The tests cover a tap that plays a song on a connected
 * piano and records "now playing", the collect icon that needs a login and toggles a like, and a
 * tap without a piano that offers a connect dialog.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import standin.BackendServer;

/** The library by type (ClassicMusicActivity, extra "type" as the recommended-music tiles put it). */
@RunWith(RobolectricTestRunner.class)
public class ClassicMusicTest {

    /**
     * Package-private for reuse. The await result is ignored here, so a song that never shows only
     * fails at the callers' later assertions.
     */
    static ClassicMusicActivity open(int type, String firstSong) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassicMusicActivity.class).putExtra("type", type);
        ClassicMusicActivity screen = Robolectric.buildActivity(ClassicMusicActivity.class, intent).setup().get();
        TestApp.await(() -> TestApp.shows(screen).contains(firstSong));
        return screen;
    }

    static RecyclerView list(ClassicMusicActivity screen) {
        return screen.findViewById(R.id.recycler_organization_learning);
    }

    @Test
    public void aTypesSongsAreListedAndATapPlaysTheSongOnThePiano() throws Exception {
        MusicApp.backend();
        TestApp.login();
        MusicApp.connected();
        // Type 1 lists 土耳其进行曲 and 月光奏鸣曲 but not 梦中的婚礼, which belongs to type 2.
        ClassicMusicActivity screen = open(1, "土耳其进行曲");
        String shown = TestApp.shows(screen);
        assertTrue(shown, shown.contains("经典音乐") && shown.contains("月光奏鸣曲") && !shown.contains("梦中的婚礼"));

        // Row 1 is 月光奏鸣曲, the second song of type 1.
        MusicApp.row(list(screen), 1).performClick();
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(67, 69, 71, 72));
        // The play bar shows the tapped song's name.
        assertEquals("月光奏鸣曲", ((TextView) screen.findViewById(R.id.ll_play).findViewById(R.id.item_song_name)).getText().toString());
        // "now playing" elsewhere comes back to this library
        assertEquals(2, SharedPreferencesUtils.getInt("playType"));
        // playType 2 is stored together with the library's type as bizId, "1" for the type opened
        // here.
        assertEquals("1", SharedPreferencesUtils.getString("bizId"));
    }

    @Test
    public void collectTogglesTheSongsLikeAndNeedsALogin() throws Exception {
        BackendServer backend = MusicApp.backend();
        // A piano is bound but nobody is logged in, so collecting must first send the user to log
        // in.
        MusicApp.bound();
        ClassicMusicActivity screen = open(2, "梦中的婚礼");

        int before = backend.received().size();
        MusicApp.row(list(screen), 0).findViewById(R.id.item_delete).performClick();
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Without a login the tap opens the login screen and sends nothing.
        assertEquals(before, backend.received().size());

        TestApp.login();
        MusicApp.row(list(screen), 0).findViewById(R.id.item_delete).performClick();
        // The await result is ignored; the assertions below check the icon again.
        TestApp.await(() -> collectIcon(screen) == R.drawable.collect_red);
        // Row 0's song is m3, and the like is sent with bizType "1".
        assertEquals("m3", backend.last("works-api/works/addSongLike").param("bizId"));
        assertEquals("1", backend.last("works-api/works/addSongLike").param("bizType"));
        assertEquals(R.drawable.collect_red, collectIcon(screen));

        // again: no longer liked, as the reloaded list shows
        int requests = backend.received().size();
        MusicApp.row(list(screen), 0).findViewById(R.id.item_delete).performClick();
        // The second tap sends at least two requests, the change and the list reload, before the
        // icon returns to the plain one.
        TestApp.await(() -> backend.received().size() >= requests + 2 && collectIcon(screen) == R.drawable.collect);
        assertEquals(R.drawable.collect, collectIcon(screen));
    }

    @Test
    public void withoutAPianoATapOffersToConnectOne() throws Exception {
        MusicApp.backend();
        MusicApp.bound();
        // The piano's records are cleared before the screen opens, so the tap finds no piano.
        TestApp.piano().records.clear();
        ClassicMusicActivity screen = open(4, "晴天");

        MusicApp.row(list(screen), 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // No note reaches the piano; only the dialog appears.
        assertFalse(MusicApp.notesPlayed().iterator().hasNext());
    }

    private static int collectIcon(ClassicMusicActivity screen) {
        ImageView icon = MusicApp.row(list(screen), 0).findViewById(R.id.item_delete);
        // The icon is identified by the drawable resource it was created from, which compares with
        // R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
