/*
 * Lets the user ask a teacher to comment on a work or score. The teacher's details arrive as
 * intent extras. Type 2 or 3 also brings the item's workid and name, while type 1 turns the name
 * field into a link to AskMyWorkActivity that forwards the teacher extras. Pressing submit calls
 * getData1, which posts teacherId, workId and the question as JSON. handleHttpMessage toasts the
 * result and closes the screen when the order's own replyCode is 0.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PleaseTeacherActivity extends ToolBarActivity {

	/** 作品名称  */
	TextView music_name;
	/** 支付云豆  */
	TextView tv_num;
	/** 老师名称  */
	TextView tv_name;
	/** 老师头像  */
	ImageView i_toux;
	/** 提交  */
	TextView but_ok;
	/** 问题  */
	EditText text_question;

	/** 辅导次数  */
	String second_num;
	/** 老师名字  */
	String item_teacherName;

	/** 老师内容 */
	String content;
	/** 老师头像 */
	String iv_toux;
	/** 老师id */
	String id;
	/** 类型（1：选择作品） */
	String type;
	/** 作品或乐谱id */
	String workid;
	/** 作品或乐谱名称 */
	String realName;

	RelativeLayout relativeLayout3;

	final void onCreate$original(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_please_teacher);
		setTopBar(getString(R.string.ask_teacher));

		music_name = (TextView) findViewById(R.id.music_name);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_name = (TextView) findViewById(R.id.tv_name);
		i_toux = (ImageView) findViewById(R.id.iv_toux);

		// getExtras() is used without a null check, so the screen needs a bundle when started; a
		// missing key just leaves the field null.
		second_num = getIntent().getExtras().getString("second_num");
		item_teacherName = getIntent().getExtras().getString("item_teacherName");
		content = getIntent().getExtras().getString("content");
		iv_toux = getIntent().getExtras().getString("iv_toux");
		id = getIntent().getExtras().getString("id");

		type = getIntent().getExtras().getString("type");
		// Types 2 and 3 read the item id and name from the extras the same way; any type other
		// than 1, 2 or 3 leaves music_name at its layout text with no click.
		if ("2".equals(type)) {
			workid = getIntent().getExtras().getString("workid");
			realName = getIntent().getExtras().getString("realName");
			music_name.setText(realName);
		} else if ("3".equals(type)) {
			workid = getIntent().getExtras().getString("workid");
			realName = getIntent().getExtras().getString("realName");
			music_name.setText(realName);
		} else {
			if ("1".equals(type)) {
				music_name.setText(R.string.chose_work);
				// Sends on the teacher extras received here with type set to 1; workid and
				// realName are not passed.
				music_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("type", "1");
						bundle.putString("content", content);
						bundle.putString("second_num", second_num);
						bundle.putString("item_teacherName", item_teacherName);
						bundle.putString("iv_toux", iv_toux);
						bundle.putString("id", id);
						openActivity(AskMyWorkActivity.class, bundle);

					}
				});
			}
		}

		// Built by string concatenation, e.g. second_num 30 gives 30 followed by the bean_times
		// text; a missing extra shows null.
		tv_num.setText(second_num + getString(R.string.bean_times));
		tv_name.setText(item_teacherName);
		if (!TextUtils.isEmpty(iv_toux)) {
			ImageLoader.getInstance().displayImage(iv_toux, i_toux, ImageLoadoptions.getHeadOptions());
		}

		but_ok = (TextView) findViewById(R.id.but_ok);
		text_question = (EditText) findViewById(R.id.text_question);

		but_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData1();
			}
		});
	}

	/**
	 * An empty question shows a toast and returns before any request; whitespace-only text counts
	 * as filled and is sent as typed.
	 */
	public void getData1() {
		Map param = new HashMap();
		param.put("teacherId", id);
		param.put("workId", workid);
		if (TextUtils.isEmpty(text_question.getText().toString())) {
			Toast.makeText(getApplicationContext(), R.string.quest_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		param.put("question", text_question.getText().toString());

		// handleHttpMessage tells this reply apart by the MAKECOACHCOMMENTORDER request code.
		netHelper.postJsonRequest(NetConstant.makeCoachCommentOrder, param, NetConstant.MAKECOACHCOMMENTORDER);
	}

	/**
	 * With an outer replyCode other than RESULT_OK the reply message is toasted, while a failed
	 * request shows nothing. If reading the JSON throws, the catch only prints the trace and no
	 * toast appears.
	 */
	@Override
	public void handleHttpMessage(BaseBean data) {
		final boolean isSuccess = data.isSuccess();
		final int requestCode = data.getRequestCode();
		final String replyMsg = data.getReplyMsg();
		final int replyCode = data.getReplyCode();
		if (isSuccess) {
			try {

				if (NetConstant.RESULT_OK == replyCode) {
					if (NetConstant.MAKECOACHCOMMENTORDER == requestCode) {
						// 订单自己的 replyCode: 被拒 (金豆不够老师的价钱) 时显示服务器的说法
						if (data.getJsonObject().getInt("replyCode") == 0) {
							ToastUtil.showToast(getApplicationContext(), getString(R.string.quest_success));
							// The screen closes only when the order succeeded; a refused order
							// keeps the screen and the typed question.
							finish();
						} else {
							ToastUtil.showToast(getApplicationContext(), data.getJsonObject().getString("replyMsg"));
						}
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), replyMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 经计时代理调用 onCreate$original
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PleaseTeacherActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
	}

}
