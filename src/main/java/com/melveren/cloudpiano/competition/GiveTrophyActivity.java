/*
 * Screen for sending a chosen number of one gift to a work. onCreate reads the gift id, work id
 * and display names from the launching intent, then the OK button posts workId, workGiftId, amount
 * and the current user id to onymousRewardWor with request code ONYMPUSREWARDWOR.
 * handleHttpMessage receives the reply, shows its message and closes the screen when the JSON
 * replyCode is 0.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 给作品送礼物（作品详情礼物行的“送TA…”）：数量，提交 onymousRewardWor
 */
public class GiveTrophyActivity extends ToolBarActivity {

    String workGiftId;
    String workid;
    EditText edit_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // workGiftId and workid are kept in fields because the click handler reads them later; the
        // two name extras are only used for the titles.
        workGiftId = getIntent().getExtras().getString("workGiftId");
        workid = getIntent().getExtras().getString("workid");
        String realName = getIntent().getExtras().getString("realName");
        String giftName = getIntent().getExtras().getString("giftName");
        setTopBar("送TA" + giftName);
        ((TextView) findViewById(R.id.textView)).setText("送" + realName + giftName + "，为TA加油");
        ((TextView) findViewById(R.id.title)).setText(R.string.give_gift_tip);
        edit_num = (EditText) findViewById(R.id.edit_num);
        findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the text is sent as the amount exactly as typed.
                if (TextUtils.isEmpty(edit_num.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请选择礼物的数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("workId", workid);
                params.put("workGiftId", workGiftId);
                params.put("amount", edit_num.getText().toString());
                params.put("userId", application.getUid());
                netHelper.postJsonRequest(NetConstant.onymousRewardWor, params, NetConstant.ONYMPUSREWARDWOR);
            }
        });
    }

    @Override
    public void handleHttpMessage(BaseBean data) {
        // All three conditions must hold; any other response, including one for a different
        // request code, falls through to the else branch and shows its reply message.
        if (data.isSuccess() && NetConstant.RESULT_OK == data.getReplyCode() && NetConstant.ONYMPUSREWARDWOR == data.getRequestCode()) {
            try {
                ToastUtil.showToast(getApplicationContext(), data.getJsonObject().getString("replyMsg"));
                // Reads replyCode again from the raw JSON; the screen closes only when it is 0,
                // otherwise it stays open after the toast.
                if (data.getJsonObject().getInt("replyCode") == 0) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), data.getReplyMsg());
        }
    }
}
