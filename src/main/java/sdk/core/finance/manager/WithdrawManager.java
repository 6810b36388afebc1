/*
 * Holds the red-packet configuration and the rules built on it. init starts two asynchronous
 * loads: the red-packet config is stored in the shared static config, and the lottery config is
 * used only to preload its header image. checkRedPacketInterval and canWithdrawByRule both read
 * config and behave permissively while it is still null, so calling them before init finishes
 * never blocks the user.
 */
package sdk.core.finance.manager;

import android.content.Context;

import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.R;

import java.util.Random;

/**
 * 提现管理类
 */
public class WithdrawManager {

    public static void init() {
        loadConfig();
        loadLotteryConfig();
    }

    /**
     * Returns true when no previous time is stored, or when at least config's gap in seconds has
     * passed since it. Example: last shown 30 s ago with a gap of 60 gives false and a toast
     * showing "30". With no config the interval is 0, so the result is always true.
     */
    public static boolean checkRedPacketInterval(Context context) {
        long previousTimeInMills = SpHelper.getInstance("sp_name_withdraw").getLongOrMinusOne("sp_key_last_red_packet_time");

        long previousTimeIntervalSeconds = (previousTimeInMills == -1) ? 0 : (System.currentTimeMillis() - previousTimeInMills) / 1000;

        long interval = (config == null) ? 0 : config.getGap();

        boolean canShow = previousTimeInMills == -1 || previousTimeIntervalSeconds >= interval;

        if (!canShow) {
            long timeToReachInterval = interval - previousTimeIntervalSeconds;
            String toastMessage;
            // The config's documents text serves as a format string, with the remaining seconds
            // filling its placeholder; without a config the bundled string resource is used.
            if (config != null) {
                toastMessage = String.format(config.getDocuments(), String.valueOf(timeToReachInterval));
            } else {
                toastMessage = context.getString(R.string.to_wd_red_packet_interval_toast, String.valueOf(timeToReachInterval));
            }
            ToastUtils.show(toastMessage);
        }
        return canShow;
    }

    /**
     * 加载提现配置
     */
    private static void loadConfig() {
        // On success config is replaced; a failure is ignored, so config keeps its previous value
        // or stays null.
        ApiClient.loadAdsRedpacketConfig(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int status, String response) {
                 config = RedPacketConfig.parse(response);
            }

            @Override
            public void onFailure3(int status, String response) {
            }
        });
    }

    /**
     * Public and static, so any caller sees the latest parsed config, and null until the first
     * successful load.
     */
    public static RedPacketConfig config;


    /**
     * 加载拆红包页面配置并预加载图片
     */
    private static void loadLotteryConfig() {
        ApiClient.loadDrawConfig(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int status, String response) {
                LotteryActivityConfig lotteryActivityConfig = LotteryActivityConfig.fromJson(response);
                if (lotteryActivityConfig != null) {
                    new ImageLoader().preloadImage(lotteryActivityConfig.getHeaderPicUrl(), 0, 0);
                }
            }

            @Override
            public void onFailure3(int status, String response) {
            }
        });
    }

    /**
     * With no config, triggers a reload and allows the withdrawal. Otherwise the next sequence
     * number, the current one plus 1, selects a rule: numbers 1 to 5 pass only when their flag
     * equals 1, and later numbers pass at random.
     */
    public static boolean canWithdrawByRule() {
        if (config == null) {
            loadConfig();
            return true;
        }
        // 达到一定的条件才可以提现
        int currentCount = config.getCurrentRedPacketSeq();
        int count = currentCount + 1;
        switch (count) {
            case 1:
                if (config.getOnce() == 1) {
                    return true;
                }
                break;
            case 2:
                if (config.getTwo() == 1) {
                    return true;
                }
                break;
            case 3:
                if (config.getThere() == 1) {
                    return true;
                }
                break;
            case 4:
                if (config.getFour() == 1) {
                    return true;
                }
                break;
            case 5:
                if (config.getFive() == 1) {
                    return true;
                }
                break;
            default:
                Random random = new Random();
                // 1-100 区间内
                int begin = 1;
                int end = 100;
                // nextInt(100) yields 0 to 99, so the result runs from 1 to 100; a probability of
                // 30 passes on 1 to 30, about 30% of calls.
                int randomResult = begin + random.nextInt(end + 1 - begin);
                Logger.log("ToSdk", "ToWithdrawManager", "random = " + randomResult, "interval = " + config.getProbability());
                if (randomResult <= config.getProbability()) {
                    return true;
                }
                break;
        }
        return false;
    }
}
