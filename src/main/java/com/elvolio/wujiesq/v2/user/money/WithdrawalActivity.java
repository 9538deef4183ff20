/*
 * Shows the user's withdrawable balance and checks the typed amount before passing it to
 * SubmitWithdrawalActivity. onResume calls loadBalance each time the screen becomes visible. Its
 * callbacks write both the displayed text and withdrawableMoney, the value that checkAndGoToSubmit
 * compares against. Tapping the Alipay or bank-card row calls checkAndGoToSubmit with type 0 or 1,
 * which becomes the withdrawal_type extra. The activity joins WjsqApplication.activities so that a
 * successful submit can finish it.
 */
package com.elvolio.wujiesq.v2.user.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Currency;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private TextView moneyView;
    private EditText sourceNumInput;
    /**
     * Starts at "0" and stays there until a balance load succeeds, so a tap before then fails the
     * maximum check for any positive amount.
     */
    private String withdrawableMoney = "0";

    /**
     * Checks run in order: empty, above the balance, below 500. With a balance of 800, entering
     * 900 gets the maximum message, 300 gets the minimum message, and 600 opens the submit screen.
     * With a balance of 400, every amount fails one of the two checks.
     */
    private void checkAndGoToSubmit(int type) {
        String sourceNum = sourceNumInput.getText().toString();
        if (TextUtils.isEmpty(sourceNum)) {
            ToastUtils.showTextToast(context, "请输入提现数量");
        } else if (Integer.valueOf(sourceNum) > Integer.valueOf(withdrawableMoney)) {
            ToastUtils.showTextToast(context, "提现数量最大为" + withdrawableMoney);

        } else if (Integer.valueOf(sourceNum) < 500) {
            ToastUtils.showTextToast(context, "最低提现额度500元佣金");
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SubmitWithdrawalActivity.class);
            intent.putExtra("withdrawal_type", type);
            intent.putExtra("source_num", sourceNum);
            startActivity(intent);
            // Posted to RxBus under refresh_mycommission as soon as the submit screen is started,
            // before any submission happens.
            RxBus.getInstance().post("refresh_mycommission", "");
        }
    }

    private void showBalance(BaseBean bean) {
        Currency currency = (Currency) bean.getMessage();
        moneyView.setText(getString(R.string.total_wujie_money, currency.getCurrency()));
        withdrawableMoney = currency.getCurrency();
    }

    /**
     * On failure the balance falls back to "0", which blocks any positive amount until a later
     * load succeeds.
     */
    private void showBalanceError(Throwable throwable) {
        moneyView.setText(getString(R.string.total_wujie_money, "0"));
        withdrawableMoney = "0";
        ToastUtils.showTextToast(context, "获取佣金失败，请稍后再试");
    }

    private void initViews() {
        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.toolbar);
        setupToolBar(customToolBar);
        customToolBar.setOnClickListener(this);

        moneyView = (TextView) findViewById(R.id.tv_sq_money);
        sourceNumInput = (EditText) findViewById(R.id.et_source_num);
        findViewById(R.id.ll_zfb).setOnClickListener(this);
        findViewById(R.id.ll_bank_card).setOnClickListener(this);

        TextView process = (TextView) findViewById(R.id.tv_withdrawal_process);
        // The span text comes from PriceSpanBuilder. Tapping it opens the same withdrawal-process
        // web page that the submit screen opens from its right toolbar button.
        process.setText(PriceSpanBuilder.from("了解流程").decorate().build());
        process.setOnClickListener(this);
    }

    private void loadBalance() {
        ApiClient.getInstance().apiClientUtil.getBalance(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.<BaseBean>applySchedulers())
                .subscribe(this::showBalance, this::showBalanceError);
    }

    @Override
    protected void onToolBarBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_zfb:
                checkAndGoToSubmit(0);
                break;
            case R.id.ll_bank_card:
                checkAndGoToSubmit(1);
                break;
            case R.id.tv_right:
                startActivity(new Intent(context, WithdrawalLogActivity.class));
                EventTracker.onEvent(context, "mine_withdraw_log");
                break;
            case R.id.tv_withdrawal_process:
                WebLauncher.open(context, "https://api.money-app.example/webapp/protocol/withdrawal", "提现流程");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        WjsqApplication.activities.add(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the balance each time the user comes
        // back, for example from the log or submit screens.
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WjsqApplication.activities.remove(this);
    }
}
