/*
 * Shows a paged list of chosen works in a ListView whose header holds a horizontal RecyclerView of
 * users, and takes the play sequencer from the application's binder. initData sends two requests
 * at once: a works query for the current page and a heat-user list request. OnSuccess tells the
 * two replies apart by their result type. The fields page, isOver and dataList carry paging state
 * between swipe refresh, the adapter's getMore callback and the replies. The root and header views
 * are kept when the view is recreated, so the header is attached only once.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.adapter.EssenceWorksFragmentDaRenAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonDarenBean;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * 推荐作品
 */

public class EssenceWorksFragment extends BaseFragment {
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    Unbinder unbinder;
    @BindView(R.id.swipe_content)
    SwipeRefreshLayout swipeContent;
    private ListView mListView;
    private View view;
    /**
     * Page number sent as pageNo; 1 reloads the list from the start, and larger values append to
     * it.
     */
    private int page;
    private List<WorksBean> dataList = new ArrayList<>();
    private CircleWorksAdapter mAdapter;
    /**
     * Set once a works reply has fewer than 20 items, which stops getMore from asking for more
     * pages until a page-1 reply clears it again.
     */
    private boolean isOver;
    private MyPianoService.MyBinder binder;
    /**
     * Play sequencer from the application's binder; it is not assigned when no binder is
     * available.
     */
    public SequencerImpl sequencer;
    private View darenview;
    private RecyclerView darenlist;
    EssenceWorksFragmentDaRenAdapter darenAdapter;

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        // Replies can arrive after onDestroyView has unbound the views, which sets swipeContent to
        // null; returning here keeps the released views from being touched.
        if (swipeContent == null) {
            return;
        }
        swipeContent.setRefreshing(false);

        // Any successful reply hides the error container, including the user-list reply.
        flContener.setVisibility(View.GONE);
        if (o instanceof GsonWorkListBean) {
            List<WorksBean> list = ((GsonWorkListBean) o).getResultData().getList();
            // A page-1 reply replaces the list instead of appending to it, and it resets isOver.
            if (page == 1) {
                isOver = false;
                dataList.clear();
            }
            // Pages hold up to 20 items (pageSize in initData), so a short page marks the end. For
            // example, page 1 with 20 items leaves isOver false, and page 2 with 7 items sets it
            // true, after which getMore does nothing.
            if (list.size() == 0 || list.size() < 20) {
                isOver = true;
            }
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else if (o instanceof GsonDarenBean) {
            List<UserInfoData> userList = ((GsonDarenBean) o).getResultData();
            // A null or empty user list still resets the header adapter, with a new empty list.
            if (userList == null || userList.size() == 0) {
                darenAdapter.setList(new ArrayList<>());
            } else {
                darenAdapter.setList(userList);
            }

        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        if (swipeContent == null) {
            return;
        }
        swipeContent.setRefreshing(false);
        // The error container is shown only when nothing has loaded yet; with data on screen, a
        // failure only stops the spinner.
        if (dataList == null || dataList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root and header are reused when the fragment's view is recreated, so the
        // list may already carry its header.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_essenceworks, container, false);
            darenview = getLayoutInflater().inflate(R.layout.list_head_daren, null);
        }
        // Binding runs on every onCreateView because onDestroyView unbinds each time.
        unbinder = ButterKnife.bind(this, view);
        initUI();
        // Because the view is reused, the header may already be attached; this guard keeps it from
        // being added twice and keeps the existing header adapter.
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(darenview);
            darenlist = (RecyclerView) darenview.findViewById(R.id.darenlist);

            LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            darenlist.setLayoutManager(layout);
            darenAdapter = new EssenceWorksFragmentDaRenAdapter(getContext(), new ArrayList<>());
            darenlist.setAdapter(darenAdapter);
            darenlist.setVisibility(View.VISIBLE);
        }
        initServie();
        // Reset to 1 so that onResume, which the fragment lifecycle runs afterwards, loads the
        // first page.
        page = 1;
        return view;
    }

    public void onResume() {
        super.onResume();
        // Reloads only while no later page has been fetched, so coming back to the screen after
        // paging past page 1 keeps the appended items.
        if (page <= 1) {
            initData();
        }
    }

    public void onEvent(String data) {
        if ("点赞".equals(data)) {
            initData();
        }
    }

    private void initServie() {
        binder = application.getBinder();
        if (binder != null) {
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            sequencer.setType(null);
        }
    }

    private void initUI() {
        mListView = (ListView) view.findViewById(R.id.lv_essence);
        mAdapter = new CircleWorksAdapter((BaseActivity) getActivity(), dataList);
        mListView.setAdapter(mAdapter);
        swipeContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without network the refresh still goes ahead; only a toast is added.
                if (!NetHelper.isNetWorkAvailable(context)) {
                    ToastUtil.showNoNetToast(context);
                }
                page = 1;
                initData();
            }
        });
        mAdapter.setCallBack(new CircleWorksAdapter.CallBack() {
            @Override
            public void getMore() {
                // The adapter calls getMore; once isOver is set, no further page is requested.
                if (isOver) return;
                page++;
                initData();
            }

        });
    }

    private void initData() {
        // Without network the empty-state container (when the list is empty) and a toast are
        // shown, and the requests below are still built and sent.
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (dataList == null || dataList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", "");
        // The body is a JSON object with an empty keyword, isChoice 1, the user id and a nested
        // page object of pageNo and pageSize 20.
        map.put("isChoice", 1);
        map.put("userId", application.userId);
        Map<String, Object> data = new HashMap<>();
        data.put("pageNo", page);
        data.put("pageSize", 20);
        map.put("page", RetrofitUtils.getJson(data));
        RequestBody body = RetrofitUtils.getJsonRequestBody(RetrofitUtils.getJson(map).toString());
        RetrofitUtils.getInstance().postCircleWorks(body).enqueue(mcallpolicy.getCallbackInstance(this));
        // The user list is requested on every load, including each next page, and its reply goes
        // to the same OnSuccess.
        RetrofitUtils.getInstance().getHeatUserList(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why OnSuccess and OnFailed check
        // swipeContent first.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        // The retry button shows the activity's progress dialog and reloads from page 1.
        page = 1;
        initData();
    }
}
