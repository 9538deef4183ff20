/*
 * Binds one red packet to a recycled row and, in the unused list, wires its button to a use
 * action. The state given at construction picks both the time text, through getTimeDes, and
 * whether the button shows, so each holder serves only the list it was made for.
 */
package com.elvolio.wujiesq.v2.user.fund.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.RedPackage;
import com.elvolio.wujiesq.v2.brand.BrandListActivity;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * One red packet. state is the list it is in: 0 unused (with its use button), 1 used, -1 expired.
 */
public class FundViewHolder extends BaseViewHolder<RedPackage> {
    private int state;
    private TextView groupTitleText;
    private TextView moneyText;
    private TextView conditionText;
    private TextView titleText;
    private TextView timeText;
    private TextView useButton;

    public FundViewHolder(ViewGroup parent, int state) {
        super(parent, R.layout.item_fund);
        this.state = state;
        groupTitleText = $(R.id.tv_group_title);
        moneyText = $(R.id.tv_money);
        conditionText = $(R.id.tv_condition);
        titleText = $(R.id.tv_title);
        timeText = $(R.id.tv_time);
        useButton = $(R.id.tv_use);
    }

    @Override
    public void setData(final RedPackage redPackage) {
        // The title shows only for packets flagged to start a group, but its text is set every
        // time, so a reused row keeps no stale title.
        groupTitleText.setVisibility(redPackage.isShowTitle() ? View.VISIBLE : View.GONE);
        groupTitleText.setText(redPackage.getCustomTitle());
        moneyText.setText(redPackage.getMoney());
        conditionText.setText(redPackage.getCondition());
        titleText.setText(redPackage.getTitle());
        timeText.setText(redPackage.getTimeDes(state));
        // Used and expired packets have no action, so the button is hidden and binding stops here.
        if (state != 0) {
            useButton.setVisibility(View.GONE);
            return;
        }
        useButton.setVisibility(View.VISIBLE);
        useButton.setText(redPackage.getButtonText());
        useButton.setTextColor(redPackage.getButtonColor(getContext()));
        // The listener is replaced on each bind, so a reused row acts on the packet it now shows.
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                use(redPackage);
            }
        });
    }

    /**
     * A packet with an agent opens the chat with that agent, a brand packet the brand's page, and
     * any other the brand list.
     */
    private void use(RedPackage redPackage) {
        // The agent check comes first, so a brand packet with an agent still opens the chat; the
        // target is the agent id prefixed with "agent", titled with the brand name.
        if (!TextUtils.isEmpty(redPackage.getAgentId())) {
            RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE,
                    "agent" + redPackage.getAgentId(), redPackage.getBrandName());
        } else if ("2".equals(redPackage.getType())) {
            // Type "2" marks a brand packet, whose page opens with its brand id appended to the
            // query.
            WebLauncher.open(getContext(), "https://portal.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                    + redPackage.getBrandId(), redPackage.getBrandName());
        } else {
            getContext().startActivity(new Intent(getContext(), BrandListActivity.class));
        }
    }
}
