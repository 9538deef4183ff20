/*
 * Shows the inviter record for the current user. onCreate binds the layout and asks the presenter
 * to load it, and the result comes back through showInviter, which either fills the card or
 * switches to the empty state. The click handlers then read the stored inviter to start a private
 * chat, place a call after confirmation, or open the agent detail page. A separate button goes to
 * the invitation-code screen.
 */
package com.elvolio.wujiesq.v2.agent;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityInviterBinding;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.v2.agent.contract.InviterContract;
import com.elvolio.wujiesq.v2.agent.presenter.InviterPresenter;
import com.elvolio.wujiesq.v2.pojo.Inviter;
import com.elvolio.wujiesq.v2.user.invite.FillInvitationCodeActivity;
import com.elvolio.wujiesq.v2.util.WebLauncher;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class InviterActivity extends BaseMVPActivity<InviterPresenter> implements View.OnClickListener, InviterContract.View {
    private ActivityInviterBinding binding;
    /**
     * Set only by showInviter with a non-null value; the message, call and detail actions read it.
     */
    private Inviter inviter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_inviter);
        binding.setClickListener(this);

        presenter = new InviterPresenter(this);

        presenter.loadInviter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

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
            // The chat target id is "agent" plus the inviter id, so id 15 gives "agent15", and the
            // nickname is used as the conversation title.
            case R.id.send_msg:
                // 发消息
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, "agent" + inviter.getId(), inviter.getNickname());
                break;
            case R.id.make_phone:
                // Asks for confirmation first. The positive button sends an ACTION_CALL intent
                // with a "tel:" URI, which dials directly and needs the call-phone permission; the
                // negative button only cancels the dialog.
                new CustomDialog.AlertDialogBuilder(context)
                    .setMessage("是否拨打" + inviter.getPhone() + "？")
                    .setTitle("提示")
                    .setCancelable(true)
                    .setPositiveButton(context.getResources().getString(R.string.ensure), (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + inviter.getPhone());
                        intent.setData(data);
                        context.startActivity(intent);
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel),
                        (dialog, which) -> {
                            dialog.cancel();
                        })
                    .show();
                break;
            // Only an inviter whose role is "2" opens the detail page, with both the agent id and
            // the current user id; any other role does nothing.
            case R.id.detail:
                // 经纪人详情
                if ("2".equals(inviter.getRole())) {
                    WebLauncher.open(context, "https://api.portal.example/webapp/myagent/agent_detail/_v021300?agent_id=" + inviter.getId() + "&customer_id=" + WjsqApplication.getInstance().userId, "");
                }
                break;
            case R.id.invite:
                startActivity(new Intent(context, FillInvitationCodeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showInviter(Inviter inviter) {
        // A null result means there is no inviter, so the empty layout shows and the stored field
        // keeps its previous value.
        if (inviter == null) {
            showEmptyState();
        }
        else {
            this.inviter = inviter;

            // Tags go to the tag layout on their own before the binding gets the whole inviter;
            // the three visibility switches mirror showEmptyState.
            binding.tagLayout.setTags(inviter.getTags());
            binding.setInviter(inviter);

            binding.emptyLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyState() {
        binding.emptyLayout.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.bottomLayout.setVisibility(View.GONE);
    }
}
