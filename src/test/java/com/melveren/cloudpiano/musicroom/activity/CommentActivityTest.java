package com.melveren.cloudpiano.musicroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Lesson notes (CommentActivity): the lesson's notes listed, a note added, edited and deleted on the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void notesAreListedAddedEditedAndDeleted() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("id", "c100");
        CommentActivity notes = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        LinearLayout list = notes.findViewById(R.id.msg_contener);
        EditText input = notes.findViewById(R.id.et_input2);

        // the lesson's notes
        assertTrue(TestApp.await(() -> list.getChildCount() == 2));
        assertTrue(TestApp.shows(notes), TestApp.shows(notes).contains("18:20\n注意手腕放松\n18:45\n小汤二第三条回课"));

        // an empty note is refused before any request
        int before = backend.received().size();
        notes.findViewById(R.id.tv_send).performClick();
        assertEquals("发送信息不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.received().size());

        // a new note
        input.setText("下节课复习音阶");
        notes.findViewById(R.id.tv_send).performClick();
        assertTrue(TestApp.await(() -> list.getChildCount() == 3));
        // The note is sent under the lesson id the screen was opened with as "id".
        assertEquals("c100", backend.last("yuns/class/addComments").param("classId"));
        assertTrue(TestApp.shows(list.getChildAt(2)), TestApp.shows(list.getChildAt(2)).endsWith("下节课复习音阶"));

        // edit the first: long press, 修改 puts its text in the input, sending changes it on the server
        list.getChildAt(0).performLongClick();
        // The menu is the latest PopupWindow the app showed. Its edit entry copies the note's text
        // into the input.
        popupView(R.id.pop_edit).performClick();
        assertEquals("注意手腕放松", input.getText().toString());
        input.setText("注意手腕放松，手指立起来");
        notes.findViewById(R.id.tv_send).performClick();
        // n901 is the first note on the server. The test waits for its text to change there, then
        // checks that the screen's first row matches.
        assertTrue(TestApp.await(() -> "注意手腕放松，手指立起来".equals(note(backend, "n901"))));
        assertEquals("注意手腕放松，手指立起来", ((TextView) list.getChildAt(0).findViewById(R.id.comment_msg)).getText().toString());

        // delete the second: gone from the screen and the server
        list.getChildAt(1).performLongClick();
        popupView(R.id.pop_delete).performClick();
        assertTrue(TestApp.await(() -> list.getChildCount() == 2));
        // note() gives null once the row is gone from the table.
        assertEquals(null, note(backend, "n902"));

        // a note written after a delete is a new note (not an edit of the deleted one)
        input.setText("回课：小汤二第四条");
        notes.findViewById(R.id.tv_send).performClick();
        assertTrue(TestApp.await(() -> list.getChildCount() == 3));
        assertTrue(TestApp.shows(notes), TestApp.shows(notes).contains("回课：小汤二第四条"));
        // The text goes out through addComments, the call for new notes, so the deleted note was
        // not edited.
        assertEquals("回课：小汤二第四条", backend.last("yuns/class/addComments").param("comments"));
        assertFalse(TestApp.shows(notes).contains("小汤二第三条回课"));

        // a long press whose menu is dismissed edits nothing: the next note is new too
        list.getChildAt(0).performLongClick();
        // Dismissing the menu without a choice must leave no edit pending.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        input.setText("回课：小汤二第五条");
        notes.findViewById(R.id.tv_send).performClick();
        assertTrue(TestApp.await(() -> list.getChildCount() == 4));
        // n901 still holding its edited text shows that the fifth note was sent as new, not as an
        // edit.
        assertEquals("注意手腕放松，手指立起来", note(backend, "n901"));
    }

    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** The text of a note on the server, or null when it is gone. */
    private static String note(BackendServer backend, String id) {
        // A linear scan of the table; ids are compared as strings.
        for (JsonElement e : backend.table("roomComments")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject().get("comments").getAsString();
        }
        return null;
    }
}
