/*
 * Binds one activity-type row in the share list and handles its taps. bindActivity fills the card
 * and resets per-item state. Tapping share disables the button and requests a share URL on the io
 * scheduler. On the main thread, handleShareResult builds a JSON description from the URL's query
 * and the bound activity, posts "<json>&&<url>" on RxBus for RewardedBySharedActivity, and
 * re-enables the button; handleShareError only re-enables it and logs. Tapping the card body opens
 * the web detail page, and tapping more-rules shows a dialog that is created lazily.
 */
package com.elvolio.wujiesq.v2.share.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.RewardedByShareBinding;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.ShareRule;
import com.elvolio.wujiesq.v2.share.ShareRuleDialog;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivityViewHolder extends BaseViewHolder implements View.OnClickListener {

    private RewardedByShareBinding binding;
    /**
     * The currently bound item. It is read at click time and again when the share response
     * arrives, so the JSON describes whatever item is bound at that moment.
     */
    private Activity activity;
    /**
     * Created on the first more-rules tap after a bind and reused until the next bind.
     */
    private ShareRuleDialog rulesDialog;

    public ShareActivityViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_rewarded_by_shared);
        binding = android.databinding.DataBindingUtil.bind(itemView);
    }

    @Override
    public void setData(Object data) {
        bindActivity((Activity) data);
    }

    public void bindActivity(Activity activity) {
        super.setData(activity);
        this.activity = activity;
        // Cleared on every bind because recycled holders would otherwise show the previous item's
        // rules.
        rulesDialog = null;
        // The section title shows only on rows flagged as the first of their group; every other
        // row shows a divider instead.
        if (activity.isSharedFirstTitle()) {
            binding.llTitle.setVisibility(View.VISIBLE);
            binding.viewDivider.setVisibility(View.GONE);
        } else {
            binding.llTitle.setVisibility(View.GONE);
            binding.viewDivider.setVisibility(View.VISIBLE);
        }
        binding.tvMoreRule.setOnClickListener(this);
        binding.layoutShare.btnShare.setOnClickListener(this);
        Glide.with(getContext())
                .load(activity.getList_img())
                .dontAnimate()
                .placeholder(R.drawable.default_ecard)
                .into(binding.ivImage);
        binding.tvType.setText("星桥活动");
        // A null or empty count is passed to formatCount as "0".
        binding.tvShareNum.setText(Utils.formatCount(TextUtils.isEmpty(activity.getShare_num())
                ? "0" : activity.getShare_num()));
        binding.tvViewNum.setText(Utils.formatCount(TextUtils.isEmpty(activity.getView())
                ? "0" : activity.getView()));
        binding.tvTitle.setText(activity.getSubject());
        binding.tvTime.setText("开始时间：" + activity.getBegin_time_format());
        List<ShareRule> rules = activity.getRules();
        // Both rule lines are cleared first so a recycled row never keeps old text. At most two
        // rules appear on the card, and the full list is shown in the dialog.
        binding.tvRuleFirst.setText("");
        binding.tvRuleSecond.setText("");
        if (rules != null && rules.size() != 0) {
            binding.tvRuleFirst.setText(rules.get(0).getActionsFormat());
            if (rules.size() > 1) {
                binding.tvRuleSecond.setText(rules.get(1).getActionsFormat());
            }
        }
        binding.layoutShare.tvRebate.setText(activity.getRebate());
        // The lambda captures this call's activity argument, not the field.
        binding.llContent.setOnClickListener(view -> openDetail(activity, view));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more_rule:
                // 更多规则
                if (rulesDialog == null) {
                    rulesDialog = new ShareRuleDialog(getContext(), R.style.DialogStyle, activity.getRules());
                }
                rulesDialog.show();
                EventTracker.trackEventWithData(getContext(), "home_share_rule", "",
                        "{\"type\":\"activity\",\"id\":\"" + activity.getId() + "\"}");
                break;
            case R.id.btn_share:
                // 分享
                binding.layoutShare.btnShare.setEnabled(false);

                // The network call runs on the io scheduler, and the callbacks are observed on the
                // main thread because they touch views.
                ApiClient.getInstance().shareApi.getShareUrl(WjsqApplication.getInstance().uid, activity.getId(), "activity")
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::handleShareResult, this::handleShareError);
                EventTracker.trackEventWithData(getContext(), "home_share_share", "",
                        "{\"type\":\"activity\",\"id\":\"" + activity.getId() + "\"}");
                break;
        }
    }


    private void openDetail(Activity activity, View view) {
        WebLauncher.open(getContext(), "https://api.app.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activity.getId(), "");
        EventTracker.trackEventWithData(getContext(), "home_share_list", "",
                "{\"type\":\"activity\",\"id\":\"" + activity.getId() + "\"}");
    }

    private void handleShareResult(BaseBean result) {
        // The response message is the share URL; its query supplies code and share_mark.
        String json = buildShareJson((String) result.getMessage());
        // "&&" is the separator that showShareDialog splits on: the JSON comes first and the raw
        // URL second.
        RxBus.getInstance().post("reswardedbyshared_share", json + "&&" + (String) result.getMessage());

        binding.layoutShare.btnShare.setEnabled(true);
    }

    private String buildShareJson(String url) {
        Map<String, String> params = UrlBuilder.getUrlParams(url);
        String relation_id = params.get("code");
        // share_mark arrives percent-encoded in the query, so "a%20b" becomes "a b"; relation_id
        // is taken from code as it is.
        String share_mark = URLDecoder.decode(params.get("share_mark"));

        Map<String, Object> data = new HashMap<>();
        data.put("begintime", activity.getBegin_time_format());
        data.put("citys", activity.getCitys());
        data.put("content", activity.getActivity_des());
        data.put("header", "活动");
        data.put("id", activity.getId());
        data.put("img", activity.getShare_image());
        data.put("relation_id", relation_id);
        data.put("share_content", "activity");
        data.put("share_contentid", activity.getId());
        data.put("share_mark", share_mark);
        data.put("share_type", "share");
        data.put("title", activity.getSubject());
        data.put("type", "Activity");
        data.put("url", url);

        // If serialization throws, the method returns null, and the posted payload then begins
        // with the text "null".
        try {
            return JSONObject.toJSONString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void handleShareError(Throwable error) {
        binding.layoutShare.btnShare.setEnabled(true);
        Zlog.e("dev-shared_url: " + error.getMessage());
    }
}
