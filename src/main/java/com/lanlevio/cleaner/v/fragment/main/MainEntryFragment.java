/*
 * Shows the main screen's speed-up, cooling, chat-cleaning and short-video cards, keeps their
 * subtitles current and opens the matching screen on request. Card taps and the tag-269 guide
 * event both go through handleEntryClick, which turns an entry key into a statistics report plus a
 * start call. handleAction serves numbered actions from the parent fragment or the sticky tag-271
 * event. Subtitles read stored sizes from the cleaner_cache preferences and two static done-flags.
 * onMainEntryChanged updates whichever value an entry event names, then repaints that card; the
 * fragment receives events only between its EventBus register in onCreate and unregister in
 * onDestroy.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.QqCleaner;
import com.lanlevio.cleaner.feature.chat.WeChatCleaner;
import com.lanlevio.cleaner.function.event.StatEvent;
import com.lanlevio.cleaner.function.scan3.CleanerViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.SharedPrefs;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.activity.AccelerateActivity;
import app.activity.CoolingScanActivity;
import app.activity.NetOptimizeActivity;

public class MainEntryFragment extends ButterKnifeFragment {
    /**
     * Static, so the flag outlives this fragment and is shared by every instance in the process.
     * Only onMainEntryChanged writes it, and only ever to true.
     */
    private static boolean boosterAccelerated;
    /**
     * Same as boosterAccelerated, for the cooling card.
     */
    private static boolean coolingDone;
    @BindView(R.id.tv_acc_desc)
    TextView mTvAccDesc;
    @BindView(R.id.tv_cool_desc)
    TextView mTvCoolDesc;
    @BindView(R.id.tv_short_video_desc)
    TextView mTvVideoDesc;
    @BindView(R.id.tv_size)
    TextView mTvWxTotalSize;

    private void refreshShortVideoDesc() {
        // A missing key reads as 0 and falls to the grey default description. Any positive byte
        // count is formatted by FileUtils.formatFileSize and shown in the highlight colour.
        long shortVideoSize = SharedPrefs.open("cleaner_cache").getLong("key_main_entry_short_video", 0L);
        if (shortVideoSize > 0L) {
            String text = getString(R.string.main_cleaner_can_clean, FileUtils.formatFileSize(shortVideoSize));
            mTvVideoDesc.setText(text);
            mTvVideoDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        } else {
            mTvVideoDesc.setText(getString(R.string.main_video_cleaner_desc));
            mTvVideoDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey));
        }
    }

    /**
     * Shows the grey already-accelerated text once boosterAccelerated is set, and the highlighted
     * prompt before that; refreshCoolDesc does the same with coolingDone.
     */
    private void refreshAccDesc() {
        mTvAccDesc.setTextColor(boosterAccelerated ? ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey) : ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        mTvAccDesc.setText(getString(boosterAccelerated ? R.string.main_booster_has_acc2 : R.string.main_booster_desc2));
    }

    private void refreshCoolDesc() {
        mTvCoolDesc.setTextColor(coolingDone ? ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey) : ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        mTvCoolDesc.setText(getString(coolingDone ? R.string.main_cooling_desc3 : R.string.main_cooling_desc2));
    }

    private void handleEntryClick(String key, boolean requestResult) {
        // The key is first mapped to a char code, and a second switch dispatches on that code. An
        // unknown key gets 65535, which matches no case, so nothing is reported or launched.
        char targetPosition;
        switch (key) {
            case "key_main_entry_speedup":
                targetPosition = (char) 255;
                break;
            case "key_main_entry_we_chat":
                targetPosition = (char) 256;
                break;
            case "key_main_entry_short_video":
                targetPosition = (char) 257;
                break;
            case "key_main_entry_cooling":
                targetPosition = (char) 258;
                break;
            default:
                targetPosition = (char) 65535;
                break;
        }
        // Each branch reports the click to both statistics trackers before starting the screen.
        // requestResult is true only on the guide-event path, and it makes the start methods pass
        // the source code 15.
        switch (targetPosition) {
            case 255:
                UmengEventBuilder.create("click_main_phone_speed").report();
                StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击手机加速");
                startBoost(false, requestResult);
                return;
            case 256:
                UmengEventBuilder.create("click_main_wechat_clean").report();
                StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击微信专清");
                // Every call to startWeChatClean in this class passes target 1.
                startWeChatClean(1, requestResult);
                return;
            case 257:
                UmengEventBuilder.create("click_main_video_clean").report();
                StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击短视频专清");
                startShortVideoClean(requestResult);
                return;
            case 258:
                UmengEventBuilder.create("click_main_phone_cool").report();
                StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击手机降温");
                startRubbishClean(false, requestResult);
                return;
            default:
                return;
        }
    }

    /**
     * Unlike the other cards, a zero or missing size hides this label rather than showing fallback
     * text.
     */
    private void refreshWxSize() {
        long wxSize = SharedPrefs.open("cleaner_cache").getLong("key_main_entry_we_chat", 0L);
        if (wxSize > 0L) {
            String text = FileUtils.formatFileSize(wxSize);
            mTvWxTotalSize.setText(text);
            mTvWxTotalSize.setVisibility(View.VISIBLE);
            return;
        }
        mTvWxTotalSize.setVisibility(View.GONE);
    }

    @OnClick({R.id.card_acc, R.id.card_cool, R.id.card_wx, R.id.card_short_video})
    public void clickCard(View view) {
        switch (view.getId()) {
            case R.id.card_acc:
                handleEntryClick("key_main_entry_speedup", false);
                return;
            case R.id.card_cool:
                handleEntryClick("key_main_entry_cooling", false);
                return;
            case R.id.card_short_video:
                handleEntryClick("key_main_entry_short_video", false);
                return;
            case R.id.card_wx:
                handleEntryClick("key_main_entry_we_chat", false);
                return;
            default:
                return;
        }
    }

    /**
     * Only checks the storage permission and never asks for it, so without it no scan starts. The
     * ViewModel is scoped to the host activity, so other fragments of that activity share the same
     * scan.
     */
    public void loadCleanerData() {
        if (new RxPermissions(this).isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            new WeChatCleaner().scan(null);
            new QqCleaner().scan(null);
            new ViewModelProvider(requireActivity()).get(CleanerViewModel.class).startScan();
        }
    }

    /**
     * The four refreshes read only the static flags and previously stored sizes, not anything from
     * the scan just started.
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        loadCleanerData();
        refreshAccDesc();
        refreshCoolDesc();
        refreshShortVideoDesc();
        refreshWxSize();
    }

    /**
     * Sticky, so an action posted before this fragment registered is still delivered on
     * registration. Only tag 271 is acted on, and its value must be an Integer.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onAction(TaggedValue event) {
        if (event.getTag() == 271) {
            handleAction((Integer) event.getValue());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionGuide(TaggedValue event) {
        // The value must be an entry-key string. Passing true selects the start variants that
        // carry the source code 15.
        if (event.getTag() == 269) {
            handleEntryClick((String) event.getValue(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(StatEvent event) {
        // Uses the same two-step mapping as handleEntryClick but with different codes; unknown
        // names are ignored.
        char target;
        switch (event.name) {
            case "key_main_entry_speedup":
                target = 0;
                break;
            case "key_main_entry_we_chat":
                target = 3;
                break;
            case "key_main_entry_short_video":
                target = 2;
                break;
            case "key_main_entry_cooling":
                target = 1;
                break;
            default:
                target = 65535;
                break;
        }
        switch (target) {
            case 0:
                // The flags are never persisted, so they reset to false when the process restarts.
                boosterAccelerated = true;
                refreshAccDesc();
                return;
            case 1:
                coolingDone = true;
                refreshCoolDesc();
                return;
            case 2:
                // The event's time value is written synchronously under the entry key itself. That
                // is the same key refreshShortVideoDesc reads, so the card shows the value as a
                // size right away.
                SharedPrefs.open("cleaner_cache").putLongSync(event.name, event.time);
                refreshShortVideoDesc();
                return;
            case 3:
                SharedPrefs.open("cleaner_cache").putLongSync(event.name, event.time);
                refreshWxSize();
                return;
            default:
                return;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_entry;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Opens NetOptimizeActivity from the host activity; handleAction uses this for action 4.
     */
    public void openCleanerPage() {
        NetOptimizeActivity.launch(getActivity());
    }

    /**
     * Actions 2 and 5 start speed-up and the cooling scan with auto-start on. Action 3 opens chat
     * cleaning for target 1, 4 opens the network page, and any other number is ignored.
     */
    public void handleAction(int action) {
        switch (action) {
            case 2:
                startBoost(true, false);
                return;
            case 3:
                startWeChatClean(1, false);
                return;
            case 4:
                openCleanerPage();
                return;
            case 5:
                startRubbishClean(true, false);
                return;
            default:
        }
    }

    /**
     * resultMode picks the start variant that also passes source code 15; autoStart is forwarded
     * in both cases.
     */
    private void startRubbishClean(boolean autoStart, boolean resultMode) {
        if (resultMode) {
            CoolingScanActivity.startWithSource(getActivity(), autoStart, 15);
        } else {
            CoolingScanActivity.start(getActivity(), autoStart);
        }
    }

    private void startBoost(boolean autoStart, boolean resultMode) {
        if (resultMode) {
            AccelerateActivity.startWithRequestCode(getActivity(), autoStart, 15);
        } else {
            AccelerateActivity.start(getActivity(), autoStart);
        }
    }

    private void startWeChatClean(int cleanTarget, boolean resultMode) {
        // The permission is requested on every call; a denial emits false and nothing opens. The
        // subscription is handed to addDisposable, and the callback reads getActivity only when
        // the answer arrives.
        addDisposable(new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    if (resultMode) {
                        ChatCleanActivity.startWithSource(MainEntryFragment.this.getActivity(), cleanTarget, 15);
                    } else {
                        ChatCleanActivity.start(MainEntryFragment.this.getActivity(), cleanTarget);
                    }
                }
            }
        }));
    }

    private void startShortVideoClean(boolean resultMode) {
        addDisposable(new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // A source code is always passed here: 15 in result mode and 0 otherwise.
                    ShortVideoCleanActivity.start(MainEntryFragment.this.getActivity(), resultMode ? 15 : 0);
                }
            }
        }));
    }
}
