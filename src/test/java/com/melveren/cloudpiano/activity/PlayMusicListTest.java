package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.piano.MyPianoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import jp.kshoji.javax.sound.midi.ShortMessage;

import standin.BackendServer;

/** A playlist on the piano: PlayMusicListActivity as a playlist tile opens it (extra "id"), its mini player. */
@RunWith(RobolectricTestRunner.class)
public class PlayMusicListTest {

    /**
     * Waits for the first song's name so the list has loaded before any tap.
     */
    private static PlayMusicListActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMusicListActivity.class).putExtra("id", id);
        PlayMusicListActivity screen = Robolectric.buildActivity(PlayMusicListActivity.class, intent).setup().get();
        TestApp.await(() -> TestApp.shows(screen).contains("土耳其进行曲"));
        return screen;
    }

    @Test
    public void playAllPlaysTheSongsOnThePianoOneAfterAnotherAndCountsThePlays() throws Exception {
        BackendServer backend = MusicApp.backend();
        TestApp.login();
        MusicApp.connected();
        PlayMusicListActivity screen = open("p1");
        String shown = TestApp.shows(screen);
        assertTrue(shown, shown.contains("今日推荐") && shown.contains("每天一首好曲子") && shown.contains("梦中的婚礼"));

        screen.findViewById(R.id.ll_play_all).performClick();
        // 土耳其进行曲, then 梦中的婚礼 when it ends
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(60, 62, 64, 65, 48, 50, 52, 53));
        // The song-name view in the mini player row switches to the second song once the first one
        // ends.
        TextView playing = screen.findViewById(R.id.ll_play).findViewById(R.id.item_song_name);
        TestApp.await(() -> "梦中的婚礼".contentEquals(playing.getText()));
        assertEquals("梦中的婚礼", playing.getText().toString());
        // Each play is reported as userId:midiId, so both songs, m1 and m3, must be counted for
        // the logged-in user 10001.
        assertTrue(TestApp.await(() -> played(backend).containsAll(Arrays.asList("10001:m1", "10001:m3"))));
    }

    @Test
    public void theMiniPlayerSkipsPausesSeeksAndSetsThePianosVolume() throws Exception {
        MusicApp.backend();
        TestApp.login();
        MyPianoService service = MusicApp.connected();
        PlayMusicListActivity screen = open("p1");
        screen.findViewById(R.id.ll_play_all).performClick();
        MusicApp.awaitNotes(1);
        View player = screen.findViewById(R.id.ll_play);

        // Next starts the second song, whose first note is 48, and moves the service's current
        // index from 0 to 1.
        player.findViewById(R.id.iv_next).performClick();
        TestApp.await(() -> MusicApp.notesPlayed().contains(48));
        assertEquals(1, service.getCurrent());
        player.findViewById(R.id.iv_last).performClick();
        // lastIndexOf(60) > 0 holds only once 60 is played again after its first place, which
        // means the first song has restarted.
        TestApp.await(() -> MusicApp.notesPlayed().lastIndexOf(60) > 0);
        assertEquals(0, service.getCurrent());

        // pause, move to a tenth of the song (0.5 s), go on: the song goes on from its third note
        player.findViewById(R.id.iv_play).performClick();
        assertTrue(service.playSequencer.isPause);
        // the notes the song sent before the pause (from its start at its last 60) reach the piano, the skipped song's
        // last notes maybe among them
        List<ShortMessage> song = ReflectionHelpers.getField(service.playSequencer, "messages");
        int sent = ReflectionHelpers.getField(service.playSequencer, "index");
        int before = (int) song.subList(0, sent).stream().filter(m -> m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0).count();
        int restart = MusicApp.notesPlayed().lastIndexOf(60);
        // Only notes played after the restart that also belong to this song are counted, so stray
        // notes from the skipped song are left out.
        Supplier<List<Integer>> heard = () -> MusicApp.notesPlayed().stream().skip(restart)
                .filter(note -> song.stream().anyMatch(m -> m.getCommand() == ShortMessage.NOTE_ON && m.getData1() == note))
                .collect(Collectors.toList());
        // Waiting until every note sent before the pause has been heard stops late arrivals from
        // being taken for notes played after the seek.
        TestApp.await(() -> heard.get().size() >= before);
        SeekBar position = player.findViewById(R.id.sb_play);
        position.setProgress(100);
        // The listener is called directly with fromUser set to true, as a drag would call it,
        // because setProgress on its own reports the change as not coming from the user.
        shadowOf(position).getOnSeekBarChangeListener().onProgressChanged(position, 100, true);
        // The wait ends when the PlayMidiUtils flag is cleared, which is taken here as the seek
        // having been applied.
        TestApp.await(() -> !com.melveren.cloudpiano.utils.PlayMidiUtils.isuserchangeplay);
        player.findViewById(R.id.iv_play).performClick();
        TestApp.await(() -> !service.playSequencer.isPause && heard.get().size() > before);
        // Index before is the first note heard after resuming; the song's notes are 60, 62, 64,
        // 65, so seeking to a tenth of the song must resume at 64.
        assertEquals(64, (int) heard.get().get(before));

        // the piano's volume (F0 02 v) when the slider is let go
        SeekBar volume = screen.findViewById(R.id.seekBarVol);
        volume.setProgress(40);
        // The volume is sent only when the drag ends, and the progress value goes out unchanged as
        // the third byte: 40 gives F0 02 40.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        TestApp.await(() -> MusicApp.configsSent().stream().anyMatch(c -> c.subList(0, 3).equals(Arrays.asList(0xF0, 0x02, 40))));
        assertTrue(MusicApp.configsSent().toString(),
                MusicApp.configsSent().stream().anyMatch(c -> c.subList(0, 3).equals(Arrays.asList(0xF0, 0x02, 40))));
    }

    @Test
    public void withoutAPianoItOffersToConnectOneAndPlaysNothing() throws Exception {
        MusicApp.backend();
        // The service is bound but no piano is connected, so play-all must show the connect dialog
        // instead of playing.
        MusicApp.bound();
        TestApp.piano().records.clear();
        PlayMusicListActivity screen = open("p1");

        screen.findViewById(R.id.ll_play_all).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Confirming the dialog opens BleConnectActivity, and not a single note may have been
        // sent.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(BleConnectActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MusicApp.notesPlayed().isEmpty());
    }

    @Test
    public void likingThePlaylistNeedsALoginThenCountsTheLike() throws Exception {
        BackendServer backend = MusicApp.backend();
        MusicApp.bound();
        PlayMusicListActivity screen = open("p1");
        TextView likes = screen.findViewById(R.id.tv_like_num);

        // Liking the list without a login starts CodeLoginActivity instead of sending the like.
        likes.performClick();
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TestApp.login();
        likes.performClick();
        TestApp.await(() -> "1".contentEquals(likes.getText()));
        assertEquals("1", likes.getText().toString());
        // A playlist like is sent with bizType 2, while a song like sends bizType 1, as
        // PlayMusicMidiTest checks.
        assertEquals("2", backend.last("works-api/works/addSongLike").param("bizType"));
    }

    /**
     * Collects every addSongPlay request the backend received as userId:midiId, in order of
     * arrival and keeping duplicates.
     */
    private static List<String> played(BackendServer backend) {
        List<String> plays = new java.util.ArrayList<>();
        for (BackendServer.Request request : backend.received()) {
            if (request.path.equals("works-api/works/addSongPlay")) plays.add(request.param("userId") + ":" + request.param("midiId"));
        }
        return plays;
    }
}
