/*
 * Exercises the score screens against the MusicApp backend. scoreOf starts the song score screen
 * for a music id. The screen loads the page list, shows a page counter and puts each page image in
 * a ViewPager; a song with no pages hides the counter and shows an empty view instead. A single
 * score page screen is opened with a MusicListBean, as QupuAdapter opens it, and its delete
 * action, after confirmation, posts the page on the default EventBus and finishes. The test
 * catches that event with its own Deleted subscriber.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.melveren.cloudpiano.MusicApp;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.shizhefei.view.largeimage.LargeImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import standin.BackendServer;

/** Score pages: a song's score (QupuMusicHomeActivity, extra "musicId") and one score page (ClassQuPuActivity). */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    /**
     * The music id travels only in the intent extra, and setup() runs the activity through create,
     * start and resume.
     */
    private static QupuMusicHomeActivity scoreOf(String musicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QupuMusicHomeActivity.class).putExtra("musicId", musicId);
        return Robolectric.buildActivity(QupuMusicHomeActivity.class, intent).setup().get();
    }

    @Test
    public void aSongsScoreShowsItsPagesOneByOne() throws Exception {
        BackendServer backend = MusicApp.backend();
        MusicApp.started();
        QupuMusicHomeActivity screen = scoreOf("m1");
        TextView pages = screen.findViewById(R.id.tv_pages);
        // The await result is ignored here; the assertion below reports the counter's real text if
        // loading timed out.
        TestApp.await(() -> "1/2".contentEquals(pages.getText()));
        assertEquals("1/2", pages.getText().toString());
        assertEquals("曲谱", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());

        ViewPager pager = screen.findViewById(R.id.viewPage);
        // The pager's first child is the first page's image view; its drawable appears only after
        // the image download.
        LargeImageView first = (LargeImageView) pager.getChildAt(0);
        TestApp.await(() -> first.getDrawable() != null);
        assertNotNull(first.getDrawable());
        // The first page's image must have been requested from the backend under the m1-1 path.
        assertTrue(backend.last("music/img/m1-1.png") != null);
        pager.setCurrentItem(1);
        // Paging updates the counter at once, so no wait is needed here.
        assertEquals("2/2", pages.getText().toString());
    }

    @Test
    public void aSongWithoutAScoreSaysSo() throws Exception {
        MusicApp.backend();
        MusicApp.started();
        QupuMusicHomeActivity screen = scoreOf("m2");
        TestApp.await(() -> TestApp.shows(screen).contains("暂无曲谱"));
        // With no pages the counter is hidden entirely, not just left empty.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_pages).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_nomsg).getVisibility());
    }

    @Test
    public void aScorePageShowsItsImageAndItsDeleteIsHandedOn() throws Exception {
        BackendServer backend = MusicApp.backend();
        MusicApp.started();
        TestApp.login();
        // as QupuAdapter opens it
        MusicListBean page = new Gson().fromJson("{\"cover\":\"" + backend.baseUrl() + "music/img/m3-1.png\"}", MusicListBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassQuPuActivity.class).putExtra("data", page);
        ClassQuPuActivity screen = Robolectric.buildActivity(ClassQuPuActivity.class, intent).setup().get();
        LargeImageView image = screen.findViewById(R.id.iv_qupu);
        TestApp.await(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        TextView delete = screen.findViewById(R.id.tv_right);
        // With the user logged in, the toolbar's right text serves as the delete action and is
        // shown.
        assertEquals(View.VISIBLE, delete.getVisibility());

        Deleted listener = new Deleted();
        // The default EventBus is process-wide, so the listener is unregistered in finally to keep
        // it from receiving events in later tests.
        EventBus.getDefault().register(listener);
        try {
            delete.performClick();
            // Running the main looper lets the confirmation dialog show before its button is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            MusicApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // The posted bean must carry the same cover as the page the screen was opened with.
            assertEquals(page.getCover(), listener.page.getCover());
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /** Whoever takes the deleted page (no subscriber in the app yet). */
    public static class Deleted {
        /**
         * Holds the last posted page; it stays null if nothing is posted.
         */
        MusicListBean page;

        /**
         * This EventBus finds subscribers by the onEvent method name and matches them by parameter
         * type, so this method receives every posted MusicListBean.
         */
        public void onEvent(MusicListBean page) {
            this.page = page;
        }
    }
}
