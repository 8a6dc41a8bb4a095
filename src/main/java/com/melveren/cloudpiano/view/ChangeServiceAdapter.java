/*
 * Binds a list of ServiceBean server entries to rows. The row whose URL equals selectUrl shows a
 * check mark, and the row named LOCAL_ENV shows an editable URL field. A shared TextWatcher
 * records edits in currentLocalText and sets isCustom. ChangeServiceDialog writes selectUrl and
 * reads isCustom and getEditString() when the user confirms.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.ServiceBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class ChangeServiceAdapter extends CommonRecyclerAdapter<ServiceBean> {
    public String selectUrl = "";
    public String currentLocalText = "";
    /**
     * Goes true on any edit of the local field, and is recomputed each time the selected row is
     * bound.
     */
    public boolean isCustom = false;

    public ChangeServiceAdapter(Context context, List<ServiceBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * One watcher instance serves every bound EditText, so it cannot tell rows apart and only
     * records the latest text.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            isCustom = true;
            currentLocalText = editable.toString();
        }
    };

    /**
     * Trims the edit, so surrounding spaces never reach the URL.
     */
    public String getEditString() {

        return currentLocalText.trim();
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        super.convert(holder, position);

    }

    @Override
    public void convert(ViewHolder holder, ServiceBean item) {
        EditText editText = (EditText) holder.getView(R.id.local_edit);
        // The watcher is detached before setText below, so filling the field during binding does
        // not set isCustom or overwrite currentLocalText; it is reattached at the end.
        editText.removeTextChangedListener(textWatcher);
        if (selectUrl.equals(item.getServiceUrl())) {
            holder.setViewVisibility(R.id.iv_check_url, View.VISIBLE);
        } else {
            holder.setViewVisibility(R.id.iv_check_url, View.GONE);
        }
        // Only the selected row decides isCustom. Selecting the local row seeds currentLocalText
        // with its stored URL, and selecting any other row clears isCustom.
        if (selectUrl.equals(item.getServiceUrl())) {
            isCustom = ServiceBean.LOCAL_ENV.equals(item.getServiceName());
            if (isCustom) {
                currentLocalText = item.getServiceUrl();
            }
        }
        String name = item.getServiceName();
        // Appends a fixed suffix to the row whose URL is the app's active base URL.
        if (NetConstant.baseUrl.equals(item.getServiceUrl())) {
            name = name + " (当前)";
        }
        if (item.getServiceName().equals(ServiceBean.LOCAL_ENV)) {
            holder.setViewVisibility(R.id.local_edit, View.VISIBLE);
            editText.setText(item.getServiceUrl());
        } else {
            holder.setViewVisibility(R.id.local_edit, View.GONE);
        }
        holder.setText(R.id.tv_service_name, name);

        editText.addTextChangedListener(textWatcher);

    }


}
