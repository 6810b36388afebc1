/*
 * Seven-day sign-in grid built on WithdrawContentFragment. setupViews lays out a four-column grid
 * and shows the check-in button. loadData fetches the day incomes and passes on only a list of
 * exactly seven to updateCards. A card with status 1 can still be signed in. When no such card
 * remains, this fragment hides itself and shows the AfterWeekFragment held by the same
 * FragmentManager. The cards list is shared by the adapter and signIn. signIn sends the first open
 * card to the server, marks it 0 on success, redraws that cell and broadcasts
 * action_refresh_user_ino so that WithdrawActivity reloads the user info.
 */
package continue_.strictfp_.char_.double_.withdraw;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.DayIncome;
import com.to.base.network2.DayIncomeList;
import com.to.base.network2.ResponseListener;
import com.to.base.ui.widget.recycler.BaseRecyclerAdapter;
import com.to.base.ui.widget.recycler.BaseViewHolder;
import com.to.tosdk.R;
import app.common.base.ActivityStack;
import app.sdk.userinfo.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到提现 卡片
 */
public class SignInCardFragment extends WithdrawContentFragment implements View.OnClickListener {

    /**
     * The length of this array sets both the item count that loadData accepts and the index of the
     * wide last card. Because loadData accepts only lists of this length, every position that
     * convert receives has a label.
     */
    private static final String[] dayLabels = {"第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天",};
    /**
     * The adapter gets this same list instance. updateCards clears and refills it in place, so
     * signIn and the adapter always look at the same DayIncome objects.
     */
    private List<DayIncome> cards = new ArrayList<>();
    private SignInCardAdapter adapter;

    public SignInCardFragment() {
        super();
    }

    @Override
    public void setupViews() {
        titleView.setText(R.string.to_wd2_card_title2);
        titleView.setBackgroundResource(R.drawable.to_img_wd2_money_title_phonecard);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPx(9);
        layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtils.dpToPx(4);
        recyclerView.setLayoutParams(layoutParams);
        adapter = new SignInCardAdapter(getContext(), R.layout.to_recycler_item_withdraw2_card, cards);
        // With four spans per row, positions 0 to 3 fill the first row. Positions 4 and 5 take one
        // span each and position 6 takes two, so the second row also adds up to four.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == dayLabels.length - 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        checkInButton.setVisibility(View.VISIBLE);
        checkInButton.setOnClickListener(this);
    }

    /**
     * Chooses between the card grid and AfterWeekFragment by checking each card's status. Status 1
     * means the day is still open.
     */
    private void updateCards(List<DayIncome> list) {
        // still in the first week while any day can be signed in
        boolean hasUnsignedCard = false;
        for (DayIncome income : list) {
            if (income.getStatus() == 1) {
                hasUnsignedCard = true;
                break;
            }
        }
        // AfterWeekFragment is looked up by id in the manager that holds this fragment, so both
        // have to sit in the same container hierarchy.
        FragmentManager fragmentManager = getFragmentManager();
        AfterWeekFragment afterWeekFragment = (AfterWeekFragment)
                fragmentManager.findFragmentById(R.id.fragment_after_week);
        if (hasUnsignedCard) {
            fragmentManager.beginTransaction()
                    .hide(afterWeekFragment).commitAllowingStateLoss();
            // Refilling in place keeps the list reference that the adapter and signIn already
            // share.
            cards.clear();
            cards.addAll(list);
            adapter.setData(cards);
        } else {
            fragmentManager.beginTransaction()
                    .hide(this).show(afterWeekFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData() {
        ApiClient.loadPayCostConfigList(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                if (getActivity() == null) {
                    return;
                }
                // Any list whose size is not seven leaves the grid as it was. A failed request
                // does the same, because onFailure3 is empty.
                DayIncomeList dayIncomeList = DayIncomeList.parse(response);
                if (dayIncomeList != null && dayIncomeList.items != null &&
                        dayIncomeList.items.size() == dayLabels.length) {
                    updateCards(dayIncomeList.items);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
    }

    private void onCardsRefreshed() {
    }

    private void onSignInFinished() {
    }

    class SignInCardAdapter extends BaseRecyclerAdapter<DayIncome> {

        public SignInCardAdapter(Context context, int itemResId, List<DayIncome> dataList) {
            super(context, itemResId, dataList);
        }

        @Override
        public void convert(BaseViewHolder holder, DayIncome item, int position) {
            holder.setText3(R.id.tv_amount, SignInCardFragment.this.getString(R.string.to_wd_x_rmb, String.valueOf(item.getIncome())));
            holder.setText3(R.id.tv_sign_in_day, dayLabels[position]);
            ImageView bgView = (ImageView) holder.getView(R.id.iv_bg);
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The last card takes two spans in the grid, so it uses its own wider background
            // image.
            if (position == dayLabels.length - 1) {
                bgView.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg_b);
            } else {
                bgView.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg);
            }
            // An open card (status 1) hides the status mark, and any other status shows it.
            // INVISIBLE keeps the mark's space, so the cells stay the same size.
            holder.getView(R.id.iv_status).setVisibility(item.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When DeviceUtils.isDebounced returns true, only tracking happens and signIn is not
        // called.
        if (DeviceUtils.isDebounced()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        signIn();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void signIn() {
        // cards stays empty until loadData delivers seven items with at least one open day, so
        // taps before that do nothing.
        if (cards == null || cards.isEmpty()) {
            return;
        }
        DayIncome selectedCard = null;
        // Takes the first open card in list order, which is the earliest day that has not been
        // signed in.
        for (DayIncome card : cards) {
            if (card.getStatus() == 1) {
                selectedCard = card;
                break;
            }
        }
        if (selectedCard == null) {
            return;
        }
        // When getUserInfo returns null, mid falls back to an empty string instead of failing.
        String mid = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            mid = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        // The anonymous listener can only capture an effectively final variable, so the card found
        // in the loop is copied here.
        final DayIncome finalSelectedCard = selectedCard;
        ApiClient.checkInWithType(UserInfoManager.getInstance().getAccountId(), mid,
                String.valueOf(selectedCard.getIncome()), selectedCard.getId(), 2, new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String response) {
                        ToastUtils.show("成功签到");
                        // The card is marked signed locally and only its cell is redrawn;
                        // updateCards is not run again. The switch to AfterWeekFragment after the
                        // last day therefore happens only on the next loadData. The local
                        // broadcast that follows makes WithdrawActivity reload the balances.
                        finalSelectedCard.setStatus(0);
                        int index = cards.indexOf(finalSelectedCard);
                        adapter.notifyItemChanged(index);
                        // 发送广播
                        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).sendBroadcast(new Intent("action_refresh_user_ino"));
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
}
