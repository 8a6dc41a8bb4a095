/*
 * Loads one course from the server and shows it in a ListView with an inflated header: title,
 * brief, cover, teacher name and lesson list. getData checks connectivity, then posts classId and
 * the user id. A 200 response with replyCode "0" fills the header and the adapter. Offline,
 * non-200 and failed calls show the retry layer flContener, but only while no lessons are loaded.
 * Its btn_send shows the progress dialog again and repeats the request.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PianoClassListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MusicClass;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 云钢琴课堂（名师课）：课程介绍和课时列表，课时进入 PianoClassDetailActivity
 * extras: classId 课堂id（钢琴课堂传 "99"）
 */
public class PlayPianoClassActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    private String classId;
    private ListView lvPianoclass;
    private PianoClassListAdapter adapter;
    private ImageView ivPianoClass;
    private TextView tvTeacherMsg;
    private TextView tvTitle;
    private View flContener;
    private List<MusicClass> classList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_piano_class);
        classId = getIntent().getStringExtra("classId");
        // The header is inflated with no parent because the ListView takes ownership of it through
        // addHeaderView below.
        View topView = LayoutInflater.from(this).inflate(R.layout.activity_masterdetail_head, null);
        ivPianoClass = topView.findViewById(R.id.iv_piano_class);
        tvTeacherMsg = topView.findViewById(R.id.tv_teacher_msg);
        tvTitle = findViewById(R.id.toolbar_title);
        flContener = findViewById(R.id.fl_contener);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        lvPianoclass = (ListView) findViewById(R.id.lv_pianoclass);
        // The header is added before setAdapter. Before Android 4.4, ListView required that order.
        lvPianoclass.addHeaderView(topView);
        adapter = new PianoClassListAdapter(this);
        lvPianoclass.setAdapter(adapter);
        showProgressDialog();
        getData();
    }

    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            // The retry layer appears only when nothing is listed. After a successful load, a
            // failed retry keeps the old lessons on screen.
            if (classList.isEmpty()) flContener.setVisibility(View.VISIBLE);
            return;
        }
        RetrofitUtils.getInstance().postCourseInfo(classId, application.getUid()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is stopped before any check, so every server outcome dismisses it.
                stopProgressDialog();
                if (response.code() != 200) {
                    Log.e(TAG, response.code() + "/" + response.message());
                    if (classList.isEmpty()) flContener.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // A missing replyCode reads as "" and fails this test. The server message is
                    // then toasted, and the retry layer is left as it was.
                    if (!"0".equals(jsonObject.optString("replyCode"))) {
                        ToastUtil.showToast(mContext, jsonObject.optString("replyMsg"));
                        return;
                    }
                    // The retry layer is hidden as soon as the server accepts the request, even if
                    // resultData turns out to be missing.
                    flContener.setVisibility(View.GONE);
                    JSONObject resultData = jsonObject.optJSONObject("resultData");
                    if (resultData == null) return;
                    tvTitle.setText(resultData.optString("name"));
                    tvTeacherMsg.setText(resultData.optString("brief"));
                    ImageLoader.getInstance().displayImage(resultData.optString("cover"), ivPianoClass,
                            ImageLoadoptions.getOptions(getString(R.string.master)));
                    adapter.setTeacherName(resultData.optString("teacherName"));
                    JSONArray list = resultData.optJSONArray("classList");
                    if (list != null) {
                        // Gson replaces the classList field with a new list. If the "classList"
                        // key is absent, the previous list is kept and passed to the adapter
                        // again.
                        classList = new Gson().fromJson(list.toString(), new TypeToken<ArrayList<MusicClass>>() {
                        }.getType());
                    }
                    adapter.setList(classList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                stopProgressDialog();
                if (classList.isEmpty()) flContener.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                showProgressDialog();
                getData();
                break;
        }
    }
}
