/*
 * Holder for the invited-friends row: it inflates its own layout and, on each bind, attaches a
 * click listener that opens InviteRegisterActivity with the commission's number as the
 * invite_count extra.
 */
package com.elvolio.wujiesq.v2.user.commission.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Commission;
import com.elvolio.wujiesq.v2.user.invite.InviteRegisterActivity;

/**
 * 已邀请好友的viewholder
 */

public class CommissionViewHolder2 extends BaseViewHolder {

    private RelativeLayout inviteLayout;


    public CommissionViewHolder2(ViewGroup parent) {
        super(parent, R.layout.item_my_commission2);
        inviteLayout = (RelativeLayout) $(R.id.rl_invited);

    }

    private void openInviteRegister(Commission commission,View view) {
      Intent intent = new Intent(getContext(), InviteRegisterActivity.class);
            intent.putExtra("invite_count", commission.getNum());
            getContext().startActivity(intent);
    }

    public void bindCommission(Commission commission) {
        super.setData(commission);
        // The listener is set again on every bind, replacing the previous one, so a recycled row
        // opens the screen with the commission it currently shows rather than one it showed
        // earlier.
        inviteLayout.setOnClickListener(view -> openInviteRegister(commission,view));
    }

    @Override
    public void setData(Object data) {
        bindCommission((Commission) data);
    }
}
