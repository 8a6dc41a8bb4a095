/*
 * Downloads a MIDI file over HTTP on a background thread and passes the response stream to a
 * callback. Callers run open, then setPath and start for each download, and stop to end the loop;
 * the worker sleeps on its own monitor until start wakes it. The path, isRunning and isOpen fields
 * are shared between the caller's thread and the worker, and the path is cleared after each
 * attempt.
 */
package com.melveren.cloudpiano.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MidiDownThread {

    private String TAG = "MidiThread";
    private DownThread downThread;
    private boolean isRunning;
    private String path = null;
    private boolean isOpen = false;

    /**
     * Starts a worker only if none exists or the previous one has ended, so repeated calls reuse a
     * live thread.
     */
    public void open() {
        isOpen = true;
        if (downThread == null || !downThread.isAlive()) {
            downThread = new DownThread();
            downThread.start();
        }
    }

    /**
     * Requires open to have run first, since downThread is only created there.
     */
    public void start() {
        downThread.starDown();
    }

    public void stop() {
        downThread.stopDown();
    }

    public void setPath(String url) {
        path = url;
    }

    class DownThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isOpen) {
                synchronized (this) {
                    // Re-checks both flags after each wake-up; starDown and stopDown notify this
                    // same DownThread monitor.
                    while (!isRunning && isOpen) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Accepts only paths ending in mid or midi in any letter case: song.MIDI passes,
                // while song.mp3 takes this branch.
                if (TextUtils.isEmpty(path) || !(path.toLowerCase().endsWith("mid") || path.toLowerCase().endsWith("midi"))) {
                    isRunning = false;
                    Log.e(TAG, "PATH" + path);
                    try {
                        // Reports failure after half a second; if stop interrupts the sleep,
                        // onFail is not called.
                        sleep(500);
                        onDownComplete.onFail();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                HttpURLConnection httpUrlConnection = null;
                try {
                    {
                        URL url = new URL(path);
                        httpUrlConnection = (HttpURLConnection) url.openConnection();
                        httpUrlConnection.setConnectTimeout(6000);
                        httpUrlConnection.setDoInput(true);
                        httpUrlConnection.setUseCaches(false);
                        InputStream inputStream = httpUrlConnection.getInputStream();
                        if (httpUrlConnection.getResponseCode() == 200) {
                            Log.e(TAG, "connect");
                        }
                        isRunning = false;
                        // The stream is closed right after onSuccess returns, so the callback must
                        // finish reading it inside the call.
                        onDownComplete.onSuccess(inputStream);
                        inputStream.close();
                    }
                } catch (Exception e) {
                    // If the request throws before isRunning is cleared, the loop does not wait
                    // again; path is null by then, so the next pass reports onFail through the
                    // path check.
                    e.printStackTrace();
                } finally {
                    if (httpUrlConnection != null) {
                        httpUrlConnection.disconnect();
                    }
                }
                path = null;
                Log.e(TAG, "end");
            }
        }

        /**
         * A call while a download is pending is ignored.
         */
        public void starDown() {
            if (isRunning) return;
            isRunning = true;
            synchronized (this) {
                notifyAll();
            }
        }

        public void stopDown() {
            isOpen = false;
            if (!isRunning) {
                synchronized (this) {
                    notifyAll();
                }
                interrupt();
                return;
            }
            isRunning = false;
            synchronized (this) {
                notifyAll();
            }
            interrupt();
        }
    }

    private onDownComplete onDownComplete;

    public void setCallBack(onDownComplete onDownComplete) {
        this.onDownComplete = onDownComplete;
    }

    public interface onDownComplete {
        void onSuccess(InputStream inputStream);

        void onFail();
    }
}
