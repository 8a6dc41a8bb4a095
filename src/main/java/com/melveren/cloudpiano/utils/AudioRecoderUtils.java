package com.melveren.cloudpiano.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * 麦克风录音：录成 AAC（.mp3 文件名）放在 FileUtil.getFile("record") 目录，
 * 录音中定时回调分贝与时长，停止时回调文件路径
 */
public class AudioRecoderUtils {

    private static final String TAG = "AudioRecoderUtils";
    private static final int UPDATE_INTERVAL = 100;

    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mStartTime;
    private OnAudioStatusUpdateListener mListener;
    /**
     * Bound to the main looper, so level updates reach the listener on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateStatus = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.mListener = listener;
    }

    /** 开始录音 */
    public void startRecord() {
        // A second start while recording is ignored.
        if (mMediaRecorder != null) {
            return;
        }
        // The name ends in .mp3, but the content is AAC in an MPEG-4 container.
        mFilePath = FileUtil.getFile("record") + "/" + System.currentTimeMillis() + ".mp3";
        try {
            mMediaRecorder = new MediaRecorder();
            // The setters must run in this order (source, format, encoder, file) before prepare
            // and start, or MediaRecorder throws.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (Exception e) {
            Log.e(TAG, "startRecord failed", e);
            // Any failure releases the recorder, so a later start can try again.
            releaseRecorder();
        }
    }

    /** 停止录音，回调录音文件路径 */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0L;
        }
        // The duration is taken before stop. It is 0 when nothing was recording.
        long time = System.currentTimeMillis() - mStartTime;
        try {
            // stop throws when no valid audio was captured, such as right after start. The file
            // path is still reported to the listener.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecord failed", e);
        }
        releaseRecorder();
        if (mListener != null) {
            mListener.onStop(mFilePath);
        }
        return time;
    }

    /** 取消录音，删除录音文件 */
    public void cancelRecord() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "cancelRecord failed", e);
            }
            releaseRecorder();
        }
        if (mFilePath != null) {
            new File(mFilePath).delete();
            mFilePath = null;
        }
    }

    private void releaseRecorder() {
        // Stops the periodic level updates before the recorder goes away.
        mHandler.removeCallbacks(mUpdateStatus);
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double ratio = (double) mMediaRecorder.getMaxAmplitude();
        // Amplitude runs from 0 to 32767, and 20·log10 turns it into decibels. For example, 1000
        // gives 60 dB. An amplitude of 0 would give negative infinity, so 0 is reported.
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (mListener != null) {
            mListener.onUpdate(db, System.currentTimeMillis() - mStartTime);
        }
        // Reschedules itself every 100 ms until releaseRecorder removes the callback.
        mHandler.postDelayed(mUpdateStatus, UPDATE_INTERVAL);
    }

    public interface OnAudioStatusUpdateListener {
        /** 录音中：当前分贝、已录时长(ms) */
        void onUpdate(double db, long time);

        /** 录音结束：文件路径 */
        void onStop(String filePath);
    }
}
