/*
 * Shows a paged list of grant courses from the server, with pull-to-refresh and load-more when the
 * list reaches its bottom. onCreate goes through MasterListActivityTimer, which calls
 * originalOnCreate; that binds the views, sets up the adapter over grantList in initData, then
 * requests page 1. getData and the two callbacks share pageNo, isLoading and isOver. They keep
 * paging consistent: a page of 20 means more may follow, and a shorter or empty page ends paging
 * until a refresh.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MasterListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GrantListBean;
import com.melveren.cloudpiano.bean.GsonGetGrantCourseListBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class MasterListActivity extends BaseActivity {

    /**
     * The adapter keeps a reference to grantList, so the list is changed in place and the adapter
     * is then notified.
     */
    private MasterListAdapter adapter;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    /**
     * This list is shared with the adapter; it must be cleared and refilled, never replaced.
     */
    private ArrayList<GrantListBean> grantList = new ArrayList<>();
    private String lock;
    /**
     * Request body reused by every call: userId is set once in initData, while page and lock are
     * overwritten on each getData.
     */
    private Map<String,Object> datas = new HashMap<>();
    /**
     * Page numbers start at 1: a scroll to the bottom increments it, a refresh resets it, and a
     * failed load-more decrements it.
     */
    private int pageNo;
    /**
     * Set when a page comes back short or empty; blocks load-more until page 1 is loaded again.
     */
    private boolean isOver =false;
    /**
     * Scroll callbacks keep firing while the bottom is visible, so this flag stops a second
     * request while one is pending.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to the timer, which runs originalOnCreate and logs how long it took.
        MasterListActivityTimer.timeOnCreate(this, savedInstanceState);
    }
    final void originalOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this); // 绑定黄油刀控件
        // initData touches the bound views, so it must come after ButterKnife.bind.
        initData();
        pageNo = 1;
        getData();

    }

    private void initData() {
        lock = getIntent().getStringExtra("lock");
        toolbarTitle.setText(R.string.master_course);
        recyclelist.setBackgroundResource(R.color.white);

        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new MasterListAdapter(mContext, grantList, R.layout.item_master, lock);
        recyclelist.setAdapter(adapter);
        datas.put("userId",application.userId);

        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the last item is fully shown.
                if (!recyclerView.canScrollVertically(1)) {// 手指不能向上滑动了
                    // 最后一个item完全显示出来
                    if (isOver || isLoading) {
                        return;
                    } else {
                        // The page advances before the request; OnFailed steps it back so the same
                        // page is retried.
                        pageNo++;
                        getData();
                    }
                }

            }
        });

        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes OnSuccess clear the list and reset isOver.
                pageNo = 1;
                getData();
            }
        });
    }

    /**
     * Nests paging inside the body, e.g. pageNo 3 gives {"pageNo":3,"pageSize":20} stored under
     * "page".
     */
    private void getData() {
        Map<String,Object> datas2 = new HashMap<>();
        datas2.put("pageNo",pageNo);
        // Page size 20 matches the short-page check in OnSuccess.
        datas2.put("pageSize",20);
        datas.put("page", RetrofitUtils.getJson(datas2));
        datas.put("lock","1");
        // Set before enqueue and cleared in both OnSuccess and OnFailed.
        isLoading = true;
        RetrofitUtils.getInstance().getGrantCourseList(RetrofitUtils.getJsonRequestBody(datas)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object obj) {
        super.OnSuccess(httpUrl, obj);
        isLoading = false;
        swipeList.setRefreshing(false);

        flContener.setVisibility(View.GONE);
        if(obj instanceof GsonGetGrantCourseListBean){
            GsonGetGrantCourseListBean bean = (GsonGetGrantCourseListBean) obj;
            // A null resultData counts as an empty page.
            List<GrantListBean> list = bean.getResultData()==null?new ArrayList<>():bean.getResultData().getList();
            if(pageNo==1) {
                grantList.clear();
                isOver = false;
            }
            if(list.size()>0){
                grantList.addAll(list);
                // E.g. 13 items are appended and end paging; exactly 20 leave paging open.
                if(list.size()<20){
                    isOver = true;
                }
            }else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int errorCode, String errorMsg) {
        super.OnFailed(errorCode, errorMsg);
        isLoading = false;
        // Undoes the scroll listener's increment; page 1 is never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
        swipeList.setRefreshing(false);
        // The empty or error view shows only when nothing is loaded, so earlier pages stay visible
        // after a failed load-more.
        if(grantList==null||grantList.size()==0)
        flContener.setVisibility(View.VISIBLE);
    }


    /**
     * Retries with the current pageNo and does not reset it.
     */
    @OnClick({R.id.btn_send})
    public void onViewClicked() {
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        finish();
    }
}
