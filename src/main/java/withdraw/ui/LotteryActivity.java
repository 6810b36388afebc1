/*
 * Shows a prize-wheel page for one lottery configuration passed in the launch intent. On creation
 * it starts four independent requests: the scrolling winner messages, the wheel's prize list, the
 * remaining-draw counts and the prize collection progress. The count response sets the start
 * button text and two flags that decide what a tap does: either a direct server draw, or showing a
 * reward ad loaded earlier and acting when that ad closes. A server draw returns a prize id, which
 * is matched against the loaded prize list to spin the wheel to that sector. The onProgress
 * callback, registered through setRotateListener, reloads counts and progress and opens the prize
 * dialog.
 */
package withdraw.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.MachineUtils;
import com.to.base.common.StatusBarHelper;
import com.to.base.common.ToastUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.CountLimit;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.LotteryPrizeList;
import com.to.base.network2.ProgressInfo;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.StringList;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.widget.CarouselView;
import com.to.withdraw.widget.TurnTableView;
import com.to.withdraw.widget.WithdrawWidgetCallback;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;
import app.webview.WebViewActivity;
import screencapture.TextListAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivity extends AppCompatActivity implements View.OnClickListener,
        WithdrawWidgetCallback {
    /**
     * Key under which start() stores the config and onCreate reads it back.
     */
    private static final String EXTRA_ACTIVITY_CONFIG = "extra_activity_config";
    /**
     * Set in onCreate, which finishes at once when it is null; every request below uses its id.
     */
    private LotteryActivityConfig activityConfig;
    ImageView headPicView;
    TurnTableView turnTableView;
    TextView startText;
    View startButton;
    ImageView prizeImageView;
    TextView prizeProgressText;
    TextView leftTimesText;
    private List<LotteryPrizeConfigBean> prizeConfigs;
    // 抽奖前是否需要先看激励视频
    private boolean extraDrawEnabled = false;
    /**
     * Decides which ad placement bindDrawTask requests and what closing that ad does: true runs a
     * draw with isAd set, false asks the server for an extra chance through reloadStatus.
     */
    private boolean normalDraw = true;
    /**
     * Latest parsed counts; it stays null until the first count response parses, which makes
     * startDraw ignore taps.
     */
    private CountLimit lotteryStatus;
    /**
     * Event id reported on each start tap. Only some branches of loadLotteryStatus assign it, so
     * other branches keep the value from an earlier response, or null.
     */
    private String prizeActivityId;
    /**
     * Reward presenter from the latest ad load, waiting for the next tap; performPendingDraw takes
     * it and clears it.
     */
    private RewardVideoPresenter pendingDrawTask;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on any of the five clickable views are dropped here.
        if (DeviceUtils.isDebounced()) {
            return;
        }
        final int id = v.getId();
        if (R.id.iv_rule == id) {
            openRule();
        } else if (R.id.btn_start == id) {
            startDraw();
        } else if (R.id.tv_fill_in_address == id) {
            ToastUtils.showToast("碎片未集齐!");
        } else if (R.id.iv_back == id || R.id.iv_close == id) {
            finish();
        }
    }

    private void startDraw() {
        if (!MachineUtils.isNetworkConnected(this)) {
            ToastUtils.showToastRes(R.string.to_wd_network_error);
            return;
        }
        // lotteryStatus and prizeConfigs stay null until their first responses parse, so taps
        // before that, or during a spin, do nothing.
        if (turnTableView.isRotating() || lotteryStatus == null || prizeConfigs == null) {
            return;
        }
        // The draw does not happen here. It happens from onAdClosed of the presenter captured in
        // bindDrawTask, so the ad must have been loaded first.
        if (extraDrawEnabled) {
            if (pendingDrawTask != null) {
                performPendingDraw();
            } else {
                ToastUtils.showToast("奖励未准备好，请稍后重试！");
            }
        } else {
            // With no ad required, the draw goes straight to the server with isAd false.
            highlightWinningPrize(false);
        }

        // Reported after either path, including when the tap only showed the not-ready toast;
        // skipped while no branch of loadLotteryStatus has set an id.
        if (!TextUtils.isEmpty(prizeActivityId)) {
            ApiClient.reportDotAction("",
                    new AnalyticsEvent.Builder()
                            .withEventId(prizeActivityId)
                            .build(),
                    null);
        }
    }

    /**
     * Does nothing when the config has no rule page.
     */
    private void openRule() {
        if (!TextUtils.isEmpty(activityConfig.getRuleUrl())) {
            WebViewActivity.start(this, activityConfig.getRuleUrl(), null);
        }
    }

    /**
     * Rebuilds the button state from the server counts: total draws left, the extra-chance limit
     * and how much of that limit is unused. A failed or unparsable response leaves the previous
     * state in place.
     */
    private void loadLotteryStatus() {
        ApiClient.loadDrawChangeCount(activityConfig.getId(), new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (isFinishing()) {
                    return;
                }

                CountLimit limit = CountLimit.parse(data);
                // With no parsed limit, lotteryStatus keeps its earlier value, possibly null, so
                // taps stay ignored until a count response parses.
                if (limit == null) {
                    return;
                }

                lotteryStatus = limit;

                leftTimesText.setText(Html.fromHtml
                        (getString(R.string.to_wd_lottery_left_times,
                                limit.getCurTotalCount())));
                // 根据剩余次数决定按钮文案以及是否需要看广告
                if (limit.getCurTotalCount() <= 0 && limit.getLimitCount() <= 0) {
                    // Nothing left at all: the button shows its used-up look and the method
                    // returns before bindDrawTask, so the flags keep their earlier values.
                    startButton.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                    startText.setVisibility(View.INVISIBLE);
                    leftTimesText.setVisibility(View.INVISIBLE);
                    return;
                } else if (limit.getRestLimitCount() == limit.getLimitCount()) {
                    if (limit.getCurTotalCount() > 0) {
                        if (limit.getCurTotalCount() % 2 == 0) {
                            startText.setText(R.string.to_wd_lottery_start_1);
                            extraDrawEnabled = false;
                            normalDraw = false;
                            prizeActivityId = "9000000070";
                        } else {
                            startText.setText(R.string.to_wd_lottery_start_2);
                            extraDrawEnabled = true;
                            normalDraw = true;
                            prizeActivityId = "9000000071";
                        }
                    } else {
                        startText.setText(R.string.to_wd_lottery_start_3);
                        extraDrawEnabled = true;
                        normalDraw = false;
                        prizeActivityId = "9000000072";
                    }
                } else {
                    // Every extra chance used: draw directly while draws remain; otherwise show
                    // the used-up look without returning, so the flags from the previous response
                    // still decide whether an ad is bound below.
                    if (limit.getRestLimitCount() == 0) {
                        if (limit.getCurTotalCount() > 0) {
                            startText.setText(R.string.to_wd_lottery_start_1);
                            extraDrawEnabled = false;
                            normalDraw = false;
                        } else {
                            startButton.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                            startText.setVisibility(View.INVISIBLE);
                            leftTimesText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Some extra chances remain: draw directly while draws remain, otherwise
                        // watch an ad to earn one; normalDraw is false in both cases.
                        if (limit.getCurTotalCount() > 0) {
                            startText.setText(R.string.to_wd_lottery_start_1);
                            extraDrawEnabled = false;
                        } else {
                            startText.setText(R.string.to_wd_lottery_start_3);
                            extraDrawEnabled = true;
                            prizeActivityId = "9000000072";
                        }
                        normalDraw = false;
                    }
                }
                // A fresh ad is requested after each count response that ends with an ad required,
                // so a presenter is ready for the next tap.
                if (extraDrawEnabled) {
                    bindDrawTask();
                }

            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    /**
     * The presenter is cleared when shown, so each loaded ad is shown only once.
     */
    private void performPendingDraw() {
        if (pendingDrawTask != null) {
            // Cleared before show, so a second tap while the ad plays finds no presenter and gets
            // the not-ready toast.
            RewardVideoPresenter task = pendingDrawTask;
            pendingDrawTask = null;
            task.show(this);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * The order of this list defines the wheel's sector indices, which highlightWinningPrize and
     * onProgress both index into.
     */
    private void loadPrizeConfigs() {
        ApiClient.loadPrizeConfig(activityConfig.getId(), new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (isFinishing()) {
                    return;
                }
                LotteryPrizeList list = LotteryPrizeList.fromJson(data);
                if (list != null) {
                    prizeConfigs = list.prizes;
                    turnTableView.setPrizeConfig(prizeConfigs);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
    }

    /**
     * Requests a reward ad whose placement and app id follow normalDraw at request time.
     * onAdClosed reads normalDraw again when the ad closes, so a count response arriving in
     * between changes what closing does.
     */
    private void bindDrawTask() {
        AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(normalDraw ? "YOUR_AD_PLACEMENT_ID_NORMAL"
                        : "YOUR_AD_PLACEMENT_ID_EXTRA")
                .setAppId(normalDraw ? "普通抽奖"
                        : "额外抽奖")
                .build();
        AdManagerFacade.getInstance().loadAdWithListener(this,
                config,
                new RewardListenerAdapter() {
                    @Override
                    public void onAdClosed(AdReportInfo adReportInfo) {
                        // Closing the ad is what triggers the draw or the extra chance; the result
                        // of the ad is not checked here.
                        if (normalDraw) {
                            highlightWinningPrize(true);
                        } else {
                            reloadStatus();
                        }
                    }

                    @Override
                    public void onResult(RewardVideoPresenter presenter,
                                         AdReportInfo adReportInfo,
                                         boolean fromCache) {
                        // Kept whether or not it came from the cache; startDraw only checks for non-null.
                        pendingDrawTask = presenter;
                    }

                    public void onAdClicked(AdReportInfo adReportInfo) {
                    }

                    public void onAdLoaded(AdReportInfo adReportInfo) {
                    }

                    public void onVideoComplete(AdReportInfo adReportInfo) {
                    }

                    public void onAdError(AdReportInfo adReportInfo, AdErrorInfo errorInfo) {
                    }

                    public void onLoadFailed(AdErrorInfo errorInfo, AdReportInfo adReportInfo) {
                    }

                    public void onAdSkipped(AdReportInfo adReportInfo) {
                    }
                });
    }

    /**
     * Asks the server to add a draw chance, then reloads the counts so the button and flags
     * reflect it; on failure the counts stay as they were.
     */
    private void reloadStatus() {
        ApiClient.addDrawChange(activityConfig.getId(),
                new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (isFinishing()) {
                    return;
                }
                loadLotteryStatus();
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    private void loadCarousel() {
        ApiClient
                .loadPrizeMsgList(activityConfig.getId(), new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        if (isFinishing()) {
                            return;
                        }
                        StringList list =
                                StringList.fromJson(data);
                        // An unparsable or empty message list leaves the carousel without an
                        // adapter and not flipping.
                        if (list == null || list.values.isEmpty()) {
                            return;
                        }
                        CarouselView carouselView =
                                findViewById(R.id.carousel_view);
                        carouselView.setAdapter(
                                new TextListAdapter(list.values,
                                        R.layout.to_item_carousel_view2));
                        carouselView.startFlipping();
                    }

                    @Override
                    public void onFailure3(int code, String msg) {

                    }
                });
    }

    @Override
    public void onAnimationTick(ValueAnimator animation) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityConfig = getIntent().getParcelableExtra(EXTRA_ACTIVITY_CONFIG);
        // Finishing before setContentView means no view field is set and none of the loads start.
        if (activityConfig == null) {
            finish();
            return;
        }
        setContentView(R.layout.to_activity_lottery);
        StatusBarHelper.applyStatusBarPadding(this, 0, findViewById(R.id.iv_back));

        headPicView = findViewById(R.id.iv_head_pic);

        StatusBarHelper.adjustImageStatusBar(this, headPicView);

        ImageLoader imageLoader = new ImageLoader();

        // A cached header bitmap is shown at once; otherwise the image loader fetches it into the
        // view.
        Bitmap fromCache =
                ImageLoader.getBitmapFromCache(activityConfig.getHeaderPicUrl());

        if (fromCache != null) {
            headPicView.setImageBitmap(fromCache);
        } else {
            imageLoader.displayImage(headPicView, activityConfig.getHeaderPicUrl());
        }

        turnTableView = findViewById(R.id.turntable_view);
        turnTableView.setRotateListener(this);

        startText = findViewById(R.id.tv_start);
        startButton = findViewById(R.id.btn_start);
        leftTimesText = findViewById(R.id.tv_left_times);
        prizeImageView = findViewById(R.id.iv_prize_pic);
        new ImageLoader().displayImage(prizeImageView, activityConfig.getPrizePicUrl());
        prizeProgressText = findViewById(R.id.tv_prize_progress);

        TextView tvRightsReserved = findViewById(R.id.tv_rights_reserved);
        // The config's footer text wins over the default string whenever it is non-empty.
        if (TextUtils.isEmpty(activityConfig.getFooterExplainDesc())) {
            tvRightsReserved.setText(R.string.to_wd_lottery_all_rights_reserved);
        } else {
            tvRightsReserved.setText(activityConfig.getFooterExplainDesc());
        }

        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.tv_fill_in_address).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // These four requests are independent and may answer in any order, which is why startDraw
        // checks both lotteryStatus and prizeConfigs.
        loadCarousel();
        loadPrizeConfigs();
        loadLotteryStatus();
        loadRewardProgress();

        ApiClient.reportDotAction("",
                new AnalyticsEvent.Builder()
                        .withEventId("9000000068")
                        .build(),
                null);
    }

    public LotteryActivityConfig getActivityConfig() {
        return activityConfig;
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void start(Activity activity, LotteryActivityConfig config) {
        if (activity != null && config != null) {
            Intent intent = new Intent(activity, LotteryActivity.class);
            intent.putExtra(EXTRA_ACTIVITY_CONFIG, config);
            activity.startActivity(intent);
        }
    }

    /**
     * Asks the server for a draw, with isAd telling it whether the draw follows a reward ad. The
     * response's prizeConfigId is matched by id, and its position in prizeConfigs becomes the
     * sector. Example: prizes with ids 11, 12, 13 and prizeConfigId 13 spin to sector 2. A missing
     * key gives 0 from optInt; with no matching id the wheel does not turn.
     */
    private void highlightWinningPrize(boolean isAd) {
        ApiClient.drawPrize(activityConfig.getId(), isAd,
                new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int prizeConfigId = jsonObject.optInt("prizeConfigId");
                    for (int i = 0; i < prizeConfigs.size(); i++) {
                        LotteryPrizeConfigBean item = prizeConfigs.get(i);
                        if (item.getId() == prizeConfigId) {
                            turnTableView.rotateToSector(i);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                // The server's failure message is shown as it is.
                ToastUtils.showToast(msg);
            }



        });
    }

    @Override
    public void onProgress(int sector, String prizeType) {
        loadLotteryStatus();
        loadRewardProgress();

        LotteryPrizeConfigBean prizeConfig = prizeConfigs.get(sector);
        LotteryPrizeDialog.show(getSupportFragmentManager(), prizeConfig);
    }

    /**
     * Shows collection progress for the configured prize. The target is truncated to int before
     * formatting, while the current value is formatted as returned; a missing or unparsable
     * response leaves the old text.
     */
    public void loadRewardProgress() {
        ApiClient.loadDrawProgress(activityConfig.getId(), new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (isFinishing()) {
                    return;
                }
                ProgressInfo progress = ProgressInfo.parse(data);
                if (progress == null) {
                    return;
                }
                int targetCount = (int) progress.getTargetProgressValue();
                Spanned spanned = Html.fromHtml(getString(R.string.to_wd_lottery_reward_progress,
                        activityConfig.getPrizeName(), String.valueOf(progress.getCurProgressValue()),
                        String.valueOf(targetCount)));
                prizeProgressText.setText(spanned);
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }
}
