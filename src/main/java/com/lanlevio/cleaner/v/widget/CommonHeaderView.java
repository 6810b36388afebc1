/*
 * Draws a reusable title bar with a title and optional left and right icons, all set from layout
 * attributes. The constructor inflates the bar's layout into itself, binds the three child views,
 * then applies icons, title text, color and alignment. Icon taps go to one shared listener that
 * can be swapped at any time, followed by an analytics click report.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonHeaderView extends ConstraintLayout {

    @BindView(R.id.title_ftv)
    TextView mTitleFtv;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    private OnIconClickListener clickListener;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before binding, because binding looks up the title and icon ids among
     * the children that inflation has just added.
     */
    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_common_header, this);
        ButterKnife.bind(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        // The indices follow the attribute order of the CommonHeaderView styleable. A missing icon
        // attribute yields -1, which the icon setters ignore, so that icon keeps whatever
        // visibility the layout file gives it.
        String title = typedArray.getString(2);
        int titleColor = typedArray.getColor(3, 0xffffffff);
        int leftIcon = typedArray.getResourceId(0, -1);
        int rightIcon = typedArray.getResourceId(1, -1);
        int titleGravity = typedArray.getInt(4, 0);

        typedArray.recycle();
        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        setTitle(title);
        setTitleColor(titleColor);
        setTitleGravity(titleGravity);
    }

    public ImageView getRightIcon() {
        return mIvRight;
    }

    /**
     * Only a positive resource id shows the icon and attaches a handler. The handler reads
     * clickListener when the tap happens, so setOnIconClickListener works whether it is called
     * before or after this.
     */
    protected void setLeftIcon(@DrawableRes int resId) {
        if (resId > 0) {
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setImageResource(resId);
            mIvLeft.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onLeftClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    protected void setRightIcon(@DrawableRes int resId) {
        if (resId > 0) {
            mIvRight.setVisibility(VISIBLE);
            mIvRight.setImageResource(resId);
            mIvRight.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRightClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.clickListener = listener;
    }

    public void setTitle(String title) {
        mTitleFtv.setText(title);
    }

    public void setTitleColor(int titleColor) {
        mTitleFtv.setTextColor(titleColor);
    }

    /**
     * Only the value 1 changes anything. It copies the current constraints, ties the title's right
     * edge to the right icon's left edge and applies the result; any other value leaves the
     * layout's own constraints.
     */
    public void setTitleGravity(int titleGravity) {
        if (titleGravity == 1) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.connect(R.id.title_ftv, ConstraintSet.RIGHT, R.id.iv_right, ConstraintSet.LEFT);
            constraintSet.applyTo(this);
        }
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the side they
     * care about.
     */
    public static class OnIconClickListener {
        public void onLeftClick(View v) {
        }

        public void onRightClick(View v) {
        }
    }
}
