/*
 * Shows one competition work: a video player, a header with the author, title, date and like,
 * comment and collect counts, and a list of comments loaded from the server. onCreate copies every
 * value from the Intent extras into fields and then runs initPlayer, initUI and initHeader in that
 * order. initHeader attaches its view to the list view that initUI looks up. onResume reloads the
 * comments, and a shared click listener routes the like, collect, share and send actions to Volley
 * requests on one shared queue, which onDestroy cancels. The isSendComment flag allows only one
 * comment request at a time.
 */
package com.melveren.cloudpiano.competition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.CommentData;
import com.melveren.cloudpiano.entity.WorkComment;
import com.melveren.cloudpiano.net.APIManager;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ShareUtils;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.TimeChange;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.widget.video.VideoPlayer;
import com.melveren.cloudpiano.widget.video.VideoPlayerController;
import com.melveren.cloudpiano.widget.video.VideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品详情
 */
public class WorksOfDetailsActivity extends Activity {

    /**
     * Request code used when the Bluetooth connect screen is opened with startActivityForResult.
     */
    private static final int PLAY_UPDATA =1;
    private CircleImageView ivToux;
    private TextView tv_name;
    TextView contents;
    private TextView tvTime;
    TextView tv_dsc;
    private ImageView ivGood;
    private ImageView ivComment;
    private ImageView ivCollect;
    private TextView tvGood;
    private TextView tvComment;
    private TextView tvCollect;
    MyApplication application;

    private ListView lv_square_comment;
    private LinearLayout llBottom;
    private RelativeLayout rlSv;
    private EditText etComment;
    private VideoPlayer mVideoPlayer;
    private Button btnComment;
    private MyAdapter adapter;
    /**
     * The same instance is handed to MyAdapter, and initCommentData clears and refills it in
     * place, so notifyDataSetChanged is enough to show new rows.
     */
    private List<CommentData> list=new ArrayList<CommentData>();
    private String workid=null;
    private ImageView ivShare;

