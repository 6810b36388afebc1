/*
 * Shows the sign-in page used after the first week. onCreateView inflates its layout.
 * onViewCreated takes the user's level from UserInfoManager and uses it as the day count in the
 * title and as progress toward 15, then wires the check-in button to this fragment. onClick and
 * the other lifecycle overrides only call super where needed and report the event to
 * SensorsDataAutoTrackHelper. SignInCardFragment shows this fragment in its own place once no day
 * card is still open.
 */
package continue_.strictfp_.char_.double_.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;
import app.sdk.userinfo.UserInfoManager;

public class AfterWeekFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content_after_week, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The one level value is used twice: as the format argument of the title and as the
        // numerator of the progress ratio.
        int level = UserInfoManager.getInstance().getLevel();
        TextView titleView = view.findViewById(R.id.tv_sign_in_day);
        titleView.setText(getString(R.string.to_wd2_sign_in_15_days, level));
        ProgressView progressView = view.findViewById(R.id.progress_view);
        // Progress is level / 15, capped at 1. For example, level 6 gives 0.4, level 15 gives
        // exactly 1, and level 20 is held at 1 rather than 1.33.
        if (level >= 15) {
            progressView.setCurrentPercent(1f);
        } else {
            progressView.setCurrentPercent(level / 15f);
        }
        // The click handler does nothing but track the click, so the button has no effect on this
        // page beyond analytics.
        view.findViewById(R.id.btn_check_in).setOnClickListener(this);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
