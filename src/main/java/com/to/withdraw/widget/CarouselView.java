/*
 * A ViewFlipper that holds one full-size child per adapter item and picks its slide-in and
 * slide-out animations from a direction attribute. The constructor keeps in/out animations already
 * set through the base class attributes. Otherwise it loads a matching pair chosen by the
 * mv_direction index. setAdapter must be called to fill the flipper, and each call rebuilds every
 * child. The flipping itself is left to ViewFlipper.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.to.tosdk.R;

import screencapture.TextListAdapter;

public class CarouselView extends ViewFlipper {

    private final String TAG = CarouselView.class.getSimpleName();
    private TextListAdapter adapter;

    /**
     * The mv_direction integer indexes this array directly: 0 left-to-right, 1 top-to-bottom, 2
     * right-to-left, 3 bottom-to-top, so the attribute must stay within 0..3.
     */
    private final Direction[] DIRECTIONS = {
            Direction.LEFT_TO_RIGHT, Direction.TOP_TO_BOTTOM, Direction.RIGHT_TO_LEFT, Direction.BOTTOM_TO_TOP
    };

    private Direction direction;

    public enum Direction {
        LEFT_TO_RIGHT(0),
        TOP_TO_BOTTOM(1),
        RIGHT_TO_LEFT(2),
        BOTTOM_TO_TOP(3);

        /**
         * The int argument is not stored; only the array order above links attribute values to
         * directions.
         */
        Direction(int v) {

        }
    }

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CarouselView);
        Animation animIn = getInAnimation();
        Animation animOut = getOutAnimation();
        // If either animation is missing, both are replaced, so only a complete pair set in XML
        // overrides mv_direction.
        if (animIn == null || animOut == null) {
            direction = DIRECTIONS[ta.getInt(R.styleable.CarouselView_mv_direction, 0)];
            switch (direction) {
                case TOP_TO_BOTTOM:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_out);
                    break;

                case RIGHT_TO_LEFT:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_out);
                    break;

                case BOTTOM_TO_TOP:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_out);
                    break;

                // Handles LEFT_TO_RIGHT: the new item enters from the left and the old one leaves
                // to the right.
                default:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_out);
                    break;
            }
        }
        // Recycled once the single attribute read is done; the animations are applied afterwards
        // either way.
        ta.recycle();
        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    public void setAdapter(TextListAdapter adapter) {
        // Rejected up front because populateViews reads the adapter right away.
        if (adapter == null) {
            throw new IllegalArgumentException("CarouselView's adapter must not be null!");
        }
        this.adapter = adapter;
        populateViews();
    }

    private void populateViews() {
        // Clears earlier children so repeated setAdapter calls replace items instead of stacking
        // them.
        this.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each item gets MATCH_PARENT params and fills the flipper; a count of zero leaves it
            // empty.
            View item = adapter.getView(i, this.getContext(), this);
            this.addView(item, lp);
        }
    }

}
