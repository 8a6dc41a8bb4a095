/*
 * Holds a search row's photo, name and id views. The constructor has ButterKnife fill them from
 * the row, and SeachBoxAdapter uses this holder.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveren.cloudpiano.R;

class ViewHolder {
        @BindView(R.id.imgPhoto)
        ImageView imgPhoto;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvId)
        TextView tvId;

        ViewHolder(View view) {
                ButterKnife.bind(this, view);
        }
}
