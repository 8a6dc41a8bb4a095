/*
 * Lists practice time for today and the six days before it. onCreate builds seven dated rows with
 * empty times so the list shows at once. If the network is up, it then sends one request per day.
 * Each reply sums that day's durations into its own row and refreshes the list. The requests are
 * independent, so rows fill in any order and a failed day stays blank.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.LianqinListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetPracticeByDayListBean;
import com.melveren.cloudpiano.entity.DayListBean;
import com.melveren.cloudpiano.entity.PracticeListBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 练琴记录：最近7天每天的练琴时长，点击某天进入当天的练琴详情（LianQinDetailActivity）
 */
public class LianQinActivity extends BaseActivity {

    /**
     * Holds the seven rows, newest first. The adapter shows this same list, so edits here appear
     * after notifyDataSetChanged.
     */
    private List<DayListBean> dayList = new ArrayList<>();
    private LianqinListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianqin);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.practice_record);
        findViewById(R.id.ll_back).setOnClickListener(this);

        // Dates use the yyyy-MM-dd form, which is also what is sent as statDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            DayListBean day = new DayListBean();
            day.setStatDate(dateFormat.format(calendar.getTime()));
            day.setPianoTime("");
            dayList.add(day);
            // Steps back one calendar day per row; Calendar handles month and year rollover.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_lianqin);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LianqinListAdapter(this, dayList, R.layout.item_lianqin);
        recyclerView.setAdapter(adapter);

        // Offline, the dated rows still show, with blank times.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        for (DayListBean day : dayList) {
            getDayTime(day);
        }
    }

    /**
     * 当天练琴记录的时长（分钟）相加
     */
    private void getDayTime(final DayListBean day) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        params.put("statDate", day.getStatDate());
        RetrofitUtils.getInstance().getPracticeByDayList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(new Callback<GsonGetPracticeByDayListBean>() {
                    @Override
                    public void onResponse(Call<GsonGetPracticeByDayListBean> call, Response<GsonGetPracticeByDayListBean> response) {
                        GsonGetPracticeByDayListBean bean = response.body();
                        // A missing body, any replyCode other than "0", or an absent list leaves
                        // the row blank instead of showing 0.
                        if (bean == null || !"0".equals(bean.getReplyCode()) || bean.getResultData() == null
                                || bean.getResultData().getList() == null) {
                            return;
                        }
                        int minutes = 0;
                        for (PracticeListBean practice : bean.getResultData().getList()) {
                            try {
                                // Durations arrive as strings. One that is not an integer is
                                // logged and skipped, so "15", "x", "20" sum to 35.
                                minutes += Integer.parseInt(practice.getDuration());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // A day with an empty list still shows 0 followed by the minute unit.
                        day.setPianoTime(minutes + getString(R.string.minute));
                        // The whole list is refreshed on each reply, so seven replies cause seven
                        // refreshes.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<GsonGetPracticeByDayListBean> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
