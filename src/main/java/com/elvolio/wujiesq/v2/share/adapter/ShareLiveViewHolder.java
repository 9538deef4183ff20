/*
 * Binds one shareable live-stream item into a list row and runs the row's share actions. bindLive
 * fills the layout and wires the clicks. A tap on the share button asks the share API for a link
 * on an io thread; handleShareResult then turns the returned URL into a JSON payload and posts it
 * on the RxBus. The live item stored at bind time is the state every click handler reads, so
 * clicks depend on bindLive having run first.
 */
package com.elvolio.wujiesq.v2.share.adapter;

import android.databinding.DataBindingUtil;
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
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.ShareRule;
import com.elvolio.wujiesq.v2.share.ShareRuleDialog;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The list reuses one instance across items, and each bind replaces the held item and the cached
 * rules dialog.
 */
public class ShareLiveViewHolder extends BaseViewHolder implements View.OnClickListener {


  private RewardedByShareBinding binding;
  private Live live;
  /**
   * Built on the first tap on the rules link and dropped on every rebind.
   */
  private ShareRuleDialog shareRuleDialog;

  public ShareLiveViewHolder(ViewGroup parent) {
    super(parent, R.layout.item_rewarded_by_shared);
    binding = DataBindingUtil.bind(itemView);
  }

  /**
   * The list passes plain objects, and anything other than a Live fails the cast here.
   */
  @Override public void setData(Object data) {
    bindLive((Live) data);
  }

  public void bindLive(Live v) {
    super.setData(v);
    this.live = v;
    // Cleared so that a recycled row never opens a dialog holding the previous item's rules.
    shareRuleDialog = null;
    // The first row of the section shows the title block in place of the divider.
    if (live.isSharedFirstTitle()) {
      binding.layoutFirstTitle.setVisibility(View.VISIBLE);
      binding.layoutDivider.setVisibility(View.GONE);
    } else {
      binding.layoutFirstTitle.setVisibility(View.GONE);
      binding.layoutDivider.setVisibility(View.VISIBLE);
    }
    binding.tvMoreRule.setOnClickListener(this);
    binding.layoutShare.btnShare.setOnClickListener(this);
    Glide.with(getContext()).load(v.getList_img()).dontAnimate().placeholder(R.drawable.default_ecard).into(binding.ivCover);
    binding.tvType.setText("活动直播");
    // An empty or missing count is replaced by "0" before formatting, so neither counter is left
    // blank.
    binding.tvShareNum.setText(Utils.formatCount(TextUtils.isEmpty(v.getShare_num()) ? "0" : v.getShare_num()));
    binding.tvViewNum.setText(Utils.formatCount(TextUtils.isEmpty(v.getView()) ? "0" : v.getView()));
    binding.tvSubject.setText(v.getSubject());
    binding.tvTime.setText("开启直播：" + v.getBegin_time_format());

    // At most two rules are shown. A rule view with no matching rule is cleared.
    final List<ShareRule> rules = v.getRules();
    // Worked case: with one rule, tvRule1 shows it and tvRule2 is blanked; with three rules, the
    // third is not shown.
    if (rules != null && rules.size() != 0) {
      binding.tvRule1.setText(rules.get(0).getActionsFormat());
      if (rules.size() > 1) {
        binding.tvRule2.setText(rules.get(1).getActionsFormat());
      } else {
        binding.tvRule2.setText("");
      }
    } else {
      binding.tvRule1.setText("");
      binding.tvRule2.setText("");
    }

    binding.layoutShare.tvRebate.setText(v.getRebate());
    // The lambda captures this bind's item, and each rebind installs a new listener.
    binding.layoutContent.setOnClickListener(view -> shareLive(v, view));
  }

  /**
   * 处理分享结果
   */
  private void handleShareResult(BaseBean b) {
    // The response message is read as the share URL, whose query carries code and share_mark.
    String json = buildShareJson((String) b.getMessage());

    // Subscribers receive the JSON payload and the raw URL joined by "&&".
    RxBus.getInstance().post("reswardedbyshared_share", json + "&&" + (String) b.getMessage());

    // This re-enable, together with the one in onShareError, pairs with the disable in onClick, so
    // the button is unlocked whichever way the request ends.
    binding.layoutShare.btnShare.setEnabled(true);

  }

  /**
   * 构建json
   */
  private String buildShareJson(String url) {

    // code becomes relation_id, and share_mark is URL-decoded before it goes into the payload.
    Map<String, String> map = UrlBuilder.parseParams(url);
    String code = map.get("code");
    String share_mark = map.get("share_mark");
    // The one-argument decode uses the platform default charset.
    share_mark = URLDecoder.decode(share_mark);

    Map<String, Object> m = new HashMap<>();
    // Fields that have no value for a live item are sent as empty strings instead of being left
    // out.
    m.put("begintime", "");
    m.put("citys", "");
    m.put("content", live.getDescription());
    m.put("header", "直播");
    m.put("id", "");
    m.put("img", live.getList_img());
    m.put("relation_id", code);
    m.put("share_content", "live");
    m.put("share_contentid", live.getId());
    m.put("share_mark", share_mark);
    m.put("share_type", "share");
    m.put("title", live.getSubject());
    m.put("type", "");
    m.put("url", url);

    // If serialization throws, null is returned, and the bus message then begins with the text
    // null before "&&".
    String json = null;
    try {
      json = JSONObject.toJSONString(m);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return json;
  }

  /**
   * 转发时的错误回调
   */
  private void onShareError(Throwable throwable) {
    binding.layoutShare.btnShare.setEnabled(true);
    Zlog.i("lw-shared_live_url: " + throwable.getMessage());
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_share:
        // The button stays disabled until the request succeeds or fails, so repeat taps cannot
        // start overlapping requests.
        binding.layoutShare.btnShare.setEnabled(false);
        // The request runs on the io scheduler, and both callbacks are observed on the main thread
        // because they touch views.
        ApiClient.getInstance().shareApi.getSharedUrl(WjsqApplication.getInstance().userId, live.getId(), "live")
            .subscribeOn(Schedulers.io()).observeOn
            (AndroidSchedulers.mainThread()).subscribe(this::handleShareResult, this::onShareError);
        // The event is logged at tap time, before the request finishes, so it counts attempts and
        // not completed shares.
        EventTracker.track(getContext(), "home_share_share", "",
            "{\"type\":\"live\",\"id\":\"" + live.getId() + "\"}");

        break;
      case R.id.tv_more_rule:
        // The dialog is built once per bound item and reused on later taps.
        if (shareRuleDialog == null) {
          shareRuleDialog = new ShareRuleDialog(getContext(), R.style.DialogStyle, live.getRules());
        }
        shareRuleDialog.show();
        EventTracker.track(getContext(), "home_share_rule", "",
            "{\"type\":\"live\",\"id\":\"" + live.getId() + "\"}");
        break;
    }
  }

  /**
   * Opens the web detail page for the item's id and logs a list-click event for it.
   */
  private void shareLive(Live v, View view) {
    WebLauncher.open(getContext(), "https://api.shareapp.example/webapp/live/detail/_v021300?pagetag=04-9&id=" + v.getId(), "");
    EventTracker.track(getContext(), "home_share_list", "",
        "{\"type\":\"live\",\"id\":\"" + v.getId() + "\"}");
  }
}
