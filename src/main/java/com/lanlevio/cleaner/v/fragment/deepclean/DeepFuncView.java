/*
 * Custom-view form of the deep-clean entry grid. Once inflated from XML, it inflates its own
 * layout, builds five entries, and routes clicks to detail pages after recording a click event. It
 * fills each entry's size from the activity-scoped FileScanViewModel. onFinishInflate drives
 * everything and ends with observeData, which writes formatted totals into funcItems at fixed
 * indexes and notifies the adapter. The context must be an AppCompatActivity, because getActivity
 * casts it for both the view model and the observers' lifecycle owner. Until a size arrives, an
 * entry shows a scanning label.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.EntryInfo;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncView extends FrameLayout {

    RecyclerView recyclerView;
    FuncAdapter adapter;

    private List<EntryInfo> funcItems = new ArrayList<>();

    public DeepFuncView(@NonNull Context context) {
        this(context, null);
    }

    public DeepFuncView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs only when this view is inflated from layout XML. An instance built with the
     * constructors alone never inflates its layout, builds items or observes data.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the layout into this FrameLayout itself, so the findViewById below must come
        // after it.
        inflate(getContext(), R.layout.fragment_deep_function, this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view2);

        // The add order fixes the indexes that observeData writes to. The trailing number is the
        // same value the open methods and getTotalSize calls use for that entry.
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture, "", 8));
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "", 6));
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "", 5));
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "", 7));
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "", 1));

        adapter = new FuncAdapter(getContext(), R.layout.item_deep_func, funcItems);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
        // Each branch records a click event before navigating, and the branch is chosen by the
        // entry's title resource rather than by its position.
        adapter.setOnItemClickListener((position, entryInfo) -> {
            switch (entryInfo.titleRes) {
                case R.string.deep_function_picture:
                    StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击图片");
                    openPicturePage();
                    break;
                case R.string.deep_function_video:
                    StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击视频");
                    openVideoPage();
                    break;
                case R.string.deep_function_music:
                    StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击音乐");
                    openMusicPage();
                    break;
                case R.string.deep_function_file:
                    StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击文档");
                    openDocumentPage();
                    break;
                case R.string.deep_function_pkg:
                    StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击安装包");
                    openApkPage();
                    break;
            }
        });

        observeData();
    }

    private void openPicturePage() {
        MainDetailNavigator.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("图片管理", 8), true);
    }

    private void openVideoPage() {
        MainDetailNavigator.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("视频管理", 6), true);
    }

    private void openMusicPage() {
        MainDetailNavigator.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("音乐管理", 5), true);
    }

    private void openDocumentPage() {
        MainDetailNavigator.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("文档管理", 7), true);
    }

    private void openApkPage() {
        MainDetailNavigator.getInstance().showDetailFragment(ApkFileDetailFragment.newInstance(), true);
    }

    FileScanViewModel viewModel;

    // Item positions follow the order in which funcItems were added.
    private void observeData() {
        // getActivity casts the context, so this throws ClassCastException when the view sits in a
        // context that is not an AppCompatActivity.
        viewModel = new ViewModelProvider(getActivity()).get(FileScanViewModel.class);
        // The observers are bound to the activity's lifecycle rather than this view's. They keep
        // updating funcItems and the adapter for as long as the activity is alive, even after the
        // view is detached.
        viewModel.miscGroups.observe(getActivity(), miscFileGroups -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(1));
            funcItems.get(4).key = sizeStr;
            adapter.notifyItemChanged(4);
        });
        viewModel.documentFiles.observe(getActivity(), fileInfos -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(7));
            funcItems.get(3).key = sizeStr;
            adapter.notifyItemChanged(3);
        });
        viewModel.audioFiles.observe(getActivity(), audioFileGroups -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(5));
            funcItems.get(2).key = sizeStr;
            adapter.notifyItemChanged(2);
        });
        viewModel.videoFiles.observe(getActivity(), videoFileGroups -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(6));
            funcItems.get(1).key = sizeStr;
            adapter.notifyItemChanged(1);
        });
        viewModel.imageFiles.observe(getActivity(), photoFileGroups -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(8));
            funcItems.get(0).key = sizeStr;
            adapter.notifyItemChanged(0);
        });

        // Updates every entry whose descRes equals the emitted value, scanning the whole list; a
        // value that matches no entry changes nothing.
        viewModel.operationType.observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                for (int i = 0; i < funcItems.size(); i++) {
                    EntryInfo info = funcItems.get(i);
                    if (info.descRes == integer) {
                        info.key = FileUtils.formatFileSize(viewModel.getTotalSize(integer));
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });
    }

    /**
     * Unchecked cast, so the view can only work when created with an AppCompatActivity as its
     * context.
     */
    private AppCompatActivity getActivity() {
        return (AppCompatActivity) getContext();
    }

    private class FuncAdapter extends BaseItemAdapter<EntryInfo> {

        public FuncAdapter(Context context, int layoutId, List<EntryInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(AdapterViewHolder holder, EntryInfo entryInfo) {
            holder.setImageResource2(R.id.iv_img, entryInfo.iconRes);
            holder.setTextRes(R.id.tv_title, entryInfo.titleRes);
            // An empty key means no size has been computed yet, so the scanning text is shown in
            // its place instead of a blank label.
            if (!TextUtils.isEmpty(entryInfo.key)) {
                holder.setText2(R.id.tv_size, entryInfo.key);
            } else {
                holder.setTextRes(R.id.tv_size, R.string.file_scanning);
            }
        }
    }

}
