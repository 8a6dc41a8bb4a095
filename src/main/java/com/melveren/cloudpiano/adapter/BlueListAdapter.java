/*
 * Lists piano devices, with type 1 handled as Bluetooth and any other type as network. Each row
 * gets a label, a signal-strength icon for Bluetooth, a spinner while connecting, and connected
 * and wifi-setup markers. Labels read SharedPreferences, where a stored "00" marks a teacher piano
 * and adds the "教师" prefix. The wifi-setup button opens SetWifiActivity with tag 1 and finishes
 * the host, so the context given to the constructor must be an Activity.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.SetWifiActivity;
import com.melveren.connect.MyDevice;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * 蓝牙列表adapter
 */

public class BlueListAdapter extends CommonRecyclerAdapter<MyDevice> {
    private Context mContext;


    public BlueListAdapter(Context context, List<MyDevice> data, int layoutId) {
        super(context, data, layoutId);
        mContext = context;

    }

    /**
     * Replacing the list also refreshes every row, so callers need no separate notify call.
     */
    @Override
    public void setmData(List<MyDevice> mData) {
        super.setmData(mData);
        notifyDataSetChanged();
    }

    @Override
    public void convert(final ViewHolder holder, MyDevice device) {
        String piano = mContext.getString(R.string.piano);
        String name;
        if (device.getType()==1) {//蓝牙
            // Bluetooth: the flag is stored under the device name itself, and the name is appended
            // after the piano label.
            String id = SharedPreferencesUtils.getString(device.getName());
            if ("00".equals(id)) {
                name = "教师" + piano;
            } else {
                name = piano;
            }
            name = name + device.getName();
            holder.setText(R.id.name, name);
            ImageView imageView= (ImageView) holder.getView(R.id.power);
            imageView.setVisibility(View.VISIBLE);
            // RSSI is bucketed in 6 dBm steps, from five bars above -65 down to no signal at -89
            // or below. Example: -70 fails "> -65" but passes "> -71", so it gets the "si" icon.
            if (device.getRssi()>-65){
                imageView.setImageResource(R.drawable.wu);
            }else if (device.getRssi()>-71){
                imageView.setImageResource(R.drawable.si);
            }else if (device.getRssi()>-77){
                imageView.setImageResource(R.drawable.san);
            }else if (device.getRssi()>-83){
                imageView.setImageResource(R.drawable.er);
            }else if (device.getRssi()>-89){
                imageView.setImageResource(R.drawable.yi);
            }else {
                imageView.setImageResource(R.drawable.wuxinhao);
            }
        }else {
            // Network: the teacher flag sits under "id" plus the name, and the name key holds a
            // piano number. The number is shown as "(Piano_<id>)" unless it is empty, blank or the
            // text "null". For example, id "3" gives label + ip + "(Piano_3)".
            String id = SharedPreferencesUtils.getString(device.getName());
            if ("00".equals(SharedPreferencesUtils.getString("id" + device.getName()))) {
                name = "教师" + piano;
            } else {
                name = piano;
            }
            if (TextUtils.isEmpty(id)||TextUtils.isEmpty(id.trim())||"null".equals(id)){
                holder.setText(R.id.name, name + device.getIp());
            }else {
                holder.setText(R.id.name, name + device.getIp()+"(Piano_" + id + ")");
            }


        }
        ProgressBar bar = (ProgressBar) holder.getView(R.id.connecting);
        if (device.connecting)
            bar.setVisibility(View.VISIBLE);
        else bar.setVisibility(View.GONE);
        // Connected rows show both markers. Otherwise lianjie turns INVISIBLE, keeping its space,
        // and wifi_set turns GONE.
        if (device.isConnect()) {
            holder.getView(R.id.lianjie).setVisibility(View.VISIBLE);
            holder.getView(R.id.wifi_set).setVisibility(View.VISIBLE);
        } else {
            if (!device.connecting)
                bar.setVisibility(View.GONE);
            holder.getView(R.id.lianjie).setVisibility(View.INVISIBLE);
            holder.getView(R.id.wifi_set).setVisibility(View.GONE);
        }
        // Devices with an IP never show wifi setup. They get the connected marker when the IP
        // matches the saved "CONNECTWIFIDEVICE", even if isConnect is false.
        if (device.getIp() != null) {
            if (SharedPreferencesUtils.getString("CONNECTWIFIDEVICE").equals(device.getIp())) {
                holder.getView(R.id.lianjie).setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.wifi_set).setVisibility(View.GONE);
        }
        holder.getView(R.id.wifi_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,SetWifiActivity.class);
                intent.putExtra("tag",1);
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }
        });

    }
}
