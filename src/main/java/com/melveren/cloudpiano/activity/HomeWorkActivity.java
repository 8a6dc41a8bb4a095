/*
 * Shows one course's homework screen: the assignment text and cover image, the user's own
 * submitted homework, a demonstration piece, and up to four other submissions in a two-column
 * grid. onCreate$original reads the course id, job text and cover from the intent, builds the
 * header, then getData posts courseId and userId. OnSuccess handles the replies. A
 * GsonHomeWorkBean reply refreshes the header and grid. A GsonSimpleBean reply, sent after a
 * delete or an upload, shows a toast and calls getData again. Uploads arrive as a bus event
 * carrying a VedioURL, and deletions go through a confirm dialog first.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.adapter.BestHomeWorkAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonHomeWorkBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.HomeworkBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * @类名:HomeWorkActivity
 * @功能描述:作业列表页
 */
public class HomeWorkActivity extends BaseActivity {

    private WrapRecyclerView recyclelist;
    private BestHomeWorkAdapter adapter;
    /**
     * This list is passed to the adapter at construction. OnSuccess clears and refills this same
     * list before calling notifyDataSetChanged, rather than building a new one.
     */
    private List<HomeworkBean> homeworkList=new ArrayList<>();
    /**
     * Holds the assignment text from the intent, shown in the header when it is non-empty.
     */
    private String job;
    /**
     * Holds the course id. It is sent as courseId when loading, as bizId when uploading, and
     * passed to BestHomeworkActivity.
     */
    private String id;
    private ImageView iv_my;
    private ImageView iv_new;
    private TextView tv_name;
    private TextView tv_time;
    private View iv_delete;
    /**
     * Stays null until the first listing reply arrives. Its first element is treated as the user's
     * own homework for display, opening and deleting.
     */
    private List<HomeworkBean> myHomeworkList;
    private View ll_more;

    private ImageView zy_img;
    /**
     * Holds the cover image URL. When it is empty the cover view is hidden; otherwise a tap opens
     * ShowQuPuActivity with it.
     */
    private String jobCover;
    private View shifan;
    private View fl_new;

