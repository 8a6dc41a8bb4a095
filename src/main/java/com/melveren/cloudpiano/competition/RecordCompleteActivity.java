/*
 * Screen shown after a recording, where the user stages the work locally or publishes it. onCreate
 * passes through the timing proxy to onCreate$original, which builds file paths and views from the
 * intent extras and then creates the upload manager and the database helper. Staging fills a
 * WorkDB from the fields and inserts it on a worker thread, which reports back to the handler.
 * Publishing fetches an upload token, sends the cover, the optional MIDI and the video to Qiniu
 * storage, and posts the work record once the video upload succeeds. The server's reply arrives in
 * handleHttpMessage.
 */
package com.melveren.cloudpiano.competition;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录制完成后暂存或发布作品的页面
 */
public class RecordCompleteActivity extends ToolBarActivity implements View.OnClickListener{

    private Button btnRelease;

    private TextView tvTitle,tvWorkName,tvPushProgress,tvWorkDsc;
    private Button tvStorage;
    private EditText etWorkName,etWorkDsc;
    EditText et_work_upload;
    /**
     * rlClose is locked together with the release and storage buttons while an upload runs, and it
     * is unlocked again only on the failure paths that re-enable all three.
     */
    private RelativeLayout mBufferingIndicator,rlClose;

    private ImageView ivCover,ivCover1;

    /**
     * saveTime is the time of the latest staging tap, and oldTime is the time of the last row
     * actually inserted; a saveTime of "500" after an oldTime of "500" inserts nothing. workId,
     * pinaoId and title fall back to intent extras when they are empty.
     */
    private String saveTime,oldTime,workId,type,pinaoId,workname,workdsc,fileName;
    String title;

    private DBManager dbManager;
    private MyThread insertThread;
    /**
     * The row is built on the UI thread in onOptionsItemSelected and read by MyThread; onDestroy
     * drops the reference.
     */
    private WorkDB workDB;

    LinearLayout review_lin;

    /**七牛云上传文件*/
    private UploadManager uploadManager;
    /**
     * Token taken from the getUpToken reply; one token serves all three uploads of a single
     * publish.
     */
    public String uptoken=null;
    //视频播放url
    private String works = "";
    //视频封面
    private String cover = "";
    //乐谱播放
    private String midi = "";
    /**
     * Comes from the "isPort" extra and defaults to true; it selects ivCover1 (portrait) or
     * ivCover (landscape) for the cover image.
     */
    private boolean isPort=true;

    //视频封面路径
    private String urlIMG;
    //视频录制路径
    private String urlMp4;
    //录制midi路径
    private String urlMidi;


    private String stime,cduration;
    AlertDialog dialog;

