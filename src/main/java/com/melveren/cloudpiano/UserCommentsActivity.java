/*
 * Loads the first page (20 entries) of a user's comments from getMyWorksCommentList into a
 * WrapRecyclerView. The user id comes from the "id" extra. Swipe-to-refresh and the btn_send retry
 * button both call getData. Every outcome (offline, success, failure) turns off the refresh
 * spinner. The error container appears only when the list is empty, and the empty-message view
 * appears after a successful but empty result.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melveren.cloudpiano.adapter.CommentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonMyCommentBean;
import com.melveren.cloudpiano.entity.MyComment;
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
 * 我的评论（getMyWorksCommentList），点击进入作品，可删除
 * extras: id 用户id
 */
public class UserCommentsActivity extends BaseActivity {

    private String id;
    /**
     * The adapter shares this list, so updates clear and refill it in place.
     */
    private List<MyComment> list = new ArrayList<>();
    private CommentAdapter adapter;
    private SwipeRefreshLayout swipeList;
    /**
     * flContener is the error/retry container and rlNomsg is the empty-result view.
     */
    private View flContener;
    private View rlNomsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.mine_comments);
        ((TextView) findViewById(R.id.tv_nomsg)).setText(R.string.no_comment);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        flContener = findViewById(R.id.fl_contener);
        rlNomsg = findViewById(R.id.rl_nomsg);
        swipeList = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
        // A pull to refresh reloads page 1 without showing the progress dialog; the swipe spinner
        // alone shows progress.
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, list, R.layout.item_my_comment);
        recyclerView.setAdapter(adapter);
        showProgressDialog();
        getData();
    }

    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            // The spinner must be reset on this early return too, or it would keep spinning after
            // a pull made while offline.
            swipeList.setRefreshing(false);
            if (list.isEmpty()) flContener.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, Object> pagemap = new HashMap<>();
        // Only page 1 with 20 entries is requested, so refreshing replaces the list rather than
        // paging.
        pagemap.put("pageNo", 1);
        pagemap.put("pageSize", 20);
        Map<String, Object> map = new HashMap<>();
        map.put("page", RetrofitUtils.getJson(pagemap));
        // The "id" extra is sent as userId.
        map.put("userId", id);
        RetrofitUtils.getInstance().getMyWorksCommentList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // The spinner is reset before the type check, so a response of any type stops it.
        swipeList.setRefreshing(false);
        if (data instanceof GsonMyCommentBean) {
            // Success hides the error container, and rlNomsg then reflects whether the refreshed
            // list is empty.
            flContener.setVisibility(View.GONE);
            GsonMyCommentBean.ResultDataBean resultData = ((GsonMyCommentBean) data).getResultData();
            list.clear();
            if (resultData != null && resultData.getList() != null) {
                list.addAll(resultData.getList());
            }
            adapter.notifyDataSetChanged();
            rlNomsg.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // On failure, entries already shown stay put; the error container appears only over an
        // empty list.
        swipeList.setRefreshing(false);
        if (list.isEmpty()) flContener.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                // The retry button shows the progress dialog, unlike a swipe refresh.
                showProgressDialog();
                getData();
                break;
        }
    }
}
