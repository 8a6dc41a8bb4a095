// A plain stand-in for the tuning lab's microphone recorder (com.yfyh.carodtunelab.audioutils.PCMAudioRecord):
// no microphone is opened here (audioRecord stays null). PCM the microphone would deliver is handed in through
// feed(pcm, sampleRate), which passes it to the callback set by setcallback while recording is started.
package com.yfyh.carodtunelab.audioutils;

import android.content.Context;
import android.media.AudioRecord;

public class PCMAudioRecord {
    /** The platform recorder: none here. */
    public static AudioRecord audioRecord;

    private static pcmcallback callback;
    private static volatile boolean recording;

    public interface pcmcallback {
        void callback(byte[] pcm, int sampleRate);
    }

    /** Sets the recorder up for this context: nothing to set up without a microphone. */
    public static void PCMAudioRecord(Context context) {
    }

    public static AudioRecord getDefaultAudioRecordinstance() {
        return audioRecord;
    }

    public static void setcallback(pcmcallback pcmCallback) {
        callback = pcmCallback;
    }

    public void startrecord() {
        recording = true;
    }

    public void stoprecord() {
        recording = false;
    }

    /** 16-bit PCM heard at sampleRate: goes to the callback while recording; returns whether it did. */
    public static boolean feed(byte[] pcm, int sampleRate) {
        pcmcallback target = callback;
        if (!recording || target == null) {
            return false;
        }
        target.callback(pcm, sampleRate);
        return true;
    }
}
