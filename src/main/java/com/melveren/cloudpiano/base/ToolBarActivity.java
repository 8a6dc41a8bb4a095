/*
 * Extends the base screen with a toolbar around every layout and a simple notification helper.
 * setContentView(int) hands the layout to ToolBarHelper and installs the returned toolbar as the
 * support action bar, with a back icon that calls onBackPressed. It then calls
 * onCreateCustomToolBar for subclass tweaks. onCreate prepares the notification manager, a channel
 * named after the package on Android O and later, and a builder whose result openNotify posts.
 */
package com.melveren.cloudpiano.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.melveren.cloudpiano.R;

public abstract class ToolBarActivity extends BaseActivity {

    public Toolbar toolbar;
    public ToolBarHelper mToolBarHelper;
    public TextView titleView;
    public NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets the mContext that the notification builder is
        // created with.
        initService();
    }

    /**
     * titleView is found in setContentView, so that must run first; the toolbar's own title is
     * blanked so only titleView shows text.
     */
    public void setTopBar(int title) {
        toolbar.setTitle("");
        titleView.setText(title);
    }

    public int setTopBar(String title) {
        toolbar.setTitle("");
        titleView.setText(title);
        return 0;
    }

    public void setBackVisible(boolean isVisable) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void openNotify(int code) {
        // Posts the builder's current notification under code; posting again with the same code
        // replaces it, and clearNotify removes it.
        Notification notification = mBuilder.build();
        mNotificationManager.notify(code, notification);
    }


    private void initService() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(getPackageName(),
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        mBuilder = new NotificationCompat.Builder(mContext, getPackageName());
        mBuilder.setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("");
    }

    public void clearNotify(int code) {
        mNotificationManager.cancel(code);
    }

    public void clearAllNotify() {
        mNotificationManager.cancelAll();
    }

    public PendingIntent getDefalutIntent(int flags) {
        // Request code 1 with an empty intent, so calls with the same flags resolve to the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }

    @Override
    public void setContentView(int layoutResID) {
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();
        // Calls the View overload, not this method, so there is no recursion.
        setContentView(mToolBarHelper.getContentView());
        titleView = (TextView) findViewById(R.id.toolbar_title);
        /*把 toolbar 设置到Activity 中*/
        toolbar.setNavigationIcon(R.mipmap.top_back);
        toolbar.setTitle(R.string.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

/*自定义的一些操作*/
        onCreateCustomToolBar(toolbar);
    }

    /**
     * Removes the toolbar's start and end content insets; subclasses override this to customise
     * the toolbar.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

}
