/*
 * Waiting screen that shows a brand's logo and title, an online count, up to nine agent avatars
 * and a running countdown, and lets the user cancel. Its data either arrives as the parcelable
 * "waitAccept" extra or is fetched by WaitAcceptPresenter from the "brandId" extra, and both
 * routes end in showWaitAccept. If that data is in protection, the screen opens a private RongIM
 * chat with the agent and closes instead. The presenter then drives updateCountdown, and it can
 * open a chat through startAgentChat or close the screen through onExit. The cancel button, the
 * left toolbar area and the back key all send cancelWait with the investorId stored by
 * showWaitAccept.
 */
package com.elvolio.wujiesq.v2.brand;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityWaitAcceptBinding;
import com.elvolio.wujiesq.v2.brand.contract.WaitAcceptContract;
import com.elvolio.wujiesq.v2.brand.presenter.WaitAcceptPresenter;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.WaitAccept;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class WaitAcceptActivity extends BaseMVPActivity<WaitAcceptPresenter>
        implements WaitAcceptContract.WaitAcceptView, View.OnClickListener {
    private WaitAccept waitAccept;
    private String brandId;
    private ActivityWaitAcceptBinding binding;
    /**
     * Filled in onCreate with nine avatar slots and then the "more" slot, so index 9 is the marker
     * that showWaitAccept makes visible.
     */
    private List<ImageView> avatarViews = new ArrayList<>();
    /**
     * Null until showWaitAccept takes its non-protect branch. onClick and onKeyDown pass it as it
     * stands.
     */
    private String investorId;

    @Override
    public void showWaitAccept(WaitAccept accept) {
        // In protection the chat target is "agent" plus the agent id, the agent name is its title,
        // and the screen closes without starting a countdown.
        if (accept.isInProtect()) {
            RongIM.getInstance().startConversation(this.context, Conversation.ConversationType.PRIVATE, "agent" + accept.getAgent_id(), accept.getAgent_name());
            this.onBack();
        } else {
            this.investorId = accept.getSend_investor_id();
            this.presenter.startCountdown();
            this.binding.tvOnlineCount.setText("当前在线客服：" + accept.getCount() + "人");
            List<Agent> agents = accept.getAgents();
            if (agents != null) {
                // Indexes 0 to 8 load into the first nine slots. At index 9 the loop shows the
                // marker and stops, so 12 agents give 9 avatars and the marker, while 9 or fewer
                // never touch the marker.
                for (int index = 0; index < agents.size(); index++) {
                    // the tenth view only marks that more agents are online
                    if (index == 9) {
                        this.avatarViews.get(index).setVisibility(View.VISIBLE);
                        break;
                    }
                    // Each avatar is cropped to a circle, with a default round avatar shown until
                    // it loads.
                    Glide.with(this).load(agents.get(index).getAvatar()).placeholder(R.drawable.default_round_avatar).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(this.context)}).into(this.avatarViews.get(index));
                }
            }
            this.binding.tvTitle.setText(accept.getTitle());
            // The logo is drawn with rounded corners of radius 10 and margin 0, and a default
            // brand image shows until it loads.
            Glide.with(this).load(accept.getLogo()).placeholder(R.drawable.default_brand).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.RoundedCornersTransformation(this.context, 10, 0)}).into(this.binding.ivLogo);
        }
    }

    @Override
    public void updateCountdown(Long ticks) {
        this.binding.progressBar.setProgress((ticks.intValue()) % 60);
        String minutes = String.valueOf(ticks / 20L / 60L);
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }

        String seconds = String.valueOf(ticks / 20L % 60L);
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }

        this.binding.tvCountdown.setText(minutes + ":" + seconds);
    }

    @Override
    public void startAgentChat(String agentId) {
        // Looks the agent up in the question store kept for the current username and uses its
        // nickname as the chat title.
        Agent agent = WjsqApplication.getInstance().getQuestionStore(WjsqApplication.getInstance().getUserInfo().getUsername()).findAgent(agentId);
        RongIM.getInstance().startConversation(this.context, Conversation.ConversationType.PRIVATE, "agent" + agentId, agent.getNickname());
    }

    @Override
    protected void onBack() {
        this.finish();
    }

    @Override
    public void onExit() {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Cancel and the left area fall through to cancelWait, and every other id returns early.
        switch (view.getId()) {
            case R.id.cancel:
            case R.id.ll_left:
                break;
            default:
                return;
        }

        this.presenter.cancelWait(this.investorId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_wait_accept);
        // Click handlers in the layout are routed to onClick on this activity.
        this.binding.setOnClick(this);
        // The order of these adds fixes the slot indexes that showWaitAccept relies on.
        this.avatarViews.add(this.binding.ivAvatar1);
        this.avatarViews.add(this.binding.ivAvatar2);
        this.avatarViews.add(this.binding.ivAvatar3);
        this.avatarViews.add(this.binding.ivAvatar4);
        this.avatarViews.add(this.binding.ivAvatar5);
        this.avatarViews.add(this.binding.ivAvatar6);
        this.avatarViews.add(this.binding.ivAvatar7);
        this.avatarViews.add(this.binding.ivAvatar8);
        this.avatarViews.add(this.binding.ivAvatar9);
        this.avatarViews.add(this.binding.ivAvatarMore);
        this.brandId = this.getIntent().getStringExtra("brandId");
        this.waitAccept = getIntent().getParcelableExtra("waitAccept");
        // Created before showWaitAccept can run below, because that method calls
        // presenter.startCountdown.
        this.presenter = new WaitAcceptPresenter(this);
        if (this.waitAccept == null) {
            this.presenter.loadWaitAccept(this.brandId);
        } else {
            this.showWaitAccept(this.waitAccept);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.binding != null) {
            this.binding.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends a cancel request, and the method returns false for every key, so it
        // reports no key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.presenter.cancelWait(this.investorId);
        }

        return false;
    }
}
