/*
 * Shows the screen after a comment is posted, where the user can claim something tied to that
 * comment, open a brand popup page or view their comments. onCreate reads the comment, agent and
 * brand ids from the Intent extras, asks the presenter for brand data and wires the click
 * handlers. The presenter answers through onReceiveSuccess, onReceiveError and showPopup. The
 * received and receiving flags together gate the claim button, so at most one request is pending
 * and none is sent after a success.
 */
package com.elvolio.wujiesq.v2.message;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityCommentSuccessBinding;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.message.contract.CommentSuccessContract;
import com.elvolio.wujiesq.v2.message.presenter.CommentSuccessPresenter;
import com.elvolio.wujiesq.v2.util.PageLifecycleHelper;

public class CommentSuccessActivity extends BaseMVPActivity<CommentSuccessPresenter> implements View.OnClickListener, CommentSuccessContract.CommentSuccessView {

    private ActivityCommentSuccessBinding binding;

    /**
     * 品牌id
     */
    private String brandId;
    /**
     * agentId
     */
    private String agentId;
    /**
     * 评论id
     */
    private String commentId;
    /**
     * 是否领取
     */
    private boolean received;
    /**
     * True from the moment a claim request is sent until the presenter reports success or error.
     * Both callbacks clear it, so a failed attempt can be retried.
     */
    private boolean receiving;
    private PageLifecycleHelper popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment_success);
        // The presenter must exist before readIntentExtras runs, because that method calls
        // loadBrandData on it.
        presenter = new CommentSuccessPresenter(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        commentId = getIntent().getStringExtra("comment_id");
        agentId = getIntent().getStringExtra("agent_id");
        brandId = getIntent().getStringExtra("brand_id");
        presenter.loadBrandData(brandId);
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.titleBar.setOnClickListener(this);
        binding.tvView.setOnClickListener(this);
        binding.tvReceive.setOnClickListener(this);
    }

    @Override
    public void onReceiveSuccess(String msg) {
        received = true;
        receiving = false;
        ToastUtils.showTextToast(this.context, msg);
    }

    @Override
    public void showPopup(String url, String brandName) {
        popup = null;
        // A new helper is built on each call, anchored to the title bar and root layout, so each
        // popup request gets its own instance.
        popup = new PageLifecycleHelper(this, brandName, binding.titleBar, binding.llRoot);
        popup.show(url);
    }


    @Override
    public void onReceiveError(String msg) {
        // Only receiving is cleared and received stays false, so the claim button works again
        // after a failure.
        receiving = false;
        ToastUtils.showTextToast(this.context, msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                presenter.requestPopup(brandId);
                break;
            case R.id.tv_receive:
                // This blocks taps made after a success and taps made while a request is still
                // pending.
                if (received) {
                    ToastUtils.showTextToast(this.context, "不能重复领取哦");
                    break;
                }
                if (receiving) {
                    break;
                }
                receiving = true;
                presenter.receive(commentId);
                break;
            case R.id.ll_left:
            case R.id.tv_right:
                finish();
                break;
            case R.id.tv_view:
                // Only the agent and brand ids are passed on; the comment id is not forwarded.
                Intent intent = new Intent(context, ViewMyCommentActivity.class);
                intent.putExtra("agent_id", agentId);
                intent.putExtra("brand_id", brandId);
                startActivity(intent);
                break;
        }
    }


}
