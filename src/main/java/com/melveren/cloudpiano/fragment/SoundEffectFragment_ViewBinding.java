/*
 * Looks up every widget SoundEffectFragment needs in an inflated layout, stores each one into a
 * field of the fragment, and routes clicks on eight views to the fragment's handlers; unbind()
 * undoes all of it. The constructor does the whole job in one pass, so it has to run after the
 * layout exists and before the fragment reads any of those fields. Each clickable view is also
 * kept in a private field here, and that field is read only by unbind() so it can detach the
 * listener. The five radio buttons share onViewClicked(View), while three layouts go to handlers
 * that take no arguments.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class SoundEffectFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind(). A null here means the bindings are already cleared, and unbind() turns
     * that into an IllegalStateException on a second call.
     */
    private SoundEffectFragment target;

    /**
     * view13d6 through view11c6 each hold one clicked view whose listener unbind() must remove.
     * Nothing else reads them.
     */
    private View view13d6;

    private View view13bd;

    private View view1373;

    private View view12d6;

    private View view1394;

    private View view11c5;

    private View view1385;

    private View view11c6;

    /**
     * If an id is missing from source, or the widget has the wrong type, ButterKnife's
     * findRequiredView or castView throws. The quoted description names the field or method in the
     * message, so a broken layout fails here rather than as a later null.
     */
    public SoundEffectFragment_ViewBinding(final SoundEffectFragment target, View source) {
        this.target = target;

        // view is reused as a scratch slot for each clickable widget, so the same lookup can be
        // cast into a field and also given a listener.
        View view;
        target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sbVolume'", SeekBar.class);
        target.tvNumVolume = Utils.findRequiredViewAsType(source, R.id.tv_num_volume, "field 'tvNumVolume'", TextView.class);
        target.sbBright = Utils.findRequiredViewAsType(source, R.id.sb_bright, "field 'sbBright'", SeekBar.class);
        target.tvNumBright = Utils.findRequiredViewAsType(source, R.id.tv_num_bright, "field 'tvNumBright'", TextView.class);
        // off is both a field and a click source. It is looked up as a plain View first, then
        // cast, then wired.
        view = Utils.findRequiredView(source, R.id.off, "field 'off' and method 'onViewClicked'");
        target.off = Utils.castView(view, R.id.off, "field 'off'", RadioButton.class);
        view13d6 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks. The anonymous class captures
        // target, which is why unbind() has to clear it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, so the one handler can tell the five radio buttons apart
                // by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shinei, "field 'shinei' and method 'onViewClicked'");
        target.shinei = Utils.castView(view, R.id.shinei, "field 'shinei'", RadioButton.class);
        view13bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dating1, "field 'dating1' and method 'onViewClicked'");
        target.dating1 = Utils.castView(view, R.id.dating1, "field 'dating1'", RadioButton.class);
        view1373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dating2, "field 'dating2' and method 'onViewClicked'");
        target.dating2 = Utils.castView(view, R.id.dating2, "field 'dating2'", RadioButton.class);
        view12d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wutai, "field 'wutai' and method 'onViewClicked'");
        target.wutai = Utils.castView(view, R.id.wutai, "field 'wutai'", RadioButton.class);
        view1394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The seek bars and value labels below are only assigned here. Any listeners for them have
        // to be attached by the fragment itself.
        target.sbHunxiangPower = Utils.findRequiredViewAsType(source, R.id.sb_hunxiang_power, "field 'sbHunxiangPower'", SeekBar.class);
        target.tvNumHunxiangPower = Utils.findRequiredViewAsType(source, R.id.tv_num_hunxiang_power, "field 'tvNumHunxiangPower'", TextView.class);
        target.sbHechangPower = Utils.findRequiredViewAsType(source, R.id.sb_hechang_power, "field 'sbHechangPower'", SeekBar.class);
        target.tvNumHechangPower = Utils.findRequiredViewAsType(source, R.id.tv_num_hechang_power, "field 'tvNumHechangPower'", TextView.class);
        target.sbLidubuchang = Utils.findRequiredViewAsType(source, R.id.sb_lidubuchang, "field 'sbLidubuchang'", SeekBar.class);
        target.tvLidubuchang = Utils.findRequiredViewAsType(source, R.id.tv_lidubuchang, "field 'tvLidubuchang'", TextView.class);
        target.sbSdldbc = Utils.findRequiredViewAsType(source, R.id.sb_sdldbc, "field 'sbSdldbc'", SeekBar.class);
        target.tvSdldbc = Utils.findRequiredViewAsType(source, R.id.tv_sdldbc, "field 'tvSdldbc'", TextView.class);
        target.tvTimbreChose = Utils.findRequiredViewAsType(source, R.id.tv_timbre_chose, "field 'tvTimbreChose'", TextView.class);
        target.sbCaiyang = Utils.findRequiredViewAsType(source, R.id.sb_caiyang, "field 'sbCaiyang'", SeekBar.class);
        target.tvNumCaiyang = Utils.findRequiredViewAsType(source, R.id.tv_num_caiyang, "field 'tvNumCaiyang'", TextView.class);
        target.sbHandCalibration = Utils.findRequiredViewAsType(source, R.id.sb_hand_calibration, "field 'sbHandCalibration'", SeekBar.class);
        target.tvHandSize = Utils.findRequiredViewAsType(source, R.id.tv_hand_size, "field 'tvHandSize'", TextView.class);
        target.cbSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cbSwitch'", CheckBox.class);
        // rl_timbre_chose has no field and calls the no-argument onViewClicked overload, not the
        // View overload used above.
        view = Utils.findRequiredView(source, R.id.rl_timbre_chose, "method 'onViewClicked'");
        view1385 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Here, as in the next block, only the click handler is bound. The layout is kept only so
        // unbind() can detach it.
        view = Utils.findRequiredView(source, R.id.rl_quiet_switch, "method 'onRlQuietSwitchClicked'");
        view11c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRlQuietSwitchClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_junheng, "method 'onJunhengClicked'");
        view11c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJunhengClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling this.target first makes a repeated call fail fast instead
        // of clearing the fields twice.
        SoundEffectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field lets the fragment drop its references to the destroyed layout.
        // Reading these fields afterwards gives null.
        target.sbVolume = null;
        target.tvNumVolume = null;
        target.sbBright = null;
        target.tvNumBright = null;
        target.off = null;
        target.shinei = null;
        target.dating1 = null;
        target.dating2 = null;
        target.wutai = null;
        target.sbHunxiangPower = null;
        target.tvNumHunxiangPower = null;
        target.sbHechangPower = null;
        target.tvNumHechangPower = null;
        target.sbLidubuchang = null;
        target.tvLidubuchang = null;
        target.sbSdldbc = null;
        target.tvSdldbc = null;
        target.tvTimbreChose = null;
        target.sbCaiyang = null;
        target.tvNumCaiyang = null;
        target.sbHandCalibration = null;
        target.tvHandSize = null;
        target.cbSwitch = null;

        // Each listener is removed before its stored view is released, which breaks the
        // view-to-fragment link held by the captured target.
        view13d6.setOnClickListener(null);
        view13d6 = null;
        view13bd.setOnClickListener(null);
        view13bd = null;
        view1373.setOnClickListener(null);
        view1373 = null;
        view12d6.setOnClickListener(null);
        view12d6 = null;
        view1394.setOnClickListener(null);
        view1394 = null;
        view1385.setOnClickListener(null);
        view1385 = null;
        view11c5.setOnClickListener(null);
        view11c5 = null;
        view11c6.setOnClickListener(null);
        view11c6 = null;
    }
}
