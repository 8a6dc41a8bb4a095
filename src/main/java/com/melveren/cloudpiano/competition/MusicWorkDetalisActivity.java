/*
 * Shows one competition work in detail and drives every action on that screen: playback, likes,
 * favourites, comments, gifts and teacher feedback. Loading is a chain. getData1 posts the GETWORK
 * request, and handleHttpMessage stores the reply in fields, fills the header and player, then
 * calls getData. The FINDWORKREWARDCOUNT reply fills the gift list and calls getTeacherComment.
 * The FINDCOMMENTORDER reply fills the teacher list. Plain comments, favourites and comment
 * posting go through separate Volley StringRequests whose callbacks update the views directly. The
 * three adapters are inner classes that read the activity's lists and workid.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.MyWorkTeacherCommBean;
import com.melveren.cloudpiano.bean.WorkGiftBean;
import com.melveren.cloudpiano.entity.CommentData;
import com.melveren.cloudpiano.entity.MUserWorkData;
import com.melveren.cloudpiano.entity.WorkComment;
import com.melveren.cloudpiano.net.APIManager;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.teacheranswer.TeacherCommentActivity;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ShareUtils;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.TimeChange;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.widget.FillListView;
import com.melveren.cloudpiano.widget.MediaManager;
import com.melveren.cloudpiano.widget.video.VideoPlayer;
import com.melveren.cloudpiano.widget.video.VideoPlayerController;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicWorkDetalisActivity extends ToolBarActivity{
    /**
     * The work fields below are empty until the GETWORK reply fills them in handleHttpMessage, so
     * click handlers that read them, such as reward_TA and the avatar, pass null if tapped before
     * that reply arrives.
     */
    String id;
    String authorId;
    String headpic;
    String title;
    String content;
    String videoCover;
    String likeAmount;
    String commentAmount;
    String playAmount;
    String rewardsBeanAmount;
    String createDate;
    String midiPath;
    int orderNumber;
    String mVideoPath;
    String realName;
    String groupName;
    String typeName;
    TextView textView2;
