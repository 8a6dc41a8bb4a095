/*
 * Runs a background thread that, while running, reads the player's position about every 20 ms and
 * passes non-zero values to timeCallBack. open must come first to create the thread; stat and stop
 * then resume and pause it, and close ends it. isOpen and isRunning are shared between the caller
 * and the worker and control its waits.
 */
package com.melveren.cloudpiano.utils;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * 辅助计时器，用来自动刷新
 */

public class TimeFlush {
    private TimeThread timeThread;
    private boolean isRunning;
    private boolean isOpen;
    private PLMediaPlayer mMediaPlayer;
    private TimeCallBack timeCallBack;

    public TimeCallBack getTimeCallBack() {
        return timeCallBack;
    }

    public void setTimeCallBack(TimeCallBack timeCallBack) {
        this.timeCallBack = timeCallBack;
    }

    /**
     * Requires a prior open; after close timeThread is null.
     */
    public void stat() {
        timeThread.statFlush();
    }

    public void stop() {
        timeThread.stopFlush();
    }

    public void open() {
        isOpen = true;
        // Repeated opens reuse one running thread.
        if (timeThread == null) {
            timeThread = new TimeThread();
            timeThread.start();
        }
    }

    public void setPLMediaPlayer(PLMediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    public void close() {
        isOpen = false;
        if (timeThread != null) {
            // Wakes a paused worker so it sees isOpen false and leaves its loop; the reference is
            // then dropped.
            synchronized (timeThread) {
                timeThread.notifyAll();
            }
        }
        timeThread = null;
    }

    class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isOpen) {
                synchronized (this) {
                    // Paused threads wait here, and the loop re-checks both flags after every
                    // wakeup.
                    while (!isRunning && isOpen) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (mMediaPlayer != null) {
                    long currentPosition = mMediaPlayer.getCurrentPosition();
                    // A position of 0 is not reported, and timeCallBack must be set before
                    // running, as it is called without a check.
                    if (currentPosition != 0) {
                        timeCallBack.getTime(currentPosition);
                    }
                    try {
                        sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void statFlush() {
            if (isRunning) {
                return;
            }
            isRunning = true;
            synchronized (this) {
                notifyAll();
            }
        }
        /**
         * The interrupt cuts short a sleep or wait; the exception is printed and the loop goes on
         * to re-check the flags.
         */
        private void stopFlush() {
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

    public interface TimeCallBack {
        void getTime(long time);
    }
}
