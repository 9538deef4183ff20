/*
 * Shows one withdrawal record's status, amounts and timestamps. onCreate takes the record either
 * as a parcelable "withdrawal" extra, as the log list sends it, or as an "id" extra, as
 * SubmitWithdrawalActivity sends it. In the "id" case it fetches the record before bindData runs.
 * bindData is the only method that writes the views from withdrawalLog, so it can run only after
 * initViews has looked the views up. A failed fetch shows a toast and closes the screen.
 */
package com.elvolio.wujiesq.v2.user.money;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.WithdrawalLog;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class WithdrawalDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView totalMoneyView;
    private TextView moneyView;
    private TextView applyTimeTitleView;
    private TextView applyTimeView;
    private TextView completeTimeTitleView;
    private TextView completeTimeView;
    private TextView statusText;

    /**
     * Null until the extra or the fetch supplies it; bindData dereferences it without a check.
     */
    private WithdrawalLog.Log withdrawalLog;
    private String withdrawalId;

    /**
     * Replaces the missing record with the fetched one, then fills the views.
     */
    private void onLogLoaded(BaseBean bean) {
        withdrawalLog = (WithdrawalLog.Log) bean.getMessage();
        bindData();
    }

    private void onLoadFailed(Throwable throwable) {
        Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void initViews() {
        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.toolbar);
        setupToolBar(customToolBar);
        customToolBar.setOnClickListener(this);

        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        totalMoneyView = (TextView) findViewById(R.id.tv_sq_money);
        moneyView = (TextView) findViewById(R.id.tv_money);
        applyTimeTitleView = (TextView) findViewById(R.id.tv_apply_time_top);
        applyTimeView = (TextView) findViewById(R.id.tv_apply_time);
        completeTimeTitleView = (TextView) findViewById(R.id.tv_complete_time_top);
        completeTimeView = (TextView) findViewById(R.id.tv_complete_time);
        statusText = (TextView) findViewById(R.id.tv_status);

        // The status title row is made visible for every record, whatever its status.
        findViewById(R.id.ll_status_title).setVisibility(View.VISIBLE);
    }

    private void bindData() {
        statusTitle.setText(withdrawalLog.getStatus_cn());
        totalMoneyView.setText(withdrawalLog.getSource_num());
        // The money value gets a fixed currency suffix; source_num is shown as it comes.
        moneyView.setText(withdrawalLog.getMoney() + "元整");
        // The heading view and the body view for each timestamp get the same value.
        applyTimeTitleView.setText(withdrawalLog.getCreated_at());
        applyTimeView.setText(withdrawalLog.getCreated_at());
        completeTimeTitleView.setText(withdrawalLog.getUpdated_at());
        completeTimeView.setText(withdrawalLog.getUpdated_at());
        statusText.setText(withdrawalLog.getStatus_cn());
        // Only a status_en of exactly "success" gets the completed icon and gray text. Every other
        // value, null included, is shown as in progress with green text.
        if ("success".equals(withdrawalLog.getStatus_en())) {
            statusIcon.setBackgroundResource(R.drawable.withdrawaled);
            statusText.setTextColor(getResources().getColor(R.color.gray_light2));
        } else {
            statusIcon.setBackgroundResource(R.drawable.withdrawaling);
            statusText.setTextColor(getResources().getColor(R.color.green));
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_detail);

        withdrawalLog = getIntent().getParcelableExtra("withdrawal");
        withdrawalId = getIntent().getStringExtra("id");
        // Views are looked up before either branch binds data to them.
        initViews();
        // opened by id only: fetch the record first
        if (withdrawalLog == null) {
            ApiClient.getInstance().apiClientUtil.getWithdrawalDetail(WjsqApplication.getInstance().uid, withdrawalId)
                    .compose(RxSchedulers.<BaseBean>applySchedulers())
                    .subscribe(this::onLogLoaded, this::onLoadFailed);
        } else
            bindData();
    }
}
