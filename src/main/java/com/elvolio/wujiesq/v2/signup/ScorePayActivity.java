/*
 * Runs the points-paid sign-up screen for one ticket. initData reads the ScoreSignUpParameters
 * extra and asks the presenter for the user's points balance, the activity and, for live tickets,
 * the live; the presenter answers through the on...Loaded callbacks, which fill the binding.
 * onScoreLoaded compares the balance with the ticket price, and updateScoreView then either
 * enables the commit button or shows the recharge and rule links. Commit fills in any missing
 * name, phone and uid and calls presenter.signUp. A successful result closes every screen
 * registered in the shared WjsqApplication.activityList. After a recharge, onResume reloads the
 * balance through the needRecharge flag that onClick sets.
 */
package com.elvolio.wujiesq.v2.signup;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ScorePayBinding;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pojo.Score;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.ScoreSignUpParameters;
import com.elvolio.wujiesq.v2.signup.contract.ScorePayContract;
import com.elvolio.wujiesq.v2.signup.presenter.ScorePayPresenter;
import com.elvolio.wujiesq.v2.user.score.RechargeScoreActivity;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.UrlBuilder;

public class ScorePayActivity extends BaseMVPActivity<ScorePayPresenter> implements View.OnClickListener,
        ScorePayContract.SignUpView {

    private ScorePayBinding binding;
    private ScoreSignUpParameters parameters;
    /**
     * Whole-point balance set by onScoreLoaded; it is 0 when the score is missing, blank, "0" or
     * "0.00".
     */
    private int userScore;
    /**
     * Parsed from parameters in onScoreLoaded and shown as the negative amount in the
     * enough-points view.
     */
    private int requiredScore;
    private Context context;
    /**
     * Set only when the recharge button starts RechargeScoreActivity and cleared in onResume after
     * one reload, so an ordinary resume does not fetch the balance again.
     */
    private boolean needRecharge;
    private String activityId;
    /**
     * userRealName and userTel are filled only by loadUserInfo, which runs for live tickets whose
     * parameters have no uid; btn_commit copies them into the parameters.
     */
    private String userRealName;
    private String userTel;
    /**
     * Stays null until onLiveLoaded receives a non-null live; goToLiveDetails and btn_commit both
     * check for null.
     */
    private Live live;

    @Override
    public void onScoreLoaded(Score score) {
        // Only "0" and "0.00" are special-cased below. Any other balance may be decimal text and
        // is truncated to whole points. The ticket price here must be plain integer text for
        // Integer.valueOf.
        requiredScore = Integer.valueOf(parameters.getScore_num());
        if (score == null || TextUtils.isEmpty(score.getScore()) || "0".equals(score
                .getScore()) || "0.00".equals(score.getScore())) {
            userScore = 0;
        } else {
            // The cast drops the fraction, so a balance of "12.9" becomes 12 and fails against a
            // price of 13.
            userScore = (int) Double.parseDouble(score.getScore());
        }
        // An equal balance counts as enough: with 50 points and a price of 50, the commit button
        // is enabled.
        if (userScore >= requiredScore) {
            updateScoreView(true);
        } else {
            updateScoreView(false);
        }
    }

    @Override
    public void onActivityLoaded(Activity activity) {
        binding.tvActSubject.setText(activity.getSubject());
        binding.tvActTime.setText(activity.getBegin_time_format());

        String[] host_cities = activity.getHost_cities();
        StringBuilder citiesBuffer = new StringBuilder();
        // Each city is followed by a space, so ["A","B"] builds "A B ".
        for (int i = 0; i < host_cities.length; i++) {
            citiesBuffer.append(host_cities[i] + " ");
        }
        // Removes the last trailing space, giving "A B"; with no cities the text is empty.
        String cities = citiesBuffer.length() == 0 ? "" : citiesBuffer.substring(0,
                citiesBuffer.length() - 1);
        binding.tvActCities.setText(cities);

        String[] keywords = activity.getKeywords();
        // A null keyword array is handled the same as an empty one, which hides all three keyword
        // views.
        int keywordCount = keywords == null ? 0 : keywords.length;
        // A count above three shows the first three keywords.
        switch (keywordCount) {
            case 0:
                binding.sbKeyword1.setVisibility(View.GONE);
                binding.sbKeyword2.setVisibility(View.GONE);
                binding.sbKeyword3.setVisibility(View.GONE);
                break;
            case 1:
                binding.sbKeyword1.setVisibility(View.VISIBLE);
                binding.sbKeyword2.setVisibility(View.GONE);
                binding.sbKeyword3.setVisibility(View.GONE);
                binding.sbKeyword1.setText(keywords[0]);
                break;
            case 2:
                binding.sbKeyword1.setVisibility(View.VISIBLE);
                binding.sbKeyword2.setVisibility(View.VISIBLE);
                binding.sbKeyword3.setVisibility(View.GONE);
                binding.sbKeyword1.setText(keywords[0]);
                binding.sbKeyword2.setText(keywords[1]);
                break;
            case 3:
            default:
                binding.sbKeyword1.setVisibility(View.VISIBLE);
                binding.sbKeyword2.setVisibility(View.VISIBLE);
                binding.sbKeyword3.setVisibility(View.VISIBLE);
                binding.sbKeyword1.setText(keywords[0]);
                binding.sbKeyword2.setText(keywords[1]);
                binding.sbKeyword3.setText(keywords[2]);
                break;
        }
    }

    @Override
    public void onLiveLoaded(Live live) {
        // A null live is ignored, so the live views and the live field keep their earlier state.
        if (live == null) {
            return;
        }
        this.live = live;
        Glide.with(this).load(live.getList_img()).dontAnimate().placeholder(R.drawable.default_photo_download).into(binding.ivLive);
        binding.tvLiveSubject.setText(live.getSubject());
        binding.tvLiveTime.setText(live.getBegin_time());
        binding.tvLiveSummary.setText(live.getSummary());
    }

    @Override
    public void onSignUpResult(String result) {
        if (result == null) {
            return;
        }
        // Only a result made of one or more ASCII letters or digits is treated as a success id.
        // Any other text, including an empty string, is shown as a toast message.
        if (result.matches("^[a-z0-9A-Z]+$")) {
            // Two broadcasts with the reload.webview action carry the activity-detail and
            // live-detail base URLs, both passed through UrlBuilder with no id appended.
            Intent intent = new Intent("com.elvolio.wujiesq.reload.webview");
            intent.putExtra("url", UrlBuilder.build("https://api.eventhub" +
                    ".example/webapp/activity/detail/_v021300?pagetag=02-2&id="));
            context.sendBroadcast(intent);
            context.sendBroadcast(new Intent("com.elvolio.wujiesq.reload.webview").putExtra(
                    "url", UrlBuilder.build("https://api.eventhub" +
                            ".example/webapp/live/detail/_v021300?pagetag=04-9&id=")));
            // The success page URL is built from the returned id followed by the activity id.
            WebLauncher.open(mContext, ApiUrls.SIGN_UP_SUCCESS_URL + result + "&activity_id=" + activityId, "");
            // This finishes every registered screen, including this one, and then empties the
            // shared list.
            for (int i = 0; i < WjsqApplication.activityList.size(); i++) {
                WjsqApplication.activityList.get(i).finish();
            }
            WjsqApplication.activityList.clear();
            goBack();
            // This posts on the "ticket_or_order_refresh" key with value 1 after the screens have
            // been closed.
            RxBus.get().post("ticket_or_order_refresh", 1);
        } else {
            ToastUtils.showTextToast(context, result);
        }
    }

    @Override
    public void onSignUpError(String error) {
        ToastUtils.showTextToast(context, error);
    }

    /**
     * Switches between two states: enough points, which shows the price and enables commit, or too
     * few, which shows recharge and the rule link and disables commit.
     */
    private void updateScoreView(boolean scoreEnough) {
        binding.tvMyScore.setText(userScore + " 积分");
        if (scoreEnough) {
            binding.llRecharge.setVisibility(View.GONE);
            binding.scoreLackHint.setVisibility(View.INVISIBLE);
            binding.tvMyScore.setTextColor(getResources().getColor(R.color.gray_light2));
            // With a price of 30, the text is "-30" in yellow followed by the points suffix in
            // light gray.
            SpannableStringBuilder builder = PriceSpanBuilder.from("-" + requiredScore).setForegroundColor(getResources()
                    .getColor(R.color.yellow)).append(" 积分").setForegroundColor(getResources().getColor
                    (R.color.gray_light2)).create();
            binding.tvPayScore.setText(builder);
            ColorStateList colors = ColorStateList.valueOf(getResources().getColor(R.color
                    .cyan));
            binding.btnCommit.setColors(colors);
            // The click listener is attached only in the enough-points state. The else branch
            // removes it, so the gray button does nothing.
            binding.btnCommit.setOnClickListener(this);
            binding.llRulePopup.setVisibility(View.GONE);
        } else {
            binding.llRecharge.setVisibility(View.VISIBLE);
            // This wires the recharge button, which onClick handles by setting needRecharge before
            // opening RechargeScoreActivity.
            binding.btnPayScore.setOnClickListener(this);
            binding.scoreLackHint.setVisibility(View.VISIBLE);
            binding.tvMyScore.setTextColor(getResources().getColor(R.color.red));
            ColorStateList colors = ColorStateList.valueOf(getResources().getColor(R.color
                    .wjsq_gray_light));
            binding.btnCommit.setColors(colors);
            binding.btnCommit.setOnClickListener(null);
            binding.tvPayScore.setText("积分不足");

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.llRulePopup
                    .getLayoutParams();
            int margin = getResources().getDimensionPixelSize(R.dimen.y40);
            // A null maker_id marks a live ticket, so the rule link gets no top margin there.
            // On-site tickets get a y40 top margin. Both get a y40 right margin.
            if (parameters.getMaker_id() == null) {
                params.setMargins(0, 0, margin, 0);
            } else {
                params.setMargins(0, margin, margin, 0);
            }
            binding.llRulePopup.setVisibility(View.VISIBLE);
            binding.llRulePopup.setOnClickListener(this);
        }
    }

    @Override
    protected void goBack() {
        // This runs the base class back handling and then also finishes this screen.
        super.goBack();
        finish();
    }

    /**
     * Network errors get no handling on this screen.
     */
    @Override
    public void onNetworkError() {

    }

    private void initData() {
        // Without this extra, the method returns before the presenter is created. Nothing is
        // loaded and no click listeners are set.
        parameters = getIntent().getParcelableExtra("parameters");
        if (parameters == null) {
            return;
        }
        activityId = parameters.getActivity_id();
        // The presenter must exist before the loads below run and before any later onResume
        // reload.
        presenter = new ScorePayPresenter(this);
        presenter.loadScore();
        presenter.loadActivity(activityId);
        // A null maker_id selects the live-ticket layout and loads the live. Otherwise the on-site
        // layout shows the city and maker names taken from the "city" and "subject" extras.
        if (parameters.getMaker_id() == null) {
            presenter.loadLive(activityId);
            binding.tvInfoTitle.setText("直播信息");
            binding.llEnterLiveDetails.setVisibility(View.VISIBLE);
            binding.llEnterActDetails.setVisibility(View.GONE);
            binding.llEnterLiveDetails.setOnClickListener(this);
            binding.tvTicketType.setText("直播票");
            binding.llCity.setVisibility(View.GONE);
            binding.llMaker.setVisibility(View.GONE);
            binding.llLiveInfo.setVisibility(View.VISIBLE);
            //如果报名时没有保存个人信息，就需要去个人信息里面去用户的信息
            if (parameters.getUid() == null) {
                // This is the only place user details are read, so for on-site tickets
                // userRealName and userTel stay null.
                loadUserInfo();
            }
        } else {
            binding.tvInfoTitle.setText("活动信息");
            binding.llEnterLiveDetails.setVisibility(View.GONE);
            binding.llEnterActDetails.setVisibility(View.VISIBLE);
            binding.llEnterActDetails.setOnClickListener(this);
            binding.tvTicketType.setText("现场票");
            String cityName = getIntent().getStringExtra("city");
            String makerName = getIntent().getStringExtra("subject");
            binding.llCity.setVisibility(View.VISIBLE);
            binding.llMaker.setVisibility(View.VISIBLE);
            binding.tvCity.setText(cityName);
            binding.tvMaker.setText(makerName);
            binding.llActInfo.setVisibility(View.VISIBLE);
        }

        // The price text comes straight from the parameter string, so it appears before the
        // balance arrives.
        binding.tvTicketScore.setText(parameters.getScore_num() + "积分");
        binding.llLeft.setOnClickListener(this);
    }

    /**
     * 加载用户的信息，用于报名传递参数用
     */
    private void loadUserInfo() {
        UserInfor user = WjsqApplication.getInstance().getUserInfo();
        if (user != null) {
            String realname = user.getRealname();
            String originName = user.getUid();
            String tel = user.getUsername();
            String nickname = user.getNickname();
            // The real name is used only when it is non-empty and differs from the uid. For
            // example, a real name equal to the uid falls back to the nickname.
            if (!originName.equals(realname) && !TextUtils.isEmpty(realname)) {
                userRealName = realname;
            } else {
                userRealName = nickname;
            }
            // The phone number is taken from the account username.
            userTel = tel;
        }
    }

    private void goToActDetails() {
        WebLauncher.open(mContext, "https://api.eventhub" +
                ".example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activityId, "");
    }

    private void goToLiveDetails() {
        // Tapping before the live has loaded does nothing.
        if (live == null) {
            return;
        }
        WebLauncher.open(mContext, "https://api.eventhub" +
                ".example/webapp/live/detail/_v021300?pagetag=04-9&id="+live.getId(),"");
    }

    private void goToScoreRule() {
        WebLauncher.open(mContext, "https://api.eventhub" +
                ".example/webapp/protocol/moreshare/_v021300?pagetag=025-4","");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;
            case R.id.ll_enter_live_details:
                goToLiveDetails();
                break;
            case R.id.ll_enter_act_details:
                goToActDetails();
                break;
            case R.id.ll_rule_popup:
                goToScoreRule();
                break;
            case R.id.btn_pay_score:
                // The flag is set before the recharge screen opens so that returning here triggers
                // one balance reload.
                needRecharge = true;
                startActivity(new Intent(context, RechargeScoreActivity.class));
                break;
            case R.id.btn_commit:
                //如果之前的报名数据都是空的，就要把信息填到报名数据中
                if (parameters.getUid() == null) {
                    // Product and body are taken from the live only if it has loaded. Otherwise
                    // they keep whatever the incoming parameters held.
                    if (live != null) {
                        parameters.setProduct(live.getSubject());
                        parameters.setBody(live.getSubject());
                    }
                    parameters.setName(userRealName);
                    parameters.setTel(userTel);
                    // The uid comes from the application instance, so a later commit skips this
                    // block.
                    parameters.setUid(WjsqApplication.getInstance().uid);
                }
                // The outcome returns through onSignUpResult or onSignUpError.
                presenter.signUp(parameters);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_score_pay);
        // Registering here lets a successful sign-up on any registered screen finish this one.
        // onDestroy removes it again.
        WjsqApplication.activityList.add(this);
        // context is assigned before initData because the callbacks and clicks use it for toasts,
        // broadcasts and intents.
        context = this;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reloaded only when returning from the recharge screen.
        if (needRecharge) {
            presenter.loadScore();
            needRecharge = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WjsqApplication.activityList.remove(this);
    }
}
