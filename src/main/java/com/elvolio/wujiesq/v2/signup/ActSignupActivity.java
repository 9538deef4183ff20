/*
 * Shows a sign-up form for one event and submits it. onCreate reads the event id and an optional
 * ticket id from the intent and asks the presenter for the sign-up data. The presenter answers
 * through showSignUpInfo, which fills the event header and builds the selectable list of Makers
 * entries. When the first ticket is a live ticket, an extra live-viewing entry is appended to that
 * list. Submitting either opens ActConfirmSignUpActivity for a paid live ticket or sends the
 * sign-up through the presenter, whose result arrives in onSignUpSuccess or onSignUpError. The
 * activity registers itself in the application's shared activities list so a successful sign-up
 * can finish every page in it.
 */
package com.elvolio.wujiesq.v2.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;
import com.elvolio.wujiesq.v2.signup.adapter.AreaAdapter;
import com.elvolio.wujiesq.v2.signup.contract.ActSignupContract;
import com.elvolio.wujiesq.v2.signup.presenter.ActSignupPresenter;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.util.List;

public class ActSignupActivity extends BaseMVPActivity<ActSignupPresenter> implements ActSignupContract.ActSignupView, View.OnClickListener {
    private FrameLayout rootLayout;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText companyEdit;
    private EditText positionEdit;
    private TextView tvSubject;
    private TextView tvStartTime;
    private TextView tvPlace;
    private TextView tvKeyword1;
    private TextView tvKeyword2;
    private TextView tvKeyword3;

    private ListView areaListView;
    private AreaAdapter makersAdapter;
    private Context activityContext;

    /**
     * Index into makers of the checked entry. It is -1 until selectDefaultMaker picks one, and the
     * item click handler assumes it is already 0 or more.
     */
    private int selectedIndex = -1;
    /**
     * The list given to showMakers. When addLiveTicket appends the live entry, that entry is its
     * last element.
     */
    private List<Makers> makers;
    /**
     * Assigned by showSignUpInfo before showMakers runs; addLiveTicket, selectDefaultMaker and the
     * submit path all read its tickets and makers.
     */
    private BaseSignUp signUpInfo;

    private String activityId;
    /**
     * Ticket id from the intent. When it equals the live ticket's id, addLiveTicket removes the
     * other entries. The submit branch declares a local of the same name, so it does not read this
     * field.
     */
    private String ticketId;

    /**
     * True when addLiveTicket appended the live entry, so the last index of makers then means the
     * live option.
     */
    private boolean hasLiveTicket;
    /**
     * Set together with hasLiveTicket; a free live selection is submitted directly instead of
     * opening the confirmation page.
     */
    private boolean isFreeTicket;

