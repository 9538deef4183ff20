/*
 * Shows a sign-up form for an activity that is paid in points, either as an ordinary sign-up or,
 * when the intent's "type" extra is "fromInvitation", as acceptance of an agent's invitation.
 * onCreate reads the intent extras and asks the presenter to load the sign-up info, and outside
 * invitation mode the live as well. The presenter's callbacks fill the activity header, the maker
 * list, the prices, the ticket ids and the agent card. The user picks an activity ticket tied to a
 * maker or a live ticket, and liveTicketChosen and selectedIndex hold that choice. On commit, a
 * free ticket is signed up through the presenter and a priced one is handed to ScorePayActivity;
 * onSignUpResult then either sends an invitation consent or opens the success page and finishes
 * the screens in the application's shared activity list.
 */
package com.elvolio.wujiesq.v2.signup;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.databinding.ActSignUpByScoreBinding;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.MessageAction;
import com.elvolio.wujiesq.v2.pojo.ScoreSignUpParameters;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;
import com.elvolio.wujiesq.v2.signup.adapter.AreaAdapter;
import com.elvolio.wujiesq.v2.signup.contract.ScoreSignUpContract;
import com.elvolio.wujiesq.v2.signup.presenter.SignUpPresenter2;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.util.List;

public class ActSignUpByScoreActivity extends BaseMVPActivity<SignUpPresenter2>
        implements View.OnClickListener, ScoreSignUpContract.SignUpView {

    /**
     * Same list object as signUpInfo.getMakers(), shared with makerAdapter; selectedIndex indexes
     * into it.
     */
    private List<Makers> makers;
    private Context context;
    /**
     * Price as a string plus id of the activity ticket (type "1"); both may arrive preset from the
     * intent.
     */
    private String scorePrice;
    private String ticketId;

    /**
     * Price and id of the type-"2" ticket used for the live option; onLiveLoaded overwrites
     * agentTicketId.
     */
    private String agentScorePrice;
    private String agentTicketId;

    private String activityId;
    /**
     * Stays null until onLiveLoaded; the live-ticket commit path does nothing while it is null.
     */
    private Live live;

    private String agentId;
    /**
     * Set from an alphanumeric onSignUpResult response and read later by onSignUpFinished.
     */
    private String signUpId;

    /**
     * Trimmed form values, captured by validateForm just before each commit.
     */
    private String userName;
    private String userPhone;
    private String address;
    private String note;

    private AreaAdapter makerAdapter;
    /**
     * Stays -1 until selectRecommendedMaker picks a maker; every makers.get(selectedIndex) call
     * needs it to be a valid index.
     */
    private int selectedIndex = -1;
    /**
     * True while the live ticket is chosen and false in activity-ticket mode; onClick branches on
     * it.
     */
    private boolean liveTicketChosen;
    /**
     * True only when the first ticket in signUpInfo has type "2"; selectRecommendedMaker then
     * falls back to live mode instead of maker 0.
     */
    private boolean hasRecommendTicket;
    /**
     * True when the intent carried both "price" and "ticket_id"; those values then override the
     * type-"1" ticket from the server.
     */
    private boolean hasPresetTicket;

    private ActSignUpByScoreBinding binding;

    private BaseSignUp signUpInfo;

    /**
     * Compared only against "fromInvitation", which switches the title, the agent sections, the
     * prices and the commit parameters.
     */
    private String signUpType;

    private String inviteId;

    private Activity activity;

    /**
     * Calls selectPayMode(true) first so the current maker is re-checked and activity mode is on.
     * Only when a different row is tapped is the check moved; for example, with selectedIndex 0
     * and a tap on row 2, maker 0 is unchecked, maker 2 is checked and selectedIndex becomes 2.
     */
    final void onMakerItemClick(AdapterView parent, View view, int position, long id) {
        selectPayMode(true);
        if (position != selectedIndex) {
            makers.get(selectedIndex).setIs_checked(false);
            makers.get(position).setIs_checked(true);
            selectedIndex = position;
            makerAdapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(binding.lvMakers);
        }
    }

    private void bindActivity(final Activity activity) {

        // Kept because the activity-ticket commit uses its subject.
        this.activity = activity;

        binding.tvSubject.setText(activity.getSubject());
        binding.tvBeginTime.setText(activity.getBegin_time_format());

        final String[] cities = activity.getHost_cities();
        // Joins the cities with a trailing space after each one and then drops the last character;
        // for example, ["A","B"] builds "A B " and shows "A B", and an empty array shows "".
        final StringBuilder cityBuilder = new StringBuilder();
        for (int i = 0; i < cities.length; i++) {
            cityBuilder.append(cities[i] + " ");
        }
        String hostCities = cityBuilder.length() == 0
                ? ""
                : String.valueOf(cityBuilder).substring(0, cityBuilder.length() - 1);
        binding.tvHostCities.setText(hostCities);

        final String[] tags = activity.getKeywords();
        // A null keywords array is treated the same as an empty one, which hides all tag views.
        final int tagCount = tags == null ? 0 : tags.length;
        // At most three tag views exist. A count above three shows the first three tags.
        switch (tagCount) {
            case 0:
                binding.tvTag1.setVisibility(View.GONE);
                binding.tvTag2.setVisibility(View.GONE);
                binding.tvTag3.setVisibility(View.GONE);
                break;
            case 1:
                binding.tvTag1.setVisibility(View.VISIBLE);
                binding.tvTag2.setVisibility(View.GONE);
                binding.tvTag3.setVisibility(View.GONE);
                binding.tvTag1.setText(tags[0]);
                break;
            case 2:
                binding.tvTag1.setVisibility(View.VISIBLE);
                binding.tvTag2.setVisibility(View.VISIBLE);
                binding.tvTag3.setVisibility(View.GONE);
                binding.tvTag1.setText(tags[0]);
                binding.tvTag2.setText(tags[1]);
                break;
            case 3:
            default:
                binding.tvTag1.setVisibility(View.VISIBLE);
                binding.tvTag2.setVisibility(View.VISIBLE);
                binding.tvTag3.setVisibility(View.VISIBLE);
                binding.tvTag1.setText(tags[0]);
                binding.tvTag2.setText(tags[1]);
                binding.tvTag3.setText(tags[2]);
                break;
        }

    }

    /**
     * Maps the relation code to a label: 1 means following, 2 means invited, and 3 and 4 join both
     * labels in opposite orders. Any other code leaves the relation text unchanged.
     */
    private void bindAgent(Agent agent) {
        binding.setAgent(agent);
        switch (agent.getRelative()) {
            case 1:  // 关注
                binding.tvAgentRelation.setText(getString(R.string.following_agent));
                break;
            case 2:  // 邀请
                binding.tvAgentRelation.setText(getString(R.string.invited_agent));
                break;
            case 3:
                binding.tvAgentRelation.setText(getString(R.string.following_agent) + "、" + getString(R.string.invited_agent));
                break;
            case 4:
                binding.tvAgentRelation.setText(getString(R.string.invited_agent) + "、" + getString(R.string.following_agent));
                break;
            case 5:  // 推荐
                binding.tvAgentRelation.setText(getString(R.string.recommend_agent));
                break;
        }

        binding.tvAgentInfo.setText(AgentTextFormatter.format(agent));
    }

    private void initMakers(List<Makers> makers) {
        this.makers = makers;
        // Must run before selectRecommendedMaker, whose fallback reads this flag. It also needs
        // signUpInfo to be assigned already, because it reads the tickets from it.
        hasRecommendTicket = hasTypeTwoTicket();
        // The adapter is created before the maker is selected, so that selectPayMode can notify
        // it.
        makerAdapter = new AreaAdapter(context, this.makers);
        binding.lvMakers.setAdapter(makerAdapter);
        binding.lvMakers.setOnItemClickListener(this::onMakerItemClick);
        selectRecommendedMaker();
        Utils.setListViewHeightBasedOnChildren(binding.lvMakers);
    }

    /**
     * Shows one mode and hides the other. The maker at selectedIndex is checked only in
     * activity-ticket mode, so selectedIndex must already be a valid index.
     */
    private void selectPayMode(boolean activityTicket) {
        // The two checkboxes always hold opposite states.
        binding.cbLive.setChecked(!activityTicket);
        binding.cbAlive.setChecked(activityTicket);
        // In live mode this unchecks the selected maker, so no maker row is shown as checked.
        makers.get(selectedIndex).setIs_checked(activityTicket);
        makerAdapter.notifyDataSetChanged();
        Utils.setListViewHeightBasedOnChildren(binding.lvMakers);
        this.liveTicketChosen = !activityTicket;
    }

    private void initViews() {

        bindClickListeners();
        fillUserInfo();

    }

    private void bindClickListeners() {

        binding.titleBar.setOnClickListener(this);
        binding.llEnterActDetails.setOnClickListener(this);
        binding.btnCommit.setOnClickListener(this);
        binding.llAlive.setOnClickListener(this);
        binding.llLive.setOnClickListener(this);

        // Activity-ticket mode is the default, matching liveTicketChosen starting as false.
        binding.cbAlive.setChecked(true);

    }

    private void fillUserInfo() {
        // 填写用户信息
        final UserInfor userInfor = WjsqApplication.getInstance().getUserInfo();
        if (userInfor != null) {
            String realName = userInfor.getRealname();
            String uid = userInfor.getUid();
            String phone = userInfor.getUsername();
            // A real name equal to the uid leaves the name field empty; the phone field is filled
            // from the username.
            if (uid.equals(realName)) {
                binding.etName.setText("");
            } else {
                binding.etName.setText(realName);
            }
            binding.etPhone.setText(phone);
        }
    }

    private boolean validateForm() {

        // Stores the values into fields that onClick passes on to ScoreSignUpParameters, so it
        // must run before the parameters are built.
        userName = binding.etName.getText().toString().trim();
        userPhone = binding.etPhone.getText().toString().trim();
        address = binding.etAddress.getText().toString().trim();
        note = binding.etRemark.getText().toString().trim();

        // Only the name and the phone are required; address and note may be empty.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showTextToast(context, "请填写姓名！");
            return false;
        }

        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showTextToast(context, "请填写手机号！");
            return false;
        }

        return true;

    }

    /**
     * Looks only at the first ticket. When it has type "2", this also shows the live row and
     * attaches its listener.
     */
    private boolean hasTypeTwoTicket() {
        if (signUpInfo != null) {
            List<SignUpTicket> tickets = signUpInfo.getTicket();
            if (tickets != null && tickets.size() > 0) {
                final SignUpTicket ticket = tickets.get(0);
                if (ticket != null) {
                    if ("2".equals(ticket.getType())) {
                        binding.llLive.setVisibility(View.VISIBLE);
                        binding.llLive.setOnClickListener(this);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void selectRecommendedMaker() {

        // Takes the stored "position" up to the first 市; for example, "AB市" gives "AB". The result
        // is compared with the maker names.
        String city = PreferenceUtils.getInstance(context).getString("position", "").split("市")[0];

        if (signUpInfo != null) {
            List<Makers> makerList = signUpInfo.getMakers();
            // Iterates signUpInfo's makers but writes into makers; both are the same list because
            // initMakers received signUpInfo.getMakers().
            for (int i = 0; i < makerList.size(); i++) {
                if (makers != null && city.equals(makerList.get(i).getName())) {
                    makers.get(i).setIs_recommended(true);
                    makers.get(i).setIs_checked(true);
                    selectedIndex = i;
                    break;
                }
            }

            // Second try uses the user's zone, trimmed the same way, only when the stored position
            // matched no maker and the zone is known.
            if (selectedIndex == -1 && WjsqApplication.getInstance().getUserInfo() != null
                    && WjsqApplication.getInstance().getUserInfo().getZone() != null) {
                city = WjsqApplication.getInstance().getUserInfo().getZone().split("市")[0];
                for (int i = 0; i < makerList.size(); i++) {
                    if (makers != null && city.equals(makerList.get(i).getName())) {
                        makers.get(i).setIs_recommended(true);
                        makers.get(i).setIs_checked(true);
                        selectedIndex = i;
                        break;
                    }
                }

            }

            // No match by position or by zone: index 0 is used. With a type-"2" ticket, live mode
            // is chosen and maker 0 stays unchecked; otherwise maker 0 is marked recommended and
            // checked.
            if (selectedIndex == -1) {
                selectedIndex = 0;
                if (hasRecommendTicket) {
                    selectPayMode(false);
                } else {
                    makers.get(0).setIs_recommended(true);
                    makers.get(0).setIs_checked(true);
                }
            }
        }

    }
    
    @Override
    public void onSignUpInfoMissing() {
        
    }

    @Override
    public void onSignUpInfoLoaded(BaseSignUp signUpInfo) {
        // A null result goes to onSignUpInfoMissing and leaves the form unfilled.
        if (signUpInfo != null) {
            this.signUpInfo = signUpInfo;
            // bindActivity and initMakers run only after signUpInfo is stored, because
            // hasTypeTwoTicket and selectRecommendedMaker read it.
            bindActivity(signUpInfo.getActivity());
            initMakers(signUpInfo.getMakers());

            List<SignUpTicket> tickets = signUpInfo.getTicket();
            if (tickets != null && tickets.size() != 0) {
                // In invitation mode, the first type-"1" ticket ends the loop with price "0" and
                // that ticket's id, so later tickets, including type "2", are not read.
                // Otherwise, the last type-"1" and type-"2" tickets win.
                for (int i = 0; i < tickets.size(); i++) {
                    if ("1".equals(tickets.get(i).getType())) {
                        if ("fromInvitation".equals(signUpType)) {
                            scorePrice = "0";
                            ticketId = tickets.get(i).getId();
                            break;
                        } else {
                            // Prices and ids preset from the intent keep their values.
                            if (!hasPresetTicket) {
                                scorePrice = tickets.get(i).getScore_price();
                                ticketId = tickets.get(i).getId();
                            }
                        }
                    } else if ("2".equals(tickets.get(i).getType())) {
                        agentScorePrice = tickets.get(i).getScore_price();
                        agentTicketId = tickets.get(i).getId();
                    }

                }

                if ("fromInvitation".equals(signUpType)) {
                    binding.tvActivityPrice.setText("免费");
                } else {

                    // Shows the label "免费" for "0" and otherwise the price followed by 积分; for
                    // example, "100" shows "100积分".
                    binding.tvActivityPrice.setText("0".equals(scorePrice) ? "免费" : scorePrice + "积分");
                    binding.tvLivePrice.setText("0".equals(agentScorePrice) ? "免费" : agentScorePrice + "积分");

                }
            }

            if (signUpInfo.getAgent() != null) {
                bindAgent(signUpInfo.getAgent());
            }
        } else {
            onSignUpInfoMissing();
        }
    }

    @Override
    public void onLiveLoaded(Live live) {
        this.live = live;
        // Overwrites any agentTicketId taken from the tickets, so whichever of the two callbacks
        // runs last decides the live ticket id.
        this.agentTicketId = live.getTicket_id();
    }

    @Override
    public void onSignUpResult(String response) {

        if (response == null) {
            return;
        }

        // Only a purely alphanumeric response is taken as the sign-up id. Anything else, such as
        // text with spaces or punctuation, is shown as a toast.
        if (response.matches("^[a-z0-9A-Z]+$")) {
            signUpId = response;
            if ("fromInvitation".equals(signUpType)) {

                // Invitation mode replies to the invitation with a "consent" action of type "1"
                // for inviteId, sent through the presenter.
                MessageAction messageAction = new MessageAction();
                messageAction.setAction_type("1");
                messageAction.setAction_id(inviteId);
                messageAction.setAction("consent");

                presenter.sendMessageAction(messageAction);

            } else {
                // Broadcasts tell listening web views to reload the activity detail page and the
                // live detail page.
                Intent intent = new Intent("com.elvolio.wujiesq.reload.webview");
                intent.putExtra("url", UrlBuilder.build("https://api.app.example/webapp/activity/detail/_v021300?pagetag=02-2&id="));
                context.sendBroadcast(intent);

                context.sendBroadcast(new Intent("com.elvolio.wujiesq.reload.webview").putExtra("url",
                        UrlBuilder.build("https://api.app.example/webapp/live/detail/_v021300?pagetag=04-9&id=")));

                // The success page URL carries the returned sign-up id and the activity id.
                String targetUrl = ApiUrls.SIGN_UP_SUCCESS_URL + response + "&activity_id=" + activityId;
                WebLauncher.open(context, targetUrl, "报名成功");
                // Finishes every tracked screen, including this one, which onCreate added. The
                // list is then cleared.
                for (int i = 0; i < WjsqApplication.activityList.size(); i++) {
                    WjsqApplication.activityList.get(i).finish();
                }
                WjsqApplication.activityList.clear();
                exitActivity();

                // Notifies RxBus subscribers of "ticket_or_order_refresh" with the value 1.
                RxBus.getInstance().post("ticket_or_order_refresh", 1);
            }
        }else {
            ToastUtils.showTextToast(context, response);
        }

    }

    @Override
    public void onSignUpError(String errorMessage) {
        ToastUtils.showTextToast(context, errorMessage);
    }
    
    @Override
    protected void exitActivity() {
        super.exitActivity();
        finish();
    }

    @Override
    public void onSignUpFinished() {
        // Builds the success URL from signUpId stored by onSignUpResult, plus the activity id and
        // the agent id, then posts "finish_webview" and closes this screen.
        String targetUrl = ApiUrls.SIGN_UP_SUCCESS_URL + signUpId + "&activity_id=" + activityId + "&agent_id=" + agentId;
        WebLauncher.open(activityContext, targetUrl, "报名成功");
        RxBus.getInstance().post("finish_webview", "");
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The left button of the title bar exits.
            case R.id.ll_left:
                exitActivity();
                break;
            case R.id.btn_commit:

                if (validateForm()) {

                    ScoreSignUpParameters parameters;
                    Intent intent;

                    // This path needs live to be loaded and sends no maker id.
                    if (liveTicketChosen) {

                        // Leaves the switch without signing up while the live has not been loaded.
                        if (live == null) {
                            break;
                        }

                        // An empty price, "0" or "0.00" counts as free. The live ticket is then
                        // signed up directly, with no maker id and the live subject.
                        if (TextUtils.isEmpty(agentScorePrice) || "0".equals(agentScorePrice)
                                || "0.00".equals(agentScorePrice)) {
                            parameters = new ScoreSignUpParameters(WjsqApplication.getInstance().token, activityId,
                                    address, note, agentTicketId, null, live.getSubject(),
                                    live.getSubject(), userName, userPhone, "0");
                        } else {
                            // A priced live ticket is handed to ScorePayActivity, and the return
                            // skips the direct sign-up below.
                            parameters = new ScoreSignUpParameters(WjsqApplication.getInstance().token, activityId,
                                    address, note, agentTicketId, null, live.getSubject(),
                                    live.getSubject(), userName, userPhone, agentScorePrice);

                            intent = new Intent(context, ScorePayActivity.class);

                            intent.putExtra("parameters", parameters);

                            startActivity(intent);
                            return;
                        }

                    } else {

                        // Same test for being free as on the live path, applied to the activity
                        // ticket. This path reads the maker at selectedIndex, so a maker must
                        // already be selected.
                        if (TextUtils.isEmpty(scorePrice) || "0".equals(scorePrice)
                                || "0.00".equals(scorePrice)) {
                            if ("fromInvitation".equals(signUpType)) {
                                // Invitation sign-up adds "1", the agent id and the invite id to
                                // the usual parameters, with the price "0".
                                parameters = new ScoreSignUpParameters(WjsqApplication.getInstance().token, activityId,
                                        address, note, ticketId, makers.get(selectedIndex).getId(),
                                        activity.getSubject(), activity.getSubject(), userName, userPhone, "0",
                                        "1", agentId, inviteId);
                            } else {
                                parameters = new ScoreSignUpParameters(WjsqApplication.getInstance().token, activityId,
                                        address, note, ticketId, makers.get(selectedIndex).getId(),
                                        activity.getSubject(), activity.getSubject(), userName, userPhone, "0");
                            }

                        } else {
                            parameters = new ScoreSignUpParameters(WjsqApplication.getInstance().token, activityId,
                                    address, note, ticketId, makers.get(selectedIndex).getId(),
                                    activity.getSubject(), activity.getSubject(), userName, userPhone, scorePrice);

                            intent = new Intent(context, ScorePayActivity.class);

                            intent.putExtra("parameters", parameters);
                            // The payment screen also gets the name and subject of the chosen
                            // maker.
                            intent.putExtra("city", makers.get(selectedIndex).getName());

                            intent.putExtra("subject", makers.get(selectedIndex).getSubject());

                            startActivity(intent);

                            return;
                        }

                    }

                    // Reached only for a free ticket; the presenter answers through onSignUpResult
                    // or onSignUpError.
                    presenter.signUp(parameters);

                }

                break;
            case R.id.ll_live:
                // Tapping the live row switches to the live ticket, and tapping the activity row
                // switches back.
                selectPayMode(false);
                break;
            case R.id.ll_alive:
                selectPayMode(true);
                break;
            case R.id.ll_enter_act_details:
                WebLauncher.open(context, "https://api.app.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activityId, "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before the presenter is created and before any callback touches
        // the views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_act_sign_up_by_score);

        context = this;

        // Registers this screen so that a successful sign-up can finish it along with the others.
        WjsqApplication.getInstance().activityList.add(this);

        presenter = new SignUpPresenter2(ActSignUpByScoreActivity.this);

        activityId = getIntent().getStringExtra("id");
        scorePrice = getIntent().getStringExtra("price");
        ticketId = getIntent().getStringExtra("ticket_id");

        signUpType = getIntent().getStringExtra("type");

        agentId = getIntent().getStringExtra("agent_id");
        inviteId = getIntent().getStringExtra("invite_id");

        // Invitation mode loads the sign-up info together with the agent id and keeps the agent
        // sections visible. It does not load the live.
        if ("fromInvitation".equals(signUpType)) {
            binding.titleBar.setCenterText(getString(R.string.acceptActivityInvitation));
            presenter.loadSignUpInfo(activityId, agentId);
        } else {
            binding.titleBar.setCenterText(getString(R.string.act_sign_up));

            binding.agentInfoLayout.setVisibility(View.GONE);
            binding.agentTitleLayout.setVisibility(View.GONE);

            // For example, an intent with "price" = "50" and "ticket_id" = "7" sets this flag, so
            // the type-"1" ticket from the server does not replace them.
            hasPresetTicket = scorePrice != null && ticketId != null;
            presenter.loadSignUpInfo(activityId);
            presenter.loadLive(activityId);
        }

        // Attaches the click listeners and fills in the user's name and phone.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this screen from the shared list.
        WjsqApplication.activityList.remove(this);
    }

}
