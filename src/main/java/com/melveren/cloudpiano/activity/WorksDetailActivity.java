/*
 * Shows one work's detail page: it loads the work's details and its paged comments from the
 * server, plays the work's video and MIDI in a PlayerView, and lets the user like, collect, follow
 * the author, comment, reply, report and share. Playback needs two things: the binder from the
 * bound MyPianoService and a video path from the detail response. Whichever of onServiceConnected
 * or getData's response arrives second builds the player, and isFirst keeps that to one build. A
 * broadcast receiver and onResume keep the piano-connection banner and the player's piano setting
 * in step with the application's connection state. Comments load in pages of 20 as the list is
 * scrolled, and isSendComment allows one comment or reply request at a time.
 */
package com.melveren.cloudpiano.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.utils.StringUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.WorksDetailCommentAdapter;
import com.melveren.cloudpiano.adapter.WorksDetailLikeAdapter;
import com.melveren.cloudpiano.adapter.WorksDetailWorksAdapter;
import com.melveren.cloudpiano.adapter.WorksListBean;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonAddressBean;
import com.melveren.cloudpiano.bean.GsonGetWorksCommentListBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsongetWorksDetailBean;
import com.melveren.cloudpiano.bean.LikeBean;
import com.melveren.cloudpiano.competition.LikeDetailsActivity;
import com.melveren.cloudpiano.entity.CommentData;
import com.melveren.cloudpiano.net.APIManager;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DateUtil;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ShareUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ToastUtils;
import com.melveren.cloudpiano.widget.MediaManager;
import com.melveren.cloudpiano.widget.listener.OnShowThumbnailListener;
import com.melveren.cloudpiano.widget.media.PlayerView;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作品详情界面
 */

public class WorksDetailActivity extends BaseActivity {
    private String TAG = "WoksDetailsActivity";

    /**
     * Set true when a comment or reply request starts and cleared on every outcome (no user id,
     * empty text, any response, failure), so the IME send action and the send button together
     * start at most one request at a time.
     */
    private boolean isSendComment = false;
    private String id;
    private String authorId;
    private String authorName;
    private String headpic;
    /**
     * videoPath and midiPath come from the detail response and are passed to PlayerView.setup; a
     * non-empty videoPath is one of the two conditions onServiceConnected checks before building
     * the player.
     */
    private String videoPath;
    private String midiPath;

    private PlayerView mVideoPlayer;

    /**
     * Cleared by the first initPlayer call, so the player is built once even though
     * onServiceConnected and every getData response can both reach that call.
     */
    boolean isFirst = true;

    private ImageView iv_toux;
    private TextView tv_name;
    private TextView time;
    private TextView play_num;
    private TextView contents;
    private TextView tv_dsc;
    private TextView tv_comments;
    private RecyclerView masterList;
    private RecyclerView lv_square_comment;

    private String createTime;
    private String playAmount;
    private String daren;
    private String likeAmount;
    private String commentAmount;

    private List<LikeBean> likeBeans = new ArrayList<>();

    private String videoCover;
    private String name;
    private String content;
    /**
     * From the intent extra "type", 0 when absent. A value of 1 hides the follow button and arrow,
     * turns onWorksClicked into a no-op, and is passed on to the other-works adapter.
     */
    private int type;
    private String title;
    private List<CommentData> commentDataList = new ArrayList<>();
    private WorksDetailCommentAdapter commentAdapter;
    /**
     * True only when the intent extra "needplaytime" is the string "true"; onDestroy then reports
     * the watched seconds through upplaytime.
     */
    private boolean isneedupplaytime = false;
    /**
     * 1-based comment page that getComment requests. The scroll listener raises it, and a
     * successful comment or reply sets it back to 1 so the list reloads from the top.
     */
    private int pageNo = 1;
    /**
     * Stops the scroll listener from loading more pages. getComment sets it true before each
     * request, and OnSuccess sets it false only when a full page came back, so it also blocks
     * extra page loads while one is pending.
     */
    private boolean isOver = false;

    /**
     * These three are filled in by onServiceConnected from the binder and stay null until the
     * binding completes.
     */
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;
    private MyNetMidiDevice myNetMidiDevice;

    private TextView tvPianoConnection;
    private RelativeLayout rlPianoConnection;
    private ImageView ivPianoConnection;

