package screencapture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views shown by a carousel.
 */
public interface ViewSource {

    int getCount();

    /**
     * Position must be below getCount(); TextListAdapter indexes directly.
     */
    View getView(int position, Context context, ViewGroup parent);

}
