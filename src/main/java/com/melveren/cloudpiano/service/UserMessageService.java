package com.melveren.cloudpiano.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.NewMessageActivity;
import com.melveren.cloudpiano.bean.GsonMsgBean;
import com.melveren.cloudpiano.bean.GsonSampleIntBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.MessageBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.CallBackProxy;
import com.melveren.cloudpiano.net.RetrofitCallBack;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.MyApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

public class UserMessageService extends Service implements RetrofitCallBack {

    protected CallBackProxy mcallpolicy;
    ScheduledExecutorService service=null;
    private int mdelaytime=0;
    private int mpertime=60*1000;//一分钟轮询一次
    public static int total_msg = 0;//上次未读消息条目数

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("UserMessageService","服务启动中");
        super.onCreate();
        mcallpolicy = new CallBackProxy();
        service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(messageRunable, mdelaytime, mpertime,  TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        service.shutdown();
    }

    public Runnable messageRunable = new Runnable() {
        @Override
        public void run() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", MyApplication.newInstance().getUid());
            Map<String,Object> temp = new HashMap<String,Object>();
            temp.put("pageSize",30);
            temp.put("pageNo",1);
            params.put("page", RetrofitUtils.getJson(temp));
            // 获取我的消息
            RetrofitUtils.getInstance().getUnreadMessage(MyApplication.newInstance().getUid()).enqueue(mcallpolicy.getCallbackInstance(UserMessageService.this));
        }
    };

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        Log.e("UserMessageService","url"+url.query());
        if(object instanceof GsonSampleIntBean){
            int total = ((GsonSampleIntBean)object).getResultData();
            if(total == 0){
                return;
            }
            SharedPreferences sp =  getSharedPreferences("total_msg",0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("total_msg", total);
            editor.commit();
            //通知，全部更新
            NotificationUser(total,null);
            EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);

            RetrofitUtils.getInstance().updateMessageReadStatus(MyApplication.newInstance().getUid()).enqueue(mcallpolicy.getCallbackInstance(UserMessageService.this));
            RetrofitUtils.getInstance().getMyInfo(MyApplication.newInstance().getUid()).enqueue(mcallpolicy.getCallbackInstance(UserMessageService.this));
        }else if(object instanceof GsonMsgBean){
            int total = ((GsonMsgBean)object).getResultData().getTotal();
            ArrayList<MessageBean> list = (ArrayList<MessageBean>) ((GsonMsgBean)object).getResultData().getList();
            if(total == 0){
                return;
            }
            SharedPreferences sp =  getSharedPreferences("total_msg",0);
            if(total_msg == 0){
                total_msg = sp.getInt("total_msg", 0);
            }
            if(total != total_msg){
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("total_msg", total);
                editor.commit();
                NotificationUser(total - total_msg,list);
                RetrofitUtils.getInstance().updateMessageReadStatus(MyApplication.newInstance().getUid()).enqueue(mcallpolicy.getCallbackInstance(UserMessageService.this));
                for(MessageBean bean : list){
                    if("101".equals(bean.getBizType()) || "102".equals(bean.getBizType()) || "103".equals(bean.getBizType())){
                        //更新用户信息
                        RetrofitUtils.getInstance().getMyInfo(MyApplication.newInstance().getUid()).enqueue(mcallpolicy.getCallbackInstance(UserMessageService.this));
                        break;
                    }
                }
            }
        }else if(object instanceof GsonUserBean){
            MyApplication.newInstance().setUserInfo(((GsonUserBean)object).getResultData());
        }
    }

    private void NotificationUser(int temp, ArrayList<MessageBean> list){
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent it = new Intent(this, NewMessageActivity.class);
        it.putExtra("isFromNotification", true);
        PendingIntent ps = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(getPackageName(),
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(this, getPackageName())
                .setContentTitle("新消息提醒")
                .setContentText("收到"+temp+"个消息")
                .setSmallIcon(R.mipmap.app_icon)
                .setContentIntent(ps)
                .setDefaults(0xFFFFFFFF)
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        nm.notify(0, notification);
    }

    @Override
    public void OnFailed(int status, String error) {
        Log.e("UserMessageService","code:"+status + " msg:"+error);
    }

    @Override
    public void OnOtherException(int status, String error) {
        Log.e("UserMessageService","code:"+status + " msg:"+error);
    }

}
