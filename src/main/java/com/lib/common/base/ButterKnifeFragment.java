package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import butterknife.Unbinder;

/**
 * A fragment with one layout, bound with ButterKnife; then initViews and initData run.
 * onFirstResume runs on the first resume only.
 */
public abstract class ButterKnifeFragment extends Fragment {
    private Unbinder unbinder;
    private boolean resumedOnce;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The layout; by default the one getLayoutId gives.
     */
    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * By default hands on to initView.
     */
    protected void initViews(View view) {
        initView(view);
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    public void onFirstResume() {
    }

    /**
     * Kept until the view goes, then disposed (a permission request answered after that is dropped).
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Added to a living activity and not on its way out, so its views and activity may be used.
     */
    public boolean isFragmentActive() {
        FragmentActivity activity = getActivity();
        return isAdded() && !isRemoving() && !isDetached() && activity != null && !activity.isFinishing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumedOnce) {
            resumedOnce = true;
            onFirstResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