    /**
     * setContentView must run before initUI, because its findViewById calls need the inflated
     * layout. title is read before initUI so it can prefill et_work_upload, and initUI may replace
     * it from the "data" extra in preview mode.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_complete);
        setTopBar(R.string.reconrdcomplete);
        title = getIntent().getStringExtra("title");
        initUI();
        initData();
        initDb();
    }

    // 经由织入代码计时后再执行 onCreate$original
    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate is reached only through onCreate$original, so this override must keep
        // delegating to the proxy.
        RecordCompleteActivity$_boostWeave.MethodProxy_onCreate2(this, bundle);
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper if initDb ran. Removing handler callbacks and messages with a
        // null token drops every pending message, so a queued what 1 or what 2 will not run after
        // destruction.
        super.onDestroy();
        if (null != dbManager) {
            dbManager.closeDB();
        }
        if(workDB!=null)
            workDB = null;
        handler.removeCallbacksAndMessages(null);
    }

    Menu mMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_work_temp, menu);
        mMenu = menu;
        hiddenEditMenu();
        // type is re-read from the intent here, so this check sees the extra's value even when
        // initUI has overwritten the field with "发布". Preview shows only menu item 1, and any
        // other type shows only item 0.
        type = getIntent().getStringExtra("type");
        if(getString(R.string.preview).equals(type)){
            showEditMenu(1);
        }else{
            showEditMenu(0);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.temporary) {
            // Staging snapshots the two trimmed texts, takes missing ids and title from the
            // intent, and inserts a WorkDB of type "2" on MyThread.
            workname = etWorkName.getText().toString().trim();
            workdsc = etWorkDsc.getText().toString().trim();
            Log.e("clic","click");
            saveTime = System.currentTimeMillis()+"";
            if(TextUtils.isEmpty(workId)){
                workId = getIntent().getStringExtra("workId");
            }

            if(TextUtils.isEmpty(pinaoId)){
                pinaoId = getIntent().getStringExtra("pinaoId");
            }

            if(TextUtils.isEmpty(title)){
                title = getIntent().getStringExtra("title");
            }
            workDB = new WorkDB();
            // A new WorkDB is created on every tap, but it is filled and inserted only when this
            // tap's millisecond time differs from the last inserted one.
            if(!saveTime.equals(oldTime)){
                oldTime = saveTime;
                workDB.setSaveTime(oldTime);
                workDB.setFileName(fileName);
                workDB.setWorkName(workname);
                workDB.setWorkDesc(workdsc);
                workDB.setUrlMp4(urlMp4);
                workDB.setUrlMid(urlMidi);
                workDB.setUrlImg(urlIMG);
                workDB.setWorkId(workId);
                workDB.setPinaoId(pinaoId);
                workDB.setType("2");
                workDB.setGroupName(title);
                workDB.setUserid(application.getUserInfo().getId());
                insertThread = new MyThread();
                insertThread.start();
            }
            // The activity finishes right after the thread starts, without waiting for the insert
            // or the handler's toast.
            finish();
        }
        // Returns true for every item, so no selection falls through to the superclass handling.
        return true;
    }
    /**
     * Inserts the shared workDB off the UI thread, skipping the insert when dbManager is null,
     * then sends message 1 so the handler shows the staging toast on the UI thread.
     */
    class MyThread extends Thread{
        @Override
        public void run() {
            super.run();
            if (null != dbManager)
                dbManager.addUserWork(workDB);
            handler.sendEmptyMessage(1);
        }
    }

    private void initDb() {
        // Created last in onCreate$original and closed in onDestroy.
        dbManager = new DBManager(this);
    }

    private void initData() {
        uploadManager = new UploadManager();
    }

