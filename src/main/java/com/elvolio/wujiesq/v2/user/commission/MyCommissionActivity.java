/*
 * Shows the user's commission account: the balance, a two-column grid of seven stat cards and a
 * withdraw button. onCreate builds the presenter and calls loadData, and the presenter answers
 * through showUserEx or onLoadError. The first answer, success or failure, builds the card list
 * and clears firstLoad. Later successes only rewrite each card's number by index. A
 * "refresh_mycommission" event only sets needsRefresh, and onResume reloads once and clears it.
 * Withdrawal opens only when the balance's integer part is at least 500.
 */
package com.elvolio.wujiesq.v2.user.commission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.Commission;
import com.elvolio.wujiesq.v2.pojo.UserEx;
import com.elvolio.wujiesq.v2.user.commission.contract.CommissionContract;
import com.elvolio.wujiesq.v2.user.commission.adapter.CommissionAdapter;
import com.elvolio.wujiesq.v2.user.commission.presenter.CommissionPresenter;
import com.elvolio.wujiesq.v2.user.distribution.DistributionRecordActivity;
import com.elvolio.wujiesq.v2.user.money.WithdrawalActivity;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.v2.widget.RecyclerItemDecoration;
import com.elvolio.wujiesq.v2.widget.ShapeButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyCommissionActivity extends BaseMVPActivity<CommissionPresenter> implements View.OnClickListener,CommissionContract.CommissionView {


    private RecyclerView recyclerView;
    private TextView accountNumView;
    private ShapeButton withdrawButton;

    private CommissionAdapter commissionAdapter;

    /**
     * Holds the last currency value parsed. It starts at zero, so withdrawal is refused until data
     * arrives.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    /**
     * Is true until the seven cards have been added once. It decides whether an answer builds the
     * list or updates it.
     */
    private boolean firstLoad = true;

    /**
     * Is set from the bus callback and consumed in onResume, so several events while the screen is
     * hidden cause one reload.
     */
    private boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);

        presenter = new CommissionPresenter(this);
        presenter.loadData();

        initViews();

        //收到刷新事件时只保存标志位，在onResume中重新加载
        rxManager.on("refresh_mycommission", this::markNeedsRefresh);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            // Clearing the flag after the call means the next resume without a new event does not
            // reload.
            presenter.loadData();
            needsRefresh = false;
        }
    }

    private void markNeedsRefresh(Object o) {
        needsRefresh = true;
    }

    @Override
    public void showUserEx(UserEx userEx) {

        // A null result leaves the screen and the balance as they were.
        if (userEx == null) return;

        //点击提现

        balance = new BigDecimal(userEx.getCurrency());
        // The same currency string is used for the balance and the label. For example, "512.30"
        // shows as text and is stored as 512.30. The withdraw button gets its listener only here
        // or in onLoadError, so taps before a load answers do nothing.
        accountNumView.setText(userEx.getCurrency());
        withdrawButton.setOnClickListener(this);

        //显示列表
        if (firstLoad) {
            showCommissionItems(userEx);
        } else {
            // Updates cards in place, so the indices must match the order in which
            // showCommissionItems adds them. The loop is bounded by the list size, so a shorter
            // list skips the later cases. Index 6, the untitled seventh card, gets the invite
            // count, as it does when it is built.
            List<Commission> commissionList = commissionAdapter.getAllData();
            for (int i = 0; i < commissionList.size(); i++) {
                switch (i) {
                    case 0:
                        commissionList.get(0).setNum(userEx.getCurrency_total());
                        break;
                    case 1:
                        commissionList.get(1).setNum(userEx.getExtracted());
                        break;
                    case 2:
                        commissionList.get(2).setNum(userEx.getShare_count());
                        break;
                    case 3:
                        commissionList.get(3).setNum(userEx.getRead_count());
                        break;
                    case 4:
                        commissionList.get(4).setNum(userEx.getInvite_count());
                        break;
                    case 5:
                        commissionList.get(5).setNum(userEx.getIntend_count());
                        break;
                    case 6:
                        commissionList.get(6).setNum(userEx.getInvite_count());
                        break;
                }
            }
            // setNum changes the items without telling the adapter, so a full redraw is needed.
            commissionAdapter.notifyDataSetChanged();
        }
    }

    private void showCommissionItems(UserEx userEx) {
        // Builds seven cards in a fixed order, matching the update switch. The seventh has no
        // title, description or unit, only the invite count.
        List<Commission> commissionList = new ArrayList<>();
        //总佣金
        Commission commission = new Commission();
        commission.setTitle("累计佣金");
        commission.setDescription("把示例平台精品商机分享给好友");
        commission.setNum(userEx.getCurrency_total());
        commission.setUnit("元");
        commissionList.add(commission);
        //已提现金额
        Commission commission2 = new Commission();
        commission2.setTitle("已提现金额");
        commission2.setDescription("账户余额达到500元才能申请提现");
        commission2.setNum(userEx.getExtracted());
        commission2.setUnit("元");
        commissionList.add(commission2);
        //累计分享次数
        Commission commission3 = new Commission();
        commission3.setTitle("累计分享次数");
        commission3.setDescription("按照实际有效分享统计");
        commission3.setNum(userEx.getShare_count());
        commission3.setUnit("次");
        commissionList.add(commission3);
        //累计阅读量
        Commission commission4 = new Commission();
        commission4.setTitle("累计阅读量");
        commission4.setDescription("通过分享所产生的阅读数量统计");
        commission4.setNum(userEx.getRead_count());
        commission4.setUnit("次");
        commissionList.add(commission4);
        //累计邀请人数
        Commission commission5 = new Commission();
        commission5.setTitle("累计邀请好友报名");
        commission5.setDescription("");
        commission5.setNum(userEx.getInvite_count());
        commission5.setUnit("人");
        commissionList.add(commission5);
        //累计邀请成单量
        Commission commission6 = new Commission();
        commission6.setTitle("累计邀请成单量");
        commission6.setDescription("");
        commission6.setNum(userEx.getIntend_count());
        commission6.setUnit("笔");
        commissionList.add(commission6);
        Commission commission7 = new Commission();
        commission7.setNum(userEx.getInvite_count());
        commissionList.add(commission7);
        // Clearing firstLoad after addAll matters: another call would append a second set of seven
        // cards.
        commissionAdapter.addAll(commissionList);
        firstLoad = false;
    }

    private void initViews() {

        initToolbar();

        initRecycler();

        initButtons();
    }

    private void initButtons() {
        // These views are looked up in initViews. Both showUserEx and onLoadError write to them.
        withdrawButton = (ShapeButton) findViewById(R.id.btn_withdraw);
        accountNumView = (TextView) findViewById(R.id.tv_account_num);
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_commission);
        // With two columns, seven cards fill four rows and the last row holds one card.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        commissionAdapter = new CommissionAdapter(this);
        recyclerView.setAdapter(commissionAdapter);

        // The gap size comes from the x4 dimension and is drawn in the background_new colour by
        // RecyclerItemDecoration.
        int mSpace = getResources().getDimensionPixelSize(R.dimen.x4);
        RecyclerItemDecoration defaultDecoration =
                new RecyclerItemDecoration(mSpace, getResources().getColor(R.color.background_new));
        recyclerView.addItemDecoration(defaultDecoration);
    }

    private void initToolbar() {
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        // Registers this activity as the toolbar's listener. onClick reacts to the ids tv_right
        // and ll_left.
        toolBar.setOnClickListener(this);
    }

    @Override
    public void onLoadError() {

        // On failure the balance label reads "0", but the balance field keeps its earlier value,
        // zero if nothing has loaded. The withdraw button is still enabled.
        ToastUtils.showTextToast(this, "网络错误");

        //点击提现
        withdrawButton.setOnClickListener(this);
        accountNumView.setText("0");
        // Once the cards exist, an error leaves their numbers as they are. Only a failed first
        // load builds the list.
        if (!firstLoad) return;

        //显示列表
        List<Commission> commissionList = new ArrayList<>();
        //总佣金
        Commission commission = new Commission();
        commission.setTitle("累计佣金");
        commission.setDescription("把示例平台精品商机分享给好友");
        commission.setNum("0");
        commission.setUnit("元");
        commissionList.add(commission);
        //已提现金额
        Commission commission2 = new Commission();
        commission2.setTitle("已提现金额");
        commission2.setDescription("账户余额达到500元才能申请提现");
        commission2.setNum("0");
        commission2.setUnit("元");
        commissionList.add(commission2);
        //累计分享次数
        Commission commission3 = new Commission();
        commission3.setTitle("累计分享次数");
        commission3.setDescription("按照实际有效分享统计");
        commission3.setNum("0");
        commission3.setUnit("次");
        commissionList.add(commission3);
        //累计阅读量
        Commission commission4 = new Commission();
        commission4.setTitle("累计阅读量");
        commission4.setDescription("通过分享所产生的阅读数量统计");
        commission4.setNum("0");
        commission4.setUnit("次");
        commissionList.add(commission4);
        //累计邀请人数
        Commission commission5 = new Commission();
        commission5.setTitle("累计邀请好友报名");
        commission5.setDescription("");
        commission5.setNum("0");
        commission5.setUnit("人");
        commissionList.add(commission5);
        //累计邀请成单量
        Commission commission6 = new Commission();
        commission6.setTitle("累计邀请成单量");
        commission6.setDescription("");
        commission6.setNum("0");
        commission6.setUnit("笔");
        commissionList.add(commission6);
        Commission commission7 = new Commission();
        commission7.setNum("0");
        commissionList.add(commission7);
        // Marks the list as built, so a later showUserEx updates these zero cards instead of
        // appending new ones.
        commissionAdapter.addAll(commissionList);
        firstLoad = false;
    }



    @Override
    public void onClick(View v) {

        // The intent stays null for a refused withdrawal, for back, and for unknown ids, so only
        // the two navigation cases start an activity.
        Intent intent = null;
        switch (v.getId()) {
            
            case R.id.btn_withdraw:

                // intValue drops the fraction. For example, 499.99 becomes 499 and is refused,
                // while 500.00 passes.
                if (balance.intValue() >= 500) {
                    intent = new Intent(this, WithdrawalActivity.class);
                } else {
                    ToastUtils.showTextToast(this, "余额达到500元才能提现");
                }
                break;
                
            case R.id.tv_right:

                intent = new Intent(this, DistributionRecordActivity.class);
                break;
                
            case R.id.ll_left:

                // Back ends this screen through goBack, which calls finish.
                goBack();
                break;
        }
        
        if (intent != null) startActivity(intent);
        
    }

    @Override
    protected void goBack() {
        finish();
    }
}
