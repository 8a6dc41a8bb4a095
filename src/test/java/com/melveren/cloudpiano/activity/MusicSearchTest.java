/*
 * Tests two song search screens against the backend: the home search reached from the recommended
 * screen, and the picker that returns a chosen song to its caller. Each test types a keyword,
 * waits for the results to be fetched again, then acts on the first row. The home search plays the
 * song's notes and opens the MIDI player, while the picker finishes with the song as its result.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.entity.SelectionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.BackendServer;

/** Song search from the recommended-music title bar (MusicHomeSearch) and the song picker (MusicSearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchTest {

    @Test
    public void aTypedKeywordFindsTheSongAndATapPlaysItOnThePiano() throws Exception {
        BackendServer backend = MusicApp.backend();
        MusicApp.connected();
        RecommendMusicActivity recommended = Robolectric.buildActivity(RecommendMusicActivity.class).setup().get();
        recommended.findViewById(R.id.linearLayout).performClick();
        // The search screen is built from the exact intent the title bar started, so any extras it
        // carries reach it.
        Intent intent = shadowOf(recommended).getNextStartedActivity();
        MusicHomeSearch search = Robolectric.buildActivity(MusicHomeSearch.class, intent).setup().get();
        TestApp.await(() -> TestApp.shows(search).contains("小幸运"));

        ((EditText) search.findViewById(R.id.search_et_input)).setText("晴");
        // The list first loads unfiltered, so the old song disappearing shows that the keyword
        // query's answer has replaced it.
        TestApp.await(() -> !TestApp.shows(search).contains("小幸运"));
        String shown = TestApp.shows(search);
        assertTrue(shown, shown.contains("晴天") && !shown.contains("土耳其进行曲"));
        // The keyword is read off the last request the backend saw on this path, which shows the
        // typed text reached the query unchanged.
        assertEquals("晴", backend.last("works-api/works/getMusicLibraryList").param("keyword"));

        MusicApp.row(search.findViewById(R.id.recyclelist), 0).performClick();
        // Tapping a result must play MIDI notes 72, 74, 76 and 77. The full list of played notes
        // becomes the failure message.
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(72, 74, 76, 77));
        Intent playing = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayMusicMidiActicity.class.getName(), playing.getComponent().getClassName());
        assertEquals("网络", playing.getStringExtra("type"));
    }

    @Test
    public void thePickerReturnsThePickedSongAndRefusesNone() throws Exception {
        MusicApp.backend();
        MusicApp.started();
        MusicSearchActivity picker = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.search_et_input)).setText("月光");
        TestApp.await(() -> TestApp.shows(picker).contains("月光奏鸣曲") && !TestApp.shows(picker).contains("晴天"));

        // With no row picked, the confirm button only shows a toast and leaves the picker open.
        picker.findViewById(R.id.tv_up).performClick();
        assertEquals("未选择曲目", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        RecyclerView results = picker.findViewById(R.id.recyclelist);
        MusicApp.row(results, 0).performClick();
        // Idling the main looper lets the confirm click through; otherwise the row click and the
        // confirm click would fall in one frame.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        picker.findViewById(R.id.tv_up).performClick();
        assertTrue(picker.isFinishing());
        // The caller reads result code 1 and a serializable SelectionData under "data". Its MIDI
        // path must point at the file of the picked song, m2.
        assertEquals(1, shadowOf(picker).getResultCode());
        SelectionData picked = (SelectionData) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals("m2", picked.getId());
        assertTrue(picked.getMidiPath(), picked.getMidiPath().endsWith("music/midi/m2.mid"));
    }
}
