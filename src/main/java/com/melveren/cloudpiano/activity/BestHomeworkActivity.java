/*
 * Lists all selected homework of one course in a two-column grid with pull-to-refresh. getData
 * posts the course id from the "id" extra and the user id, and OnSuccess replaces the whole list
 * with the reply. OnFailed, or a missing network, reveals fl_contener only while nothing is
 * listed. The swipe gesture and btn_send both rerun getData, so the first load, refresh and reload
 * share one path.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.BestHomeWorkAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonHomeWorkMoreBean;
import com.melveren.cloudpiano.bean.HomeworkBean;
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
 * 课程的全部精选作业（课后作业页“更多”）
 * extras: id 课程id
 */
public class BestHomeworkActivity extends BaseActivity {

    private String id;
    private BestHomeWorkAdapter adapter;
    private List<HomeworkBean> homeworkList = new ArrayList<>();
    private SwipeRefreshLayout swipeList;
    /**
     * Shown when loading fails while the list is empty; hidden on any successful reply.
     */
    private View flContener;
    /**
     * Shown when a successful reply holds no homework.
     */
    private View rlNomsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.best_homework);
        ((TextView) findViewById(R.id.tv_nomsg)).setText(R.string.no_best_homework);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        flContener = findViewById(R.id.fl_contener);
        rlNomsg = findViewById(R.id.rl_nomsg);
        swipeList = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        WrapRecyclerView recyclelist = (WrapRecyclerView) findViewById(R.id.recyclelist);
        recyclelist.setBackgroundColor(getResources().getColor(R.color.white));
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new BestHomeWorkAdapter(mContext, homeworkList, R.layout.item_best_homework);
        recyclelist.setAdapter(adapter);
        // Only the first load shows the progress dialog; swipe refreshes rely on the swipe spinner
        // instead.
        showProgressDialog();
        getData();
    }

    //获取课程的精选作业
    private void getData() {
        // Offline, both the progress dialog and the swipe spinner are stopped here, since no
        // callback will follow. Items already shown stay visible.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            swipeList.setRefreshing(false);
            if (homeworkList.isEmpty()) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        Map<String, Object> postData = new HashMap<>();
        postData.put("courseId", id);
        postData.put("userId", application.getUid());
        RetrofitUtils.getInstance().getHomeworkByCourseList(RetrofitUtils.getJsonRequestBody(postData))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // The spinner is stopped for every reply, before the type check.
        swipeList.setRefreshing(false);
        if (data instanceof GsonHomeWorkMoreBean) {
            flContener.setVisibility(View.GONE);
            GsonHomeWorkMoreBean.ResultDataBean resultData = ((GsonHomeWorkMoreBean) data).getResultData();
            // There is no paging: each reply replaces the previous items. A null result or list
            // leaves the list empty, which then shows rl_nomsg.
            homeworkList.clear();
            if (resultData != null && resultData.getList() != null) {
                homeworkList.addAll(resultData.getList());
            }
            adapter.notifyDataSetChanged();
            rlNomsg.setVisibility(homeworkList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        swipeList.setRefreshing(false);
        // A failed refresh keeps the items already on screen and shows fl_contener only when there
        // is nothing to show.
        if (homeworkList.isEmpty()) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Manual reload: shows the progress dialog, then fetches the same course again.
            case R.id.btn_send:
                showProgressDialog();
                getData();
                break;
        }
    }
}
