package com.melveren.cloudpiano.imgselector;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.imgselector.utils.FileUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：相册中的图片（MediaStore，新的在前），show_camera 时第一格为拍照。
 * 调用者都用单选模式（select_count_mode 0）：点一张图即返回，结果在 select_result（图片路径列表）
 */
public class MultiImageSelectorActivity extends ToolBarActivity {

    private static final int REQUEST_CAMERA = 100;

    private boolean showCamera;
    private List<String> images = new ArrayList<>();
    private File tmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        setTopBar(R.string.selector_title);
        // Defaults to true, so a caller that passes nothing gets the camera cell first.
        showCamera = getIntent().getBooleanExtra("show_camera", true);
        loadImages();
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new ImageAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell at position 0, every image sits one position later. For
                // example, position 3 maps to images.get(2).
                if (showCamera && position == 0) {
                    showCameraAction();
                } else {
                    returnResult(images.get(showCamera ? position - 1 : position));
                }
            }
        });
    }

    /**
     * Fills images newest first. Rows with a null path, or whose file no longer exists, are
     * skipped so grid positions match real files. A null cursor leaves the list empty, and the
     * grid then shows only the camera cell, if any.
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).exists()) {
                images.add(path);
            }
        }
        cursor.close();
    }

    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app to handle the capture intent, startActivityForResult would throw, so a
        // toast is shown instead.
        if (cameraIntent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.selector_no_camera));
            return;
        }
        tmpFile = FileUtils.createTmpFile(this);
        // The authority is the package name, so the FileProvider must be declared under that same
        // authority.
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), tmpFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into tmpFile through the content Uri.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // tmpFile is null when no capture was started here. On any result other than OK, the temp
        // file is removed.
        if (requestCode == REQUEST_CAMERA && tmpFile != null) {
            if (resultCode == RESULT_OK) {
                returnResult(tmpFile.getAbsolutePath());
            } else if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

    /**
     * Always returns a one-element list under select_result and closes the selector.
     */
    private void returnResult(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One extra cell for the camera when showCamera is on.
            return showCamera ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_image, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView camera = (TextView) convertView.findViewById(R.id.tv_camera);
            boolean isCamera = showCamera && position == 0;
            camera.setVisibility(isCamera ? View.VISIBLE : View.GONE);
            image.setVisibility(isCamera ? View.GONE : View.VISIBLE);
            if (!isCamera) {
                String path = images.get(showCamera ? position - 1 : position);
                ImageLoader.getInstance().displayImage("file://" + path, image, ImageLoadoptions.getfangOptions());
            }
            return convertView;
        }
    }
}
