/*
 * Searches the music library by keyword and plays a chosen piece on the piano. Typing is debounced
 * and reloads page 1, and pull-to-refresh and an adapter callback also reload page 1. Scrolling to
 * the bottom fetches the next page of 20. The isLoading, reloadPending and page fields coordinate
 * requests: getData never starts a second request while one is in flight, and a call made
 * meanwhile is rerun once the current one ends. Tapping a row hands a copy of the list to the
 * piano service, starts playback at that row and opens the playback screen.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ClassicMusicAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonMusicLibraryListBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 曲库搜索（首页标题栏的搜索框）：按关键字查曲库，点一首即在钢琴上播放并进入播放页。
 * MusicSearchActivity 是同一布局的“选曲”页（单选后 setResult），这里是播放。
 */
public class MusicHomeSearch extends BaseActivity implements TextWatcher {

    private EditText searchEtInput;
    private ImageView clean;
    private TextView emptyTip;
    private SwipeRefreshLayout swipeList;
    private ClassicMusicAdapter adapter;
    private List<SelectionData> list = new ArrayList<>();
    /**
     * Posts the debounced search; its queue is cleared on every text change.
     */
    private Handler searchHandler = new Handler();
    /**
     * A 1-based page number. Scrolling advances it before the request for the next page is sent.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer than 20 items. It stops scroll loading until a page-1 reply
     * clears it.
     */
    private boolean isOver = false;
    private boolean isLoading = false;
    /**
     * Set when getData is called during a request. The reply to that request is then discarded,
     * and getData runs again with the current page and keyword.
     */
    private boolean reloadPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        searchEtInput = findViewById(R.id.search_et_input);
        clean = findViewById(R.id.clean);
        emptyTip = findViewById(R.id.empty_tip);
        swipeList = findViewById(R.id.swipe_list);
        findViewById(R.id.tv_up).setVisibility(View.GONE);
        findViewById(R.id.ll_back).setOnClickListener(this);
        clean.setOnClickListener(this);
        searchEtInput.addTextChangedListener(this);

        WrapRecyclerView recyclelist = findViewById(R.id.recyclelist);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ClassicMusicAdapter(mContext, list, R.layout.item_play_fragment_list);
        adapter.setAdapterCallback(() -> {
            page = 1;
            getData();
        });
        adapter.setOnItemClickListener(this::play);
        recyclelist.setAdapter(adapter);
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down. The
                // isLoading check stops repeated scroll events from advancing page more than once
                // per request.
                if (!recyclerView.canScrollVertically(1) && !isOver && !isLoading) {
                    page++;
                    getData();
                }
            }
        });
        swipeList.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
        getData();
    }

    // 与 JitiDetailActivity 相同：列表交给播放服务，从所点位置开始播放，再进入播放页
    private void play(int position) {
        // With neither Wi-Fi nor BLE connected, only the connect dialog is shown and nothing
        // plays.
        if (!application.isConnectWifi() && !application.isConnectBLE()) {
            new DialogUtils(mContext).showConnectDialog(mContext);
            return;
        }
        MyPianoService.MyBinder binder = application.getBinder();
        if (binder != null && binder.getMyPianoService() != null) {
            MyPianoService myPianoService = binder.getMyPianoService();
            // A copy is passed, so later searches that clear or append to list do not change the
            // service's queue.
            myPianoService.setList(new ArrayList<>(list));
            myPianoService.setPlayType(getString(R.string.net));
            SharedPreferences prefs = getSharedPreferences("Volume", MODE_PRIVATE);
            // Playback volume comes from the "PlayMidi" value in the Volume store, or 60 if unset.
            myPianoService.playSequencer.setVolume(prefs.getInt("PlayMidi", 60));
            if (myPianoService.playSequencer.isRunning) {
                myPianoService.playMidiStop();
            }
            myPianoService.playMidiStart(position, getString(R.string.net));
            PlayMidiUtils.isRun = true;
        }
        // The playback screen opens even when no binder is available, and it gets its own copy of
        // the list.
        Intent intent = new Intent(mContext, PlayMusicMidiActicity.class);
        intent.putExtra("position", position);
        intent.putExtra("data", new ArrayList<>(list));
        intent.putExtra("type", getString(R.string.net));
        startActivity(intent);
    }

    private void getData() {
        if (isLoading) {
            // Only one follow-up is remembered; several calls during one request collapse into a
            // single rerun.
            reloadPending = true;
            return;
        }
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSN", "1");
        params.put("keyword", searchEtInput.getText().toString());
        params.put("userId", application.getUid());
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageSize", 20);
        pageMap.put("pageNo", page);
        // The page object is sent as a JSON string inside the outer JSON body.
        params.put("page", RetrofitUtils.getJson(pageMap));
        isLoading = true;
        RetrofitUtils.getInstance().getMusicLibraryList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        isLoading = false;
        // A newer request was asked for, so this reply may belong to an old keyword or page and is
        // dropped.
        if (reloadPending) {
            reloadPending = false;
            getData();
            return;
        }
        swipeList.setRefreshing(false);
        if (data instanceof GsonMusicLibraryListBean) {
            List<SelectionData> result = ((GsonMusicLibraryListBean) data).getResultData().getList();
            // Page 1 replaces the list and re-enables paging; later pages append to it.
            if (page == 1) {
                list.clear();
                isOver = false;
            }
            list.addAll(result);
            // Example: 20 results may mean more pages follow, while 7 results marks the end.
            if (result.size() < 20) {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
            // With no rows, the empty tip takes the place of the list.
            emptyTip.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            swipeList.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        isLoading = false;
        // A failure still runs a pending reload, so a deferred search is not lost.
        if (reloadPending) {
            reloadPending = false;
            getData();
            return;
        }
        swipeList.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.clean) {
            // Clearing the text fires afterTextChanged, which hides this button and schedules a
            // search with an empty keyword.
            searchEtInput.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        clean.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        // Each keystroke cancels the previous pending search, so typing "ab" quickly sends one
        // search for "ab", 500 ms after the last key.
        searchHandler.removeCallbacksAndMessages(null);
        searchHandler.postDelayed(() -> {
            page = 1;
            getData();
        }, 500);
    }
}
