/*
 * Shows one piano work with its video and optional MIDI, plus the coach comments for one comment
 * order, and lets the user post a comment as text or as a recorded clip. onCreate reads the extras
 * and calls getData1. handleHttpMessage receives the work, fills the header and player, then calls
 * getTeacherComment, whose reply replaces the list data behind MyAdapter. A text comment goes
 * through getData. A voice comment goes through a recording dialog driven by the shared state
 * field, then uploadMp3: token request, Qiniu upload, then a comment post. Either post's reply
 * clears the input and reloads the list.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.MyCommentBean;
import com.melveren.cloudpiano.entity.MUserWorkData;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.AudioRecoderUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.widget.FillListView;
import com.melveren.cloudpiano.widget.MediaManager;
import com.melveren.cloudpiano.widget.video.VideoPlayer;
import com.melveren.cloudpiano.widget.video.VideoPlayerController;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCommentActivity extends ToolBarActivity {
    /**
     * The fields from id to typeName are filled from the GETWORK reply in handleHttpMessage;
     * initHeader and initPlayer read them only after that.
     */
    String id,title,type = "1",content,videoCover ,likeAmount,commentAmount,playAmount,createDate,midiPath;
    String mVideoPath,realName,headpic,groupName,typeName;
    TextView tv_name,textView2,tv_dsc,tvComment,text_buy;
    private CircleImageView ivToux;
    FillListView listView;
    RelativeLayout relativeLayout3;
    EditText comment;
    String clientid , workId ,name,coachCommentOrderId;
    View viewanim;
    AnimationDrawable drawable ;
    MyAdapter adapter;
    /**
     * Sent nested under the key page in each comment-list request; onCreate sets it to page 1 with
     * page size 100, both as strings.
     */
    private Map<String, Object> page;
    /**
     * Backs MyAdapter; replaced only when a comment-list reply carries at least one item.
     */
    List<MyCommentBean> data = new ArrayList<>();
    ImageView image_midi;
    private VideoPlayer mVideoPlayer;
    private static final String LOG_TAG = "AudioRecordTest";
    AudioRecoderUtils audioRecoderUtils;
    String   filePath;
    Button btnOK , btnCancel;
    ImageView sound_recording;
    AlertDialog dialog;
    /**
     * Names each uploaded recording after the current local time to the second: 14 digits followed
     * by .mp3.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    private UploadManager uploadManager;
    private String head;
    /**
     * Static, so it holds the most recently fetched upload token, across instances too.
     */
    public static String uptoken;
    String  collectionAmount;
    /**
     * Recording dialog state, shared by the dialog buttons, the cancel paths and the recorder's
     * stop callback: 1 ready to record, 2 recording, 3 recorded and ready to upload.
     */
    int state = 1 ;
    /**
     * Relabels the dialog's main button from state. It does nothing before the first dialog
     * exists, since btnOK is still null, and any other state value leaves the label as it is.
     */
    public void updateState(){
        if(btnOK!=null){
            if(1==state){
                btnOK.setText("录制");
            }else if(2==state){
                btnOK.setText("停止");
            }else if(3==state){
                btnOK.setText("上传");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The real setup lives in onCreate$original, which this timing wrapper calls.
        TeacherCommentActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
    
    /**
     * The extras must be read and the adapter attached before getData1 runs, because that request
     * uses workId and its reply chain ends in notifyDataSetChanged.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comment);
        setTopBar(R.string.teacher_comments);
        listView = (FillListView) findViewById(R.id.listView);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        text_buy = (TextView) findViewById(R.id.text_buy);

        image_midi= (ImageView) findViewById(R.id.image_midi);
        comment= (EditText) findViewById(R.id.comment);
        // Users of type "2" get a different hint from everyone else.
        if("2".equals(application.getUserInfo().getUserType())){
            comment.setHint("点评成功后将收到5000个金豆");
        }else{
            comment.setHint("回复老师的点评");
        }
        uploadManager = new UploadManager();
        sound_recording = (ImageView) findViewById(R.id.sound_recording);
        // Tapping a row starts the play frame animation on that row and hands the comment's
        // content to MediaManager as the sound source; the completion callback does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                if(viewanim!=null){
                    viewanim = null;
                }
                viewanim = view.findViewById(R.id.show_anim01);
                viewanim.setBackgroundResource(R.drawable.play);
                // The background taken from R.drawable.play must be an AnimationDrawable for this
                // cast to succeed.
                drawable = (AnimationDrawable) viewanim.getBackground();
                drawable.start();
                Log.i("info","position==="+position);
                MediaManager.playSound(data.get(position).getContent(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
            }
        });
        //录音点击
        sound_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh recorder and a fresh dialog. The recorder's onStop
                // callback sets state 3, so the button offers upload once recording ends.
                audioRecoderUtils = new AudioRecoderUtils();
                audioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

                    /**
                     * 录音中..
                     * @param db 当前声音分贝
                     * @param time 录音时间
                     */
                    @Override
                    public void onUpdate(double db, long time) {

                    }

                    /**
                     * 录音结束
                     * @param f 保存路径
                     */
                    @Override
                    public void onStop(String f) {
                        filePath= f;
                        state =3;
                        updateState();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(TeacherCommentActivity.this);
                dialog = builder.create();

                View view = LayoutInflater.from(mContext).inflate(R.layout.sound_recording, null);
                dialog.setView(view);
                // The fields are rebound to this dialog's buttons so that updateState labels the
                // dialog currently on screen.
                btnOK= (Button) view.findViewById(R.id.btn_ok);
                btnCancel = (Button) view.findViewById(R.id.btn_cancel );
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap advances the cycle: in state 1 it starts recording (to 2), in 2
                        // it stops (to 3), in 3 it resets to 1 and uploads the recorded file. The
                        // label is then refreshed.
                        if(1==state){
                            audioRecoderUtils.startRecord();
                            state=2;
                        }else if(2==state){
                            audioRecoderUtils.stopRecord();
                            state=3;
                        }else if(3==state){
                            // The dialog stays open after an upload starts, so the reset here
                            // returns its button to the record label.
                            state=1;
                            uploadMp3(filePath);
                        }
                        updateState();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss() does not fire the cancel listener, so this path does its own
                        // reset. The listener below covers back-press and outside-touch cancels
                        // the same way.
                        dialog.dismiss();
                        state=1;
                        audioRecoderUtils.cancelRecord();
                        updateState();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        state=1;
                        audioRecoderUtils.cancelRecord();
                        updateState();
                    }
                });
                dialog.show();
            }
        });

        // getExtras() must be non-null. The activity needs the extras workId and id, where id is
        // the coach comment order that all comment requests use.
        workId = getIntent().getExtras().getString("workId");
        coachCommentOrderId = getIntent().getExtras().getString("id");
        // Tapping text_buy submits the typed text comment.
        text_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        page = new HashMap<>();
        page.put("pageSize", "100");
        page.put("pageNo", "1");


        adapter = new MyAdapter(TeacherCommentActivity.this);
        listView.setAdapter(adapter);
        getData1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees MediaManager's playback when the screen goes away.
        MediaManager.release();
    }

    /**
     * 上传MP3到七牛云
     */
    public void uploadMp3(final String f){
        StringRequest stringRequestJson = new StringRequest(Request.Method.POST,
                Url.getUpToken, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("show next", "s" + s);
                JSONObject ob;
                try {
                    ob = new JSONObject(s);
                    String message = ob.getString("message");
                    // Success is judged by the exact message text, not by a code; any other
                    // message logs a failure and uploads nothing.
                    if("操作成功".equals(message)){
                        uptoken = ob.getString("token");
                        String key = format.format(new Date())+".mp3";
                        uploadManager.put(f, key, uptoken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key,
                                                         ResponseInfo info, JSONObject res) {
                                        Log.e("qiniutest", key + ", "
                                                + info + ", " + res);
                                        // A missing or failed upload result ends here, so no
                                        // comment is posted.
                                        if(info == null || !info.isOK()){
                                            Log.e("show next","上传七牛云失败");
                                            return;
                                        }
                                        // This URL becomes the comment content, which the list
                                        // later plays back through MediaManager.
                                        head = "http://media.example/"+key;
                                        Log.e("url", key + ", "
                                                + info + ", " + res+"\nhttp://cdn.example/"+key);
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("userId", application.getUserInfo().getId());
                                        params.put("type", "2");
                                        params.put("content", head);
                                        params.put("coachCommentOrderId",coachCommentOrderId);
                                        netHelper.postJsonRequest(NetConstant.makeCoachComment, params, NetConstant.MAKECOACHCOMMENT);
                                    }
                                }, new UploadOptions(null, "test-type", true,
                                        null, null));
                    }else{
                        Log.e("show next","上传七牛云失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body comes from Volley's default, so the token request sends no form fields
                // of its own.
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Asks the server to close the connection after answering.
                headers.put("Connection", "close");
                return headers;
            }
        };
        // Queued on the shared singleton queue; Volley delivers the listeners above on the main
        // thread.
        SingleVolleyRequest.getInstance(TeacherCommentActivity.this).addToRequestQueue(stringRequestJson);
    }

    /**
     * Requests the work by workId for the logged-in user; handleHttpMessage handles the reply
     * under GETWORK.
     */
    public void getData1(){
        Map<String,Object> params = new HashMap<>();
        params.put("workId", workId);
        params.put("loginUserId", application.getUid());
        netHelper.postJsonRequest(NetConstant.getWork, params, NetConstant.GETWORK);
    }

    /**
     * Asks for the order's comments with the page settings from onCreate; the reply arrives as
     * FINDCOACHCOMMENT.
     */
    public void getTeacherComment(){
        Map<String,Object> params = new HashMap<>();
        params.put("page", page);
        params.put("coachCommentOrderId", coachCommentOrderId);
        netHelper.postJsonRequest(NetConstant.findCoachComment, params, NetConstant.FINDCOACHCOMMENT);
    }

    /**
     * Sends the typed text as a type "1" comment only when it has at least 5 characters. For
     * example, "good" (4) only shows a toast, while "great" (5) is posted.
     */
    public void getData(){
        Map<String,Object> params = new HashMap<>();
        if(comment.getText().toString().length()<5){
            ToastUtil.showToast(this.getApplicationContext(),getString(R.string.comment_num));
        }else {
            params.put("userId", application.getUserInfo().getId());
            params.put("type", "1");
            params.put("content", comment.getText().toString());
            params.put("coachCommentOrderId", coachCommentOrderId);
            netHelper.postJsonRequest(NetConstant.makeCoachComment, params, NetConstant.MAKECOACHCOMMENT);
        }
    }

    /**
     * Replies are dispatched by request code only when both isSuccess and replyCode equal
     * RESULT_OK. A non-OK code shows the reply message, and a failed bean shows nothing. Any
     * exception while parsing is printed and swallowed, which stops the chain at that point.
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean isSucess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        if (isSucess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if(NetConstant.GETWORK == requestCode) {
                        JSONObject object = baseBean.getJsonObject().getJSONObject("resultData");
                        Type type = new TypeToken<MUserWorkData>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The JSON text goes through ValidateUtil.convertToChinese before Gson
                        // maps it onto MUserWorkData.
                        MUserWorkData userWorkData = gson.fromJson(ValidateUtil.convertToChinese(object.toString()), type);
                        id = userWorkData.getId();
                        title = userWorkData.getTitle();
                        content = userWorkData.getContent();
                        videoCover = userWorkData.getVideoCover();
                        likeAmount = userWorkData.getLikeAmount();
                        commentAmount = userWorkData.getCommentAmount();
                        playAmount = userWorkData.getPlayAmount();
                        createDate = userWorkData.getCreateTime();
                        midiPath = userWorkData.getMidiPath();
                        // The MIDI icon is only ever made visible here, never hidden.
                        if(!TextUtils.isEmpty(midiPath)){
                            image_midi.setVisibility(View.VISIBLE);
                        }
                        mVideoPath = userWorkData.getVideoPath();
                        realName = userWorkData.getAuthorName();
                        headpic = userWorkData.getAuthorHeadpic();
                        groupName = userWorkData.getCompetitionGroupName();
                        typeName = userWorkData.getCompetitionTypeName();
                        // Header first, then player, and only then the comment request, so the
                        // comments load after the work has loaded.
                        initHeader();
                        initPlayer();
                        getTeacherComment();
                    }else if(NetConstant.FINDCOACHCOMMENT == requestCode) {
                        Gson gson = new Gson();
                        JSONObject resultData = baseBean.getJsonObject().getJSONObject("resultData");
                        JSONArray list = resultData.getJSONArray("list");
                        Type type = new TypeToken<ArrayList<MyCommentBean>>() {
                        }.getType();
                        List<MyCommentBean> list2 = gson.fromJson(ValidateUtil.convertToChinese(list.toString()), type);
                        // A null or empty list leaves the current rows in place, but the adapter
                        // is refreshed either way.
                        if (list2 != null && list2.size() > 0) {
                            data.clear();
                            data.addAll(list2);
                        }
                        adapter.notifyDataSetChanged();
                    }else if(NetConstant.MAKECOACHCOMMENT == requestCode){
                        // Both the text and the voice post land here, so the input is cleared and
                        // the list reloaded after either kind.
                        comment.setText("");
                        ToastUtil.showToast(this.getApplicationContext(),"提交成功");
                        getTeacherComment();
                    } else {
                        ToastUtil.showToast(this.getApplicationContext(),replyMsg);
                    }
                } else {
                    ToastUtil.showToast(this.getApplicationContext(),replyMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one teachercom_item row per entry in data. getItem and getItemId both return the
     * position, not the bean.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            MyCommentBean myCommentBean= data.get(position);
            // A new row is inflated and its views are cached in a tag; a recycled row reuses that
            // holder.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.teachercom_item,null);
                holder.second_num = (TextView) view.findViewById(R.id.second_num);
                holder.item_teacherName = (TextView) view.findViewById(R.id.item_teacherName);
                holder.content= (TextView) view.findViewById(R.id.content);
                holder.iv_toux= (ImageView) view.findViewById(R.id.iv_toux);
                holder.relativeLayout= (RelativeLayout) view.findViewById(R.id.relativeLayout);
                holder.second= (TextView) view.findViewById(R.id.second);
                holder.viewanim = view.findViewById(R.id.show_anim01);
                holder.recorder_length = (FrameLayout) view.findViewById(R.id.recorder_length);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The second_num view is hidden on every row.
            holder.second_num.setVisibility(View.GONE);
            // Type "2" marks a voice comment: the recorder frame is shown and the text is hidden.
            // Any other type shows the text. The content is still written to the text view in both
            // cases.
            if("2".equals(myCommentBean.getType())){
                holder.recorder_length.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
            }else{
                holder.recorder_length.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
            }
            // An avatar is loaded only when the URL is non-empty.
            if(!TextUtils.isEmpty(myCommentBean.getUserHeadpic())){
                ImageLoader.getInstance().displayImage(myCommentBean.getUserHeadpic(), holder.iv_toux, ImageLoadoptions.getHeadOptions());
            }
            holder.content.setText(myCommentBean.getContent());
            holder.item_teacherName.setText(myCommentBean.getUserNiceng());
            holder.second.setText(myCommentBean.getCommentTime());
            return view;
        }

        /**
         * Caches the child views of one row so getView skips repeated lookups.
         */
        public class ViewHolder {
            TextView second_num,item_teacherName,content,second;
            ImageView iv_toux;
            RelativeLayout relativeLayout;
            FrameLayout recorder_length;
            private View viewanim;
        }
    }

    /**
     * Posts to the UI thread, binds the player to the video path and MIDI path, attaches a new
     * controller and starts playback at once.
     */
    private void initPlayer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer = (VideoPlayer) findViewById(R.id.nice_video_player);
                mVideoPlayer.setUp(mVideoPath, midiPath, clientid, null);
                VideoPlayerController controller = new VideoPlayerController(TeacherCommentActivity.this);
                controller.setTitle(name);
                mVideoPlayer.setController(controller);
                mVideoPlayer.startMediaPlayer();
            }
        });
    }

    /**
     * Looks up the header views only after the work has arrived; a null realName is shown as the
     * text "null".
     */
    private void initHeader(){
        tv_name = (TextView) findViewById(R.id.tv_name);
        textView2 = (TextView) findViewById(R.id.textView2);
        tv_dsc = (TextView) findViewById(R.id.tv_dsc);
        tvComment = (TextView) findViewById(R.id.tv_comments);
        ivToux = (CircleImageView) findViewById(R.id.iv_toux);
        if(!TextUtils.isEmpty(headpic)) {
            ImageLoader.getInstance().displayImage(headpic, ivToux, ImageLoadoptions.getHeadOptions());
        }
        tv_name.setText(""+realName);
        tv_dsc.setText(content);
        // createDate must be non-null and at least 10 characters long. Otherwise this throws, and
        // the catch in handleHttpMessage then skips initPlayer and the comment request.
        createDate = createDate.substring(0,10);
        tvComment.setText(commentAmount);
    }

}
