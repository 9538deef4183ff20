/*
 * Collects the payout details for a withdrawal whose amount comes from the previous screen, then
 * submits it. onCreate reads the type and amount extras. initViews shows the Alipay row for type 0
 * or the bank-card row for any other value. A submit tap runs validateAndSubmit, which calls
 * submitWithdrawal only when every field needed for that type is non-empty. The result reaches
 * handleSubmitResult or showSubmitError, and both clear the submitting flag that submitWithdrawal
 * set. The activity adds itself to the shared WjsqApplication.activities list on create and
 * removes itself on destroy, so a successful submit can close it along with the other registered
 * screens.
 */
package com.elvolio.wujiesq.v2.user.money;

import android.app.Activity;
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
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.WithdrawalLog;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class SubmitWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private EditText zfbAccountField;
    private EditText bankNameField;
    private EditText cardNoField;
    private EditText holderNameField;
    /**
     * Zero means Alipay; initViews and validateAndSubmit treat any other value as bank card.
     */
    private int withdrawalType;
    /**
     * The amount string typed on the previous screen, passed to the API unchanged.
     */
    private String sourceNum;
    /**
     * Stays true while a request is in flight, so repeated taps send only one submission.
     */
    private boolean submitting;

    /**
     * On success, the log in the response supplies the withdraw id for the detail screen, which is
     * started before the loop runs. WithdrawalDetailActivity never adds itself to the activities
     * list, so the loop does not finish it.
     */
    private void handleSubmitResult(BaseBean bean) {
        submitting = false;
        if (bean.isStatus()) {
            startActivity(new Intent(context, WithdrawalDetailActivity.class)
                    .putExtra("id", ((WithdrawalLog.Log) bean.getMessage()).getWithdraw_id()));
            // close every screen of the withdrawal flow
            for (Activity activity : WjsqApplication.activities) {
                activity.finish();
            }
        } else {
            ToastUtils.showTextToast(context, "提现申请提交失败，请检测银行和卡号");
        }
    }

    private void submitWithdrawal(String holderName, String account, String type, String bankName) {
        if (submitting) {
            return;
        }
        // Set before the request starts; each result callback resets it.
        submitting = true;
        ApiClient.getInstance().apiClientUtil.submitWithdrawal(WjsqApplication.getInstance().uid, sourceNum, holderName, account, type, bankName)
                .compose(RxSchedulers.<BaseBean>applySchedulers())
                .subscribe(this::handleSubmitResult, this::showSubmitError);
    }

    /**
     * ApiException messages are shown as they are. Any other throwable shows a general failure
     * message.
     */
    private void showSubmitError(Throwable throwable) {
        submitting = false;
        if (throwable instanceof ApiException) {
            ToastUtils.showTextToast(context, throwable.getMessage());
        } else {
            ToastUtils.showTextToast(context, "提现申请提交失败，请稍后重试");
        }
    }

    private void initViews() {
        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.toolbar);
        setupToolBar(customToolBar);
        customToolBar.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_type_name)).setText(withdrawalType == 0 ? "支付宝" : "银行卡");

        zfbAccountField = (EditText) findViewById(R.id.et_zfb);
        bankNameField = (EditText) findViewById(R.id.et_bank_name);
        cardNoField = (EditText) findViewById(R.id.et_card_no);
        holderNameField = (EditText) findViewById(R.id.et_name);

        // Only the row for the chosen type is set visible here.
        findViewById(withdrawalType == 0 ? R.id.ll_zfb : R.id.ll_bank_card).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    /**
     * Checks run in order: name, then the Alipay account or the bank name, then the card number.
     * Only the first empty field gets a toast. For example, a bank withdrawal with the name and
     * bank name filled but no card number shows only the card-number message.
     */
    private void validateAndSubmit() {
        String name = holderNameField.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showTextToast(context, "姓名不能为空");
        } else {
            if (withdrawalType == 0) {
                String account = zfbAccountField.getText().toString();
                if (!TextUtils.isEmpty(account)) {
                    // Alipay submissions send a null bank name; the API receives the type as the
                    // string "alipay" or "bank".
                    submitWithdrawal(name, account, "alipay", null);
                } else {
                    ToastUtils.showTextToast(context, "支付宝账号不能为空");
                }
            } else {
                String bankName = bankNameField.getText().toString();
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtils.showTextToast(context, "银行名称不能为空");
                } else {
                    String cardNo = cardNoField.getText().toString();
                    if (!TextUtils.isEmpty(cardNo)) {
                        submitWithdrawal(name, cardNo, "bank", bankName);
                    } else {
                        ToastUtils.showTextToast(context, "银行卡号不能为空");
                    }
                }
            }
        }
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
            case R.id.tv_right:
                WebLauncher.open(context, "https://api.money-app.example/webapp/protocol/withdrawal", "提现流程");
                break;
            case R.id.tv_submit:
                validateAndSubmit();
                // The event is logged on every submit tap, whether or not validation passed.
                EventTracker.onEvent(context, "mine_withdraw_submit");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_withdrawal);
        // Registering here lets handleSubmitResult finish this screen together with the amount
        // screen after a successful submit.
        WjsqApplication.activities.add(this);

        // Defaults to 0, so a launch without the extra shows the Alipay form.
        withdrawalType = getIntent().getIntExtra("withdrawal_type", 0);
        sourceNum = getIntent().getStringExtra("source_num");

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WjsqApplication.activities.remove(this);
    }
}
