/*
 * Connects SoundLocationFragment to its layout. Nine widgets are assigned to the fragment's
 * fields, and five views send clicks to its single onViewClicked(View) handler, which switches on
 * the view id. The constructor binds everything in one pass, and unbind() clears the fields and
 * detaches every listener, throwing if it is called a second time. The clickable views are stored
 * here only so their listeners can be removed.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.ArcProgressBar2;

public class SoundLocationFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind(). A null target means the bindings are
     * already gone.
     */
    private SoundLocationFragment target;

    private View view13ba;

    private View view13b4;

    private View view13bc;

    private View view13b3;

    private View view11c5;

    /**
     * A missing id or a wrong widget type makes findRequiredView or castView throw, with the
     * quoted field or method named in the message.
     */
    public SoundLocationFragment_ViewBinding(final SoundLocationFragment target, View source) {
        this.target = target;

        View view;
        target.cbSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cbSwitch'", CheckBox.class);
        target.arcSilence = Utils.findRequiredViewAsType(source, R.id.arc_silence, "field 'arcSilence'", ArcProgressBar2.class);
        target.arcNoSilence = Utils.findRequiredViewAsType(source, R.id.arc_no_silence, "field 'arcNoSilence'", ArcProgressBar2.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        view13ba = view;
        // The listener captures target, so the button keeps the fragment reachable until unbind()
        // removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        view13b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete_2, "field 'btnDelete2' and method 'onViewClicked'");
        target.btnDelete2 = Utils.castView(view, R.id.btn_delete_2, "field 'btnDelete2'", Button.class);
        view13bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_2, "field 'btnAdd2' and method 'onViewClicked'");
        target.btnAdd2 = Utils.castView(view, R.id.btn_add_2, "field 'btnAdd2'", Button.class);
        view13b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rlYes and rlNo are only assigned; no click handler is bound to them.
        target.rlYes = Utils.findRequiredViewAsType(source, R.id.rl_yes, "field 'rlYes'", RelativeLayout.class);
        target.rlNo = Utils.findRequiredViewAsType(source, R.id.rl_no, "field 'rlNo'", RelativeLayout.class);
        // rl_quiet_switch has no field but goes to the same handler. There, the fragment's own 500
        // ms guard applies on top of the debounce set here.
        view = Utils.findRequiredView(source, R.id.rl_quiet_switch, "method 'onViewClicked'");
        view11c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SoundLocationFragment target = this.target;
        // Nulling this.target before clearing the fields makes a second unbind() fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbSwitch = null;
        target.arcSilence = null;
        target.arcNoSilence = null;
        target.btnDelete = null;
        target.btnAdd = null;
        target.btnDelete2 = null;
        target.btnAdd2 = null;
        target.rlYes = null;
        target.rlNo = null;

        // Each listener is removed before its stored view is released, so no view keeps calling
        // into a fragment whose fields are now null.
        view13ba.setOnClickListener(null);
        view13ba = null;
        view13b4.setOnClickListener(null);
        view13b4 = null;
        view13bc.setOnClickListener(null);
        view13bc = null;
        view13b3.setOnClickListener(null);
        view13b3 = null;
        view11c5.setOnClickListener(null);
        view11c5 = null;
    }
}
