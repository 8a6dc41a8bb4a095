package com.melveren.cloudpiano.Live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/**
 * The ID check for live rights (ToExamineActivity): name and ID number checked, both ID photos picked from the
 * gallery and uploaded (upload token from the server; the Qiniu upload itself goes nowhere: the stand-in's token is one
 * the Qiniu SDK refuses before connecting), so liveVerify is not sent with photos that were never stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ToExamineActivityTest {

    /** The phone's gallery (MediaStore's images), as MultiImageSelectorActivity queries it. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because the provider instance Robolectric creates is not the test's own; each
         * test clears and refills it, since a static outlives a single test.
         */
        static final List<String> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Whatever projection is asked for, only the DATA column (the file path) comes back,
            // one row per entry in list order; that order fixes each photo's grid position in
            // pick.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String image : images) cursor.addRow(new Object[]{image});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI answers as JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing, so the gallery holds exactly what the test
            // put in images.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theIdCheckIsNotSentWithPhotosThatFailedToUpload() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        File front = photo("id_front.jpg");
        File back = photo("id_back.jpg");
        Gallery.images.clear();
        Gallery.images.add(front.getPath());
        Gallery.images.add(back.getPath());
        // Registered under MediaStore's authority so the picker's image query reaches Gallery;
        // done before the examine screen is built.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        ToExamineActivity examine = Robolectric.buildActivity(ToExamineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToExamineActivity.class)).setup().get();
        EditText name = examine.findViewById(R.id.name);
        EditText number = examine.findViewById(R.id.edit_num);
        // The row count is taken here and compared at the end, so rows earlier tests left in the
        // table don't matter.
        int verifications = backend.table("liveVerifications").size();

        // each missing or wrong field is refused before any request
        submit(examine);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        submit(examine);
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        // The screen's ID-number check refuses this number; the next one, differing only in its
        // last character, passes and moves the check on to the front photo.
        number.setText("110105194912310021");
        submit(examine);
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        number.setText("11010519491231002X");
        submit(examine);
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        // Null means the backend never received the request.
        assertEquals(null, backend.last("live/liveVerify"));

        // the two photos, each picked in the gallery and sent to the upload, which the Qiniu SDK refuses here: the
        // screen says so and keeps no address for a photo that was never stored, so nothing is sent for checking
        pick(backend, examine, R.id.linearLayout, 1, front);
        assertTrue(TestApp.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ReflectionHelpers.getField(examine, "imgPath"));
        // Both uploads fail with the same text, so waiting on the text would be met by the first
        // toast; the second wait is on the toast count growing instead.
        int toasts = ShadowToast.shownToastCount();
        pick(backend, examine, R.id.linearLayout1, 0, back);
        assertTrue(TestApp.await(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(examine, "imgPath1"));
        submit(examine);
        // Even after both photos were picked, submit still stops at the front photo, since no
        // address was kept.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("live/liveVerify"));
        assertEquals(verifications, backend.table("liveVerifications").size());
    }

    private static void submit(ToExamineActivity examine) {
        examine.findViewById(R.id.sign_up).performClick();
    }

    /** Taps the photo frame, picks the photo in the gallery screen, and hands its result back. */
    private static void pick(BackendServer backend, ToExamineActivity examine, int frame, int requestCode, File photo) throws Exception {
        // pick returns only once one more upload-token request has arrived, so the upload has
        // begun before the test looks at its outcome.
        int tokens = count(backend, "qiniu/getUpToken");
        examine.findViewById(frame).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(examine).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        assertEquals(requestCode, toPicker.requestCode);
        // The screen opens the picker with a camera cell, up to 5 photos and select_count_mode 0.
        assertTrue(toPicker.intent.getBooleanExtra("show_camera", false));
        assertEquals(5, toPicker.intent.getIntExtra("max_select_count", 0));
        assertEquals(0, toPicker.intent.getIntExtra("select_count_mode", -1));

        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, toPicker.intent).setup().get();
        GridView grid = picker.findViewById(R.id.grid);
        // show_camera puts a camera cell at position 0, so gallery entry i sits at grid position i
        // + 1.
        int position = Gallery.images.indexOf(photo.getPath()) + 1; // after the camera cell
        grid.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent goes back under the request code the screen used, as the
        // system would return it.
        shadowOf(examine).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(TestApp.await(() -> count(backend, "qiniu/getUpToken") == tokens + 1));
    }

    private static int count(BackendServer backend, String path) {
        int n = 0;
        for (BackendServer.Request request : backend.received()) if (request.path.equals(path)) n++;
        return n;
    }

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Four fixed bytes, so a file exists at the path the gallery lists.
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return file;
    }
}
