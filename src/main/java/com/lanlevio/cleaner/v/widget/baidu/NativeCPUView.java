package com.lanlevio.cleaner.v.widget.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lanlevio.cleaner.R;

import java.util.List;

import continue_.webdialog.WebDialogBuilder;

/**
 * One item of the Baidu content feed: title, source line and picture. The picture is loaded
 * through the view builder the list hands in. Clicks and impressions are left to the list.
 */
public class NativeCPUView extends LinearLayout {

    private final TextView titleView;
    private final TextView sourceView;
    private final ImageView imageView;

    public NativeCPUView(Context context) {
        super(context);
        inflate(context, R.layout.view_native_cpu, this);
        titleView = findViewById(R.id.tv_title);
        sourceView = findViewById(R.id.tv_desc);
        imageView = findViewById(R.id.iv_img);
    }

    public void bindData(IBasicCPUData data, WebDialogBuilder builder) {
        titleView.setText(data.getTitle());
        String source = !TextUtils.isEmpty(data.getAuthor()) ? data.getAuthor() : data.getBrandName();
        sourceView.setText(source);
        String imageUrl = data.getThumbUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            List<String> images = data.getImageUrls();
            imageUrl = images != null && !images.isEmpty() ? images.get(0) : null;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            builder.id(imageView).image(imageUrl);
        }
    }
}
