/*
 * Lets the user decline an activity invitation with a written reason. onCreate reads the activity,
 * invite and agent ids and asks the presenter to load the sign-up details. These come back in
 * showSignUpInfo, which fills the activity and agent sections. The reason is kept in a field that
 * a TextWatcher updates, and the preset reason chips append their text to it. Commit sends the
 * reason as a "reject" MessageAction for the invite, and the screen closes after success.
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
import com.elvolio.wujiesq.databinding.ActivityRejectActInvitationBinding;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.message.contract.RejectActInvitationContract;
import com.elvolio.wujiesq.v2.message.presenter.RejectActInvitationPresenter;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;
import com.elvolio.wujiesq.v2.pojo.MessageAction;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;

public class RejectActInvitationActivity extends BaseMVPActivity<RejectActInvitationPresenter> implements View.OnClickListener, RejectActInvitationContract.RejectActInvitationView {


    private ActivityRejectActInvitationBinding binding;

    /**
     * 活动id
     */
    private String activityId;

    private String inviteId;

    /**
     * Starts empty, so commit is refused until the user types or taps a chip. After that it holds
     * the EditText's latest text.
     */
    private CharSequence reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_reject_act_invitation);
        presenter = new RejectActInvitationPresenter(this);
        activityId = getIntent().getStringExtra("id");
        inviteId = getIntent().getStringExtra("invite_id");
        String agentId = getIntent().getStringExtra("agent_id");
        presenter.loadSignUp(activityId, agentId);
        initView();
    }

    private void initView() {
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
                // setText from the chip handlers also passes through here, so reason and the
                // counter stay in step with both typing and chips.
                reason = s;
                int length = s.length();
                // The counter shows the current length in characters after each change.
                binding.tvCount.setText(String.valueOf(length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void showSignUpInfo(BaseSignUp signUpInfo) {
        Activity activity = signUpInfo.getActivity();
        Agent agent;
        if (activity != null) {
            binding.setActivity(activity);
            // Cities are joined with single spaces and the trailing space is cut. For example,
            // ["A","B"] builds "A B " and yields "A B", and an empty array gives "".
            String[] host_cities = activity.getHost_cities();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < host_cities.length; i++) {
                sb.append(host_cities[i] + " ");
            }
            String s = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
            binding.setHostCities(s);
        }
        agent = signUpInfo.getAgent();
        if (agent != null) {
            binding.setAgent(agent);
            agent.getLevel();
            // Relation codes 1 to 5 pick one or two labels. Codes 3 and 4 list the same two labels
            // in opposite order. Any other value leaves tvRelation's text unchanged.
            switch (agent.getRelative()) {
                case 1:
                    binding.tvRelation.setText(getString(R.string.following_agent));
                    break;
                case 2:
                    binding.tvRelation.setText(getString(R.string.invited_agent));
                    break;
                case 3:
                    binding.tvRelation.setText(getString(R.string.following_agent) + "、" + getString(R.string.invited_agent));
                    break;
                case 4:
                    binding.tvRelation.setText(getString(R.string.invited_agent) + "、" + getString(R.string.following_agent));
                    break;
                case 5:
                    binding.tvRelation.setText(getString(R.string.recommend_agent));
                    break;
            }

            binding.tvAgentDesc.setText(AgentTextFormatter.format(agent));
        }

    }

    @Override
    public void onCommitSuccess(String msg) {
        ToastUtils.showTextToast(context, "提交成功");
        // Broadcasts "finish_webview" on RxBus before closing, for any subscriber to that
        // key.
        RxBus.getInstance().post("finish_webview", "");
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_commit:
                // TextUtils.isEmpty treats null and "" alike, so a cleared field blocks submission
                // and shows a prompt.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showTextToast(context, getString(R.string.please_input_reject_reason));
                    return;
                }
                // The request targets the invite id rather than the activity id, with action_type
                // fixed at "1".
                MessageAction messageAction = new MessageAction();
                messageAction.setAction("reject");
                messageAction.setAction_id(inviteId);
                messageAction.setAction_type("1");
                messageAction.setRemark(reason.toString());
                presenter.submitAction(messageAction);
                break;
            case R.id.tv_reject1:
                // Appends the chip text straight onto the current reason with no separator, so "A"
                // plus chip "B" gives "AB". The new text flows back into reason through the
                // watcher.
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


}
