package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;
import standin.BackendServer;
import standin.PianoServer;

/** Jobs 3 and 4: the piano hub shows what the piano says and sends its settings; the firmware update. */
@RunWith(RobolectricTestRunner.class)
public class MyPianoTest {

    @Test
    public void showsThePianoAndSendsItsSettings() throws Exception {
        TestApp.backend();
        TestApp.login();
        PianoServer piano = TestApp.piano();
        // 0x0126 reads as firmware 1.38: high byte 1, low byte 0x26 = 38.
        piano.setSetting("version", 0x0126);
        piano.setSetting("silence", 1);
        // "0E" holds the piano's number, which the screen shows in piano_bh.
        piano.setSetting("0E", 3);
        MyPianoService.MyBinder binder = TestApp.pianoConnected();
        MyPianoActivity screen = Robolectric.buildActivity(MyPianoActivity.class).setup().get();

        // firmware 1.38 (board 1.2 follows it unless the version check's answer comes after it)
        TextView version = screen.findViewById(R.id.tv_version);
        assertTrue(version.getText().toString(),
                TestApp.await(() -> version.getText().toString().startsWith("(当前版本：1.38")));
        CheckBox silence = screen.findViewById(R.id.cb_switch);
        TextView number = screen.findViewById(R.id.piano_bh);
        assertTrue(TestApp.await(() -> silence.isChecked() && "3".equals(number.getText().toString())));
        assertTrue(TestApp.await(() -> "立即绑定".equals(((TextView) screen.findViewById(R.id.tv_bind)).getText().toString())));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_my_music).getVisibility()); // firmware 1.38 and up
        assertFalse(piano.recordsStartingWith(0xF0, 0x0F, 0x01).isEmpty()); // the settings were asked
        assertFalse(piano.recordsStartingWith(0xF0, 0x0F, 0x22).isEmpty()); // and the piano type

        click(screen.findViewById(R.id.rl_quiet_switch));            // mute off
        click(screen.findViewById(R.id.rl_student_quiet_switch));    // student mute on
        click(screen.findViewById(R.id.rl_liandong_switch));         // linkage on
        click(screen.findViewById(R.id.sanjiao));                    // grand piano
        // Each click changes one setting on the piano, and the writes arrive asynchronously, so
        // all four are awaited together; the grand piano choice writes 2 to "1003".
        assertTrue(TestApp.await(() -> Integer.valueOf(0).equals(piano.getSetting("silence"))
                && Integer.valueOf(1).equals(piano.getSetting("studentMute"))
                && Integer.valueOf(1).equals(piano.getSetting("linkage"))
                && Integer.valueOf(2).equals(piano.getSetting("1003"))));

        click(screen.findViewById(R.id.rl_bianhao));                 // the piano's number
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views are found by type and by the text 确定 in its decor view, since the
        // test holds no ids for them.
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText("5");
        click(findText(dialog.getWindow().getDecorView(), "确定"));
        assertTrue(TestApp.await(() -> Integer.valueOf(5).equals(piano.getSetting("0E"))
                && "5".equals(number.getText().toString())));

        // transpose and speed go to the sequencer that plays to the piano
        SeekBar transpose = screen.findViewById(R.id.seekBar);
        // Transpose progress 14 shows as 2 and sets sequencer offset 2, so progress 12 is no
        // transpose.
        transpose.setProgress(14);
        // The screen applies a bar's value when tracking stops, so that handler is called after
        // each setProgress.
        screen.onStopTrackingTouch(transpose);
        SeekBar speed = screen.findViewById(R.id.sb_speed);
        // Speed progress 70 gives tempo factor 1.2 and "120%": the percentage is progress + 50.
        speed.setProgress(70);
        screen.onStopTrackingTouch(speed);
        SequencerImpl sequencer = (SequencerImpl) binder.getPlaySequencer();
        assertEquals(2, ((Number) ReflectionHelpers.getField(sequencer, "offset")).intValue());
        assertEquals(1.2f, sequencer.getTempoFactor(), 0.001f);
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("120%", ((TextView) screen.findViewById(R.id.tv_speed)).getText().toString());
    }

    @Test
    public void updatesTheFirmwareFromTheServer() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.login();
        PianoServer piano = TestApp.piano();
        // The helper returns only once the server's file and version are known, so the update
        // click has something to send.
        MyPianoActivity screen = openOnFirmware138(piano);
        click(screen.findViewById(R.id.rl_firmware_update));

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView progress = dialog.findViewById(R.id.tv_progress);
        TextView message = dialog.findViewById(R.id.tv_msg);
        assertTrue(TestApp.await(piano::isFirmwareComplete));
        assertTrue(TestApp.await(() -> "升级完成".equals(message.getText().toString())));
        // Progress is shown with one decimal and ends at 100.0%.
        assertEquals("100.0%", progress.getText().toString());
        // the piano is new (F0 0F 22 -> 02): it got the new device's file, as served
        String served = backend.table("pianoFirmware").get(1).getAsJsonObject().get("content").getAsString();
        // ISO_8859_1 maps each char 0–255 to one byte, so the served string compares byte for byte
        // with what the piano received.
        assertArrayEquals(served.getBytes(StandardCharsets.ISO_8859_1), piano.getFirmware());
        assertEquals("PianoMain_APP.bin", piano.getFirmwareName());
        assertEquals(Integer.valueOf(0x0128), piano.getSetting("version")); // 1.40, from the trigger F0 B0 B1 AF 01 28
    }

    @Test
    public void firmwareTransferRules() throws Exception {
        TestApp.backend();
        TestApp.login();
        PianoServer piano = TestApp.piano();
        MyPianoActivity screen = openOnFirmware138(piano);

        // a local firmware file shorter than one block: one 1K block, padded (Ymode sized it from the whole file)
        byte[] local = new byte[700];
        // A fixed seed gives the same 700 bytes on every run.
        new java.util.Random(7).nextBytes(local);
        java.io.File file = new java.io.File(FileUtil.getFile("mid"), "PianoMain_local.bin");
        java.nio.file.Files.write(file.toPath(), local);
        updateFrom(screen, file);
        // The version changes only after the trigger, so awaiting it marks the end of the transfer
        // before the bytes are compared.
        assertTrue(TestApp.await(() -> Integer.valueOf(0x0A0A).equals(piano.getSetting("version"))));
        // The piano's copy equals the 700 bytes, so the padding that fills the 1K block must not
        // count as firmware.
        assertArrayEquals(local, piano.getFirmware());
        assertEquals(Integer.valueOf(0x0A0A), piano.getSetting("version")); // the local trigger F0 B0 B1 AF 0A 0A

        // the piano cancels (CAN): the update screen ends it as failed
        piano.cancelNextFirmwareBlock();
        GujianUpdateActivity update = Robolectric.buildActivity(GujianUpdateActivity.class).setup().get();
        TextView server = update.findViewById(R.id.tv_server_version);
        // The server's version has to be shown before the update button is pressed.
        assertTrue(TestApp.await(() -> server.getText().toString().endsWith("1.40")));
        click(update.findViewById(R.id.btn_update));
        TextView message = update.findViewById(R.id.tv_msg);
        assertTrue(TestApp.await(() -> "升级失败".equals(message.getText().toString())));
        // After a failure the button is enabled again, so the update can be retried.
        assertTrue(update.findViewById(R.id.btn_update).isEnabled());
        assertFalse(piano.isFirmwareComplete());
    }

    // the piano on firmware 1.38, connected; the screen shows it and has the server's version (asked on resume)
    private static MyPianoActivity openOnFirmware138(PianoServer piano) throws Exception {
        piano.setSetting("version", 0x0126);
        TestApp.pianoConnected();
        // Counting the config records first lets queried look only at this screen's queries.
        int opened = piano.getConfigRecords().size();
        ActivityController<MyPianoActivity> controller = Robolectric.buildActivity(MyPianoActivity.class).setup();
        MyPianoActivity screen = controller.get();
        TextView version = screen.findViewById(R.id.tv_version);
        assertTrue(TestApp.await(() -> version.getText().toString().startsWith("(当前版本：1.38")));
        // the piano is a new one (F0 0F 22 -> 02), which picks the server's file for it; the screen asks the server
        // 200 ms after the piano, so on a loaded machine it may have asked before the piano answered: back again, it asks anew
        Object update = ReflectionHelpers.getField(screen, "mUpdatePianoUtils");
        assertTrue(TestApp.await(() -> ReflectionHelpers.<Boolean>getField(update, "isNewDev") && queried(piano, opened)));
        // A second count, so the queries made after resume are awaited on their own.
        int asked = piano.getConfigRecords().size();
        controller.pause().resume();
        assertTrue(TestApp.await(() -> String.valueOf(ReflectionHelpers.<String>getField(update, "binUrl")).endsWith("_new.bin")
                && ReflectionHelpers.getField(screen, "mServercePianoVersion") != null));
        // its queries have ended before a transfer begins among them
        assertTrue(TestApp.await(() -> queried(piano, asked)));
        return screen;
    }

    // whether the screen's queries of the piano since its nth config record have ended (F0 0F 07, the last of them)
    private static boolean queried(PianoServer piano, int from) {
        java.util.List<byte[]> sent = piano.getConfigRecords();
        // record[1] and record[2] are the two bytes after F0; one 0F 07 record anywhere after
        // index from ends the round.
        return sent.subList(from, sent.size()).stream().anyMatch(record -> record[1] == 0x0F && record[2] == 0x07);
    }

    // the user picks a .bin file in the system's file picker (rl_firmware_update2)
    private static void updateFrom(MyPianoActivity screen, java.io.File file) throws InterruptedException {
        click(screen.findViewById(R.id.rl_firmware_update2));
        android.content.Intent pick = shadowOf(screen).getNextStartedActivity();
        // Other started activities are skipped; if none is the picker, pick ends null and the
        // assertion below throws.
        while (pick != null && !android.content.Intent.ACTION_GET_CONTENT.equals(pick.getAction())) {
            pick = shadowOf(screen).getNextStartedActivity(); // the storage permission asked on the way
        }
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        // The dialog showing is the sign that the picked file reached the update.
        assertTrue(TestApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    static void click(View view) {
        // The main looper is idled after each click so that the next click is taken.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's listeners take one click per frame
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and in child order, the root included: the first view of the type wins; null
        // when there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View findText(View root, String text) {
        // Only the whole text, matched exactly, counts; the first match depth-first wins, and null
        // means none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
