/*
 * Drives NoVoiceSettingsActivity and the screens it opens against a PianoServer whose settings are
 * seeded before the piano connects. The first test reads the sound values into the effect tab,
 * changes volume, reverb and tone, and checks that each change reaches the piano. It then opens
 * the EQ screen from the effect tab, moves one band and restores the defaults, which also resets
 * reverb power and chorus on the sound page. The second test reads the mute and unmute angles and
 * the silence switch, changes them under the rule that only one angle is editable for each switch
 * state, and restores the default angles.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.view.ArcProgressBar2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.PianoServer;

/** Jobs 7 and 8: the piano's sound settings and EQ (read, changed, restored) and its silence angles. */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingsTest {

    @Test
    public void soundSettingsAndEqAreReadChangedAndRestored() throws Exception {
        TestApp.backend();
        PianoServer piano = TestApp.piano();
        piano.setSetting("0C20", 90);   // volume
        piano.setSetting("0C25", 2);    // tone 电钢琴
        piano.setSetting("0C22", 3);    // reverb: hall 2
        piano.setSetting("0C23", 40);   // reverb power
        piano.setSetting("0C24", 30);   // chorus
        piano.setSetting("0C21", 70);   // brightness
        // 0C26 to 0C29 are read back by the EQ screen, 0C26 in teqdy and 0C27 in teqzdy, and the
        // restore step later expects all four at these same values.
        piano.setSetting("0C26", 106);
        piano.setSetting("0C27", 127);
        piano.setSetting("0C28", 102);
        piano.setSetting("0C29", 100);
        // Connects only after seeding, so the screen's first read returns the values above.
        TestApp.pianoConnected();
        NoVoiceSettingsActivity screen = Robolectric.buildActivity(NoVoiceSettingsActivity.class).setup().get();
        // The sound values sit on the effect tab, which must be selected first.
        MyPianoTest.click(screen.findViewById(R.id.tv_tab_effect));

        TextView volume = screen.findViewById(R.id.tv_num_volume);
        TextView tone = screen.findViewById(R.id.tv_timbre_chose);
        // All three are awaited together because the values arrive asynchronously from the piano.
        assertTrue(TestApp.await(() -> "90".equals(volume.getText().toString()) && "电钢琴".equals(tone.getText().toString())
                && "30".equals(((TextView) screen.findViewById(R.id.tv_num_hechang_power)).getText().toString())));
        // Reverb setting 3 checks the dating2 radio button.
        assertTrue(((RadioButton) screen.findViewById(R.id.dating2)).isChecked());
        assertEquals("40", ((TextView) screen.findViewById(R.id.tv_num_hunxiang_power)).getText().toString());
        assertEquals("70", ((TextView) screen.findViewById(R.id.tv_num_bright)).getText().toString());

        // the user changes the volume and the reverb, and picks another tone
        SeekBar sbVolume = screen.findViewById(R.id.sb_volume);
        sbVolume.setProgress(64);
        // setProgress alone does not call onStopTrackingTouch, and the volume is sent only when
        // tracking stops, so the callback is invoked by hand.
        shadowOf(sbVolume).getOnSeekBarChangeListener().onStopTrackingTouch(sbVolume);
        // Choosing wutai sends reverb setting 4, as the await below checks.
        MyPianoTest.click(screen.findViewById(R.id.wutai));
        MyPianoTest.click(screen.findViewById(R.id.rl_timbre_chose));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChoseYinseNomalActivity.class.getName(), picker.getComponent().getClassName());
        ChoseYinseNomalActivity chose = Robolectric.buildActivity(ChoseYinseNomalActivity.class, picker).setup().get();
        RecyclerView tones = chose.findViewById(R.id.rv_yinse);
        TestApp.await(() -> tones.getChildCount() > 3);
        // The fourth row of the tone list sends tone 3 to the piano and returns its name to the
        // sound page.
        tones.getChildAt(3).performClick(); // 酒吧钢琴, id 3
        assertTrue(TestApp.await(() -> Integer.valueOf(64).equals(piano.getSetting("0C20"))
                && Integer.valueOf(4).equals(piano.getSetting("0C22"))
                && Integer.valueOf(3).equals(piano.getSetting("0C25"))));
        assertEquals("酒吧钢琴", tone.getText().toString());

        // the EQ: read from the piano, a band changed, then the defaults restored
        MyPianoTest.click(screen.findViewById(R.id.rl_junheng));
        Intent eq = shadowOf(screen).getNextStartedActivity();
        JunHengActivity junHeng = Robolectric.buildActivity(JunHengActivity.class, eq).setup().get();
        TextView low = junHeng.findViewById(R.id.teqdy);
        assertTrue(TestApp.await(() -> "106".equals(low.getText().toString())
                && "127".equals(((TextView) junHeng.findViewById(R.id.teqzdy)).getText().toString())));
        ((SeekBar) junHeng.findViewById(R.id.eqdy)).setProgress(80);
        assertTrue(TestApp.await(() -> Integer.valueOf(80).equals(piano.getSetting("0C26"))));
        // The right toolbar action restores the EQ defaults, putting 0C26 back from 80 to 106, and
        // also resets reverb power to 8 and chorus to 0x17.
        MyPianoTest.click(junHeng.findViewById(R.id.tv_right));
        assertTrue(TestApp.await(() -> Integer.valueOf(106).equals(piano.getSetting("0C26"))
                && Integer.valueOf(127).equals(piano.getSetting("0C27"))
                && Integer.valueOf(102).equals(piano.getSetting("0C28"))
                && Integer.valueOf(100).equals(piano.getSetting("0C29"))
                && Integer.valueOf(8).equals(piano.getSetting("0C23"))
                && Integer.valueOf(0x17).equals(piano.getSetting("0C24"))));
        // The EQ screen's own label follows the restored value.
        assertEquals("106", low.getText().toString());
        // the sound page shows the restored reverb and chorus (it reloads them when told "huifu")
        assertTrue(TestApp.await(() -> "8".equals(((TextView) screen.findViewById(R.id.tv_num_hunxiang_power)).getText().toString())
                && "23".equals(((TextView) screen.findViewById(R.id.tv_num_hechang_power)).getText().toString())));
    }

    // the angle the arc shows
    private static int angle(ArcProgressBar2 arc) {
        // Reads the arc's mProgress field by reflection; that field holds the angle it displays.
        return ReflectionHelpers.getField(arc, "mProgress");
    }

    @Test
    public void silenceAnglesAreReadAndChanged() throws Exception {
        TestApp.backend();
        PianoServer piano = TestApp.piano();
        // Silence is seeded on, which makes the mute angle the editable one.
        piano.setSetting("muteAngle", 30);
        piano.setSetting("unmuteAngle", 50);
        piano.setSetting("silence", 1);
        TestApp.pianoConnected();
        NoVoiceSettingsActivity screen = Robolectric.buildActivity(NoVoiceSettingsActivity.class).setup().get();
        ArcProgressBar2 mute = screen.findViewById(R.id.arc_silence);
        ArcProgressBar2 unmute = screen.findViewById(R.id.arc_no_silence);
        CheckBox silence = screen.findViewById(R.id.cb_switch);
        assertTrue(TestApp.await(() -> angle(mute) == 30 && angle(unmute) == 50 && silence.isChecked()));
        // Reading the switch also sets the static MyPianoActivity.isNoVoice flag that other
        // screens consult.
        assertTrue(MyPianoActivity.isNoVoice);

        // silence on: the mute angle can be changed, the unmute angle not
        MyPianoTest.click(screen.findViewById(R.id.btn_add));
        // Two increments move the mute angle from 30 to 32, one step per click.
        MyPianoTest.click(screen.findViewById(R.id.btn_add));
        // While silence is on, the unmute angle's buttons are disabled.
        assertFalse(screen.findViewById(R.id.btn_add_2).isEnabled());
        assertTrue(TestApp.await(() -> Integer.valueOf(32).equals(piano.getSetting("muteAngle"))));
        assertEquals(32, angle(mute));
        // silence off, then the unmute angle
        MyPianoTest.click(screen.findViewById(R.id.rl_quiet_switch));
        assertTrue(TestApp.await(() -> Integer.valueOf(0).equals(piano.getSetting("silence"))));
        assertFalse(MyPianoActivity.isNoVoice);
        // With silence off the unmute angle becomes editable; one decrement takes 50 to 49.
        MyPianoTest.click(screen.findViewById(R.id.btn_delete_2));
        assertTrue(TestApp.await(() -> Integer.valueOf(49).equals(piano.getSetting("unmuteAngle"))));
        // the sound page's switch follows
        assertFalse(((CheckBox) screen.getSupportFragmentManager().findFragmentByTag("sound_effect").getView()
                .findViewById(R.id.cb_switch)).isChecked());
        // restore the default angles
        MyPianoTest.click(screen.findViewById(R.id.tv_right));
        assertTrue(TestApp.await(() -> Integer.valueOf(20).equals(piano.getSetting("muteAngle"))
                && Integer.valueOf(40).equals(piano.getSetting("unmuteAngle"))));
    }
}
