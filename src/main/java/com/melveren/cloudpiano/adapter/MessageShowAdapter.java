/*
 * Renders MessageBean rows with content, time and sender avatar. The numeric bizType and status
 * decide whether a row shows its handled state, an action button, or a click that hands the
 * message to the CallBack. Tapping the avatar opens OtherMainActivity for the sender. Types of 100
 * or more always show the status text. Types 1 to 3 with status 0 show the action button, whose
 * tap marks the row as handled locally and calls the callback. BindData swaps the whole list and
 * redraws it.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.MessageBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * 消息显示面版
 */
public class MessageShowAdapter extends CommonRecyclerAdapter<MessageBean> {
    /**
     * Set only by the four-argument constructor. The click listeners in convert call it directly.
     */
    private CallBack mCallback = null;
    /**
     * Indexed by the message's status, so only the values 0, 1 and 2 map to a label.
     */
    private String add_status[] = {mContext.getString(R.string.not_do),
            mContext.getString(R.string.Has_agreed_to),
            mContext.getString(R.string.Has_refused_to)};

    public MessageShowAdapter(Context context, List<MessageBean> mData, int layoutId, CallBack mCallback) {
        this(context, mData, layoutId);
        this.mCallback = mCallback;
        add_status = new String[]{mContext.getString(R.string.not_do),
                mContext.getString(R.string.Has_agreed_to),
                mContext.getString(R.string.Has_refused_to)};
    }

    public MessageShowAdapter(Context context, List<MessageBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void BindData(List<MessageBean> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, MessageBean item) {
        holder.setText(R.id.message_body, item.getContent());
        holder.setText(R.id.message_time, item.getSendDate());

        holder.setImageByUrl(R.id.iv_circle_toux, new ViewHolder.HolderImageLoader(item.getSendHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView view, String url) {
                ImageLoader.getInstance().displayImage(url, view, ImageLoadoptions.getHeadOptions());
            }
        });
        // The status drives both the label text and, further down, whether the action button
        // appears.
        int status = item.getStatus();
        //状态值 未处理，同意，拒绝，
        String type = item.getBizType();
        // Parsing a non-numeric or null bizType throws, and the catch sends the row on to the
        // string checks below. The same happens for a status outside 0 to 2 in add_status.
        try {
            int num = Integer.valueOf(type);
            // Only types 201 to 204 make the whole row clickable. For every other type the
            // listener is cleared, so a recycled row does not keep a previous message's click.
            if (num == 201 || num == 203 || num == 202 || num == 204) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.isSubmite(item);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }


            // Every row whose type parses gets an avatar tap that opens the sender's page, passing
            // the sender id as uid.
            holder.getView(R.id.iv_circle_toux).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OtherMainActivity.class);
                    intent.putExtra("uid", item.getSendBy());
                    mContext.startActivity(intent);
                }
            });

            // Any type of 100 or more stops here with the button hidden and the status label set.
            // For example, type "101" with status 2 shows add_status[2] and skips the rest.
            if (num >= 100) {
                holder.getView(R.id.message_opt).setVisibility(View.GONE);
                holder.setText(R.id.message_statu, add_status[status]);

                return;
            }
        } catch (Exception ex) {
        }

        //其他类型
        if ("1".equals(type)) {
            holder.setText(R.id.message_statu, add_status[status]);
        } else if ("101".equals(type)) {
        } else if ("2".equals(type)) {
            holder.setText(R.id.message_statu, add_status[status]);
        } else if ("102".equals(type)) {
        } else if ("3".equals(type)) {
            holder.setText(R.id.message_statu, add_status[status]);
        } else if ("103".equals(type)) {
        }

        // A status above 0 means the message is already handled: the label shows and the button
        // hides.
        if (status > 0) {
            holder.getView(R.id.message_statu).setVisibility(View.VISIBLE);
            holder.getView(R.id.message_opt).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.message_statu).setVisibility(View.GONE);
            // Unhandled messages of other types show the label with no button and no row click.
            if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
                holder.getView(R.id.message_statu).setVisibility(View.VISIBLE);
                holder.getView(R.id.message_opt).setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                return;
            }
            // The item is kept in the button's tag so the click reads the message bound to this
            // row, even after recycling.
            holder.getView(R.id.message_opt).setTag(item);
            holder.getView(R.id.message_opt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up message_statu within the button's parent, so the two views must
                    // share the same parent in the layout.
                    ViewGroup rootView = (ViewGroup) v.getParent();
                    rootView.findViewById(R.id.message_statu).setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                    MessageBean mb = (MessageBean) v.getTag();
                    mCallback.isSubmite(mb);
                }
            });
            holder.getView(R.id.message_opt).setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
        }

    }


    public interface CallBack {
        void isSubmite(MessageBean model);
    }
}
