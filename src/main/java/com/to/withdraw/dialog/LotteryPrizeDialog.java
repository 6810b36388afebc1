/*
 * Shows a full-width popup for one lottery result, built from a LotteryPrizeConfigBean passed
 * through the fragment arguments. The static show method puts the bean into the arguments as a
 * Parcelable. onViewCreated reads it back and picks a background, then shows either a fixed miss
 * image and text or the prize picture with formatted prize text. Tapping the root layout or the
 * receive button both go to onClick, which only dismisses and tracks the click.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;

public class LotteryPrizeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key shared by show, which writes the bean, and onViewCreated, which reads it, so both
     * sides must keep using this same key.
     */
    private static final String ARG_PRIZE_CONFIG_BEAN = "args_prize_config_bean";
    private LotteryPrizeConfigBean prizeConfig;
    ViewGroup rootLayout;
    ImageView prizeImage;
    TextView prizeContent;

    public static void show(FragmentManager fragmentManager, LotteryPrizeConfigBean prizeConfigBean) {
        LotteryPrizeDialog dialog = new LotteryPrizeDialog();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putParcelable(ARG_PRIZE_CONFIG_BEAN, prizeConfigBean);
        dialog.setArguments(fragmentArgs);
        dialog.show(fragmentManager);
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_lottery_prize;
    }

    @Override
    protected int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int height() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both the root layout and the receive button route here, so either tap just closes the
        // dialog; the click is then reported through the Sensors auto-track helper.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no bean there is nothing to render, so the dialog closes at once
        // and none of the view lookups below run.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        prizeConfig = getArguments().getParcelable(ARG_PRIZE_CONFIG_BEAN);
        if (prizeConfig == null) {
            dismiss();
            return;
        }
        rootLayout = view.findViewById(R.id.rl_root);
        prizeImage = view.findViewById(R.id.iv_prize_pic);
        prizeContent = view.findViewById(R.id.tv_prize_content);


        // targetType 2 is checked before type 2, so a bean with both equal to 2 gets
        // to_lt_img_pupup_2, type 2 alone gets popup_3, and any other combination keeps popup_1.
        int backgroundResId = R.drawable.to_lt_img_popup_1;
        if (prizeConfig.getTargetType() == 2) {
            backgroundResId = R.drawable.to_lt_img_pupup_2;
        } else if (prizeConfig.getType() == 2) {
            backgroundResId = R.drawable.to_lt_img_popup_3;
        }
        rootLayout.setBackgroundResource(backgroundResId);
        rootLayout.setOnClickListener(this);
        // Type 2 takes the miss branch, with a fixed image and string and no URL load; any other
        // type loads the picture URL and fills the name and the value, turned to text with
        // String.valueOf, into the prize content format string.
        if (prizeConfig.getType() == 2) {
            prizeImage.setImageResource(R.drawable.to_lt_img_popup_miss);
            prizeContent.setText(R.string.to_wd_lottery_miss);
        } else {
            new ImageLoader().displayImage(prizeImage, prizeConfig.getPicUrl());
            prizeContent.setText(getString(R.string.to_wd_lottery_prize_content, prizeConfig.getName(), String.valueOf(prizeConfig.getValue())));
        }
        view.findViewById(R.id.btn_receive).setOnClickListener(this);

    }
}
