/*
 * Runs a class between the logged-in teacher and the student passed in the "studentId" extra.
 * Creation posts both ids to addClass, and the ADDCLASS reply supplies the class id. That reply
 * chains into getClassDetail, and the later requests (video upload, detail refresh, ending the
 * class) carry the id, which the comment and homework screens also receive as an extra. Every
 * reply returns through success, which branches on the task id. Recorded videos arrive as bus
 * events and fill one of two preview slots. The star count chosen by clicks is held in num and
 * submitted when the class ends.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.BannerPlayerActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.TeachBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.StarManager;
import com.melveren.cloudpiano.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上课界面
 */
public class TeachingActivity extends ToolBarActivity implements MHttpUtils.HttpCallback {

    /**
     * Star views; init_floer_contener tags each child with its 1-based position, and onClick reads
     * that tag back.
     */
    private LinearLayout floer_contener;
    /**
     * Holds two RelativeLayout slots, each with its cover ImageView as child 0; a filled slot's
     * tag holds the video URL that playVedio opens.
     */
    private LinearLayout vedio_contener;
    private LinearLayout note_contener;
    //视屏占位图
    private View vedio_default;
    /**
     * Stars chosen in the last click, 0 if none was clicked; finishTeach sends it as "num".
     */
    private int num = 0;
    /**
     * Class id from the ADDCLASS reply; it stays null until that reply succeeds, and every later
     * request and screen reads it.
     */
    private String id;
    /**
     * Request code for TaskCardActivity; onActivityResult only accepts results that carry it.
     */
    private int TASKID = 99;
    private String studentId;
    private View note_scrollview;
    /**
     * Lets onStart skip the first start, because creation already loads details through the
     * addClass chain; each later start refreshes them.
     */
    boolean isFirstTime = true;


