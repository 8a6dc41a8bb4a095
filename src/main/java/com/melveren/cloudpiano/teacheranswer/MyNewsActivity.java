/*
 * Lists notification messages from two chat conversations and lets the user act on them. At
 * creation, each message in either conversation whose ext map has a businessType key is copied
 * into list, both conversations are marked read, and an event is posted on EventBus. MyAdapter
 * renders one row per map, and businessType picks the row's title and click target: a comment
 * screen, work details, or a friend-request dialog. That dialog's buttons come back to onClick,
 * which posts a verify form request, and handleHttpMessage toasts the server reply.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNewsActivity extends ToolBarActivity {

	public static final int CHATTYPE_GROUP = 2;
	/**
	 * 列表数据适配器
	 */
	MyAdapter adapter;
	ListView listView;
	/**
	 * 环信消息
	 */
	List<EMMessage> msgs = new ArrayList<>();
	/**
	 * Each entry is the ext map of one chat message that has a businessType key; its index is the
	 * row position, and the adapter reads businessType, businessId and content from it.
	 */
	List<Map<String, Object>> list = new ArrayList<>();
	protected int pagesize = 20;

	final void onCreate$original(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		setTopBar("我的消息");
		listView = (ListView) findViewById(R.id.listView);

		// Two conversations with fixed ids are read; either may be null, and a null one is skipped
		// without adding rows or marking anything read.
		EMConversation teacher = EMClient.getInstance().chatManager().getConversation("21716544847873");
		EMConversation student = EMClient.getInstance().chatManager().getConversation("yhyf");
		if (teacher != null) {
			// Rows from the first conversation come before those of the second, each in the order
			// getAllMessages returns; msgs receives only the second conversation's matching
			// messages.
			for (EMMessage emMessage : teacher.getAllMessages()) {
				Map<String, Object> ext = emMessage.ext();
				if (ext != null && ext.containsKey("businessType")) {
					list.add(ext);
				}
			}
			// Marks the whole conversation read after copying, including messages without
			// businessType that got no row.
			teacher.markAllMessagesAsRead();
		}
		if (student != null) {
			for (EMMessage emMessage : student.getAllMessages()) {
				Map<String, Object> ext = emMessage.ext();
				if (ext != null && ext.containsKey("businessType")) {
					msgs.add(emMessage);
					list.add(ext);
				}
			}
			student.markAllMessagesAsRead();
		}
		adapter = new MyAdapter(MyNewsActivity.this);
		listView.setAdapter(adapter);
		// Posted after both conversations are marked read, so a subscriber that recounts unread
		// messages on this event sees the new state.
		EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);
	}



	/**
	 * Serves the three buttons of the friend-request dialog built for type 7 rows: agree sends
	 * type 1 and disagree sends type 2 to the verify endpoint, and every branch, cancel included,
	 * dismisses chooseDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_agree:
			// The tag is the row's businessId, set when the dialog was built; without a tag no
			// request goes out, but the dialog still closes.
			if (v.getTag() != null) {
				RequestParams param = new RequestParams();
				param.put("id", v.getTag().toString());
				param.put("type", 1);
				netHelper.postFormRequest(NetConstant.verify, param, NetConstant.VERIFY);
			}
			chooseDialog.dismiss();
			break;
		case R.id.dialog_cansel:
			chooseDialog.dismiss();
			break;
		case R.id.dialog_disagree:
			if (v.getTag() != null) {
				RequestParams param = new RequestParams();
				param.put("id", v.getTag().toString());
				param.put("type", 2);
				netHelper.postFormRequest(NetConstant.verify, param, NetConstant.VERIFY);
			}
			chooseDialog.dismiss();
			break;
		}
	}

	/**
	 * Shows one toast per reply: on success with RESULT_OK, the replyMsg field read from the raw
	 * JSON; on another reply code, replyMsg but only for VERIFY requests; on failure, replyMsg for
	 * any request.
	 */
	@Override
	public void handleHttpMessage(BaseBean data) {
		final boolean isSuccess = data.isSuccess();
		final int requestCode = data.getRequestCode();
		final String replyMsg = data.getReplyMsg();
		final int replyCode = data.getReplyCode();
		if (isSuccess) {
			if (NetConstant.RESULT_OK == replyCode) {
				ToastUtil.showToast(getApplicationContext(), data.getJsonObject().optString("replyMsg"));
			} else {
				if (NetConstant.VERIFY == requestCode) {
					ToastUtil.showToast(getApplicationContext(), replyMsg);
				}
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), replyMsg);
		}
	}

	// 经计时代理调用 onCreate$original
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyNewsActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
	}

	/**
	 * Renders list one map per row; getItem and getItemId both return the position itself, not the
	 * map.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private LayoutInflater mInflater = null;

		private MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			ViewHolder holder = null;
			// A new row inflates teachercom_item and stores a ViewHolder of its views as the tag;
			// a recycled row reuses that holder instead of looking the views up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.teachercom_item, null);
				holder.second_num = ((TextView) convertView.findViewById(R.id.second_num));
				holder.item_teacherName = ((TextView) convertView.findViewById(R.id.item_teacherName));
				holder.content = ((TextView) convertView.findViewById(R.id.content));
				holder.second = ((TextView) convertView.findViewById(R.id.second));
				holder.iv_toux = ((ImageView) convertView.findViewById(R.id.iv_toux));
				holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reset first because a recycled row still shows the previous row's text, visibility
			// and listener.
			holder.second.setText(" ");
			holder.second_num.setVisibility(View.GONE);
			// Only types 1 to 5 and 7 set a listener below, so type 0 and unknown types stay
			// unclickable. The type is compared through String.valueOf, so the number 1 and the
			// string "1" both match, while a missing key becomes "null" and matches no branch.
			holder.relativeLayout.setOnClickListener(null);

			/**
			 * 0系统通知1回复工作评论，2助教回复通知，3礼物通知，4作品打赏通知，5私人导师点评成功，7好友添加通知
			 */

			if ("0".equals(String.valueOf(list.get(position).get("businessType")))) {
				// 系统
				holder.item_teacherName.setText("系统通知");
			} else if ("1".equals(String.valueOf(list.get(position).get("businessType")))) {
				// 回复工作评论
				holder.item_teacherName.setText("辅导评论通知");
				// Types 1, 2 and 5 open TeacherCommentActivity with the row's businessId as workId
				// and the signed-in user's id as id.
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// position is final and captured, so the map is read at click time; list
						// is filled only during creation, so the index still points at the same
						// row.
						bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
						bundle.putString("id", application.getUserInfo().getId());
						openActivity(TeacherCommentActivity.class, bundle);
					}
				});
			} else if ("2".equals(String.valueOf(list.get(position).get("businessType")))) {
				// 助教回复通知
				holder.item_teacherName.setText("辅导回复通知");
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
						bundle.putString("id", application.getUserInfo().getId());
						openActivity(TeacherCommentActivity.class, bundle);
					}
				});
			} else if ("3".equals(String.valueOf(list.get(position).get("businessType")))) {
				// 礼物通知
				holder.item_teacherName.setText("礼物通知");
				// Types 3 and 4 open WorksDetailActivity and pass only workId.
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
						openActivity(WorksDetailActivity.class, bundle);
					}
				});
			} else if ("4".equals(String.valueOf(list.get(position).get("businessType")))) {
				// 作品打赏通知
				holder.item_teacherName.setText("作品打赏通知");
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
						openActivity(WorksDetailActivity.class, bundle);
					}
				});
			} else if ("5".equals(String.valueOf(list.get(position).get("businessType")))) {
				// 私人导师点评成功
				holder.item_teacherName.setText("老师点评成功");
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
						bundle.putString("id", application.getUserInfo().getId());
						openActivity(TeacherCommentActivity.class, bundle);
					}
				});
			} else if ("7".equals(String.valueOf(list.get(position).get("businessType")))) {
				// 好友添加个通知
				holder.item_teacherName.setText("添加好友通知");

				// Builds a new dialog on each click. Its agree and disagree buttons carry the
				// businessId as tag, and all three buttons send clicks to the activity's onClick,
				// which dismisses whichever dialog chooseDialog last held.
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						AlertDialog.Builder builder = new AlertDialog.Builder(MyNewsActivity.this,
								R.style.Theme_Transparent);
						// 功能布局
						View textEntryView = LayoutInflater.from(MyNewsActivity.this)
								.inflate(R.layout.dialog_choice_pic, null);
						textEntryView.findViewById(R.id.dialog_agree).setOnClickListener(MyNewsActivity.this);
						textEntryView.findViewById(R.id.dialog_disagree).setOnClickListener(MyNewsActivity.this);
						textEntryView.findViewById(R.id.dialog_cansel).setOnClickListener(MyNewsActivity.this);
						textEntryView.findViewById(R.id.dialog_agree)
								.setTag(String.valueOf(list.get(position).get("businessId")));
						textEntryView.findViewById(R.id.dialog_disagree)
								.setTag(String.valueOf(list.get(position).get("businessId")));
						chooseDialog = builder.create();
						chooseDialog.setView(textEntryView, 0, 0, 0, 0);
						chooseDialog.show();
					}
				});
			}


			// Content is set for every row; a missing content key shows the text null.
			holder.content.setText(String.valueOf(list.get(position).get("content")));
			return convertView;
		}

		public class ViewHolder {
			TextView second_num;
			TextView item_teacherName;
			TextView content;
			ImageView iv_toux;

			TextView second;
			RelativeLayout relativeLayout;
		}
	}

	/**
	 * Assigned each time a type 7 row is clicked; onClick dismisses the dialog held here.
	 */
	private AlertDialog chooseDialog;

}
