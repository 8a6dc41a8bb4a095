package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PianoServer;

/** The six ensemble channels' tones, from a class's timbre list, the tone picker, and kept for next time. */
@RunWith(RobolectricTestRunner.class)
public class PianoTuttiTest {

    @Test
    public void setsTheChannelTonesAndPicksAnother() throws Exception {
        TestApp.backend();
        PianoServer piano = TestApp.piano();
        TestApp.pianoConnected();
        // as the class screen opens it: the timbres of channels 1..6
        Intent intent = new Intent().putExtra("timbreId", "0,1,2,3,4,5");
        ActivityController<PianoTuttimanagerActivity> controller =
                Robolectric.buildActivity(PianoTuttimanagerActivity.class, intent).setup();
        PianoTuttimanagerActivity screen = controller.get();
        // tone6 is awaited before the loop because it is the last channel to be set; "0,1,2,3,4,5"
        // gives channel n the value n - 1, so channel 6 gets 5.
        assertTrue(TestApp.await(() -> Integer.valueOf(5).equals(piano.getSetting("tone6"))));
        for (int channel = 1; channel <= 6; channel++) {
            assertEquals(Integer.valueOf(channel - 1), piano.getSetting("tone" + channel));
        }
        String shown = TestApp.shows(screen);
        assertTrue(shown, shown.contains("大钢琴") && shown.contains("亮音钢琴") && shown.contains("电钢琴"));

        // channel 2: the picker (its first group, 钢琴), the fourth tone
        RecyclerView channels = screen.findViewById(R.id.pianoControll);
        // Row children are counted from zero, so child 1 is channel 2; the picker gets the channel
        // number counted from one, hence the 2 asserted below.
        channels.getChildAt(1).findViewById(R.id.rl_1).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChoseYinseTuttimanagerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("positon", 0));
        ChoseYinseTuttimanagerActivity chose = Robolectric.buildActivity(ChoseYinseTuttimanagerActivity.class, picker)
                .setup().get();
        RecyclerView tones = chose.findViewById(R.id.rv_yinse);
        TestApp.await(() -> tones.getChildCount() > 3);
        // The tapped row's zero-based index is the tone value the piano receives, so the fourth
        // row sets tone2 to 3.
        tones.getChildAt(3).performClick();
        assertTrue(chose.isFinishing());
        assertTrue(TestApp.await(() -> Integer.valueOf(3).equals(piano.getSetting("tone2"))));
        // Pausing and resuming makes the screen redraw channel 2 with the name of the picked tone.
        controller.pause().resume();
        TestApp.await(() -> TestApp.shows(screen).contains("酒吧钢琴"));
        assertTrue(TestApp.shows(screen), TestApp.shows(screen).contains("酒吧钢琴"));
        controller.pause().stop(); // keeps the channels

        // opened again without a class: the kept tones go to the piano again
        piano.setSetting("tone2", 0);
        PianoTuttimanagerActivity again = Robolectric.buildActivity(PianoTuttimanagerActivity.class).setup().get();
        assertTrue(TestApp.await(() -> Integer.valueOf(3).equals(piano.getSetting("tone2"))));
        assertTrue(TestApp.shows(again).contains("酒吧钢琴"));
    }
}
