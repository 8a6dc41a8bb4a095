/*
 * Presents a bottom sheet listing candidate API server URLs and applies the user's choice.
 * onCreateView inflates the list and the confirm button, and onActivityCreated then fills the list
 * and hooks up row clicks. Tapping a row only moves the adapter's selectUrl. Confirm writes either
 * the normalized custom text or the selected URL into NetConstant.baseUrl, caches it through
 * APIManager, passes the URL to the callback and closes the sheet.
 */
package com.melveren.cloudpiano.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.ServiceBean;
import com.melveren.cloudpiano.net.APIManager;
import com.melveren.cloudpiano.net.NetConstant;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeServiceDialog extends BottomSheetDialogFragment {

    private List<ServiceBean> mServiceBeans = new ArrayList<>();
    private ChangeServiceAdapter mServiceAdapter;
    private RecyclerView mRecyclerView;
    private TextView tvConfirm;
    private ChangeServiceDialogCallBack mDialogCallBack;

    public void setDialogCallBack(ChangeServiceDialogCallBack dialogCallBack) {
        mDialogCallBack = dialogCallBack;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRecyclerView already exists when buildData uses it.
        buildData();
    }

    private void buildData() {
        ServiceBean local = new ServiceBean();
        // The first row holds the custom URL, taken from preferences with
        // APIManager.CUSTOM_API_URL as the default.
        local.setServiceUrl(SharedPreferencesUtils.getString(APIManager.CACHE_CUSTOM_URL, APIManager.CUSTOM_API_URL));

        // The order entries are added here is the order the rows appear in.
        mServiceBeans.add(local);

        ServiceBean ysgq_test = new ServiceBean();
        ysgq_test.setServiceUrl("http://api.test.example");
        mServiceBeans.add(ysgq_test);

        ServiceBean ysgq_private = new ServiceBean();
        ysgq_private.setServiceUrl("http://203.0.113.39");
        mServiceBeans.add(ysgq_private);

        ServiceBean ysgq_pro_sale = new ServiceBean();
        ysgq_pro_sale.setServiceUrl("https://prodapi.example");
        mServiceBeans.add(ysgq_pro_sale);

        ServiceBean ysgq_pre_sale = new ServiceBean();
        ysgq_pre_sale.setServiceUrl("http://api-pre.example");
        mServiceBeans.add(ysgq_pre_sale);

        ServiceBean ysgq_s_pre_sale = new ServiceBean();
        ysgq_s_pre_sale.setServiceUrl("https://api-pre.example");
        mServiceBeans.add(ysgq_s_pre_sale);

        mServiceAdapter = new ChangeServiceAdapter(getContext(), mServiceBeans, R.layout.item_change_service);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Preselects whichever row matches the URL currently in use.
        mServiceAdapter.selectUrl = NetConstant.baseUrl;
        mRecyclerView.setAdapter(mServiceAdapter);
        // A tap only changes which row is checked; nothing is applied until confirm.
        mServiceAdapter.setOnItemClickListener(position -> {
            mServiceAdapter.selectUrl = mServiceBeans.get(position).getServiceUrl();
            mServiceAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_service, container, false);
        mRecyclerView = view.findViewById(R.id.rv_change_service);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mServiceAdapter.isCustom) {
                    String s = mServiceAdapter.getEditString();
                    APIManager.CUSTOM_API_URL = s.startsWith("https://") ? s : "http://" + (s.contains("http") ? s.replaceAll("http://", "") : s);

                    // selectUrl is updated so the callback below receives the custom URL rather
                    // than the last tapped row.
                    mServiceAdapter.selectUrl = APIManager.CUSTOM_API_URL;
                    NetConstant.baseUrl = APIManager.CUSTOM_API_URL;

                } else {
                    if (!NetConstant.baseUrl.equals(mServiceAdapter.selectUrl)) {
                        NetConstant.baseUrl = mServiceAdapter.selectUrl;
                    }
                }
                // Saved on both paths, so the cache always matches NetConstant.baseUrl after a
                // confirm.
                APIManager.saveUrlTypeToCache(NetConstant.baseUrl);
                if (mDialogCallBack != null) {
                    mDialogCallBack.startChangeService(mServiceAdapter.selectUrl);
                }
                // Allowing state loss lets the sheet close even if the host's state has already
                // been saved.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public interface ChangeServiceDialogCallBack {
        void startChangeService(String url);
    }
}
