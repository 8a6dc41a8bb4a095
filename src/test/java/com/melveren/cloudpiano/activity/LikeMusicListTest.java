/*
 * Likes playlist p2 from its own screen, then checks that the liked-playlists screen lists it and
 * reopens it. The backend, the signed-in user and the bound service are set up before either
 * activity is built. The like count must reach 1 before the list screen opens, so that screen
 * reads a backend that already holds the like.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Liked playlists (LikeMusicListActivity): the playlists liked on their page, each opening its list. */
@RunWith(RobolectricTestRunner.class)
public class LikeMusicListTest {

    @Test
    public void aLikedPlaylistIsListedAndOpensItsList() throws Exception {
        MusicApp.backend();
        TestApp.login();
        MusicApp.bound();
        PlayMusicListActivity playlist = Robolectric.buildActivity(PlayMusicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayMusicListActivity.class).putExtra("id", "p2")).setup().get();
        TestApp.await(() -> TestApp.shows(playlist).contains("小幸运"));
        playlist.findViewById(R.id.tv_like_num).performClick();
        // Waiting for the count to read 1 makes sure the like request has finished before the
        // liked list is fetched.
        TestApp.await(() -> "1".contentEquals(((android.widget.TextView) playlist.findViewById(R.id.tv_like_num)).getText()));

        LikeMusicListActivity screen = Robolectric.buildActivity(LikeMusicListActivity.class).setup().get();
        TestApp.await(() -> TestApp.shows(screen).contains("流行金曲"));
        String shown = TestApp.shows(screen);
        // The header text must open the shown text and the recommended section must be absent, so
        // only the liked list is on screen.
        assertTrue(shown, shown.startsWith("我收藏的歌单") && !shown.contains("今日推荐"));

        // Row 0 should be p2, the playlist liked above. Its tap must start PlayMusicListActivity
        // carrying that same id.
        MusicApp.row((RecyclerView) screen.findViewById(R.id.recyclelist), 0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayMusicListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p2", opened.getStringExtra("id"));
    }
}
