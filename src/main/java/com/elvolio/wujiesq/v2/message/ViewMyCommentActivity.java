/*
 * Shows the comment the current user left about a brand and an agent, with links to both detail
 * pages. onCreate binds the layout and creates the presenter before init, because init at once
 * builds a BrandAndAgentComment query from the agent_id and brand_id extras plus the app's user id
 * and hands it to the presenter. showComment binds the result, picks the gender icon, and turns
 * the three numeric scores into text labels. Tapping the agent or brand row opens a web page built
 * from the stored ids.
 */
package com.elvolio.wujiesq.v2.message;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityViewMyCommentBinding;
import com.elvolio.wujiesq.v2.message.contract.ViewMyCommentContract;
import com.elvolio.wujiesq.v2.message.presenter.ViewMyCommentPresenter;
import com.elvolio.wujiesq.v2.pojo.BrandAndAgentComment;
import com.elvolio.wujiesq.v2.util.WebLauncher;

public class ViewMyCommentActivity extends BaseMVPActivity<ViewMyCommentPresenter>
        implements View.OnClickListener, ViewMyCommentContract.IView {
    private ActivityViewMyCommentBinding binding;
    private String agentId;
    private String brandId;

    /**
     * Maps scores 1 to 5 onto labels from very bad to very good; any other value, such as 0, falls
     * back to the same general label as 3.
     */
    private String scoreToLabel(int score) {
        switch (score) {
            case 1:
                return getString(R.string.very_bad);
            case 2:
                return getString(R.string.bad);
            case 3:
                return getString(R.string.general);
            case 4:
                return getString(R.string.good);
            case 5:
                return getString(R.string.very_good);
            default:
                return getString(R.string.general);
        }
    }


    private void init() {
        // loadComment also fills agentId and brandId, which the agent and brand row clicks rely on
        // later.
        loadComment();
        bindListeners();
    }

    private void bindListeners() {
        binding.llLeft.setOnClickListener(this);
        binding.llBrand.setOnClickListener(this);
        binding.llAgent.setOnClickListener(this);
    }

    private void loadComment() {
        // Kept in fields because onClick needs them again to build the detail page URLs.
        agentId = getIntent().getStringExtra("agent_id");
        brandId = getIntent().getStringExtra("brand_id");
        BrandAndAgentComment brandAndAgentComment = new BrandAndAgentComment();
        brandAndAgentComment.setAgent_id(agentId);
        brandAndAgentComment.setBrand_id(brandId);
        brandAndAgentComment.setCustomer_id(WjsqApplication.getInstance().userId);
        presenter.loadComment(brandAndAgentComment);
    }


    @Override
    public void showComment(BrandAndAgentComment brandAndAgentComment) {
        binding.setComment(brandAndAgentComment);
        String agent_gender = brandAndAgentComment.getAgent_gender();
        // Only an exact match of the literal picks the female icon; null or any other value shows
        // the male icon, and putting the constant first avoids a null dereference.
        if ("女".equals(agent_gender)) {
            binding.ivGender.setImageResource(R.drawable.icon_female);
        } else {
            binding.ivGender.setImageResource(R.drawable.icon_male);
        }
        // All three scores go through the same mapping, so an out-of-range score shows the general
        // label, not an error.
        binding.tvServiceScore.setText(scoreToLabel(brandAndAgentComment.getService_score()));
        binding.tvAbilityScore.setText(scoreToLabel(brandAndAgentComment.getAbility_score()));
        binding.tvTimelyScore.setText(scoreToLabel(brandAndAgentComment.getTimely_score()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_agent:
                // customer_id is the app's current user id, the same value used in the comment
                // query.
                WebLauncher.open(context, "https://api.brandmall.example/webapp/myagent/agent_detail/_v021300?agent_id="
                        + agentId + "&customer_id=" + WjsqApplication.getInstance().userId, "");
                break;
            case R.id.ll_brand:
                WebLauncher.open(context, "https://api.brandmall.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brandId, "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_my_comment);
        presenter = new ViewMyCommentPresenter(this);
        init();
    }

}
