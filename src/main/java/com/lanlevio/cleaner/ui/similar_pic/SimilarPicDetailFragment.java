/*
 * Shows scanned groups of similar photos in a four-column grouped grid and lets the user select
 * and delete them. It shares SimilarPicViewModel with the host activity. groups drives either the
 * list or the empty view. allSelected triggers a selection report that refreshes the delete
 * button, the count and the check-all icon. Confirming deletion posts to scanState, which the
 * activity answers. Binding a list preselects every duplicate.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.StatusBarUtils;

import java.util.List;

public class SimilarPicDetailFragment extends ButterKnifeFragment {

  @BindView(R.id.tool_bar) CommonHeaderView mCommonHeaderView;
  @BindView(R.id.lay_check_all) ViewGroup mCheckAllLay;
  @BindView(R.id.iv_check_all) ImageView mCheckIv;
  @BindView(R.id.rcv_detail) RecyclerView mRecyclerView;
  @BindView(R.id.tv_selected_count) TextView mSelectedCountTv;
  @BindView(R.id.tv_delete) TextView mDeleteTv;
  @BindView(R.id.lay_content) ViewGroup mContentLay;
  @BindView(R.id.lay_empty) ViewGroup mEmptyLay;

  private SimilarPicViewModel viewModel;
  private SimilarPicAdapter adapter;
  private boolean allChecked;
  /**
   * Formatted size of the current selection, or null when nothing is selected; confirmDelete does
   * nothing while it is empty.
   */
  private String selectedSize;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_similar_pic_detail;
  }

  private void confirmDelete() {

    // The shared throttle drops rapid repeated taps; the confirm callback checks it again before
    // posting.
    if (!ClickThrottle.getInstance().tryPass()) {
      return;
    }

    if (TextUtils.isEmpty(selectedSize)) {
      return;
    }

    AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
        .setTitle(getString(R.string.cleaner_delete_confirm_title))
        .setTips(getString(R.string.cleaner_delete_confirm_tips))
        .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
    AlertDialogFragment.showDialog(getChildFragmentManager(), builder, new AlertDialogFragment.ActionListener() {
      @Override
      public void onConfirm() {
        super.onConfirm();
        if (!ClickThrottle.getInstance().tryPass()) {
          return;
        }
        // Posts null; the activity's scanState observer reacts to any value by adding the clean
        // fragment.
        viewModel.scanState.postValue(null);
      }
    });
  }

  @OnClick({R.id.lay_check_all, R.id.tv_delete})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lay_check_all:
        // Toggles against the last state recorded by updateCheckAll.
        selectAll(!allChecked);
        break;
      case R.id.tv_delete:
        confirmDelete();
        break;
    }
  }

  private void updateCheckAll(boolean allChecked) {
    this.allChecked = allChecked;
    mCheckIv.setImageResource(allChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    StatusBarUtils.setupToolbarPadding(requireActivity(), mCommonHeaderView);
    mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
      @Override
      public void onLeftClick(View v) {
        requireActivity().finish();
      }
    });

    viewModel = new ViewModelProvider(requireActivity()).get(SimilarPicViewModel.class);
    viewModel.groups.observe(this, new Observer<List<SimilarPicGroup>>() {
      @Override
      public void onChanged(List<SimilarPicGroup> groups) {
        if (groups == null || groups.isEmpty()) {
          mContentLay.setVisibility(View.GONE);
          mEmptyLay.setVisibility(View.VISIBLE);
          return;
        }
        mContentLay.setVisibility(View.VISIBLE);
        mEmptyLay.setVisibility(View.GONE);
        bindItems(groups);
      }
    });
    viewModel.allSelected.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean result) {
        // Re-reads the actual selection rather than trusting the posted flag; e.g. a count of 3
        // enables the button with the formatted size at full opacity, while a count of 0 clears
        // selectedSize and disables it at 40% opacity.
        viewModel.reportSelection(((count, size, selected) -> {
          if (count > 0) {
            selectedSize = FileUtils.formatFileSize(size);
            mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
            mDeleteTv.setEnabled(true);
            mDeleteTv.setAlpha(1f);
          } else {
            selectedSize = null;
            mDeleteTv.setText(R.string.cleaner_delete);
            mDeleteTv.setEnabled(false);
            mDeleteTv.setAlpha(.4f);
          }
          mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
          // The check-all icon follows the report's selected flag, not the Boolean that was
          // posted.
          updateCheckAll(selected);
        }));
      }
    });
  }

  private void bindItems(List<SimilarPicGroup> groups) {
    adapter = new SimilarPicAdapter(requireActivity(), groups);
    mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, adapter));
    // Disables item animations, so selection updates redraw without animating.
    mRecyclerView.setItemAnimator(null);
    mRecyclerView.setAdapter(adapter);
    // Every newly bound list starts fully selected.
    selectAll(true);
  }

  private void selectAll(boolean select) {
    // The icon updates at once, while the view model values are posted and reach their observers
    // later on the main thread.
    updateCheckAll(select);
    viewModel.selectDuplicates(select);
    viewModel.loading.postValue(select);
    viewModel.allSelected.postValue(select);
  }
}
