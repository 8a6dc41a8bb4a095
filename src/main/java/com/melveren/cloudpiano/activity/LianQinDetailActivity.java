/*
 * Shows one day's practice entries. The statDate extra serves as both the title and the request
 * parameter. The list starts empty, and if the network is available a single request is sent; its
 * reply arrives in OnSuccess through the shared mcallpolicy callback.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetPracticeByDayListBean;
import com.melveren.cloudpiano.entity.PracticeListBean;
import com.melveren.cloudpiano.musicroom.adapter.PracticeRecordAdapter;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 某一天的练琴记录（getPracticeByDayList）
 */
public class LianQinDetailActivity extends BaseActivity {

    private PracticeRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianqin_detail);
        String statDate = getIntent().getStringExtra("statDate");
        ((TextView) findViewById(R.id.toolbar_title)).setText(statDate);
        findViewById(R.id.ll_back).setOnClickListener(this);
        // Starts with an empty list so the ListView has an adapter before any data arrives.
        adapter = new PracticeRecordAdapter(this, new ArrayList<>(), false);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        // Offline, the empty list stays and no request is made.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        params.put("statDate", statDate);
        RetrofitUtils.getInstance().getPracticeByDayList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // Other response types reaching this callback get only the base handling.
        if (data instanceof GsonGetPracticeByDayListBean) {
            GsonGetPracticeByDayListBean.ResultDataBean resultData = ((GsonGetPracticeByDayListBean) data).getResultData();
            // A missing resultData and a missing list both lead to an empty list being bound, so
            // the adapter never receives null.
            List<PracticeListBean> list = resultData == null ? null : resultData.getList();
            adapter.bindData(list == null ? new ArrayList<>() : list);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
