/*
 * Hosts the red packet layout. After the activity's top background has been laid out, it sets the
 * top margin of one content container so the content begins 12 dp below that background. It uses
 * the same posted measurement as the card fragment. Lifecycle callbacks report to the analytics
 * tracker.
 */
package continue_.strictfp_.char_.double_.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class RedPacketFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_red_packet, container, false);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Found in the host activity's layout; if that id is absent, the lookup returns null and
        // the post call below throws.
        final View topBgView = getActivity().findViewById(R.id.iv_top_bg);

        // The runnable runs after layout, so the height and screen position are real values rather
        // than zero.
        topBgView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup vgContent = view.findViewById(R.id.fragment_content);
                // The cast requires the content container to be a direct child of a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vgContent.getLayoutParams();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                //noinspection SuspiciousNameCombination
                params.topMargin = topBgView.getHeight() + ScreenUtils.dpToPx(12) - location[1];
                vgContent.setLayoutParams(params);
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
