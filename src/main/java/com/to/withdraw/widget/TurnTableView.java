/*
 * A six-sector prize wheel. It inflates its layout and fans six label groups around the wheel
 * image center at 60° steps. It fills those groups from a six-item prize list and spins the
 * container clockwise until a requested sector sits where sector 0 started. currentRotation and
 * currentSector carry over between spins, so each spin continues from the previous target.
 * Duration is sectors passed times spinDurationPerSector; the callback gets every animation frame
 * and, at the end, the landed sector.
 */
package com.to.withdraw.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.base.common.ImageLoader;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TurnTableView extends FrameLayout {
    //总图
    View turntableContainer;
    //大圆盘
    ImageView turntableBg;
    /**
     * Wheel image whose height sets the pivot for every sector group.
     */
    ImageView turntableImage;
    ViewGroup sector1, sector2, sector3, sector4, sector5, sector6;
    private List<ViewGroup> sectors = new ArrayList<>();

    /**
     * Full turns added before landing. When inflated from XML the fallback becomes 3; when built
     * in code it stays 5, and spinDurationPerSector stays 0 until setVarTime, which makes spins
     * instant.
     */
    private int minTimes = 5;
    private int spinDurationPerSector;
    private ObjectAnimator rotateAnimator;
    /**
     * 60 degrees per sector.
     */
    private float sectorAngle = 360 / 6F;
    private float currentRotation = 0;
    private WithdrawWidgetCallback rotateListener;
    int baseRotation = 0;
    private int currentSector;

    public TurnTableView(Context context) {
        this(context, null);
    }

    public TurnTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurnTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void resetAnimation() {
        if (rotateAnimator != null) {
            turntableContainer.clearAnimation();
            // Listeners are removed before cancel so the cancelled spin does not deliver the
            // onProgress end callback.
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
    }

    public void setMinTimes(int minTimes) {
        this.minTimes = minTimes;
    }

    public void setPrizeConfig(List<LotteryPrizeConfigBean> prizeConfig) {
        // A list of any size other than six is ignored and the sectors keep their current content.
        if (prizeConfig != null && prizeConfig.size() == 6) {
            for (int i = 0; i < prizeConfig.size(); i++) {
                LotteryPrizeConfigBean bean = prizeConfig.get(i);
                ViewGroup s = sectors.get(i);
                ImageView img = s.findViewById(R.id.iv_sector);
                TextView prizeName = s.findViewById(R.id.tv_name);
                TextView prizeNum = s.findViewById(R.id.tv_amount);
                new ImageLoader().displayImage(img, bean.getPicUrl());
                // Type 2 shows only the name and hides the image and amount; other types show the
                // image, the name and "x" + value.
                if (bean.getType() == 2) {
                    prizeName.setText(bean.getName());

                    img.setVisibility(INVISIBLE);
                    prizeNum.setVisibility(INVISIBLE);
                } else {
                    img.setVisibility(VISIBLE);
                    prizeNum.setVisibility(VISIBLE);
                    prizeName.setText(bean.getName());
                    prizeNum.setText("x" + bean.getValue());
                }
            }
        }
    }

    public void setRotateListener(WithdrawWidgetCallback rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setVarTime(int spinDurationPerSector) {
        this.spinDurationPerSector = spinDurationPerSector;
    }

    private void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.to_layout_turntable, this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TurnTableView);
            // Per-sector spin time in ms, 120 if the attribute is absent.
            spinDurationPerSector = ta.getInteger(R.styleable.TurnTableView_vartime, 120);
            minTimes = ta.getInteger(R.styleable.TurnTableView_minTimes, 3);
            ta.recycle();
        }
        turntableContainer = root.findViewById(R.id.cl_turntable);
        turntableBg = root.findViewById(R.id.turntable_bg);
        // Inflating with a parent returns that parent, so root and this search the same tree.
        turntableImage = findViewById(R.id.iv_turntable);

        sector1 = findViewById(R.id.ll_sector_1);
        sector2 = findViewById(R.id.ll_sector_2);
        sector3 = findViewById(R.id.ll_sector_3);
        sector4 = findViewById(R.id.ll_sector_4);
        sector5 = findViewById(R.id.ll_sector_5);
        sector6 = findViewById(R.id.ll_sector_6);

        sectors.add(sector1);
        sectors.add(sector2);
        sectors.add(sector3);
        sectors.add(sector4);
        sectors.add(sector5);
        sectors.add(sector6);

        //确保图片加载进来再设置中心点
        turntableImage.post(new Runnable() {
            @Override
            public void run() {
                // Each group pivots on its own horizontal center and the wheel's vertical center,
                // and group i turns by -i × 60°, spacing the six groups evenly around the wheel.
                sector1.setPivotX(sector1.getWidth() / 2F);
                sector1.setPivotY(turntableImage.getHeight() / 2F);
                sector1.setRotation(0);


                sector2.setPivotX(sector2.getWidth() / 2F);
                sector2.setPivotY(turntableImage.getHeight() / 2F);
                sector2.setRotation(-60);

                sector3.setPivotX(sector3.getWidth() / 2F);
                sector3.setPivotY(turntableImage.getHeight() / 2F);
                sector3.setRotation(-120);

                sector4.setPivotX(sector4.getWidth() / 2F);
                sector4.setPivotY(turntableImage.getHeight() / 2F);
                sector4.setRotation(-180);

                sector5.setPivotX(sector5.getWidth() / 2F);
                sector5.setPivotY(turntableImage.getHeight() / 2F);
                sector5.setRotation(-240);

                sector6.setPivotX(sector6.getWidth() / 2F);
                sector6.setPivotY(turntableImage.getHeight() / 2F);
                sector6.setRotation(-300);
            }
        });

    }


    /**
     * 顺时针转动到指定扇区.
     *
     * @param sector 扇区索引[0, 5]
     */
    public void rotateToSector(final int sector) {
        // Adds full turns plus the sector offset from the last target. With minTimes 3 from rest,
        // sector 2 gives 1080 + 120 = 1200. A following spin to sector 5 gives 1080 + 300 + 1200 -
        // 120 = 2460, so the net angle mod 360 is always sector × 60.
        float degrees = minTimes * 360 + sector * sectorAngle + currentRotation - (currentSector == 0 ? 0 : currentSector * sectorAngle);
        // Truncates to whole degrees; multiples of 60 are already whole.
        degrees = (int) degrees;
        // Sectors passed drives the duration: 1200 / 60 = 20 sectors at 120 ms each gives 2400 ms.
        int times = (int) ((degrees - currentRotation) / sectorAngle);
        rotateAnimator = ObjectAnimator.ofFloat(turntableContainer, "rotation", currentRotation, degrees);
        // State moves to the target at start, not at end, so the next call computes from this
        // target.
        currentRotation = degrees;
        currentSector = sector;
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.setDuration(times * spinDurationPerSector);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rotateListener != null) {
                    rotateListener.onAnimationTick(animation);
                }
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rotateListener != null) {
                    // On end the callback gets the landed sector index and an empty string.
                    rotateListener.onProgress(sector, "");
                }
            }
        });
        rotateAnimator.start();
    }


    public boolean isRotating() {

        // Reflects only the most recently created animator.
        return rotateAnimator != null && rotateAnimator.isRunning();
    }

}
