package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collection;
import java.util.List;

import de.greenrobot.event.EventBus;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import standin.PianoServer;

/** Recording a performance (ShowActivity): the piano's played notes become a work draft and the event its caller waits for. */
@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
    private PianoServer piano;
    private BusEvent posted;

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        piano = TestApp.piano();
        TestApp.login();
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
        // Register after backend(): it may drop the default EventBus for a new application, and a
        // subscriber registered earlier would sit on the discarded bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so that this test object hears nothing posted by a later test on the same
        // bus.
        EventBus.getDefault().unregister(this);
    }

    /** What a caller of ShowActivity receives (HomeWorkActivity and TeachingActivity subscribe the same way). */
    public void onEvent(BusEvent event) {
        // Only the two messages a caller waits for are kept. Any other event leaves posted as it
        // was, which the music hub test relies on.
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE.equals(event.getMsg()) || EventConstat.UPDATE_VEDIO_DONE.equals(event.getMsg())) {
            posted = event;
        }
    }

    /** The piano stand-in connected over Wi-Fi, as the Wi-Fi list connects a piano the search found. */
    static void connectPiano() throws Exception {
        MyPianoService service = TestApp.pianoService();
        // the service bound, as MainActivity leaves it for the screens after it
        MyApplication.newInstance().setBinder((MyPianoService.MyBinder) service.onBind(new Intent()));
        // The device is as the search would report it, with its reply pointing at 127.0.0.1.
        service.connectDevice(new MyDevice(PianoServer.SEARCH_REPLY));
        // The connection completes on the service's threads. await runs the main looper until the
        // flag turns true, or 60 s pass.
        assertTrue(TestApp.await(() -> MyApplication.newInstance().isConnectWifi()));
    }

    /** C, E, G played on the piano and released, then the recording stopped. */
    private void playAndStop(ShowActivity show) throws Exception {
        // Each row is status, key and velocity, then the fourth value sendPlayed takes. 0x90 is
        // note-on and 0x80 note-off; keys 60, 64 and 67 are C, E and G; releases carry velocity 0.
        int[][] notes = {{0x90, 60, 80, 0}, {0x90, 64, 80, 100}, {0x90, 67, 80, 200},
                {0x80, 60, 0, 300}, {0x80, 64, 0, 300}, {0x80, 67, 0, 300}};
        for (int[] note : notes) piano.sendPlayed(note[0], note[1], note[2], note[3]);
        // the notes travel over TCP to the service, which counts the played-note frames it receives and queues them for
        // its resolver; stopped once the resolver has taken them up, as a player stops a moment after the last note
        MyPianoService service = MyApplication.newInstance().getBinder().getMyPianoService();
        // Reads MyPianoService's private fields "receive" and "bytes" by name. Renaming either
        // breaks this wait, and the count must equal the six frames sent.
        assertTrue(TestApp.await(() -> ((Number) ReflectionHelpers.getField(service, "receive")).intValue() == notes.length
                && ReflectionHelpers.<Collection<?>>getField(service, "bytes").isEmpty()));
        // Stopping before the queue drains would leave the last notes out of the recording.
        show.findViewById(R.id.btn_record).performClick();
    }

    @Test
    public void playedNotesBecomeADraftAndTheHomeworkEvent() throws Exception {
        connectPiano();
        Intent intent = new Intent() // as HomeWorkActivity opens it
                .putExtra("type", "作业").putExtra("whereFrom", "StartClassDetailActivity").putExtra("classname", "音阶练习");
        // setup() runs the activity through resume, which shows the recording tip dialog.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.startrecord).performClick();
        // The state text appears only once the tip's start button is pressed.
        assertEquals("正在录制，请在钢琴上弹奏", ((TextView) show.findViewById(R.id.tv_record_state)).getText().toString());

        playAndStop(show);

        // The event arrives after the save, and the screen finishes with it.
        assertTrue(TestApp.await(() -> posted != null));
        assertTrue(show.isFinishing());
        VedioURL work = (VedioURL) posted.getData();
        assertEquals(EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE, posted.getMsg());
        assertEquals("音阶练习", work.title);
        assertTrue(work.videoCover.length() > 0 && work.video.length() > 0);

        // the recording is a MIDI file holding the notes played, in order
        Sequence sequence = MidiSystem.getSequence(new File(work.midiUrl));
        // All notes are expected on the first track.
        Track track = sequence.getTracks()[0];
        StringBuilder played = new StringBuilder();
        for (int i = 0; i < track.size(); i++) {
            MidiEvent event = track.get(i);
            if (event.getMessage() instanceof ShortMessage) {
                ShortMessage message = (ShortMessage) event.getMessage();
                // getCommand drops the channel bits, so notes on any channel match. Only note-on
                // and note-off order is compared, not timing.
                if (message.getCommand() == 0x90 || message.getCommand() == 0x80) {
                    played.append(Integer.toHexString(message.getCommand())).append(':').append(message.getData1()).append(' ');
                }
            }
        }
        // The trailing space comes from the append after each note.
        assertEquals("90:60 90:64 90:67 80:60 80:64 80:67 ", played.toString());

        // and a local draft of my works
        DBManager db = new DBManager(show);
        List<WorkDB> drafts = db.queryUserWork("1");
        // Closed before asserting, so a failed assertion leaves no open database behind.
        db.closeDB();
        assertEquals(1, drafts.size());
        assertEquals("音阶练习", drafts.get(0).getWorkName());
        assertEquals(work.midiUrl, drafts.get(0).getUrlMid());
    }

    @Test
    public void aCoursesVideoPlaysItsMidiOnThePianoWhileRecording() throws Exception {
        String server = TestApp.backend().baseUrl();
        MyPianoService service = MusicApp.connected();
        Intent intent = new Intent().putExtra("type", "课程").putExtra("workid", "cr2") // as PractiseActivity opens a course
                .putExtra("work", server + "media/琶音练习.mp4").putExtra("mid", server + "media/cr2.mid").putExtra("clientid", "c2");
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.startrecord).performClick();
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(60, 64, 67, 72)); // the course's MIDI

        playAndStop(show); // recorded as before; the course stops with the recording
        assertTrue(TestApp.await(show::isFinishing));
        // The course's playback sequencer stops once the recording stops.
        assertFalse(service.playSequencer.isRunning);
    }

    @Test
    public void aRecordingFromTheMusicHubIsNoHomework() throws Exception {
        connectPiano();
        // No extras, so there is no type and no caller waiting for an event.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get(); // as the music hub opens it
        ShadowDialog.getLatestDialog().findViewById(R.id.startrecord).performClick();
        playAndStop(show);
        assertTrue(TestApp.await(show::isFinishing)); // saved as a draft
        // Nothing was posted: only a caller's type makes the screen post an event.
        assertNull(posted);
    }

    @Test
    public void withoutAPianoTheTipOffersToConnectAndNothingIsRecorded() throws Exception {
        // The service exists but never connects, so isConnectWifi stays false.
        TestApp.pianoService();
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get(); // as the music circle opens it
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, tip.findViewById(R.id.connect).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R.id.startrecord).getVisibility());

        show.findViewById(R.id.btn_record).performClick();
        // A new tip dialog instance shows when record is pressed without a piano.
        assertTrue(ShadowDialog.getLatestDialog() != tip); // the tip again, not a recording
        // The state text stays empty because recording never started.
        assertEquals("", ((TextView) show.findViewById(R.id.tv_record_state)).getText().toString());
    }
}
