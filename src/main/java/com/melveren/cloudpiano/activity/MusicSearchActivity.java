/*
 * Provides a screen for searching a music library by keyword, paging through the results and
 * returning one chosen item to the caller. Text edits are debounced through a Handler, then
 * trigger a page-1 request built by getData. Scrolling to the bottom asks for the next page, and
 * pull-to-refresh reloads page 1. OnSuccess merges each page into the list shared with the adapter
 * and sets isOver. The fields page, isOver and isLoading coordinate these paths so that only one
 * request runs at a time and loading stops after the last page. onCreate runs through a timing
 * proxy that calls back into performOnCreate.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.melveren.cloudpiano.adapter.SearchAdapter2;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonMusicLibraryListBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import retrofit2.Call;

public class MusicSearchActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.search_et_input)
    EditText searchEtInput;
    @BindView(R.id.empty_tip)
    TextView emptyTip;
    private SearchAdapter2 searchAdapter;

    @BindView(R.id.clean)
    ImageView mcleanEtInput;
    private Handler msearchHandler;

    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;

    /**
     * One-based page number sent with each request; refresh and new searches reset it to 1, and
     * reaching the bottom increments it.
     */
    private int page = 1;
    /**
     * Set once a page comes back short or empty, so bottom-of-list scrolling stops requesting
     * pages until a page-1 load clears it.
     */
    private boolean isOver = false;
    /**
     * True from request start until OnSuccess or OnFailed; it stops a burst of onScrolled events
     * from each bumping page.
     */
    private boolean isLoading = false;
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private List<SelectionData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to the weaver, which times performOnCreate and logs the cost.
        MusicSearchActivityWeaver.onCreateProxy(this, savedInstanceState);
    }

    // Original onCreate body, invoked through the timing proxy.
    final void performOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        ButterKnife.bind(this);
        initUi();
        getData();
    }

    private void initUi() {
        searchEtInput.addTextChangedListener(this);
        recyclelist.setLayoutManager(new LinearLayoutManager(this));
        recyclelist.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        searchAdapter = new SearchAdapter2(mContext, list, R.layout.item_midi2);
        recyclelist.setAdapter(searchAdapter);
        msearchHandler = new MySearchHandler();
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once nothing is left below the last visible row.
                if (!recyclerView.canScrollVertically(1)) { //到底部了
                    if (isOver || isLoading) return;
                    page++;
                    getData();
                }
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
    }

    private void getData() {
        // When offline, it returns before isLoading is set and stops any refresh spinner, so a
        // later scroll or refresh can retry.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("deviceSN", "1");
        params.put("keyword", searchEtInput.getText().toString());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pageSize", 20);
        hashMap.put("pageNo", page);
        // The paging values travel as a JSON string nested inside the outer parameter map, not as
        // top-level fields.
        params.put("page", RetrofitUtils.getJson(hashMap));
        isLoading = true;
        Call<GsonMusicLibraryListBean> musicLibraryList = RetrofitUtils.getInstance().getMusicLibraryList(RetrofitUtils.getJsonRequestBody(params));
        musicLibraryList.enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl requaseUrl, Object data) {
        super.OnSuccess(requaseUrl, data);
        isLoading = false;
        swipeList.setRefreshing(false);
        if (data instanceof GsonMusicLibraryListBean) {

           List<SelectionData> list2 = ((GsonMusicLibraryListBean) data).getResultData().getList();

            // Page 1 means a new keyword or a refresh, so old rows are dropped and the end flag
            // cleared; for example page 1 with 20 rows then page 2 with 7 leaves 27 rows and
            // isOver true.
            if (page == 1) {
                list.clear();
                isOver = false;
            }
            if (list2.size() > 0) {
                list.addAll(list2);
                // Fewer than the requested 20 rows marks the last page.
                if (list2.size()<20) {
                    isOver=true;
                }
            } else {
                isOver = true;
            }

            searchAdapter.notifyDataSetChanged();
            // An empty result replaces the list area with the empty tip.
            if (list.size() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
                swipeList.setVisibility(View.GONE);
            } else {
                emptyTip.setVisibility(View.GONE);
                swipeList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        isLoading = false;
        swipeList.setRefreshing(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each edit cancels the pending search and schedules a new one 500 ms later, so typing
        // "abc" quickly sends one request.
        msearchHandler.removeMessages(0);
        msearchHandler.sendEmptyMessageDelayed(0, 500);

        // Clear button is shown for any non-empty text and hidden when the field is emptied.
        if (editable.length() > 1 && mcleanEtInput.getVisibility() == View.VISIBLE) {
            // clear button already shown
        } else if (editable.length() > 0) {
            mcleanEtInput.setVisibility(View.VISIBLE);
        } else {
            mcleanEtInput.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_up)
    public void onUpClicked() {
        // The item currently checked in the adapter, or null when nothing is chosen.
        SelectionData data = searchAdapter.getCheckData();
        if (data == null) {
            ToastUtil.showToast(this, "未选择曲目");
            return;
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", data);

            // Returns the chosen item under the "data" extra with result code 1.
            setResult(1, intent);
            finish();
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();

    }

    @OnClick({R.id.clean})
    public void onCleanClicked() {
        // Emptying the field fires afterTextChanged, which hides this button and schedules a
        // search with an empty keyword.
        searchEtInput.setText("");
    }

    /**
     * Created in initUi on the thread running onCreate, so handleMessage runs on that thread's
     * looper; message 0 starts a page-1 search.
     */
    class MySearchHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                page = 1;
                getData();
            }
        }
    }
}
