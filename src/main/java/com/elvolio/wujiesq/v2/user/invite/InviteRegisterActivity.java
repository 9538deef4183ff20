package com.elvolio.wujiesq.v2.user.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.v2.util.PageLifecycleHelper;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;

public class InviteRegisterActivity extends BaseActivity implements View.OnClickListener {
    private PageLifecycleHelper shareDialog;
    private TextView invitedNumView;
    private TextView scoreView;
    private String inviteCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_register);

        inviteCount = getIntent().getStringExtra("invite_count");
        initViews();

    }

    private void initViews() {
        invitedNumView = (TextView) this.findViewById(R.id.tv_invited_num);
        scoreView = (TextView) this.findViewById(R.id.tv_score);

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);

        TextView my_invite = (TextView) this.findViewById(R.id.tv_my_invite);
        my_invite.setText("您的邀请码：" + WjsqApplication.getInstance().getUserInfo().getMy_invite());
        invitedNumView.setText(PriceSpanBuilder.from(inviteCount).append("/10人").setProportion(0.5f).create());
        scoreView.setText(PriceSpanBuilder.from(inviteCount + ("0".equals(inviteCount) ? "" : "00")).append("积分").setProportion(0.5f).create());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_share:
                if (shareDialog == null) {
                    shareDialog = new PageLifecycleHelper(mContext, "", findViewById(R.id.ll_back),
                            findViewById(R.id.share_mengceng), true);
                }

                shareDialog.share(
                        "{\"title\":\"让你“赚钱”的APP\",\"content\":\"能加盟的品牌都在这里了！小本创业当老板，为你实现创业梦，还不快快入伙？\",\"img\":\"\",\"url\":\"https://api.app.example/webapp/protocol/contract/_v021300?code="
                                + WjsqApplication.getInstance().getUserInfo().getMy_invite() + "\"}");
                break;
            default:
                break;
        }
    }
}
