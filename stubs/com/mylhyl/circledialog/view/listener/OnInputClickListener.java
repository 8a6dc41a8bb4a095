// A replacement of CircleDialog's input button listener (com.mylhyl.circledialog.view.listener.OnInputClickListener):
// told the text typed when the button is clicked.
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnInputClickListener {
    void onClick(String text, View v);
}
