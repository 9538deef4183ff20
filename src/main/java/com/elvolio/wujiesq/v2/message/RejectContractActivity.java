/*
 * Lets the user reject a contract by typing a reason or picking from preset reasons, then
 * submitting it through the presenter. onCreate reads the contract id from the "id" extra, asks
 * the presenter to load the contract (which comes back through showContract), and then wires the
 * listeners. A text watcher keeps the reason field and the character counter in step with the edit
 * box, and each preset reason appends its text to that box. Commit sends a reject MessageAction
 * that carries the reason; on success the screen opens a web page for this contract, posts
 * finish_webview on RxBus and closes.
 */
package com.elvolio.wujiesq.v2.message;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityRejectContractBinding;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.v2.message.contract.RejectContractContract;
import com.elvolio.wujiesq.v2.message.presenter.RejectContractPresenter;
import com.elvolio.wujiesq.v2.pojo.Contract;
import com.elvolio.wujiesq.v2.pojo.MessageAction;
import com.elvolio.wujiesq.v2.util.WebLauncher;

public class RejectContractActivity extends BaseMVPActivity<RejectContractPresenter>
        implements View.OnClickListener, RejectContractContract.IView {
    /**
     * Read once from the launching intent; used as the action id on commit and again in the page
     * opened after success.
     */
    private String contractId;
    private ActivityRejectContractBinding binding;
    /**
     * Holds the edit box's current text, updated on every change; it starts empty, so commit is
     * refused until something is typed or picked.
     */
    private CharSequence reason = "";

    private void init() {
        bindListeners();
    }

    private void bindListeners() {
        binding.llLeft.setOnClickListener(this);
        binding.tvReject1.setOnClickListener(this);
        binding.tvReject2.setOnClickListener(this);
        binding.tvReject3.setOnClickListener(this);
        binding.tvReject4.setOnClickListener(this);
        binding.tvReject5.setOnClickListener(this);
        binding.btnCommit.setOnClickListener(this);

        binding.etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the live text so onClick can validate and append without reading the view
                // again; the counter shows its length, e.g. five characters typed shows 5.
                reason = s;
                int count_1 = s.length();
                String number = String.valueOf(count_1);
                binding.tvCount.setText(number);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void showContract(Contract contract) {
        binding.setContract(contract);
    }

    @Override
    public void onActionSuccess(String msg) {
        String url = "https://api.brandmall.example/webapp/refusebargain/detail/_v021300?contract_id=" + contractId;
        // The presenter's msg is not shown; instead the user goes to a web page for the rejected
        // contract, and listeners on the bus get finish_webview before this screen closes.
        WebLauncher.open(context, url, "拒绝加盟品牌");
        RxBus.getInstance().post("finish_webview", "");
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_commit:
                // TextUtils.isEmpty is true for both null and zero length, so an untouched field
                // only shows a toast and nothing is sent.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showTextToast(context, getString(R.string.please_input_reject_reason));
                    return;
                }
                MessageAction messageAction = new MessageAction();
                messageAction.setAction_type("3");
                messageAction.setAction_id(contractId);
                messageAction.setAction("reject");
                messageAction.setRemark(reason.toString());
                presenter.submitAction(messageAction);

                break;
            case R.id.tv_reject1:
                // Appends the preset text to the current reason; setText fires onTextChanged,
                // which updates reason and the counter, so pressing the same preset twice adds it
                // twice.
                binding.etReason.setText(reason + binding.tvReject1.getText().toString());
                break;
            case R.id.tv_reject2:
                binding.etReason.setText(reason + binding.tvReject2.getText().toString());
                break;
            case R.id.tv_reject3:
                binding.etReason.setText(reason + binding.tvReject3.getText().toString());
                break;
            case R.id.tv_reject4:
                binding.etReason.setText(reason + binding.tvReject4.getText().toString());
                break;
            case R.id.tv_reject5:
                binding.etReason.setText(reason + binding.tvReject5.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before init wires listeners, and contractId must be read before
        // loadContract and before any commit uses it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reject_contract);
        presenter = new RejectContractPresenter(this);
        contractId = getIntent().getStringExtra("id");
        presenter.loadContract(contractId);
        init();
    }

}
