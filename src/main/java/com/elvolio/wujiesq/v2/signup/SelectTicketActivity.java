/*
 * Lists an activity's sign-up tickets, preselects one and routes the chosen ticket to the next
 * step. onCreate asks the presenter for sign-up info, which carries the makers, and for the
 * tickets. The two replies can arrive in either order, and each may run preselectTicket, which
 * checks recommended tickets first, then tickets matched by city, then the first ticket with seats
 * left. Taps on list rows arrive as "checked_position" events and move the checked flag. btn_next
 * signs up a free live ticket directly, sends a paid live ticket to ScorePayActivity, and sends
 * any other ticket to ActSignUpByScoreActivity; a successful direct sign-up closes every screen in
 * WjsqApplication.activityList.
 */
package com.elvolio.wujiesq.v2.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.ScoreSignUpParameters;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;
import com.elvolio.wujiesq.v2.signup.adapter.TicketAdapter;
import com.elvolio.wujiesq.v2.signup.contract.SelectTicketContract;
import com.elvolio.wujiesq.v2.signup.presenter.SelectTicketPresenter;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.util.List;

public class SelectTicketActivity extends BaseMVPActivity<SelectTicketPresenter> implements View
        .OnClickListener, SelectTicketContract.SelectTicketView {


    private Context context;
    private TicketAdapter ticketAdapter;
    private FrameLayout ticketContainer;
    /**
     * tickets stays null until onTicketsLoaded and makers until onMakersLoaded; preselectTicket
     * reads both.
     */
    private List<SignUpTicket> tickets;
    private List<Makers> makers;
    /**
     * -1 means no ticket is checked, and btn_next then reports that the tickets are sold out.
     */
    private int selectedIndex = -1;//默认设置
    /**
     * This is cleared once a maker name matches the user's city and is never set back to true.
     */
    private boolean needDefaultSelection = true;
    private String activityId;
    /**
     * Stays null until onLiveLoaded; btn_next silently does nothing for a live ticket while it is
     * null.
     */
    private Live live;
    private String userRealName;
    private String userTel;

    @Override
    public void onMakersLoaded(BaseSignUp makersInfo) {
        // preselectTicket reads makers. If the tickets arrive first, the selection runs again here
        // once makers arrive.
        if (makersInfo != null) {
            makers = makersInfo.getMakers();
            // The selection reruns only if the tickets are already here and nothing is checked, so
            // an existing choice is never overridden.
            if (tickets != null && selectedIndex == -1) {
                preselectTicket();
                ticketAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLiveLoaded(Live live) {
        this.live = live;
    }

    @Override
    public void onSignUpResult(String result) {
        if (result == null) {
            return;
        }
        // Uses the same success test as the direct sign-up path: an alphanumeric result is an
        // order id, and any other text is shown as a toast.
        if (result.matches("^[a-z0-9A-Z]+$")) {
            Intent intent = new Intent("com.elvolio.wujiesq.reload.webview");
            intent.putExtra("url", UrlBuilder.build
                    ("https://api.eventhub" +
                            ".example/webapp/activity/detail/_v021300?pagetag=02-2&id="));
            context.sendBroadcast(intent);
            context.sendBroadcast(new Intent("com.elvolio.wujiesq.reload.webview").putExtra
                    ("url", UrlBuilder.build("https://api.eventhub" +
                            ".example/webapp/live/detail/_v021300?pagetag=04-9&id=")));
            WebLauncher.open(mContext, ApiUrls.SIGN_UP_SUCCESS_URL + result + "&activity_id=" + activityId, "");
            for (int i = 0; i < WjsqApplication.activityList.size(); i++) {
                WjsqApplication.activityList.get(i).finish();
            }
            WjsqApplication.activityList.clear();
            // goBack here only finishes this screen.
            goBack();
            RxBus.get().post("ticket_or_order_refresh", 1);
        } else {
            ToastUtils.showTextToast(context, result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;
            case R.id.btn_next:
                // The index is -1 when the list is empty, or when no ticket is recommended and
                // every non-live ticket has left "0".
                if (selectedIndex == -1) {
                    ToastUtils.showTextToast(context, "来晚一步，门票全部售完了");
                    return;
                }
                Intent intent;

                // A type of "2" is checked only on the first ticket, and it marks the live-ticket
                // path.
                if (selectedIndex == 0 && "2".equals(tickets.get(0).getType())) {
                    if (live == null) {
                        return;
                    }
                    SignUpTicket ticket = tickets.get(0);
                    String price = ticket.getScore_price();
                    // A price that is empty, "0" or "0.00" signs up directly with the price "0"
                    // and opens no payment screen.
                    if (TextUtils.isEmpty(price) || "0".equals(price) || "0.00".equals(price)) {//免费的直播
                        ScoreSignUpParameters parameters = new ScoreSignUpParameters(WjsqApplication.getInstance().uid, activityId, null, null, ticket.getId(), null,
                                live.getSubject(), live.getSubject(), userRealName, userTel, "0");
                        presenter.signUp(parameters);
                        return;
                    } else {
                        intent = new Intent(context, ScorePayActivity.class);
                        // The uid is already set here, so ScorePayActivity's commit does not
                        // overwrite the name and phone passed in.
                        ScoreSignUpParameters parameters = new ScoreSignUpParameters(WjsqApplication.getInstance().uid, activityId, null, null, ticket.getId(), null,
                                live.getSubject(), live.getSubject(), userRealName, userTel, price);
                        intent.putExtra("parameters", parameters);
                    }
                } else {
                    // On-site tickets pass the activity id, ticket id and points price as separate
                    // extras.
                    intent = new Intent(context, ActSignUpByScoreActivity.class);
                    intent.putExtra("id", activityId);
                    intent.putExtra("ticket_id", tickets.get(selectedIndex).getId());
                    intent.putExtra("price", tickets.get(selectedIndex).getScore_price());
                }
                startActivity(intent);
                break;
        }
    }

    //组件初始化
    private void initData() {
        setupToolbar();
        setupRecyclerView();
        loadUserInfo();
        // Each event carries the tapped row position as an Integer, which onTicketSelected
        // unboxes.
        eventManager.on("checked_position", position -> onTicketSelected(position));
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
            // The real name is used only when it is non-empty and differs from the uid; otherwise
            // the nickname is used.
            if (!originName.equals(realname) && !TextUtils.isEmpty(realname)) {
                userRealName = realname;
            } else {
                userRealName = nickname;
            }
            userTel = tel;
        }
    }

    private void setupToolbar() {
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        // The whole toolbar uses this listener, and onClick handles the ll_left id as going back.
        toolbar.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        // The container is made visible only once onTicketsLoaded receives a list.
        ticketContainer = (FrameLayout) findViewById(R.id.fl_root);

        Button next = (Button) findViewById(R.id.btn_next);
        next.setOnClickListener(this);

        RecyclerView rvTickets = (RecyclerView) findViewById(R.id.rv_ticket);
        rvTickets.setLayoutManager(new LinearLayoutManager(context));
        ticketAdapter = new TicketAdapter(context);
        rvTickets.setAdapter(ticketAdapter);
    }

    @Override
    public void onTicketsLoaded(List<SignUpTicket> tickets) {
        if (tickets == null) {
            return;
        }
        ticketContainer.setVisibility(View.VISIBLE);
        this.tickets = tickets;

        // Selection runs before addAll so the adapter's first draw already shows the checked
        // ticket.
        preselectTicket();

        ticketAdapter.clear();
        ticketAdapter.addAll(this.tickets);
    }

    private void preselectTicket() {
        //首次默认选中，优先级：推荐 -> 主办地-> 任意
        for (int i = 0; i < tickets.size(); i++) {
            // The first ticket flagged as recommended wins, and the loop stops there.
            if ("1".equals(tickets.get(i).getIs_recommend())) {//设置了默认
                tickets.get(i).setChecked(true);
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex == -1 && !tickets.isEmpty()) {
            // When the first ticket is a live ticket, the choice depends on the makers and the
            // city, so it waits until makers is non-null.
            if ("2".equals(tickets.get(0).getType())) {
                checkRecommendedTicket(this.makers);
            } else {
                for (int i = 0; i < tickets.size(); i++) {
                    // The first ticket whose left count is not "0" is checked; a null count also
                    // counts as available.
                    if (!"0".equals(tickets.get(i).getLeft())) {
                        tickets.get(i).setChecked(true);
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
    }

    private void onTicketSelected(Object positionObject) {
        int newIndex = (Integer) positionObject;
        selectTicket(newIndex);
    }

    private void selectTicket(int newIndex) {
        // Selecting the row that is already checked changes nothing and does not refresh the list.
        if (selectedIndex != newIndex) {
            // nothing may be preselected yet
            if (selectedIndex != -1) {
                tickets.get(selectedIndex).setChecked(false);
            }
            tickets.get(newIndex).setChecked(true);
            selectedIndex = newIndex;
            ticketAdapter.notifyDataSetChanged();
        }
    }

    private void checkRecommendedTicket(List<Makers> items) {
        String cityName;

        // The stored "position" text is cut at the first 市 character, so "X市Y" gives "X" and a
        // missing value gives "".
        cityName = PreferenceUtils.getInstance(context).getString("position", "").split("市")[0];

        // With no makers yet, nothing is checked here, and onMakersLoaded runs the selection again
        // later.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (cityName.equals(items.get(i).getName())) {
                    needDefaultSelection = false;
                    break;
                }
            }

            UserInfor user = WjsqApplication.getInstance().getUserInfo();
            // The profile zone is tried only when the stored position matched no maker.
            if (needDefaultSelection && user != null && user.getZone() != null) {//进一步判断原始用户信息当前城市
                cityName = user.getZone().split("市")[0];
                for (int i = 0; i < items.size(); i++) {
                    if (cityName.equals(items.get(i).getName())) {
                        needDefaultSelection = false;
                        break;
                    }
                }
            }

            // When a city matches, the first ticket is marked recommended only if it is free. With
            // no match it is always marked. In both cases it becomes the checked ticket.
            if (!needDefaultSelection) {
                String price = tickets.get(0).getScore_price();
                if ("0".equals(price) || "0.00".equals(price)) {
                    tickets.get(0).setIs_recommend("1");
                }
            } else {
                tickets.get(0).setIs_recommend("1");
            }
            tickets.get(0).setChecked(true);
            selectedIndex = 0;
        }
    }

    @Override
    public void onSignUpError(String error) {
        // The presenter's error text is not shown; a fixed sign-up-failed message appears instead.
        ToastUtils.showTextToast(context, "报名失败!");
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WjsqApplication.activityList.remove(this);
    }

    @Override
    public void onNetworkError() {
        ToastUtils.showTextToast(context, "网络错误");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ticket);
        context = this;
        WjsqApplication.getInstance();
        WjsqApplication.activityList.add(this);
        activityId = getIntent().getStringExtra("id");
        presenter = new SelectTicketPresenter(this);
        // Both loads start here, and their callbacks may arrive in either order, which is why both
        // callbacks check what has already arrived.
        presenter.loadSignUpInfo(activityId);
        presenter.loadTickets(activityId);
        initData();
    }
}
