/*
 * Supplies ViewPager2 pages for the large-file detail screen, one per option held by the
 * activity-scoped SortOptionsViewModel. Each page fragment receives the id of the option at its
 * position.
 */
package com.lanlevio.cleaner.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailGroupFragment;

public class LargeFileStateAdapter extends FragmentStateAdapter {

    private SortOptionsViewModel viewModel;
    public LargeFileStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);

        // Same instance as other users of SortOptionsViewModel in this activity, so the page count
        // and option ids follow its options.
        viewModel = new ViewModelProvider(fragmentActivity).get(SortOptionsViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return LargeFileDetailGroupFragment.newInstance(viewModel.getOptionId(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.getOptionCount();
    }

}
