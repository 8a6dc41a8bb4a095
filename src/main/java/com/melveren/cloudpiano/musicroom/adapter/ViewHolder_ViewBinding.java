/*
 * Fills the package-level ViewHolder's photo, name and id fields by id lookup with a cast. unbind
 * nulls them so the holder no longer references the row's views.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;

    public ViewHolder_ViewBinding(ViewHolder target, View source) {
        this.target = target;
        target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    }

    @Override
    public void unbind() {
        ViewHolder target = this.target;
        // target becomes null after the first unbind, so a repeated call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imgPhoto = null;
            target.tvName = null;
            target.tvId = null;
        }
    }
}
