/*
 * Collects a contestant's registration details, uploads an avatar, requests an SMS verification
 * code and lets the user pick one or more competition groups. It then submits an enrollment and
 * starts an in-app WeChat payment for the order code that comes back. Setup builds the views and
 * requests the group dictionary; the avatar is uploaded through Volley and Qiniu, and its public
 * URL is kept in headPath. Every server reply comes back through handleHttpMessage, keyed by
 * request code: the enroll reply opens a payment dialog, and the unified-order reply is parsed by
 * decodeXml into a signed PayReq. The WxPayResult bus event then opens the success screen with
 * request code 3, and its return finishes this activity. Adapter rows live in listItem, the chosen
 * groups in competitionGroups, and groupSize limits how many picks may be added.
 */
package com.melveren.cloudpiano.competition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TimeButton;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.CompetitionGroupList;
import com.melveren.cloudpiano.bean.DicListBean;
import com.melveren.cloudpiano.bean.RegistrationBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.pay.MD5;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.utils.idcard.RegexUtil;
import com.melveren.cloudpiano.view.ChangeGroupDialog;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.widget.FillListView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Relies on ToolBarActivity for netHelper, application, mContext, showProgressDialog, openActivity
 * and openActivityResult, and overrides its onClick, handleHttpMessage and onEvent hooks.
 */
public class RegistrationInformationActivity extends ToolBarActivity {
    /**
     * Tag used by the logging in genProductArgs and toXml.
     */
    private static final String TAG = "PayActivity";

    /**
     * Request code for the image picker; onActivityResult also handles request code 3, which comes
     * from the success screen.
     */
    private final static int REQUEST_IMAGE = 2;
    CircleImageView tv_persion_icon;
    /**
     * Created in onCreate; used by the payment dialog's confirm button and by sendPayReq.
     */
    public IWXAPI api = null;
    /**
     * Created once in onCreate and refilled by genPayReq for each unified-order reply.
     */
    PayReq req;
    /**
     * Text log of the prepay id, the signing string and the sign; it is replaced by a new buffer
     * each time the pay button is pressed.
     */
    StringBuffer sb;
    /**
     * Map parsed from the unified-order XML reply; genPayReq reads its prepay_id.
     */
    Map<String, String> resultunifiedorder;
    TimeButton mTbTimebutton;
    EditText mEtMobile;
    LinearLayout personInfo;
    EditText realName,idNumber, person_teacher,institutions,age,pasW;
    EditText mEtValidateCode;
    TextView age_tv,existing;
    MyAdapter myAdapter;
    FillListView listView;
    LinearLayout sign_up;


