/*
 * Dialog shown before recording that offers one of two sets of controls depending on the
 * connection state read from MyApplication. With neither BLE nor Wi-Fi connected, it shows the
 * noconnect and connect buttons plus a checkbox that writes need_record_tip in the normal_setting
 * preferences. Otherwise it shows only the record button. Tapping record also clears
 * need_record_tip and forwards the click to the listener given to bindListener, so that listener
 * must be set before the dialog is used.
 */
package com.melveren.cloudpiano.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.utils.MyApplication;

public class RecordDialog extends Dialog implements View.OnClickListener {
    private Button noconnect, connect, record;
    private CheckBox noshow;

    public RecordDialog(Context context) {
        super(context);
    }

    public RecordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RecordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Receives the record button's click after the dialog is dismissed; it stays null until
     * bindListener is called, and a null here makes the record click throw NullPointerException.
     */
    private View.OnClickListener outCallback = null;

    public void bindListener(View.OnClickListener mCallback) {
        this.outCallback = mCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform throws if
        // window features are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_showactivity);
        record = (Button) findViewById(R.id.startrecord);
        noconnect = (Button) findViewById(R.id.noconnect);
        connect = (Button) findViewById(R.id.connect);
        noshow = (CheckBox) findViewById(R.id.checked);

        // The connection state is checked only here, in onCreate, which a Dialog runs on its first
        // show; only the group chosen here is made visible and given listeners, and the rest keep
        // the visibility the layout gives them.
        if (!MyApplication.newInstance().isConnectBLE()
                && !MyApplication.newInstance().isConnectWifi()) {
            noconnect.setVisibility(View.VISIBLE);
            connect.setVisibility(View.VISIBLE);
            noshow.setVisibility(View.VISIBLE);
            noconnect.setOnClickListener(this);
            connect.setOnClickListener(this);
            noshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The preference stores the inverse of the checkbox, so checked turns the tip
                    // off and unchecked turns it back on; commit writes synchronously.
                    if (b) {
                        SharedPreferences.Editor preferences = getContext().getSharedPreferences("normal_setting", Context.MODE_PRIVATE).edit();
                        preferences.putBoolean("need_record_tip", false);
                        preferences.commit();
                    } else {
                        SharedPreferences.Editor preferences = getContext().getSharedPreferences("normal_setting", Context.MODE_PRIVATE).edit();
                        preferences.putBoolean("need_record_tip", true);
                        preferences.commit();
                    }
                }
            });
        } else {
            record.setVisibility(View.VISIBLE);
            record.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noconnect:
                dismiss();
                break;
            case R.id.connect:
                dismiss();
                // Dismisses first, then starts BleConnectActivity through the dialog's own
                // context.
                Intent intent = new Intent(getContext(), BleConnectActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.startrecord:
                dismiss();
                // Starting a recording turns the tip off, the same as ticking the checkbox does.
                SharedPreferences.Editor preferences = getContext().getSharedPreferences("normal_setting", Context.MODE_PRIVATE).edit();
                preferences.putBoolean("need_record_tip", false);
                preferences.commit();
                outCallback.onClick(v);
                break;
        }
    }
}
