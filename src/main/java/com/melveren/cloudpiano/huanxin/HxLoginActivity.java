/*
 * Screen that signs in to the Hyphenate chat client with the credentials in the application's user
 * info. On success it opens HxMainActivity and closes itself. On error it shows a short toast.
 * onCreate does no work itself; it runs the real setup through HxLoginActivityTiming so that the
 * setup is timed.
 */
package com.melveren.cloudpiano.huanxin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.melveren.cloudpiano.utils.MyApplication;

public class HxLoginActivity extends EaseBaseActivity {

    private EditText usernameView;
    private EditText pwdView;

    /**
     * Called only through HxLoginActivityTiming. It must call super.onCreate because the
     * overriding onCreate below does not.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // do login
        EMClient.getInstance().login(
                MyApplication.newInstance().getUserInfo().getHxUsername(),
                MyApplication.newInstance().getUserInfo().getHxPassword(),
                new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(HxLoginActivity.this, HxMainActivity.class));
                        // Finishing removes this screen from the back stack, so Back from the main
                        // screen does not return here.
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The toast is posted with runOnUiThread, so it is shown on the main
                        // thread whichever thread delivers onError.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "login failed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform's super.onCreate runs inside onCreateOriginal, reached through this call.
        HxLoginActivityTiming.timeOnCreate(this, savedInstanceState);
    }
}
