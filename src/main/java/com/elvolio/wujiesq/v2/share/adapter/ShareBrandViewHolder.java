/*
 * Binds one brand row in the share list and handles its taps, following the same flow as the
 * activity row. bindBrand fills the logo, counts, investment range and a single rule line. Tapping
 * share disables the button and fetches a share URL on the io scheduler. handleShareResult,
 * running on the main thread, posts "<json>&&<url>" on RxBus for RewardedBySharedActivity and
 * re-enables the button. Tapping the card opens a detail page whose URL carries the user's uid,
 * and more-rules shows a dialog that is created lazily.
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
import com.elvolio.wujiesq.databinding.RewardedByShareBrandBinding;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.ShareRule;
import com.elvolio.wujiesq.v2.share.ShareRuleDialog;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareBrandViewHolder extends BaseViewHolder implements View.OnClickListener {

    private RewardedByShareBrandBinding binding;
    /**
     * The currently bound brand, read at click time and again when the share response arrives.
     */
    private Brand brand;
    private ShareRuleDialog rulesDialog;

    public ShareBrandViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_rewarded_by_shared_brand);
        binding = android.databinding.DataBindingUtil.bind(itemView);
    }

    @Override
    public void setData(Object data) {
        bindBrand((Brand) data);
    }

    public void bindBrand(Brand brand) {
        super.setData(brand);
        this.brand = brand;
        // Reset on every bind so a recycled row does not show rules from the previous brand.
        rulesDialog = null;
        // The title shows only on the first row of a group; every other row shows a divider
        // instead.
        if (brand.isSharedFirstTitle()) {
            binding.llTitle.setVisibility(View.VISIBLE);
            binding.viewDivider.setVisibility(View.GONE);
        } else {
            binding.llTitle.setVisibility(View.GONE);
            binding.viewDivider.setVisibility(View.VISIBLE);
        }
        binding.layoutShare.btnShare.setOnClickListener(this);
        Glide.with(getContext())
                .load(brand.getLogo())
                .dontAnimate()
                .placeholder(R.drawable.default_brand)
                .into(binding.ivLogo);
        binding.tvType.setText("品牌");
        // A null or empty count becomes "0" before formatting.
        binding.tvShareNum.setText(Utils.formatCount(TextUtils.isEmpty(brand.getShare_num()) ? "0" : brand.getShare_num()));
        binding.tvViewNum.setText(Utils.formatCount(TextUtils.isEmpty(brand.getView()) ? "0":brand.getView()));
        binding.tvName.setText(brand.getName());
        binding.tvSlogan.setText(brand.getSlogan());
        binding.tvCategory.setText(brand.getCategory_name());
        // Shows the bounds with the 万 unit, so a minimum of 10 and a maximum of 50 give "10 ~
        // 50万".
        binding.tvInvestment.setText(brand.getInvestment_min() + " ~ " + brand.getInvestment_max() + "万");
        binding.tvSummary.setText(brand.getSummary());

        List<ShareRule> rules = brand.getRules();
        // Cleared first; only the first rule fits on the card, and the full list is shown in the
        // dialog.
        binding.tvRule.setText("");
        if (rules != null && rules.size() != 0) {
            binding.tvRule.setText(rules.get(0).getActionsFormat());
        }
        binding.tvMoreRule.setOnClickListener(this);
        binding.layoutShare.tvRebate.setText(brand.getRebate());
        binding.llContent.setOnClickListener(view -> openDetail(brand, view));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more_rule:
                // 更多规则
                if (rulesDialog == null) {
                    rulesDialog = new ShareRuleDialog(getContext(), R.style.DialogStyle, brand.getRules());
                }
                rulesDialog.show();
                EventTracker.trackEventWithData(getContext(), "home_share_rule", "",
                        "{\"type\":\"brand\",\"id\":\"" + brand.getId() + "\"}");
                break;
            case R.id.btn_share:
                // 分享
                binding.layoutShare.btnShare.setEnabled(false);

                ApiClient.getInstance().shareApi.getShareUrl(WjsqApplication.getInstance().uid, brand.getId(), "brand")
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::handleShareResult, this::handleShareError);
                EventTracker.trackEventWithData(getContext(), "home_share_share", "",
                        "{\"type\":\"brand\",\"id\":\"" + brand.getId() + "\"}");
                break;
        }
    }


    private void openDetail(Brand brand, View view) {
        // Unlike the activity detail link, this URL also carries the user's uid.
        WebLauncher.open(getContext(), "https://api.app.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brand.getId() + "&uid=" + WjsqApplication.getInstance().uid, "");
        EventTracker.trackEventWithData(getContext(), "home_share_list", "", "{\"type\":\"brand\",\"id\":\"" + brand.getId() + "\"}");
    }

    private void handleShareResult(BaseBean result) {
        String json = buildShareJson((String) result.getMessage());
        // The "&&" separator matches the split in showShareDialog.
        RxBus.getInstance().post("reswardedbyshared_share", json + "&&" + (String) result.getMessage());

        binding.layoutShare.btnShare.setEnabled(true);
    }

    private String buildShareJson(String url) {
        Map<String, String> params = UrlBuilder.getUrlParams(url);
        String relation_id = params.get("code");
        // share_mark comes percent-encoded, so "a%20b" decodes to "a b".
        String share_mark = URLDecoder.decode(params.get("share_mark"));
        Map<String, Object> p = new HashMap<>();
        // Fields with no brand counterpart are sent as empty strings; the brand id goes under
        // share_contentid, while "id" stays empty.
        p.put("begintime", "");
        p.put("citys", "");
        p.put("content", brand.getSummary());
        p.put("header", "");
        p.put("id", "");
        p.put("img", brand.getLogo());
        p.put("relation_id", relation_id);
        p.put("share_content", "brand");
        p.put("share_contentid", brand.getId());
        p.put("share_mark", share_mark);
        p.put("share_type", "share");
        p.put("title", brand.getName());
        p.put("type", "");
        p.put("url", url);

        // Returns null if serialization throws, and the posted payload then starts with "null".
        try {
            return JSONObject.toJSONString(p);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void handleShareError(Throwable error) {
        binding.layoutShare.btnShare.setEnabled(true);
        Zlog.e("dev-shared_brand_url: " + error.getMessage());
    }
}
