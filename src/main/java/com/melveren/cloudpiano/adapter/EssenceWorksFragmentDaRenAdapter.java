/*
 * Shows users as avatar plus nickname, and each row opens that user's page on tap. It is a plain
 * RecyclerView adapter whose ViewHolder looks up the two views once per created row, so binding
 * only fills them. The whole list can be swapped through setList, which redraws everything.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.view.CircleImageView;

import java.util.List;

public class EssenceWorksFragmentDaRenAdapter extends RecyclerView.Adapter<EssenceWorksFragmentDaRenAdapter.ViewHolder> {

    private List<UserInfoData> list;
    private Context mContext;

    public EssenceWorksFragmentDaRenAdapter(Context context, List<UserInfoData> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and refreshes every row because no
     * per-item change is tracked.
     */
    public void setList(List<UserInfoData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daren_recyclerview, null, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // The row's user is captured as final, and the click listener is set anew on every bind. A
        // recycled row therefore opens the page of the user it shows now, not the one it showed
        // before.
        final UserInfoData likeBean = list.get(i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherMainActivity.class);
                intent.putExtra("uid", likeBean.getId());
                mContext.startActivity(intent);
            }
        });

        ImageLoader.getInstance().displayImage(likeBean.getHeadpic(), holder.iv_user_toux, ImageLoadoptions.getHeadOptions());
        holder.iv_user_name.setText(likeBean.getNiceng());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives. Binding is
        // only requested for positions below this count.
        return list == null ? 0 : list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_user_toux;
        TextView iv_user_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both lookups run once per created holder, not once per bind.
            iv_user_toux = (CircleImageView) itemView.findViewById(R.id.daren_header);
            iv_user_name = (TextView) itemView.findViewById(R.id.daren_name);
        }
    }
}
