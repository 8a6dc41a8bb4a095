/*
 * Tests RecordCompleteActivity by saving a recording as a local draft through the "temporary" menu
 * item and reading it back with DBManager. A second instance then releases the same recording; the
 * upload stops, so no work is created. Backend setup, agreement and login must come before the
 * first activity is built.
 */
package com.melveren.cloudpiano.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.utils.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendServer;

/**
 * A competition recording (RecordCompleteActivity) saved as a draft in the database, then released: the files go
 * to the Qiniu SDK's upload, which refuses the stand-in's token on this machine (nothing is sent), so no work is created.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordCompleteTest {

    /**
     * Each call builds a new activity with the same extras. The draft and the release therefore
     * share fileName "work1" and workId "ei1", and the title extra pre-fills the upload field.
     */
    private static RecordCompleteActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordCompleteActivity.class);
        intent.putExtra("title", "独奏/少儿组");
        intent.putExtra("type", "发布");
        intent.putExtra("fileName", "work1");
        intent.putExtra("isPort", true);
        intent.putExtra("workId", "ei1");
        intent.putExtra("pinaoId", "p1");
        return Robolectric.buildActivity(RecordCompleteActivity.class, intent).setup().get();
    }

    @Test
    public void aDraftIsKeptAndAReleaseWhoseUploadFailsCreatesNoWork() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        // DBManager is opened on the application context so that it reads the store the activity
        // wrote the draft to.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());

        RecordCompleteActivity draft = open();
        assertEquals("独奏/少儿组", ((EditText) draft.findViewById(R.id.et_work_upload)).getText().toString());
        ((EditText) draft.findViewById(R.id.et_work_name)).setText("我的参赛曲");
        ((EditText) draft.findViewById(R.id.et_work_dsc)).setText("比赛录制");
        shadowOf(draft).clickMenuItem(R.id.temporary);
        // Saving is asynchronous; the test waits until exactly one row is stored under user key
        // "2".
        TestApp.await(() -> db.queryUserWork("2").size() == 1);
        WorkDB saved = db.queryUserWork("2").get(0);
        assertEquals("我的参赛曲", saved.getWorkName());
        assertEquals("ei1", saved.getWorkId());
        // The video path is built from the fileName extra: "work1" becomes a path ending in
        // /CloudPiano/video/work1.mp4.
        assertTrue(saved.getUrlMp4(), saved.getUrlMp4().endsWith("/CloudPiano/video/work1.mp4"));

        RecordCompleteActivity release = open();
        ((EditText) release.findViewById(R.id.et_work_name)).setText("我的参赛曲");
        ((EditText) release.findViewById(R.id.et_work_dsc)).setText("比赛录制");
        // Release asks for confirmation first; the dialog's OK button starts the upload.
        release.findViewById(R.id.btn_release).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
        // the refused upload: no work is created with a video that never reached the store, the release can be tried again
        TestApp.await(() -> release.findViewById(R.id.buffering_indicator).getVisibility() == View.GONE);
        // The upload-token request did reach the backend, so the flow got as far as the upload
        // before stopping.
        assertTrue(backend.last("qiniu/getUpToken") != null);
        assertNull(backend.last("wk/work/createWork"));
        assertTrue(release.findViewById(R.id.btn_release).isClickable());
        assertFalse(release.isFinishing());
        assertEquals(1, db.queryUserWork("2").size()); // the draft stays
    }
}
