/*
 * Paints a fixed icon and a one-line label over the list's top-left area after the items are
 * drawn. They sit at the same canvas positions whatever the scroll offset, so they stay on top as
 * rows scroll beneath them.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lib.common.utils.DisplayUtils;

public class RecommendHeaderDecoration extends RecyclerView.ItemDecoration {
    private Paint iconPaint;
    private Paint textPaint;

    public RecommendHeaderDecoration() {
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setTextSize(DisplayUtils.dpToPx(14.0F));
        textPaint.setColor(0xFF2D2B3B);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The icon is decoded from resources on every onDrawOver call, that is on each frame the
        // list redraws.
        Bitmap b = BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_result_recommend, null);
        c.drawBitmap(b, DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(12.0F), iconPaint);
        // With CENTER alignment, 70dp is the label's horizontal center, and 30dp is its baseline,
        // not its top.
        c.drawText("每日看点", DisplayUtils.dpToPx(70.0F), DisplayUtils.dpToPx(30.0F), textPaint);
    }
}
