package com.melveren.cloudpiano;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.connect.MyDevice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;
import standin.PianoServer;

/**
 * What the music tests share: the piano service bound and connected to the piano stand-in over Wi-Fi, as the app is
 * after MainActivity has bound the service and the user has connected the piano; what the piano got; list rows.
 */
public final class MusicApp {

    /** The backend stand-in, its music tables as music.json has them (what earlier tests liked or played gone). */
    public static BackendServer backend() throws Exception {
        // Each table music.json names is emptied in place, row by row, before seeding, so rows
        // other tests added are gone; tables it doesn't name are left alone.
        BackendServer backend = TestApp.backend();
        JsonObject music = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("music.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String table : music.keySet()) {
            while (backend.table(table).size() > 0) backend.table(table).remove(0);
        }
        return backend.seed("music.json");
    }

    /** The app as MainActivity leaves it: the privacy notice agreed to (SDKs started), nothing bound. */
    public static void started() {
        // a new process: ButterKnife's one-click-a-frame guard (a static the last test may have left closed) is open
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The agreement flag is saved before initSdk runs.
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
    }

    /** The service bound (MyApplication keeps its binder, as MainActivity leaves it), no piano connected. */
    public static MyPianoService bound() {
        started();
        MyPianoService service = TestApp.pianoService();
        // The binder comes from onBind and is kept on the application, where the screens look for
        // it.
        MyApplication.newInstance().setBinder((MyPianoService.MyBinder) service.onBind(null));
        // the player's state is kept in statics across screens, as in one run of the app
        PlayMidiUtils.position = -1;
        PlayMidiUtils.isRun = false;
        PlayMidiUtils.isPause = false;
        PlayMidiUtils.isuserchangeplay = false;
        MyPianoService.playMode = 0;
        return service;
    }

    /** The service bound and connected to the piano stand-in, as the connect screen leaves it. */
    public static MyPianoService connected() throws Exception {
        PianoServer piano = TestApp.piano();
        MyPianoService service = bound();
        service.connectDevice(new MyDevice(PianoServer.SEARCH_REPLY));
        // Fails once TestApp.await gives up.
        if (!TestApp.await(() -> MyApplication.newInstance().isConnectWifi())) {
            throw new AssertionError("the piano stand-in didn't connect");
        }
        // what an earlier test's song still sends has arrived (0.4 s without a record, 5 s at most)
        for (int i = 0, seen = -1; i < 12 && seen != piano.records.size(); i++) {
            seen = piano.records.size();
            Thread.sleep(400);
        }
        // Cleared so each test sees only the records its own actions caused.
        piano.records.clear();
        return service;
    }

    /** The notes (key numbers) of the note-on play records the piano has got, in order. */
    public static List<Integer> notesPlayed() {
        List<Integer> notes = new ArrayList<>();
        for (byte[] record : piano().getPlayRecords()) {
            // High nibble 0x90 is MIDI note-on; a note-on with velocity 0 acts as a note-off and
            // is skipped. The key number fits a signed byte (0–127).
            if ((record[0] & 0xF0) == 0x90 && record[2] != 0) notes.add((int) record[1]);
        }
        return notes;
    }

    /** Waits until the piano has got n notes; returns them. */
    public static List<Integer> awaitNotes(int n) throws InterruptedException {
        TestApp.await(() -> notesPlayed().size() >= n);
        return notesPlayed();
    }

    /**
     * Waits until the piano has got these notes one after the other, notes an earlier test's song
     * still sent before them or not; whether it has.
     */
    public static boolean played(Integer... tune) throws InterruptedException {
        // indexOfSubList needs the tune as one consecutive run; notes before it are ignored.
        java.util.function.BooleanSupplier heard = () -> java.util.Collections.indexOfSubList(notesPlayed(), java.util.Arrays.asList(tune)) >= 0;
        return TestApp.await(heard);
    }

    /** The config records (F0 ...) the piano has got, as lists of unsigned bytes. */
    public static List<List<Integer>> configsSent() {
        List<List<Integer>> configs = new ArrayList<>();
        for (byte[] record : piano().getConfigRecords()) {
            List<Integer> bytes = new ArrayList<>();
            // Masking with 0xFF gives unsigned values: F0 reads as 240, not -16.
            for (byte b : record) bytes.add(b & 0xFF);
            configs.add(bytes);
        }
        return configs;
    }

    /** The row view of a list item (the list laid out as on screen). */
    public static View row(RecyclerView list, int position) {
        // Width exactly 1080, height up to 10000, so every row that fits in that height is laid
        // out; a row beyond it has no holder and row throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** Clicks the view showing this text (a dialog's button, say). */
    public static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) throw new AssertionError("nothing shows " + text);
        found.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the shown CharSequence, styled or not; the search is depth-first
        // and the first match wins.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static PianoServer piano() {
        try {
            return TestApp.piano();
        } catch (Exception e) {
            // The checked exception is wrapped so the lambdas in played and awaitNotes can call
            // piano().
            throw new IllegalStateException(e);
        }
    }

    private MusicApp() {
    }
}
