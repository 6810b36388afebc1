/*
 * Overlays a screen with one of three states: a loading animation, an empty message with icon, or
 * nothing. Callers switch states through the show and hide methods. A tap on the empty icon or
 * text becomes a retry when a reload listener is set.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.ui.widget.SafeLottieAnimationView;

public class LoadingView extends FrameLayout implements View.OnClickListener {

    private ImageView emptyIcon;
    private TextView emptyText;
    private SafeLottieAnimationView lottieView;

    private OnReloadListener reloadListener;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only the empty icon and text get the click handler, so a retry can start from the empty
     * state and not from the animation.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_empty, this);
        emptyIcon = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        lottieView = findViewById(R.id.lottie_animation);
        emptyIcon.setOnClickListener(this);
        emptyText.setOnClickListener(this);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        lottieView.setVisibility(View.VISIBLE);
        emptyIcon.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Hides the whole overlay as well as each child, so a later showLoading or showEmpty must make
     * the container visible again, which both do.
     */
    public void hideContent() {
        setVisibility(View.GONE);
        lottieView.setVisibility(View.GONE);
        emptyIcon.setVisibility(GONE);
        emptyText.setVisibility(View.GONE);
    }

    public void showEmpty() {
        setVisibility(View.VISIBLE);
        lottieView.setVisibility(View.GONE);
        emptyIcon.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (reloadListener != null) {
            showLoading();
            reloadListener.onReload();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
