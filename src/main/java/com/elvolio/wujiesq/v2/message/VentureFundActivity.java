/*
 * Lists the funds available for a contract and returns the one picked to the caller as an activity
 * result. onCreate reads contract_id, asks the presenter for the funds, and sets up the list and
 * the back button; showFunds either fills the adapter or shows the empty view. Tapping an item
 * puts that fund's num and id into the result and closes the screen. Leaving any other way while
 * the list holds nothing returns a fund of "0".
 */
package com.elvolio.wujiesq.v2.message;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityVentureFundBinding;
import com.elvolio.wujiesq.pojo.RedPackage;
import com.elvolio.wujiesq.v2.message.contract.VentureFundContract;
import com.elvolio.wujiesq.v2.message.presenter.VentureFundPresenter;
import com.elvolio.wujiesq.v2.user.fund.adapter.FundAdapter;

import java.util.List;

public class VentureFundActivity extends BaseMVPActivity<VentureFundPresenter> implements View.OnClickListener, VentureFundContract.IView {
    private ActivityVentureFundBinding binding;
    private FundAdapter fundAdapter;

    private void init() {
        setupRecycler();
        setupListeners();
    }


    private void setupRecycler() {
        binding.rvFund.setLayoutManager(new LinearLayoutManager(context));
        fundAdapter = new FundAdapter(context, 0);
        binding.rvFund.setAdapter(fundAdapter);
        // The adapter reports the tapped position, which returnSelectedFund uses to index the
        // adapter's current data.
        fundAdapter.setOnItemClickListener(position -> returnSelectedFund(position));
    }

    private void returnSelectedFund(int position) {
        RedPackage redPackage = fundAdapter.getAllData().get(position);
        // Reuses the launching intent as the result data, so its original extras go back together
        // with the chosen fund.
        Intent intent = getIntent();
        intent.putExtra("fund", redPackage.getNum());
        intent.putExtra("fundId", redPackage.getId());
        setResult(Activity.RESULT_OK, intent);
        // Calls super.finish directly, skipping the override below; with a non-empty list that
        // override would not change the result anyway.
        super.finish();
    }

    private void setupListeners() {
        binding.llLeft.setOnClickListener(this);
    }

    @Override
    public void showFunds(List<RedPackage> redPackageList) {
        // Null and empty lists both show the empty view; the adapter is not cleared in that case,
        // so it keeps whatever it held before.
        if (redPackageList == null || redPackageList.size() == 0) {
            binding.flEmpty.setVisibility(View.VISIBLE);
            binding.flContent.setVisibility(View.GONE);
        } else {
            fundAdapter.clear();
            fundAdapter.addAll(redPackageList);
            binding.flContent.setVisibility(View.VISIBLE);
            binding.flEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // With no funds loaded, the caller still gets RESULT_OK with fund "0"; with funds present
        // but none picked, no result is set here.
        if (fundAdapter.getAllData() == null || fundAdapter.getAllData().size() == 0) {
            Intent intent = getIntent();
            intent.putExtra("fund", "0");
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_venture_fund);
        presenter = new VentureFundPresenter(this);
        String contractId = getIntent().getStringExtra("contract_id");
        presenter.loadFunds(contractId);
        init();
    }

}
