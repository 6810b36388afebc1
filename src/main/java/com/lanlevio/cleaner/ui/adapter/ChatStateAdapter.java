/*
 * Supplies ViewPager2 pages for one chat-clean screen. The page count and each page's sort value
 * come from a FileGroupViewModel scoped to the host activity, while chatType and cleanType are
 * passed unchanged into every page fragment.
 */
package com.lanlevio.cleaner.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailGroupFragment;

public class ChatStateAdapter extends FragmentStateAdapter {

    private FileGroupViewModel viewModel;
    private int chatType;
    private int cleanType;

    public ChatStateAdapter(@NonNull FragmentActivity fragmentActivity, int chatType, int cleanType) {
        super(fragmentActivity);
        this.chatType = chatType;
        this.cleanType = cleanType;
        // Because it is scoped to the activity, this is the same view model instance other
        // components of that activity get, so both the page count and each page's sort value
        // follow its sort options.
        viewModel = ViewModelProviders.of(fragmentActivity).get(FileGroupViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return ChatCleanDetailGroupFragment.newInstance(chatType, cleanType, viewModel.getSortValue(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.getSortOptionCount();
    }

}
