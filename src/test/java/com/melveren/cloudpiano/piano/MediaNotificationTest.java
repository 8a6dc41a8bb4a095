/*
 * Plays a list from ClassicMusicActivity through the connected MyPianoService and drives its
 * foreground media notification. Each press reads the pending intent behind a notification action,
 * checks its action and that it targets MyPianoService, then passes it to onStartCommand as the
 * system would. Next moves from the first piece to the second, previous returns to the first, and
 * two toggles pause and then resume the sequencer. Progress is judged by the note numbers MusicApp
 * records and by the notification title, which is rebuilt on each change, so every helper reads
 * the latest foreground notification again.
 */
package com.melveren.cloudpiano.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.ClassicMusicActivity;
import com.melveren.cloudpiano.utils.ActionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The media notification while a list plays: its previous / play-pause / next buttons come back to the service
 * through onStartCommand, as Android delivers a notification action's service intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaNotificationTest {

    private static Notification notification(MyPianoService service) {
        // The last notification passed to startForeground; null until the service has gone
        // foreground.
        return shadowOf(service).getLastForegroundNotification();
    }

    // presses a button: its pending intent's service intent, handed to the service as Android would
    private static void press(MyPianoService service, int button, String expectedAction) {
        // getSavedIntent recovers the Intent the PendingIntent was made from, so the button is
        // tested through the intent Android would send.
        Intent intent = shadowOf(notification(service).actions[button].actionIntent).getSavedIntent();
        assertEquals(expectedAction, intent.getAction());
        assertEquals(MyPianoService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1, as for a plain first start.
        service.onStartCommand(intent, 0, 1);
    }

    private static String title(MyPianoService service) {
        return String.valueOf(notification(service).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void theNotificationsButtonsActOnThePlayingList() throws Exception {
        MusicApp.backend();
        TestApp.login();
        MyPianoService service = MusicApp.connected();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassicMusicActivity.class).putExtra("type", 1);
        ClassicMusicActivity library = Robolectric.buildActivity(ClassicMusicActivity.class, intent).setup().get();
        TestApp.await(() -> TestApp.shows(library).contains("月光奏鸣曲"));
        // Clicking row 0 starts that list, whose first piece becomes the title checked below,
        // while the library also shows the second piece.
        MusicApp.row(library.findViewById(com.melveren.cloudpiano.R.id.recycler_organization_learning), 0).performClick();
        MusicApp.awaitNotes(1);
        TestApp.await(() -> notification(service) != null);
        assertEquals("土耳其进行曲", title(service));
        // Three buttons in this order: 0 previous, 1 play/pause, 2 next, the indexes the presses
        // below use.
        assertEquals(3, notification(service).actions.length);

        press(service, 2, ActionUtils.ACTION_PLAY_NEXT);
        // Note 67 is heard only once the second piece plays, so the wait needs both it and the new
        // title.
        TestApp.await(() -> MusicApp.notesPlayed().contains(67) && title(service).equals("月光奏鸣曲"));
        assertEquals(1, service.getCurrent());
        assertEquals("月光奏鸣曲", title(service));

        press(service, 0, ActionUtils.ACTION_PLAY_PREVIOUS);
        // True once a 60 is recorded after the first 67, e.g. notes 60, 64, 67, 60 give 3 > 2: the
        // first piece is playing again.
        TestApp.await(() -> MusicApp.notesPlayed().lastIndexOf(60) > MusicApp.notesPlayed().indexOf(67));
        assertEquals(0, service.getCurrent());
        // isPlaying is read by reflection and may lag the switch, so it is polled.
        assertTrue(TestApp.await(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(service, "isPlaying"))));
        assertTrue(service.playSequencer.isRunning);

        press(service, 1, ActionUtils.ACTION_PLAY_TOGGLE);
        // The pause is checked without waiting, so it must take effect inside onStartCommand; the
        // resume below is waited for.
        assertTrue(service.playSequencer.isPause);
        press(service, 1, ActionUtils.ACTION_PLAY_TOGGLE);
        TestApp.await(() -> !service.playSequencer.isPause);
        assertFalse(service.playSequencer.isPause);
        assertTrue(service.playSequencer.isRunning);
    }
}
