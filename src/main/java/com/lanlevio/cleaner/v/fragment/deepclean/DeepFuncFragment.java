/*
 * Shows a one-row grid of five deep-clean entries, each opening a detail page, and fills in each
 * entry's total size from the activity-scoped FileScanViewModel. initViews builds the item list,
 * wires the adapter and click routing, then calls observeData last, because the observers write
 * into funcItems and call adapter.notifyItemChanged. Each LiveData observer formats getTotalSize
 * for one number and writes it into the item at a fixed index. The operationType observer
 * refreshes whichever items have a descRes equal to the emitted value.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.EntryInfo;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncFragment extends ButterKnifeFragment {
    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView;

    FuncAdapter adapter;

    /**
     * Backing list shared with the adapter. Observers change its items in place and notify by
     * index, so its order defines the positions that observeData writes to.
     */
    private List<EntryInfo> funcItems = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_deep_function;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // The order of these adds fixes positions 0 to 4 in observeData, so reordering them means
        // changing those indexes too. The trailing number is the value the open methods pass to
        // newInstance and the observers pass to getTotalSize for the same entry, for example 8 at
        // position 0. The empty string is the initial size text.
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture, "", 8));
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "", 6));
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "", 5));
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "", 7));
        funcItems.add(new EntryInfo(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "", 1));

        adapter = new FuncAdapter(getContext(), R.layout.item_deep_func, funcItems);
        // The span count of 5 equals the item count, so all entries fit in one row; a sixth entry
        // would wrap onto a second row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerView.setAdapter(adapter);
        // Clicks are routed by the entry's title resource, not its position, so reordering
        // funcItems does not change which page a tile opens.
        adapter.setOnItemClickListener((position, entryInfo) -> {
            switch (entryInfo.titleRes){
                case R.string.deep_function_picture:
                    openPicturePage();
                    break;
                case R.string.deep_function_video:
                    openVideoPage();
                    break;
                case R.string.deep_function_music:
                    openMusicPage();
                    break;
                case R.string.deep_function_file:
                    openFilePage();
                    break;
                case R.string.deep_function_pkg:
                    openApkPage();
                    break;
            }
        });

        observeData();
    }

    /**
     * The picture, video, music and document pages all use DeepFileDetailFragment and differ only
     * in title text and number; the package entry opens ApkFileDetailFragment instead.
     */
    private void openPicturePage() {
        MainDetailNavigator.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("图片管理", 8), true);
    }

    private void openVideoPage() {
        MainDetailNavigator.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("视频管理", 6), true);
    }

    private void openMusicPage() {
        MainDetailNavigator.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("音乐管理", 5), true);
    }

    private void openFilePage() {
        MainDetailNavigator.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("文档管理", 7), true);
    }

    private void openApkPage() {
        MainDetailNavigator.getInstance().showDetailFragment(ApkFileDetailFragment.newInstance(), true);
    }

    FileScanViewModel viewModel;

    // Item positions follow the order in which funcItems were added.
    private void observeData(){
        // The model is scoped to the hosting activity, so this fragment reads the same scan
        // results that other screens of that activity produce.
        viewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        // Each observer ignores the emitted list and recomputes the total from the view model,
        // then rewrites only its own index. For example, a videoFiles emission puts the formatted
        // getTotalSize(6) into position 1.
        viewModel.miscGroups.observe(this, miscFileGroups -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(1));
            funcItems.get(4).key = sizeStr;
            adapter.notifyItemChanged(4);
        });
        viewModel.documentFiles.observe(this, fileInfos -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(7));
            funcItems.get(3).key = sizeStr;
            adapter.notifyItemChanged(3);
        });
        viewModel.audioFiles.observe(this, audioFileGroups -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(5));
            funcItems.get(2).key = sizeStr;
            adapter.notifyItemChanged(2);
        });
        viewModel.videoFiles.observe(this, videoFileGroups -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(6));
            funcItems.get(1).key = sizeStr;
            adapter.notifyItemChanged(1);
        });
        viewModel.imageFiles.observe(this, photoFileGroups -> {
            String sizeStr = FileUtils.formatFileSize(viewModel.getTotalSize(8));
            funcItems.get(0).key = sizeStr;
            adapter.notifyItemChanged(0);
        });

        // Scans every item and updates each one whose descRes equals the emitted value; when no
        // item matches, nothing is redrawn.
        viewModel.operationType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                for(int i = 0; i < funcItems.size(); i++){
                    EntryInfo info = funcItems.get(i);
                    if(info.descRes == integer){
                        info.key = FileUtils.formatFileSize(viewModel.getTotalSize(integer));
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });
    }

    private class FuncAdapter extends BaseItemAdapter<EntryInfo>{

        public FuncAdapter(Context context, int layoutId, List<EntryInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(AdapterViewHolder holder, EntryInfo entryInfo) {
            holder.setImageResource2(R.id.iv_img, entryInfo.iconRes);
            holder.setTextRes(R.id.tv_title, entryInfo.titleRes);
            holder.setText2(R.id.tv_size, entryInfo.key);
        }
    }

}
