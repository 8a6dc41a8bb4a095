package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import standin.BackendServer;

/** Video with piano (PlayMidiActivity, extras videoPath and midiPath as the banner and the work lists put them). */
@RunWith(RobolectricTestRunner.class)
public class PlayMidiTest {

    /**
     * This builds the intent with the same two extras the banner and the work lists use.
     */
    private static Intent video(String videoPath, String midiPath) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayMidiActivity.class)
                .putExtra("videoPath", videoPath).putExtra("midiPath", midiPath);
    }

    @Test
    public void theVideosMidiPlaysOnThePianoInStepWithThePlayer() throws Exception {
        BackendServer backend = MusicApp.backend();
        MyPianoService service = MusicApp.connected();
        ActivityController<PlayMidiActivity> controller = Robolectric.buildActivity(PlayMidiActivity.class,
                video(backend.baseUrl() + "music/video/v1.mp4", backend.baseUrl() + "music/midi/v1.mid")).setup();
        assertEquals("已连接", ((TextView) controller.get().findViewById(R.id.tv_piano_connection)).getText().toString());
        // 65 then 67 are the MIDI's first notes, so they must already have reached the piano
        // during setup.
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(65, 67));
        // where the song began (an earlier test's song may have sent its last notes before it)
        int start = Collections.indexOfSubList(MusicApp.notesPlayed(), Arrays.asList(65, 67));

        // the user leaves: the piano pauses with the video; back again, both go on
        controller.pause().stop();
        assertTrue(service.playSequencer.isPause);
        controller.restart().start().resume();
        assertFalse(service.playSequencer.isPause);
        TestApp.await(() -> MusicApp.notesPlayed().size() >= start + 4);
        // Four notes in a row from the start (65, 67, 69, 70) show that pausing neither drops nor
        // repeats a note.
        assertEquals(Arrays.asList(65, 67, 69, 70), MusicApp.notesPlayed().subList(start, start + 4));

        controller.destroy();
        // Destroying the screen ends the sequencer, not just pauses it.
        assertFalse(service.playSequencer.isRunning);
    }

    @Test
    public void withoutAVideoNothingPlays() throws Exception {
        BackendServer backend = MusicApp.backend();
        MusicApp.connected();
        // A null videoPath with a valid midiPath shows that the MIDI alone does not start
        // playback.
        Robolectric.buildActivity(PlayMidiActivity.class, video(null, backend.baseUrl() + "music/midi/v1.mid")).setup();
        assertEquals("没有可播放的视频", ShadowToast.getTextOfLatestToast());
        // The absence of notes cannot be awaited, so the test waits a fixed 1.5 s; a shorter wait
        // could pass before late notes arrive.
        long settled = System.currentTimeMillis() + 1500; // time for a download and its first notes
        TestApp.await(() -> System.currentTimeMillis() > settled);
        // none of the MIDI's notes (an earlier test's song may still have sent its last ones)
        assertTrue(MusicApp.notesPlayed().toString(), Collections.indexOfSubList(MusicApp.notesPlayed(), Arrays.asList(65, 67)) < 0);
    }
}
