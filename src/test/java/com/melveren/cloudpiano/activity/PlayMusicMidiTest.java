/*
 * Tests the now-playing screen PlayMusicMidiActicity, which nowPlaying reaches the way a user
 * does. It starts the first song from the classic library's list, taps the mini player, and builds
 * the activity from the intent that tap started. The screen's next, previous, pause, like,
 * play-list, score and volume controls are then checked against three things: the piano service's
 * current index, the notes the piano received, and the requests sent to the backend.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.PlayDialogListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.piano.MyPianoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.BackendServer;

/** Now playing (PlayMusicMidiActicity), opened from a library's mini player as PlayMidiUtils opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayMusicMidiTest {

    /**
     * Library type 1 is opened and waited on until its first song shows; one note must arrive
     * before the mini player is tapped, so a song is already playing.
     */
    private static PlayMusicMidiActicity nowPlaying(MyPianoService service) throws Exception {
        ClassicMusicActivity library = ClassicMusicTest.open(1, "土耳其进行曲");
        MusicApp.row(ClassicMusicTest.list(library), 0).performClick();
        MusicApp.awaitNotes(1);
        library.findViewById(R.id.ll_play).performClick();
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(PlayMusicMidiActicity.class.getName(), intent.getComponent().getClassName());
        PlayMusicMidiActicity screen = Robolectric.buildActivity(PlayMusicMidiActicity.class, intent).setup().get();
        // The title comes in with the song detail, so the helper waits for it before returning.
        TestApp.await(() -> title(screen).equals("土耳其进行曲"));
        return screen;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void itShowsTheSongAndGoesToTheNextAndPreviousOnThePiano() throws Exception {
        BackendServer backend = MusicApp.backend();
        TestApp.login();
        MyPianoService service = MusicApp.connected();
        PlayMusicMidiActicity screen = nowPlaying(service);
        assertEquals("莫扎特", ((TextView) screen.findViewById(R.id.toolbar_title_small)).getText().toString());
        assertEquals("已连接", ((TextView) screen.findViewById(R.id.tv_piano_connection)).getText().toString());
        // The detail request carries the playing song's midiId, which is m1 for the first song.
        assertEquals("m1", backend.last("works-api/works/getMusicLibraryDetail").param("midiId"));

        screen.findViewById(R.id.iv_play_next).performClick();
        // Next plays the second song, whose notes include 67, and changes the title.
        TestApp.await(() -> MusicApp.notesPlayed().contains(67) && title(screen).equals("月光奏鸣曲"));
        assertEquals("月光奏鸣曲", title(screen));
        assertEquals(1, service.getCurrent());
        screen.findViewById(R.id.iv_play_before).performClick();
        // A 60 after the first 67 means the first song started again, which is what previous
        // should do from index 1.
        TestApp.await(() -> MusicApp.notesPlayed().lastIndexOf(60) > MusicApp.notesPlayed().indexOf(67) && title(screen).equals("土耳其进行曲"));
        assertEquals("土耳其进行曲", title(screen));

        // The play button toggles, so a single tap pauses the sequencer.
        screen.findViewById(R.id.iv_play_midi).performClick();
        assertTrue(service.playSequencer.isPause);

        screen.findViewById(R.id.iv_play_like).performClick();
        // The like icon switches to the selected resource once the backend answers; a song like
        // uses bizType 1 and the song's id as bizId.
        TestApp.await(() -> likeIcon(screen) == R.mipmap.player_like_selected);
        assertEquals("m1", backend.last("works-api/works/addSongLike").param("bizId"));
        assertEquals("1", backend.last("works-api/works/addSongLike").param("bizType"));
    }

    @Test
    public void thePlayListPicksASongAndTheScoreAndVolumeFollowTheSong() throws Exception {
        MusicApp.backend();
        TestApp.login();
        MyPianoService service = MusicApp.connected();
        PlayMusicMidiActicity screen = nowPlaying(service);

        screen.findViewById(R.id.iv_play_list).performClick();
        // The play list is started for a result, so its intent is taken from the for-result queue.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        PlayDialogListActivity dialog = Robolectric.buildActivity(PlayDialogListActivity.class, pick).setup().get();
        String listed = TestApp.shows(dialog);
        assertTrue(listed, listed.contains("播放列表(2)") && listed.contains("月光奏鸣曲"));
        MusicApp.row((RecyclerView) dialog.findViewById(R.id.list), 1).performClick();
        assertTrue(dialog.isFinishing());
        // The dialog's result code and intent are handed to the screen by hand through
        // receiveResult, since the test itself delivers the result.
        shadowOf(screen).receiveResult(pick, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        TestApp.await(() -> MusicApp.notesPlayed().contains(67) && title(screen).equals("月光奏鸣曲"));
        assertEquals(1, service.getCurrent());

        screen.findViewById(R.id.iv_show).performClick();
        // The score screen gets the current song's id, which is m2 after picking the second song.
        Intent score = shadowOf(screen).getNextStartedActivity();
        assertEquals(QupuMusicHomeActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("m2", score.getStringExtra("musicId"));

        SeekBar volume = screen.findViewById(R.id.seekBarVol);
        volume.setProgress(90);
        // As on the list screen, the volume goes out when tracking stops, so 90 gives F0 02 90.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        TestApp.await(() -> MusicApp.configsSent().stream().anyMatch(c -> c.subList(0, 3).equals(Arrays.asList(0xF0, 0x02, 90))));
        assertTrue(MusicApp.configsSent().stream().anyMatch(c -> c.subList(0, 3).equals(Arrays.asList(0xF0, 0x02, 90))));
    }

    /**
     * Reads which drawable resource the like icon was created from, so its selected state can be
     * compared by resource id.
     */
    private static int likeIcon(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_play_like)).getDrawable()).getCreatedFromResId();
    }
}