    /**
     * Reacts only to the two device action strings tested below. On connect, the banner text is
     * cleared, the icon is hidden and the player's piano setting is turned on. On disconnect, the
     * setting is turned off; the unconnected icon and text are shown unless the application
     * reports "wifi" as the connection in use.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("src/main/test", "receiver ");
            if ("com.melveren.ble.connect.device".equals(action)) {
                Log.e("src/main/test", "receiver connect");
                tvPianoConnection.setText("");
                ivPianoConnection.setVisibility(View.GONE);
                if (mVideoPlayer != null)
                    mVideoPlayer.SetPianoVSettings(true);
            } else if ("com.melveren.ble.disconnect.device".equals(action)) {
                Log.e("MUSIC", "Action" + application.getUseConnecttion());
                if (mVideoPlayer != null) mVideoPlayer.SetPianoVSettings(false);
                if ("wifi".equals(application.getUseConnecttion())) {
                    ivPianoConnection.setVisibility(View.GONE);
                    tvPianoConnection.setText("");
                } else {

                    ivPianoConnection.setVisibility(View.VISIBLE);
                    ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                    tvPianoConnection.setText(R.string.unconnect);
                }
            }
        }
    };

    /**
     * Acts as the body of onCreate and calls super.onCreate itself. setContentView and
     * ButterKnife.bind must run first, because the type check below touches the bound btnGuanzhu
     * and iv_arro. workId and userId must be read before getComment builds its request. The detail
     * itself is first fetched by onResume, which follows onCreate.
     */
    final void onCreateBody(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woks_details);
        ButterKnife.bind(this);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            btnGuanzhu.setVisibility(View.GONE);
            iv_arro.setVisibility(View.GONE);
        }
        userId = MyApplication.newInstance().getUid();
        workId = getIntent().getStringExtra("workId");

        isyinyuequan = "音乐圈".equals(getIntent().getStringExtra("usertype"));

        if ("true".equals(getIntent().getStringExtra("needplaytime")))
            isneedupplaytime = true;
        // initUi has to run before getComment, because the comment response fills commentAdapter
        // and the empty-state views that initUi sets up.
        initUi();
        showProgressDialog();
        getComment();
        // Binding finishes asynchronously in onServiceConnected, so the player may be built there
        // or later in getData's response.
        initService();
        initBroadCaster();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running; the matching
     * unbindService call is in onDestroy.
     */
    private void initService() {
        Intent intent = new Intent(this, MyPianoService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * Press feedback: both scales run 1.0 → 0.8 → 1.0 together over 600 ms at linear speed, so the
     * view is at 80% size at 300 ms and back to full size at 600 ms.
     */
    public void togetherRun(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 0.8F, 1.0F);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0.8F, 1.0F);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(600L);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animator, animator1);
        set.start();
    }

    /**
     * Stores the binder, service and MIDI device, hands the binder to the application, and builds
     * the player here if a detail response already supplied a video path.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "ServiceConnected");
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            application.setBinder(binder);
            myNetMidiDevice = binder.getMyNetMidiDevice();
            // Covers the order where getData answered first; in the opposite order getData's
            // response builds the player, and isFirst keeps the build to once.
            if (!TextUtils.isEmpty(videoPath) && isFirst) {
                initPlayer();
                isFirst = false;
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };

    /**
     * Registered here and unregistered in onDestroy; the receiver acts only on the two device
     * action strings it compares against.
     */
    private void initBroadCaster() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_PLAY_START);
        filter.addAction(ActionUtils.ACTION_PLAY_STOP);
        filter.addAction(ActionUtils.ACTION_PLAY_PAUSE);
        filter.addAction(ActionUtils.ACTION_MP4_LOAD);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, filter);
    }

    /**
     * Like and collect need a user id from the application; without one the login screen opens
     * instead. The bounce animation runs before the request is sent, so it plays whatever the
     * server answers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.give_good:
                if (TextUtils.isEmpty(application.getUid())) {
                    openActivity(CodeLoginActivity.class);
                } else {
                    togetherRun(ivComments);
                    doGood();
                }
                break;
            case R.id.ll_share:
                showShareDialog();
                break;
            case R.id.ll_collect:
                if (TextUtils.isEmpty(application.getUid())) {
                    openActivity(CodeLoginActivity.class);
                } else {
                    togetherRun(ivCollect);
                    // The collect box is checked at once; collect() only reports the server's
                    // answer with a toast.
                    ivCollect.setChecked(true);
                    collect();
                }
                break;
            case R.id.rl_ble_connect:
                startActivityForResult(new Intent(this, BleConnectActivity.class), 1);
                break;
        }
    }

    /**
     * Looks up the views and sets the first state of the piano-connection banner from the
     * application. It also wires the liker grid, the comment list, the input box, the keyboard
     * watcher and comment paging. onResume repeats the banner logic each time the screen returns.
     */
    private void initUi() {
        tvPianoConnection = (TextView) findViewById(R.id.tv_piano_connection);
        ivPianoConnection = (ImageView) findViewById(R.id.iv_piano_connection);
        rlPianoConnection = (RelativeLayout) findViewById(R.id.rl_ble_connect);
        rlPianoConnection.setOnClickListener(this);
        if (application.isConnectBLE) {
            tvPianoConnection.setText("");
            ivPianoConnection.setVisibility(View.GONE);
        } else {
            if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
                tvPianoConnection.setText(R.string.unconnect);
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                ivPianoConnection.setVisibility(View.VISIBLE);
            } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
                tvPianoConnection.setText("");
                ivPianoConnection.setVisibility(View.GONE);
                if (application.getUseConnecttion() != null && myNetMidiDevice != null)
                    myNetMidiDevice.setSendMode(application.getUseConnecttion());
            }
        }

        scroll_view = findViewById(R.id.scroll_view);
        // Hidden until the first detail response or failure shows it, so the progress dialog is
        // seen instead of empty fields.
        scroll_view.setVisibility(View.GONE);
        iv_toux = (ImageView) findViewById(R.id.iv_toux);
        tv_name = (TextView) findViewById(R.id.tv_name);
        time = (TextView) findViewById(R.id.time);
        play_num = (TextView) findViewById(R.id.play_num);
        contents = (TextView) findViewById(R.id.content);
        tv_dsc = (TextView) findViewById(R.id.tv_dsc);
        tv_comments = (TextView) findViewById(R.id.tv_comments);
        image_midi = findViewById(R.id.image_midi);
        ll_control = findViewById(R.id.ll_control);
        findViewById(R.id.give_good).setOnClickListener(this);
        findViewById(R.id.ll_collect).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        masterList = (RecyclerView) findViewById(R.id.masterList);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.app_video_box);
        relativeLayout.requestFocus();
        // Likers are laid out eight per row.
        GridLayoutManager layoutManage = new GridLayoutManager(mContext, 8);
        masterList.setLayoutManager(layoutManage);

        workList.setLayoutManager(new LinearLayoutManager(mContext));

        lv_square_comment = (RecyclerView) findViewById(R.id.list_hot);
        lv_square_comment.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new WorksDetailCommentAdapter(mContext, commentDataList, R.layout.item_square_detail);
        lv_square_comment.setAdapter(commentAdapter);
        // Tapping a comment makes the next submission a reply: commentId is set, the hint names
        // the commenter, and the keyboard is toggled open with focus on the input. The keyboard
        // watcher clears commentId again when the keyboard closes.
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                CommentData commentData = commentDataList.get(postion);
                commentId = commentData.getId();
                etComment.setHint("回复：" + commentData.getNiceng());
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                etComment.requestFocus();
            }
        });
        etComment = (EditText) findViewById(R.id.et_comment);
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // 4 is EditorInfo.IME_ACTION_SEND, and a hardware Enter key also submits. A
                // non-null commentId sends a reply, otherwise a new comment. Returning true
                // consumes the event even when no request is started because one is already in
                // flight.
                if (actionId == 4 || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    if (application.isLogin()) {
                        if (!isSendComment) {
                            isSendComment = true;
                            if (commentId != null) {
                                sendCommentResult();
                            } else {
                                sendComment();
                            }
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CodeLoginActivity.class);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
        // Treats the keyboard as open when the root view is more than 200 px taller than the
        // bottom of the visible frame. For example, a 1920 px root with the frame ending at 1100
        // gives 820, so the send button replaces like, collect and share. With the keyboard closed
        // the difference is near 0, and the action buttons come back.
        etComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                etComment.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = etComment.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数

                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > 200) {

                    findViewById(R.id.btn_commment).setVisibility(View.VISIBLE);

                    findViewById(R.id.give_good).setVisibility(View.GONE);
                    findViewById(R.id.ll_collect).setVisibility(View.GONE);
                    findViewById(R.id.ll_share).setVisibility(View.GONE);

                } else {
                    findViewById(R.id.btn_commment).setVisibility(View.GONE);
                    findViewById(R.id.give_good).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_collect).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
                    // Dropping commentId here means that closing the keyboard turns a started
                    // reply back into a plain comment, and the hint returns to its default.
                    commentId = null;
                    etComment.setHint(R.string.submit_commect);
                }
            }
        });

        // canScrollVertically(1) returns false once the list cannot move further down. Because
        // getComment sets isOver before it requests, repeated scroll events while a page loads do
        // not raise pageNo again.
        lv_square_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver) {
                        return;
                    } else {
                        pageNo++;
                        getComment();
                    }
                }
            }
        });

    }


    /**
     * Resumes only when onPause was what paused playback, then clears the mark so a video the user
     * paused stays paused.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoPlayer != null && isRun) {
            mVideoPlayer.clickstart();
            isRun = false;
        }
    }

    /**
     * True when onPause paused a playing video; onRestart reads it and clears it.
     */
    boolean isRun;

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.clickPause();
            isRun = true;
        }

    }


    /**
     * Receives the results of requests sent through mcallpolicy and tells them apart by type. An
     * address result points the MIDI device at the given IP and port, if the device exists. A
     * comment page is merged into the list and drives isOver and the empty-state view.
     */
    @Override
    public void OnSuccess(HttpUrl path, Object result) {
        if (result instanceof GsonAddressBean) {
            GsonAddressBean ipBean = (GsonAddressBean) result;
            GsonAddressBean.ResultDataBean data = ipBean.getResultData();
            if (myNetMidiDevice != null)
                myNetMidiDevice.setAddress(data.getIp(), data.getPort());
        } else if (result instanceof GsonGetWorksCommentListBean) {
            GsonGetWorksCommentListBean listBean = (GsonGetWorksCommentListBean) result;
            List<CommentData> data = listBean.getResultData().getList();
            // Page 1 replaces the list and reopens paging; later pages append.
            if (pageNo == 1) {
                commentDataList.clear();
                isOver = false;
            }
            if (data.size() > 0) {
                commentDataList.addAll(data);
                // A page shorter than the 20 requested is the last one. With 45 comments the pages
                // return 20, 20 and 5, and only the third sets isOver. With exactly 40, a third,
                // empty page is fetched, and the else branch ends paging.
                isOver = data.size() < 20;
            } else {
                isOver = true;
            }
            commentAdapter.notifyDataSetChanged();
            // The empty message is based on the whole merged list, not on the last page, so an
            // empty later page does not bring it back.
            if (commentDataList.size() == 0) {
                tvNomsg.setText("暂无评论");
                rlNomsg.setVisibility(View.VISIBLE);
            } else {

                rlNomsg.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Resets the banner and the player's piano setting from the current connection state, which
     * may have changed on the connection screen. It then reloads the detail, so counts and
     * like/collect states are fetched again on every return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnection.setText(R.string.unconnect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
            ivPianoConnection.setVisibility(View.VISIBLE);
            if (mVideoPlayer != null) {
                mVideoPlayer.SetPianoVSettings(false);
            }
        } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnection.setText("");
            ivPianoConnection.setVisibility(View.GONE);
            if (application.getUseConnecttion() != null && myNetMidiDevice != null)
                myNetMidiDevice.setSendMode(application.getUseConnecttion());
            if (mVideoPlayer != null) {
                mVideoPlayer.SetPianoVSettings(true);
            }
        }
        getData();
    }

    /**
     * With no network it shows a toast, stops the dialog and shows the reload frame if no video
     * path has been loaded yet, but it still sends the request, and the failure callback then does
     * the same. On success the fields are copied from resultData, initHead fills the header, the
     * player is built if the service is already bound, and the liker and other-works lists are set
     * when they are non-empty.
     */
    public void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if (videoPath == null)
                flContener.setVisibility(View.VISIBLE);
        }
        RetrofitUtils.getInstance().getWorksDetail(userId, workId).enqueue(new retrofit2.Callback<GsongetWorksDetailBean>() {
            @Override
            public void onResponse(Call<GsongetWorksDetailBean> call, Response<GsongetWorksDetailBean> response) {

                // These run for any HTTP response, successful or not, so the content appears and
                // the reload frame hides even if parsing below fails.
                scroll_view.setVisibility(View.VISIBLE);
                flContener.setVisibility(View.GONE);
                stopProgressDialog();
                if (response.isSuccessful()) {
                    try {
                        GsongetWorksDetailBean worksDetailBean = response.body();
                        GsongetWorksDetailBean.ResultDataBean resultDataBean = worksDetailBean.getResultData();
                        // Reply code "0" means success; any other code shows the server's replyMsg
                        // and leaves the fields unchanged.
                        if ("0".equals(worksDetailBean.getReplyCode())) {
                            if (resultDataBean != null) {
                                id = resultDataBean.getId();
                                authorId = resultDataBean.getAuthorId();
                                headpic = resultDataBean.getAuthorHeadpic();
                                authorName = resultDataBean.getAuthorName();

                                videoPath = resultDataBean.getVideoPath();
                                midiPath = resultDataBean.getMidiPath();

                                createTime = resultDataBean.getCreateTime();
                                playAmount = resultDataBean.getPlayAmount();
                                daren = resultDataBean.getHeatAmount();
                                likeAmount = resultDataBean.getLikeAmount();
                                commentAmount = resultDataBean.getCommentAmount();
                                videoCover = resultDataBean.getVideoCover();
                                content = resultDataBean.getContent();
                                title = resultDataBean.getTitle();
                                isLike = resultDataBean.getIsLike();
                                isAttr = resultDataBean.getIsAttr();
                                isCollection = resultDataBean.getIsCollection();

                                initHead();
                                // Covers the order where the service bound first;
                                // onServiceConnected handles the opposite order.
                                if (binder != null && isFirst) {
                                    initPlayer();
                                    isFirst = false;
                                }

                                likeBeans = resultDataBean.getLikeList();
                                if (likeBeans != null && likeBeans.size() > 0) {
                                    setLikes();
                                }

                                List<WorksListBean> otherWorks = resultDataBean.getWorksList();
                                if (otherWorks != null && otherWorks.size() > 0) {
                                    setOtherWork(otherWorks);
                                }


                            }
                        } else {
                            ToastUtil.showToast(mContext, worksDetailBean.getReplyMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, response.code() + "/" + response.message());
                }
            }

            @Override
            public void onFailure(Call<GsongetWorksDetailBean> call, Throwable t) {

                ToastUtil.showToast(mContext, getString(R.string.request_fail));
                scroll_view.setVisibility(View.VISIBLE);
                // The reload frame appears only when no earlier load gave a video path, so a
                // failed refresh leaves an already loaded work on screen.
                if (videoPath == null)
                    flContener.setVisibility(View.VISIBLE);
                stopProgressDialog();
            }
        });


    }

    /**
     * Requests one page of 20 comments for workId as a JSON body, with the paging object nested as
     * a JSON string under "page". For pageNo 3 that inner object holds pageSize 20 and pageNo 3.
     * The result arrives in OnSuccess through mcallpolicy.
     */
    public void getComment() {
        Map<String, Object> mapurl = new HashMap<>();
        mapurl.put("pageSize", 20);
        mapurl.put("pageNo", pageNo);
        Map<String, Object> map = new HashMap<>();
        map.put("worksId", workId);
        map.put("userId", userId);
        map.put("page", RetrofitUtils.getJson(mapurl));
        // Set before sending so the scroll listener cannot start another page until OnSuccess has
        // decided whether more remain.
        isOver = true;
        RetrofitUtils.getInstance().getWorksCommentList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Posts a new top-level comment from the trimmed input, and every path clears isSendComment.
     * When the reply code is "0", comments reload from page 1, the detail reloads to refresh the
     * counts, the input is cleared and the keyboard is toggled.
     */
    private void sendComment() {
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
            isSendComment = false;
        } else {
            if (!TextUtils.isEmpty(content)) {
                RetrofitUtils.getInstance().doWorksComment(userId, workId, content).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        isSendComment = false;
                        // A non-200 response only clears the flag and shows no message.
                        if (response.code() == 200) {
                            try {
                                String string = response.body().string();
                                JSONObject jsonObject = new JSONObject(string);

                                String replyCode = jsonObject.optString("replyCode");
                                String replyMsg = jsonObject.optString("replyMsg");
                                JSONObject resultData = jsonObject.optJSONObject("resultData");

                                if ("0".equals(replyCode)) {
                                    ToastUtil.showToast(mContext, getString(R.string.commect_success));
                                    pageNo = 1;
                                    getComment();
                                    getData();
                                    if (etComment != null)
                                        etComment.setText("");
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                } else if ("1003".equals(replyCode)) {
                                    ToastUtil.showToast(mContext, "您输入的内容包含敏感词，请重新输入");
                                } else {
                                    ToastUtil.showToast(mContext, replyMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.showToast(mContext, "网络请求失败");
                        isSendComment = false;
                    }
                });
            } else {
                //请输入评论信息
                ToastUtil.showToast(mContext, "请输入评论信息");
                isSendComment = false;
            }
        }
    }

    /**
     * Fills the header from the fields getData stored. The follow, like and collect states arrive
     * as strings, and only "1" counts as set. Tapping the avatar opens the author's profile by uid
     * and finishes this screen.
     */
    private void initHead() {
        if (!TextUtils.isEmpty(headpic))
            ImageLoader.getInstance().displayImage(headpic, iv_toux, ImageLoadoptions.getHeadOptions());
        iv_toux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OtherMainActivity.class);
                intent.putExtra("uid", authorId);
                startActivity(intent);
                finish();
            }
        });
        if (!TextUtils.isEmpty(authorName)) {
            tv_name.setText("" + authorName);
        } else {
            tv_name.setText(R.string.unknow);
        }

        // The follow button is hidden when the work belongs to the current user.
        if (application.userId.equals(authorId)) {
            btnGuanzhu.setVisibility(View.GONE);
        }

        if ("1".equals(isAttr)) {
            btnGuanzhu.setText("已关注");
        } else {
            btnGuanzhu.setText("+关注");
        }
        if ("1".equals(isLike)) {
            ivComments.setChecked(true);
        }
        if ("1".equals(isCollection)) {
            ivCollect.setChecked(true);
        }

        time.setText(createTime + " | " + playAmount + "次播放");
        // With no title, the content becomes the main line and the description row is hidden;
        // otherwise the title is the main line and the content goes in the row below. For example,
        // an empty title with content "Etude" shows "Etude" as the main line and no description
        // row.
        if (TextUtils.isEmpty(title)) {
            contents.setText(content);
            tv_dsc.setVisibility(View.GONE);
        } else {
            contents.setText(title);
            tv_dsc.setText(content);
            tv_dsc.setVisibility(View.VISIBLE);
        }
        play_num.setText(daren);
        // The like count fills both tv_comments and likeCode; the comment count goes in
        // parentheses into pingCode.
        tv_comments.setText("" + likeAmount);
        likeCode.setText("(" + likeAmount + ")");
        pingCode.setText("(" + commentAmount + ")");
    }

    /**
     * Unbinds the service, stops the player and releases MediaManager, then sends the play-time
     * report, and unregisters the receiver last. upplaytime still reads the counted seconds from
     * mVideoPlayer after stopPlay, because the field is not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
        if (mVideoPlayer != null) mVideoPlayer.stopPlay();
        MediaManager.release();
        if (isneedupplaytime)
            upplaytime();

        unregisterReceiver(receiver);
    }

    /**
     * Reports a learning record only when the player counted more than 0 seconds: bizType "2", the
     * work id, the seconds, and start and end times taken from startime and the current time. For
     * example, a player built three minutes ago that counted 150 s sends duration 150, with a
     * start and end three minutes apart.
     */
    private void upplaytime() {
        if (mVideoPlayer != null) {
            final int sec = mVideoPlayer.getCountPlayTime();
            if (sec > 0) {
                long times = System.currentTimeMillis();
                Map<String, Object> map = new HashMap<>();
                map.put("bizType", "2");
                map.put("bizId", workId);
                map.put("duration", sec);
                map.put("startTime", DateUtil.formatDatetoLongString(startime));
                map.put("endTime", DateUtil.formatDatetoLongString(times));
                map.put("userId", application.getUid());
                RetrofitUtils.getInstance().addLearn(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
            }
        }
    }

    /**
     * Forwards the configuration change to the player, if one was built.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayer != null) mVideoPlayer.onConfigurationChanged(newConfig);
    }

    /**
     * Hides the volume overlay when message 1003 arrives. onVolumeSlide removes and re-posts that
     * message 500 ms ahead on every slide, so the overlay disappears half a second after the last
     * change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1003) {
                rlCentenSound.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Milliseconds at which initPlayer ran, and 0 before that; upplaytime sends it as the start
     * time.
     */
    long startime = 0;

    /**
     * Builds the PlayerView with the work's title, video and MIDI paths, landscape progress
     * orientation and scale type 1. The anonymous subclass makes toggleProcessDurationOrientation
     * flip between portrait and landscape. The lines after the block use mVideoPlayer, so the
     * block must already have run; runOnUiThread runs it at once when the caller is on the UI
     * thread.
     */
    private void initPlayer() {
        startime = System.currentTimeMillis();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View decorView = getWindow().getDecorView();


                mVideoPlayer = new PlayerView(WorksDetailActivity.this, decorView) {
                    @Override
                    public PlayerView toggleProcessDurationOrientation() {
                        return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }.setTitle(title)
                        .setProcessDurationOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        .setScaleType(1)
                        .forbidTouch(false)
                        .hideSteam(true)
                        .showThumbnail(new OnShowThumbnailListener() {
                            @Override
                            public void onShowThumbnail(ImageView ivThumbnail) {
                            }
                        })
                        .setup(videoPath, midiPath, null)
                        .setChargeTie(false, 60)
                        .Prepared();
            }
        });
        // If BLE is off and the connection state is neither of the two checked values, the player
        // keeps whatever piano setting it starts with.
        if (application.isConnectBLE) {
            //如果蓝牙已链接，则切换到乐谱可见
            mVideoPlayer.SetPianoVSettings(true);
        } else {
            if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
                //如果蓝牙未链接，wifi为none
                mVideoPlayer.SetPianoVSettings(false);
            } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
                //如果wifi已链接
                mVideoPlayer.SetPianoVSettings(true);
            }
        }

        // call(b) shows or hides the piano-connection banner along with the player's own UI.
        // onVolumeSlide shows the volume overlay only while a Wi-Fi or BLE piano is connected,
        // copying vol into both the text and the seek bar.
        mVideoPlayer.setUiCallback(new PlayerView.callback() {
            @Override
            public void call(boolean b) {
                if (b) {
                    findViewById(R.id.rl_ble_connect).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rl_ble_connect).setVisibility(View.GONE);
                }
            }

            @Override
            public void onVolumeSlide(int vol) {
                if (application.isConnectWifi || application.isConnectBLE) {
                    if (rlCentenSound.getVisibility() != View.VISIBLE)
                        rlCentenSound.setVisibility(View.VISIBLE);
                    handler.removeMessages(1003);
                    handler.sendEmptyMessageDelayed(1003, 500);
                    textViewVol.setText(vol + "");
                    seekBarVol.setProgress(vol);
                }
            }
        });
    }

    @BindView(R.id.sb_centen)
    SeekBar seekBarVol;

    @BindView(R.id.tv_centen)
    TextView textViewVol;

    /**
     * Shows the liker grid. Tapping any avatar opens the full like list for this work, not that
     * user's page.
     */
    private void setLikes() {
        ll_control.setVisibility(View.VISIBLE);
        WorksDetailLikeAdapter likeAdapter = new WorksDetailLikeAdapter(mContext, likeBeans, R.layout.zan_item);
        likeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                Bundle bundle = new Bundle();
                bundle.putString("workId", workId);
                openActivity(LikeDetailsActivity.class, bundle);
            }
        });
        masterList.setAdapter(likeAdapter);
    }

    /**
     * Shows the author's other works; the adapter also receives type.
     */
    private void setOtherWork(List<WorksListBean> otherWorks) {
        llWorks.setVisibility(View.VISIBLE);
        WorksDetailWorksAdapter otherWorkAdapter = new WorksDetailWorksAdapter(mContext, otherWorks, R.layout.item_other_works, type);
        workList.setAdapter(otherWorkAdapter);
    }

    private String isLike;
    private String isAttr;
    private String isCollection;

    /**
     * Sends a like. Reply code 0 reloads the detail, so the count and checked state come back from
     * the server; otherwise the server message is shown. optInt returns 0 when replyCode is
     * missing or not a number, and that case takes the success branch too. Network failures are
     * ignored.
     */
    private void doGood() {
        Call<ResponseBody> call = RetrofitUtils.getInstance().getGood(userId, workId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String result = response.body().string();
                        Log.e("aaa", "result" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        int replyCode = jsonObject.optInt("replyCode");
                        String replyMsg = jsonObject.optString("replyMsg");


                        if (replyCode == 0) {
                            getData();
                            ToastUtil.showToast(mContext, getString(R.string.like_success));
                        } else {
                            ToastUtil.showToast(mContext, replyMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, response.code() + "//" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Sends a collect; the outcome is reported only by a toast, and the checkbox is not changed
     * here.
     */
    private void collect() {
        Call<ResponseBody> call = RetrofitUtils.getInstance().doWorksCollect(userId, workId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        String replyCode = jsonObject.optString("replyCode");
                        String replyMsg = jsonObject.optString("replyMsg");
                        JSONObject resultData = jsonObject.optJSONObject("resultData");
                        if ("0".equals(replyCode)) {
                            ToastUtil.showToast(mContext, getString(R.string.conn_success));
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.collect_fail));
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

            }
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastUtil.showToast(mContext, "分享成功");
            RetrofitUtils.getInstance().doWorksShare(MyApplication.newInstance().getUid(), id).enqueue(new Callback<GsonSimpleBean>() {
                @Override
                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                }

                @Override
                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    private String workId;

    private InputMethodManager imm;

    private EditText etComment;

    /**
     * On the "share" message, records a share of workId for the current uid; the response is
     * ignored either way.
     */
    @Override
    public void onEvent(String message) {
        if ("share".equals(message)) {
            Log.e("aaa", "EventBus.getDefault().get");

            RetrofitUtils.getInstance().doWorksShare(MyApplication.newInstance().getUid(), workId).enqueue(new Callback<GsonSimpleBean>() {
                @Override
                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                }

                @Override
                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                }
            });
        }
    }

    private String userId;
    /**
     * Id of the comment being replied to, or null for a new comment. Tapping a comment sets it,
     * and the keyboard watcher clears it when the keyboard closes.
     */
    private String commentId;

    /**
     * Posts a reply to commentId with the trimmed text as plContent. It has the same guards and
     * success refresh as sendComment, but the body is read as a GsonSimpleBean. A null body only
     * clears isSendComment, which was already reset at the top of onResponse.
     */
    private void sendCommentResult() {
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
            isSendComment = false;
        } else {
            if (!TextUtils.isEmpty(content)) {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("commentId", commentId);
                map.put("plContent", content);

                Call<GsonSimpleBean> call = RetrofitUtils.getInstance().doWorksCommentReply(RetrofitUtils.
                        getJsonRequestBody(map));
                call.enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                        isSendComment = false;

                        GsonSimpleBean gsonSimpleBean = response.body();
                        if (gsonSimpleBean == null) {
                            return;
                        }
                        if ("0".equals(gsonSimpleBean.getReplyCode())) {
                            ToastUtil.showToast(mContext, getString(R.string.commect_success));
                            pageNo = 1;
                            getComment();
                            getData();
                            if (etComment != null)
                                etComment.setText("");
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            ToastUtil.showToast(mContext, gsonSimpleBean.getReplyMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                        isSendComment = false;
                    }
                });
            } else {
                ToastUtil.showToast(mContext, "请输入评论信息");
                isSendComment = false;
            }
        }
    }

    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;

    /**
     * Send button, visible only while the keyboard is open. It follows the same login check and
     * one-request rule as the IME send action, and picks reply or new comment by commentId.
     */
    @OnClick(R.id.btn_commment)
    public void onCommmentClicked() {
        if (application.isLogin()) {
            if (!isSendComment) {
                isSendComment = true;
                if (commentId != null) {
                    sendCommentResult();
                } else {
                    sendComment();
                }
            }
        } else {
            startActivity(new Intent(getApplicationContext(), CodeLoginActivity.class));
        }
    }

    private View image_midi;
    private View ll_control;
    @BindView(R.id.btn_guanzhu)
    Button btnGuanzhu;
    @BindView(R.id.like_code)
    TextView likeCode;
    @BindView(R.id.iv_collect)
    CheckBox ivCollect;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.iv_arro)
    View iv_arro;
    @BindView(R.id.rl_centen_sound)
    RelativeLayout rlCentenSound;
    private View scroll_view;
    @BindView(R.id.workList)
    RecyclerView workList;
    @BindView(R.id.iv_comments)
    CheckBox ivComments;
    @BindView(R.id.ll_works)
    LinearLayout llWorks;

    /**
     * When type is 1 this does nothing; otherwise it opens the author's profile and, unlike the
     * avatar tap, keeps this screen open.
     */
    @OnClick(R.id.ll_works)
    public void onWorksClicked() {

        if (type == 1)
            return;

        Intent intent = new Intent(getApplicationContext(), OtherMainActivity.class);
        intent.putExtra("uid", authorId);
        startActivity(intent);
    }

    private boolean isyinyuequan;

    /**
     * Reload button: shows the dialog again and re-requests the detail and the current comment
     * page.
     */
    @OnClick(R.id.iv_reload)
    public void onViewClicked() {
        showProgressDialog();
        getData();
        getComment();
    }

    /**
     * Blocks a second follow or unfollow request until the first answers; both callbacks of each
     * request clear it.
     */
    private boolean isClick = false;

    /**
     * Chooses unfollow or follow from the button's current text, so that text holds the follow
     * state. It changes only when the server replies "0", and a failure leaves it as it was.
     */
    @OnClick(R.id.btn_guanzhu)
    public void onGuanzhuClicked() {
        if (!application.isLogin()) {
            startActivity(new Intent(mContext, CodeLoginActivity.class));
            return;
        }
        if (isClick) {
            return;
        }
        isClick = true;
        if ("已关注".equals(btnGuanzhu.getText())) {
            RetrofitUtils.getInstance().cancelAttr(application.userId, authorId).enqueue(new Callback<GsonSimpleBean>() {
                @Override
                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                    isClick = false;
                    if (response.body() != null && "0".equals(response.body().getReplyCode())) {
                        btnGuanzhu.setText("+关注");
                    }
                }

                @Override
                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                    isClick = false;
                }
            });
        } else {
            RetrofitUtils.getInstance().attr(application.userId, authorId).enqueue(new Callback<GsonSimpleBean>() {
                @Override
                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                    isClick = false;
                    if (response.body() != null && "0".equals(response.body().getReplyCode())) {
                        btnGuanzhu.setText("已关注");
                    }
                }

                @Override
                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                    isClick = false;
                }
            });
        }
    }

    @OnClick(R.id.tv_back)
    public void onBackClicked() {
        finish();
    }

    /**
     * 分享
     */
    private void share() {
        String url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri="
                + APIManager.ShareRealmName() + "/music/sys/workDetail.html?workId=" + workId + "&response_type=code&scope=snsapi_base&state=11#wechat_redirect";
        ShareUtils.share(mContext, url, authorName + "用云上钢琴演奏了一曲，好听到无限循环", videoCover, content, shareListener);
    }
    @BindView(R.id.ping_code)
    TextView pingCode;

    private AlertDialog mAlertDialog;

    /**
     * Bottom sheet with two share targets and a report entry. The report entry is hidden when the
     * current uid equals the intent's "userId" extra. Each choice dismisses the dialog first.
     */
    private void showShareDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        mAlertDialog = dialogUtils.initDialog(R.layout.dialog_share, true);
        mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
        mAlertDialog.getWindow().setLayout(-1, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_wechat = (TextView) dialogUtils.getView(R.id.tv_wechat);
        TextView tv_friends_circle = (TextView) dialogUtils.getView(R.id.tv_friends_circle);
        FrameLayout fl_jubao = (FrameLayout) dialogUtils.getView(R.id.fl_jubao);

        if (MyApplication.newInstance().getUid().equals(getIntent().getStringExtra("userId"))) {
            fl_jubao.setVisibility(View.GONE);

        }

        tv_wechat.setOnClickListener(view -> {
            mAlertDialog.dismiss();
            share1(SHARE_MEDIA.WEIXIN);
        });

        tv_friends_circle.setOnClickListener(view -> {
            mAlertDialog.dismiss();
            share1(SHARE_MEDIA.WEIXIN_CIRCLE);
        });

        fl_jubao.setOnClickListener(view -> {
            mAlertDialog.dismiss();
            if (StringUtils.isNullOrEmpty(MyApplication.newInstance().getUid())) {
                openActivity(CodeLoginActivity.class);
            } else {
                // A report time is kept in shared preferences under workId + "_", and 0 means none
                // is stored. A second report within 24 hours (86,400,000 ms) is refused with a
                // toast: a report made 3 hours ago gives 10,800,000, which is below the limit.
                long geteDate = SharedPreferencesUtils.getLong(workId + "_");
                if (geteDate != 0 && System.currentTimeMillis() - geteDate < 24 * 60 * 60 * 1000) {
                    ToastUtil.showToast(this, "您已举报过该作品，我们会尽快核实处理");

                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("communityId", workId);
                openActivity(JubaoActivity.class, bundle);
            }
        });
    }

    /**
     * Shares a link to the work's web page on the chosen platform, with the cover image and the
     * intent's name in the text. The outcome only produces a toast: success, or the error's
     * message.
     */
    private void share1(SHARE_MEDIA shareMedia) {
        String url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri="
                + APIManager.ShareRealmName() + "/music/sys/workDetail.html?workId=" + workId + "&response_type=code&scope=snsapi_base&state=11#wechat_redirect";

        ShareUtils.share(this, url, url, videoCover, name + "用云上钢琴演奏了一曲，好听到无限循环", shareMedia, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showToast(WorksDetailActivity.this, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.showToast(WorksDetailActivity.this, t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
    }

    // 经计时代理调用onCreateBody
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WorksDetailActivityOnCreateTimer.timeOnCreate(this, savedInstanceState);
    }

}
