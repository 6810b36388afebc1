/*
 * Supplies a ViewPager2 with one ChatCleanDetailItemFragment page per TypeLabel, each built from
 * the shared category and that label's code. The page count follows the size of the list passed
 * in.
 */
package com.lanlevio.cleaner.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.feature.chat.TypeLabel;
import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailItemFragment;

import java.util.List;

public class ChatCleanPagerAdapter extends FragmentStateAdapter {
    private FileGroupViewModel viewModel;
    private int category;
    private List<TypeLabel> items;

    public ChatCleanPagerAdapter(@NonNull FragmentActivity fragmentActivity, int category, List<TypeLabel> items) {
        super(fragmentActivity);
        viewModel = ViewModelProviders.of(fragmentActivity).get(FileGroupViewModel.class);
        this.category = category;
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // FragmentStateAdapter calls this when a page at a position is needed, so the position
        // indexes straight into items.
        int subType = items.get(position).getCode();
        return ChatCleanDetailItemFragment.newInstance(category,subType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
