/*
 * Shows a detail screen for the item whose id arrives in the intent extra "id": a header with a
 * title, brief text and cover image, followed by a list of UserDynamic entries. onCreate sets the
 * layout, binds views, and builds the list and its header in initView. It then shows a progress
 * dialog and calls getData, which posts the id through RetrofitUtils and parses the raw JSON reply
 * by hand. The callbacks share userDynamicList and flContener. The list view stays hidden until
 * the first reply, and flContener appears only when a failure leaves no entries. colorFromBitmap
 * and blurBitmap work only on the bitmap they are given.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MasterDetailAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.UserDynamic;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description 钢琴大师介绍页面
 */
public class MasterDetailActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * The log tag is the runtime simple class name, e.g. "MasterDetailActivity".
     */
    private String TAG = getClass().getSimpleName();
    private RelativeLayout rl_play_pianoclass;
    private TextView tv_teacher_msg;
    private TextView tv_title;
    private ListView lv_Pianoclass;
    private MasterDetailAdapter adapter;
    private ImageView iv_piano_class;
    private View rl_top;
    /**
     * Starts empty in initView and is replaced whole by the Gson result. The empty checks in
     * getData and onFailure read it.
     */
    private List<UserDynamic> userDynamicList;
    private Gson gson = new Gson();
    /**
     * The item id from the launching intent, sent unchanged to postMasterDetail; getStringExtra
     * gives null if the extra is absent.
     */
    private String id;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_piano_class);
        ButterKnife.bind(this);

        id = getIntent().getStringExtra("id");
        initView();
        // The dialog is stopped on every getData path: the offline return, onResponse and
        // onFailure.
        showProgressDialog();
        getData();
    }

    public void initView() {
        // The header is inflated without a parent and attached with addHeaderView, so its views
        // are looked up on topView rather than on the activity.
        View topView = LayoutInflater.from(this).inflate(R.layout.activity_masterdetail_head, null);
        rl_play_pianoclass = topView.findViewById(R.id.rl_play_pianoclass);
        iv_piano_class = topView.findViewById(R.id.iv_piano_class);
        tv_teacher_msg = topView.findViewById(R.id.tv_teacher_msg);
        // The activity is ll_back's click listener, so the onClick override below handles the back
        // button.
        findViewById(R.id.ll_back).setOnClickListener(this);
        rl_top = findViewById(R.id.rl_top);
        tv_title = findViewById(R.id.toolbar_title);
        lv_Pianoclass = (ListView) findViewById(R.id.lv_pianoclass);
        adapter = new MasterDetailAdapter(mContext);
        lv_Pianoclass.setAdapter(adapter);
        lv_Pianoclass.addHeaderView(topView);
        userDynamicList = new ArrayList<>();
        // Stays hidden until the first reply or failure makes it visible, so no empty list shows
        // while loading.
        lv_Pianoclass.setVisibility(View.GONE);
    }

    private void setTopBar(int rsId) {
        tv_title.setText(rsId);
    }

    @Override
    public void onClick(View view) {
        // Every click routed here finishes the activity, whichever view sent it.
        super.onClick(view);
        finish();
    }

    public void getData() {
        // When offline, the dialog is stopped, and flContener is shown only when no entries remain
        // from an earlier load.
        if (!NetHelper.isNetWorkAvailable(mContext)) {//无网络
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if(userDynamicList==null||userDynamicList.size()==0)
                flContener.setVisibility(View.VISIBLE);
            return;
        }
        RetrofitUtils.getInstance().postMasterDetail(id).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // This runs for any HTTP status. The list is shown and flContener hidden before
                // the code is checked, so a non-200 reply leaves the list visible but unchanged.
                lv_Pianoclass.setVisibility(View.VISIBLE);
                flContener.setVisibility(View.GONE);
                stopProgressDialog();
                if (response.code() == 200) {
                    try {
                        // The body is read once as a string. A read or JSON error falls to the
                        // catch below and is only printed.
                        String result = response.body().string();
                        Log.e(TAG, "result" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String replyCode = jsonObject.optString("replyCode");
                        String replyMsg = jsonObject.optString("replyMsg");
                        JSONObject orderResult = jsonObject.optJSONObject("resultData");
                        // replyCode "0" means success; any other code shows replyMsg as a toast.
                        // optString returns "" for a missing key, so a reply without replyCode
                        // takes the toast branch.
                        if ("0".equals(replyCode)) {
                            if (orderResult != null) {
                                JSONArray userDynamics = orderResult.optJSONArray("userDynamicList");
                                JSONObject worksTopic = orderResult.optJSONObject("worksTopic");
                                if (userDynamics != null) {
                                    // The TypeToken keeps the ArrayList<UserDynamic> element type,
                                    // which a plain class literal would lose to erasure. If
                                    // userDynamicList is absent, the previous list is kept.
                                    userDynamicList = gson.fromJson(userDynamics.toString(),
                                            new TypeToken<ArrayList<UserDynamic>>() {
                                            }.getType());
                                }
                                setTextView(worksTopic);
                            }
                            // Runs even when resultData is null, in which case the current list is
                            // handed back to the adapter.
                            adapter.setList(userDynamicList);
                        } else ToastUtil.showToast(mContext, replyMsg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else Log.e(TAG, response.code() + "/" + response.message());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                lv_Pianoclass.setVisibility(View.VISIBLE);
                stopProgressDialog();
                // A failed request keeps earlier entries on screen; flContener appears only if
                // none were loaded.
                if(userDynamicList==null||userDynamicList.size()==0)
                    flContener.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setTextView(JSONObject data) {
        // A missing worksTopic leaves the header texts and image as they were.
        if(data==null)return;
        String name = data.optString("name");
        String brief = data.optString("brief");
        String recommendCover = data.optString("recommendCover");
        String cover = data.optString("cover");
        // optString yields "" for missing keys, so a partial worksTopic shows blank text rather
        // than failing.
        tv_title.setText("" + name);
        tv_teacher_msg.setText("" + brief);
        // The cover URL is loaded into iv_piano_class asynchronously, with display options from
        // ImageLoadoptions built from the master string resource.
        ImageLoader.getInstance()
                .displayImage(cover, iv_piano_class, ImageLoadoptions.getOptions(getString(R.string.master)));
    }

    /**
     * Returns an adjusted vibrant colour of the bitmap, or 0 when Palette finds no vibrant swatch.
     * Palette.generate is limited to 24 colours here.
     */
    private int colorFromBitmap(Bitmap bitmap) {
        Palette palette = Palette.generate(bitmap, 24);
        if (null != palette && palette.getVibrantSwatch() != null) {
            int rgb = palette.getVibrantSwatch().getRgb();
            float[] hsv = new float[3];
            //将RGB转换为HSV
            Color.colorToHSV(rgb, hsv);
            //按颜色深浅将饱和度和亮度各调整0.1
            if (rgb > -3500000) {
                // The branch depends on comparing the packed ARGB int with the threshold above.
                // Greater values gain 0.1 saturation and lose 0.1 brightness, e.g. HSV (200, 0.5,
                // 0.8) becomes (200, 0.6, 0.7); smaller values move the opposite way.
                hsv[1] = hsv[1] + 0.1f;
                hsv[2] = hsv[2] - 0.1f;
            } else {
                hsv[1] = hsv[1] - 0.1f;
                hsv[2] = hsv[2] + 0.1f;
            }
            //将HSV转换回RGB
            int newColor = Color.HSVToColor(hsv);
            Log.e("color", rgb + "colorFromBitmap: " + newColor);
            return newColor;
        }
        return 0;
    }


    public Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // Scaling to 40% first cuts the pixels to blur. For example, 1000×500 becomes 400×200, and
        // the returned bitmap keeps that smaller size.
        Bitmap overlay = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4f),
                Math.round(bitmap.getHeight() * 0.4f), false);// scale first
        // output is created from the scaled bitmap and receives the blurred pixels through copyTo.
        Bitmap output = Bitmap.createBitmap(overlay);
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four unsigned 8-bit channels per pixel, the element type used for both
        // allocations.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, overlay);
        Allocation tmpOut = Allocation.createFromBitmap(rs, output);
        //Intrinsic Gausian blur filter
        intrinsicBlur.setRadius(radius);// 0 < radius <=25
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(output);
        return output;

    }

    /**
     * The Y coordinate of the last ACTION_DOWN, in the touched view's coordinates.
     */
    float lastY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    private void setColor(float v) {
        // View alpha runs from 0 (invisible) to 1 (opaque).
        rl_top.setAlpha(v);
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to MethodProxy_onCreate2, which runs onCreate$original and logs how long it
        // took.
        MasterDetailActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
