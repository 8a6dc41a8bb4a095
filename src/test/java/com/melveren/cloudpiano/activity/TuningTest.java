package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.yfyh.carodtunelab.audioutils.PCMAudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.PianoServer;

/**
 * String tuning. The piano lights the string asked for (F0 1B key string); the microphone (a test tone fed to
 * the recorder's stand-in) is analysed by the FFT and the difference to the string's target reaches the piano.
 */
@RunWith(RobolectricTestRunner.class)
public class TuningTest {
    private static final int RATE = 22050;

    @Test
    public void aToneInTheMicrophoneGivesTheTuningCommand() throws Exception {
        TestApp.backend();
        PianoServer piano = TestApp.piano();
        TestApp.pianoConnected();

        // the tuning lab, hand mode, key 1 (A0: 6 x 27.5 = 165 Hz), its third string
        TunelabActivity lab = Robolectric.buildActivity(TunelabActivity.class).setup().get();
        ((RadioButton) lab.findViewById(R.id.manual)).setChecked(true);
        ((RadioButton) lab.findViewById(R.id.key3)).setChecked(true);
        ((RadioButton) lab.findViewById(R.id.otherxian3)).setChecked(true);
        MyPianoTest.click(lab.findViewById(R.id.start));
        assertTrue(TestApp.await(() -> !piano.recordsStartingWith(0xF0, 0x1A).isEmpty()));
        assertArrayEquals(new byte[]{(byte) 0xF0, 0x1A, 1, 3, 0, 0, 0}, piano.recordsStartingWith(0xF0, 0x1A).get(0));
        // the piano lit the string: the lab listens
        assertTrue(TestApp.await(() -> PCMAudioRecord.feed(tone(170.3), RATE)));
        TextView status = lab.findViewById(R.id.staut_show);
        assertTrue(status.getText().toString(), TestApp.await(() -> "较基准165.0Hz高5Hz".equals(status.getText().toString())));
        assertTrue(((TextView) lab.findViewById(R.id.voicestatue)).getText().toString().startsWith("实时频率：170."));

        // the advanced screen: tuning mode on key 1; the piano lights its first string
        MyPianoTest.click(lab.findViewById(R.id.gaoji));
        Intent next = shadowOf(lab).getNextStartedActivity();
        ActivityController<EleMachingEdite> editing = Robolectric.buildActivity(EleMachingEdite.class, next).setup();
        EleMachingEdite edit = editing.get();
        MyPianoTest.click(edit.findViewById(R.id.startorstop));
        TextView current = edit.findViewById(R.id.current_keycode);
        assertTrue(TestApp.await(() -> "1键1弦".equals(current.getText().toString())));
        assertEquals("165.0Hz", ((TextView) edit.findViewById(R.id.current_Freq)).getText().toString());
        TextView heard = edit.findViewById(R.id.freq_result);
        // what sounds first is the reference (5 s); a new pitch then; 5 s later the result goes to the piano
        assertTrue(TestApp.await(() -> PCMAudioRecord.feed(tone(160.3), RATE)));
        assertTrue(TestApp.await(() -> heard.getText().toString().startsWith("160.")));
        later(5);
        assertTrue(PCMAudioRecord.feed(tone(175.3), RATE));
        assertTrue(TestApp.await(() -> heard.getText().toString().startsWith("175.")));
        later(5);
        assertTrue(PCMAudioRecord.feed(tone(175.3), RATE));
        assertTrue(TestApp.await(() -> !piano.recordsStartingWith(0xF0, 0x1B).isEmpty()));
        List<byte[]> results = piano.recordsStartingWith(0xF0, 0x1B);
        // key 1, string 1, turn left (1: the string is 10 Hz too high)
        assertArrayEquals(new byte[]{(byte) 0xF0, 0x1B, 1, 1, 1, 10, 0}, results.get(results.size() - 1));
        assertEquals("左旋", ((TextView) edit.findViewById(R.id.freq_dianji)).getText().toString());
        // leaving the screen ends its sound analysis
        editing.pause().stop().destroy();
        assertTrue(TestApp.await(() -> !edit.slove.isAlive()));
    }

    // the screen times its listening phases by the wall clock (System.currentTimeMillis): they take real seconds
    private static void later(int seconds) throws InterruptedException {
        long until = System.currentTimeMillis() + seconds * 1000L + 100;
        TestApp.await(() -> System.currentTimeMillis() >= until);
    }

    /** One second of a sine tone, 16-bit little-endian PCM as the microphone gives it. */
    static byte[] tone(double hz) {
        byte[] pcm = new byte[RATE * 2];
        for (int i = 0; i < RATE; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }
}
