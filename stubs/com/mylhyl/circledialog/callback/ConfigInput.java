// A replacement of CircleDialog's input configurer (com.mylhyl.circledialog.callback.ConfigInput).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.InputParams;

public interface ConfigInput {
    void onConfig(InputParams params);
}
