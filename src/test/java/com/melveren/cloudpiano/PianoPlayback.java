package com.melveren.cloudpiano;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.connect.MyDevice;

import java.util.ArrayList;
import java.util.List;

import standin.PianoServer;

/**
 * What the music tests share: the piano service bound and connected to the piano stand-in over Wi-Fi, as the app is
 * after MainActivity has bound the service and the user has connected the piano; and the notes the piano got.
 */
public final class PianoPlayback {

    /** The app as MainActivity leaves it: the privacy notice agreed to (SDKs started), nothing bound. */
    public static void started() {
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
    }

    /** The service bound (MyApplication keeps its binder, as MainActivity leaves it), no piano connected. */
    public static MyPianoService bound() {
        started();
        MyPianoService service = TestApp.pianoService();
        MyApplication.newInstance().setBinder((MyPianoService.MyBinder) service.onBind(null));
        // the player's state is kept in statics across screens, as in one run of the app
        PlayMidiUtils.position = -1;
        PlayMidiUtils.isRun = false;
        PlayMidiUtils.isPause = false;
        PlayMidiUtils.isuserchangeplay = false;
        MyPianoService.playMode = 0;
        return service;
    }

    /** The service bound and connected to the piano stand-in, as the connect screen leaves it (survey B.md §1). */
    public static MyPianoService connected() throws Exception {
        PianoServer piano = TestApp.piano();
        MyPianoService service = bound();
        service.connectDevice(new MyDevice("127.0.0.1,ACCF23000001,HF-LPT"));
        if (!TestApp.await(() -> MyApplication.newInstance().isConnectWifi())) {
            throw new AssertionError("the piano stand-in didn't connect");
        }
        piano.records.clear();
        return service;
    }

    /** The notes (key numbers) of the note-on play records the piano has got, in order. */
    public static List<Integer> notesPlayed() throws Exception {
        List<Integer> notes = new ArrayList<>();
        for (byte[] record : TestApp.piano().getPlayRecords()) {
            if ((record[0] & 0xF0) == 0x90 && record[2] != 0) notes.add((int) record[1]);
        }
        return notes;
    }

    private PianoPlayback() {
    }
}
