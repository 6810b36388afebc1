package com.to.base.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * Scales between 100% and 110% about the view centre, 300ms each way, and repeats until the
     * view's animation is cleared.
     */
    public static void startPulseAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        final Animation animation = scaleAnimation;
        view.startAnimation(animation);
    }

    /**
     * Reads hidden View fields by reflection. A missing field, no access or a wrong type gives
     * null. Only those three exceptions are caught, so a view whose mListenerInfo is null throws
     * NullPointerException to the caller.
     */
    @Nullable
    public static View.OnClickListener getOnClickListener(View btn) {
        Field mListenerInfoField = null;
        try {
            mListenerInfoField = View.class.getDeclaredField("mListenerInfo");
            mListenerInfoField.setAccessible(true);
            Object mListenerInfo = mListenerInfoField.get(btn);
            Field mOnClickListenerField = mListenerInfo.getClass().getDeclaredField("mOnClickListener");
            mOnClickListenerField.setAccessible(true);
            return (View.OnClickListener) mOnClickListenerField.get(mListenerInfo);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pixel heuristic for an "X" or similar icon. It treats the centre colour as the glyph and
     * finds its extent along the centre row and column, which must be symmetric. Diagonal walks
     * then find an outer box whose corners must line up. Each margin must be at least the inner
     * size, and no axis sample inside the margins may match the centre colour. A drawable that is
     * not a BitmapDrawable throws ClassCastException at the cast.
     */
    public static boolean isCloseButton(ImageView imageView) {
        final long start = System.currentTimeMillis();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        final String tag = "test_close";
        if (bitmapDrawable == null) {
            Logger.log(tag, "bitmapDrawable为空，判断为非关闭按钮");
            return false;
        }
        final Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            Logger.log(tag, "bitmap为空，判断为非关闭按钮");
            return false;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        if (width == 0 || height == 0) {
            Logger.log(tag, "bitmap宽高为0，判断为非关闭按钮");
            return false;
        }

        final Point centerPoint = new Point(width / 2, height / 2);
        final int centenrColor = bitmap.getPixel(centerPoint.x, centerPoint.y);

        // Sampling step: about 2% of the longer side but at least 1, e.g. 120x100 gives 2.
        final int speed = Math.max(Math.max(width, height) / 50, 1);
        Logger.log(tag, "width:" + width + "|height:" + height + "|speed:" + speed);
        int insideLeft = centerPoint.x;
        int insideTop = centerPoint.y;
        int insideRight = centerPoint.x;
        int insideBottom = centerPoint.y;

        final Point outsideLeftTopPoint = new Point(centerPoint.x, centerPoint.y);
        final Point outsideRightTopPoint = new Point(centerPoint.x, centerPoint.y);
        final Point outsideLeftBottomPoint = new Point(centerPoint.x, centerPoint.y);
        final Point outsideRightBottomPoint = new Point(centerPoint.x, centerPoint.y);


        int outSideLeft;
        int outSideTop;
        int outSideRight;
        int outSideBottom;

        /**
         * 找内部四角
         */
        //向左扫描Left
        while (insideLeft > 0 && isSimilarColor(bitmap.getPixel(insideLeft, centerPoint.y), centenrColor)) {
            insideLeft -= speed;
        }
        //向上扫描Top
        while (insideTop > 0 && isSimilarColor(bitmap.getPixel(centerPoint.x, insideTop), centenrColor)) {
            insideTop -= speed;
        }
        //向右扫描right
        while (insideRight < width && isSimilarColor(bitmap.getPixel(insideRight, centerPoint.y), centenrColor)) {
            insideRight += speed;
        }
        //向下扫描bottom
        while (insideBottom < height && isSimilarColor(bitmap.getPixel(centerPoint.x, insideBottom), centenrColor)) {
            insideBottom += speed;
        }
        Logger.log(tag, "inside left:" + insideLeft + " inside top:" + insideTop + " inside right:" + insideRight + " inside bottom:" + insideBottom);

        //判断内部对齐
        if (Math.abs(Math.abs(insideLeft - centerPoint.x) - Math.abs(insideRight - centerPoint.x)) > speed
                || Math.abs(Math.abs(insideTop - centerPoint.y) - Math.abs(insideBottom - centerPoint.y)) > speed) {
            Logger.log(tag, "内部顶点对齐差异过大，判断为非关闭按钮");
            return false;
        }

        /**
         * 找外部四角
         */


        int x = outsideLeftTopPoint.x;
        int y = outsideLeftTopPoint.y;
        // These diagonal walks have no edge check and rely on a dissimilar pixel appearing before
        // the bitmap edge; getPixel outside the bitmap throws IllegalArgumentException.
        while (isSimilarColor(bitmap.getPixel(x, y), centenrColor)) {
            x -= speed;
            y -= speed;
            outsideLeftTopPoint.x = x;
            outsideLeftTopPoint.y = y;
        }

        x = outsideRightTopPoint.x;
        y = outsideRightTopPoint.y;
        while (isSimilarColor(bitmap.getPixel(x, y), centenrColor)) {
            x += speed;
            y -= speed;
            outsideRightTopPoint.x = x;
            outsideRightTopPoint.y = y;
        }


        x = outsideLeftBottomPoint.x;
        y = outsideLeftBottomPoint.y;
        while (isSimilarColor(bitmap.getPixel(x, y), centenrColor)) {
            x -= speed;
            y += speed;
            outsideLeftBottomPoint.x = x;
            outsideLeftBottomPoint.y = y;
        }

        x = outsideRightBottomPoint.x;
        y = outsideRightBottomPoint.y;
        while (isSimilarColor(bitmap.getPixel(x, y), centenrColor)) {
            x += speed;
            y += speed;
            outsideRightBottomPoint.x = x;
            outsideRightBottomPoint.y = y;
        }

        Logger.log(tag, "outsideLeftTopPoint:" + outsideLeftTopPoint
                + " outsideRightTopPoint:" + outsideRightTopPoint
                + " outsideRightBottomPoint:" + outsideRightBottomPoint
                + " outsideLeftBottomPoint:" + outsideLeftBottomPoint);

        //判断外部对齐
        if (Math.abs(outsideLeftTopPoint.x - outsideLeftBottomPoint.x) > speed * 2
                || Math.abs(outsideLeftTopPoint.y - outsideRightTopPoint.y) > speed * 2
                || Math.abs(outsideRightTopPoint.x - outsideRightBottomPoint.x) > speed * 2
                || Math.abs(outsideLeftBottomPoint.y - outsideRightBottomPoint.y) > speed * 2) {
            Logger.log(tag, "外部顶点对齐差异过大，判断为非关闭按钮");
            return false;
        }

        /**
         * 确定边框
         */
        outSideLeft = Math.min(outsideLeftTopPoint.x, outsideLeftBottomPoint.x);
        outSideTop = Math.min(outsideLeftTopPoint.y, outsideRightTopPoint.y);
        outSideRight = Math.max(outsideRightTopPoint.x, outsideRightBottomPoint.x);
        outSideBottom = Math.max(outsideLeftBottomPoint.y, outsideRightBottomPoint.y);

        Logger.log(tag, "outside left:" + outSideLeft + " outside top:" + outSideTop + " outside right:" + outSideRight + " outside bottom:" + outSideBottom);

        //判断边框与内部矩形距离
        if (insideLeft - outSideLeft < (insideRight - insideLeft)
                || outSideRight - insideRight < (insideRight - insideLeft)
                || insideTop - outSideTop < (insideBottom - insideTop)
                || outSideBottom - insideBottom < (insideBottom - insideTop)) {
            Logger.log(tag, "顶点异常，判断为非关闭按钮");
            return false;
        }

        //四条边上扫描


        int y2;
        int x2;

        //Left
        for (x2 = outSideLeft; x2 >= outSideLeft && x2 <= insideLeft; x2 += speed) {
            int pixel = bitmap.getPixel(x2, centerPoint.y);
            if (isSimilarColor(pixel, centenrColor)) {
                Logger.log(tag, "Left中线差异过大，判断为非关闭按钮：" + x2 + "|" + Integer.toHexString(pixel) + "|" + Integer.toHexString(centenrColor));
                return false;
            }
        }

        //Top
        for (y2 = outSideTop; y2 >= outSideTop && y2 <= insideTop; y2 += speed) {
            int pixel = bitmap.getPixel(centerPoint.x, y2);
            if (isSimilarColor(pixel, centenrColor)) {
                Logger.log(tag, "Top中线差异过大，判断为非关闭按钮：" + Integer.toHexString(pixel));
                return false;
            }
        }

        //right

        for (y2 = insideRight; y2 >= insideRight && y2 <= outSideRight; y2 += speed) {
            int pixel = bitmap.getPixel(y2, centerPoint.y);
            if (isSimilarColor(pixel, centenrColor)) {
                Logger.log(tag, "Right中线差异过大，判断为非关闭按钮：" + Integer.toHexString(pixel));
                return false;
            }
        }

        //bottom
        for (x2 = insideBottom; x2 >= insideBottom && x2 <= outSideBottom; x2 += speed) {
            int pixel = bitmap.getPixel(centerPoint.x, x2);
            if (isSimilarColor(pixel, centenrColor)) {
                Logger.log(tag, "Bottom中线差异过大，判断为非关闭按钮：" + Integer.toHexString(pixel));
                return false;
            }
        }
        Logger.log(tag, "识别为关闭按钮，耗时(ms)：" + (System.currentTimeMillis() - start));
        return true;
    }

    /**
     * Each RGB channel must differ by less than 15 and alpha is ignored, e.g. red 100 against 114
     * matches but against 115 does not.
     */
    private static boolean isSimilarColor(int colorOne, int colorTwo) {
        final int deviation = 15;
        return Math.abs(Color.red(colorOne) - Color.red(colorTwo)) < deviation
                && Math.abs(Color.green(colorOne) - Color.green(colorTwo)) < deviation
                && Math.abs(Color.blue(colorOne) - Color.blue(colorTwo)) < deviation;
    }
    /**
     * Visible means shown and intersecting the usable screen size from ScreenUtils; before
     * ScreenUtils.init that rect is empty, so this returns false.
     */
    public static boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }

        if (!view.isShown()) {
            return false;
        }

        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        final Rect screen = new Rect(0, 0, ScreenUtils.screenWidth, ScreenUtils.screenHeight);
        return actualPosition.intersect(screen);
    }

}
