/*
 * Shows the user's orders in two paged lists, finished and undone, with a tab toggle, and pays for
 * an undone order. The presenter loads pages and answers through the OrderView callbacks, which
 * fill or extend the adapters. A shared counter per list tracks the last page requested, and
 * currentTab decides which list refresh and load-more act on. Payment starts from a "continue_pay"
 * event that stores the order number and shows the pay popup. A channel click sets payType and
 * opens a confirm dialog, which calls the presenter; the presenter's startPay callbacks build a
 * PayTask whose result reaches payHandler.
 */
package com.elvolio.wujiesq.v2.user.order;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityOrderBinding;
import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.pay.PayPopupWindow;
import com.elvolio.wujiesq.pay.PayTask;
import com.elvolio.wujiesq.pay.PayUtil;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.OrderGroup;
import com.elvolio.wujiesq.v2.user.order.adapter.FinishedOrderAdapter;
import com.elvolio.wujiesq.v2.user.order.adapter.UndoneOrderAdapter;
import com.elvolio.wujiesq.v2.user.order.contract.OrderContract;
import com.elvolio.wujiesq.v2.user.order.presenter.OrderPresenter;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.List;

public class OrderActivity extends BaseMVPActivity<OrderPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, OrderContract.OrderView {


    private ActivityOrderBinding binding;

    private EasyRecyclerView finishedRecycler;
    private EasyRecyclerView undoneRecycler;

    private FinishedOrderAdapter finishedAdapter;
    private UndoneOrderAdapter undoneAdapter;

    /**
     * Set only by showPayPopup; read when the dialog is confirmed and when each PayTask is built,
     * so it stays null until a "continue_pay" event arrives.
     */
    private String payOrderNo;
    private PayTask payTask;

    private boolean exitRequested;
    private PayPopupWindow payPopup;

    /**
     * The tab indexes double as the type codes checked in onLoadFailed; index 0 is the finished
     * list, matching the title order set in initEmptyViews.
     */
    private final int tabLeft = 0;
    private final int tabRight = 1;
    private int currentTab = 0;

    /**
     * The 1-based page last requested for each list, raised before a load-more request and lowered
     * again if that request fails.
     */
    private int finishedPage = 1;
    private int undonePage = 1;

    /**
     * A value of 1 picks WeChat and any other value Alipay; onClick sets it just before the
     * confirm dialog opens.
     */
    private int payType = 0;


