/*
 * Shows the files from the activity-scoped FileScanViewModel's miscFiles as a vertical list,
 * ordered by the group type passed through newInstance. initViews reads that type from the
 * arguments and then observes the LiveData. Every non-empty update is copied, sorted by sortByType
 * and handed to a new CleanDetailAdapter, so the list on screen always follows the latest update.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.ui.adapter.CleanDetailAdapter;
import com.lib.common.base.ButterKnifeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LargeFileDetailGroupFragment extends ButterKnifeFragment {

    private static final String GROUP_TYPE_KEY = "GROUP_TYPE";

    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    /**
     * Read once in initViews. For any value outside 1 to 4 the comparator always returns 0, so the
     * sort leaves the list in its incoming order.
     */
    private int groupType; // 1:最近修改 2: 最久修改 3：最大到最小 4：最小到最大

    private RecyclerView.Adapter adapter;
    private FileScanViewModel viewModel;

    public static LargeFileDetailGroupFragment newInstance(int type) {
        LargeFileDetailGroupFragment fragment = new LargeFileDetailGroupFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(GROUP_TYPE_KEY, type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        // Without arguments the fragment falls back to type 3, which puts the largest file first.
        groupType = getArguments() != null ? getArguments().getInt(GROUP_TYPE_KEY) : 3;

        viewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        // Because the view model is scoped to the activity, several of these fragments can share
        // one scan result while each sorts its own copy.
        viewModel.miscFiles.observe(this, new Observer<List<FileItem>>() {
            @Override
            public void onChanged(List<FileItem> fileItems) {
                populateList(fileItems);
            }
        });
    }

    private void populateList(List<FileItem> list) {
        // A null or empty update returns early, so whatever list is already on screen stays
        // unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }

        List<FileItem> sortedList = sortByType(list, groupType);

        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CleanDetailAdapter(getActivity(), sortedList);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private List<FileItem> sortByType(List<FileItem> list, int groupType) {
        // Sorting a copy leaves the view model's list in its original order for its other
        // observers.
        List<FileItem> sortedList = new ArrayList<>(list);

        Collections.sort(sortedList, (b1, b2) -> {
            // A null entry compares as equal to every other entry instead of throwing.
            if (b1 == null || b2 == null)
                return 0;

            long diff = 0;
            if (groupType == 1) {
                // 最近修改倒序
                diff = b1.getLastModified() - b2.getLastModified();
            } else if (groupType == 2) {
                diff = b2.getLastModified() - b1.getLastModified();
            } else if (groupType == 3) {
                diff = b1.getSize() - b2.getSize();
            } else if (groupType == 4) {
                diff = b2.getSize() - b1.getSize();
            }

            if (diff == 0) {
                return 0;
            }
            // Only the sign of diff matters, and it is inverted: a negative diff puts b1 after b2.
            // For type 3 with sizes 10 and 20, diff is -10, the comparator returns 1, and the
            // 20-byte file comes first. In the same way, type 1 lists the newest files first, type
            // 2 the oldest first, and type 4 the smallest first.
            return diff < 0 ? 1 : -1;
        });

        return sortedList;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_clean_detail_group;
    }
}
