/*
 * Binds scanned Wi-Fi networks to rows, showing each network's SSID and a check mark for the
 * connected one.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.WifiListBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 *
 * WIFI列表适配器
 */

public class WifiListAdapter extends CommonRecyclerAdapter<WifiListBean> {
    public WifiListAdapter(Context context, List<WifiListBean> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    @Override
    public void convert(ViewHolder holder, WifiListBean wifiListBean) {
        // Unconnected networks get resource id 0 instead of the gou icon, so the image is set on
        // every bind and not only for the connected network.
        holder.setText(R.id.tv_wifi_name, wifiListBean.scanResult.SSID)
                .setImageResource(R.id.iv_isconnet,wifiListBean.isConnet ? R.mipmap.gou : 0);
    }
}
