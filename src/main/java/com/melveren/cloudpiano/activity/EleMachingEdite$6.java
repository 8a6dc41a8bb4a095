package com.melveren.cloudpiano.activity;

import com.melveren.cloudpiano.utils.CmdUtils;

// Dumps logcat into record.log in the app's external files directory via a root command
class EleMachingEdite$6 extends Thread {
    final EleMachingEdite activity;

    EleMachingEdite$6(EleMachingEdite edite) {
        super();
        this.activity = edite;
    }

    @Override
    public void run() {
        super.run();
        CmdUtils.execRootCmdSilent("logcat -v time > " + this.activity.getExternalFilesDir(null).getPath() + "/record.log");
    }
}