    private String TAG=getClass().getSimpleName();
    private String mVideoPath=null;
    private String name=null;
    private String midiPath=null;
    private String clientid=null;
    /**
     * Filled from extras in onCreate before initHeader runs, because initHeader reads them
     * straight into the header views.
     */
    String realName,groupName,typeName,title,collectionAmount,likeAmount,commentAmount,content,createDate;
    String headpic;
    /**
     * Built once in onCreate around workid; showShare passes it unchanged to ShareUtils.
     */
    String shareUrl;
    String videoCover;
    String toobarName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long start=System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_details);
        toobarName = getIntent().getExtras().getString("title");

        application =MyApplication.newInstance();
        Log.e(TAG, "onCreate");
        // Clears the play-midi flag on the application object before the player is set up below.
        application.setPlayMidi(false);

        workid=getIntent().getStringExtra("workId");
        // workid is concatenated as is, so a missing extra puts the text "null" into the link.
        shareUrl="https://open.weixin.qq.com/connect/oauth2/authorize?appid=WECHAT_APP_ID&redirect_uri="+
                APIManager.ShareRealmName()+"/music/sys/workDetail.html?workId="+workid+"&response_type=code&scope=snsapi_base&state=11#wechat_redirect";

        videoCover=getIntent().getStringExtra("videoCover");

        mVideoPath=getIntent().getStringExtra("videoPath");
        midiPath=getIntent().getExtras().getString("midiPath");
        clientid=getIntent().getExtras().getString("clientid");
        name=getIntent().getExtras().getString("name");
        realName=getIntent().getExtras().getString("realName");
        groupName=getIntent().getExtras().getString("groupName");
        typeName=getIntent().getExtras().getString("typeName");
        title=getIntent().getExtras().getString("title");
        collectionAmount=getIntent().getExtras().getString("collectionAmount");//收藏数
        content=getIntent().getExtras().getString("content");
        likeAmount=getIntent().getExtras().getString("likeAmount");//点赞数
        commentAmount=getIntent().getExtras().getString("commentAmount");//评论数
        content=getIntent().getExtras().getString("content");
        createDate=getIntent().getExtras().getString("createDate");
        headpic=getIntent().getExtras().getString("headpic");
        // initUI must run before initHeader, because initHeader adds its view to
        // lv_square_comment, which initUI looks up.
        initPlayer();
        initUI();
        initHeader();
        long end=System.currentTimeMillis();
        Log.e("insertTest", this+ " onCreate cost " + (end - start) + " ms");
    }

    private void initUI() {
        rlSv=(RelativeLayout) findViewById(R.id.rl_sv);

        lv_square_comment=(ListView) findViewById(R.id.lv_square_comment);
        // The adapter gets the field list by reference, not a copy.
        adapter=new MyAdapter(this,list);
        lv_square_comment.setAdapter(adapter);
        etComment=(EditText) findViewById(R.id.et_comment);
        btnComment=(Button) findViewById(R.id.btn_commment);
        llBottom=(LinearLayout) findViewById(R.id.ll_bottom);
        // The send button shares the header's click listener, which dispatches on the view id.
        btnComment.setOnClickListener(onClickListener);
    }
    /**
     * Set to true in onClick before sendComment and reset on each exit path: the login redirect,
     * any response and any network error.
     */
    private boolean isSendComment=false;
    private void sendComment() {
        String content=etComment.getText().toString().trim();
        // Read on every send, so a user who logs in after the redirect below is picked up on the
        // next tap.
        uid=application.getUserInfo().getId();
        // An empty id means no logged-in user, so the login screen opens and no request is made.
        if(TextUtils.isEmpty(uid)){
            isSendComment=false;
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        try {
            // Encoded because the text goes into the query string: spaces become "+" and non-ASCII
            // characters become %XX bytes. If encoding fails, the raw text is used.
            content= URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Every value travels in the URL: the user id is appended directly after the base, then
        // worksId and content. The POST body comes from getParams below.
        String url=Url.URL_Work_comments+uid+"&worksId="+workid+"&content="+content;

        Log.e("detail","url"+url);
        StringRequest sq =new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("work detail","comment rs"+s);
                        // Reset before parsing, so a malformed response that throws JSONException
                        // still releases the guard.
                        isSendComment=false;
                        try {
                            JSONObject jo=new JSONObject(s);
                            String rs=jo.getString("message");
                            // Success is recognised only by this exact message text. Any other
                            // message gives no toast and leaves the typed text in place.
                            if("评论成功".equals(rs)){
                                Toast.makeText(WorksOfDetailsActivity.this,"评论成功",Toast.LENGTH_SHORT).show();
                                if(etComment!=null)
                                    etComment.setText("");
                                isSendComment=false;
                                // Reloads page 1 so the new comment appears in the list.
                                initCommentData();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Toggles the soft keyboard with HIDE_NOT_ALWAYS so it closes
                                // after a successful send.
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isSendComment=false;
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns Volley's default params unchanged; the base Request returns null, which
                // means no form body.
                Map<String, String> map = super.getParams();
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Asks the server to close the connection after this response instead of keeping
                // it alive for reuse.
                map.put("Connection", "close");
                return map;
            }
        };
        // Goes onto the shared singleton queue, which onDestroy cancels.
        SingleVolleyRequest.getInstance(WorksOfDetailsActivity.this).addToRequestQueue(sq);
    }

    private void initHeader() {
        // Inflated without a parent; the list view supplies layout params when it adds the header.
        View inflate=LayoutInflater.from(this).inflate(R.layout.layout_worksofdetails,null);

        ((LinearLayout)inflate.findViewById(R.id.ll_good)).setOnClickListener(onClickListener);
        ((LinearLayout)inflate.findViewById(R.id.ll_comment)).setOnClickListener(onClickListener);
        ((LinearLayout)inflate.findViewById(R.id.ll_collect)).setOnClickListener(onClickListener);

        tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        textView2 = (TextView) inflate.findViewById(R.id.textView2);
        // For example, typeName "Piano" and groupName "Junior" display as "Piano——Junior".
        textView2.setText(typeName+"——"+groupName);
        tvTime = (TextView) inflate.findViewById(R.id.tv_time);
        tv_dsc = (TextView) inflate.findViewById(R.id.tv_dsc);
        contents = (TextView) inflate.findViewById(R.id.content);

        tvComment = (TextView) inflate.findViewById(R.id.tv_comments);
        tvGood = (TextView) inflate.findViewById(R.id.tv_good);
        tvCollect = (TextView) inflate.findViewById(R.id.tv_collect);
        ivToux= (CircleImageView) inflate.findViewById(R.id.iv_toux);
        if(!TextUtils.isEmpty(headpic))
            ImageLoader.getInstance().displayImage(headpic,ivToux, ImageLoadoptions.getHeadOptions());
        contents.setText(title);
        // The empty-string prefix turns a null realName into the text "null" instead of throwing.
        tv_name.setText("" + realName);
        tv_dsc.setText(content);
        // Keeps the first ten characters, the date part of a value like "yyyy-MM-dd HH:mm:ss". The
        // extra must be non-null and at least ten characters long.
        createDate=createDate.substring(0,10);
        tvTime.setText(createDate);
        tvGood.setText(likeAmount);
        // Both counts are parsed only for the +1 and -1 displays. If likeAmount is "abc", the
        // first parse throws, so both counts stay 0 even when collectionAmount is valid.
        try {
            num_like =Integer.parseInt(likeAmount);
            num_collect =Integer.parseInt(collectionAmount);
        }catch (Exception e){
            e.printStackTrace();
        }
        tvComment.setText(commentAmount);
        tvCollect.setText(collectionAmount);
        ivGood=(ImageView)inflate.findViewById(R.id.iv_good);
        ivComment=(ImageView)inflate.findViewById(R.id.iv_comments);
        ivCollect=(ImageView)inflate.findViewById(R.id.iv_collect);
        ivShare=(ImageView)inflate.findViewById(R.id.iv_share);
        ivShare.setOnClickListener(onClickListener);

        // As a header view, the work details scroll together with the comments as the list's first
        // row.
        lv_square_comment.addHeaderView(inflate);
    }

    /**
     * One listener serves the three header actions, the share icon and the send button, and
     * dispatches on the clicked view's id.
     */
    private  View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ll_good:
                    setLike(workid,"点赞");
                    break;
                case R.id.ll_collect:
                    // The icon and count change before the request is sent. Because num_collect
                    // never changes, repeated taps keep showing the same value, for example 5
                    // becomes "6" each time.
                    ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.collect_press));
                    tvCollect.setText((num_collect+1)+"");
                    setLike(workid,"收藏");
                    break;
                case R.id.iv_share:
                    showShare();
                    break;
                case R.id.btn_commment:
                    // Ignores taps while a comment request is still pending.
                    if(!isSendComment){
                        isSendComment=true;
                        sendComment();
                    }
                    break;
                case R.id.rl_ble_connect:
                    startActivityForResult(new Intent(WorksOfDetailsActivity.this, BleConnectActivity.class), PLAY_UPDATA);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by sendComment from the application's user info each time a comment is sent.
     */
    private String uid=null;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        try {
            // Cancels queued requests through the shared helper. Exceptions are swallowed so that
            // onDestroy always completes.
            SingleVolleyRequest.getInstance(WorksOfDetailsActivity.this).cancelToRequest();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with HIDE_FLOAT in onPause, so subscribers receive show and hide in step with
        // this screen's visibility.
        EventBus.getDefault().post(EventConstat.SHOW_FLOAT);
        // The first comment load happens here, since onResume follows onCreate; the list is also
        // refreshed on every return to the screen.
        initCommentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        EventBus.getDefault().post(EventConstat.HIDE_FLOAT);
    }

    /**
     * The label picks one of four endpoints. A label matching none of them leaves url null. The
     * click handler passes only the like and collect labels.
     */
    private void setLike(String workid,String liketype){
        String url =null;

        if("点赞".equals(liketype)){
            // The user id is appended directly after the endpoint base, followed by worksId.
            url= Url.URL_Work_Like+MyApplication.newInstance().getUserInfo().getId()+"&worksId="+workid;
        }else if("收藏".equals(liketype)){
            url= Url.URL_Work_collect+MyApplication.newInstance().getUserInfo().getId()+"&worksId="+workid;
        }else if("取消点赞".equals(liketype)){
            url= Url.delUserLike+MyApplication.newInstance().getUserInfo().getId()+"&worksId="+workid;
        }else if("取消收藏".equals(liketype)){
            url= Url.delUserCollect+MyApplication.newInstance().getUserInfo().getId()+"&worksId="+workid;
        }

        Log.e("square","url"+url);
        StringRequest sq =new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG,"like or collect s ="+s);
                        JSONObject jo=null;
                        try {
                            jo = new JSONObject(s);
                            String rs=jo.getString("message");
                            // On this exact message the pressed icon is shown along with
                            // num_like+1. For example, likeAmount "7" displays "8".
                            if ("点赞成功".equals(rs)) {
                                Log.e("do like", "true");
                                ivGood.setImageDrawable(getResources().getDrawable(R.mipmap.good_press));
                                tvGood.setText((num_like+1)+"");
                            }else if ("点赞".equals(liketype)) {
                                Log.e("error","do like");
                                tvGood.setText((num_like-1)+"");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the collect icon and count already set in onClick
                // stay as they are.
                error.printStackTrace();
            }
        }){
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
        SingleVolleyRequest.getInstance(WorksOfDetailsActivity.this).addToRequestQueue(sq);

    }
    TextView tv_time;
    TextView textView2;
    /**
     * Set once in initHeader and not changed afterwards, so every displayed count is computed from
     * the initial values.
     */
    int      num_like=0;
    int      num_collect =0;
    private void initPlayer() {
        // onCreate already runs on the UI thread, so runOnUiThread runs this block at once, before
        // initUI.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mVideoPlayer = (VideoPlayer) findViewById(R.id.nice_video_player);
                // Passes the video path, midi path and client id from the extras, with null as the
                // last argument.
                mVideoPlayer.setUp(mVideoPath,midiPath,clientid,null);
                VideoPlayerController controller = new VideoPlayerController(WorksOfDetailsActivity.this);
                controller.setTitle(name);
                mVideoPlayer.setController(controller);
                // Playback starts as soon as the screen opens, without user action.
                mVideoPlayer.startMediaPlayer();
            }
        });
    }

    class MyAdapter extends BaseAdapter{
        private Context context;
        private List<CommentData> list;
        /**
         * A single holder field that each getView call reassigns; it is only meaningful during
         * that call.
         */
        private ViewHolder holder;
        public MyAdapter(Context context, List<CommentData> list) {
            this.context=context;
            this.list=list;
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows.
            if(list==null)return 0;
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view recycling: a row is inflated and its holder stored as the tag once,
            // then recycled rows reuse that tag.
            if (convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.item_square_detail, parent, false);
                holder=new ViewHolder();
                holder.ivToux= (CircleImageView) convertView.findViewById(R.id.iv_toux);
                holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
                holder.tvDsc=(TextView)convertView.findViewById(R.id.tv_dsc);
                holder.tvTime=(TextView)convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            CommentData item=list.get(position);
            // The default image is set explicitly so that a recycled row does not keep the
            // previous comment's avatar.
            if(TextUtils.isEmpty(item.getHeadpic())){
                holder.ivToux.setImageDrawable(context.getResources().getDrawable(R.drawable.toux));
            }else {
                ImageLoader.getInstance().displayImage(item.getHeadpic(),holder.ivToux,ImageLoadoptions.getHeadOptions());
            }
            // The empty-string prefix shows "null" for a missing nickname or text instead of
            // throwing.
            holder.tvName.setText(""+item.getNiceng());
            holder.tvDsc.setText(""+item.getPlContent());
            // The raw comment time is formatted by TimeChange.simpleTime before it is shown.
            holder.tvTime.setText(TimeChange.simpleTime(item.getPlTime()));
            return convertView;
        }
        class ViewHolder {
            public CircleImageView ivToux;
            public TextView tvName;
            public TextView tvDsc;
            public TextView tvTime;
        }

    }

    private void initCommentData() {
        // Only page 1 is requested, and the result replaces the list rather than appending to it.
        String url=Url.getCommentInfo+workid+"&page=1";
        Log.e(TAG, "CommentInfo url"+url);
        StringRequest sq =new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG,"CommentInfo s"+s);
                        // The response is parsed with fastjson. If the comments field is null, the
                        // list and any earlier comments stay as they were.
                        WorkComment commentResult = JSON.parseObject(s, WorkComment.class);
                        if(commentResult.getComments()!=null){
                            // Clearing and refilling keeps the same list instance that the adapter
                            // holds.
                            list.clear();
                            for(CommentData comment:commentResult.getComments()){
                                list.add(comment);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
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
        SingleVolleyRequest.getInstance(WorksOfDetailsActivity.this).addToRequestQueue(sq);

    }
    private void showShare() {
        // Shares the prebuilt link with the app name as the title, the video cover image and the
        // work's description.
        ShareUtils.share(WorksOfDetailsActivity.this,shareUrl,getResources().getString(R.string.app_name),videoCover,content);
    }
    @Override
    public void onBackPressed() {
        // The video player manager gets the back press first; when it returns true, the press is
        // consumed and the activity stays open.
        if (VideoPlayerManager.instance().onBackPressd()){
            return;
        }
        super.onBackPressed();
    }

}