    // what == 100 carries a pay result, arg1 holds the result code
    private Handler payHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == PayUtil.PAY_RESULT) {
                // Each pay result releases the current task before any outcome is handled, so this
                // needs startPay or startPayByUrl to have set payTask.
                payTask.release();
                switch (msg.arg1) {
                    // Takes the same steps as onPaySuccess: dismiss the popup and reload page 1 of
                    // both lists.
                    case PayUtil.PAY_RESULT_OK:
                        ToastUtils.showTextToast(context, "支付成功");
                        payPopup.dismiss();
                        presenter.loadFinishedOrders(1);
                        presenter.loadUndoneOrders(1);
                        break;
                    case PayUtil.PAY_RESULT_NOT_PAY:
                    case PayUtil.PAY_RESULT_ERR:
                        ToastUtils.showTextToast(context, getResources().getString(R.string.pay_err));
                        break;
                    case PayUtil.PAY_RESULT_CANCEL:
                        ToastUtils.showTextToast(context, "用户已取消");
                        break;
                    case PayUtil.PAY_RESULT_ERR_CHECK_WX:
                        ToastUtils.showTextToast(context, "支付失败，请检查微信是否正常");
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Switches to the finished tab if needed, so the refresh below reloads page 1 of the finished
     * list; the event payload is ignored.
     */
    private void onRefreshEvent(Object o) {
        if(currentTab != tabLeft){
            currentTab = tabLeft;
            binding.setSelectedTab("left");
        }
        onRefresh();
    }

    private void openUndoneOrderDetail(int pos){
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_no", undoneAdapter.getItem(pos).getOrderNo());
        startActivity(intent);
    }

    private void showPayPopup(Object o){
        // The event payload must be a String order number, or the cast throws. The popup is
        // created once, reused for later orders and only re-pointed at the new order number.
        payOrderNo = (String) o;
        if(payPopup == null) payPopup = new PayPopupWindow(context, this::onPaySuccess, getProgressDialog());
        payPopup.setOrderNo(payOrderNo);
        payPopup.showAtLocation(binding.rootLayout, Gravity.BOTTOM, 0, 0);
    }

    private void onPaySuccess(String un){
        ToastUtils.showTextToast(context, "支付成功");
        payPopup.dismiss();
        presenter.loadFinishedOrders(1);
        presenter.loadUndoneOrders(1);
    }

    // 0 reloads the undone list, 1 reloads both lists
    private void resetPage(Object o){
        // The payload must unbox to an int. Flag 1 resets both counters and loads finished page 1,
        // then falls through to load undone page 1. Any other flag returns before loading
        // anything.
        int flag = (int) o;
        switch (flag){
            case 0:
                undonePage = 1;
                break;
            case 1:
                finishedPage = undonePage = 1;
                presenter.loadFinishedOrders(finishedPage);
                break;
            default:
                return;
        }
        presenter.loadUndoneOrders(undonePage);
    }

    private void openFinishedOrderDetail(int pos){
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_no", finishedAdapter.getItem(pos).getOrderNo());
        startActivity(intent);
    }

    /**
     * initRecyclerViews must run before initEmptyViews, which uses the recycler fields it assigns.
     */
    private void setupViews(){
        initToolbar();
        initRecyclerViews();
        initEmptyViews();

        binding.setSelectedTab("left");
    }

    private void initToolbar(){
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        // Toolbar clicks go to onClick, where the ll_left id leads to exit().
        toolbar.setOnClickListener(this);
    }

    private void initEmptyViews(){
        // tab
        String finishedTitle = getResources().getString(R.string.finished_order);
        String undoneTitle = getResources().getString(R.string.undone_order);
        binding.setTabTitles(new String[]{finishedTitle,  undoneTitle});
        // finished empty
        View finishedEmptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        TextView finishedTextView = (TextView) finishedEmptyView.findViewById(R.id.tv_describe);
        finishedTextView.setText("您还没有已完成订单");
        finishedRecycler.setEmptyView(finishedEmptyView);
        // undone empty
        View undoneEmptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        TextView undoneTextView = (TextView) undoneEmptyView.findViewById(R.id.tv_describe);
        undoneTextView.setText("您还没有未完成订单");
        undoneRecycler.setEmptyView(undoneEmptyView);
    }

    private void initRecyclerViews(){
        finishedRecycler = binding.finishedRecyclerView;
        undoneRecycler = binding.undoneRecyclerView;

        finishedRecycler.setLayoutManager(new LinearLayoutManager(context));
        undoneRecycler.setLayoutManager(new LinearLayoutManager(context));

        initFinishedList();
        initUndoneList();
    }

    private void initFinishedList(){
        finishedAdapter = new FinishedOrderAdapter(context);
        finishedAdapter.setOnItemClickListener(this::openFinishedOrderDetail);
        finishedRecycler.setAdapterWithProgress(finishedAdapter);
        // Both adapters share this activity's onLoadMore, which pages whichever list currentTab
        // selects.
        finishedAdapter.setMore(R.layout.load_more_layout, this);
        finishedAdapter.setNoMore(R.layout.no_more_layout);
        finishedAdapter.setError(R.layout.error_layout);
        // Both recyclers share onRefresh, which reloads only the list of the current tab.
        finishedRecycler.setRefreshListener(this);
    }

    private void initUndoneList(){
        undoneAdapter = new UndoneOrderAdapter(context);
        undoneAdapter.setOnItemClickListener(this::openUndoneOrderDetail);
        undoneRecycler.setAdapterWithProgress(undoneAdapter);
        undoneAdapter.setMore(R.layout.load_more_layout, this);
        undoneAdapter.setNoMore(R.layout.no_more_layout);
        undoneAdapter.setError(R.layout.error_layout);
        undoneRecycler.setRefreshListener(this);
    }

    private void showPayChannelDialog(){
        String pay = payType == 1 ? "微信" : "支付宝";
        CustomDialog.AlertDialogBuilder alert = new CustomDialog.AlertDialogBuilder(context);
        alert.setTitle("提示");
        alert.setMessage("是否跳转到" + pay + "完成支付");
        // The channel and order number are read when the button is pressed, so they use the
        // payType and payOrderNo current at that moment.
        alert.setPositiveButton("确定", (dialog, which) -> {
            String channel = payType == 1 ? "weixin" : "ali";
            if ("ali".equals(channel)) {
                presenter.aliPay(payOrderNo);
            } else {
                presenter.wxPay(payOrderNo);
            }
        });
        alert.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        alert.show();
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1; the counter goes back to 1 only when the refreshed
        // data arrives in onFinishedRefreshed or onUndoneRefreshed.
        if(currentTab == tabLeft) presenter.loadFinishedOrders(1);
        else presenter.loadUndoneOrders(1);
    }

    @Override
    public void onLoadMore() {
        if(currentTab == tabLeft) {
            // The pre-increment stores the new page before the response arrives: with finishedPage
            // at 1 this requests page 2 and stores 2, and onLoadFailed undoes it.
            presenter.loadFinishedOrders(++finishedPage);
        }else{
            presenter.loadUndoneOrders(++undonePage);
        }
    }

    @Override
    public void onLoadFailed(int type) {
        // Rolls back only the failed list's counter and never below 1; with undonePage at 3 and
        // type 1 it becomes 2. Both refresh spinners stop whatever the type.
        if(type == tabLeft && finishedPage > 1) finishedPage--;
        else if(type == tabRight && undonePage > 1) undonePage--;
        finishedRecycler.setRefreshing(false);
        undoneRecycler.setRefreshing(false);
        ToastUtils.showTextToast(context, "网络错误！");
    }

    @Override
    public void onFinishedRefreshed(List<OrderGroup.Order> list) {
        // A refresh replaces every loaded page, so the counter returns to 1 and old items are
        // cleared before the new page is added.
        finishedPage = 1;
        finishedAdapter.clear();
        finishedAdapter.addAll(list);
    }

    @Override
    public void onFinishedLoadMore(List<OrderGroup.Order> list) {
        finishedAdapter.addAll(list);
    }

    @Override
    public void onUndoneRefreshed(List<OrderGroup.Order> list) {
        undonePage = 1;
        undoneAdapter.clear();
        undoneAdapter.addAll(list);
        // The header indicator is visible only while the undone list's first page is non-empty; a
        // null list counts as empty.
        if(list != null && list.size() > 0){
            binding.header.indicator.setVisibility(View.VISIBLE);
        }else{
            binding.header.indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUndoneLoadMore(List<OrderGroup.Order> list) {
        undoneAdapter.addAll(list);
    }

    @Override
    public void startPay(PayParam param) {
        // A new task is built for each payment with the current payType and payOrderNo; payHandler
        // releases it when the result arrives.
        payTask = new PayTask(context, payHandler, payType, payOrderNo);
        payTask.pay(param);
    }

    @Override
    public void startPayByUrl(String payUrl) {
        payTask = new PayTask(context, payHandler, payType, payOrderNo);
        payTask.pay(payUrl);
    }

    @Override
    public void onSubmitError(Throwable e) {
        // An ApiException's own message is shown; any other error gets a generic retry message.
        if(e instanceof ApiException) ToastUtils.showTextToast(context, e.getMessage());
        else ToastUtils.showTextToast(context, "提交订单失败，请重试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_toggle_left:
                // Switching tabs only updates currentTab and the binding; it loads nothing.
                if(currentTab != tabLeft){
                    currentTab = tabLeft;
                    binding.setSelectedTab("left");
                }
                break;
            case R.id.ll_toggle_right:
                if(currentTab != tabRight){
                    currentTab = tabRight;
                    binding.setSelectedTab("right");
                }
                break;
            case R.id.ll_zfb:
                // payType must be set before the dialog opens, since the dialog reads it for its
                // text and its channel.
                payType = 0;
                showPayChannelDialog();
                break;
            case R.id.ll_wxzf:
                payType = 1;
                showPayChannelDialog();
                break;
            case R.id.ll_left:
                exit();
                break;
        }
    }

    @Override
    protected void exit() {
        exitRequested = true;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the pay popup only when it exists and has a result handler.
        if(payPopup != null && payPopup.getResultHandler() != null) payPopup.getResultHandler().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupViews, which reads the recyclers and the header from
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order);
        setupViews();

        // The presenter is created after setupViews, so the adapters its callbacks fill are
        // already built.
        presenter = new OrderPresenter(this);
        presenter.start();
        // Three bus keys: a refresh request, a request to pay an order number, and a flag that
        // resets the page counters.
        eventBus.register("ticket_or_order_refresh", this::onRefreshEvent);
        eventBus.register("continue_pay", this::showPayPopup);
        eventBus.register("contract_withdraw_success", this::resetPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is destroyed and dropped so nothing keeps it after the activity is gone.
        if(payPopup != null){
            payPopup.destroy();
            payPopup = null;
        }
    }
}