private InputMethodManager imm;
    private MyAdapter1 adapter;
    /**
     * Guards against double posting: the click handler sets it before calling sendComment, and it
     * is cleared on login redirect, on any response and on network error.
     */
    private boolean isSendComment = false;
    /**
     * The same instance is handed to MyAdapter1, so it must only be cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<CommentData> list = new ArrayList<>();
    /**
     * Id of the work, read from the "workId" intent extra; every request, link and launched screen
     * on this page is keyed by it.
     */
    String workid = null;
    private String TAG = getClass().getSimpleName();
    /**
     * Counters parsed from the work's like and favourite totals in initHeader; they stay at 0 if
     * parsing fails, and num_collect is the base for the optimistic favourite count.
     */
    int num_like = 0;
    int num_collect = 0;
    TextView tv_dsc;
    AnimationDrawable drawable;
    String clientid;
    @Override
    public void onResume() {
        super.onResume();
// onResume also runs right after onCreate, so the work and the whole load chain are requested
// again each time the screen returns to the foreground, as well as at creation.
getData1();
    }

    /**
     * Posts the text of etComment as a new comment. Without a logged-in user id it opens
     * LoginActivity and sends nothing; otherwise the request carries all values in the query
     * string.
     */
    private void sendComment() {
        String comment = etComment.getText().toString().trim();

        uid = application.getUserInfo().getId();
        if (TextUtils.isEmpty(uid)) {
            isSendComment = false;
            startActivity(new Intent(this, LoginActivity.class));

        } else {

            // URL-encodes the trimmed text as UTF-8 so spaces and non-ASCII characters survive the
            // query string; for example "a b" becomes "a+b". If encoding fails, the raw text is
            // sent.
            try {
                comment = URLEncoder.encode(comment, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Url.URL_Work_comments is expected to end just before the user id value, because the
            // id is appended directly and the remaining parameters follow with "&".
            String url = Url.URL_Work_comments + uid + "&worksId=" + workid + "&content=" + comment;

            Log.e("detail", "url" + url);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    Log.e("work detail", "comment rs" + s);
                    // Clears the gate before parsing, so a malformed reply or a reply with a
                    // different message still lets the user try again.
                    isSendComment = false;
                    JSONObject json;
                    try {
                        json = new JSONObject(s);
                        String msg = json.getString("message");
                        // Success is recognised only by this exact message text; any other message
                        // leaves the input text and the list untouched and shows nothing.
                        if ("评论成功".equals(msg)) {
                            Toast.makeText(MusicWorkDetalisActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            if (etComment != null) {
                                etComment.setText("");
                            }
                            isSendComment = false;
                            // Reloads the first page of comments so the new one appears; the
                            // toggle that follows hides the soft keyboard opened for typing.
                            initCommentData();
                            ((InputMethodManager) MusicWorkDetalisActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Clears the gate on network failure so the button works again; no message is
                    // shown.
                    isSendComment = false;
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Returns the base parameters unchanged, because all values are already in the
                    // URL.
                    Map<String, String> map = super.getParams();
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Asks the server to close the connection after each reply; the same header is
                    // set on every StringRequest in this activity.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Connection", "close");
                    return map;
                }
            };
            // All StringRequests here go through the shared SingleVolleyRequest queue for this
            // context.
            SingleVolleyRequest.getInstance(MusicWorkDetalisActivity.this).addToRequestQueue(stringRequest);
        }
    }

    //获取评论
    private void initCommentData() {
        // Fetches only page 1 of the plain comments; later pages are never requested here.
        String url = Url.getCommentInfo + workid + "&page=1";
        Log.e(TAG, "CommentInfo url" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                Log.e(TAG, "CommentInfo s" + s);
                WorkComment work = JSON.parseObject(s, WorkComment.class);
                // A reply without a comments array leaves the current list and the adapter
                // untouched.
                if (work.getComments() != null) {
                    list.clear();
                    for (CommentData commentData : work.getComments()) {
                        list.add(commentData);

                    }
                    // An empty first page hides the comment section; nothing in this activity
                    // makes it visible again.
                    if (list.size() == 0) {
                        relative.setVisibility(View.GONE);
                    }
                    // The adapter holds the same list object, so this notify is enough to redraw
                    // the rows.
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Connection", "close");
                return map;
            }
        };
        SingleVolleyRequest.getInstance(MusicWorkDetalisActivity.this).addToRequestQueue(stringRequest);


    }

    LinearLayout give_good;
    LinearLayout like_details;
    LinearLayout ask_teacher;
    LinearLayout lin_record;
    LinearLayout reward_TA;
    RelativeLayout relative;
    RelativeLayout rela_teacher;
    //送礼物的集合
private List<WorkGiftBean> gift=new ArrayList<>();
    /**
     * Teacher guidance entries, shared with MyAdapter; refilled only when a FINDCOMMENTORDER reply
     * has at least one entry.
     */
    private List<MyWorkTeacherCommBean> data = new ArrayList<>();
    /**
     * Paging for the teacher guidance request: one page of up to 100 entries, sent as the "page"
     * object.
     */
    private Map<String,Object> page;
    ImageView image_midi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MusicWorkDetalisActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * Holds the screen's setup. It binds views and listeners, builds the share link and starts the
     * load chain with getData1. Adapters must be set before any reply can call
     * notifyDataSetChanged on them.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_work_detalis);

        setTopBar(R.string.work_detail);
      page = new HashMap<String, Object>();
        page.put("pageSize","100");
        page.put("pageNo","1");
        application = MyApplication.newInstance();
        Log.e(TAG, "onCreate");

        application.setPlayMidi(false);
        // Must be read before the share link is built and before getData1, both of which embed it.
        workid = getIntent().getStringExtra("workId");
        // Builds an OAuth authorize link whose redirect_uri is the web detail page for this workId
        // on APIManager.ShareRealmName(); it is built once here and later passed to ShareUtils by
        // showShare.
        shareUrl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri="
                + APIManager.ShareRealmName()+ "/music/sys/workDetail.html?workId=" + workid + "&response_type=code&scope=snsapi_base&state=11#wechat_redirect";
        relative=(RelativeLayout)findViewById(R.id.relative);
        rela_teacher=(RelativeLayout)findViewById(R.id.rela_teacher);
        fillListView=(FillListView)findViewById(R.id.list_teacher);
        gift_FillListView=(FillListView)findViewById(R.id.gift_FillListView);
        ask_teacher=(LinearLayout)findViewById(R.id.ask_teacher);
give_good=(LinearLayout)findViewById(R.id.give_good);
image_midi=(ImageView)findViewById(R.id.image_midi);
        reward_TA=(LinearLayout)findViewById(R.id.reward_TA);
      lin_record=(LinearLayout)findViewById(R.id.lin_record);
        order_Number=(TextView)findViewById(R.id.order_Number);
        like_details=(LinearLayout)findViewById(R.id.like_details);
        LinearLayout ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_comment.setOnClickListener(onClickListener);

        lv_square_comment = (FillListView) findViewById(R.id.list_hot);
        etComment = (EditText) findViewById(R.id.et_comment);
        btnComment = (Button) findViewById(R.id.btn_commment);

        // Plain comment list; MyAdapter1 receives the activity's own list instance.
        adapter = new MyAdapter1(this, list);
        lv_square_comment.setAdapter(adapter);
        LinearLayout ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(onClickListener);

        tv_name = (TextView) findViewById(R.id.tv_name);
        textView2=(TextView)findViewById(R.id.textView2);
        tv_dsc = (TextView) findViewById(R.id.tv_dsc);
        contents= (TextView) findViewById(R.id.content);
        tvComment = (TextView) findViewById(R.id.tv_comments);
        tvGood = (TextView) findViewById(R.id.good_num);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        ivToux = (CircleImageView) findViewById(R.id.iv_toux);
        ivGood = (ImageView) findViewById(R.id.iv_good);
        ivComment=(ImageView)findViewById(R.id.iv_comments);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(onClickListener);
        // Teacher guidance list, backed by the data field.
        myAdspter=new MyAdapter(this);
        fillListView.setAdapter(myAdspter);

        //送礼物的
        myAdapterGift=new MyAdapterGift(this);
        gift_FillListView.setAdapter(myAdapterGift);
        btnComment.setOnClickListener(onClickListener);
        // Each of these buttons opens its own screen keyed by the work id; note the key case
        // differs between targets ("workId" here, "workid" for reward and teacher screens).
        lin_record.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final Bundle arguments = new Bundle();
                arguments.putString("workId", workid);
                openActivity(EnjoyRecordActivity.class, arguments);
            }
        });
        like_details.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final Bundle arguments = new Bundle();
                arguments.putString("workId", workid);
                openActivity(LikeDetailsActivity.class, arguments);
            }
        });
        reward_TA.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final Bundle arguments = new Bundle();
                arguments.putString("realName", realName);
                arguments.putString("workid", workid);
                openActivity(RewardActivity.class, arguments);
            }
        });
        // Passes the work title under the "realName" key together with type "2".
        ask_teacher.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final Bundle arguments = new Bundle();
                arguments.putString("realName", title);
                arguments.putString("workid", workid);
                arguments.putString("type", "2");
                openActivity(TeacherCommentsActivity.class, arguments);
            }
        });
        // Like button; the result arrives in the DOONYMOUSWORKLILE branch of handleHttpMessage.
        give_good.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                getGood();
            }
        });
        // Starts the load chain; onResume will request it once more right after creation.
        getData1();
    }

    /**
     * Copies the stored work fields into the header views and then loads the plain comments, so it
     * must run after the GETWORK fields are set.
     */
    private void initHeader() {

        // Without an avatar URL the image view keeps whatever the layout supplies.
        if (!TextUtils.isEmpty(headpic)) {
            ImageLoader.getInstance().displayImage(headpic, ivToux, ImageLoadoptions.getHeadOptions());
        }
        ivToux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the author's page using authorId as "uid"; the value is read at click
                // time, so it reflects the latest GETWORK reply.
                Intent intent= new Intent(getApplicationContext(), OtherMainActivity.class);
                intent.putExtra("uid",authorId);
                    startActivity(intent);
            }
        });
        //作品名字
        contents.setText(title);
        //用户名字
        tv_name.setText(""+realName);
        //作品简介
        tv_dsc.setText(content);
        //作品分类和分组名字
        textView2.setText(typeName+"——"+groupName);
        //创建时间
        if (!TextUtils.isEmpty(createDate)){
            // Keeps the first ten characters, so a value shaped like "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd"; a shorter non-empty value makes substring throw.
            createDate = createDate.substring(0, 10);
            //点赞数量
            tvGood.setText(likeAmount);

        }
        // Both counts are parsed in one try, so a bad like count also skips the favourite count;
        // for example likeAmount "12" and collectionAmount "x" sets num_like to 12 and leaves
        // num_collect unchanged.
        try {
            num_like = Integer.parseInt(likeAmount);
            num_collect = Integer.parseInt(collectionAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //评论的数量
        tvComment.setText(commentAmount);
        // Shows the raw server text, independent of the parsed num_collect.
        tvCollect.setText(collectionAmount);

        order_Number.setText(rewardsBeanAmount);
        // Loading the plain comments here means they refresh every time the work itself is
        // reloaded.
        initCommentData();
    }


    //调用json接口获取作品信息
    public void getData1() {

        // Sends the work id and the logged-in user's id; the reply is routed back by the GETWORK
        // request code.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("workId", workid);
        map.put("loginUserId",application.getUid());
        netHelper.postJsonRequest(NetConstant.getWork, map,
                NetConstant.GETWORK);
    }

  public void  getData(){

      // Gift totals request; its reply in handleHttpMessage then triggers getTeacherComment.
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("workId", workid);
      netHelper.postJsonRequest(NetConstant.findWorkRewardCount, map,
              NetConstant.FINDWORKREWARDCOUNT);
}
    //老师指导的接口
    public void  getTeacherComment() {

        // Sends the paging object together with the work id; the reply is read from
        // resultData.list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("workId", workid);
        netHelper.postJsonRequest(NetConstant.findCommentOrder, map,
                NetConstant.FINDCOMMENTORDER);
    }
//点赞
    public void  getGood() {

        // Sends the current user's id as the liker; unlike the favourite button there is no login
        // check here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("likesUserId",application.getUserInfo().getId());
        map.put("workId", workid);
        netHelper.postJsonRequest(NetConstant.doOnymousWorksLike, map,
                NetConstant.DOONYMOUSWORKLILE);
    }

    /**
     * Creates the player with the video and MIDI paths from the GETWORK reply, attaches a new
     * controller and starts playback at once.
     */
    private void initPlayer() {
        // runOnUiThread runs the block immediately when already on the main thread and posts it
        // otherwise, so view access is always on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                mVideoPlayer = (VideoPlayer) findViewById(R.id.nice_video_player);
                mVideoPlayer.setUp(mVideoPath,midiPath,clientid,null);
                VideoPlayerController controller = new VideoPlayerController(MusicWorkDetalisActivity.this);
                controller.setTitle(name);
                mVideoPlayer.setController(controller);
                mVideoPlayer.startMediaPlayer();
            }
        });

    }

    /**
     * Adds or removes this work from the user's favourites depending on the keyword: "收藏" builds
     * the add URL and "取消收藏" the delete URL; the user id comes from the application's stored user
     * info.
     */
    private  void  setLike(final String workId, final String keyword){
        String url=null;
        if ("收藏".equals(keyword)){
            url = Url.URL_Work_collect+MyApplication.newInstance().getUserInfo().getId()+"&worksId="+workId;
        }else if ("取消收藏".equals(keyword)){

                url = Url.delUserCollect+MyApplication.newInstance().getUserInfo().getId()+"&worksId="+workId;

        }

        Log.e("square", "url" + url);
        // The reply is judged only by its message text, not by a status code.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "like or collect s =" + s);
                JSONObject json;
                try {
                    json = new JSONObject(s);
                    String msg = json.getString("message");
                    // The UI was already bumped optimistically on click. On "收藏成功" the counter
                    // catches up: with num_collect 5 the click showed 6 and num_collect becomes 6.
                    // Any other message, including a removal reply, restores the text to the
                    // unchanged counter, 5.
                    if ("收藏成功".equals(msg)) {
                        Log.e("do like", "true");
                        num_collect++;
                        ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.collect_press));
                    } else {
                        Log.e("error", "do like");
                        tvCollect.setText(""+num_collect);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Connection", "close");
                return map;
            }

        };
        SingleVolleyRequest.getInstance(MusicWorkDetalisActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Receives the replies to the netHelper posts and branches on the request code each post
     * passed. Only a successful reply whose code equals NetConstant.RESULT_OK is parsed; other
     * codes show the server's reply message as a toast, and failed calls are ignored.
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {

        boolean isSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        if (isSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    // Work details: every field is copied from the reply before initHeader,
                    // initPlayer and getData run, because they read those fields.
                    if (NetConstant.GETWORK == requestCode) {
                        JSONObject json = baseBean.getJsonObject();
                        JSONObject obj = json.getJSONObject("resultData");
                        Gson gson=new Gson();
                        Type type=new TypeToken<MUserWorkData>(){}.getType();
                        // The JSON text goes through ValidateUtil.convertToChinese before Gson
                        // maps it onto MUserWorkData.
                        MUserWorkData userWorkData=gson.fromJson(ValidateUtil.convertToChinese(obj.toString()),type);
                        //作品ID
                         id=userWorkData.getId();
                        //作者id
                         authorId=userWorkData.getAuthorId();
                        //标题
                        title=userWorkData.getTitle();
                       //视频描述
                        content=userWorkData.getContent();
                        //视频封面
                         videoCover=userWorkData.getVideoCover();
                        //点赞数量
                         likeAmount=userWorkData.getLikeAmount();
                        //收藏数量
                        collectionAmount=userWorkData.getCollectionAmount();
                        //评论数量
                         commentAmount=userWorkData.getCommentAmount();
                        //播放次数
                        playAmount=userWorkData.getPlayAmount();
                        //创建时间
                        createDate=userWorkData.getCreateTime();
                        //midi路径
                         midiPath=userWorkData.getMidiPath();
                        // The MIDI icon is only ever shown here, never hidden, so a later reply
                        // without a MIDI path leaves it visible.
                        if (!TextUtils.isEmpty(midiPath)){
                            image_midi.setVisibility(View.VISIBLE);
                        }
                        rewardsBeanAmount=userWorkData.getRewardsBeanAmount();
                        //排名
                      orderNumber= userWorkData.getOrderNumber();
                        //视频路径
                       mVideoPath=userWorkData.getVideoPath();
                        //做者名字
                        realName=userWorkData.getAuthorName();
                        //作者头像
                       headpic=userWorkData.getAuthorHeadpic();
                        //是否是自己的作品
                        if (!TextUtils.isEmpty(authorId)){
                            // For the user's own work the teacher section is shown and the reward
                            // button hidden; for anyone else the layout defaults stay.
                            if (authorId.equals(application.getUid())){
                                //显示指导老师
                                rela_teacher.setVisibility(View.VISIBLE);
                                reward_TA.setVisibility(View.GONE);
                            }
                        }
                        //作品分组名字
                        groupName=userWorkData.getCompetitionGroupName();
                        //作品分类名字
                       typeName=userWorkData.getCompetitionTypeName();

                        // Continues the chain: the gift totals request is sent only after the work
                        // details arrive.
                        initHeader();
                        initPlayer();
                     getData();
                    }
                    else if (NetConstant.FINDWORKREWARDCOUNT==requestCode){

                        Gson gson=new Gson();
                        // Gift totals are read from the resultData array.
                        JSONArray jsonArray = baseBean.getJsonObject().getJSONArray("resultData");
                        Type type=new TypeToken<ArrayList<WorkGiftBean>>(){}.getType();
                        List<WorkGiftBean>workGiftBeans=gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()),type);
                        // An empty or null result keeps the previous gifts, but the adapter is
                        // still notified and the chain still continues.
                        if (workGiftBeans!=null&& workGiftBeans.size()>0){
                            gift.clear();
                            gift.addAll(workGiftBeans);
                        }
                        myAdapterGift.notifyDataSetChanged();

                   // Teacher guidance is requested only after the gift totals arrive, finishing
                   // the load chain.
                   getTeacherComment();
                    }
                    else if (NetConstant.FINDCOMMENTORDER==requestCode){

                        Gson gson=new Gson();
                        // Here resultData is an object whose "list" field holds the entries,
                        // unlike the gift reply.
                        JSONArray jsonArray = baseBean.getJsonObject().getJSONObject("resultData").getJSONArray("list");
                        Type type=new TypeToken<ArrayList<MyWorkTeacherCommBean>>(){}.getType();
                        List<MyWorkTeacherCommBean>workGiftBeans=gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()),type);
                        // As with gifts, an empty result leaves the earlier entries in place.
                        if (workGiftBeans!=null&&workGiftBeans.size()>0){
                            data.clear();
                            data.addAll(workGiftBeans);
                        }
                        data.size();
                   myAdspter.notifyDataSetChanged();
                    }else if (NetConstant.DOONYMOUSWORKLILE==requestCode){

                        // Checks the replyCode inside the JSON body. Code 0 shows the new like
                        // total from resultData.likeAmount; any other code shows the daily-limit
                        // toast.
                        if (baseBean.getJsonObject().getInt("replyCode")==0) {
                            JSONObject jsonArray = baseBean.getJsonObject().getJSONObject("resultData");
                            tvGood.setText(jsonArray.get("likeAmount").toString());
                        }else{

                            ToastUtil.showToast(
                                    getApplicationContext(),
                                    "当天点赞已满，明日再来");
                        }
                    }  else {

                        // 错误信息提示

                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                } else {
                    // 错误信息提示

                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception e) {
                // Any parse or key error in a branch is only logged, so the views keep their
                // previous contents.
                e.printStackTrace();
            }

        }

    }
    /**
     * Adapter for the plain comment rows, using a view-holder so recycled rows skip the
     * findViewById calls.
     */
    class MyAdapter1 extends BaseAdapter {
        private Context context;
        private List<CommentData> list;

        public MyAdapter1(Context context, List<CommentData> list) {
            this.context = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            // A null list yields no rows instead of throwing.
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated with the parent but not attached; the holder is stored in the tag
            // so recycled views reuse it.
            if (convertView== null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_square_detail, parent, false);
                holder = new ViewHolder();
                holder.ivToux = (CircleImageView) convertView.findViewById(R.id.iv_toux);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvDsc = (TextView) convertView.findViewById(R.id.tv_dsc);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommentData commentData = list.get(position);
            // Comments without an avatar URL get the bundled default, which also clears any image
            // left over from a recycled row.
            if (TextUtils.isEmpty(commentData.getHeadpic())) {
                holder.ivToux.setImageDrawable(context.getResources().getDrawable(R.drawable.toux));
            } else {
                ImageLoader.getInstance().displayImage(commentData.getHeadpic(), holder.ivToux, ImageLoadoptions.getHeadOptions());
            }
            holder.tvName.setText(""+commentData.getNiceng());
            holder.tvDsc.setText(""+commentData.getPlContent());
            // The comment time is formatted through TimeChange.simpleTime.
            holder.tvTime.setText(TimeChange.simpleTime(commentData.getPlTime()));
            return convertView;
        }

        class ViewHolder {
            public CircleImageView ivToux;
            public TextView tvName;
            public TextView tvTime;
            public TextView tvDsc;
        }
    }
    MyAdapterGift myAdapterGift;
    /**
     * Adapter for the gift totals; it reads the activity's gift list directly, so refilling that
     * list and notifying is all a refresh needs.
     */
    public class MyAdapterGift extends BaseAdapter {
        private LayoutInflater mInflater = null;




        private MyAdapterGift(Context context){
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);

        }


        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return gift.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }

        //Get a View that displays the data at the specified position in the data set.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The bean is final so the click listeners below capture the gift of this row.
            final WorkGiftBean myWorkTeacherCommBean=gift.get(position);
            //如果缓存convertView为空，则需要创建View
            ViewHolder holder = null;
            if(convertView == null)
            {

                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.mygift_item, null);
                holder.gift_Name = (TextView)convertView.findViewById(R.id.gift_Name);
                holder.gift_num = (TextView)convertView.findViewById(R.id.gift_num);
                holder.gift_give = (TextView)convertView.findViewById(R.id.gift_give);
                holder.image_gift = (ImageView)convertView.findViewById(R.id.image_gift);
                holder.give_trophy = (LinearLayout)convertView.findViewById(R.id.give_trophy);
                holder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
                convertView.setTag(holder);
            }else
            {
                holder = (ViewHolder)convertView.getTag();

            }
            //判断作品是不是属于自己的,是的话就隐藏颁发奖杯
            if (!TextUtils.isEmpty(authorId)){
                // For the user's own work the trophy button is hidden; the check uses authorId
                // from the last GETWORK reply.
                if (authorId.equals(application.getUid())){
                    //隐藏颁发奖杯
                   holder.give_trophy.setVisibility(View.GONE);
                }
            }
            // The button label prefixes the gift name with "送TA", so a gift named X shows "送TAX".
            holder.gift_give.setText("送TA"+myWorkTeacherCommBean.getGiftName());
            holder.gift_Name.setText(myWorkTeacherCommBean.getGiftName());
            holder.gift_num.setText(myWorkTeacherCommBean.getNumber());
            ImageLoader.getInstance().displayImage(myWorkTeacherCommBean.getGiftImage(),holder.image_gift);
            // Tapping a row opens the gift details for this work and gift id.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putString("workId",workid);
                    bundle.putString("giftId",myWorkTeacherCommBean.getGiftId());
                    bundle.putString("giftName",myWorkTeacherCommBean.getGiftName());
                    openActivity(GiftDetailsActivity.class,bundle);
                }
            });
            // The trophy button passes the gift id under "workGiftId" along with the author name
            // and work id.
            holder.give_trophy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 Bundle bundle=new Bundle();
                 bundle.putString("workGiftId",myWorkTeacherCommBean.getGiftId());
                 bundle.putString("realName",realName);
                 bundle.putString("giftName",myWorkTeacherCommBean.getGiftName());
                 bundle.putString("workid",workid);
                    openActivity(GiveTrophyActivity.class,bundle);
                }
            });
            return convertView;
        }


        //因为Android的View操作是十分频繁和耗资源的，除了优化算法之外，
        //这里需要介绍一个ViewHolder类，用于进一步优化程序，以加快View的加载速度
        public class ViewHolder
        {
            TextView gift_Name,gift_num;
            TextView gift_give;
            ImageView image_gift;
            LinearLayout give_trophy;
            LinearLayout linearLayout;
        }
    }
    //老师指导列表

    public class MyAdapter extends BaseAdapter {
        /**
         * Adapter for teacher guidance rows; it reads the activity's data list and also installs
         * the list's item click handler that plays voice feedback.
         */
        private LayoutInflater mInflater = null;




        private MyAdapter(Context context){
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);

        }


        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }

        //Get a View that displays the data at the specified position in the data set.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The bean is final so the avatar click listener opens the comment for this row.
            final MyWorkTeacherCommBean myWorkTeacherCommBean=data.get(position);
            //如果缓存convertView为空，则需要创建View
            ViewHolder holder = null;
            if(convertView == null)
            {

                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.mywallet_item, null);
                holder.item_name = (TextView)convertView.findViewById(R.id.item_name);
                holder.item_problem = (TextView)convertView.findViewById(R.id.item_problem);
                holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);
                holder.item_time = (TextView)convertView.findViewById(R.id.item_time);
                holder.image = (ImageView)convertView.findViewById(R.id.image);
                holder.recorder_length = (FrameLayout) convertView.findViewById(R.id.recorder_length);
                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
            }else
            {
                holder = (ViewHolder)convertView.getTag();

            }
            // Without a teacher avatar URL the image view is left as it is.
            if (!TextUtils.isEmpty(myWorkTeacherCommBean.getTeacherHeadpic())){
                ImageLoader.getInstance().displayImage(myWorkTeacherCommBean.getTeacherHeadpic(),holder.image);
            }

            // Type "2" entries show the voice bar and hide the text line; every other type shows
            // the text line instead.
            if ("2".equals(myWorkTeacherCommBean.getLastCommentType())){
                holder.recorder_length.setVisibility(View.VISIBLE);
                holder.item_problem.setVisibility(View.GONE);
            }else{
                holder.recorder_length.setVisibility(View.GONE);
                holder.item_problem.setVisibility(View.VISIBLE);
            }
            holder.item_name.setText(myWorkTeacherCommBean.getTeacherNiceng());
            holder.item_time.setText(myWorkTeacherCommBean.getCreateDate());
            // Tapping the teacher avatar opens that guidance entry by its id together with the
            // work id.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle=new Bundle();
                    bundle.putString("workId",workid);
                    bundle.putString("id",myWorkTeacherCommBean.getId());
                    openActivity(TeacherCommentActivity.class,bundle);
                }
            });
            // Replaces the list-wide item click listener on every row bind; tapping a row plays
            // its voice feedback.
            fillListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // The field keeps the last animated view, so starting a new clip first
                    // restores the previous one's static background.
                    if (viewanim != null) {
                        // 把上一个播放的复原
                        viewanim
                                .setBackgroundResource(R.drawable.ease_chatfrom_voice_playing);
                        viewanim = null;
                    }
                    // 生成一个animation
                    viewanim = view.findViewById(R.id.show_anim01);

                    viewanim.setBackgroundResource(R.drawable.play); // 只有这样才有加载出帧动画

                    // getBackground must be an AnimationDrawable, so R.drawable.play has to be a
                    // frame-animation resource; anything else throws ClassCastException.
                    drawable = (AnimationDrawable) viewanim
                            .getBackground();
                    drawable.start();
                    Log.i("info", "position===" + position);

                    // 播放录音
                    MediaManager.playSound(
                            data.get(position).getLastCommentContent(),
                            new MediaPlayer.OnCompletionListener() {
                                // When playback ends, the view held in viewanim at that moment
                                // gets its static background back.
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    viewanim
                                            .setBackgroundResource(R.drawable.ease_chatfrom_voice_playing);
                                }
                            });
                }});
            return convertView;
        }


        //因为Android的View操作是十分频繁和耗资源的，除了优化算法之外，
        //这里需要介绍一个ViewHolder类，用于进一步优化程序，以加快View的加载速度
        public class ViewHolder
        {
            TextView item_name,item_time,item_problem;
            ImageView image;
            RelativeLayout relativeLayout;
            FrameLayout recorder_length;

        }
    }
    /**
     * Views and state bound in onCreate$original or filled from replies; name is the controller
     * title passed in initPlayer.
     */
    MyAdapter myAdspter;
    TextView contents;
    private TextView tv_name;
    private TextView tvComment;
    private TextView tvGood;
    private TextView tvCollect;
    private ImageView ivShare;
    private TextView order_Number;
    private CircleImageView ivToux;
    private ImageView ivCollect;
    private ImageView ivGood;
    private ImageView ivComment;
    private Button btnComment;
    FillListView fillListView;
    FillListView gift_FillListView;
    private EditText etComment;
    String shareUrl;
    private VideoPlayer mVideoPlayer;
    private FillListView lv_square_comment;
    private String uid;
    private View viewanim;//播放语音动画
    String name;
    String collectionAmount;

    /**
     * One listener shared by the comment button, the comment and favourite areas and the share
     * icon, chosen by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                // Opens BleConnectActivity with request code 1 for a view with this id that uses
                // this listener.
                case R.id.rl_ble_connect:
                    startActivityForResult(new Intent(MusicWorkDetalisActivity.this, BleConnectActivity.class), 1);
                    break;
                case R.id.btn_commment:
                    // The gate stops a second request while one is still pending.
                    if (!isSendComment) {
                        isSendComment = true;
                        sendComment();
                    }
                    break;
                case R.id.ll_collect:
                    // Updates the icon and count before the request returns. For example, with
                    // num_collect 5 the text shows 6 at once; setLike corrects it from the reply.
                    if (MyApplication.newInstance().isLogin()) {
                        ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.collect_press));
                        tvCollect.setText(""+(num_collect+1));
                        setLike(workid, "收藏");
                    } else {
                        startActivity(new Intent(MusicWorkDetalisActivity.this, LoginActivity.class));
                    }
                    break;
                case R.id.ll_comment:
                    // Focuses the input and toggles the soft keyboard, which opens it when it is
                    // hidden.
                    etComment.setFocusable(true);
                    etComment.requestFocus();
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case R.id.iv_share:
                    showShare();
                    break;

            }
        }
    };
    /**
     * Shares the link built in onCreate, titled with the app name, using the video cover and
     * description from the GETWORK reply.
     */
    private void showShare() {
         ShareUtils.share(MusicWorkDetalisActivity.this,shareUrl, getResources().getString(R.string.app_name), videoCover, content);
    }
}
