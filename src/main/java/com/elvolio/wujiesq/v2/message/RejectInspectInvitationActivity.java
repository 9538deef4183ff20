/*
 * Lets the user reject an inspection invitation with a typed or preset reason, following the same
 * flow as the contract rejection screen. onCreate reads the invitation id from the "id" extra,
 * asks the presenter to load the invitation, and wires the listeners. The presenter calls back
 * showInvitation, which fills in the agent and inspection parts of the layout when each is
 * present. Committing builds a reject MessageAction of type "2" with the reason as its remark; on
 * success a fixed toast is shown, finish_webview is posted on RxBus, and the screen closes.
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
import com.elvolio.wujiesq.databinding.ActivityRejectInspectInvitationBinding;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.v2.message.contract.RejectInspectInvitationContract;
import com.elvolio.wujiesq.v2.message.presenter.RejectInspectInvitationPresenter;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.BaseInvitation;
import com.elvolio.wujiesq.v2.pojo.Inspect;
import com.elvolio.wujiesq.v2.pojo.MessageAction;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;

public class RejectInspectInvitationActivity extends BaseMVPActivity<RejectInspectInvitationPresenter>
        implements View.OnClickListener, RejectInspectInvitationContract.IView {

    private ActivityRejectInspectInvitationBinding binding;
    /**
     * Read from the "id" extra in onCreate; used for loading and as the action id on commit.
     */
    private String invitationId;
    /**
     * Kept equal to the edit box text by the watcher; starts empty, so commit is blocked until a
     * reason exists.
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
                // Each change stores the live text and sets the counter to its length, e.g. three
                // characters show 3.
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
    public void showInvitation(BaseInvitation baseInvitation) {
        // Agent and inspect are each optional; when one is null, its views keep whatever the
        // layout set.
        Agent agent = baseInvitation.getAgent();
        if (agent != null) {
            binding.setAgent(agent);
            // The relative code picks the relation label: 1 and 2 give one label each, 3 and 4
            // give both labels joined by 、 in opposite orders, and 5 gives the recommend label;
            // any other value leaves tvRelative unchanged.
            switch (agent.getRelative()) {
                case 1:
                    binding.tvRelative.setText(getString(R.string.following_agent));
                    break;
                case 2:
                    binding.tvRelative.setText(getString(R.string.invited_agent));
                    break;
                case 3:
                    binding.tvRelative.setText(getString(R.string.following_agent) + "、" + getString(R.string.invited_agent));
                    break;
                case 4:
                    binding.tvRelative.setText(getString(R.string.invited_agent) + "、" + getString(R.string.following_agent));
                    break;
                case 5:
                    binding.tvRelative.setText(getString(R.string.recommend_agent));
                    break;
            }
            // AgentTextFormatter builds the summary line from the whole agent object.
            binding.tvAgentInfo.setText(AgentTextFormatter.format(agent));
        }
        Inspect inspect = baseInvitation.getInspect();
        if (inspect != null) {
            binding.setInspect(inspect);
        }
    }


    @Override
    public void onActionSuccess(String msg) {
        // The presenter's msg is not used; a fixed text toast is shown instead, then listeners on
        // the bus get finish_webview.
        ToastUtils.showTextToast(context, "提交成功");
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
                // Null or zero-length reason only shows a toast; nothing is sent.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showTextToast(context, getString(R.string.please_input_reject_reason));
                    return;
                }
                MessageAction messageAction = new MessageAction();
                // Same shape as the contract rejection, but with action type "2" and the
                // invitation id.
                messageAction.setAction("reject");
                messageAction.setAction_id(invitationId);
                messageAction.setAction_type("2");
                messageAction.setRemark(reason.toString());
                presenter.submitAction(messageAction);
                break;
            case R.id.tv_reject1:
                // Appends the preset text; setText triggers the watcher, so reason and the counter
                // follow, and repeated taps add the text again.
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
        // The binding and presenter must be set up before loadInvitation, and the id must be read
        // first so the load and any later commit both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reject_inspect_invitation);
        presenter = new RejectInspectInvitationPresenter(this);
        invitationId = getIntent().getStringExtra("id");
        presenter.loadInvitation(invitationId);
        init();
    }

}
