/*
 * Shows a list of organizations, each with a logo, name, brief, city and district, plus an apply
 * button whose state follows the isApply flag. Data arrives through BindData. Clicks are reported
 * to the host's AddOrganizationCallback: the row calls onItemClick and the button calls add. Both
 * handlers find their item by reading the position stored as the button's tag during binding, so
 * they act on the item last bound to that row.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.OrganizationBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

public class OrganizationLearningFragmentAdapter extends RecyclerView.Adapter<OrganizationLearningFragmentAdapter.ViewHolder> {
    private Context mContext;
    private AddOrganizationCallback mCallback;

    public OrganizationLearningFragmentAdapter(Context mContext, AddOrganizationCallback mCallback) {
        this.mContext = mContext;
        this.mCallback = mCallback;
    }

    @Override
    public OrganizationLearningFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_organization_learning, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Stays null until BindData is called; getItemCount then reports 0, so nothing is bound before
     * data arrives.
     */
    private List<OrganizationBean> list;

    public void BindData(List<OrganizationBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OrganizationLearningFragmentAdapter.ViewHolder holder, final int position) {
        // The click handlers learn which item a recycled row shows only from this tag, so it is
        // refreshed on every bind.
        holder.mBtnAdd.setTag(position);
        ((ViewGroup) holder.mBtnAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.findViewById(R.id.bt_add_organization).getTag();
                mCallback.onItemClick(list.get(position));
            }
        });
        OrganizationBean bean = list.get(position);

        // The location text is built from city plus district, but only when an address is present;
        // otherwise that view is not touched.
        if (bean.getAddress() != null)
            holder.mTextLocation.setText(bean.getCity() + bean.getDistrict());
        if (bean.getName() != null)
            holder.mTextTitle.setText(bean.getName());
        if (bean.getBrief() != null)
            holder.mTextDetail.setText(bean.getBrief());
        if (bean.getLogo() != null) {
            ImageLoader.getInstance().displayImage(bean.getLogo(), holder.mImageTitle, ImageLoadoptions.getHeadOptions());
        }
        // isApply equal to "1" marks a pending application: the button is disabled, turned grey
        // and shows the auditing text. Any other value, null included, restores the enabled blue
        // button with a literal label.
        if ("1".equals(bean.getIsApply())) {
            holder.mBtnAdd.setEnabled(false);
            holder.mBtnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.seach_bg_gray));
            holder.mBtnAdd.setText(mContext.getString(R.string.auditing));
            holder.mBtnAdd.setTextColor(mContext.getResources().getColor(R.color.text_black));
        } else {
            holder.mBtnAdd.setEnabled(true);
            holder.mBtnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_add_button));
            holder.mBtnAdd.setText("申请加入");
            holder.mBtnAdd.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextTitle, mTextDetail, mTextLocation;
        public Button mBtnAdd;
        public ImageView mImageTitle;

        public ViewHolder(View view) {
            super(view);
            mImageTitle = (ImageView) view.findViewById(R.id.img_title_organization);
            mTextTitle = (TextView) view.findViewById(R.id.text_title_organization);
            mTextDetail = (TextView) view.findViewById(R.id.text_detail_organization);
            mTextLocation = (TextView) view.findViewById(R.id.text_location_organization);
            mBtnAdd = (Button) view.findViewById(R.id.bt_add_organization);
            // Registered once per holder; it reads the current position from the tag set in
            // onBindViewHolder.
            mBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Disabling the button before the callback blocks repeat taps until the next
                    // bind resets the enabled state from isApply.
                    v.setEnabled(false);
                    mCallback.add(list.get(position));
                }
            });
        }
    }

    public interface AddOrganizationCallback {
        void onItemClick(OrganizationBean bean);

        void add(OrganizationBean bean);
    }
}
