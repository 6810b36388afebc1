package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileUtils;

/**
 * Shows one picture of a clean list full screen; a tap closes it.
 */
public class PhotoViewActivity extends BaseActivity {
    private static final String EXTRA_PATH = "extra_path";

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ImageView photoView = findViewById(R.id.iv_photo);
        Bitmap bitmap = FileUtils.decodeBitmapFile(getIntent().getStringExtra(EXTRA_PATH));
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
