/*
 * Shows the user's contract overview. onCreate binds the layout, makes this activity the click
 * handler, then creates the presenter and asks it for contract counts; those counts come back
 * through showContractNum into the binding. A click either closes the screen or opens one of three
 * status web pages (waiting, completed, cancelled) through WebLauncher, each with its own title.
 */
package com.elvolio.wujiesq.v2.agent;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityContractHomeBinding;
import com.elvolio.wujiesq.v2.agent.contract.ContractHomeContract;
import com.elvolio.wujiesq.v2.agent.presenter.ContractHomePresenter;
import com.elvolio.wujiesq.v2.pojo.ContractNum;
import com.elvolio.wujiesq.v2.util.WebLauncher;

public class ContractHomeActivity extends BaseMVPActivity<ContractHomePresenter> implements View.OnClickListener, ContractHomeContract.View {
    private ActivityContractHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding has to exist before the presenter starts loading, because showContractNum
        // writes straight into it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contract_home);
        binding.setClickListener(this);

        presenter = new ContractHomePresenter(this);

        presenter.loadContractNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the binding's hold on views and listeners, guarded in case it was never
        // assigned.
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_contract_not_signed:
                // 我的合同 等待页
                WebLauncher.open(context, "https://api.portal.example/webapp/bargainwait/detail/_v021300", "等待客户完成");
                break;
            case R.id.ll_contract_signed:
                // 我的合同 完成页
                WebLauncher.open(context, "https://api.portal.example/webapp/bargaincomplete/detail/_v021300", "已完成的");
                break;
            case R.id.ll_contract_canceled:
                // 我的合同 取消页
                WebLauncher.open(context, "https://api.portal.example/webapp/bargaincancel/detail/_v021300", "取消的");
                break;
        }
    }

    @Override
    public void showContractNum(ContractNum cn) {
        binding.setContractNum(cn);
    }
}