    /**
     * Trimmed form values captured by checkInput and read by the submit branch in onClick.
     */
    private String name;
    private String phone;
    private String companyName;
    private String jobPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_sign_up);
        activityContext = this;
        // Added here and removed in onDestroy; onSignUpSuccess finishes every activity in this
        // list, this one included.
        WjsqApplication.getInstance().activities.add(this);
        activityId = getIntent().getStringExtra("id");
        ticketId = getIntent().getStringExtra("ticket_id");
        presenter = new ActSignupPresenter(this);
        // The load is requested before initViews binds the views that showSignUpInfo writes to, so
        // that callback has to arrive after initViews has run.
        presenter.loadSignUpInfo(activityId);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WjsqApplication.activities.remove(this);
    }

    private void initViews() {
        initToolbar();
        bindViews();
        fillUserInfo();
    }

    private void initToolbar() {
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
    }

    private void bindViews() {
        rootLayout = (FrameLayout) findViewById(R.id.fl_root);
        LinearLayout enterActDetails = (LinearLayout) findViewById(R.id.ll_enter_act_details);
        enterActDetails.setOnClickListener(this);

        tvSubject = (TextView) findViewById(R.id.tv_act_subject);
        tvStartTime = (TextView) findViewById(R.id.tv_act_start_time);
        tvPlace = (TextView) findViewById(R.id.tv_act_place);
        tvKeyword1 = (TextView) findViewById(R.id.tv_act_keyword1);
        tvKeyword2 = (TextView) findViewById(R.id.tv_act_keyword2);
        tvKeyword3 = (TextView) findViewById(R.id.tv_act_keyword3);

        areaListView = (ListView) findViewById(R.id.lv_area);

        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        companyEdit = (EditText) findViewById(R.id.et_company_name);
        positionEdit = (EditText) findViewById(R.id.et_position);

        Button button = (Button) findViewById(R.id.btn_commit);
        button.setOnClickListener(this);
    }

    /**
     * When the stored real name equals the uid, the name field is cleared instead of showing it.
     * The phone field is prefilled with the username.
     */
    private void fillUserInfo() {
        UserInfor info = WjsqApplication.getInstance().getUserInfo();
        if (info != null) {
            String realname = info.getRealname();
            String uid = info.getUid();
            String username = info.getUsername();
            if (uid.equals(realname)) {
                nameEdit.setText("");
            } else {
                nameEdit.setText(realname);
            }
            phoneEdit.setText(username);
        }
    }

    private void fillActivityInfo(Activity activity) {
        tvSubject.setText(PriceSpanBuilder.of(activity.getSubject()).bold().build());
        tvStartTime.setText(activity.getBegin_time_format());
        String[] cities = activity.getHost_cities();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cities.length; i++) {
            sb.append(cities[i] + " ");
        }
        // Each city is followed by a space, so the last character is dropped: {"A","B"} builds "A
        // B " and shows "A B". No cities gives an empty string.
        String result = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
        tvPlace.setText(result);

        String[] keywords = activity.getKeywords();
        int len = (keywords == null ? 0 : keywords.length);
        // Only three keyword views exist, and each case sets all three so no stale keyword stays
        // visible. A length above three shows the first three keywords.
        switch (len) {
            case 0:
                tvKeyword1.setVisibility(View.GONE);
                tvKeyword2.setVisibility(View.GONE);
                tvKeyword3.setVisibility(View.GONE);
                break;

            case 1:
                tvKeyword1.setVisibility(View.VISIBLE);
                tvKeyword2.setVisibility(View.GONE);
                tvKeyword3.setVisibility(View.GONE);
                tvKeyword1.setText(keywords[0]);
                break;

            case 2:
                tvKeyword1.setVisibility(View.VISIBLE);
                tvKeyword2.setVisibility(View.VISIBLE);
                tvKeyword3.setVisibility(View.GONE);
                tvKeyword1.setText(keywords[0]);
                tvKeyword2.setText(keywords[1]);
                break;

            case 3:
            default:
                tvKeyword1.setVisibility(View.VISIBLE);
                tvKeyword2.setVisibility(View.VISIBLE);
                tvKeyword3.setVisibility(View.VISIBLE);
                tvKeyword1.setText(keywords[0]);
                tvKeyword2.setText(keywords[1]);
                tvKeyword3.setText(keywords[2]);
                break;
        }
    }

    private void showMakers(List<Makers> makers) {
        this.makers = makers;
        // addLiveTicket must run before selectDefaultMaker, which reads hasLiveTicket to pick the
        // appended live entry as its fallback.
        hasLiveTicket = addLiveTicket();
        selectDefaultMaker();
        makersAdapter = new AreaAdapter(activityContext, this.makers);
        areaListView.setAdapter(makersAdapter);
        // Tapping another row moves the checked flag from the previous index to the tapped one,
        // and tapping the checked row does nothing. The list height is recomputed from its
        // children after each adapter refresh.
        areaListView.setOnItemClickListener((parent, view, position, id) -> {
            if (position != selectedIndex) {
                this.makers.get(selectedIndex).setIs_checked(false);
                this.makers.get(position).setIs_checked(true);
                selectedIndex = position;
                makersAdapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(areaListView);
            }
        });
        Utils.setListViewHeightBasedOnChildren(areaListView);
    }

    /**
     * Picks the initially checked entry in three steps: the saved "position" preference, then the
     * user's zone, then a fallback. Each name is cut at its first 市, so "X市Y" matches an entry
     * named "X". Names are looked up in signUpInfo.getMakers(), and the flags are set on makers at
     * the same index. A match marks the entry as both recommended and checked. The fallback is the
     * live entry when one was appended, otherwise the first entry.
     */
    private void selectDefaultMaker() {
        String bp = PreferenceUtils.getInstance(activityContext).getString("position", "");
        if (bp.contains("市")) {
            String[] strs = bp.split("市");
            bp = strs[0];
        }
        // Without sign-up data nothing is selected and selectedIndex stays -1.
        if (signUpInfo == null) {
            return;
        }
        List<Makers> makerses = signUpInfo.getMakers();
        for (int i = 0; i < makerses.size(); i++) {
            if (makers != null && bp.equals(makerses.get(i).getName())) {
                makers.get(i).setIs_recommended(true);
                makers.get(i).setIs_checked(true);
                selectedIndex = i;
                break;
            }
        }

        // The zone lookup runs only when the preference matched no name.
        if (selectedIndex == -1 && WjsqApplication.getInstance().getUserInfo().getZone() != null) {
            String userZoneName = WjsqApplication.getInstance().getUserInfo().getZone();
            if (userZoneName.contains("市")) {
                String[] zoneNames = userZoneName.split("市");
                userZoneName = zoneNames[0];
            }
            for (int i = 0; i < makerses.size(); i++) {
                if (makers != null && userZoneName.equals(makerses.get(i).getName())) {
                    makers.get(i).setIs_recommended(true);
                    makers.get(i).setIs_checked(true);
                    selectedIndex = i;
                    break;
                }
            }
        }

        if (selectedIndex == -1) {
            if (hasLiveTicket) {
                makers.get(makers.size() - 1).setIs_recommended(true);
                makers.get(makers.size() - 1).setIs_checked(true);
                selectedIndex = makers.size() - 1;
            } else {
                makers.get(0).setIs_recommended(true);
                makers.get(0).setIs_checked(true);
                selectedIndex = 0;
            }
        }
    }

    /**
     * Treats the first ticket as live when its type is "2" and appends an entry named 直播方式 at the
     * end of makers. An empty price, "0.00" or "0" gives the subject 免费 and sets isFreeTicket. Any
     * other price, such as "9.90", gives "¥ 9.90元". It returns false and changes nothing when
     * there is no sign-up data, there are no tickets, or the first ticket is not live.
     */
    private boolean addLiveTicket() {
        if (signUpInfo != null) {
            List<SignUpTicket> ticketList = signUpInfo.getTicket();
            if (ticketList != null && ticketList.size() > 0) {
                SignUpTicket liveTicket = ticketList.get(0);
                if (liveTicket != null && "2".equals(liveTicket.getType())) {
                    Makers makers = new Makers();
                    makers.setName("直播方式");
                    String livePrice = liveTicket.getPrice();
                    if (TextUtils.isEmpty(livePrice) || "0.00".equals(livePrice) || "0".equals(livePrice)) {
                        makers.setSubject("免费");
                        isFreeTicket = true;
                    } else {
                        makers.setSubject("¥ " + livePrice + "元");
                        isFreeTicket = false;
                    }
                    makers.setIs_live_way(true);
                    // When the intent's ticket id is this live ticket, the other entries are
                    // removed, so the live entry becomes the only choice.
                    if (ticketId != null && ticketId.equals(liveTicket.getId())) {
                        this.makers.clear();
                    }
                    this.makers.add(makers);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only name and phone are required; company and position may be empty. The first empty
     * required field is reported by a toast and ends the check.
     */
    private boolean checkInput() {
        name = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        companyName = companyEdit.getText().toString().trim();
        jobPosition = positionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showTextToast(activityContext, "请填写姓名！");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast(activityContext, "请填写手机号！");
            return false;
        }
        return true;
    }

    @Override
    public void showSignUpInfo(BaseSignUp signUp) {
        // A null result goes to showNetworkError, and the root layout is left as it was.
        if (signUp != null) {
            rootLayout.setVisibility(View.VISIBLE);
            // This must be assigned before showMakers, because addLiveTicket and
            // selectDefaultMaker do nothing without it.
            signUpInfo = signUp;
            Activity activity = signUp.getActivity();
            fillActivityInfo(activity);
            showMakers(signUp.getMakers());
        } else {
            showNetworkError();
        }
    }

    @Override
    public void onSignUpSuccess(String status) {
        // These two status strings are shown as messages and nothing else happens. Any other
        // status counts as success and is appended to ApiUrls.SIGN_UP_SUCCESS_URL to open the result page.
        if ("服务器累了，稍后再试！".equals(status) || "该手机号已报名".equals(status)) {
            ToastUtils.showTextToast(activityContext, status);
            return;
        }

        // 报名成功后刷新活动详情页
        Intent refreshSignupInfoIntent = new Intent("com.elvolio.wujiesq.reload.webview");
        // Both broadcasts carry the same action, each with a different detail-page URL whose id
        // parameter is left empty.
        refreshSignupInfoIntent.putExtra("url", UrlBuilder.build("https://api.eventapp.example/webapp/activity/detail/_v021300?pagetag=02-2&id="));
        activityContext.sendBroadcast(refreshSignupInfoIntent);

        // 刷新直播详情页
        Intent reloadMyMessageIntent = new Intent("com.elvolio.wujiesq.reload.webview");
        reloadMyMessageIntent.putExtra("url", UrlBuilder.build("https://api.eventapp.example/webapp/live/detail/_v021300?pagetag=04-9&id="));
        activityContext.sendBroadcast(reloadMyMessageIntent);

        // The status string becomes part of the success-page URL, followed by the activity id.
        WebLauncher.launch(activityContext, ApiUrls.SIGN_UP_SUCCESS_URL + status + "&activity_id=" + activityId, "");

        // 关闭列表中记录的所有页面
        for (int i = 0; i < WjsqApplication.activities.size(); i++) {
            WjsqApplication.activities.get(i).finish();
        }
        // Clearing leaves the shared list empty after the loop, and goBack then finishes this
        // activity as well.
        WjsqApplication.activities.clear();
        goBack();
    }

    @Override
    public void onSignUpError(String err) {
        // Only the duplicate-phone message is shown as received; any other error text is replaced
        // by 报名失败.
        if ("该手机号已报名".equals(err)) {
            ToastUtils.showTextToast(activityContext, err);
            return;
        }
        ToastUtils.showTextToast(activityContext, "报名失败");
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showTextToast(activityContext, "网络错误");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                goBack();
                break;

            case R.id.ll_enter_act_details:
                String url = "https://api.eventapp.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activityId;
                WebLauncher.launch(activityContext, url, "");
                break;

            case R.id.btn_commit:
                if (checkInput()) {
                    // The live entry sits at the last index, so this branch means a paid live
                    // ticket. It opens ActConfirmSignUpActivity with the first ticket and the form
                    // values instead of submitting here.
                    if (hasLiveTicket && selectedIndex == makers.size() - 1 && !isFreeTicket) {
                        Intent intent = new Intent(activityContext, ActConfirmSignUpActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ticket", signUpInfo.getTicket().get(0));
                        intent.putExtras(bundle);
                        intent.putExtra("id", activityId);
                        intent.putExtra("name", name);
                        intent.putExtra("tel", phone);
                        intent.putExtra("company", companyName);
                        intent.putExtra("job", jobPosition);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        Activity activity = signUpInfo.getActivity();
                        String makerId = signUpInfo.getMakers().get(selectedIndex).getId();
                        String ticketId;
                        // Ticket 0 is the live ticket when one exists, so a non-live choice uses
                        // ticket 1. Example: tickets [live, other] and makers [A, B, live].
                        // Choosing B (index 1) gives ticket 1, and choosing the free live entry
                        // (index 2) gives ticket 0. Ticket 0 is also used when there is no live
                        // ticket or the list holds only the live entry.
                        if (hasLiveTicket && makers.size() != 1 && selectedIndex != makers.size() - 1) {
                            ticketId = signUpInfo.getTicket().get(1).getId();
                        } else {
                            ticketId = signUpInfo.getTicket().get(0).getId();
                        }
                        presenter.submitSignUp(activityId, companyName, jobPosition, ticketId,
                                makerId, "0", activity.getSubject(), activity.getSubject(),
                                "none", name, phone, "0");
                    }
                }
                break;
        }
    }
}
