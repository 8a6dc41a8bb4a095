package com.melveren.cloudpiano.activity;

import android.view.View;

class EleMachingEdite$7 implements View.OnClickListener {
    final EleMachingEdite activity;

    EleMachingEdite$7(EleMachingEdite edite) {
        this.activity = edite;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
