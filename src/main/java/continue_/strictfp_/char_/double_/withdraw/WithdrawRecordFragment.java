/*
 * Shows withdraw records as a three-column grid inside a content fragment base; setupViews
 * configures that base's title, recycler and check-in button fields. loadData fetches the list
 * with the fixed argument 4, refills the shared records list and notifies the adapter. It then
 * makes sure a local receiver is registered, so each apply-success broadcast runs loadData again.
 * Tapping a record whose order status is 0 opens the red packet withdraw dialog for it, and
 * onDestroy unregisters the receiver.
 */
package continue_.strictfp_.char_.double_.withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ScreenUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.recycler.BaseRecyclerAdapter;
import com.to.base.ui.widget.recycler.BaseViewHolder;
import com.to.base.ui.widget.recycler.ItemClickListener;
import com.to.tosdk.R;

import app.common.base.ActivityStack;
import app.sdk.userinfo.UserInfoManager;
import withdraw.sdk.page.dialog.RedPacketWithdrawDialog;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordFragment extends WithdrawContentFragment implements ItemClickListener<WithdrawConfigBean> {

    private RecordAdapter recordAdapter;
    /**
     * Backing list handed to the adapter once and refilled in place, so the adapter keeps seeing
     * the same instance.
     */
    private List<WithdrawConfigBean> records = new ArrayList<>();
    /**
     * Null until the first loadData. onDestroy does not clear it, so it stays set after
     * unregistering.
     */
    private BroadcastReceiver recordReceiver;

    /**
     * Called from every loadData, including runs triggered by the receiver itself; the null check
     * keeps it to a single registration.
     */
    private void registerRecordReceiver() {
        // 已注册则不再重复注册
        if (recordReceiver != null) {
            return;
        }
        // 注册刷新广播
        recordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };
        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).registerReceiver(recordReceiver, new IntentFilter("action_wd_apply_success"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only here, not when the view is destroyed, so broadcasts between
        // onDestroyView and onDestroy still reach loadData.
        if (recordReceiver != null)
            LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(recordReceiver);
    }

    @Override
    public void setupViews() {
        titleView.setText(R.string.to_wd2_red_packet_title2);
        // The cast requires the recycler's parent to supply margin-aware params. The margins
        // become 9 dp on top and 14 dp on each side.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        mlp.topMargin = ScreenUtils.dpToPx(9);
        mlp.leftMargin = mlp.rightMargin = ScreenUtils.dpToPx(14);
        recyclerView.setLayoutParams(mlp);

        // The adapter is given the records list itself, so later clear and addAll calls appear
        // after notifyDataSetChanged.
        recordAdapter = new RecordAdapter(getContext(), R.layout.to_recycler_item_withdraw2_red_packet, records);
        recordAdapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recordAdapter);

        // The check-in button from the base layout is hidden on this page.
        checkInButton.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        String appId = UserInfoManager.getInstance().getAppId();
        ApiClient.loadWithdrawConfigList(UserInfoManager.getInstance().getAccountId(), appId, 4, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int state, String content) {
                WithdrawConfigList configList = WithdrawConfigList.fromJson(content);
                // recordAdapter is null until setupViews has run, so a response that arrives
                // earlier is dropped without filling the list.
                if (configList == null || configList.withdrawConfigs == null || recordAdapter == null) {
                    return;
                }
                // Clearing before adding replaces the contents; for example, three old records and
                // two new ones leave two.
                records.clear();
                records.addAll(configList.withdrawConfigs);
                recordAdapter.notifyDataSetChanged();
            }

            // A failed request keeps the previous records on screen.
            @Override
            public void onFailure3(int state, String content) {

            }
        });
        // Registration follows the request, so the first load always comes from a direct call
        // rather than a broadcast.
        registerRecordReceiver();
    }

    @Override
    public void onItemClick(int position, WithdrawConfigBean bean) {
        // Only records with order status 0 respond to taps; other statuses do nothing.
        if (bean.getOrderStatus() == 0) {
            RedPacketWithdrawDialog.showDialog(getFragmentManager(), bean);
        }
    }

    class RecordAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public RecordAdapter(Context context, int layoutResId, List<WithdrawConfigBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, WithdrawConfigBean record, int position) {
            holder.setText3(R.id.tv_amount, getString(R.string.to_wd_x_rmb, record.getIncome()));
            // Status 2 shows the done image, 0 shows no image, and any other value shows the
            // checking image. -1 marks the no-image case, which clears the drawable instead of
            // setting one.
            int statusRes;
            if (record.getOrderStatus() == 2) {
                statusRes = R.drawable.to_img_wd2_money_withdraw_done;
            } else if (record.getOrderStatus() == 0) {
                statusRes = -1;
            } else {
                statusRes = R.drawable.to_img_wd2_money_withdraw_checking;
            }

            ImageView statusView = (ImageView) holder.getView(R.id.iv_status);
            if (statusRes == -1) {
                // The drawable must be cleared because a recycled holder may still show the image
                // of an earlier record.
                statusView.setImageDrawable(null);
            } else {
                statusView.setImageResource(statusRes);
            }
        }
    }
}
