/*
 * Lets the user tip gold beans to a work's author. onCreate$original, reached through
 * RewardActivity$_boostWeave, reads the work id and author name from the launching intent and
 * fills the labels. Tapping text_ok runs getData1, which posts the typed amount, the work id and
 * the current user's id. handleHttpMessage then matches the reply by its request code and either
 * closes the screen or opens BuyGoldenActivity.
 */
package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.wallet.BuyGoldenActivity;

import java.util.HashMap;
import java.util.Map;

public class RewardActivity extends ToolBarActivity {

    TextView title;
    String workid;
    EditText edit_num;
    TextView text_ok;
    TextView textView;
    String realName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup lives in onCreate$original; routing through this call lets the helper time it.
        RewardActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // The launching intent must carry extras with "workid" and "realName"; if getExtras()
        // returns null, this line throws.
        workid = getIntent().getExtras().getString("workid");
        realName = getIntent().getExtras().getString("realName");
        textView = (TextView) findViewById(R.id.textView);
        text_ok = (TextView) findViewById(R.id.text_ok);
        title = (TextView) findViewById(R.id.title);
        title.setText("打赏的金豆将全部打入" + realName + "的个人金豆中");
        edit_num = (EditText) findViewById(R.id.edit_num);
        textView.setText("打赏" + realName + "，为TA加油");
        setTopBar("打赏");
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData1();
            }
        });

    }

    /**
     * 提交打赏请求
     */
    public void getData1() {
        Map<String, Object> params = new HashMap<>();
        // Only emptiness is checked; whatever text is typed is sent unchanged as the amount
        // string.
        if (TextUtils.isEmpty(edit_num.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请选择打赏的数量", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("beanAmount", edit_num.getText().toString());
        params.put("workId", workid);
        params.put("benefactorId", application.getUserInfo().getId());
        params.put("comment", "测试署名打赏");
        // The request code DOINYMOUSWORKREWARDS is what handleHttpMessage uses to recognise this
        // reply.
        netHelper.postJsonRequest(NetConstant.doOnymousWorkRewards, params, NetConstant.DOINYMOUSWORKREWARDS);

    }

    @Override
    public void handleHttpMessage(BaseBean data) {
        boolean status = data.isSuccess();
        int reqCode = data.getRequestCode();
        String msg = data.getReplyMsg();
        int replyCode = data.getReplyCode();
        // Replies whose isSuccess is false are dropped without any message.
        if (status) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.DOINYMOUSWORKREWARDS == reqCode) {
                        int replyCode1 = data.getJsonObject().getInt("replyCode");
                        String replyMsg = data.getJsonObject().getString("replyMsg");
                        // The body's own replyCode decides the outcome: 0 shows the message and
                        // closes the screen, and any other value shows it and opens
                        // BuyGoldenActivity.
                        if (replyCode1 == 0) {
                            ToastUtil.showToast(getApplicationContext(), replyMsg);
                            finish();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), replyMsg);
                            openActivity(BuyGoldenActivity.class);
                        }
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

}
