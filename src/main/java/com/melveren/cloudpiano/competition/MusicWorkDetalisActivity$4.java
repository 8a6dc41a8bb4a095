package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.view.View;

class MusicWorkDetalisActivity$4 implements View.OnClickListener {
    final MusicWorkDetalisActivity activity;

    MusicWorkDetalisActivity$4(final MusicWorkDetalisActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        final Bundle arguments = new Bundle();
        arguments.putString("realName", this.activity.title);
        arguments.putString("workid", this.activity.workid);
        arguments.putString("type", "2");
        this.activity.openActivity(TeacherCommentsActivity.class, arguments);
    }
}
