package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.view.View;

class MusicWorkDetalisActivity$1 implements View.OnClickListener {
    final MusicWorkDetalisActivity activity;

    MusicWorkDetalisActivity$1(final MusicWorkDetalisActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        final Bundle arguments = new Bundle();
        arguments.putString("workId", this.activity.workid);
        this.activity.openActivity(EnjoyRecordActivity.class, arguments);
    }
}
