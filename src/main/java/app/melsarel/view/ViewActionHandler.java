/*
 * Abstract hooks for a view being shown or hidden and for an activity binding that carries error
 * info.
 */
package app.melsarel.view;

import android.view.View;

import continue_.strictfp_.ad.AdErrorInfo;

public abstract class ViewActionHandler {

    public abstract void onViewShown(View view);

    public abstract void onViewHidden(View view);

    public abstract void onActivityBound(AdErrorInfo error);
}
