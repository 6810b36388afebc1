package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.to.base.common.StatusBarHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A page with one layout: it is set and bound with ButterKnife, then initData runs. Unless the
 * page turns it off, the page lies under a transparent status bar and its header view
 * (getLoadingView) is moved down below it.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The page's class name, its log tag.
     */
    protected final String tag = getClass().getSimpleName();
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * The top view that is moved below the status bar; null for none.
     */
    protected View getLoadingView() {
        return null;
    }

    /**
     * Kept until the page is destroyed, then disposed.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no layout: a page that closes in its onCreate shows nothing.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    /**
     * After onCreate, so pages that find their header view in their own onCreate give it here.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isStatusBarEnabled()) {
            StatusBarHelper.applyStatusBar(this, 0, getLoadingView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