    /**
     * id holds the SMS record id later sent as vCodeId. The enroll reply fields here are forwarded
     * to the success screen. headPath stays null until an avatar upload succeeds. Only groupName
     * has an initial value of "".
     */
    String id, createDate, updateDate, ftime, scode, smtype, phone, headpic, realName1, idNumber1, tough, photoNumber,
            teacherName,cost,headPath,groupName = "";
    /**
     * Sent unchanged by getData1 and overwritten by the enroll reply; genProductArgs converts it
     * to whole cents.
     */
    double payMoney;
    /**
     * num is rewritten by every getView call to the bound position plus one, and addItem and
     * deleteItem use it. modifyPos is the row whose group label was tapped last.
     */
    int num,modifyPos= 0;
    /**
     * One map per adapter row; initialState has a single row from getData2.
     */
    List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
    private UploadManager uploadManager;
    /**
     * Group dictionary appended from the FINDDICList reply and handed to ChangeGroupDialog.
     */
    List<DicListBean> data_sp = new ArrayList<>();
    List<RegistrationBean> registrationBeen = new ArrayList<>();
    /**
     * Each entry has id, groupName and typeName keys; an index here lines up with a row position
     * when a pick is modified.
     */
    List<HashMap<String, Object>> competitionGroups = new ArrayList<>();
    AlertDialog dialog;
    /**
     * Set by the group-label click and read by the dialog callback to decide between replacing and
     * appending.
     */
    boolean isModify = false;
    String typeName,ordercode;
    /**
     * Upper bound on competitionGroups.size() checked in openGroupDialog; it starts at 1 and
     * addItem raises it by one.
     */
    int groupSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the activity and its saved state to the proxy method; the setup steps themselves
        // are in onCreate$original below.
        RegistrationInformationActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * initViews must run before initEvents and mTbTimebutton.onCreate, because those use the views
     * it looks up. initViews also sends the dictionary request, and uploadManager is created
     * before any picker result can arrive.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_information);
        setTopBar(R.string.fill_registration_information);
        uploadManager = new UploadManager();
        initViews();
        initEvents();
        // Pairs with mTbTimebutton.onDestroy in onDestroy so the countdown button gets both
        // lifecycle calls.
        mTbTimebutton.onCreate(savedInstanceState);
        req = new PayReq();
        sb = new StringBuffer();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    }

    @Override
    protected void onDestroy() {
        // Matches the mTbTimebutton.onCreate call made during setup.
        mTbTimebutton.onDestroy();
        super.onDestroy();
    }

    /**
     * Looks up the form views, wires up the age suffix, binds the adapter to a single row, sets
     * the validate button texts and starts the dictionary request.
     */
    private void initViews() {
        sign_up = (LinearLayout)findViewById(R.id.sign_up);
        existing = (TextView)findViewById(R.id.existing);
        age_tv = (TextView)findViewById(R.id.age_tv);
        existing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LoginActivity.class);
            }
        });
        mTbTimebutton = (TimeButton) findViewById(R.id.sign_up_get_validate_code);
        realName = (EditText) findViewById(R.id.realName);
        idNumber = (EditText) findViewById(R.id.idNumber);
        person_teacher = (EditText) findViewById(R.id.person_teacher);
        institutions = (EditText) findViewById(R.id.institutions);
        age = (EditText) findViewById(R.id.age);
        pasW = (EditText) findViewById(R.id.pasW);
        age.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Adds a suffix on blur and strips it on focus: "12" becomes "12岁" when focus
                // leaves, and back to "12" when focus returns. Focus gain always drops the last
                // character, whatever it is.
                String agee = age.getText().toString();
                if (hasFocus) {
                    if (agee.length()>0){
                        age.setText(agee.substring(0, agee.length() - 1));
                    }
                } else {
                    if (agee.length()>0) {
                        age.setText(agee + "岁");
                    }
                }
            }
        });
        mEtMobile = (EditText) findViewById(R.id.sign_up_mobile);
        listView = (FillListView)findViewById(R.id.listView);
        personInfo = (LinearLayout) findViewById(R.id.personInfo);
        // Passes the activity itself as the listener, so a tap is handled by the overridden
        // onClick, which opens the image picker.
        personInfo.setOnClickListener(this);
        tv_persion_icon = (CircleImageView)findViewById(R.id.tv_persion_icon);
        ViewGroup.LayoutParams para  = tv_persion_icon.getLayoutParams();
        //获取当前控件的布局对象
        tv_persion_icon.setLayoutParams(para);//设置布局
        myAdapter = new MyAdapter(RegistrationInformationActivity.this);
        listView.setAdapter(myAdapter);
        // MyAdapter reads the outer listItem field on every call, so replacing the list after
        // setAdapter still takes effect.
        listItem = getData2();
        mEtValidateCode = (EditText) findViewById(R.id.sign_up_validate_code);
        mTbTimebutton.setTextBefore(getString(R.string.get_validate)).setTextAfterFormat(getString(R.string.get_validate_code_after))
        ;
        // The reply arrives in handleHttpMessage as FINDDICList and fills data_sp.
        getList();
    }

    @Override
    public void onClick(View v) {
        // Only personInfo is handled. The picker allows the camera and up to 5 images, but
        // onActivityResult uses only the first path.
        int id = v.getId();
        if (id == R.id.personInfo){
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 5);
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    /**
     * The loop runs once, so the result is one row with item_num "1" and item_add "+". Because the
     * expression is evaluated left to right, i + 1 is computed as 1 before it is turned into a
     * string.
     */
    private List<Map<String, Object>> getData2() {
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 1; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("item_num", i + 1 + "");
            map.put("item_add", "+");
            listItem.add(map);
        }

        return listItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results start the avatar upload; request code 3 means the success screen has
        // returned.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                List<String> path = data.getStringArrayListExtra("select_result");
                // Only the first selected image is used, even when several were picked.
                final String url = path.get(0);
                // Shows the local file as a preview right away, before the upload has started.
                ImageLoader.getInstance().displayImage("file://" + url, tv_persion_icon);
                String getUpToken = Url.getUpToken;
                Log.e("shownext", "url token" + url);
                // Sends a POST to the token URL with no parameters and a Connection: close header;
                // the reply holds the upload token.
                StringRequest stringHtmlRequest = new StringRequest(Request.Method.POST, getUpToken,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                Log.e("show next", "s" + s);
                                try {
                                    JSONObject object = new JSONObject(s);
                                    String message = object.getString("message");
                                    // Continues only when message equals the success literal.
                                    // Otherwise nothing is uploaded and headPath keeps its earlier
                                    // value.
                                    if ("操作成功".equals(message)) {
                                        String token = object.getString("token");
                                        // The storage key is the file name after the last slash,
                                        // for example "/sdcard/DCIM/a.jpg" gives "a.jpg".
                                        String key = url.substring(url.lastIndexOf("/") + 1);
                                        uploadManager.put(url, key, token, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                String value = key + ", " + info + ", " + response;
                                                Log.e("qiniutest", value);
                                                // headPath is set only on a successful upload, and
                                                // getData1 refuses to submit while it is empty, so a
                                                // failed upload blocks sign-up.
                                                if (info.isOK()) {
                                                    headPath = "http://files.example/" + key;
                                                }
                                                Log.e("url", value + "\nhttp://bucket.example/" + key);
                                            }
                                        }, new UploadOptions(null, "test-type", true, null, null));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    // Network errors on the token request are ignored, so the preview stays but
                    // headPath is not set.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return super.getParams();
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Connection", "close");
                        return headers;
                    }
                };
                SingleVolleyRequest.getInstance(this).addToRequestQueue(stringHtmlRequest);
            }
        }else if (requestCode == 3){
            // Any return from the success screen closes this form, whatever its result code.
            finish();
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. The event is always passed on afterwards, so the tapped
        // view still gets the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it. With
     * strict comparisons, a touch exactly on an edge counts as outside. For example, a field at
     * left 100 and width 200 has right 300, so x 350 returns true.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    // 隐藏软键盘
    private void HideSoftInput(IBinder token) {
        // A null token means the view is not attached, so nothing is hidden.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initEvents() {
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getData1 checks the fields and posts the enrollment; it returns early with a
                    // toast on the first failed check.
                    getData1();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        mTbTimebutton.setOnClickListener(new TimeButton.OnTimerClickListener() {
            @Override
            public boolean onTimerClick(View view) {
                // Returns false with a toast when ValidateUtil rejects the trimmed number and true
                // otherwise; TimeButton receives the result.
                if (!ValidateUtil.isMobileNO(mEtMobile.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.errorMobile, Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }

            @Override
            public void onClick(View view) {
                // Checks only for empty text; the untrimmed number is what gets sent.
                if (TextUtils.isEmpty(mEtMobile.getText())) {
                    Toast.makeText(getApplicationContext(), R.string.empty_mobile, Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("phone", mEtMobile.getText().toString());
                showProgressDialog(R.string.get_validate_ing);
                // The reply comes back to handleHttpMessage as SENDCOMPETITIONENROLLSMSCODE.
                netHelper.postJsonRequest(NetConstant.sendCompetitionEnrollSmsCode, params, NetConstant.SENDCOMPETITIONENROLLSMSCODE);
            }
        });
    }

    public void getList() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends an empty parameter map; the reply fills data_sp for the group dialog.
        netHelper.postJsonRequest(NetConstant.findDictList, params, NetConstant.FINDDICList);
    }

    @Override
    public void handleHttpMessage(BaseBean response) {
        // Replies are handled only when isSuccess is true. A replyCode other than RESULT_OK shows
        // the server message. Any exception is printed, which can leave fields partly updated.
        boolean isSuccess = response.isSuccess();
        int requestCode = response.getRequestCode();
        String msg = response.getReplyMsg();
        int replyCode = response.getReplyCode();
        if (isSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.SENDCOMPETITIONENROLLSMSCODE == requestCode) {
                        // This id is later sent as vCodeId in getData1.
                        id = response.getJsonObject().getString("id");
                        createDate = response.getJsonObject().getString("createDate");
                        updateDate = response.getJsonObject().getString("updateDate");
                        ftime = response.getJsonObject().getString("ftime");
                        scode = response.getJsonObject().getString("scode");
                        smtype = response.getJsonObject().getString("smtype");
                        phone = response.getJsonObject().getString("phone");
                        // Puts the returned code straight into the validation field, so the user
                        // does not have to type it.
                        mEtValidateCode.setText(scode);
                        ToastUtil.showToast(this, "获取成功");
                    } else if (NetConstant.FINDDICList == requestCode) {
                        Gson gson = new Gson();
                        JSONArray json = response.getJsonObject().getJSONArray("resultData");
                        Type type = new TypeToken<ArrayList<DicListBean>>() {
                        }.getType();
                        // The JSON text goes through ValidateUtil.convertToChinese before Gson
                        // maps it to DicListBean objects.
                        List<DicListBean> list = gson.fromJson(ValidateUtil.convertToChinese(json.toString()), type);
                        if (list != null && list.size() > 0) {
                            // Appends rather than replaces; getList is called once from initViews,
                            // so one batch is loaded.
                            data_sp.addAll(list);
                        }
                        myAdapter.notifyDataSetChanged();
                    } else if (NetConstant.SEND_WXAPI == requestCode) {
                        // If decodeXml returns null, the next line throws and the outer catch
                        // handles it, so no payment request is sent.
                        Map<String, String> resP = decodeXml(response.getContent());
                        sb.append("prepay_id\n" + resP.get("prepay_id") + "\n\n");
                        resultunifiedorder = resP;
                        // genPayReq must fill and sign req before sendPayReq passes it to the SDK.
                        genPayReq();
                        sendPayReq();
                    } else if (NetConstant.ENROLL == requestCode) {
                        // headpic and realName are optional. A missing key among the later
                        // required ones throws JSONException, and then no dialog is shown.
                        JSONObject data = response.getJsonObject().getJSONObject("enroll");
                        if (data.has("headpic")) {
                            headpic = data.getString("headpic");
                        }
                        if (data.has("realName")) {
                            realName1 = data.getString("realName");
                        }
                        idNumber1 = data.getString("idNumber");
                        tough = data.getString("enrollNumber");
                        photoNumber = data.getString("phoneNumber");
                        teacherName = data.getString("adviser");
                        // payMoney and cost are read from the same key, once as a number for the
                        // fee and once as text for the success screen.
                        payMoney = data.getDouble("payMoney");
                        cost = data.getString("payMoney");
                        ordercode = data.getString("orderCode");
                        JSONObject json = data.getJSONObject("user");
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserInfoData>() {
                        }.getType();
                        UserInfoData userInfoData = gson.fromJson(json.toString(), type);
                        // A successful enrollment also logs the user in: the user info is stored,
                        // the login flag is set and USER_LOGIN is posted.
                        application.setUserInfo(userInfoData);
                        application.setLogin(true);
                        EventBus.getDefault().post(EventConstat.USER_LOGIN);
                        // Kept in a field so that onEvent can dismiss it when the payment result
                        // arrives.
                        dialog = new AlertDialog.Builder(this).create();//创建AlertDialog对象
                        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_payment_popups, null);
                        dialog.setView(view);
                        // tvCancel is bound to btn_ok and starts payment; tvY is bound to
                        // btn_cancel and only dismisses the dialog.
                        TextView tvCancel = (TextView) view.findViewById(R.id.btn_ok);
                        TextView tvY = (TextView) view.findViewById(R.id.btn_cancel);
                        TextView name = view.findViewById(R.id.name);
                        TextView ids = view.findViewById(R.id.ids);
                        TextView group = view.findViewById(R.id.group);
                        TextView cost1 = view.findViewById(R.id.cost);
                        // Name and ID are taken from the form fields, not from the reply; the
                        // group text is the one built in getData1.
                        name.setText(realName.getText().toString());
                        ids.setText(idNumber.getText().toString());
                        group.setText(groupName);
                        cost1.setText(payMoney + "元");
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (api.isWXAppInstalled()) {
                                    // WeChat is opened only when the supported API level reaches
                                    // the constant; the unified order is requested either way.
                                    if (api.getWXAppSupportAPI() >= 0x22000001) {
                                        api.openWXApp();
                                    }
                                    String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
                                    // A new buffer for each attempt, so the log text from an
                                    // earlier attempt is dropped.
                                    sb = new StringBuffer();
                                    String entity = genProductArgs();
                                    Log.e("orion", entity);
                                    // The XML reply comes back to handleHttpMessage as SEND_WXAPI.
                                    netHelper.postXmlRequest(url, entity, NetConstant.SEND_WXAPI);
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), "请先安装微信");
                                }
                            }
                        });
                        tvY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), msg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Checks fields in a fixed order: avatar, name, age, ID empty, ID format, mobile, code,
     * password, teacher, and at least one group. The first failure shows a toast and returns
     * without sending. The institution field is optional.
     */
    public void getData1() throws ParseException {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(headPath)){
            Toast.makeText(getApplicationContext(), "头像不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("headpic",headPath);
        if (TextUtils.isEmpty(realName.getText().toString())){
            Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("realName", realName.getText().toString());
        if (TextUtils.isEmpty(age.getText())) {
            Toast.makeText(getApplicationContext(), "年龄不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String age1=age.getText().toString();
        // Removes the suffix the focus listener added, so "12岁" is sent as "12".
        params.put("age", age1.replaceAll("岁",""));
        if (TextUtils.isEmpty(idNumber.getText().toString())) {
            Toast.makeText(getApplicationContext(), "身份证号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validates the trimmed ID, but the untrimmed text is what gets sent.
        if (!RegexUtil.isRealIDCard(idNumber.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "身份证号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("idNumber", idNumber.getText().toString());


        if (TextUtils.isEmpty(mEtMobile.getText())) {
            Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("phoneNumber", mEtMobile.getText().toString());

        //报名费用
        params.put("payMoney", payMoney);

        if (TextUtils.isEmpty(mEtValidateCode.getText())) {
            Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("vCode", mEtValidateCode.getText().toString());

        if (TextUtils.isEmpty(pasW.getText())) {
            Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("password", pasW.getText().toString());

        //验证码id
        params.put("vCodeId", id);
        if (TextUtils.isEmpty(person_teacher.getText())) {
            Toast.makeText(getApplicationContext(), "指导老师不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (competitionGroups.size() == 0) {
            ToastUtil.showToast(getApplicationContext(), "请选择参赛组别");
            return;
        }
        params.put("adviser", person_teacher.getText().toString());

        params.put("orgName", institutions.getText().toString());

        params.put("payStatus", "0");
        params.put("payMethod", "1");
        JSONArray enrollItemList = new JSONArray();
        try {
            // Cleared before rebuilding, so pressing submit again does not repeat entries. Two
            // picks give "A/X\nB/Y\n".
            groupName = "";
            for (HashMap<String,Object> map : competitionGroups){
                groupName += map.get("typeName") +"/"+map.get("groupName")+"\n";
                JSONObject competitionGroup = new JSONObject();
                competitionGroup.put("id",map.get("id").toString());
                // Each list entry has the form {"competitionGroup":{"id":...}}.
                enrollItemList.put(new JSONObject().put("competitionGroup",competitionGroup));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        params.put("enrollItemList", enrollItemList);
        showProgressDialog(R.string.add_order_ing);
        // The reply comes back to handleHttpMessage as ENROLL.
        netHelper.postJsonRequest(NetConstant.enroll, params, NetConstant.ENROLL);
    }

    private void deleteItem() {
        // Removes the pick at index num - 1, where num comes from the most recent getView call,
        // and only when more than one pick exists.
        if (competitionGroups.size() > 1) {
            competitionGroups.remove(num - 1);
        }
        int msize = listItem.size();
        // A single row is never removed. Otherwise the last row is dropped: with 3 rows and num 3,
        // competitionGroups[2] and the third map are removed.
        if (msize == 1) {
            ToastUtil.showToast(getApplicationContext(), "至少选一个");
        } else if (msize > 0) {
            listItem.remove(listItem.size() - 1);
            myAdapter.notifyDataSetChanged();
        }
    }

    private void addItem() {
        // A new row is allowed only after at least one group has been picked.
        if (competitionGroups.size() ==0){
            ToastUtil.showToast(getApplicationContext(), "请选择参赛组别");
            return;
        }
        // Raises the limit so openGroupDialog accepts one more pick.
        groupSize++;
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The row is numbered num + 1: with one bound row (num 1) the new row shows "2". It has no
        // item_add key.
        map.put("item_num", (num + 1) + "");
        listItem.add(map);
        myAdapter.notifyDataSetChanged();
    }
    private void genPayReq() {

        // Fills the client payment request from the prepay id, a fresh nonce and a timestamp in
        // seconds.
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_MCH_ID";
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        // The six parameters are listed in alphabetical key order, and the signing string is
        // joined in list order, so this order sets the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // The sign must be computed after all six fields are set, because it covers their values.
        req.sign = genAppSign(signParams);

        sb.append("sign\n" + req.sign + "\n\n");


        Log.e("sign", signParams.toString());
    }

    private void sendPayReq() {

        // Hands the signed request to the WeChat SDK; this class reacts to the WxPayResult bus
        // event in onEvent.
        api.sendReq(req);
    }

    /**
     * Joins the pairs as "name=value&" in list order, appends "key=" and the key constant, then
     * takes the uppercased MD5 of the default-charset bytes. For example, a=1 and b=2 give
     * "a=1&b=2&key=" followed by the key.
     */
    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");

        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * Builds the same signing string as genPackageSign, but also writes it into the sb log before
     * hashing.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");
        this.sb.append("sign str\n" + sb.toString() + "\n\n");

        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("sign", appSign);
        return appSign;
    }

    private String genNonceStr() {
        Random random = new Random();
        // The nonce is the MD5 digest string of a random decimal number from 0 to 9999, so at most
        // 10000 different nonces exist.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long genTimeStamp() {
        // Integer division drops milliseconds, so 1700000000999 ms becomes 1700000000.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Builds the unified-order parameters in alphabetical key order and signs them before the sign
     * itself is appended, so the sign is not part of its own input. Returns null on any exception.
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();
        try {
            String nonceStr = genNonceStr();
            xml.append("</xml>");
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
            packageParams.add(new BasicNameValuePair("body", "云上钢琴报名"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", Url.handleEnrollPayNotify));
            packageParams.add(new BasicNameValuePair("out_trade_no", ordercode));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // Converts yuan to cents by truncating: 150.5 becomes 15050.
            int n = (int) (payMoney*100);
            packageParams.add(new BasicNameValuePair("total_fee", String.valueOf(n)));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));

            String xmlstring = toXml(packageParams);

            // Encodes with the platform default charset and decodes the bytes as ISO-8859-1, one
            // char per byte, so each non-ASCII character in body becomes several chars.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");

        } catch (Exception e) {
            Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }

    /**
     * Wraps each pair as <name>value</name> inside <xml>, with values inserted as they are;
     * appid=x gives "<xml><appid>x</appid>...</xml>".
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");

        Log.e(TAG, sb.toString());
        return sb.toString();
    }

    /**
     * Flattens the child elements into a name-to-text map and returns null if parsing fails.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName is null at START_DOCUMENT; that case only breaks, so the null name is
                // never stored.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // The root element is skipped. nextText reads each child's text, and a
                        // repeated tag overwrites the earlier value.
                        if ("xml".equals(nodeName) == false) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("PayActivity", e.toString());
        }
        return null;

    }


    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        String msg = event.getMsg();
        // Posts UPDATE_MYWORK, closes the payment dialog if it is showing and opens the success
        // screen with request code 3, whose return finishes this activity.
        if (EventConstat.WxPayResult.equals(msg)) {// 微信支付结果通知
            EventBus.getDefault().post(new BusEvent(EventConstat.UPDATE_MYWORK));
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("realName1", realName1);
            bundle.putString("tough", tough);
            bundle.putString("photoNumber", photoNumber);
            bundle.putString("idNumber1", idNumber1);
            bundle.putString("teacherName", teacherName);
            bundle.putString("cost", cost);
            // groupName is the multi-line group text built in getData1.
            bundle.putString("all", groupName);
            bundle.putString("headpic",headpic);
            openActivityResult(ParticipantSuccessActivity.class,bundle,3);
        } else if (EventConstat.GO_MYWORK.equals(msg)) {

        }
    }

    /**
     * Caches the row's views in the convertView tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView item_num;
        public ImageView img;
        NiceSpinner select_sp, select_sp1;
        TextView item_add, groupName;
    }

    /**
     * Shows one row per entry of the outer listItem field, and its row clicks change the outer
     * activity's state.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return listItem.get(position);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates item_spinner only when no recycled view is given; otherwise it reuses the
            // cached holder.
            ViewHolder holder = null;
            //如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.item_spinner, null);
                holder.select_sp = (NiceSpinner) convertView.findViewById(R.id.select_sp);
                holder.select_sp1 = (NiceSpinner) convertView.findViewById(R.id.select_sp1);
                holder.item_num = (TextView) convertView.findViewById(R.id.item_num);
                holder.item_add = (TextView) convertView.findViewById(R.id.item_add);
                holder.groupName = (TextView) convertView.findViewById(R.id.groupName);
                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row 0's button adds a row. Every later row is styled as a minus button that calls
            // deleteItem.
            if (position == 0) {
                holder.item_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItem();
                    }
                });
            } else if (position > 0) {
                holder.item_add.setBackgroundResource(R.mipmap.line_sub);
                holder.item_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItem();
                    }
                });
            }
            // Records the tapped position and sets isModify when a pick already exists at that
            // index, so the dialog replaces it instead of appending.
            holder.groupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyPos = position;
                    isModify = false;
                    if (competitionGroups.size() > modifyPos) {
                        if (competitionGroups.get(modifyPos) != null) {
                            isModify = true;
                        }
                    }
                    openGroupDialog((TextView) v);
                }
            });
            holder.item_num.setText((String) listItem.get(position).get("item_num"));
            // Overwritten on every bind; once a pass finishes it is the last bound position plus
            // one.
            num = position + 1;
            return convertView;
        }
    }


    /**
     * Shows the group picker at the bottom of the screen, using data_sp. The chosen group is
     * checked against competitionGroups before being stored and shown in textView.
     */
    public void openGroupDialog(final TextView textView) {
        ChangeGroupDialog changeGroupDialog = new ChangeGroupDialog(this, data_sp);
        Window window = changeGroupDialog.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        changeGroupDialog.show();
        window.setGravity(Gravity.BOTTOM);
        changeGroupDialog.setAddresskListener(new ChangeGroupDialog.OnAddressCListener() {

            @Override
            public void onClick(DicListBean type1, CompetitionGroupList type2) {
                HashMap<String, Object> groups = new HashMap<>();
                groups.put("id", type2.getId());
                groups.put("groupName", type2.getGroupName());
                groups.put("typeName", type1.getTypeName());
                boolean isRepeat = false;
                // Rejects a group whose id is already picked, comparing by the string form of the
                // stored id.
                for (HashMap<String, Object> map : competitionGroups) {
                    if (map.get("id").toString().equals(type2.getId())) {
                        isRepeat = true;
                        break;
                    }
                }
                if (isRepeat) {
                    ToastUtil.showToast(getApplicationContext(), "已添加该组别！");
                } else {
                    if (isModify) {
                        // Changes the existing map in place, so the entry keeps its index in
                        // competitionGroups.
                        HashMap<String, Object> groups1 = competitionGroups.get(modifyPos);
                        groups1.put("id", type2.getId());
                        groups1.put("groupName", type2.getGroupName());
                        groups1.put("typeName", type1.getTypeName());
                        textView.setText(type1.getTypeName() + "/" + type2.getGroupName());
                        isModify = false;
                    } else {
                        // Appends only while fewer than groupSize picks exist. With groupSize 2
                        // and one pick, the new pick is added; a third is ignored until addItem
                        // raises the limit.
                        if (competitionGroups.size() < groupSize) {
                            competitionGroups.add(groups);
                            textView.setText(type1.getTypeName() + "/" + type2.getGroupName());
                        }
                    }
                }

            }
        });
    }


}
