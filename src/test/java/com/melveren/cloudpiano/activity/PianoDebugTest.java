/*
 * Tests two piano-tuning screens against the PianoServer piano. BleSetActivity fills its fields
 * from the "Volume" preferences, then sends key-learning steps, velocities and a buffer time to
 * the piano. DebugRecordActivity reads the piano's sensor thresholds, walks all 88 keys' sensor
 * ranges and writes changed thresholds back. Both tests connect the piano first, then check the
 * piano's records or settings after each action.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.BleSetActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PianoServer;

/** Key learning, velocities and buffer time (BleSetActivity), and the key sensors' diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class PianoDebugTest {

    @Test
    public void keyLearningVelocitiesAndBufferTimeGoToThePiano() throws Exception {
        TestApp.backend();
        PianoServer piano = TestApp.piano();
        TestApp.pianoConnected();
        // what the settings query at connect left (MainActivity's PianoCallBack)
        RuntimeEnvironment.getApplication().getSharedPreferences("Volume", 0).edit()
                .putInt("midikey", 64).putInt("collect", 50).putInt("time", 400).commit();
        BleSetActivity screen = Robolectric.buildActivity(BleSetActivity.class).setup().get();
        assertEquals("64", ((TextView) screen.findViewById(R.id.tv_volume)).getText().toString());
        assertEquals("400", ((EditText) screen.findViewById(R.id.et_time)).getText().toString());
        // The record count here is the baseline for checking later that the buttons sent commands.
        int before = piano.records.size();

        screen.findViewById(R.id.buttonLastKey).performClick();
        screen.findViewById(R.id.buttonNextKey).performClick();
        screen.findViewById(R.id.buttonLearnUp).performClick();
        screen.findViewById(R.id.buttonLearnDown).performClick();
        screen.findViewById(R.id.buttonLearnOK).performClick();
        // Each of the five buttons sends one F0 05 record. The test waits for at least five, since
        // the sends may not be done when the clicks return.
        assertTrue(TestApp.await(() -> piano.recordsStartingWith(0xF0, 0x05).size() >= 5));
        int[] keys = new int[5];
        for (int i = 0; i < 5; i++) keys[i] = piano.recordsStartingWith(0xF0, 0x05).get(i)[2];
        // The third byte of the first five F0 05 records, in send order, gives each button's code:
        // last key 1, next key 2, learn up 4, learn down 5, OK 3.
        assertEquals("[1, 2, 4, 5, 3]", java.util.Arrays.toString(keys));

        ((SeekBar) screen.findViewById(R.id.sb_play)).setProgress(90);
        ((SeekBar) screen.findViewById(R.id.sb_collect)).setProgress(30);
        ((EditText) screen.findViewById(R.id.et_time)).setText("1000");
        screen.findViewById(R.id.btn_settime).performClick();
        // The two seek bars' progress values reach settings 0B and 0A unchanged, while the time is
        // sent divided by five.
        assertTrue(TestApp.await(() -> Integer.valueOf(90).equals(piano.getSetting("0B"))
                && Integer.valueOf(30).equals(piano.getSetting("0A"))
                && Integer.valueOf(200).equals(piano.getSetting("06")))); // 1000 ms in 5 ms units
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The accepted time is also stored under "time", which is where the screen reads its
        // starting value during setup.
        assertEquals(1000, screen.getSharedPreferences("Volume", 0).getInt("time", 0));
        // out of range: at most 8000 ms
        ((EditText) screen.findViewById(R.id.et_time)).setText("9000");
        screen.findViewById(R.id.btn_settime).performClick();
        // 9000 is clamped: the piano gets 1600, which is 8000 ms at 5 ms per unit.
        assertTrue(TestApp.await(() -> Integer.valueOf(1600).equals(piano.getSetting("06"))));
        // an empty field sets nothing, and the screen stays
        ((EditText) screen.findViewById(R.id.et_time)).setText("");
        screen.findViewById(R.id.btn_settime).performClick();
        // The stored time is still the clamped 8000, so the click with an empty field changed
        // nothing stored.
        assertEquals(8000, screen.getSharedPreferences("Volume", 0).getInt("time", 0));
        // Records grew past the baseline, showing that the learning and setting clicks reached the
        // piano.
        assertTrue(piano.records.size() > before);
    }

    @Test
    public void sensorDiagnosticsReadAllKeysAndSetThresholds() throws Exception {
        TestApp.backend();
        PianoServer piano = TestApp.piano();
        // The four thresholds are seeded before connecting, so the screen's first query reads
        // these values.
        piano.setSetting("1301", 120);
        piano.setSetting("1302", 650);
        piano.setSetting("1401", 3200);
        piano.setSetting("1402", 60);
        TestApp.pianoConnected();
        DebugRecordActivity screen = Robolectric.buildActivity(DebugRecordActivity.class).setup().get();
        assertTrue(TestApp.await(() -> "120".equals(text(screen, R.id.tv_ksax)) && "650".equals(text(screen, R.id.tv_kstq))
                && "3200".equals(text(screen, R.id.tv_maxad)) && "60".equals(text(screen, R.id.tv_minad))));

        // every key's sensor range, one key after the other
        screen.findViewById(R.id.refresh).performClick();
        RecyclerView keys = screen.findViewById(R.id.result);
        // Both conditions must hold: at least 88 F0 0F 12 queries sent, and 88 adapter rows, one
        // per piano key.
        java.util.function.BooleanSupplier allShown = () -> piano.recordsStartingWith(0xF0, 0x0F, 0x12).size() >= 88
                && keys.getAdapter().getItemCount() == 88;
        boolean all = TestApp.await(allShown);
        // The failure message gives both counts, to tell a stalled query apart from a list that
        // was not updated.
        assertTrue(piano.recordsStartingWith(0xF0, 0x0F, 0x12).size() + " asked, " + keys.getAdapter().getItemCount()
                + " shown", all);

        SeekBar ksax = screen.findViewById(R.id.sb_ksax_yuzhi);
        // Progress 199 must arrive as 200 in setting 1301, and maxad's 1000 as 3500 in 1401:
        // offsets of 1 and 2500 over the bars' progress.
        ksax.setProgress(199);
        screen.onStopTrackingTouch(ksax);
        SeekBar maxad = screen.findViewById(R.id.maxad_yuzhi);
        maxad.setProgress(1000);
        screen.onStopTrackingTouch(maxad);
        assertTrue(TestApp.await(() -> Integer.valueOf(200).equals(piano.getSetting("1301"))
                && Integer.valueOf(3500).equals(piano.getSetting("1401"))));
        assertEquals("200", text(screen, R.id.tv_ksax));
    }

    /**
     * Reads a TextView's text as a String so it can be compared with expected values.
     */
    private static String text(DebugRecordActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
