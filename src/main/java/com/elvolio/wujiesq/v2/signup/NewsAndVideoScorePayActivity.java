/*
 * Lets the user pay points for one news article or recorded video. The intent supplies the type,
 * id and price in points. loadIntentData shows the matching detail section and asks the presenter
 * for its content, which comes back through showNews or showVideo. onBalanceLoaded compares the
 * balance with the price and either enables the commit button or shows the recharge prompt.
 * Opening recharge sets payPending, so onResume reloads the balance once on return. A commit
 * builds a single-item order for the presenter, and on success the page broadcasts a detail-page
 * reload and closes.
 */
package com.elvolio.wujiesq.v2.signup;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.NewsAndVideoScorePayBinding;
import com.elvolio.wujiesq.pojo.PostOrderInfo;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.signup.contract.NewsAndVideoScorePayContract;
import com.elvolio.wujiesq.v2.signup.presenter.NewsAndVideoScorePayPresenter;
import com.elvolio.wujiesq.v2.user.score.RechargeScoreActivity;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class NewsAndVideoScorePayActivity extends BaseMVPActivity<NewsAndVideoScorePayPresenter>
        implements NewsAndVideoScorePayContract.NewsAndVideoScorePayView, View.OnClickListener {
    private NewsAndVideoScorePayBinding binding;

    /**
     * score is the price string from the intent and is sent unchanged in the order; price is the
     * same value parsed for the balance check.
     */
    private String score;
    private int price;
    private int balance;
    private String type;
    private String id;
    /**
     * Set when the recharge screen is opened and cleared in the next onResume once the refresh is
     * requested, so returning from other screens does not reload the balance.
     */
    private boolean payPending;

    private String mobile;
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_and_video_score_pay);
        presenter = new NewsAndVideoScorePayPresenter(this);
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payPending) {
            presenter.refreshBalance();
            payPending = false;
        }
    }

    /**
     * Applies one of two states. With enough points, the commit button is colored and clickable
     * and the status shows the price as a negative amount, e.g. price 30 shows -30 in yellow
     * followed by 积分. Without enough points, the recharge section and rule link appear and the
     * balance turns red. The commit listener is also removed, so tapping the button does nothing.
     */
    private void updateScoreState(boolean enough) {
        binding.balanceText.setText(balance + " 积分");
        if (enough) {
            binding.scoreLayout.setVisibility(View.GONE);
            binding.scoreHintView.setVisibility(View.INVISIBLE);
            binding.balanceText.setTextColor(getResources().getColor(R.color.gray_light2));

            SpannableStringBuilder spannableString = PriceSpanBuilder
                    .of("-" + price)
                    .color(getResources().getColor(R.color.yellow))
                    .append(" 积分")
                    .color(getResources().getColor(R.color.gray_light2))
                    .build();
            binding.payStatusText.setText(spannableString);

            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.cyan));
            binding.commitButton.setColors(colorStateList);
            binding.commitButton.setOnClickListener(this);

            binding.ruleLayout.setVisibility(View.GONE);
        } else {
            binding.scoreLayout.setVisibility(View.VISIBLE);
            binding.rechargeScoreButton.setOnClickListener(this);
            binding.scoreHintView.setVisibility(View.VISIBLE);
            binding.balanceText.setTextColor(getResources().getColor(R.color.red));

            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.wjsq_gray_light));
            binding.commitButton.setColors(colorStateList);
            binding.commitButton.setOnClickListener(null);

            binding.payStatusText.setText("积分不足");
            binding.ruleLayout.setVisibility(View.VISIBLE);
            binding.ruleLayout.setOnClickListener(this);
        }
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
        score = intent.getStringExtra("score");
        // An empty or missing score counts as price 0.
        price = Integer.valueOf(TextUtils.isEmpty(score) ? "0" : score);
        // Any type other than news or video shows neither detail section and loads no content.
        if ("news".equals(type)) {
            presenter.loadNews(id);
            binding.newsDetailLayout.setVisibility(View.VISIBLE);
            binding.newsDetailLayout.setOnClickListener(this);
            binding.titleText.setText("资讯信息");
        } else if ("video".equals(type)) {
            presenter.loadVideo(id);
            binding.videoDetailLayout.setVisibility(View.VISIBLE);
            binding.videoDetailLayout.setOnClickListener(this);
            binding.titleText.setText("录播视频");
        }
        // A score of "0" shows 免费; any other value shows the number followed by 积分, e.g. "30积分".
        binding.priceText.setText("0".equals(score) ? "免费" : score + "积分");

        binding.payScoreButton.setOnClickListener(this);

        loadUserInfo();
    }

    private void loadUserInfo() {
        UserInfor infor = WjsqApplication.getInstance().getUserInfo();
        if (infor != null) {
            String realname = infor.getRealname();
            String uid = infor.getUid();
            String username = infor.getUsername();
            String nickname = infor.getNickname();
            // The nickname is used when the real name is empty or equals the uid, and mobile comes
            // from the username. Both are sent with the order.
            if (uid.equals(realname) || TextUtils.isEmpty(realname)) {
                realName = nickname;
            } else {
                realName = realname;
            }
            mobile = username;
        }
    }

    @Override
    public void showNews(News news) {
        if (news == null) return;
        binding.soldNumText.setText(news.getSold_num());
        binding.newsTitleText.setText(news.getTitle());
        binding.newsDescriptionText.setText(news.getDescription());
        String imgUrl = news.getList_img();
        // A news item without a list image hides the image view, while showVideo always loads its
        // image with the placeholder.
        if (TextUtils.isEmpty(imgUrl)) {
            binding.newsImage.setVisibility(View.GONE);
        } else {
            binding.newsImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(imgUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.default_news)
                    .into(binding.newsImage);
        }
    }

    @Override
    public void showVideo(Video video) {
        if (video == null) return;
        binding.soldNumText.setText(video.getSold_num());
        binding.videoSubjectText.setText(video.getSubject());
        binding.recordTimeText.setText(video.getRecord_at());
        binding.videoDescriptionText.setText(video.getDescription());
        Glide.with(this)
                .load(video.getList_img())
                .dontAnimate()
                .placeholder(R.drawable.default_news)
                .into(binding.videoImage);
    }

    @Override
    public void onBalanceLoaded(String balance) {
        // An empty balance counts as 0. The check uses >=, so a balance equal to the price (30 and
        // 30) is enough.
        if (TextUtils.isEmpty(balance)) {
            this.balance = 0;
        } else {
            this.balance = Integer.valueOf(balance);
        }
        if (this.balance >= price) {
            updateScoreState(true);
        } else {
            updateScoreState(false);
        }
    }

    @Override
    public void onPaySuccess(String msg) {
        ToastUtils.showTextToast(context, msg);
        Intent intent = new Intent("com.elvolio.wujiesq.reload.webview");
        String newsDetailUrl = UrlBuilder.build("https://api.eventapp.example/webapp/headline/detail/_v021300?pagetag=02-4&id=");
        String videoDetailUrl = UrlBuilder.build("https://api.eventapp.example/webapp/vod/detail/_v021300?pagetag=05-4&id=");
        // Any type other than news reloads the video detail page.
        if ("news".equals(type)) {
            intent.putExtra("url", newsDetailUrl);
        } else {
            intent.putExtra("url", videoDetailUrl);
        }
        context.sendBroadcast(intent);
        goBack();
    }

    @Override
    public void onPayFailed(String err) {
        ToastUtils.showTextToast(context, "支付失败");
    }

    @Override
    protected void goBack() {
        super.goBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;

            case R.id.ll_rule_popup:
                WebLauncher.launch(context, "https://api.eventapp.example/webapp/protocol/moreshare/_v021300?pagetag=025-4", "");
                break;

            case R.id.ll_enter_news_details:
                // Only the news page gets the uid and a title; the video page gets neither.
                WebLauncher.launch(context, "https://api.eventapp.example/webapp/headline/detail/_v021300?pagetag=02-4&id=" + id
                        + "&uid=" + WjsqApplication.getInstance().uid, "头条详情");
                break;

            case R.id.ll_enter_video_details:
                WebLauncher.launch(context, "https://api.eventapp.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + id, "");
                break;

            case R.id.btn_commit:
                // Builds a single-item order with quantity "1". The same score string is both the
                // item's price and the order's total points.
                PostOrderInfo.Item item = new PostOrderInfo.Item();
                item.setType(type);
                item.setNum("1");
                item.setScore_price(score);
                item.setProduct_id(id);
                List<PostOrderInfo.Item> items = new ArrayList<>();
                items.add(item);
                PostOrderInfo postOrderInfo = new PostOrderInfo();
                postOrderInfo.setItems(items);
                postOrderInfo.setScore_num(score);
                String uid = WjsqApplication.getInstance().uid;
                postOrderInfo.setUid(uid);
                postOrderInfo.setMobile(mobile);
                postOrderInfo.setRealname(realName);
                presenter.submitOrder(postOrderInfo);
                break;

            case R.id.btn_pay_score:
                // Marks the recharge as pending so onResume refreshes the balance when the user
                // comes back.
                payPending = true;
                startActivity(new Intent(context, RechargeScoreActivity.class));
                break;
        }
    }
}
