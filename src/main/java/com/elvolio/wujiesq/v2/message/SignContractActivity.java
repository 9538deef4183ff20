/*
 * Shows a contract for the user to accept and, after acceptance, moves on to the resulting order
 * page. onCreate reads the target id from the "id" extra and asks the presenter to load the
 * contract; showContract stores and binds it, then formats the intent deposit line. Pressing pay
 * submits a consent MessageAction, and its success calls loadOrder; onOrderLoaded then opens the
 * order page, sends a reload broadcast and RxBus events, and finishes. No listeners are set in
 * this class; the binding is given the activity itself, which is how the layout can reach onClick.
 */
package com.elvolio.wujiesq.v2.message;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivitySignContractBinding;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.v2.message.contract.SignContractContract;
import com.elvolio.wujiesq.v2.message.presenter.SignContractPresenter;
import com.elvolio.wujiesq.v2.pojo.Contract;
import com.elvolio.wujiesq.v2.pojo.MessageAction;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.UrlBuilder;
import com.elvolio.wujiesq.widget.CostPopupWindow;

public class SignContractActivity extends BaseMVPActivity<SignContractPresenter>
        implements View.OnClickListener, SignContractContract.IView {
    private String targetId;
    private ActivitySignContractBinding binding;
    /**
     * Null until showContract runs; the detail and cost clicks check it, so taps made before
     * loading do nothing.
     */
    private Contract contract;

    @Override
    public void showContract(Contract contract) {
        this.contract = contract;
        binding.setContract(contract);
        binding.setActivity(this);
        String intent_packet = contract.getIntent_packet();
        String text;
        int color;
        // Null, empty and "0" all mean no deposit: "0" shows the grey placeholder text, while any
        // other value goes through Utils.formatPrice and is shown in red.
        if (!TextUtils.isEmpty(intent_packet) && !"0".equals(intent_packet)) {
            text = Utils.formatPrice(intent_packet);
            color = getResources().getColor(R.color.red);
        } else {
            text = "未支付过意向加盟金";
            color = getResources().getColor(R.color.wjsq_gray_light);
        }
        binding.tvIntentPacket.setText(text);
        binding.tvIntentPacket.setTextColor(color);
    }

    @Override
    public void onActionSuccess(String msg) {
        // Accepting does not leave the screen at once; the order number is fetched first and
        // handled in onOrderLoaded.
        presenter.loadOrder(targetId);
    }

    @Override
    public void onOrderLoaded(String orderNo) {
        String url = "https://api.brandmall.example/webapp/hasorder/detail/_v021300?order_no=" + orderNo;
        WebLauncher.open(context, url, "");
        // The broadcast and both RxBus events carry URLs built by UrlBuilder; the contract details
        // URL is built with an empty contract_id.
        Intent intent = new Intent("com.elvolio.wujiesq.reload.webview");
        intent.putExtra("url", UrlBuilder.build("https://api.brandmall.example/webapp/hasorder/detail/_v021300"));
        sendBroadcast(intent);
        RxBus.getInstance().post("finish_webview_with_url", UrlBuilder.build("https://api.brandmall.example/webapp/client/pactdetails/_v021300?contract_id="));
        RxBus.getInstance().post("reload_webview", UrlBuilder.build("https://api.brandmall.example/webapp/bargainwait/detail/_v021300"));
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_contract_detail:
                if (contract != null) {
                    WebLauncher.open(context, contract.getAddress(), "");
                }
                break;
            case R.id.tv_know_more:
                if (contract != null) {
                    CostPopupWindow dLg = new CostPopupWindow(context, contract.getCost());
                    // Drops below the know-more link, shifted 30 pixels up and aligned to its end
                    // edge.
                    dLg.showAsDropDown(binding.tvKnowMore, 0, -30, Gravity.END);
                }
                break;
            case R.id.tv_pay:
                // Consenting needs no reason, so no remark is set; action type "3" matches the one
                // used when rejecting a contract.
                MessageAction messageAction = new MessageAction();
                messageAction.setAction_type("3");
                messageAction.setAction_id(targetId);
                messageAction.setAction("consent");
                presenter.submitAction(messageAction);
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_contract);
        presenter = new SignContractPresenter(this);
        targetId = getIntent().getStringExtra("id");
        presenter.loadContract(targetId);
    }

}
