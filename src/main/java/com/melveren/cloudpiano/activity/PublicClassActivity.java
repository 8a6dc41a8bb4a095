/*
 * Shows the open classes for a category tag, with pull-to-refresh and a retry layer. getData posts
 * page 1 with size 20, the user id and the tag as a JSON body. The BaseActivity call policy routes
 * the reply to OnSuccess or OnFailed. OnSuccess replaces the shared openClassList and shows an
 * empty-state view when it has no entries. Failures and the offline case stop the refresh spinner
 * and show the retry layer only while the list is empty.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PublicClassAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOpenClassBean;
import com.melveren.cloudpiano.bean.OpenClassBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 公开课列表（钢琴课堂“公开课 更多”）
 * extras: tag 列表类别（钢琴课堂传 "1"）
 */
public class PublicClassActivity extends BaseActivity {

    private String tag;
    private PublicClassAdapter adapter;
    private List<OpenClassBean> openClassList = new ArrayList<>();
    private SwipeRefreshLayout swipeList;
    private View flContener;
    private View rlNomsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        tag = getIntent().getStringExtra("tag");
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.open_class);
        ((TextView) findViewById(R.id.tv_nomsg)).setText(R.string.no_open_class);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        flContener = findViewById(R.id.fl_contener);
        rlNomsg = findViewById(R.id.rl_nomsg);
        swipeList = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
        // A pull-to-refresh calls the same getData, so it repeats the request exactly as the first
        // load.
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PublicClassAdapter(this, openClassList, R.layout.item_public_class);
        recyclerView.setAdapter(adapter);
        showProgressDialog();
        getData();
    }

    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            // The pull-to-refresh spinner is stopped on this early return too, otherwise it would
            // keep turning.
            swipeList.setRefreshing(false);
            if (openClassList.isEmpty()) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Paging is fixed: every load, including a refresh, asks for page 1 with 20 items. A
        // refresh therefore replaces the list rather than appending to it.
        Map<String, Object> pagemap = new HashMap<>();
        pagemap.put("pageNo", 1);
        pagemap.put("pageSize", 20);
        Map<String, Object> map = new HashMap<>();
        map.put("page", RetrofitUtils.getJson(pagemap));
        map.put("userId", application.getUid());
        map.put("tag", tag);
        RetrofitUtils.getInstance().getOpenClassList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        swipeList.setRefreshing(false);
        // Other result types only stop the spinner, which has already been done above.
        if (data instanceof GsonOpenClassBean) {
            flContener.setVisibility(View.GONE);
            GsonOpenClassBean.ResultDataBean resultData = ((GsonOpenClassBean) data).getResultData();
            // Clearing and refilling in place keeps the instance the adapter was built with. A
            // null resultData or null list gives an empty list, which shows rlNomsg.
            openClassList.clear();
            if (resultData != null && resultData.getList() != null) {
                openClassList.addAll(resultData.getList());
            }
            adapter.bindData(openClassList);
            rlNomsg.setVisibility(openClassList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        swipeList.setRefreshing(false);
        // On failure, classes already listed stay visible and the retry layer stays hidden.
        if (openClassList.isEmpty()) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                // btn_send is the retry layer's button. It shows the dialog again before repeating
                // the request.
                showProgressDialog();
                getData();
                break;
        }
    }
}