    /**
     * Runs through the weave proxy from onCreate. The extras must be read before initView, because
     * initView uses jobCover and job. initView must run before getData, because OnSuccess writes
     * into the header views it finds.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        job = getIntent().getStringExtra("job");
        id = getIntent().getStringExtra("id");
        jobCover = getIntent().getStringExtra("jobCover");
        initView();
        getData();
    }

    private void initView() {
        // The header is inflated with a null parent and then attached through addHeaderView, so it
        // scrolls together with the grid.
        View head = LayoutInflater.from(mContext).inflate(R.layout.activity_homework_head, null);
        TextView toolbar_title = findViewById(R.id.toolbar_title);

        findViewById(R.id.ll_back).setOnClickListener(this);
        TextView tv_job = head.findViewById(R.id.tv_job);
        iv_my = head.findViewById(R.id.iv_my);
        iv_new = head.findViewById(R.id.iv_new);
        iv_my.setOnClickListener(this);
        tv_name = head.findViewById(R.id.tv_name);
        tv_time = head.findViewById(R.id.tv_time);
        head.findViewById(R.id.btn_cofim).setOnClickListener(this);
        iv_delete = head.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        ll_more=head.findViewById(R.id.ll_more);
        shifan=head.findViewById(R.id.ll_shifan);
        fl_new=head.findViewById(R.id.fl_new);
        ll_more.setOnClickListener(this);
        zy_img=head.findViewById(R.id.zy_img);
        zy_img.setOnClickListener(this);
        // An empty or missing cover hides the image view, which also removes the tap path to
        // ShowQuPuActivity.
        if (!TextUtils.isEmpty(jobCover)) {
            ImageLoader.getInstance().displayImage(jobCover,zy_img, ImageLoadoptions.getfangOptions());
        }else {
            zy_img.setVisibility(View.GONE);
        }

        recyclelist = findViewById(R.id.recyclelist);
        recyclelist.setBackgroundColor(getResources().getColor(R.color.white));
        // Sets a two-column grid; the header is added further down through WrapRecyclerView.
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new BestHomeWorkAdapter(mContext, homeworkList, R.layout.item_best_homework);
        recyclelist.setAdapter(adapter);
        recyclelist.addHeaderView(head);
        toolbar_title.setText(R.string.course_homework);
        // When no job text is given, tv_job keeps the text from its layout.
        if (!TextUtils.isEmpty(job)) {//作业要求
            tv_job.setText(job);
        }
    }

    //获取作业列表
    private void getData() {
        // With no network it returns after the toast, and the screen keeps whatever it last
        // showed.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Map<String, Object> postData = new HashMap<>();
        postData.put("courseId", id);
        postData.put("userId", application.getUid());
        // The request is asynchronous; the callback obtained for this activity delivers the
        // GsonHomeWorkBean reply to OnSuccess.
        RetrofitUtils.getInstance().getHomework(RetrofitUtils.getJsonRequestBody(postData))
                .enqueue(mcallpolicy.getCallbackInstance(HomeWorkActivity.this));
    }

    //删除作业
    private void delHomework() {
        // Only the first entry of myHomeworkList can be deleted. If nothing has loaded yet or the
        // list is empty, a toast is shown and no request is sent.
        if (myHomeworkList == null || myHomeworkList.size() <= 0) {
            ToastUtil.showToast(mContext, getString(R.string.cannot_delete_homework));
            return;
        }
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        HomeworkBean homeworkBean = myHomeworkList.get(0);
        // Sends that entry's id with the user id. OnSuccess tells this reply apart from an upload
        // by looking for DelHomework in the request URL.
        RetrofitUtils.getInstance().delHomework(homeworkBean.getId(), application.getUid())
                .enqueue(mcallpolicy.getCallbackInstance(HomeWorkActivity.this));
    }

    @Override
    public void OnSuccess(HttpUrl requestUrl, Object t) {
        super.OnSuccess(requestUrl, t);
        // Two reply types arrive here: the full homework listing, and a simple status after a
        // delete or an upload.
        if (t instanceof GsonHomeWorkBean) {
            GsonHomeWorkBean bean = (GsonHomeWorkBean) t;
            GsonHomeWorkBean.ResultDataBean resultData = bean.getResultData();
            // This value may be null; the display code below checks for that before using it.
            myHomeworkList = resultData.getMyHomeworkList();
            final List<HomeworkBean> shifanWorkList = resultData.getHomeworkList();
            // Only the first demonstration entry is shown and made clickable. If the list is
            // empty, these header views keep their earlier visibility and listener.
            if (shifanWorkList.size()>0) {
                shifan.setVisibility(View.VISIBLE);
                fl_new.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(shifanWorkList.get(0).getVideoCover(), iv_new, ImageLoadoptions.getfangOptions());
                // Because shifanWorkList is final and captured, a tap opens the id from this
                // reply, even if the data is reloaded later.
                iv_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WorksDetailActivity.class);
                        intent.putExtra("workId", shifanWorkList.get(0).getId());
                        mContext.startActivity(intent);

                    }
                });
            }
            // Clearing first stops entries from a previous reply from building up across reloads.
            homeworkList.clear();
            List<HomeworkBean> list = resultData.getHomeworkList2();
            // Caps the grid at four items. For example, a seven-item reply keeps entries 0 to 3,
            // and a three-item reply adds all three.
            if(list.size()<4){
                homeworkList.addAll(list);
            }else {
                homeworkList.add(list.get(0));
                homeworkList.add(list.get(1));
                homeworkList.add(list.get(2));
                homeworkList.add(list.get(3));
            }
            // ll_more is only ever made visible in this class. Once shown, it stays visible even
            // if a later reload returns nothing.
            if(homeworkList.size()>0){
                ll_more.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();

            // If the user has homework, the header shows the first item's cover, title and time,
            // and the delete control appears. Otherwise the header resets to the tjzy placeholder,
            // and a tap on iv_my then starts the upload flow.
            if (myHomeworkList != null && myHomeworkList.size() > 0) {
                HomeworkBean homeworkBean = myHomeworkList.get(0);
                ImageLoader.getInstance().displayImage(homeworkBean.getVideoCover(), iv_my, ImageLoadoptions.getfangOptions());
                tv_name.setText(homeworkBean.getTitle());
                tv_time.setText(homeworkBean.getCreateTime());
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
                tv_name.setText("");
                tv_time.setText("");
                iv_my.setImageResource(R.drawable.tjzy);
            }
        } else if (t instanceof GsonSimpleBean) {
            // Picks the message from the request URL. A URL containing DelHomework means a
            // deletion; any other URL is taken as the upload from submit.
            String msg = "";
            if (requestUrl.toString().contains("DelHomework")) {
                msg = getString(R.string.delete_homework_success);
            } else {
                msg = getString(R.string.up_homework_success);
            }
            ToastUtil.showToast(mContext, msg);
            // Reloads so the header and grid reflect the deletion or the new upload.
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("LTZ", "HomeWorkActivity is Destroy!");
        super.onDestroy();
    }

    @Override
    public void OnFailed(int errorType, String errorMsg) {
        super.OnFailed(errorType, errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_delete:
                // Deletion is not sent straight away: showUpDate asks for confirmation first.
                showUpDate();
                break;
            case R.id.iv_my:
                // When the user has no homework, this opens ShowActivity to record one. If there
                // is no uid, the same Bundle goes to CodeLoginActivity instead.
                if (myHomeworkList == null || myHomeworkList.size() <= 0) {
                    Bundle data = new Bundle();
                    data.putString("type", getString(R.string.homework));
                    data.putString("whereFrom", "StartClassDetailActivity");
                    data.putString("classname", getIntent().getStringExtra("classname"));
                    Intent intent = new Intent(mContext, ShowActivity.class);
                    if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
                        intent = new Intent(mContext, CodeLoginActivity.class);
                    }
                    intent.putExtras(data);
                    mContext.startActivity(intent);

                }else {
                    // When the user has homework, this opens the detail page for the first entry,
                    // the same one shown in the header.
                    Intent intent2 = new Intent(mContext, WorksDetailActivity.class);
                    intent2.putExtra("workId", myHomeworkList.get(0).getId());
                    mContext.startActivity(intent2);
                }
                break;

            case R.id.ll_more:
                // The full submission list is keyed by course id, because this screen shows at
                // most four items.
                Bundle d=new Bundle();
                d.putString("id",id);
               openActivity(BestHomeworkActivity.class,d);
                break;
            case R.id.zy_img:
                // Opens the assignment cover in its own viewer. This only happens when zy_img was
                // left visible, that is, when jobCover was non-empty.
                Bundle d2=new Bundle();
                d2.putString("jobCover",jobCover);
                openActivity(ShowQuPuActivity.class,d2);
                break;

        }
    }

    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        // Only the video-update message is handled. A missing payload is ignored. A payload that
        // lacks a cover or a video path is rejected with a toast instead of being submitted.
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE.equals(event.getMsg())) {
            VedioURL vedioURL = null;
            if (event.getData() != null) {
                vedioURL = (VedioURL) event.getData();
                if (!TextUtils.isEmpty(vedioURL.videoCover) && !TextUtils.isEmpty(vedioURL.video)) {
                    submit(vedioURL);
                } else {
                    ToastUtil.showToast(this,getString(R.string.video_destory));
                }
            }
        }
    }

    /**
     * Posts the new work, tied to this course through bizId. Any exception thrown while building
     * or sending the request is caught and shown as the submit-fail toast.
     */
    private void submit(VedioURL url) {
        try {
            if (!NetHelper.isNetWorkAvailable(mContext)) {
                ToastUtil.showNoNetToast(mContext);
            }
            Map<String, Object> postData = new HashMap<>();
            postData.put("version", PkgUtil.getClientVersion(mContext));
            postData.put("userId", application.getUid());
            postData.put("title", url.title);
            postData.put("content", url.content);
            postData.put("videoCover", url.videoCover);
            postData.put("videoPath", url.video);
            postData.put("midiPath", url.midiUrl);
            postData.put("author", application.getUserInfo().getNiceng());
            postData.put("bizType", 3);
            postData.put("bizId", id);

            RetrofitUtils.getInstance().releaseWorks(RetrofitUtils.getJsonRequestBody(postData))
                    .enqueue(mcallpolicy.getCallbackInstance(HomeWorkActivity.this));
        } catch (Exception e) {
            ToastUtil.showToast(mContext, getString(R.string.submit_fail));
            e.printStackTrace();
        }
    }


    //是否确认删除作品
    private void showUpDate() {
        // The dialog calls delHomework only through its confirm callback.
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, getString(R.string.sele_work_yesorno));
        dialogUtils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                delHomework();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Routes creation through the weave proxy, which calls onCreate$original and logs how long
        // it took.
        HomeWorkActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

}
