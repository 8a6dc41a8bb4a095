/*
 * Shows the users who liked one work as a paged list. onCreate reads the work id, builds a
 * RecyclerView whose rows open the liking user's profile, and starts the first load. getData posts
 * the current page number with a page size of 20; the reply either replaces the rows (page 1) or
 * appends to them, then redraws. The scroll listener and getData share pageNo and isOver, and
 * isOver stops further page requests while one is pending and after a short page.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.LikeBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作品点赞的用户列表，extra: workId
 */
public class LikeDetailsActivity extends BaseActivity {

    /**
     * Read from the "workId" extra and sent to the server under the key "worksId".
     */
    private String workId;
    /**
     * 1-based page to request; the scroll listener increments it before each follow-up load.
     */
    private int pageNo = 1;
    /**
     * True while a request is pending, or once a page came back with fewer than 20 items; while it
     * is true, reaching the bottom loads nothing.
     */
    private boolean isOver = false;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than being replaced.
     */
    private List<LikeBean> likeList = new ArrayList<>();
    private CommonRecyclerAdapter<LikeBean> adapter;
    private View rlNomsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_details);
        workId = getIntent().getStringExtra("workId");

        ((TextView) findViewById(R.id.toolbar_title)).setText("点赞");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlNomsg = findViewById(R.id.rl_nomsg);
        ((TextView) findViewById(R.id.tv_nomsg)).setText("暂无点赞");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<LikeBean>(this, likeList, R.layout.item_like_user) {
            @Override
            public void convert(ViewHolder holder, final LikeBean likeBean) {
                holder.setText(R.id.tv_name, likeBean.getLikeUserNiceng());
                holder.setText(R.id.tv_time, likeBean.getLikeTime());
                // The avatar is loaded through the shared ImageLoader with the head-picture
                // display options.
                holder.setImageByUrl(R.id.iv_toux, new ViewHolder.HolderImageLoader(likeBean.getLikeUserHeadpic()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String imagePath) {
                        ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoadoptions.getHeadOptions());
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, OtherMainActivity.class);
                        // Passes the liking user's id as "uid", so the profile opened is that
                        // user's and not the work's author.
                        intent.putExtra("uid", likeBean.getLikeUser());
                        mContext.startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down. Without
                // the isOver check, every scroll event at the bottom would request another page.
                if (!recyclerView.canScrollVertically(1) && !isOver) {
                    pageNo++;
                    getData();
                }
            }
        });
        // Only the first load shows the dialog; both callbacks close it.
        showProgressDialog();
        getData();
    }

    private void getData() {
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", pageNo);
        page.put("pageSize", 20);
        Map<String, Object> params = new HashMap<>();
        params.put("worksId", workId);
        params.put("userId", application.getUid());
        params.put("page", RetrofitUtils.getJson(page));
        // Set before enqueueing so that scroll events arriving while this request is outstanding
        // do not start duplicate loads; only a successfully parsed page clears it.
        isOver = true;
        RetrofitUtils.getInstance().getWorksLikeList(RetrofitUtils.getJsonRequestBody(params)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                stopProgressDialog();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONObject resultData = jsonObject.optJSONObject("resultData");
                        if ("0".equals(jsonObject.optString("replyCode")) && resultData != null) {
                            JSONArray array = resultData.optJSONArray("list");
                            // A missing list is parsed as "[]", so likes is empty rather than null
                            // and the size check below still works.
                            List<LikeBean> likes = new Gson().fromJson(array == null ? "[]" : array.toString(), new TypeToken<ArrayList<LikeBean>>() {}.getType());
                            if (pageNo == 1) {
                                likeList.clear();
                            }
                            likeList.addAll(likes);
                            // Example: with 45 likes, pages return 20, 20 and 5 items, so isOver
                            // is false after pages 1 and 2 and true after page 3. With exactly 40
                            // likes, page 3 returns 0 items and ends paging without adding rows.
                            isOver = likes.size() < 20;
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero replyCode or an absent resultData leaves the list as it
                            // was and shows the server's replyMsg.
                            ToastUtil.showToast(mContext, jsonObject.optString("replyMsg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every response, including non-200 codes and parse errors, so the empty
                // view follows whatever rows are already loaded.
                rlNomsg.setVisibility(likeList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.showToast(mContext, getString(R.string.request_fail));
                rlNomsg.setVisibility(likeList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
