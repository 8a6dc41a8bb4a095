package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melveren.cloudpiano.PianoPlayback;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicListTest {

    @Test
    public void playAllSendsTheFirstSongsNotesToThePianoInOrder() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.login();
        PianoPlayback.connected();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMusicListActivity.class).putExtra("id", "p1");
        PlayMusicListActivity screen = Robolectric.buildActivity(PlayMusicListActivity.class, intent).setup().get();
        TestApp.await(() -> TestApp.shows(screen).contains("梦中的婚礼"));
        System.out.println(TestApp.shows(screen));

        screen.findViewById(R.id.ll_play_all).performClick();
        TestApp.await(() -> { try { return PianoPlayback.notesPlayed().size() >= 4; } catch (Exception e) { throw new RuntimeException(e); } });
        assertEquals(Arrays.asList(60, 62, 64, 65), PianoPlayback.notesPlayed().subList(0, 4));
    }
}
