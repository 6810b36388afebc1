package adstub;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shared part of the ad-network stand-ins (Pangle, GDT, Kuaishou, TopOn, Baidu), not an SDK class: the plain
 * placeholder that a stand-in ad shows in place of a real creative, a solid block with the word "Ad".
 */
public final class AdPlaceholder {

    private AdPlaceholder() {
    }

    /** A solid block with the word "Ad"; a tap runs {@code onClick} (may be null). */
    public static TextView create(Context context, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF546E7A);
        view.setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        return view;
    }
}
