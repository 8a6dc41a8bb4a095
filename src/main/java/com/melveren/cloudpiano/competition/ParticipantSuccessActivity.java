/*
 * Shows the result screen after a competition registration: creation fills labels and an avatar
 * from string extras of the launching Intent, then posts an enrolment query for the current user.
 * A menu item draws the layout region into a PNG on external storage and keeps that file in a
 * shared field. If the write succeeds, the menu swaps to a second item that opens the same file in
 * an image viewer. The upload button posts a bus event and closes the screen.
 */
package com.melveren.cloudpiano.competition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.MyWorksBean;
import com.melveren.cloudpiano.bean.RegistrationBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * @packId: com.melveren.cloudpiano.competition
 * @describe: 报名参赛成功
 */

public class ParticipantSuccessActivity extends ToolBarActivity {

    /**
     * Kept from onCreateOptionsMenu so showOptionMenu can change items later; while it is null,
     * showOptionMenu does nothing.
     */
    Menu aMenu;
    TextView text_group, realName, tough, photoNumber, idNumber, teacherName, cost;
    String realName1, tough1, photoNumber1, idNumber1, teacherName1, cost1, all, headpic;
    RegistrationBean registrationBeen;
    CircleImageView tv_persion_icon;
    private LinearLayout tempview;
    /**
     * Set by saveBitmap and reset to null when writing fails; the open item passes it to
     * Uri.fromFile, so a save has to run first.
     */
    File file;
    Button upload_match;

    /**
     * Reached only through the timing proxy. Each value is read with getExtras(), so the launching
     * Intent must carry extras; a missing key leaves its label with null text.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participant_success);
        realName1 = getIntent().getExtras().getString("realName1");
        headpic = getIntent().getExtras().getString("headpic");
        all = getIntent().getExtras().getString("all");
        tough1 = getIntent().getExtras().getString("tough");
        photoNumber1 = getIntent().getExtras().getString("photoNumber");
        idNumber1 = getIntent().getExtras().getString("idNumber1");
        teacherName1 = getIntent().getExtras().getString("teacherName");
        cost1 = getIntent().getExtras().getString("cost");
        setTopBar(R.string.par_ing);
        tempview = (LinearLayout) findViewById(R.id.bitmapview_ly);
        tv_persion_icon = (CircleImageView) findViewById(R.id.tv_persion_icon);
        ImageLoader.getInstance().displayImage(headpic, tv_persion_icon, ImageLoadoptions.getHeadOptions());
        realName = (TextView) findViewById(R.id.realName);
        realName.setText(realName1);
        tough = (TextView) findViewById(R.id.tough);
        tough.setText(tough1);
        photoNumber = (TextView) findViewById(R.id.photoNumber);
        photoNumber.setText(photoNumber1);
        idNumber = (TextView) findViewById(R.id.idNumber);
        idNumber.setText(idNumber1);
        teacherName = (TextView) findViewById(R.id.teacherName);
        teacherName.setText(teacherName1);
        cost = (TextView) findViewById(R.id.cost);
        cost.setText(cost1);
        upload_match = (Button) findViewById(R.id.upload_match);
        text_group = (TextView) findViewById(R.id.text_group);
        text_group.setText(all);

        // Posts GO_MYWORK on the default EventBus to any subscriber, then finishes this screen.
        upload_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BusEvent(EventConstat.GO_MYWORK));
                finish();
            }
        });
        // Sent after every view is bound; the reply arrives in handleHttpMessage.
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preservation, menu);
        aMenu = menu;
        // Index 0, so only the first menu item starts out visible.
        showCollectFlag();
        return true;
    }

    public void showCollectFlag() {
        showOptionMenu(0);
    }

    /**
     * Hides and enables every item, then shows only the one at index; with two items, index 1
     * hides item 0 and shows item 1. An index outside the range leaves every item hidden.
     */
    private void showOptionMenu(int index) {
        if (aMenu != null) {
            for (int i = 0; i < aMenu.size(); i++) {
                aMenu.getItem(i).setVisible(false);
                aMenu.getItem(i).setEnabled(true);
                if (index == i) {
                    aMenu.getItem(i).setVisible(true);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.preservation) {
            Display currentDisplay = getWindowManager().getDefaultDisplay();
            Bitmap bmp = convertViewToBitmap(tempview, currentDisplay);
            saveBitmap(bmp);
            // saveBitmap clears file only when a stream step fails, so a non-null value means the
            // write finished; index 1 then shows the second item in place of the first.
            if (file != null) {
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                showOptionMenu(1);
            } else {
                ToastUtil.showToast(getApplicationContext(), "保存失败");
            }
        } else if (item.getItemId() == R.id.open) {
            // A failure to start a viewer, such as no app handling image/png, is caught and
            // reported with a toast.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "image/png");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(getApplicationContext(), "文件无法打开!");
            }
        }
        return true;
    }

    /**
     * Sends the current user's uid under key id, tagged with FINDMYENROLL so handleHttpMessage can
     * match the reply.
     */
    public void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", application.getUid());
        netHelper.postJsonRequest(NetConstant.findMyEnroll, params, NetConstant.FINDMYENROLL);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {

        boolean isSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String msg = baseBean.getReplyMsg();
        int code = baseBean.getReplyCode();
        // When isSuccess is false nothing happens; a reply code other than RESULT_OK, or another
        // request code, shows the server message as a toast.
        if (isSuccess) {
            try {
                if (NetConstant.RESULT_OK == code) {
                    // 获取数据
                    if (NetConstant.FINDMYENROLL == requestCode) {
                        Gson gson = new Gson();
                        JSONArray withArray = baseBean.getJsonArray();
                        Type listType = new TypeToken<ArrayList<MyWorksBean>>() {
                        }.getType();
                        // The array text goes through ValidateUtil.convertToChinese before Gson
                        // maps it to MyWorksBean items.
                        List<MyWorksBean> list = gson.fromJson(ValidateUtil.convertToChinese(withArray.toString()), listType);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), msg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the view at its current size; a view not yet laid out has width or height 0, which
     * createBitmap rejects with an exception.
     */
    private static Bitmap convertViewToBitmap(View view, Display currentDisplay) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Targets 报名凭证.png at the external storage root and records it in file before writing, so only
     * the catch blocks below can mark the save as failed.
     */
    private void saveBitmap(Bitmap bitmap) {
        Log.e("saveBitmap", "-------saveBitmap->>保存图片");
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + "报名凭证.png");
        file = f;
        try {
            f.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (f.exists()) {
            f.delete();
        } else {
            f.mkdirs();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            Log.i("saveBitmap", "-------saveBitmap->>已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
    }

    // Woven entry point: timing proxy wraps onCreate$original
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called here; it runs inside onCreate$original, which the proxy
        // calls.
        ParticipantSuccessActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
