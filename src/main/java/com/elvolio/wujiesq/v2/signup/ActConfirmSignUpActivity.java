/*
 * Confirms a sign-up for an event ticket: it shows the event, the ticket, the points to spend and
 * the payment choice, then submits the order and, for paid tickets, hands payment to a PayTask.
 * The int extra "type" (default 1) picks the mode in bindViews: types 1 to 3 are paid, 4 and 5 are
 * free, and 3 and 5 add an area list. onCreate asks the presenter for sign-up data, and its
 * callbacks showSignUpData and showScore fill the event, area and point fields. onClick calls
 * presenter.signUp, and onSignUpResult receives the order number and either requests payment or
 * opens the order page. Payment outcomes come back as messages to the handler, which on success
 * refreshes other pages and finishes each screen in WjsqApplication.activityList.
 */
package com.elvolio.wujiesq.v2.signup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.pay.PayTask;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.Score;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;
import com.elvolio.wujiesq.v2.signup.adapter.AreaAdapter;
import com.elvolio.wujiesq.v2.signup.contract.SignUpContract;
import com.elvolio.wujiesq.v2.signup.presenter.SignUpPresenter;
import com.elvolio.wujiesq.v2.util.PriceCalculator;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.web.UrlBuilder;
import com.elvolio.wujiesq.widget.SwitchView;
import com.elvolio.wujiesq.widget.xlistview.LinearLayoutWithKeyboardListener;

import java.math.BigDecimal;
import java.util.List;

/**
 * Acts as the text watcher for the points field, the click listener for the pay rows and submit
 * buttons, and the receiver of the presenter's SignUpView callbacks.
 */
public class ActConfirmSignUpActivity extends BaseMVPActivity<SignUpPresenter> implements TextWatcher, View.OnClickListener, SignUpContract.SignUpView {

