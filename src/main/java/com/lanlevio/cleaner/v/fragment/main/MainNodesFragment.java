/*
 * Shows the node feed items from NodeManager as a list that does not scroll, and hides the whole
 * root when there are none. The adapter is created on first resume. EventBus delivers node state
 * events from onCreate to onDestroy, and they reach the adapter only once it exists. A tap records
 * a click statistic for known node ids, then asks for storage write permission and passes the node
 * to NodeManager only if permission is granted.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.event.StateHolder;
import com.lanlevio.cleaner.function.node.impl.manager.NodeManager;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.ui.adapter.MainNodesAdapter;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.base.recycler.OnItemClickListener;
import com.lib.common.utils.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.common.TextFormatUtils;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainNodesFragment extends ButterKnifeFragment {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.root)
    ViewGroup mRoot;
    
    /**
     * Null until onFirstResume finds at least one node, and null for good when the list is empty,
     * so the event handler must check it.
     */
    private MainNodesAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_nodes;
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        List<FeedItem> items = NodeManager.getInstance().getNodes();
        // A null or empty list hides mRoot and returns before any adapter is created.
        if (items == null || items.size() == 0) {
            mRoot.setVisibility(View.GONE);
            return;
        }

        mAdapter = new MainNodesAdapter(getContext(), items);
        // Vertical scrolling is switched off, so the list never scrolls by itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Clicks pass the row position and its item to onNodeClicked.
        mAdapter.setOnItemClickListener(new OnItemClickListener<FeedItem>() {
            @Override
            public void onItemClick(int position, FeedItem node) {
                onNodeClicked(position, node);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is longer than the view and adapter
        // exist; the mAdapter null check in the handler covers the gap.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onNodeStateChanged(StateHolder state) {
        LogUtils.debug("test_nodes", "状态更新", state.state.status);
        // Events that arrive before the first resume, or when the list was empty, are dropped.
        if (mAdapter != null) {
            mAdapter.updateItemState(state.state);
        }
    }

    private void onNodeClicked(int position, FeedItem node) {
        String name = "";
        // Only ids 1001 to 1004 get a label; any other id leaves name empty, so the tracker below
        // is not called.
        switch (node.id) {
            case 1001:
                name = "点击wifi推荐卡片";
                break;
            case 1002:
                name = "点击大字版推荐卡片";
                break;
            case 1003:
                name = "点击相机推荐卡片";
                break;
            case 1004:
                name = "点击天气推荐卡片";
                break;
        }
        if (TextFormatUtils.isNotEmpty(name)) {
            StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, name);
        }

        // A new permission request is made on each click, and its subscription goes to
        // addDisposable along with the fragment's other disposables.
        RxPermissions _p = new RxPermissions(this);
        addDisposable(_p.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A denied request emits false, and the click then has no further effect.
                if (aBoolean) {
                    NodeManager.getInstance().clickNode(node);
                }
            }
        }));
    }
}
