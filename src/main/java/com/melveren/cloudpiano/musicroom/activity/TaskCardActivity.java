/*
 * Shows a seven-day practice task card: per-day lengths loaded from the server fill a histogram,
 * and the user picks a day, a duration and a start time, then sets or resets that day's task.
 * onCreate$original builds the views and the per-day arrays, makes sure a task id exists (from the
 * intent or from a fetch), then loads the week's records. The histogram's select listener keeps
 * selectItem and the title date in step. setTaskUdata reads both to build its request, and on
 * success patches mData, resultData and the local-change arrays in place. Every network callback
 * dismisses the shared progress dialog, whichever request opened it.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.TimePicker;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.AddTaskBean;
import com.melveren.cloudpiano.bean.TaskBean;
import com.melveren.cloudpiano.bean.TaskItemData;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.DateUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.widget.views.HistogramView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TaskCardActivity extends Activity {
    
    private HistogramView mHistogram;
    private TextView mTitleDeats;
    private TextView tv_minue;
    private TextView tv_mis;
    private TextView tv_verify;
    /**
     * Per-day caches of the last successfully set start time and duration text, indexed like
     * dayOFmonth; the select listener reads them only when the server has no record for that day.
     */
    String[] localTimeChange;
    String[] localLengthChange;
    private String taskId;
    /**
     * Tells the shared picker which value it edits: 1 is the duration, anything else is the start
     * time.
     */
    int isForTime = 1;
    private String times;
    /**
     * Start time sent with a set request; it falls back to "8:00" when a day has no stored start
     * time.
     */
    private String beginTime = "8:00";
    /**
     * hours/minutes hold the last picked duration and lqHours/LqMinutes the last picked start
     * time, so the picker reopens on them.
     */
    private String hours, minutes, lqHours, LqMinutes;
    MyApplication application;
    /**
     * One bar per day, seeded by genRandomWeekData and replaced for each day that has a server
     * record or a successful set.
     */
    private HistogramView.HistogramEntity[] mData;
    int days = 7;
    /**
     * Index into dayOFmonth and mData: Sunday gives 0 and Saturday gives 6.
     */
    private int selectItem = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    String [] dayOFmonth ;
    /**
     * Picked duration in minutes; 0 means nothing picked and blocks a set request.
     */
    private long length = 0;
    private ProgressDialog mProgressDialog = null;
    /**
     * Server and locally set records keyed by the same date strings as dayOFmonth.
     */
    private HashMap<String, TaskItemData> resultData = new HashMap<String, TaskItemData>();
    Gson gson = new Gson();
    
    /**
     * Field initializers run before this body, so days is already 7 when the arrays are sized.
     */
    public TaskCardActivity() {
        super();
        localLengthChange = new String[days];
        localTimeChange = new String[days];
        hours = "0";
        minutes = "0";
        lqHours = "0";
        LqMinutes = "0";
    }

    /**
     * Reached only through the weave proxy. Views must exist before initEvent attaches listeners,
     * and dayOFmonth and mData must be filled before the week-data callback indexes them.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_card);
        application = MyApplication.newInstance();
        SystemTool.setStatuBarColor(this);
        dayOFmonth = DateUtil.getDate2(days);
        mData = DateUtil.genRandomWeekData(days);
        initViews();
        initEvent();
        // Without a task id extra, one is fetched without submitting anything.
        if (TextUtils.isEmpty(getIntent().getStringExtra("taskId"))) {
            getTaskID(false);
        } else {
            taskId = getIntent().getStringExtra("taskId");
        }
        getWeekData();
    }

    private boolean isReSet = false;

    private void initViews() {
        tv_minue = (TextView) findViewById(R.id.tv_minue);
        tv_mis = (TextView) findViewById(R.id.tv_mis);
        tv_verify = (TextView) findViewById(R.id.tv_verify);
        mHistogram = (HistogramView) findViewById(R.id.histogram);
        mTitleDeats = (TextView) findViewById(R.id.title_text_topCenter);
        // The title text is the date that setTaskUdata sends, so it must always show the selected
        // day.
        mTitleDeats.setText(DateUtil.getCurrentDate());
    }

    private void initEvent() {
        tv_verify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (length == 0) {
                    showToast("\u8bf7\u9009\u62e9\u65f6\u957f");
                    return;
                }
                // With no task id yet, the fetch submits the task from its own callback once the
                // id arrives.
                if (TextUtils.isEmpty(taskId)) {
                    getTaskID(true);
                } else {
                    setTaskUdata(taskId, true);
                }
            }
        });

        this.findViewById(R.id.rl_task_card).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isForTime = 2;
                onTimePicker();
            }
        });

        this.findViewById(R.id.rl_time).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isForTime = 1;
                onTimePicker();
            }
        });
    }

    private void getWeekData() {
        RequestParams params = new RequestParams();
        // When opened from the teacher screen, records are loaded for the student id passed in the
        // intent instead of the current user.
        if(getIntent().getBooleanExtra("isFromTeachActivity",false)){
          params.put("id", getIntent().getStringExtra("studentId"));
        }else{
            params.put("id", application.getUid());
        }

        MHttpUtils.connect(this, NetConstant.taskRecord,params, NetConstant.TASKRECORD, new MHttpUtils.HttpCallback() {

            @Override
            public void success(int i, String str) {
                TaskBean taskBean = gson.fromJson(str, TaskBean.class);
                ArrayList<TaskItemData> resultData1 = taskBean.resultData;
                // Each record is stored by date, and the bar of the matching day is rebuilt,
                // keeping its two headers. For example, length 90 gives 1.5f, labelled "1.5h".
                for (int index = 0; index < resultData1.size(); index++) {
                    TaskItemData taskItemData = resultData1.get(index);
                    resultData.put(taskItemData.date, taskItemData);
                    for (int i1 = 0; i1 < dayOFmonth.length; i1++) {

                        if (dayOFmonth[i1].equals(taskItemData.date)) {
                            float hours = taskItemData.length / 60f;
                            HistogramView.HistogramEntity entity = new HistogramView.HistogramEntity(mData[i1].header1, mData[i1].header2, String.format("%.1f", hours) + "h", hours, 0,
                                     0, 0);
                            mData[i1] = entity;
                            // Stops at the first day whose date matches.
                            break;
                        }
                    }
                }
                // View.post runs setData on the UI thread through the histogram's message queue.
                mHistogram.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        mHistogram.setData(mData);
                    }
                });
                // The listener is installed only on a successful load, so before that, selecting a
                // bar does not change selectItem or the title.
                mHistogram.setSelectListener(new HistogramView.OnSelectListener() {
                    
                    @Override
                    public void onSelected(int position) {
                        mTitleDeats.setText(dayOFmonth[position]);
                        selectItem = position;
                        TaskItemData taskItemData = resultData.get(dayOFmonth[position]);
                        if (taskItemData != null) {
                            // Splits minutes into whole hours and remainder: 135 gives 2 and 15,
                            // while 45 goes to the branch below with 0 hours.
                            if (taskItemData.length >= 60) {
                                tv_mis.setText((int) (taskItemData.length / 60f) + "\u5c0f\u65f6" + (int) (taskItemData.length % 60f) + "\u5206\u949f");
                            } else {
                                tv_mis.setText("0\u5c0f\u65f6" + (int) (taskItemData.length) + "\u5206\u949f");
                            }
                            // An empty stored start time leaves the shown time and beginTime as
                            // they were.
                            if(!TextUtils.isEmpty(taskItemData.startTime)){
                              tv_minue.setText(taskItemData.startTime);
                              beginTime = taskItemData.startTime;
                            }
                        } else {
                            // With no record, the locally cached set is shown if present,
                            // otherwise a zero duration and "8:00".
                            if (TextUtils.isEmpty(localLengthChange[position])) {
                                tv_mis.setText("0\u5c0f\u65f60\u5206\u949f");
                                tv_minue.setText("8:00");
                                beginTime = "8:00";
                            }else{
                              tv_mis.setText(localLengthChange[position]);
                              tv_minue.setText(localTimeChange[position]);
                              beginTime = localTimeChange[position];
                            }
                        }
                    }
                });
                if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void fail(int i, int i1, Throwable throwable, String s) {
                showToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
                if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void showToast(String text) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, text, 0).show();
    }



    /*
     * 选择时间
     */
    public void onTimePicker() {
        TimePicker timePicker = new TimePicker(TaskCardActivity.this, 3);
        timePicker.setTopLineVisible(false);
        timePicker.setLineVisible(false);
        timePicker.setWheelModeEnable(false);
        // The duration can be chosen between 0:00 and 3:00, the start time between 8:00 and 22:00.
        // Each reopens on its last pick.
        if (isForTime == 1) {
            timePicker.setRangeStart(00, 00);
            timePicker.setRangeEnd(3, 00);
            timePicker.setSelectedHour(hours);
            timePicker.setSelectedMinute(minutes);
        } else {
            timePicker.setRangeStart(8, 00);
            timePicker.setRangeEnd(22, 00);
            timePicker.setSelectedHour(lqHours);
            timePicker.setSelectedMinute(LqMinutes);
        }
        timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {

            @Override
            public void onTimePicked(String hour, String minute) {
                if (isForTime == 1) {
                    // Converts the picked strings to minutes: "1" and "30" give 90. The display
                    // text is kept in times for the local cache.
                    length = Integer.valueOf(hour) * 60 + Integer.valueOf(minute);
                    times = hour + "\u5c0f\u65f6" + minute + "\u5206\u949f";
                    tv_mis.setText(times);
                    hours = hour;
                    minutes = minute;
                } else {
                    lqHours = hour;
                    LqMinutes = minute;
                    // The start time joins the picked strings as given, e.g. "9" and "30" give
                    // "9:30".
                    beginTime = hour + ":" + minute;
                    tv_minue.setText(beginTime);
                }
            }
        });
        timePicker.show();

    }
    
    /**
     * Sends a zero-length request for the selected day's date through setTaskUdata.
     */
    public void reset(View view){
        setTaskUdata(taskId, false);
    }

    /**
     * Returns the current task id to the caller and closes the screen.
     * @param view
     */
    public void goBack(View view){
        // Result code -1 is RESULT_OK. The caller gets the task id, which may still be null if no
        // fetch has succeeded.
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);
        setResult(-1, intent);
        finish();
    }

    /**
     * Needs a task id. With isSetTask false, the length guard is skipped and zeros are posted
     * instead.
     */
    private void setTaskUdata(String taskId, final boolean isSetTask) {
        if(length == 0&&isSetTask){
            ToastUtil.showToast(TaskCardActivity.this, "\u8bf7\u518d\u6b21\u9009\u62e9\u4efb\u52a1\u65f6\u957f\u540e\u518d\u8bd5");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("taskId", taskId);
        // The date comes from the title, which initViews sets to the current date and the select
        // listener sets to the chosen day.
        params.put("date", mTitleDeats.getText().toString());
        if (isSetTask) {
            params.put("length", length);
            params.put("beginTime", beginTime);
            mProgressDialog = ProgressDialog.show(this, "", "\u6b63\u5728\u8bbe\u7f6e\u4efb\u52a1");
            mProgressDialog.setCancelable(true);
        } else {
            params.put("length", 0);
            params.put("beginTime", 0);
            mProgressDialog = ProgressDialog.show(this, "", "\u6b63\u5728\u91cd\u7f6e\u5f53\u5929\u4efb\u52a1");
            mProgressDialog.setCancelable(true);
        }
        MHttpUtils.connect(this, NetConstant.addTaskDetail, params, NetConstant.ADDTASKDETAIL, new MHttpUtils.HttpCallback() {

            @Override
            public void success(int i, String str) {
                // On success the local state is patched rather than reloaded, at the index held in
                // selectItem.
                if (isSetTask) {
                    float hours = (length + 0f) / 60f;
                    HistogramView.HistogramEntity entity1 = new HistogramView.HistogramEntity(mData[selectItem].header1, mData[selectItem].header2, String.format("%.1f", hours) + "h", hours, 0,
                            0, 0);
                    mData[selectItem] = entity1;
                    TaskItemData taskItemData  = resultData.get(dayOFmonth[selectItem]);
                    if(taskItemData==null){
                        taskItemData = new TaskItemData();
                    }
                    taskItemData.date = dayOFmonth[selectItem];
                    taskItemData.length = length;
                    taskItemData.startTime = beginTime;
                    resultData.put(dayOFmonth[selectItem], taskItemData);
                    // These local caches let the select listener show the set values for this day.
                    localLengthChange[selectItem]=times;
                    localTimeChange[selectItem]=beginTime;
                    mHistogram.setData(mData);
                    // Clearing length forces a fresh duration pick before the next set, while
                    // hours/minutes stay for preselection.
                    length = 0;
                } else {
                    // A reset clears the duration and its preselection and restores the "8:00"
                    // start time. It also stores a zero-length record, so selecting this day later
                    // shows zero instead of any older server value.
                    length = 0;
                    hours = "0";
                    minutes = "0";
                    beginTime =  "8:00";
                    TaskItemData taskItemData  = resultData.get(dayOFmonth[selectItem]);
                    if(taskItemData==null){
                        taskItemData = new TaskItemData();
                    }
                    taskItemData.date = dayOFmonth[selectItem];
                    tv_mis.setText("0\u5c0f\u65f60\u5206\u949f");
                    taskItemData.length = length;
                    taskItemData.startTime = beginTime;
                    resultData.put(dayOFmonth[selectItem], taskItemData);
                    HistogramView.HistogramEntity entity1 = new HistogramView.HistogramEntity(mData[selectItem].header1, mData[selectItem].header2, "0.0h", 0, 0,
                            0, 0);
                    mData[selectItem] = entity1;
                    mHistogram.setData(mData);
                    showToast("\u91cd\u7f6e\u6210\u529f");
                    // Empty strings make the local cache count as absent.
                    localLengthChange[selectItem]="";
                    localTimeChange[selectItem]="";
                }

                if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void fail(int i, int i1, Throwable throwable, String s) {
                showToast("\u8054\u7f51\u5931\u8d25");
                if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    public void getTaskID(final boolean needTaskData) {
        mProgressDialog = ProgressDialog.show(this, "", "\u6b63\u5728\u83b7\u53d6\u4fe1\u606f");
        mProgressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        // From the teacher screen the task is requested by class id. Otherwise it is requested by
        // user id with type 1.
        if(getIntent().getBooleanExtra("isFromTeachActivity",false)){
            params.put("classId", getIntent().getStringExtra("classId"));
        } else {
            params.put("id", MyApplication.newInstance().getUserInfo().getId());
            params.put("type", 1);
        }

        MHttpUtils.connect(this, NetConstant.addTask, params, NetConstant.ADDTASK, new MHttpUtils.HttpCallback() {

            @Override
            public void success(int i, String arg1) {
                if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                AddTaskBean bean = gson.fromJson(arg1, AddTaskBean.class);
                // A nonzero reply code leaves taskId unset and shows no message, so a pending
                // submit does not happen.
                if (bean.replyCode == 0) {
                    taskId = bean.resultData.taskId;
                    if(needTaskData){
                      setTaskUdata(taskId, true);
                    }
                }
            }

            @Override
            public void fail(int i, int i1, Throwable throwable, String s) {
                ToastUtil.showToast(TaskCardActivity.this, "\u8054\u7f51\u5931\u8d25");
                if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Routes through the weave helper, which times onCreate$original.
        TaskCardActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
