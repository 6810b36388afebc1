/*
 * Shows the user's withdrawal orders in a vertical list, fetching pages from the server one after
 * another as soon as the screen opens. Each successful page is appended to records, the list is
 * redrawn, and the next page number is requested at once. The chain stops at a failure, at a
 * response that cannot be parsed, or at one without an orders list. An empty-state label appears
 * only for one failure code on the first page.
 */
package withdraw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.StatusBarHelper;
import com.to.base.network2.ApiClient;
import com.to.base.network2.OrderBean;
import com.to.base.network2.OrderList;
import com.to.base.network2.ResponseListener;
import com.to.base.ui.widget.recycler.BaseRecyclerAdapter;
import com.to.base.ui.widget.recycler.BaseViewHolder;
import com.to.tosdk.R;

import app.sdk.userinfo.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawRecordListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Accumulates orders from every fetched page in arrival order; it is the list handed to the
     * adapter.
     */
    private List<OrderBean> records = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only after a page has been added.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private TextView emptyView;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_record_list);
        StatusBarHelper.setupTitleBar(this, 0, findViewById(R.id.fl_title));

        findViewById(R.id.iv_back).setOnClickListener(this);

        emptyView = findViewById(R.id.tv_no_records);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // One formatter is shared by all rows, and Locale.US keeps the digits ASCII whatever the
        // device locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        adapter = new BaseRecyclerAdapter<OrderBean>(this, R.layout.to_recycler_item_withdraw_record, records) {
            @Override
            public void convert(BaseViewHolder holder, OrderBean orderBean, int position) {
                // Padding is reset on every bind because rows are recycled: a row first bound at
                // position 0 with 28dp would otherwise keep that gap when reused at position 5,
                // which should get 12dp.
                int paddingTop = ScreenUtils.dpToPx(position == 0 ? 28.0F : 12.0F);
                View itemView = holder.itemView;
                itemView.setPadding(itemView.getPaddingLeft(), paddingTop,
                        itemView.getPaddingRight(), itemView.getPaddingBottom());
                // applyTime is read as epoch milliseconds and shown in the device time zone.
                holder.setText(R.id.tv_timestamp, dateFormat.format(new Date(orderBean.getApplyTime())));
                holder.setText(R.id.tv_serial_num, getString(R.string.to_wd_apply_serial_num, orderBean.getOrderId()));
                holder.setText(R.id.tv_cash_amount, getString(R.string.to_wd_plus_x_rmb, orderBean.getIncome()));
                holder.setText(R.id.tv_status, orderBean.getOrderStatusName());
            }
        };
        recyclerView.setAdapter(adapter);

        loadRecords();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, WithdrawRecordListActivity.class);
        context.startActivity(intent);
    }

    private void loadRecords() {
        ApiClient.loadWithdrawList(UserInfoManager.getInstance().getAccountId(),
                UserInfoManager.getInstance().getUserInfo().getSysUserId(), pageIndex,
                new ResponseListener<String>() {
                    @Override
                    public void onFailure3(int errorCode, String message) {
                        // Only the first page can show the empty label, and only for error code
                        // 100015; other errors on any page leave the list as it is.
                        if (pageIndex == 1) {
                            if (100015 == errorCode) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onSuccess2(int httpCode, String json) {
                        OrderList orderList = OrderList.fromJson(json);
                        if (null != orderList) {
                            // A response without an orders list ends the chain and leaves
                            // pageIndex unchanged.
                            if (null == orderList.orders || adapter == null) {
                                return;
                            }

                            records.addAll(orderList.orders);
                            adapter.notifyDataSetChanged();
                            // Incremented before the next call, so after page 1 succeeds the
                            // following request asks for page 2.
                            pageIndex++;

                            // Requests the next page straight away with no user action, so paging
                            // does not wait for scrolling.
                            loadRecords();
                        }
                    }
                });
    }
}