    private void initUI() {
        // Builds local paths from the extras: for fileName "abc", urlMp4 is the video folder plus
        // "/abc.mp4" and urlIMG is the img folder plus "/abc.png". urlMidi gets "/abc.mid" only
        // when the connection equals ActionUtils.BLUE_CONNECT; otherwise it is empty, which later
        // skips the MIDI upload. With a null fileName all three stay null unless preview data
        // fills them.
        type = getIntent().getStringExtra("type");
        stime = getIntent().getStringExtra("stime");
        cduration = getIntent().getStringExtra("cduration");
        fileName = getIntent().getStringExtra("fileName");
        isPort = getIntent().getBooleanExtra("isPort",true);
      if (fileName!=null){
            urlMp4 = FileUtil.getFile("video") + "/" + fileName + ".mp4";
            urlIMG = FileUtil.getFile("img") + "/" + fileName + ".png";

          if (ActionUtils.BLUE_CONNECT.equals(application.getUseConnecttion())) {
              urlMidi = FileUtil.getFile("mid") + "/" + fileName + ".mid";
          } else {
              urlMidi = "";
          }


      }
        Log.e("Show Next","urlMp4"+urlMp4);
        Log.e("Show Next","urlIMG"+urlIMG);
        Log.e("Show Next","urlMidi"+urlMidi);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        tvTitle = (TextView) findViewById(R.id.tv_show_next_title);
        tvStorage = (Button) findViewById(R.id.tv_storage);
        et_work_upload = (EditText) findViewById(R.id.et_work_upload);
        if(!TextUtils.isEmpty(title)){
            et_work_upload.setText(""+title);
        }

        tvWorkName = (TextView) findViewById(R.id.tv_work_name);

        tvWorkDsc = (TextView) findViewById(R.id.tv_work_dsc);
        review_lin = (LinearLayout)findViewById(R.id.review_lin);
        etWorkName = (EditText) findViewById(R.id.et_work_name);
        etWorkDsc = (EditText) findViewById(R.id.et_work_dsc);
        btnRelease = (Button) findViewById(R.id.btn_release);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        ivCover1 = (ImageView)findViewById(R.id.iv_cover1);
        tvPushProgress = (TextView) findViewById(R.id.tv_push_progresss);
        mBufferingIndicator = (RelativeLayout)findViewById(R.id.buffering_indicator);

        // Both buttons share this activity's onClick, but only btn_release leads anywhere further.
        tvStorage.setOnClickListener(this);
        btnRelease.setOnClickListener(this);

        // With the literal type "预览", tapping review_lin plays the video and MIDI paths of the
        // "data" extra in PlayMidiActivity; the extra is read at tap time.
        if("预览".equals(type)){
            review_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkDB vi = (WorkDB)getIntent().getSerializableExtra("data");
                    Intent intent=new Intent(getApplicationContext(), PlayMidiActivity.class);
                    intent.putExtra("videoPath",vi.getUrlMp4() );
                    intent.putExtra("midiPath",vi.getUrlMid() );
                    startActivity(intent);
                }
            });
        }
        // Preview mode takes the paths, ids, file name and title from the staged WorkDB passed as
        // "data", so a later stage or publish reuses the stored files. type is then overwritten
        // with "发布".
        if(getString(R.string.preview).equals(type)){
            WorkDB vi = (WorkDB)getIntent().getSerializableExtra("data");
            if (vi!=null){
                fileName = vi.getFileName();
                Log.e("Show Next","fileName"+fileName);
                urlMp4 = vi.getUrlMp4();
                urlIMG = vi.getUrlImg();
                urlMidi = vi.getUrlMid();
                pinaoId = vi.getPinaoId();
                workId = vi.getWorkId();
                title = vi.getGroupName();
            }
            type = "发布";
            tvTitle.setText(R.string.share_an_update);
        }
        if (isPort){//竖屏
            ivCover1.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("file://" +urlIMG,
                    ivCover1);
        }else {//横屏
            ivCover1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" +urlIMG,
                    ivCover);

        }
    }


    /**
     * Hides and disables every item; does nothing until onCreateOptionsMenu has stored mMenu.
     */
    private void hiddenEditMenu(){
        if(mMenu!=null){
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(false);
                mMenu.getItem(i).setEnabled(false);
            }
        }

    }

    /**
     * Leaves only the item at index visible and enabled; an index outside 0..size-1 leaves every
     * item hidden.
     */
    private void showEditMenu(int index){
        hiddenEditMenu();
        if(mMenu!=null){
            for (int i = 0; i < mMenu.size(); i++) {
                if(i==index){
                    mMenu.getItem(i).setVisible(true);
                    mMenu.getItem(i).setEnabled(true);
                }else{
                    mMenu.getItem(i).setVisible(false);
                    mMenu.getItem(i).setEnabled(false);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Every click snapshots the trimmed name and description first, including clicks on
        // tvStorage, which has no further branch here.
        workname = etWorkName.getText().toString().trim();
        workdsc = etWorkDsc.getText().toString().trim();

        if(view.getId() == R.id.btn_release){
             // Each release tap builds a new dialog from the put_work layout and stores it in the
             // dialog field, which both buttons dismiss.
             dialog = new AlertDialog.Builder(this).create();

            View view1 = LayoutInflater.from(mContext).inflate(R.layout.put_work,null);
            dialog.setView(view1);

            TextView btn_ok = (TextView) view1.findViewById(R.id.btn_ok);
            TextView btn_style = (TextView) view1.findViewById(R.id.btn_cancel);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 // When logged in, the texts are URL-encoded as UTF-8, a charset Java always
                 // supports, so the catch is not expected to run. The three controls are then
                 // locked so a second publish cannot start, and the upload begins. When not logged
                 // in, a toast is shown and the screen closes without uploading.
                 if (application.isLogin()){
                     try {
                         workname = URLEncoder.encode(workname,"utf-8");
                         workdsc = URLEncoder.encode(workdsc,"utf-8");

                     } catch (UnsupportedEncodingException e) {
                         e.printStackTrace();
                     }
                     btnRelease.setClickable(false);
                     tvStorage.setClickable(false);
                     rlClose.setClickable(false);
                     upLoadFile();
                     dialog.dismiss();
                 }else {
                     ToastUtil.showToast(getApplicationContext(), "作品提交成功");
                     finish();

                 }

                }
            });
            btn_style.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();

        }
    }


    /**
     * Publishing runs in stages. A Volley POST fetches the token, three Qiniu puts send the png,
     * the optional mid and the mp4 under keys made from fileName, and the mp4 completion handler
     * posts the work record through netHelper. The progress text follows only the video upload.
     */
    private void upLoadFile() {
        Log.e("src/main/test","getTime"+System.currentTimeMillis());
        mBufferingIndicator.setVisibility(View.VISIBLE);
        tvPushProgress.setText("0%");

        String getUpToken = Url.getUpToken;
        Log.e("shownext","url token"+getUpToken);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getUpToken, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("show next","s"+s);

                JSONObject data = null;
                try {
                    data = new JSONObject(s);
                    // Only a reply whose message equals this exact string counts as success; any
                    // other reply hides the indicator and unlocks the controls.
                    if ("操作成功".equals(data.getString("message"))){
                        String  token = data.getString("token");
                        uptoken=token;
                        //资源名
                        String key1 = fileName+".png";
                        String key2 = fileName+".mp4";
                        String key3 = fileName+".mid";

                        // The cover and MIDI handlers store a public URL (a fixed host plus the
                        // key) in cover and midi when they complete, whatever the response status.
                        uploadManager.put(urlIMG, key1, uptoken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        String str =key+", "+info+", "+response;

                                        Log.e("qiniutest", str);
                                        cover = "http://media.example/"+key;
                                        Log.e("url", str+ "\nhttp://cdn.example/"+key);

                                    }
                                }, new UploadOptions(null, "test-type", true, null, null));


                        // An empty urlMidi, as set when the connection is not BLUE_CONNECT, skips
                        // the MIDI upload, so midi keeps its empty starting value.
                        if (!TextUtils.isEmpty(urlMidi)){
                            uploadManager.put(urlMidi, key3, uptoken,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            String str =key+", "+info+", "+response;

                                            Log.e("qiniutest", str);
                                            midi = "http://media.example/"+key;
                                            Log.e("url", str+ "\nhttp://cdn.example/"+key);

                                        }
                                    }, new UploadOptions(null, "test-type", true, null, null));
                        }

                        uploadManager.put(urlMp4, key2, uptoken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        mBufferingIndicator.setVisibility(View.GONE);

                                        String str =key+", "+info+", "+response;

                                        Log.e("qiniutest", str);
                                        works = "http://media.example/"+key;
                                        Log.e("url", str+ "\nhttp://cdn.example/"+key);
                                        Log.e("src/main/test","getTime"+System.currentTimeMillis());

                                        // The record is sent only when info is non-null,
                                        // info.isOK() is true and urlMp4 is non-empty. cover and
                                        // midi are read as they stand when this handler runs, and
                                        // each starts as an empty string.
                                        if (info != null && info.isOK() && !TextUtils.isEmpty(urlMp4)) {
                                            Map<String, String> dataMap = new HashMap<>();
                                            // workId and pinaoId fall back to the intent extras
                                            // when empty, the same way staging does.
                                            if(TextUtils.isEmpty(workId)){
                                                workId = getIntent().getStringExtra("workId");
                                            }

                                            if(TextUtils.isEmpty(pinaoId)){
                                                pinaoId = getIntent().getStringExtra("pinaoId");
                                            }
                                            dataMap.put("id", workId);
                                            // The texts are re-read and trimmed here, so the
                                            // request carries the edit texts' current values
                                            // rather than the copies encoded in the dialog.
                                            workname = etWorkName.getText().toString().trim();
                                            workdsc = etWorkDsc.getText().toString().trim();
                                            Map<String, String> dataMapp = new HashMap<>();
                                            dataMapp.put("userId",application.getUid());

                                            dataMapp.put("title", workname);
                                            dataMapp.put("pianoId",pinaoId);
                                            dataMapp.put("content", workdsc);
                                            dataMapp.put("videoCover", cover);
                                            dataMapp.put("videoPath", works);
                                            dataMapp.put("midiPath", midi);
                                            dataMapp.put("type","2");
                                            dataMapp.put("videoKey",key);

                                            // The body nests two maps: enrollItem holds the work
                                            // id, and musicCommunity holds the user, texts, URLs,
                                            // type "2" and the video key. The reply returns to
                                            // handleHttpMessage with request code UPLOAD_WORK.
                                            Map<String, Object> datamapps = new HashMap<>();
                                            datamapps.put("enrollItem",dataMap);
                                            datamapps.put("musicCommunity",dataMapp);
                                            showProgressDialog(R.string.uploading);
                                            netHelper.postJsonRequest(Url.createWork, datamapps, NetConstant.UPLOAD_WORK);

                                        } else {
                                            // After a failed video upload the controls are
                                            // unlocked so the user can try again; the indicator
                                            // was already hidden at the top of this handler.
                                            Log.e("show next","上传七牛云失败");
                                            btnRelease.setClickable(true);
                                            tvStorage.setClickable(true);
                                            rlClose.setClickable(true);
                                        }
                                    }
                                }, new UploadOptions(null, "test-type", true, new UpProgressHandler() {
                                    @Override
                                    public void progress(String key, double percent) {
                                        // percent is scaled by 100 and truncated, so 0.456 gives
                                        // 45.6 and shows "45%".
                                        double xx = percent*100;
                                        tvPushProgress.setText((int)xx+"%");
                                    }
                                }, null));
                    } else {
                        mBufferingIndicator.setVisibility(View.GONE);
                        btnRelease.setClickable(true);
                        tvStorage.setClickable(true);
                        rlClose.setClickable(true);
                    }
                } catch (JSONException e) {
                    // A malformed reply only hides the indicator, and the controls locked in the
                    // dialog stay unclickable.
                    mBufferingIndicator.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed token request likewise only hides the indicator.
                mBufferingIndicator.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends Connection: close so the token request does not keep its socket open for
                // reuse.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Connection","close");
                return headers;
            }
        };
        // Volley delivers both listeners on the main thread, which is why they can update views
        // directly.
        SingleVolleyRequest.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The no-argument Handler is bound to the UI thread that creates the activity. Message 1 from
     * MyThread shows the toast there and schedules message 2, which finishes the activity 1500 ms
     * later.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    Toast.makeText(RecordCompleteActivity.this, getResources().getString(R.string.staging_tip),Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessageDelayed(2,1500);

                    break;

                case 2:
                    finish();
                    break;

                default:break;
            }
        }
    };

    @Override
    public void handleHttpMessage(BaseBean bean) {
        boolean isSuccess = bean.isSuccess();
        int requestCode = bean.getRequestCode();
        String replyMsg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        try{
            if (NetConstant.STATUS_200 == replyCode){
                if (NetConstant.UPLOAD_WORK == requestCode){
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.save_successful));
                    dbManager.deleteUserWork(workId);
                    EventBus.getDefault().post(new BusEvent(EventConstat.UPDATE_MYWORK));
                    finish();


                }
            }else{
                ToastUtil.showToast(this,replyMsg);
            }



        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
