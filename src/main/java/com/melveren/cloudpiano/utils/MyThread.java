/*
 * Runs HTTP posts on one background thread and delivers each response body to a Handler as a
 * Message whose what field is the request type. Callers set the Handler, call open once, then call
 * setURL to queue a request; the worker polls the shared url and type fields under the MyThread
 * lock.
 */
package com.melveren.cloudpiano.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyThread {
    private down downImage = new down();
    private String url;
    private int Type;
    private Handler handler;
    private boolean isOpen;

    /**
     * The field already holds a thread, and Thread.start throws IllegalThreadStateException on a
     * second call, so open must run only once.
     */
    public void open() {
        isOpen = true;
        if (downImage == null) {
            downImage = new down();
            downImage.start();
        } else {
            downImage.start();
        }
    }

    public void setURL(String url, int type) {
        synchronized (this) {
            this.url = url;
            this.Type = type;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    class down extends Thread {
        @Override
        public void run() {
            super.run();
            while (isOpen) {
                String u;
                int t;
                synchronized (MyThread.this) {
                    u = url;
                    t = Type;
                }
                // A null response keeps url set, so the same request is tried again on the next
                // pass.
                if (u != null) {
                    String temp = HttpControl.postMsg(u);
                    if (temp != null) {
                        Message msg = Message.obtain();
                        msg.what = t;
                        msg.obj = temp;
                        handler.sendMessage(msg);
                        // Clears the URL only if setURL has not stored a different string object
                        // during the request, so a newer request is kept.
                        synchronized (MyThread.this) {
                            if (url == u) {
                                url = null;
                            }
                        }
                    } else {
                        Log.e("error", "null");
                    }
                }
            }
        }
    }
}
