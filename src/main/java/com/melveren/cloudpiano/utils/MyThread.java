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

    public void open() {
        if (downImage == null) {
            downImage = new down();
            downImage.start();
        } else {
            downImage.start();
        }
        isOpen = true;
    }

    public void setURL(String url, int type) {
        this.url = url;
        this.Type = type;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    class down extends Thread {
        @Override
        public void run() {
            super.run();
            while (isOpen) {
                if (url != null) {
                    String temp = HttpControl.postMsg(url);
                    if (temp != null) {
                        Message msg = Message.obtain();
                        msg.what = Type;
                        msg.obj = temp;
                        handler.sendMessage(msg);
                        url = null;
                    } else {
                        Log.e("error", "null");
                    }
                }
            }
        }
    }
}
