/*
 * Shows a seven-day check-in strip for a lottery activity and lets the user claim the next
 * unclaimed day. onViewCreated collects the seven day icons and labels in day order, takes the
 * activity config from a hosting LotteryActivity and calls loadCheckInState, which fetches the
 * check-in info, stores it in checkInData and redraws the icons, labels and button. A click reads
 * that stored data to find the first unchecked day and asks the server to draw it. On success it
 * shows the prize dialog, reloads the state and refreshes the host's reward progress. Nothing is
 * loaded or drawn unless the host is a LotteryActivity that supplies a config.
 */
package withdraw.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ImageLoader;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.CheckInInfo;
import com.to.base.network2.CheckinDay;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;

import java.util.ArrayList;
import java.util.List;

public class LotteryCheckInFragment extends Fragment implements View.OnClickListener {

    /**
     * Day icons in day order; index i pairs with dayTexts at i and with checkInItems at i. Filled
     * in onViewCreated.
     */
    private List<ImageView> dayImages = new ArrayList<>();
    private List<TextView> dayTexts = new ArrayList<>();
    /**
     * Set only when the host is a LotteryActivity; its id keys both the load request and the draw
     * request.
     */
    private LotteryActivityConfig activityConfig;
    /**
     * Last parsed server state; null until the first load succeeds, so clicks before then only get
     * tracked.
     */
    private CheckInInfo checkInData;
    private ImageView checkInButton;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each early return still reports the click to tracking, as the normal path does at the
        // end.
        if (checkInData == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        List<CheckinDay> checkInItems = checkInData.checkInItems;
        if (checkInItems == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The first unchecked day in list order is the one claimed; e.g. with days 1–3 checked,
        // day 4 becomes current. If every day is checked, no draw request is sent but the click is
        // still reported.
        CheckinDay current = null;
        for (CheckinDay item : checkInItems) {
            if (!item.isChecked()) {
                current = item;
                break;
            }
        }
        if (current != null) {
            // Captured before the request so the dialog shows the prize of the day just drawn, not
            // whatever the reload returns.
            LotteryPrizeConfigBean prizeConfigBean = current.getPrizeConfig();
            ApiClient.doDrawCheckIn(activityConfig.getId(), current.getRecordId(), new ResponseListener<String>() {
                @Override
                public void onSuccess2(int code, String json) {
                    LotteryPrizeDialog.show(LotteryCheckInFragment.this.getFragmentManager(), prizeConfigBean);
                    // Reloading marks the drawn day as done and moves the button to its next
                    // state.
                    loadCheckInState();
                    if (getContext() instanceof LotteryActivity) {
                        ((LotteryActivity) getContext()).loadRewardProgress();
                    }
                }

                @Override
                public void onFailure3(int http, String json) {

                }
            });
        }

        //签到按钮
        ApiClient.reportDotAction("", new AnalyticsEvent.Builder().withEventId("9000000069").build(), null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_layout_lottery_check_in, container, false);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first so a recreated view does not append to the views of an earlier one.
        dayImages.clear();
        dayTexts.clear();
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_1));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_2));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_3));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_4));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_5));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_6));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_7));

        dayTexts.add((TextView) view.findViewById(R.id.tv_day_1));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_2));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_3));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_4));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_5));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_6));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_7));

        // The button's image and enabled state are set later, once loadCheckInState gets a
        // response.
        checkInButton = (ImageView) view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);
        if (getContext() instanceof LotteryActivity) {
            activityConfig = ((LotteryActivity) getContext()).getActivityConfig();
        }
        loadCheckInState();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Returns at once without a config; otherwise loads and redraws asynchronously, and a failed
     * request leaves the current views as they are.
     */
    private void loadCheckInState() {
        if (activityConfig == null) {
            return;
        }
        ApiClient.loadCheckInConfig(activityConfig.getId(), new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String json) {
                checkInData = CheckInInfo.parse(json);
                if (checkInData == null) {
                    return;
                }

                // Cleared by any unchecked day; decides between the finished button and the active
                // one.
                boolean allChecked = true;
                for (int i = 0; i < dayImages.size(); i++) {
                    ImageView imageView = dayImages.get(i);
                    TextView textView = dayTexts.get(i);
                    // Items are read by the same index as the seven views, so the list order must
                    // match day order.
                    CheckinDay item = checkInData.checkInItems.get(i);
                    boolean checked = item.isChecked();
                    LotteryPrizeConfigBean prizeConfig = item.getPrizeConfig();
                    if (checked) {
                        imageView.setImageResource(R.drawable.to_lt_img_checkin_done);
                    } else {
                        allChecked = false;
                        // An unchecked day shows its prize image when a URL is present, otherwise
                        // a placeholder.
                        if (prizeConfig != null && !TextUtils.isEmpty(prizeConfig.getPicUrl())) {
                            new ImageLoader().displayImage(imageView, prizeConfig.getPicUrl());
                        } else {
                            imageView.setImageResource(R.drawable.to_lt_img_checkin_none);
                        }
                    }
                    if (prizeConfig != null) {
                        // The label shows the prize value after a fixed prefix; with no prize
                        // config the label keeps its previous text.
                        textView.setText("碎片*" + prizeConfig.getValue());
                    }
                }

                // All checked gives the finished image and a disabled button; otherwise having
                // checked in today gives the come-back-tomorrow image and a disabled button, and
                // not yet checked in gives the active image and an enabled button.
                if (allChecked) {
                    checkInButton.setImageResource(R.drawable.to_lt_btn_cheatin_all);
                    checkInButton.setEnabled(false);
                } else {
                    checkInButton.setImageResource(checkInData.checkedInToday ? R.drawable.to_lt_btn_check_in_tomorrow : R.drawable.to_lt_btn_cheatin);
                    checkInButton.setEnabled(!checkInData.checkedInToday);
                }
            }

            @Override
            public void onFailure3(int http, String json) {

            }
        });
    }

    /**
     * These lifecycle overrides only forward state to the analytics helper after the normal
     * superclass call.
     */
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
