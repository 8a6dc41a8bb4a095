package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.view.View;

class MusicWorkDetalisActivity$2 implements View.OnClickListener {
    final MusicWorkDetalisActivity activity;

    MusicWorkDetalisActivity$2(final MusicWorkDetalisActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        final Bundle arguments = new Bundle();
        arguments.putString("workId", this.activity.workid);
        this.activity.openActivity(LikeDetailsActivity.class, arguments);
    }
}
