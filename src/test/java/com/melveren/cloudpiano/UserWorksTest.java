/*
 * Drives the my-works screen under Robolectric against the BackendServer's "works" table and the
 * drafts stored through DBManager. setUp snapshots the works table, then logs in and prepares the
 * app. tearDown writes the snapshot back, so works one test deletes are still there for the next.
 * The helpers open the screen for user 10001, switch the ViewPager to a tab and find that tab's
 * list by the fragment's title argument, find rows by their shown text, and fire the long-click
 * listener directly. The tests cover uploaded works, drafts, MIDI playback on a connected piano,
 * and the release form's checks.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.BackendServer;

/** My works (UserWorksActiivity, opened from the Mine tab): uploaded works from the backend, local drafts from the DB. */
@RunWith(RobolectricTestRunner.class)
public class UserWorksTest {
    /**
     * The shared BackendServer from TestApp; its tables are the data the app reads and changes
     * over HTTP.
     */
    private BackendServer backend;
    /**
     * A deep copy of the works table taken before each test, so removing entries from the live
     * array leaves the snapshot intact.
     */
    private JsonArray works;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        // deepCopy is taken before anything runs, because the tests delete works from the very
        // array the backend serves.
        works = backend.table("works").deepCopy();
        TestApp.pianoService();
        TestApp.login();
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
    }

    @After
    public void tearDown() {
        // the works the next tests find: the ones deleted here come back
        JsonArray table = backend.table("works");
        while (table.size() > 0) table.remove(0);
        // The array is emptied in place rather than replaced, since the backend keeps this same
        // JsonArray instance; addAll then restores the snapshot's elements.
        table.addAll(works);
    }

    private static UserWorksActiivity open() {
        Intent intent = new Intent().putExtra("id", "10001"); // as MineFragment opens it
        // setup() takes the activity through create, start and resume, so its pager, fragments and
        // lists exist before the test looks at them.
        return Robolectric.buildActivity(UserWorksActiivity.class, intent).setup().get();
    }

    /** The list of a tab ("已上传" 0, "本地作品" 1), shown. */
    private static ListView page(UserWorksActiivity works, int position) {
        ((ViewPager) works.findViewById(R.id.vp_works)).setCurrentItem(position, false);
        // Position 0 maps to the first tab title and any other position to the second. Fragments
        // are matched by their "title" argument, not by their index in the fragment manager.
        String title = works.getString(position == 0 ? R.string.user_work_son_title_one : R.string.user_work_son_title_two);
        for (Fragment fragment : works.getSupportFragmentManager().getFragments()) {
            if (title.equals(fragment.getArguments().getString("title"))) return fragment.getView().findViewById(R.id.lv_popular);
        }
        // A missing page fails the test with the title it looked for.
        throw new AssertionError("no page " + title);
    }

    private static View row(ListView list, String text) {
        // Only laid-out children are searched, so the row must be on screen. The first child whose
        // shown text contains the string is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.shows(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + TestApp.shows(list));
    }

    private static void longPress(ListView list, View row) {
        // The row's adapter position is passed as both position and id, which bypasses touch
        // handling; the list must already have a long-click listener or this throws
        // NullPointerException.
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
    }

    @Test
    public void uploadedWorksOpenAndDelete() throws Exception {
        UserWorksActiivity works = open();
        // The first line of the screen's shown text is its title.
        assertEquals("我的作品", TestApp.shows(works).split("\n")[0]);
        ListView uploaded = page(works, 0);
        // The uploaded list fills asynchronously from the backend, so the test waits for a known
        // work before reading rows.
        assertTrue(TestApp.await(() -> TestApp.shows(uploaded).contains("致爱丽丝练习")));
        String shows = TestApp.shows(works);
        // A row shows the name, description, time and a count, one per line; the whole screen text
        // is the failure message.
        assertTrue(shows, shows.contains("我的小星星\n第一次录的作品\n2020-06-05 20:00:00\n5"));
        // The user id given in the intent extra is what the list request sends.
        assertEquals("10001", backend.last("works-api/works/getMyWorksList").param("userId"));

        // a work opens its detail
        View mine = row(uploaded, "我的小星星");
        // The click goes through the adapter position found for the row, with id 0.
        uploaded.performItemClick(mine, uploaded.getPositionForView(mine), 0);
        Intent next = shadowOf(works).getNextStartedActivity();
        assertEquals(WorksDetailActivity.class.getName(), next.getComponent().getClassName());
        // "w4" is the backend record of the work titled 我的小星星.
        assertEquals("w4", next.getStringExtra("workId"));
        assertEquals("10001", next.getStringExtra("userId"));

        // a long press deletes it, after confirming
        longPress(uploaded, row(uploaded, "致爱丽丝练习"));
        // Nothing is deleted until the confirm button in the latest dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // the list reloads without it
        assertTrue(TestApp.await(() -> !TestApp.shows(uploaded).contains("致爱丽丝练习")
                && TestApp.shows(uploaded).contains("我的小星星")));
        // The deleted work's id, "w5", is the one sent to deleteWorks.
        assertEquals("w5", backend.last("works-api/works/deleteWorks").param("worksId"));
    }

    @Test
    public void draftsPlayGoOnToReleaseAndDelete() throws Exception {
        // It ends up holding the last temp file created, the one for 草稿二, which the test later
        // deletes and checks is gone.
        File mid = null;
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"草稿一", "草稿二"}) {
            mid = File.createTempFile("draft", ".mid");
            // The file only needs to exist with some bytes; this test never plays it.
            Files.write(mid.toPath(), new byte[]{'M', 'T', 'h', 'd'});
            WorkDB draft = new WorkDB();
            draft.setSaveTime(String.valueOf(System.currentTimeMillis()));
            draft.setFileName("draft_" + name);
            draft.setWorkName(name);
            draft.setWorkDesc("");
            draft.setUrlMid(mid.getPath());
            // Type "1" is the value queryUserWork("1") reads back at the end.
            draft.setType("1");
            draft.setUserid("10001");
            db.addUserWork(draft);
        }
        // The connection is closed before the screen opens its own.
        db.closeDB();

        UserWorksActiivity works = open();
        ListView drafts = page(works, 1);
        assertTrue(TestApp.await(() -> TestApp.shows(drafts).contains("草稿二")));
        assertTrue(TestApp.shows(works), TestApp.shows(works).contains("草稿一"));

        // a draft plays in the video player with its MIDI
        View first = row(drafts, "草稿一");
        drafts.performItemClick(first, drafts.getPositionForView(first), 0);
        Intent play = shadowOf(works).getNextStartedActivity();
        assertEquals(PlayMidiActivity.class.getName(), play.getComponent().getClassName());
        // The draft's file path reaches the player as the midiPath extra.
        assertTrue(play.getStringExtra("midiPath").endsWith(".mid"));
        PlayMidiActivity player = Robolectric.buildActivity(PlayMidiActivity.class, play).setup().get();
        // No piano is connected in this test, so the player shows the not-connected state.
        assertTrue(TestApp.shows(player), TestApp.shows(player).contains("未连接"));

        // it goes on to the release screen with the draft
        first.findViewById(R.id.btn_to_show_next).performClick();
        Intent release = shadowOf(works).getNextStartedActivity();
        assertEquals(ShowNextActivity.class.getName(), release.getComponent().getClassName());
        assertEquals("上传", release.getStringExtra("type"));
        assertEquals("草稿一", ((WorkDB) release.getSerializableExtra("data")).getWorkName());
        ShowNextActivity next = Robolectric.buildActivity(ShowNextActivity.class, release).setup().get();
        // The release form starts with the draft's name in its title field.
        assertEquals("草稿一", ((android.widget.EditText) next.findViewById(R.id.et_title)).getText().toString());

        // a long press deletes the draft and its file
        longPress(drafts, row(drafts, "草稿二"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(TestApp.await(() -> !TestApp.shows(drafts).contains("草稿二")));
        // mid is 草稿二's file, so this checks that deleting the draft also removed its MIDI file.
        assertFalse(mid.exists());
        DBManager after = new DBManager(RuntimeEnvironment.getApplication());
        // One of the two drafts inserted here is left: 草稿一.
        assertEquals(1, after.queryUserWork("1").size());
        after.closeDB();
    }

    @Test
    public void aDraftPlaysItsMidiOnThePianoWithoutAVideo() throws Exception {
        // A connected piano is set up first, so the player can send notes rather than stop at the
        // not-connected state.
        MusicApp.connected();
        File mid = File.createTempFile("draft", ".mid"); // a recording's MIDI, as ShowActivity saves it
        // A real MIDI file is copied from the backend, so playback has notes to send.
        try (InputStream in = new URL(backend.baseUrl() + "music/midi/v1.mid").openStream()) {
            Files.copy(in, mid.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        WorkDB draft = new WorkDB();
        draft.setSaveTime(String.valueOf(System.currentTimeMillis()));
        draft.setFileName("draft_play");
        draft.setWorkName("草稿三");
        draft.setUrlMid(mid.getPath());
        draft.setType("1");
        draft.setUserid("10001");
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.addUserWork(draft);
        db.closeDB();

        UserWorksActiivity works = open();
        ListView drafts = page(works, 1);
        assertTrue(TestApp.await(() -> TestApp.shows(drafts).contains("草稿三")));
        View row = row(drafts, "草稿三");
        drafts.performItemClick(row, drafts.getPositionForView(row), 0);
        // The player is built straight from the intent the row click started.
        Robolectric.buildActivity(PlayMidiActivity.class, shadowOf(works).getNextStartedActivity()).setup();
        // On failure the message lists every note played.
        assertTrue(MusicApp.notesPlayed().toString(), MusicApp.played(65, 67, 69, 70));
    }

    @Test
    public void releasingADraftChecksItsFieldsAndStopsAtTheUpload() throws Exception {
        File mid = File.createTempFile("draft", ".mid");
        Files.write(mid.toPath(), new byte[]{'M', 'T', 'h', 'd'});
        WorkDB draft = new WorkDB();
        draft.setFileName("draft_release");
        // An empty name makes the title check the first one to fail.
        draft.setWorkName("");
        draft.setWorkDesc("");
        draft.setUrlMid(mid.getPath());
        draft.setType("1");
        Intent intent = new Intent().putExtra("type", "上传").putExtra("data", draft); // as WorksAdapter opens it
        ShowNextActivity release = Robolectric.buildActivity(ShowNextActivity.class, intent).setup().get();
        RecyclerView categories = release.findViewById(R.id.rv_category);
        // Categories load asynchronously; the release checks need them listed.
        assertTrue(TestApp.await(() -> TestApp.shows(categories).contains("流行")));

        // a title and a category are needed before anything is sent
        int requests = backend.received().size();
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("请输入作品标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_title)).setText("我的草稿");
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("请选择作品分类", ShadowToast.getTextOfLatestToast());
        // Neither refused tap sent a request.
        assertEquals(requests, backend.received().size());

        // with both, the upload token is fetched and the files go to Qiniu's SDK, which refuses the stand-in's
        // token on this machine (there is no Qiniu here): the upload fails and the draft stays
        long releases = backend.received().stream().filter(r -> r.path.endsWith("releaseWorks")).count();
        // Child 1 is the second listed category.
        categories.getChildAt(1).performClick();
        release.findViewById(R.id.btn_release).performClick();
        assertTrue(TestApp.await(() -> "上传失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        // The upload token request did reach the backend before the upload failed.
        assertTrue(backend.last("base-api/blackmobile/qiniu/getUploadToken") != null);
        assertEquals(releases, backend.received().stream().filter(r -> r.path.endsWith("releaseWorks")).count());
        // After the failure the screen stays open with the draft.
        assertFalse(release.isFinishing());
    }
}