    /**
     * Set to this in onCreate before the presenter is created, and used for toasts, preferences
     * and page launches.
     */
    private Context context;
    private int signUpType;
    private FrameLayout commitLayout;
    private TextView subjectText;
    private TextView beginTimeText;
    private TextView placeText;
    private TextView keyword1Text;
    private TextView keyword2Text;
    private TextView keyword3Text;
    private TextView ticketTypeText;
    private TextView ticketPriceText;
    private TextView scoreText;
    private LinearLayout useScoreLayout;
    private SwitchView useScoreSwitch;
    private boolean useScore;
    private EditText scoreEdit;
    private LinearLayout payWayLayout;
    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private CheckBox alipayCheck;
    private CheckBox weixinCheck;
    private boolean aliPaySelected = true;
    private LinearLayout payCommitLayout;
    private TextView payMoneyText;
    private TextView payNowText;
    private RelativeLayout freeCommitLayout;
    private Button commitButton;
    private LinearLayout areaMsgLayout;
    private ListView areaListView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText companyEdit;
    private EditText positionEdit;
    private LinearLayout attenderMsgLayout;
    private ScrollView mainScrollView;
    private LinearLayoutWithKeyboardListener mainLayout;
    private FrameLayout rootLayout;
    private Activity activity;
    private SignUpTicket ticket;
    private List<Makers> makerList;
    /**
     * Index into makerList of the checked area. It stays -1 until selectDefaultMaker picks one,
     * and onAreaItemSelected and the type 3 and 5 submits read it as a list index.
     */
    private int selectedMakerIndex = -1;
    /**
     * Price string copied from the ticket by showTicket. showScore and updatePayAmount parse it as
     * a number, and showScore replaces an empty value with "0".
     */
    private String ticketPrice;
    /**
     * Built lazily on the first updatePayAmount, so it keeps the score object and ticket price
     * present at that moment.
     */
    private PriceCalculator priceCalculator;
    private String payAmount;
    private String userName;
    private String userPhone;
    private String userScore;
    private Score score;
    /**
     * 0 selects Alipay and 1 WeChat. The pay-row clicks keep it in step with aliPaySelected, and
     * it is passed to PayTask and read by onSignUpResult.
     */
    private int payWayIndex = 0;
    /**
     * Upper bound for the points the user may type. showScore sets it to the smaller of the user's
     * points and 100 points per unit of ticket price, and updatePayAmount may lower it by one.
     */
    private int maxScore;
    private Dialog progressDialog3;
    private String orderNo;
    private PayTask payManager;
    private String activityId;
    private LinearLayout positionLayout;
    /**
     * One-shot flag that lets updatePayAmount lower maxScore only once, so the field rewrite it
     * triggers cannot lower it again.
     */
    private boolean scoreAdjustable = true;
    /**
     * Receives payment outcomes from PayTask; only what 100 is handled, with the outcome code in
     * arg1. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any showing progress dialog is closed first, whatever the message.
            if (progressDialog3!=null&&progressDialog3.isShowing()){
                progressDialog3.dismiss();
            }
            switch (msg.what){
                case 100:{
                    // The task has finished, so it is released before the outcome is handled;
                    // startPay and startPayUrl create a new task for each payment.
                    payManager.release();
                    // 支付结果：101 成功，103 取消，102/104/105 失败
                    switch (msg.arg1){
                        case 101:{
                            // Asks open web pages to reload before leaving, then opens the order
                            // detail for orderNo and activityId.
                            context.sendBroadcast(new Intent("com.elvolio.wujiesq.reload.webview").putExtra("url", UrlBuilder.build("https://api.host.example/webapp/activity/detail/_v021300?pagetag=02-2&id=")));
                            context.sendBroadcast(new Intent("com.elvolio.wujiesq.reload.webview").putExtra("url", UrlBuilder.build("https://api.host.example/webapp/live/detail/_v021300?pagetag=04-9&id=")));
                            WebLauncher.open(context,ApiUrls.ORDER_DETAIL_URL + orderNo + "&activity_id=" + activityId,"");
                            // Finishes each screen in the shared list, this one included, then
                            // clears the list, so the removals in onDestroy find nothing left.
                            for (int i = 0; i<WjsqApplication.activityList.size(); i++){
                                WjsqApplication.activityList.get(i).finish();
                            }
                            WjsqApplication.activityList.clear();
                            closePage();
                            // Posts 1 on the refresh topic after success; the cancel case posts 0
                            // on the same topic.
                            RxBus.getInstance().post("ticket_or_order_refresh",1);
                            break;
                        }
                        case 102:
                        case 104:{
                            ToastUtils.showTextToast(context,getResources().getString(R.string.pay_err));
                            break;
                        }
                        case 103:{
                            ToastUtils.showTextToast(context,"用户已取消");
                            RxBus.getInstance().post("ticket_or_order_refresh",0);
                            break;
                        }
                        case 105:{
                            ToastUtils.showTextToast(context,"支付失败，请检查微信是否正常");
                            break;
                        }
                    }
                    break;
                }
            }
            return false;
        }
    });
    /**
     * Joins the host cities with one space each and drops the trailing one: ["A","B"] builds "A B
     * " and shows "A B", and an empty array shows "". The array itself must not be null.
     */
    private void showActivity(Activity activity){
        subjectText.setText(PriceSpanBuilder.of(activity.getSubject()).format().build());
        beginTimeText.setText(activity.getBegin_time_format());
        String[] array=activity.getHost_cities();
        StringBuilder sb=new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]+" ");
        }
        String str= sb.length()==0?"":sb.substring(0, sb.length()-1);
        placeText.setText(str);
        //显示关键词
        String[] keywords = activity.getKeywords();
        // Null keywords count as zero. More than three keywords show the first three.
        int keywordNumber = keywords == null ? 0 : keywords.length;
        // Each branch sets all three views, so the visible keyword count always matches the data.
        switch (keywordNumber){
            case 0:{
                keyword1Text.setVisibility(View.GONE);
                keyword2Text.setVisibility(View.GONE);
                keyword3Text.setVisibility(View.GONE);
                break;
            }
            case 1:{
                keyword1Text.setVisibility(View.VISIBLE);
                keyword2Text.setVisibility(View.GONE);
                keyword3Text.setVisibility(View.GONE);
                keyword1Text.setText(keywords[0]);
                break;
            }
            case 2:{
                keyword1Text.setVisibility(View.VISIBLE);
                keyword2Text.setVisibility(View.VISIBLE);
                keyword3Text.setVisibility(View.GONE);
                keyword1Text.setText(keywords[0]);
                keyword2Text.setText(keywords[1]);
                break;
            }
            case 3:
            default:{
                keyword1Text.setVisibility(View.VISIBLE);
                keyword2Text.setVisibility(View.VISIBLE);
                keyword3Text.setVisibility(View.VISIBLE);
                keyword1Text.setText(keywords[0]);
                keyword2Text.setText(keywords[1]);
                keyword3Text.setText(keywords[2]);
                break;
            }
        }
    }
    /**
     * Types "1" and "2" get their labels, and any other type leaves the type text unchanged. Only
     * the exact strings "0" and "0.00" show as free; "10" shows as "10 元". The price is also kept
     * in ticketPrice for the points maths, and a null ticket changes nothing.
     */
    private void showTicket(SignUpTicket ticket){
        if (ticket != null){
            String ticketType = ticket.getType();
            if ("1".equals(ticketType)) {
                ticketTypeText.setText("现场门票");
            }else if ("2".equals(ticketType)) {
                ticketTypeText.setText("直播门票");
            }
            ticketPrice = ticket.getPrice();
            if ("0".equals(ticketPrice) || "0.00".equals(ticketPrice)){
                ticketPriceText.setText("免费");
            }else {
                ticketPriceText.setText(ticketPrice + " " + "元");
            }
        }
    }
    /**
     * Turning the switch off writes "0" into the points field and recalculates with 0; turning it
     * on restores maxScore. The field write already fires afterTextChanged, which recalculates
     * with the same value before the explicit call repeats it.
     */
    final void onScoreSwitchChanged(View v, boolean isChecked) {
        useScore=isChecked;
        String amount = "";
        if (!useScore) {
            setScoreText("0");
            amount = "0";
        } else {
            setScoreText(maxScore + "");
            amount = maxScore + "";
        }
        updatePayAmount(amount);
    }

    /**
     * Keeps exactly one maker checked: it clears the flag at selectedMakerIndex, sets it on the
     * tapped row, then redraws and resizes the list. A tap on the row that is already checked
     * returns early. It relies on selectDefaultMaker having set selectedMakerIndex to a real row.
     */
    final void onAreaItemSelected(AreaAdapter mAdapter, AdapterView parent, View view, int position, long id) {
        if (position==selectedMakerIndex)
            return;
        makerList.get(selectedMakerIndex).setIs_checked(false);
        makerList.get(position).setIs_checked(true);
        selectedMakerIndex = position;
        mAdapter.notifyDataSetChanged();
        Utils.setListViewHeightBasedOnChildren(areaListView);
    }

    /**
     * No-op receiver for the keyboard layout listener set in bindViews; the state passed in is
     * ignored.
     */
    private static void doNothing(int x) {
    }

    /**
     * Picks the first checked area in three tries: the saved "position" preference, then the
     * user's zone, then the first maker. Both texts are cut at the first "市", so a value "X市Y" is
     * compared as "X" against each maker's name. The match is marked recommended and checked, and
     * its index is stored. A null or empty list returns with the index still -1.
     */
    private void selectDefaultMaker(List<Makers> makerlist) {
        if (makerlist == null || makerlist.isEmpty()) {
            return;
        }
        String positionString = PreferenceUtils.getInstance(context).getString("position", "");
        String positionPart = positionString.split("市")[0];
        for (int i = 0; i < makerlist.size(); i++) {
            if (makerlist != null && positionPart.equals(makerlist.get(i).getName())) {
                makerlist.get(i).setIs_recommended(true);
                makerlist.get(i).setIs_checked(true);
                selectedMakerIndex = i;
                break;
            }
        }
        // The zone step runs only when the preference found nothing and the saved user has a zone.
        // Its loop reads the makerList field, which is the same list, since setupAreaList passes
        // that field in.
        if (selectedMakerIndex == -1 && WjsqApplication.getInstance().getUserInfo().getZone() != null) {
            UserInfor cuurentSaveUser = WjsqApplication.getInstance().getUserInfo();
            String zone = cuurentSaveUser.getZone().split("市")[0];
            for (int i = 0; i < makerlist.size(); i++) {
                if (makerList != null && zone.equals(makerlist.get(i).getName())) {
                    makerList.get(i).setIs_recommended(true);
                    makerList.get(i).setIs_checked(true);
                    selectedMakerIndex = i;
                    break;
                }
            }
        }
        // Neither text matched, so the first maker becomes the default and the index is never left
        // at -1 for a non-empty list.
        if (selectedMakerIndex == -1) {
            makerlist.get(0).setIs_recommended(true);
            makerlist.get(0).setIs_checked(true);
            selectedMakerIndex = 0;
        }
    }
    /**
     * mScore must be a decimal string and ticketPrice must already be set, since both go into
     * BigDecimal. The calculator gets the switch state, so an off switch is handled there.
     */
    private void updatePayAmount(String mScore){
        if (priceCalculator==null){
            priceCalculator=new PriceCalculator(context,score,new BigDecimal(ticketPrice),new BigDecimal("0.01"));
        }
        payAmount=String.valueOf(priceCalculator.calculate(useScore,new BigDecimal(mScore)));
        // The first time the computed amount is exactly "0.01", maxScore drops by one (1000
        // becomes 999) and the field is rewritten. That rewrite fires afterTextChanged, which runs
        // a nested recalculation with the new value.
        if ("0.01".equals(payAmount)&&scoreAdjustable){
            scoreAdjustable=false;
            maxScore--;
            setScoreText(maxScore +"");
        }
        payMoneyText.setText(PriceSpanBuilder.of("应付：¥ " + payAmount).format().build());
        payNowText.setText(PriceSpanBuilder.of("立即付款").format().build());
    }
    private void setScoreText(String score) {
        scoreEdit.setText(score);
    }

    /**
     * The toolbar is bound first, then the views. This must run after signUpType is read, since
     * bindViews branches on it.
     */
    private void initViews() {
        initToolbar();
        bindViews();
    }

    private void initToolbar() {
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setOnClickListener(this);
    }

    /**
     * Finds every view and sets the initial switch and pay choice to match useScore and
     * aliPaySelected. It then shows the sections for signUpType and fills them from the intent.
     * Type 1 takes the event and the ticket from intent extras and returns before fillUserInfo,
     * and unknown types return with only the default sections.
     */
    private void bindViews() {
        rootLayout = (FrameLayout) findViewById(R.id.fl_root);
        mainLayout = (LinearLayoutWithKeyboardListener) findViewById(R.id.ll_main);
        mainScrollView = (ScrollView) findViewById(R.id.sv_main);
        positionLayout = (LinearLayout) findViewById(R.id.ll_position);
        commitLayout = (FrameLayout) findViewById(R.id.fl_commit);
        ((LinearLayout) findViewById(R.id.ll_enter_act_details)).setOnClickListener(this);
        subjectText = (TextView) findViewById(R.id.tv_act_subject);
        beginTimeText = (TextView) findViewById(R.id.tv_act_start_time);
        placeText = (TextView) findViewById(R.id.tv_act_place);
        keyword1Text = (TextView) findViewById(R.id.tv_act_keyword1);
        keyword2Text = (TextView) findViewById(R.id.tv_act_keyword2);
        keyword3Text = (TextView) findViewById(R.id.tv_act_keyword3);
        ticketTypeText = (TextView) findViewById(R.id.tv_ticket_type);
        ticketPriceText = (TextView) findViewById(R.id.tv_ticket_price);
        useScoreLayout = (LinearLayout) findViewById(R.id.ll_use_score);
        scoreText = (TextView) findViewById(R.id.tv_score);
        useScoreSwitch = (SwitchView) findViewById(R.id.sv_use_score);
        // Starting the switch on with useScore true means points are used by default.
        useScoreSwitch.turnOn();
        useScore = true;
        useScoreSwitch.setOnStateChangedListener((view, isChecked) -> onScoreSwitchChanged(view, isChecked));
        scoreEdit = (EditText) findViewById(R.id.et_score_num);
        scoreEdit.addTextChangedListener(this);
        payWayLayout = (LinearLayout) findViewById(R.id.ll_pay_way);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_zfb);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        alipayCheck = (CheckBox) findViewById(R.id.cb_zfb);
        weixinCheck = (CheckBox) findViewById(R.id.cb_weixin);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        // Matches the defaults aliPaySelected=true and payWayIndex=0.
        alipayCheck.setChecked(true);
        payCommitLayout = (LinearLayout) findViewById(R.id.ll_pay_commit);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        payNowText = (TextView) findViewById(R.id.tv_pay_money_immediately);
        payNowText.setOnClickListener(this);
        freeCommitLayout = (RelativeLayout) findViewById(R.id.rl_free_commit);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        areaMsgLayout = (LinearLayout) findViewById(R.id.ll_area_msg);
        areaListView = (ListView) findViewById(R.id.lv_area);
        attenderMsgLayout = (LinearLayout) findViewById(R.id.ll_attender_msg);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        companyEdit = (EditText) findViewById(R.id.et_company_name);
        positionEdit = (EditText) findViewById(R.id.et_position);
        mainLayout.setOnLayoutListener(state -> doNothing(state));
        // Sections per type: 1 shows points, pay way and paid submit; 2 adds attendee fields; 3
        // also adds the area list; 4 shows attendee fields and free submit; 5 adds the area list
        // to 4.
        switch (signUpType){
            case 1:{
                useScoreLayout.setVisibility(View.VISIBLE);
                payWayLayout.setVisibility(View.VISIBLE);
                payCommitLayout.setVisibility(View.VISIBLE);
                activity = (Activity) getIntent().getSerializableExtra("activity");
                if (activity != null){
                    showActivity(activity);
                }
                ticket = (SignUpTicket) getIntent().getSerializableExtra("ticket");
                if (ticket != null){
                    showTicket(ticket);
                }
                return;
            }
            case 2:{
                useScoreLayout.setVisibility(View.VISIBLE);
                payWayLayout.setVisibility(View.VISIBLE);
                payCommitLayout.setVisibility(View.VISIBLE);
                attenderMsgLayout.setVisibility(View.VISIBLE);
                ticket = (SignUpTicket) getIntent().getSerializableExtra("ticket");
                if (ticket != null){
                    showTicket(ticket);
                }
                break;
            }
            case 3:{
                useScoreLayout.setVisibility(View.VISIBLE);
                payWayLayout.setVisibility(View.VISIBLE);
                payCommitLayout.setVisibility(View.VISIBLE);
                attenderMsgLayout.setVisibility(View.VISIBLE);
                areaMsgLayout.setVisibility(View.VISIBLE);
                ticket = (SignUpTicket) getIntent().getSerializableExtra("ticket");
                if (ticket != null){
                    showTicket(ticket);
                }
                break;
            }
            case 4:{
                attenderMsgLayout.setVisibility(View.VISIBLE);
                freeCommitLayout.setVisibility(View.VISIBLE);
                ticket = (SignUpTicket) getIntent().getSerializableExtra("ticket");
                if (ticket != null){
                    showTicket(ticket);
                }
                break;
            }
            case 5:{
                attenderMsgLayout.setVisibility(View.VISIBLE);
                freeCommitLayout.setVisibility(View.VISIBLE);
                areaMsgLayout.setVisibility(View.VISIBLE);
                ticket = (SignUpTicket) getIntent().getSerializableExtra("ticket");
                if (ticket != null){
                    showTicket(ticket);
                }
                break;
            }
            default:{
                return;
            }
        }
        //展示用户信息
        fillUserInfo();
    }

    /**
     * The default is checked before the adapter is built, so the first draw already shows the
     * selection. The click lambda captures the adapter so onAreaItemSelected can refresh it.
     */
    private void setupAreaList(){
        selectDefaultMaker(makerList);
        AreaAdapter adapter=new AreaAdapter(context,makerList);
        areaListView.setAdapter(adapter);
        areaListView.setOnItemClickListener((parent, view, position, id) -> onAreaItemSelected(adapter, parent, view, position, id));
        Utils.setListViewHeightBasedOnChildren(areaListView);
    }

    /**
     * Prefills the name and phone from the saved user, with the phone taken from the username.
     * When the real name equals the uid, the name is left empty for the user to type. A null user
     * leaves the fields as they are.
     */
    private void fillUserInfo(){
        UserInfor infor=WjsqApplication.getInstance().getUserInfo();
        if (infor != null){
            String realName=infor.getRealname();
            String uid=infor.getUid();
            String tel=infor.getUsername();
            if (uid.equals(realName)){
                nameEdit.setText("");
            }else {
                nameEdit.setText(realName);
            }
            phoneEdit.setText(tel);
        }
    }

    /**
     * Stores the trimmed name and phone in userName and userPhone, which onClick then sends. It
     * shows a toast for the first empty field and returns false. Only emptiness is checked.
     */
    private boolean checkUserInput(){
        userName=nameEdit.getText().toString().trim();
        userPhone=phoneEdit.getText().toString().trim();
        String hint="";
        if (TextUtils.isEmpty(userName)){
            hint="请填写姓名！";
            ToastUtils.showTextToast(context,hint);
            return false;
        }else if(TextUtils.isEmpty(userPhone)){
            hint="请填写手机号！";
            ToastUtils.showTextToast(context,hint);
            return false;
        }
        return true;
    }

    /**
     * Each call replaces payManager with a new task bound to the handler, the current pay way and
     * orderNo, so onSignUpResult must have set orderNo first. The outcome arrives at the handler.
     */
    @Override
    public void startPay(PayParam param) {
        payManager=new PayTask(context, handler, payWayIndex, orderNo);
        payManager.pay(param);
    }

    /**
     * Same as startPay, but the task is given a URL instead of a parameter object.
     */
    @Override
    public void startPayUrl(String url) {
        payManager=new PayTask(context, handler, payWayIndex, orderNo);
        payManager.pay(url);
    }

    /**
     * A null score is ignored. maxScore is the smaller of the price times 100 and the user's
     * points, cut to an int: price "12.5" with 800 points gives min(1250, 800) = 800, and price
     * "5" with 2000 points gives 500. An empty price or score counts as "0".
     */
    @Override
    public void showScore(Score score) {
        if (score==null){
            return;
        }
        this.score=score;
        userScore=score.getScore();
        if (TextUtils.isEmpty(ticketPrice)){
            ticketPrice="0";
        }
        if (TextUtils.isEmpty(userScore)) {
            userScore="0";
        }
        maxScore=(int) Math.min(Float.valueOf(ticketPrice)*100.0f,Float.valueOf(userScore));
        // The label shows the user's raw points, not the capped value.
        scoreText.setText((TextUtils.isEmpty(score.getScore())?"0":score.getScore())+" 积分");
        // Writing the field fires afterTextChanged, which recalculates with maxScore; the next
        // line recalculates again with the full userScore.
        setScoreText(maxScore +"");
        updatePayAmount(userScore);
    }

    /**
     * Null data shows the network error and leaves rootLayout unchanged. Otherwise it reveals the
     * page, builds the area list from the makers, and replaces activity before showing it, so the
     * intent copy kept for type 1 is overwritten.
     */
    @Override
    public void showSignUpData(BaseSignUp baseSignUp) {
        if (baseSignUp != null){
            rootLayout.setVisibility(View.VISIBLE);
            makerList=baseSignUp.getMakers();
            setupAreaList();
            activity = baseSignUp.getActivity();
            showActivity(activity);
        }else {
            showNetworkError();
        }
    }

    /**
     * The result is either an order number or one of the server texts matched exactly here. The
     * unpaid-ticket text gets its own hint, and the other three known texts are shown as they are.
     * Anything else counts as an order number. Paid types request payment by payWayIndex, where 1
     * is WeChat and 0 or any other value is Alipay. Free types 4 and 5 open the order detail and
     * close every tracked screen, as payment success does.
     */
    @Override
    public void onSignUpResult(String result) {
        orderNo = result;
        if ("关于该活动已经存在了一个未支付的门票，请先支付，再重新下单".equals(orderNo)){
            ToastUtils.showTextToast(context,"订单已存在，请前往未完成门票完成支付");
        }else if ("服务器累了，稍后再试！".equals(orderNo) || "票已售完".equals(orderNo) || "该手机号已报名".equals(orderNo)){
            ToastUtils.showTextToast(context,orderNo);
        }else if (signUpType != 4 && signUpType != 5){
            String payWay = "ali";
            if (payWayIndex==1){
                payWay="weixin";
            }else if (payWayIndex==0){
                payWay="ali";
            }
            if ("ali".equals(payWay)){
                presenter.requestAliPay("ali",orderNo);
            }else {
                presenter.requestWeixinPay("weixin",orderNo);
            }
        }else {
            WebLauncher.open(context,ApiUrls.ORDER_DETAIL_URL + orderNo + "&activity_id=" + activityId,"");
            for (int i = 0; i < WjsqApplication.activityList.size(); i++) {
                WjsqApplication.activityList.get(i).finish();
            }
            WjsqApplication.activityList.clear();
            closePage();
        }
    }

    /**
     * The unpaid-ticket text gets its own hint, two known texts are shown as they are, and
     * anything else becomes a generic failure toast.
     */
    @Override
    public void onSignUpFailed(String msg) {
        if ("关于该活动已经存在了一个未支付的门票，请先支付，再重新下单".equals(msg)){
            ToastUtils.showTextToast(context,"订单已存在，请前往未完成门票完成支付");
        }else if ("该手机号已报名".equals(msg) || "票已售完".equals(msg)){
            ToastUtils.showTextToast(context,msg);
        }else {
            ToastUtils.showTextToast(context,"报名失败");
        }
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showTextToast(context,"网络错误");
    }

    /**
     * The message is ignored and a fixed text is shown.
     */
    @Override
    public void onPayFailed(String msg) {
        ToastUtils.showTextToast(context,"支付失败");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every edit of the points field, including the writes from setScoreText. Empty text
     * counts as 0. The local useScore holds the typed number and shadows the switch field, which
     * stays unchanged. A value above maxScore shows a toast and resets the field to maxScore,
     * which fires this method again so the nested call recalculates. For example, with maxScore
     * 800, typing 900 gives a toast, the field shows 800, and the amount is computed for 800.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String string=s.toString();
        // 将光标定位到扣分填写位置的最后
        scoreEdit.setSelection(string.length());
        Integer useScore= Integer.valueOf(TextUtils.isEmpty(string)?"0":string);
        if (useScore>maxScore){
            ToastUtils.showTextToast(context,"最多可使用"+maxScore+"积分");
            setScoreText(""+Integer.valueOf(maxScore));
            return;
        }
        updatePayAmount(useScore+"");
    }

    @Override
    protected void closePage() {
        finish();
    }

    /**
     * Company, position and pay type are read before the switch, so every submit branch shares
     * them. A pay row switches only when the other row is selected, which keeps the checkboxes,
     * aliPaySelected and payWayIndex in step.
     */
    @Override
    public void onClick(View v) {
        String companyName = companyEdit.getText().toString().trim();
        String position = positionEdit.getText().toString().trim();
        String payType = aliPaySelected ? "ali" : "weixin";
        switch (v.getId()){
            case R.id.ll_enter_act_details:{
                WebLauncher.open(context,"https://api.host.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activityId,"");
                break;
            }
            case R.id.ll_left:{
                closePage();
                break;
            }
            case R.id.ll_zfb:{
                if (!aliPaySelected){
                    alipayCheck.setChecked(true);
                    weixinCheck.setChecked(false);
                    aliPaySelected=true;
                    payWayIndex=0;
                }
                break;
            }
            case R.id.ll_weixin:{
                if (aliPaySelected){
                    alipayCheck.setChecked(false);
                    weixinCheck.setChecked(true);
                    aliPaySelected=false;
                    payWayIndex=1;
                }
                break;
            }
            // Paid submit. Type 1 takes the name, phone, company and job from the intent extras
            // and skips checkUserInput, while types 2 and 3 use the typed fields after the check.
            // The points sent are the field text when the switch is on, else "0". Type 3 sends the
            // selected area's maker id instead of the ticket's. Both ticket and activity must be
            // loaded.
            case R.id.tv_pay_money_immediately:{
                switch (signUpType){
                    case 1:{
                        userName = getIntent().getStringExtra("name");
                        userPhone = getIntent().getStringExtra("tel");
                        companyName = getIntent().getStringExtra("company");
                        position = getIntent().getStringExtra("job");
                        String scoreNum = useScore?scoreEdit.getText().toString().trim():"0";
                        presenter.signUp(activityId,companyName,position,ticket.getId(),ticket.getMaker_id(),ticket.getPrice(),activity.getSubject(),activity.getSubject(),payType,userName,userPhone,scoreNum);
                        break;
                    }
                    case 2:{
                        if (checkUserInput()){
                            String scoreNum = useScore?scoreEdit.getText().toString().trim():"0";
                            presenter.signUp(activityId,companyName,position,ticket.getId(),ticket.getMaker_id(),ticket.getPrice(),activity.getSubject(),activity.getSubject(),payType,userName,userPhone,scoreNum);
                        }
                        break;
                    }
                    case 3:{
                        if (checkUserInput()){
                            String scoreNum = useScore?scoreEdit.getText().toString().trim():"0";
                            presenter.signUp(activityId,companyName,position,ticket.getId(),makerList.get(selectedMakerIndex).getId(),ticket.getPrice(),activity.getSubject(),activity.getSubject(),payType,userName,userPhone,scoreNum);
                        }
                        break;
                    }
                }
                break;
            }
            // Free submit: types 4 and 5 send price "0", pay type "none" and points "0", and type
            // 5 uses the selected area's maker id. Paid types ignore this button.
            case R.id.btn_commit:{
                switch (signUpType){
                    case 4:{
                        if (checkUserInput()){
                            presenter.signUp(activityId,companyName,position,ticket.getId(),ticket.getMaker_id(),"0",activity.getSubject(),activity.getSubject(),"none",userName,userPhone,"0");
                        }
                        break;
                    }
                    case 5:{
                        if (checkUserInput()){
                            presenter.signUp(activityId,companyName,position,ticket.getId(),makerList.get(selectedMakerIndex).getId(),"0",activity.getSubject(),activity.getSubject(),"none",userName,userPhone,"0");
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
    /**
     * Registers in the shared list so the success paths can finish this screen. It reads the id
     * and type, sets context before the presenter and the load request, then binds the views.
     * Results arrive through the SignUpView callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_confirm_sign_up);
        WjsqApplication.getInstance().activityList.add(this);
        activityId = getIntent().getStringExtra("id");
        signUpType = getIntent().getIntExtra("type",1);
        context = this;
        presenter = new SignUpPresenter(this);
        presenter.start();
        presenter.loadSignUpData(activityId);
        initViews();
    }

    /**
     * Removes this screen from the shared list so it is not finished twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WjsqApplication.activityList.remove(this);
    }
}
