/*
 * Lists the chat-cleaning screen from the item list of an activity-scoped ChatCleanerViewModel: a
 * one-key header row, then title and category rows. The header shows the sizes of groups 1 and 2
 * with check marks kept in adapter fields. It sums the checked sizes into the button label and, on
 * press, posts the checked group ids to the view model. Each category row shows the size of
 * category 3 to 7 and posts that code to cleanTypeLiveData when tapped. Both clicks report
 * analytics whose event name depends on the view model's clean type.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.widget.WaveTextView;
import com.lib.common.base.recycler.ViewBeanAdapter;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ChatCleanAdapter extends ViewBeanAdapter {

    /**
     * These are the viewType values that onCreateViewHolder switches on.
     */
    public static final int TYPE_ONE_KEY = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_ITEM = 3;

    private static final String TAG = "ChatCleanerAdapter";

    /**
     * Used both to inflate rows and to look up string resources.
     */
    private Activity activity;
    /**
     * Shared with anything else that takes ChatCleanerViewModel from the same activity. Sizes,
     * flags and the item list are all read from it.
     */
    private ChatCleanerViewModel viewModel;
    /**
     * Expand and check state live in the adapter, not the holder, so they survive when the header
     * holder is rebound. All three start true.
     */
    private boolean expanded = true;
    private boolean junkChecked = true;
    private boolean cacheChecked = true;

    public ChatCleanAdapter(FragmentActivity activity) {
        this.activity = activity;
        // An activity-scoped provider returns the same view model across configuration changes,
        // which is why its item list may already hold the header.
        this.viewModel = ViewModelProviders.of(activity).get(ChatCleanerViewModel.class);
        // The one-key header bean goes in at index 0 of the view model's list before that list is
        // handed to setItems, so it is the first row shown. A recreated screen's view model holds
        // it already.
        if (viewModel.getItems().isEmpty()) {
            viewModel.addItem(0, createBean(TYPE_ONE_KEY));
        }
        setItems(viewModel.getItems());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title rows fall through both checks because they have nothing to bind.
        if (holder instanceof OneKeyCleanHolder) {
            ((OneKeyCleanHolder) holder).updateState();
        } else if (holder instanceof NormalCleanHolder) {
            ViewBean viewBean = getBean(position);
            if (viewBean != null) {
                // The bean payload must be an Integer category code, 3 to 7 in bind. Any other
                // type throws ClassCastException here.
                int cleanType = (int) viewBean.getBean();
                ((NormalCleanHolder) holder).bind(cleanType);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the three type constants produce a holder. Any other viewType returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE_KEY:
                // The view is inflated against the parent for its layout params but not attached,
                // because RecyclerView attaches it itself.
                View oneKeyView = LayoutInflater.from(activity).inflate(R.layout.item_chat_one_key_clean, parent, false);
                holder = new OneKeyCleanHolder(oneKeyView);
                break;
            case TYPE_TITLE:
                View titleView = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean_title, parent, false);
                // The title row is static, so a bare anonymous ViewHolder is enough.
                holder = new RecyclerView.ViewHolder(titleView) {
                };
                break;
            case TYPE_ITEM:
                View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean, parent, false);
                holder = new NormalCleanHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Rebinds every row, so the header reruns updateState and the category rows reread their group
     * sizes.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    // 点击分类事件上报
    private void trackCategoryClick(int category) {
        String eventName = null;
        // The event name depends on the view model's clean type: 1 reports the WeChat event and 2
        // the QQ event. Any other value reports nothing.
        int cleanType = viewModel.getCleanType();
        switch (cleanType) {
            case 1:
                eventName = "click_wechat_category";
                break;
            case 2:
                eventName = "click_qq_category";
                break;
        }
        if (eventName != null) {
            UmengEventBuilder.create(eventName)
                    .addParam("category", String.valueOf(category))
                    .report();
        }
    }

    /**
     * Reports the clean-button press twice: as a Umeng event and as a Sensors element click on the
     * matching detail page. A clean type other than 1 or 2 reports neither.
     */
    private void trackCleanButtonClick() {
        String eventName = null;
        int cleanType = viewModel.getCleanType();
        switch (cleanType) {
            case 1:
                eventName = "click_wechat_clean_btn";
                StatisticTracker.trackElementClick(AppSaPage.WX_CLEAN_DETAIL, "点击微信专清");
                break;
            case 2:
                eventName = "click_qq_clean_btn";
                StatisticTracker.trackElementClick(AppSaPage.QQ_CLEAN_DETAIL, "点击QQ专清");
                break;
        }
        if (eventName != null) {
            UmengEventBuilder.create(eventName)
                    .report();
        }
    }

    /**
     * A row for one file category such as files, images, videos, voice or emoji.
     */
    class NormalCleanHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView iconIv;
        @BindView(R.id.tv_name)
        TextView nameTv;
        @BindView(R.id.tv_desc)
        TextView descTv;
        @BindView(R.id.tv_size)
        TextView sizeTv;

        /**
         * Holds the category code passed to bind, not the adapter position. onItemClick posts this
         * code.
         */
        private int position;

        public NormalCleanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({
                R.id.root,
        })
        @SensorsDataInstrumented
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.root) {
                onItemClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Picks the icon and texts by category code; for example, code 4 shows the image icon,
         * name and description. An unknown code leaves all three resources 0, so the image is
         * cleared and both texts are empty. The size is still read for that code.
         */
        public void bind(int position) {
            this.position = position;
            int iconRes = 0;
            int nameRes = 0;
            int descRes = 0;
            switch (position) {
                case 3:
                    iconRes = R.drawable.ic_wechatclean_list_file;
                    nameRes = R.string.cleaner_category_file_name;
                    descRes = R.string.cleaner_category_file_desc;
                    break;
                case 4:
                    iconRes = R.drawable.ic_wechatclean_list_img;
                    nameRes = R.string.cleaner_category_image_name;
                    descRes = R.string.cleaner_category_image_desc;
                    break;
                case 5:
                    iconRes = R.drawable.ic_wechatclean_list_video;
                    nameRes = R.string.cleaner_category_video_name;
                    descRes = R.string.cleaner_category_video_desc;
                    break;
                case 6:
                    iconRes = R.drawable.ic_wechatclean_list_yuyin;
                    nameRes = R.string.cleaner_category_voice_name;
                    descRes = R.string.cleaner_category_voice_desc;
                    break;
                case 7:
                    iconRes = R.drawable.ic_wechatclean_list_doge;
                    nameRes = R.string.cleaner_category_emoji_name;
                    descRes = R.string.cleaner_category_emoji_desc;
                    break;
            }
            iconIv.setImageResource(iconRes);
            // The guard is needed because a resource id of 0 would make getText throw.
            nameTv.setText(nameRes > 0 ? activity.getText(nameRes) : "");
            descTv.setText(descRes > 0 ? activity.getText(descRes) : "");
            long groupSize = viewModel.getGroupSize(position);
            sizeTv.setText(FileUtils.formatFileSize(groupSize));
        }

        /**
         * postValue delivers the code to observers on the main thread later, not during this
         * click.
         */
        private void onItemClick() {
            viewModel.cleanTypeLiveData.postValue(position);
            trackCategoryClick(position);
        }

    }

    /**
     * The header row. It shows the junk (group 1) and cache (group 2) sizes with check boxes,
     * their total, the checked sum, and the one-key clean button.
     */
    class OneKeyCleanHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_selected_size)
        TextView selectedSizeTv;
        @BindView(R.id.tv_total_size)
        TextView totalSizeTv;
        @BindView(R.id.tv_one_key_clean)
        WaveTextView oneKeyCleanTv;
        @BindView(R.id.lay_head)
        ViewGroup headLay;
        @BindView(R.id.lay_junk)
        ViewGroup junkLay;
        @BindView(R.id.lay_cache)
        ViewGroup cacheLay;
        @BindView(R.id.tv_junk_size)
        TextView junkSizeTv;
        @BindView(R.id.tv_cache_size)
        TextView cacheSizeTv;
        @BindView(R.id.iv_junk_check)
        ImageView junkCheckIv;
        @BindView(R.id.iv_cache_check)
        ImageView cacheCheckIv;
        @BindView(R.id.iv_more)
        ImageView moreIv;

        public OneKeyCleanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Shows a 0B total and a disabled button until the first updateState call fills in
            // real sizes.
            resetSizes();
        }

        @OnClick({
                R.id.lay_head,
                R.id.lay_junk,
                R.id.lay_cache,
                R.id.tv_one_key_clean,
        })
        @SensorsDataInstrumented
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.lay_head:
                    toggleExpanded();
                    break;
                case R.id.lay_junk:
                    toggleJunk();
                    break;
                case R.id.lay_cache:
                    toggleCache();
                    break;
                case R.id.tv_one_key_clean:
                    cleanSelected();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Example: junk is 300 B and cache is 0 B, with both present. cacheChecked is forced
         * false, so the selected sum is 300 B, the total is 300 B and the button is enabled. A
         * group whose flag is false adds 0 to both sums, and its row visibility is not touched
         * here.
         */
        public void updateState() {
            long junkSize = 0;
            if (viewModel.hasSavedFiles) {
                junkLay.setVisibility(View.VISIBLE);
                junkSize = viewModel.getGroupSize(1);
                junkSizeTv.setText(FileUtils.formatFileSize(junkSize));
                // An empty group is unchecked here and stays unchecked on later binds until the
                // user toggles it, even if its size grows.
                if (junkSize <= 0) {
                    junkChecked = false;
                }
            }
            long cacheSize = 0;
            if (viewModel.hasChatFiles) {
                cacheLay.setVisibility(View.VISIBLE);
                cacheSize = viewModel.getGroupSize(2);
                cacheSizeTv.setText(FileUtils.formatFileSize(cacheSize));
                if (cacheSize <= 0) {
                    cacheChecked = false;
                }
            }
            setCheckState(junkCheckIv, junkChecked);
            setCheckState(cacheCheckIv, cacheChecked);

            long selectedSize = 0;
            if (junkChecked) {
                selectedSize += junkSize;
            }
            if (cacheChecked) {
                selectedSize += cacheSize;
            }
            // The total counts both groups whether or not they are checked. Only the selected sum
            // follows the check marks.
            long totalSize = junkSize + cacheSize;

            totalSizeTv.setText(FileUtils.formatFileSize(totalSize));
            updateSelectedSize(selectedSize);

            // 出现波纹效果
            oneKeyCleanTv.postStartWave();
        }


        private void resetSizes() {
            totalSizeTv.setText("0B");
            updateSelectedSize(0);
        }

        /**
         * The formatted size is reused in both labels. A size of 0 dims the button to 40% alpha
         * and disables it, so it cannot be pressed with nothing to clean.
         */
        private void updateSelectedSize(long size) {
            String sizeStr = FileUtils.formatFileSize(size);
            selectedSizeTv.setText(activity.getString(R.string.cleaner_selected_size, sizeStr));
            oneKeyCleanTv.setText(activity.getString(R.string.cleaner_one_key_clean_btn, sizeStr));

            if (size > 0) {
                oneKeyCleanTv.setAlpha(1.0f);
                oneKeyCleanTv.setEnabled(true);
            } else {
                oneKeyCleanTv.setAlpha(0.4f);
                oneKeyCleanTv.setEnabled(false);
            }
        }

        private void setCheckState(@NonNull ImageView iv, boolean checked) {
            iv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        }

        /**
         * The full rebind makes updateState recompute the selected sum. Checking a group whose
         * size is 0 is undone by that same rebind.
         */
        private void toggleJunk() {
            junkChecked = !junkChecked;
            notifyDataSetChanged();
        }

        private void toggleCache() {
            cacheChecked = !cacheChecked;
            notifyDataSetChanged();
        }

        /**
         * Expanding or collapsing only changes the two rows' visibility and rotates the arrow. No
         * rebind happens.
         */
        private void toggleExpanded() {
            expanded = !expanded;
            if (expanded) {
                junkLay.setVisibility(View.VISIBLE);
                cacheLay.setVisibility(View.VISIBLE);
                expandArrow();
            } else {
                junkLay.setVisibility(View.GONE);
                cacheLay.setVisibility(View.GONE);
                collapseArrow();
            }
        }

        private void expandArrow() {
            // The arrow turns from 180 to 360 degrees about its centre over 300 ms. fillAfter
            // keeps the end angle after the animation, and collapseArrow turns it back to 180.
            RotateAnimation animation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            moreIv.startAnimation(animation);
        }

        private void collapseArrow() {
            RotateAnimation animation = new RotateAnimation(360f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            moreIv.startAnimation(animation);
        }

        /**
         * Builds the list of checked group ids, 1 for junk and 2 for cache. These are the same
         * numbers that updateState passes to getGroupSize. The list is posted only when it is not
         * empty.
         */
        private void cleanSelected() {
            // fast click
            if (!ClickThrottle.getInstance().tryPass()) {
                return;
            }

            ArrayList<Integer> selectedIds = new ArrayList<>();
            if (junkChecked) {
                selectedIds.add(1);
            }
            if (cacheChecked) {
                selectedIds.add(2);
            }
            if (selectedIds.size() > 0) {
                // The clean request is delivered asynchronously, and the analytics event is
                // reported right after the post, not after the clean.
                viewModel.selectedIds.postValue(selectedIds);
                trackCleanButtonClick();
            }
        }

    }

}
