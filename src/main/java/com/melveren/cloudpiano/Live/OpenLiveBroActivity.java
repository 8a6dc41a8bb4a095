/*
 * Lets the user enter a title and description, pick a live category and start a video-audio
 * stream. Creation fetches the category list; the start button checks both fields and opens a
 * dialog whose grid shows the categories. A tap records categoryId, and confirming requests a
 * publish URL. handleHttpMessage routes both replies by request code: categories fill
 * userChannelList, which the grid adapter shares. The publish reply yields the URL, which, after a
 * permission check on API 23 and up, is cached and handed to AVStreamingActivity. onCreate goes
 * through OnCreateTimingProxy, which calls onCreateBody.
 */
package com.melveren.cloudpiano.Live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.Live.activity.AVStreamingActivity;
import com.melveren.cloudpiano.Live.activity.AudioStreamingActivity;
import com.melveren.cloudpiano.Live.activity.ImportStreamingActivity;
import com.melveren.cloudpiano.Live.activity.ScreenStreamingActivity;
import com.melveren.cloudpiano.Live.utils.Cache;
import com.melveren.cloudpiano.Live.utils.PermissionChecker;
import com.melveren.cloudpiano.Live.utils.Util;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GetLiveRoomsBean;
import com.melveren.cloudpiano.bean.LiveCatBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenLiveBroActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private static final String[] STREAM_TYPES = {"Video-Audio", "Audio", "Import", "Screen"};
    /**
     * Entries line up by index with STREAM_TYPES; the publish reply launches index 0,
     * AVStreamingActivity.
     */
    private static final Class[] ACTIVITY_CLASSES = {AVStreamingActivity.class, AudioStreamingActivity.class, ImportStreamingActivity.class, ScreenStreamingActivity.class};

    TextView btn;
    ImageView close;
    EditText title;
    EditText description;
    String url;
    /**
     * The same list object is handed to each MyAdapter, so entries added here appear in the grid
     * once the adapter is notified.
     */
    private ArrayList<LiveCatBean> userChannelList = new ArrayList<LiveCatBean>();
    private AlertDialog alertDialog;
    private MyAdapter mAdapter;
    /**
     * Set only by onItemClick; it stays null until a category is tapped, and getData sends
     * whatever it holds.
     */
    String categoryId;

    private PermissionChecker mPermissionChecker = new PermissionChecker(this);
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards runtime-permission results to the checker consulted in handleHttpMessage.
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called from OnCreateTimingProxy, since onCreate itself does not call super; super.onCreate
     * must run here first, or Android rejects the activity for skipping the super call.
     */
    final void onCreateBody(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_live_bro);
         btn = (TextView) findViewById(R.id.start);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                OpenLiveBroActivity.this.finish();
            }
        });
        title = (EditText) findViewById(R.id.title);
        description = (EditText) findViewById(R.id.description);
        // Categories are requested at once so the grid can list them when the dialog opens.
        getData1();
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either empty field stops here with a toast, so the dialog and the publish
                // request are never reached.
                if (TextUtils.isEmpty(title.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(description.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入你的描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog();
            }
        });
    }

    /**
     * Its reply comes back to handleHttpMessage tagged GETPUBLISHURL; categoryId is null if no
     * category was tapped.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        params.put("title", title.getText().toString());
        params.put("description", description.getText().toString());
        params.put("categoryId", categoryId);
        params.put("userId", MyApplication.newInstance().getUserInfo().getId());
        netHelper.getFormRequest(NetConstant.getPublishUrl, params, NetConstant.GETPUBLISHURL);
    }

    /**
     * Sends an empty JSON body; the reply arrives tagged GETLIVECATS.
     */
    public void getData1() {
        HashMap params = new HashMap<>();
        netHelper.postJsonRequest(NetConstant.getLiveCats, params, NetConstant.GETLIVECATS);
    }

    /**
     * Both a failed transport and a reply code other than RESULT_OK show replyMsg. Any parsing
     * exception, such as a missing "datas" or "data" key, is caught and only printed.
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean isSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        try {
            if (isSuccess) {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.GETLIVECATS == requestCode) {
                        Gson gson = new Gson();
                        JSONObject transaction = baseBean.getJsonObject();
                        JSONArray jsonArray = transaction.getJSONArray("datas");
                        Type type = new TypeToken<ArrayList<LiveCatBean>>() {
                        }.getType();
                        // The TypeToken keeps the generic element type so Gson builds LiveCatBean
                        // objects; the JSON text first passes through
                        // ValidateUtil.convertToChinese.
                        List<LiveCatBean> listu = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), type);
                        // A null or empty result leaves the list as it was; otherwise entries are
                        // appended rather than replacing earlier ones.
                        if (listu != null && listu.size() > 0) {
                            userChannelList.addAll(listu);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (NetConstant.GETPUBLISHURL == requestCode) {
                        Gson gson = new Gson();
                        JSONObject transaction = baseBean.getJsonObject();
                        JSONObject jsonObject = transaction.getJSONObject("data");
                        Type type = new TypeToken<GetLiveRoomsBean>() {
                        }.getType();
                        GetLiveRoomsBean getLiveRoomsBean = gson.fromJson(ValidateUtil.convertToChinese(jsonObject.toString()), type);
                        url = getLiveRoomsBean.getPublishurl();
                        boolean permissionGranted = true;
                        // Runtime permissions exist only from API 23; below that the check is
                        // skipped and treated as granted.
                        if (Build.VERSION.SDK_INT >= 23) {
                            permissionGranted = mPermissionChecker.checkPermission();
                        }
                        // On refusal the URL is neither cached nor used to start streaming.
                        if (!permissionGranted) {
                            Util.showToast(this, "某些权限不批准!!!");
                            return;
                        }
                        Cache.saveURL(getApplication(), url);
                        // The streaming screen gets input type 0 and the publish URL as its input
                        // text.
                        Intent intent = new Intent(this, ACTIVITY_CLASSES[0]);
                        intent.putExtra("INPUT_TYPE", 0);
                        intent.putExtra("INPUT_TEXT", url);
                        startActivity(intent);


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

    /**
     * A new dialog and a new adapter are built on every call, so the highlight resets to none,
     * while categoryId keeps any earlier pick.
     */
    final void  showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater1 = LayoutInflater.from(getApplicationContext());
        View layout = inflater1.inflate(R.layout.live_dialog, null);
        ImageView close = (ImageView) layout.findViewById(R.id.close);
        Button buttonSure = (Button) layout.findViewById(R.id.btn_sure);
        GridView gridView = (GridView) layout.findViewById(R.id.gridview);
        mAdapter = new MyAdapter(userChannelList, mContext);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
        buttonSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The request is only sent here; the dialog closes at once, and the URL is handled
                // later in handleHttpMessage.
                getData();
                alertDialog.dismiss();
            }
        });
        alertDialogBuilder.setView(layout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        android.view.WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // 获取alertDialog对象属性,在设置params属性的时候，不进行设置，使用默认属性即可
        alertDialog.getWindow().setAttributes(params);
    }


    /**
     * Shows one cell per category and marks the tapped one with the txt_bg background and white
     * text.
     */
    class MyAdapter extends BaseAdapter {
        private List<LiveCatBean> userChannelList;
        private Context mContext;
        /**
         * Position of the highlighted cell; -1 means nothing is selected yet.
         */
        private int clickTemp = -1;


        public MyAdapter(List<LiveCatBean> userChannelList, Context context) {
            super();
            this.userChannelList = userChannelList;
            this.mContext = context;
        }

        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public int getCount() {
            return userChannelList.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null; onItemClick reads the tapped category from userChannelList instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LiveCatBean channelItem = userChannelList.get(position);
            View view;
            // A fresh view is inflated every time and convertView is ignored, so cells that are
            // not selected never keep a highlight from a reused view.
            view = View.inflate(mContext, R.layout.liveper_gv, null);
            TextView text_item = (TextView) view.findViewById(R.id.name_text);
            text_item.setText(channelItem.getName());
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            if (clickTemp == position) {
                layout.setBackgroundResource(R.color.txt_bg);
                text_item.setTextColor(getResources().getColor(android.R.color.white));
            }
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redrawing moves the highlight. For example, tapping position 2 sets clickTemp to 2, and
        // categoryId becomes the id of entry 2 in the shared list.
        mAdapter.setSeclection(position);
        mAdapter.notifyDataSetChanged();
        categoryId = userChannelList.get(position).getId();

    }

    /**
     * Does not call super.onCreate directly; the proxy runs onCreateBody, which makes that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 通过 AOP 代理执行并统计耗时
        OnCreateTimingProxy.logOnCreate(this, savedInstanceState);
    }
}
