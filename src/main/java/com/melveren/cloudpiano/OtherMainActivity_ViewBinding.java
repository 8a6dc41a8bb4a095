/*
 * Connects OtherMainActivity's annotated fields and its btn_send click handler to views found
 * under a root view, and disconnects them again. The constructor looks up each required view by id
 * and type, then attaches a debouncing click listener to btn_send that calls onViewClicked. unbind
 * clears the fields and the listener and can be called only once.
 */
package com.melveren.cloudpiano;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtherMainActivity_ViewBinding implements Unbinder {
    private OtherMainActivity target;

    private View btnSend;

    public OtherMainActivity_ViewBinding(OtherMainActivity target) {
        // When only the activity is given, its window decor view is used as the root to search for
        // views.
        this(target, target.getWindow().getDecorView());
    }

    public OtherMainActivity_ViewBinding(final OtherMainActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
        target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
        target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
        btnSend = view;
        // A debouncing listener is used so that rapid repeated taps do not each trigger a reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OtherMainActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.rlTop = null;
        target.ivNodata = null;
        target.tvNomsg = null;
        target.rlNomsg = null;

        btnSend.setOnClickListener(null);
        btnSend = null;
    }
}
