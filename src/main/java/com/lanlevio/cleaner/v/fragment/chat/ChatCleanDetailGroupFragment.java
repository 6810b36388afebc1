/*
 * Shows the files of one chat-cleaning sub type as a list or a grid. It reads the clean, sub and
 * group types from its arguments and fetches the matching items from the activity-scoped chat
 * cleaner view model. It then sorts a copy of the items by the group type and picks the layout and
 * adapter from the clean type. Each startLiveData emission redraws the whole list through the
 * current adapter.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;
import com.lanlevio.cleaner.ui.adapter.CleanGroupAdapter;
import com.lanlevio.cleaner.ui.adapter.MediaGridAdapter;
import com.lanlevio.cleaner.ui.adapter.SelectAllAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.ButterKnifeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanDetailGroupFragment extends ButterKnifeFragment {
    private static final String KEY_GROUP_TYPE = "GROUP_TYPE";
    private static final String KEY_SUB_TYPE = "SUB_TYPE";
    /**
     * newInstance stores cleanType under this key and readArguments reads it back into cleanType,
     * so the key name and the field name differ.
     */
    private static final String KEY_CATEGORY_TYPE = "CATEGORY_TYPE";

    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    private int subType;
    private int cleanType;
    private int groupType;

    private ChatCleanerViewModel viewModel;
    /**
     * Stays null until setupList finds items, which is why the startLiveData observer checks for
     * null.
     */
    private RecyclerView.Adapter adapter;
    private FileGroupViewModel categoryViewModel;

    private void setupList() {
        // A null result leaves the RecyclerView with no adapter and no layout manager.
        List<FileItem> originItems = viewModel.getGroupItems(cleanType, subType);
        if (originItems != null) {
            List<FileItem> items = sortItems(originItems, groupType);
            // Clean types 4 and 5 get a three-column grid. With group type 1 or 2, the two date
            // orders, that grid is split into date groups. Any other clean type gets a plain
            // vertical list with a select-all adapter.
            if (cleanType == 4 || cleanType == 5) {
                if (groupType == 1 || groupType == 2) {
                    List<SelectableGroup> items1 = categoryViewModel.groupByDate(items);
                    CleanGroupAdapter groupAdapter = new CleanGroupAdapter(getActivity(), this.cleanType, this.subType, items1);
                    mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, groupAdapter));
                    adapter = groupAdapter;
                } else {
                    adapter = new MediaGridAdapter(getActivity(), this.cleanType, this.subType, items);
                    mDetailRcv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                }
            } else {
                mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter = new SelectAllAdapter(getActivity(), this.subType, items);
            }

            // Without an item animator, the full notifyDataSetChanged refreshes redraw rows
            // without change animations.
            mDetailRcv.setItemAnimator(null);
            mDetailRcv.setAdapter(adapter);
        }
    }

    public static ChatCleanDetailGroupFragment newInstance(int cleanType, int subType, int groupType) {
        ChatCleanDetailGroupFragment fragment = new ChatCleanDetailGroupFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY_TYPE, cleanType);
        args.putInt(KEY_SUB_TYPE, subType);
        args.putInt(KEY_GROUP_TYPE, groupType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_clean_detail_group;
    }

    private void readArguments() {
        // These reads have no default, so a missing key gives 0.
        this.cleanType = getArguments().getInt(KEY_CATEGORY_TYPE);
        this.subType = getArguments().getInt(KEY_SUB_TYPE);
        this.groupType = getArguments().getInt(KEY_GROUP_TYPE);
        // Builds the list while reading arguments, so this must run after both view models are
        // assigned in initViews.
        setupList();
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        viewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
        categoryViewModel = ViewModelProviders.of(requireActivity()).get(FileGroupViewModel.class);
        // Only refreshes the existing adapter; the items are not fetched or sorted again.
        viewModel.startLiveData.observe(this, data -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        readArguments();
    }

    private List<FileItem> sortItems(List<FileItem> paths, int type) {
        // Sorting logic, comparing files
        List<FileItem> files = new ArrayList<>(paths);
        Collections.sort(files, (o1, o2) -> {
            // A null item compares as equal to anything.
            if (o1 == null || o2 == null) {
                return 0;
            }
            // Type 1 puts newer files first, type 2 older first, type 3 larger first and type 4
            // smaller first. Any other type leaves result at 0, and the stable sort keeps the
            // given order. Reducing the long difference to -1 or 1 avoids cutting it down to an
            // int. For example, type 3 with sizes 10 and 30 gives -20, so 1 is returned and the 30
            // file comes first.
            long result = 0;
            switch (type) {
                case 1:
                    result = o1.getLastModified() - o2.getLastModified();
                    break;
                case 2:
                    result = o2.getLastModified() - o1.getLastModified();
                    break;
                case 3:
                    result = o1.getSize() - o2.getSize();
                    break;
                case 4:
                    result = o2.getSize() - o1.getSize();
                    break;
            }
            if (result == 0) {
                return 0;
            } else {
                // A positive difference puts the first item before the second
                return (result >= 0) ? -1 : 1;
            }
        });
        return files;
    }
}