    /**
     * Called from TeachingActivity$_boostWeave, which onCreate delegates to. studentId is read
     * before getStudentID because that request sends it.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching);
        floer_contener = (LinearLayout) findViewById(R.id.floer_contener);
        vedio_contener = (LinearLayout) findViewById(R.id.vedio_contener);
        note_contener = (LinearLayout) findViewById(R.id.note_contener);
        note_scrollview = findViewById(R.id.note_scrollview);
        vedio_default = findViewById(R.id.tv_vedio_default);
        studentId = getIntent().getStringExtra("studentId");
        setTopBar("上课中");
        getStudentID();
        init_floer_contener();

    }

    /**
     * Reacts only to UPDATE_VEDIO_DONE with non-null data; a video is shown and uploaded only when
     * both its cover and video URL are non-empty, otherwise a toast reports the file as damaged.
     */
    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        if (EventConstat.UPDATE_VEDIO_DONE.equals(event.getMsg())) {
            if (event.getData() != null) {
                VedioURL url = (VedioURL) event.getData();
                if (!TextUtils.isEmpty(url.videoCover) && !TextUtils.isEmpty(url.video)) {
                    setVideoData(url, true);
                } else {
                    ToastUtil.showToast(this, "视屏文件已损坏");
                }
            }
        }
    }

    /**
     * 设置实时录制视频
     */
    private void setVideoData(VedioURL url, boolean isUpLoad) {
        if (vedio_default.getVisibility() == View.VISIBLE) {
            vedio_default.setVisibility(View.GONE);
            vedio_contener.setVisibility(View.VISIBLE);
            RelativeLayout first = ((RelativeLayout) vedio_contener.getChildAt(0));
            ImageView imgView = (ImageView) first.getChildAt(0);
            ImageLoader.getInstance().displayImage(url.videoCover, imgView, ImageLoadoptions.getfangOptions());
            // Stores the URL on the slot so playVedio can start the player from the clicked view.
            first.setTag(url.video);
            if (isUpLoad) {
                upLoadVideo(url);
            }
        } else {
            RelativeLayout tow = ((RelativeLayout) vedio_contener.getChildAt(1));
            if (tow.getVisibility() != View.VISIBLE) {
                tow.setVisibility(View.VISIBLE);
                ImageView imgView = (ImageView) tow.getChildAt(0);
                ImageLoader.getInstance().displayImage(url.videoCover, imgView, ImageLoadoptions.getfangOptions());
                tow.setTag(url.video);
                if (isUpLoad) {
                    upLoadVideo(url);
                }
            }
        }
    }

    /**
     * 上传视频文件
     */
    private void upLoadVideo(VedioURL url) {
        // Attaches the video, cover and MIDI URLs to the current class id. success has no branch
        // for ADDVIDEO, so only a non-zero replyCode shows anything (a toast).
        RequestParams p = new RequestParams();
        p.put("id", id);
        p.put("video", url.video);
        p.put("videoCover", url.videoCover);
        p.put("midiUrl", url.midiUrl);
        MHttpUtils.connect(this, NetConstant.addVideo, p, NetConstant.ADDVIDEO, this);
    }

    /**
     * 播放本课的视频
     */
    public void playVedio(View view) {
        // A slot's tag stays null until setVideoData fills it, so tapping an empty slot only shows
        // a toast.
        if (view.getTag() == null) {
            ToastUtil.showToast(this, "暂时不能播放该视频");
            return;
        }
        Intent intent = new Intent(this, BannerPlayerActivity.class);
        intent.putExtra("work", view.getTag().toString());
        startActivity(intent);
    }


    /**
     * 初始化星星
     */
    private void init_floer_contener() {
        // Runs at creation and again after each click, so the container's current children get
        // their index tag and this listener again after StarManager.addStar.
        for (int i = 0; i < floer_contener.getChildCount(); i++) {
            View v = floer_contener.getChildAt(i);
            v.setTag(i + 1);
            v.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the 1-based index set by init_floer_contener: clicking the third star sets
        // num to 3 and passes 3 to StarManager.addStar.
        int clickIndex = Integer.parseInt(v.getTag().toString());
        num = clickIndex;
        StarManager.addStar(this, floer_contener, clickIndex);
        init_floer_contener();
    }

    /**
     * 到服务器获取课程id
     */
    private void getStudentID() {
        // The dialog is closed in success or fail, whichever handles this request.
        showProgressDialog("正在获取课程信息");
        RequestParams p = new RequestParams();
        p.put("teacherId", application.getUid());
        p.put("studentId", studentId);
        MHttpUtils.connect(this, NetConstant.addClass, p, NetConstant.ADDCLASS, this);
    }

    @Override
    protected void onStart() {
        // The first start follows onCreate, which already requested details; a return from
        // comment, task or recording screens reaches the else branch and reloads comments and
        // task.
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            getClassDetail();
        }
        super.onStart();
    }

    @Override
    public void success(int taskId, String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            int replyCode = json.getInt("replyCode");
            if (replyCode == 0) {
                // The class id must be stored before getClassDetail, which sends it as classId.
                if (taskId == NetConstant.ADDCLASS) {
                    JSONObject resultData = json.getJSONObject("resultData");
                    id = resultData.getString("id");
                    getClassDetail();
                } else if (taskId == NetConstant.MYCLASSDETAIL) {
                    Gson gson = new Gson();
                    // The same reply is parsed again with Gson to read the comments and the task.
                    TeachBean bean = gson.fromJson(jsonStr, TeachBean.class);
                    TeachBean.ItemDetail resultData = bean.resultData;
                    if (bean.replyCode == 0 && resultData != null) {
                        if (resultData.comments != null && resultData.comments.size() > 0) {
                            findViewById(R.id.teach_comment_default).setVisibility(View.GONE);
                            note_scrollview.setVisibility(View.VISIBLE);
                            // Clearing before rebuilding keeps repeated onStart refreshes from
                            // appending the same comments twice.
                            if (note_contener.getChildCount() > 0) {
                                note_contener.removeAllViews();
                            }
                            for (int i = 0; i < resultData.comments.size(); i++) {
                                View v = View.inflate(this, R.layout.item_comment2, null);
                                TextView time = (TextView) v.findViewById(R.id.comment_time2);
                                TextView content = (TextView) v.findViewById(R.id.comment_msg2);
                                content.setText(resultData.comments.get(i).comments);
                                time.setText(resultData.comments.get(i).time);
                                note_contener.addView(v);
                            }
                        }
                        // A null task leaves the tag null, which makes setMission open
                        // TaskCardActivity for a result instead of passing an existing taskId.
                        findViewById(R.id.tv_setmission).setTag(resultData.task);

                    }
                } else if (taskId == NetConstant.ENDCLASS) {
                    Intent intent = new Intent();
                    // Tells the calling screen to reload before this activity finishes.
                    intent.putExtra("needReflesh", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                String replyMsg = json.getString("replyMsg");
                ToastUtil.showToast(this, replyMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stopProgressDialog();
    }

    /**
     * 获取课程详情
     */
    private void getClassDetail() {
        RequestParams p = new RequestParams();
        p.put("classId", id);
        MHttpUtils.connect(this, NetConstant.myClassDetail, p, NetConstant.MYCLASSDETAIL, this);
    }

    /**
     * Any failed request, whatever its task id, shows the same toast and closes the dialog.
     */
    @Override
    public void fail(int taskId, int statusCode, Throwable error, String errorMsg) {
        ToastUtil.showToast(this, "联网失败");
        stopProgressDialog();
    }

    /**
     * 结束上课
     */
    public void finishTeach(View view) {
        // num is 0 here when no star was clicked.
        showProgressDialog("正在提交课程信息");
        RequestParams p = new RequestParams();
        p.put("classId", id);
        p.put("num", num);
        MHttpUtils.connect(this, NetConstant.endClass, p, NetConstant.ENDCLASS, this);
    }

    /**
     * 布置作业
     */
    public void setMission(View view) {
        Intent intent = new Intent(this, TaskCardActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", id);
        intent.putExtra("isFromTeachActivity", true);
        // Without a task yet, the result is awaited so onActivityResult can store the new taskId.
        // An existing taskId is passed on without waiting for a result.
        if (view.getTag() == null) {
            startActivityForResult(intent, TASKID);
        } else {
            intent.putExtra("taskId", view.getTag().toString());
            startActivity(intent);
        }
    }

    /**
     * 开始实时录制视频
     */
    public void startRecord(View view) {
        Intent intent = new Intent(this, ShowActivity.class);
        intent.putExtra("whereFrom", "TeachingActivity");
        startActivity(intent);
    }

    /**
     * 去添加评论
     */
    public void toComment(View view) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Stores the returned taskId on the homework view, so the next setMission opens that task
     * directly; an empty taskId leaves the tag unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TASKID && data != null) {
            String taskId = data.getStringExtra("taskId");
            if (!TextUtils.isEmpty(taskId)) {
                findViewById(R.id.tv_setmission).setTag(taskId);
            }
        }
    }

    /**
     * Hands creation to TeachingActivity$_boostWeave, which runs onCreate$original and logs how
     * long it took.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TeachingActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
