/*
 * Binds one shareable recorded-video item into a list row and runs the row's share actions.
 * bindVideo fills the layout, shows the video tag and wires the clicks. A tap on the share button
 * requests a share link on an io thread; handleShareResult then builds a JSON payload from the
 * returned URL and posts it with that URL on the RxBus. Every click handler reads the video stored
 * by the last bind, so binding must come before any click.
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
import com.elvolio.wujiesq.v2.pojo.ShareRule;
import com.elvolio.wujiesq.v2.pojo.Video;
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
 * A single instance is rebound to many items while the list scrolls, so per-item state is reset in
 * bindVideo.
 */
public class ShareVideoViewHolder extends BaseViewHolder implements View.OnClickListener {

  /**
   * Created on the first tap on the rules link and set back to null by each bind.
   */
  private ShareRuleDialog shareRuleDialog;

  private RewardedByShareBinding binding;
  private Video video;

  public ShareVideoViewHolder(ViewGroup parent) {
    super(parent, R.layout.item_rewarded_by_shared);
    binding = DataBindingUtil.bind(itemView);
  }

  /**
   * Items reach the holder as plain objects, and any non-Video fails the cast.
   */
  @Override public void setData(Object data) {
    bindVideo((Video) data);
  }

  public void bindVideo(Video v) {
    super.setData(v);
    this.video = v;
    // Resetting the dialog makes the next rules tap build it from this video's rules instead of an
    // earlier one's.
    shareRuleDialog = null;
    // Only the first row of the section shows the title block, and the other rows show the
    // divider.
    if (video.isSharedFirstTitle()) {
      binding.layoutFirstTitle.setVisibility(View.VISIBLE);
      binding.layoutDivider.setVisibility(View.GONE);
    } else {
      binding.layoutFirstTitle.setVisibility(View.GONE);
      binding.layoutDivider.setVisibility(View.VISIBLE);
    }
    binding.ivVideoTag.setVisibility(View.VISIBLE);
    binding.tvMoreRule.setOnClickListener(this);
    binding.layoutShare.btnShare.setOnClickListener(this);
    Glide.with(getContext()).load(v.getImage()).dontAnimate().placeholder(R.drawable.default_ecard).into(binding.ivCover);
    binding.tvType.setText("录播视频");
    // Missing or empty counts fall back to "0", so formatCount always receives a value.
    binding.tvShareNum.setText(Utils.formatCount(TextUtils.isEmpty(v.getShare_num()) ? "0" : v.getShare_num()));
    binding.tvViewNum.setText(Utils.formatCount(TextUtils.isEmpty(v.getView()) ? "0" : v.getView()));
    binding.tvSubject.setText(v.getSubject());
    binding.tvTime.setText("录制时间：" + v.getRecord_at());

    // At most two rules are shown. Both views are cleared first so a recycled row shows no stale rule.
    final List<ShareRule> rules = v.getRules();
    // Worked case: for a single rule, both views are blanked, then tvRule1 is filled and tvRule2
    // stays empty.
    binding.tvRule1.setText("");
    binding.tvRule2.setText("");
    if (rules != null && rules.size() != 0) {
      binding.tvRule1.setText(rules.get(0).getActionsFormat());
      if (rules.size() > 1) {
        binding.tvRule2.setText(rules.get(1).getActionsFormat());
      }
    }

    binding.layoutShare.tvRebate.setText(v.getRebate());
    // The listener closes over this bind's video and is replaced on the next bind.
    binding.layoutContent.setOnClickListener(view -> shareVideo(v, view));
  }

  /**
   * 处理分享结果
   */
  private void handleShareResult(BaseBean b) {

    // The message of the response is taken as the share URL, which supplies code and share_mark.
    String json = buildShareJson((String) b.getMessage());

    // The bus carries the payload and the URL in one string, separated by "&&".
    RxBus.getInstance().post("reswardedbyshared_share", json + "&&" + (String) b.getMessage());

    // The button unlocks here on success, and in onShareError on failure.
    binding.layoutShare.btnShare.setEnabled(true);
  }

  /**
   * 构建json
   */
  private String buildShareJson(String url) {

    // The query's code is sent as relation_id, and share_mark is decoded before use.
    Map<String, String> map = UrlBuilder.parseParams(url);
    String code = map.get("code");
    String share_mark = map.get("share_mark");
    // This decode overload relies on the platform default charset.
    share_mark = URLDecoder.decode(share_mark);

    Map<String, Object> m = new HashMap<>();
    // Keys with no value for a video still appear, holding empty strings, while type is set to
    // "video".
    m.put("begintime", "");
    m.put("citys", "");
    m.put("content", video.getDescription());
    m.put("header", "点播");
    m.put("id", "");
    m.put("img", video.getImage());
    m.put("relation_id", code);
    m.put("share_content", "video");
    m.put("share_contentid", video.getId());
    m.put("share_mark", share_mark);
    m.put("share_type", "share");
    m.put("title", video.getSubject());
    m.put("type", "video");
    m.put("url", url);

    // A serialization failure leaves this null, and the posted string then starts with the text
    // null.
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
    Zlog.i("lw-shared_video_url: " + throwable.getMessage());
    binding.layoutShare.btnShare.setEnabled(true);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_share:
        // Disabling the button until a callback runs prevents a second tap from starting another
        // request.
        binding.layoutShare.btnShare.setEnabled(false);
        // The request is subscribed on io and observed on the main thread, where the callbacks
        // update the button.
        ApiClient.getInstance().shareApi.getSharedUrl(WjsqApplication.getInstance().userId, video.getId(), "video")
            .subscribeOn(Schedulers.io()).observeOn
            (AndroidSchedulers.mainThread()).subscribe(this::handleShareResult, this::onShareError);
        // Logged immediately on tap, whatever the request's outcome.
        EventTracker.track(getContext(), "home_share_share", "",
            "{\"type\":\"video\",\"id\":\"" + video.getId() + "\"}");
        break;
      case R.id.tv_more_rule:
        // The dialog is built once per bound item and reused on later taps.
        if (shareRuleDialog == null) {
          shareRuleDialog =
              new ShareRuleDialog(getContext(), R.style.DialogStyle, video.getRules());
        }
        shareRuleDialog.show();
        EventTracker.track(getContext(), "home_share_rule", "",
            "{\"type\":\"video\",\"id\":\"" + video.getId() + "\"}");
        break;
    }
  }

  /**
   * Opens the web detail page for this video's id and logs the list click with the same id.
   */
  private void shareVideo(Video v, View view) {
    WebLauncher.open(getContext(), "https://api.shareapp.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + v.getId(), "");
    EventTracker.track(getContext(), "home_share_list", "",
        "{\"type\":\"video\",\"id\":\"" + v.getId() + "\"}");
  }
}
