/*
 * Binds and releases the five TextView fields of PracticeRecordAdapter.ViewHolder. The constructor
 * looks up each view in the row by id and casts it, and unbind clears every field so the holder
 * drops its view references.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class PracticeRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PracticeRecordAdapter.ViewHolder target;

    public PracticeRecordAdapter$ViewHolder_ViewBinding(PracticeRecordAdapter.ViewHolder target, View source) {
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws if the id is missing from the row, and the
        // quoted field name appears in that message.
        target.tvNames = Utils.findRequiredViewAsType(source, R.id.tv_names, "field 'tvNames'", TextView.class);
        target.jijs = Utils.findRequiredViewAsType(source, R.id.jijs, "field 'jijs'", TextView.class);
        target.tabans = Utils.findRequiredViewAsType(source, R.id.tabans, "field 'tabans'", TextView.class);
        target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    }

    public void unbind() {
        PracticeRecordAdapter.ViewHolder target = this.target;
        // target is set to null by the first unbind, so a second call throws instead of clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvNames = null;
            target.jijs = null;
            target.tabans = null;
            target.tvInterval = null;
            target.tvDuration = null;
        }
    }
}
