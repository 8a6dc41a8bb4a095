/*
 * Loading dialog that plays an animation on an icon beside a message. Text set before the dialog
 * is shown is kept in contentString and applied in show, because the views only exist after
 * onCreate has run.
 */
package com.melveren.cloudpiano.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;

public class WaitDialog extends Dialog {
    private Context mContext;
    private String contentString = "loading...";
    private TextView content;
    private ImageView icon;
    private Animation animation = null;

    public WaitDialog(Context context) {
        super(context, R.style.normal_dialog);
        this.mContext = context;
    }

    private void initWidget() {
        icon = (ImageView) this.findViewById(R.id.dialog_wait_icon);
        content = (TextView) this.findViewById(R.id.dialog_wait_content);
    }

    private void init() {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
    }

    private void setAnimation() {
        icon.startAnimation(animation);
    }

    public void setContent(String content) {
        this.contentString = content;
        // Before the first show the TextView is still null, so only the stored string is updated
        // and show applies it later.
        if (this.content != null) {
            this.content.setText(contentString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWidget runs, otherwise findViewById returns null for
        // both views.
        setContentView(R.layout.dialog_wait);
        initWidget();
        init();
    }

    @Override
    public void show() {
        // On first display super.show triggers onCreate, so icon, content and animation are ready
        // before the next two lines use them.
        super.show();

        setAnimation();
        content.setText(contentString);
    }
}
