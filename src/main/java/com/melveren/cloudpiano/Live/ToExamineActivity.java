/*
 * Collects a name, an ID card number and two ID card photos, then submits them as a verification
 * form. Tapping either photo area opens the image selector. onActivityResult previews the chosen
 * file, fetches an upload token over Volley, uploads the file with the Qiniu UploadManager and
 * stores the resulting remote URL in imgPath or imgPath1. getData validates every field and sends
 * the form only once both URLs are set, and handleHttpMessage receives the server reply and closes
 * the screen on success. onCreate is routed through the weave proxy, which times
 * onCreate$original.
 */
package com.melveren.cloudpiano.Live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.utils.idcard.RegexUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToExamineActivity extends ToolBarActivity{
    /**
     * The request codes tell onActivityResult which slot a pick belongs to: REQUEST_IMAGE fills
     * image_1 and imgPath, and REQUEST_IMAGE1 fills image_2 and imgPath1.
     */
    private static final int REQUEST_IMAGE1=0;
    private static final int REQUEST_IMAGE = 1;
    ImageView image_1;
    ImageView image_2;
    LinearLayout linearLayout;
    LinearLayout linearLayout1;
    LinearLayout sign_up;
    EditText edit_num;
    EditText name;
    /**
     * Created in onCreate$original before any click listener exists, so both upload callbacks can
     * rely on it being set.
     */
    private UploadManager uploadManager;
    /**
     * Remote URL of the first uploaded photo (imgPath1 holds the second). It is null until that
     * photo's upload completes successfully, and getData refuses to submit while it is empty.
     */
    private String imgPath;
    private String imgPath1;
    /**
     * Records which photo area was tapped last: 1 for linearLayout, 2 for linearLayout1.
     */
    int type;

    /**
     * Real activity setup, reached only through the weave proxy called from onCreate.
     * setContentView must run before the findViewById lookups, which return views from that
     * layout.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_examine);
        uploadManager = new UploadManager();
        setBackVisible(false);
        setTopBar("直播审核");
        image_1 = (ImageView) findViewById(R.id.image_1);
        edit_num=(EditText) findViewById(R.id.edit_num);
        name=(EditText) findViewById(R.id.name);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        sign_up= (LinearLayout) findViewById(R.id.sign_up);

        image_2 = (ImageView) findViewById(R.id.image_2);
        // Opens the selector with the camera allowed, up to 5 selections and mode 0. The result
        // comes back to onActivityResult under REQUEST_IMAGE, which fills the first photo slot.
        linearLayout.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View view) {//跳转相册
                type=1;
                Intent intent=new Intent(getApplication(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera",true);
                intent.putExtra("max_select_count",5);
                intent.putExtra("select_count_mode",0);
                startActivityForResult(intent,REQUEST_IMAGE);
            }
        });
        // Same selector launch, but under REQUEST_IMAGE1, so the result goes to the second photo
        // slot.
        linearLayout1.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View view) {//跳转相册
                type=2;
                Intent intent=new Intent(getApplication(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera",true);
                intent.putExtra("max_select_count",5);
                intent.putExtra("select_count_mode",0);
                startActivityForResult(intent,REQUEST_IMAGE1);
            }
        });

        // Submission always goes through getData, so the validation there cannot be bypassed from
        // this button.
        sign_up.setOnClickListener(new View.OnClickListener() {//保存返回上一界面
            @Override
            public void onClick(View view) {
                getData();

            }
        });
    }

    /**
     * Checks run in a fixed order, and each failure shows a toast and returns before anything is
     * sent, so only the first problem is reported. For example, an empty name together with an
     * invalid ID number shows only the name message. On success the form is posted with request
     * code LIVEVERIFY, and the reply is delivered to handleHttpMessage.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(name.getText().toString())){
            Toast.makeText(getApplicationContext(),"姓名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edit_num.getText().toString())){
            Toast.makeText(getApplicationContext(),"身份证号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // The ID number is trimmed for this check, but the untrimmed text is what gets sent below.
        if (!RegexUtil.isRealIDCard(edit_num.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(),"身份证号不正确",Toast.LENGTH_SHORT).show();
            return;
        }
        // imgPath is non-empty only after a successful upload. This blocks submission while an
        // upload is still pending or after it has failed.
        if (TextUtils.isEmpty(imgPath)){
            Toast.makeText(getApplicationContext(),"请上传身份证正面照",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(imgPath1)){
            Toast.makeText(getApplicationContext(),"请上传身份证反面照",Toast.LENGTH_SHORT).show();
            return;
        }

        params.put("name", name.getText().toString());
        params.put("cardnum", edit_num.getText().toString());
        params.put("cardimg1", imgPath);
        params.put("cardimg2", imgPath1);
        // The user id comes from the logged-in user's info held by MyApplication.
        params.put("userid", MyApplication.newInstance().getUserInfo().getId());
        netHelper.getFormRequest(NetConstant.liveVerify, params, NetConstant.LIVEVERIFY);

    }

    /**
     * Receives the reply for requests sent through netHelper. The screen closes only when the
     * transport succeeded, replyCode equals RESULT_OK, the request code is LIVEVERIFY and the JSON
     * "code" is 0. A failed transport or other replyCode shows replyMsg instead. A non-zero "code"
     * on an OK reply shows nothing. A JSON error such as a missing "code" key is caught and
     * printed.
     */
    @Override
    public void handleHttpMessage(BaseBean bean) {
        boolean isSuccess = bean.isSuccess();
        int requestCode = bean.getRequestCode();
        String replyMsg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        try {
            if (isSuccess) {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.LIVEVERIFY==requestCode){
                        JSONObject jsonObject1 = bean.getJsonObject();
                        if (jsonObject1.getInt("code") == 0) {
                            ToastUtil.showToast(getApplication(), "提交成功，正在审核");
                            finish();
                        }
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), replyMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_IMAGE:
                if (resultCode==RESULT_OK){
                    // Only the first selected path is used, even though up to 5 can be chosen.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    final String url = path.get(0);
                    // Clears the old URL so getData rejects submission until the new file finishes
                    // uploading.
                    imgPath=null;
                    if (url != null) {
                        ImageLoader.getInstance().displayImage("file://"+url, image_1, ImageLoadoptions.getfangOptions());
                    }

                    String upTokenUrl = Url.getUpToken;
                    Log.e("shownext","url token"+url);
                    // The token endpoint's JSON must carry a message equal to the fixed success
                    // text before "token" is read. With any other message, the upload is silently
                    // skipped and imgPath stays null.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,upTokenUrl,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    Log.e("show next","upload token response received");

                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String message=jsonObject.getString("message");

                                        if ("操作成功".equals(message)) {

                                            String token = jsonObject.getString("token");
                                            String uriPath = url;

                                            // The storage key is the part after the last slash,
                                            // e.g. /sdcard/DCIM/a.jpg gives a.jpg. With no slash,
                                            // lastIndexOf returns -1 and the whole path becomes
                                            // the key.
                                            int index = uriPath.lastIndexOf("/");
                                            String fileName = uriPath.substring(index + 1);//七牛云的图片名字
                                            uploadManager.put(uriPath, fileName, token,
                                                    new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            String url = key + ", " + info + ", " + response;
                                                            Log.e("qiniutest", url);
                                                            // On success the public URL is built from the
                                                            // returned key. On failure a toast is shown and
                                                            // imgPath stays null, which keeps submission
                                                            // blocked.
                                                            if (info.isOK()) {
                                                                imgPath="http://images.example/" + key;
                                                            } else {
                                                                ToastUtil.showToast(getApplicationContext(), "图片上传失败");
                                                            }
                                                            Log.e("url",url + "\nhttp://cdn-bucket.example/" + key);
                                                        }
                                                    }, new UploadOptions(null, "test-type", true, null, null));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        // A failed token request also leaves imgPath null, so the user must pick
                        // the image again.
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtil.showToast(getApplicationContext(), "图片上传失败");
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {


                            return super.getParams();

                        }

                        // Returns a fresh map holding only Connection: close, so this request asks
                        // the server to close the connection after replying.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {

                            Map<String, String> hashMap = new HashMap<String, String>();

                            hashMap.put("Connection", "close");


                            return hashMap;
                        }
                    };
                    // Queued on the shared singleton queue. The callbacks run later, after
                    // onActivityResult has returned, so imgPath is set asynchronously.
                    SingleVolleyRequest.getInstance(ToExamineActivity.this).addToRequestQueue(stringRequest);

                }
                break;
            // Mirrors the REQUEST_IMAGE branch, but previews into image_2 and stores the uploaded
            // URL in imgPath1.
            case REQUEST_IMAGE1:
                if (resultCode==RESULT_OK){
                    List<String> path = data.getStringArrayListExtra("select_result");
                    final String url = path.get(0);
                    // Clearing imgPath1 here blocks getData until this second upload succeeds.
                    imgPath1=null;
                    if (url != null) {
                        ImageLoader.getInstance().displayImage("file://"+url, image_2, ImageLoadoptions.getfangOptions());
                    }

                    String upTokenUrl = Url.getUpToken;
                    Log.e("shownext","url token"+url);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,upTokenUrl,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    Log.e("show next","upload token response received");

                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String message=jsonObject.getString("message");

                                        if ("操作成功".equals(message)) {

                                            String token = jsonObject.getString("token");
                                            String uriPath = url;

                                            // The storage key is the file name after the last
                                            // slash, the same as in the first branch.
                                            int index = uriPath.lastIndexOf("/");
                                            String fileName = uriPath.substring(index + 1);
                                            uploadManager.put(uriPath, fileName, token,
                                                    new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            String url = key + ", " + info + ", " + response;
                                                            Log.e("qiniutest", url);
                                                            if (info.isOK()) {
                                                                // The second photo's URL is built from the returned
                                                                // key, the same way as the first.
                                                                imgPath1="http://images.example/" + key;
                                                            } else {
                                                                ToastUtil.showToast(getApplicationContext(), "图片上传失败");
                                                            }
                                                            Log.e("url",url + "\nhttp://cdn-bucket.example/" + key);
                                                        }
                                                    }, new UploadOptions(null, "test-type", true, null, null));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A failed token request leaves imgPath1 null, so the second photo
                            // must be picked again.
                            ToastUtil.showToast(getApplicationContext(), "图片上传失败");
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {

                            return super.getParams();

                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {

                            Map<String, String> hashMap = new HashMap<String, String>();

                            hashMap.put("Connection", "close");


                            return hashMap;
                        }
                    };
                    SingleVolleyRequest.getInstance(ToExamineActivity.this).addToRequestQueue(stringRequest);

                }
                break;
        }

    }

    /**
     * Delegates to the weave proxy, which runs onCreate$original between two timestamps and logs
     * the elapsed milliseconds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ToExamineActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
