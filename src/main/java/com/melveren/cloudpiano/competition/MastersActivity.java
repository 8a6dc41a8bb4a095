/*
 * Shows a paged, pull-to-refresh list of masters loaded from a server, filtered by a type taken
 * from the launching intent. onCreate$original binds the views, picks the title, connects
 * MyAdapter to dataList and loads page 1, and initViews then adds the scroll and refresh
 * listeners. Every load goes through getData, which posts pageNo, pageSize and type. A good reply
 * either replaces dataList or appends to it. The isLoading and isOver fields are shared by the
 * scroll listener and the callbacks, and they stop new page requests while one is in flight or
 * after the last page.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.MasterDetailActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MusicHomeMaster;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MastersActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;


    /**
     * Set once a page comes back short or empty, which blocks further scroll loads until a page-1
     * reply resets it.
     */
    private boolean isOver;
    /**
     * True from a scroll-triggered load until its reply or failure arrives. Only the scroll path
     * sets it.
     */
    private boolean isLoading;
    /**
     * List category sent in every request; it defaults to "1" when the intent carries none.
     */
    private String type;
    /**
     * Backing list shared with madapter, so it is changed in place and the adapter notified; it is
     * never reassigned.
     */
    private List<MusicHomeMaster> dataList = new ArrayList<>();
    private MyAdapter madapter;
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Reused across requests: page1 holds the paging numbers and page wraps them beside type, with
     * each call overwriting the same keys.
     */
    private Map<String, Object> page = new HashMap<>();
    private Map<String, Object> page1 = new HashMap<>();
    private String TAG = "MastersActivity";
    private Gson gson = new Gson();

    /**
     * Body of onCreate, run by the timing proxy. ButterKnife.bind must come before any use of the
     * bound fields, which are null until then.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        if (type == null || "".equals(type)) {
            type = "1";
        }
        // Any type other than "1" gets the new-masters title, and the request still sends that
        // value.
        if ("1".equals(type)) {
            toolbarTitle.setText(R.string.master_site);
        } else {
            toolbarTitle.setText(R.string.new_master);
        }
        madapter = new MyAdapter(this, dataList, R.layout.item_prouction_talent);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setBackgroundResource(R.color.white);
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclelist.setAdapter(madapter);
        // Starts at page 1 with a progress dialog, which getData's callbacks dismiss.
        pageNo = 1;
        showProgressDialog();
        getData();
        initViews();
    }

    private void initViews() {
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // its last item is in view.
                if (!recyclerView.canScrollVertically(1)) {
                    // Scrolling fires repeatedly at the bottom, so this guard prevents duplicate
                    // page requests and any load past the last page.
                    if (isOver || isLoading) {
                        return;
                    }
                    isLoading = true;
                    pageNo++;
                    getData();
                }
            }
        });

        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; the reply then clears dataList and resets isOver.
                pageNo = 1;
                getData();
            }
        });
    }

    public void getData() {

        // When offline, stops the spinners and shows the placeholder if nothing is loaded yet; the
        // request below is still queued.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            if (dataList == null || dataList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
        }
        page1.put("pageSize", pageSize);
        page1.put("pageNo", pageNo);
        // The paging numbers are nested under the page key after RetrofitUtils.getJson converts
        // them, with type beside them.
        page.put("page", RetrofitUtils.getJson(page1));
        page.put("type", type);
        RequestBody body = RetrofitUtils.getJsonRequestBody(page);
        RetrofitUtils.getInstance().postMusicMaster(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Clears every loading indicator and hides the placeholder whatever the status, so
                // a non-200 reply leaves the current list showing.
                isLoading = false;
                stopProgressDialog();
                flContener.setVisibility(View.GONE);
                swipeList.setRefreshing(false);
                if (response.code() == 200) {

                    try {
                        String result = response.body().string();
                        Log.e(TAG, "result" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("replyCode");
                        String msg = jsonObject.optString("replyMsg");
                        JSONObject resultData = jsonObject.optJSONObject("resultData");
                        // Only replyCode "0" with a resultData object updates the list; other
                        // replies change nothing.
                        if ("0".equals(code) && resultData != null) {
                            JSONArray list = resultData.optJSONArray("list");
                            int total = jsonObject.optInt("total");
                            int pages = jsonObject.optInt("pages");
                            if (list != null) {
                                Type type = new TypeToken<List<MusicHomeMaster>>() {
                                }.getType();
                                List<MusicHomeMaster> musicHomeMasters = gson.fromJson(list.toString(), type);
                                // A page-1 reply replaces the list and turns paging back on.
                                if (pageNo == 1) {
                                    dataList.clear();
                                    isOver = false;
                                }
                                if (musicHomeMasters.size() > 0) {
                                    dataList.addAll(musicHomeMasters);
                                    // With pageSize 10, a page of 7 items is appended and marks
                                    // the end, while a full page of 10 leaves paging open.
                                    if (musicHomeMasters.size() < pageSize) {
                                        isOver = true;
                                    }
                                } else {
                                    isOver = true;
                                }
                                madapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e(TAG, response.code() + "/" + response.message());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The placeholder appears only when nothing has been loaded, so an earlier list
                // stays visible after a failure.
                isLoading = false;
                swipeList.setRefreshing(false);
                stopProgressDialog();
                if (dataList == null || dataList.size() == 0) {
                    flContener.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Binds each MusicHomeMaster to an item_prouction_talent row and opens its detail screen when
     * the row is tapped.
     */
    public class MyAdapter extends CommonRecyclerAdapter<MusicHomeMaster> {

        public MyAdapter(Context context, List data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final MusicHomeMaster homeMaster) {

            holder.setText(R.id.item_player_name, "" + homeMaster.getBrief());
            holder.setText(R.id.item_song_name, homeMaster.getAuthorName());
            holder.setText(R.id.item_count, homeMaster.getPlayNum() + "");
            holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(homeMaster.getCover()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String url) {
                    ImageLoader.getInstance().displayImage(url, imageView,
                            ImageLoadoptions.getfangOptions());
                }
            });
            // homeMaster is final, so the listener captures this row's item; MasterDetailActivity
            // receives its id under the "id" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MasterDetailActivity.class);
                    intent.putExtra("id", homeMaster.getId());
                    mContext.startActivity(intent);
                }
            });


        }
    }
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
    /**
     * Retry button: shows the dialog and reloads from page 1.
     */
    @OnClick(R.id.btn_send)
    public void onFrashClicked() {
        showProgressDialog();
        pageNo = 1;
        getData();
    }

    // Delegates to the timing wrapper, which calls onCreate$original
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MastersActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
