/*
 * Drives the group-class library screen and a lesson's file screen through Robolectric, with the
 * backend and the piano state set up by MusicApp and TestApp. The first test waits for the
 * library's intro, switches to the catalog tab and checks that only lesson rows, not unit rows,
 * start JitiDetailActivity, carrying the lesson's id, name and tone ids. The other two tests build
 * the lesson screen directly with the lesson helper. With a connected piano, a file row plays
 * notes and opens the MIDI player, whose like and score buttons only toast and send no like
 * request. Without a piano, a row shows a dialog that leads to BleConnectActivity, and nothing is
 * played.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import standin.BackendServer;

/** The group-class library (JitiClassActivity, from the music room) and a lesson's files (JitiDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class GroupClassTest {

    /**
     * Puts the same three extras on the intent that a catalog click does, so a test can start on a
     * lesson without going through the library; setup() runs create through resume before the
     * screen is returned.
     */
    private static JitiDetailActivity lesson(String id, String name, String timbreId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JitiDetailActivity.class)
                .putExtra("timbreId", timbreId).putExtra("name", name).putExtra("id", id);
        return Robolectric.buildActivity(JitiDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theLibraryShowsItsIntroAndCatalogAndALessonOpensItsFiles() throws Exception {
        // The backend and the app state are prepared before buildActivity, because the screen asks
        // for its intro as soon as it is created.
        MusicApp.backend();
        MusicApp.started();
        JitiClassActivity screen = Robolectric.buildActivity(JitiClassActivity.class).setup().get();
        // The result of this wait is not asserted: the catalog tab is clicked once the lesson
        // count shows or the wait runs out.
        TestApp.await(() -> TestApp.shows(screen).contains("共计3课时"));
        screen.findViewById(R.id.rb_mulv).performClick();
        String shown = TestApp.shows(screen);
        assertTrue(shown, shown.contains("钢琴智慧素养集体课") && shown.contains("刘老师") && shown.contains("集体课的教材与示范曲"));
        // The catalog fills from a reply separate from the intro's, so the adapter count of five
        // (units and lessons together) is awaited rather than read right after the tab click.
        ListView catalog = screen.findViewById(R.id.list_class);
        // the catalog comes with its own reply, beside the intro's
        assertTrue(TestApp.await(() -> catalog.getAdapter() != null && catalog.getAdapter().getCount() == 5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_list).getVisibility());

        // a unit opens nothing, a lesson opens its files
        catalog.getAdapter().getView(0, null, catalog).performClick();
        // Row 0 is a unit heading, and clicking it starts nothing, so getNextStartedActivity
        // returns null; row 1 is the first lesson.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        catalog.getAdapter().getView(1, null, catalog).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(JitiDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("l1", intent.getStringExtra("id"));
        assertEquals("第1课 中央C", intent.getStringExtra("name"));
        // The tone ids stay one comma-separated string, the form the lesson screen later hands on
        // to the ensemble screen unchanged.
        assertEquals("1,2,3,4,5,6", intent.getStringExtra("timbreId"));
    }

    @Test
    public void aLessonFilePlaysOnThePianoAndTheToneButtonOpensTheEnsemble() throws Exception {
        BackendServer backend = MusicApp.backend();
        TestApp.login();
        // Login and a connected piano come before the screen is built, so tapping a file plays it
        // at once instead of asking for a piano.
        MusicApp.connected();
        JitiDetailActivity screen = lesson("l1", "第1课 中央C", "1,2,3,4,5,6");
        TestApp.await(() -> TestApp.shows(screen).contains("中央C 伴奏"));
        assertTrue(TestApp.shows(screen).startsWith("第1课 中央C"));

        // Row 1 is the accompaniment file awaited above; the failure message prints every note the
        // piano received.
        MusicApp.row((RecyclerView) screen.findViewById(R.id.list), 1).performClick();
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(48, 52, 55, 48));
        Intent playing = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayMusicMidiActicity.class.getName(), playing.getComponent().getClassName());
        // The position extra is the index of the tapped row, 1 here.
        assertEquals(1, playing.getIntExtra("position", -1));

        // a lesson file is no library song: it has no score and can't be collected
        PlayMusicMidiActicity nowPlaying = Robolectric.buildActivity(PlayMusicMidiActicity.class, playing).setup().get();
        // Like requests are counted before the taps, so the equality below shows that neither
        // button reached the backend.
        long likes = likes(backend);
        nowPlaying.findViewById(R.id.iv_play_like).performClick();
        assertEquals("该曲目不能收藏", ShadowToast.getTextOfLatestToast());
        nowPlaying.findViewById(R.id.iv_show).performClick();
        assertEquals("该曲目暂无曲谱", ShadowToast.getTextOfLatestToast());
        assertEquals(likes, likes(backend));

        screen.findViewById(R.id.btn_yinse).performClick();
        Intent tones = shadowOf(screen).getNextStartedActivity();
        assertEquals(PianoTuttimanagerActivity.class.getName(), tones.getComponent().getClassName());
        // The tone button passes the lesson's timbreId along as it came in.
        assertEquals("1,2,3,4,5,6", tones.getExtras().getString("timbreId"));
    }

    @Test
    public void withoutAPianoALessonOffersToConnectOne() throws Exception {
        MusicApp.backend();
        MusicApp.bound();
        // The piano is bound but its records are cleared, so tapping a file leads to the connect
        // dialog instead of playing.
        TestApp.piano().records.clear();
        // Lesson l2 has an empty timbreId.
        JitiDetailActivity screen = lesson("l2", "第2课 五指位置", "");
        // a lesson without ensemble tones has no tone button
        assertEquals(View.GONE, screen.findViewById(R.id.rl_1).getVisibility());
        // A second lesson, with files, is built because l2 offers no file row to tap.
        JitiDetailActivity withFiles = lesson("l1", "第1课 中央C", "1,2,3,4,5,6");
        TestApp.await(() -> TestApp.shows(withFiles).contains("中央C 示范"));

        MusicApp.row((RecyclerView) withFiles.findViewById(R.id.list), 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        // The dialog's confirm button starts BleConnectActivity for a result, so it is read
        // through getNextStartedActivityForResult.
        assertEquals(BleConnectActivity.class.getName(),
                shadowOf(withFiles).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(MusicApp.notesPlayed().iterator().hasNext());
    }

    /**
     * Counts every request to the like path that the backend has received, whatever its
     * parameters, so only the difference between two counts means anything.
     */
    private static long likes(BackendServer backend) {
        return backend.received().stream().filter(r -> r.path.equals("works-api/works/addSongLike")).count();
    }
}
