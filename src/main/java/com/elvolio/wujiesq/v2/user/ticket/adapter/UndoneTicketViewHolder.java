/*
 * Binds one unpaid or expired ticket into a list row and handles what its buttons do. bindTicket
 * resets the row's optional views, fills the text from the Ticket and, by the ticket's group,
 * either starts a countdown with a pay button or shows an overtime notice with a buy-again button.
 * Clicks on the row and on the ll_cancel and ll_confirm ids all go to onClick, which relies on
 * ticketType, ticketGroup and mTicket from the last bind. Paying fetches either a URL or a
 * PayParam from ApiClient on an io thread and hands it to a PayTask, which reports back through
 * mHandler.
 */
package com.elvolio.wujiesq.v2.user.ticket.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.me.myticket.NopayTicketDetailActivity;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.pay.PayTask;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.CountDownListener;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;
import com.elvolio.wujiesq.v2.pojo.Ticket;
import com.elvolio.wujiesq.v2.signup.ActConfirmSignUpActivity;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CountDownView;
import com.elvolio.wujiesq.v2.widget.PayTypeDialog;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.util.List;

public class UndoneTicketViewHolder extends BaseViewHolder implements View.OnClickListener {

    private LinearLayout titleLayout1;
    private LinearLayout titleLayout2;
    private View divider;
    private TextView actNameView;
    private TextView startTimeView;
    private TextView ticketTypeView;
    private TextView ticketStatusView;
    private TextView payMoneyView;
    private CountDownView countDownView;
    private TextView payOvertimeView;
    private LinearLayout leftTimeLayout;
    private TextView payOrBuyAgainView;
    private LinearLayout ticketDetailsLayout;

    /**
     * Created anew for each payment attempt in startPayByUrl or startPayByParam, and finished by
     * mHandler when a message with what 100 arrives; it is null until the first payment starts.
     */
    private PayTask payTask;

    private String ticketType;
    /**
     * Every countdown started in bindTicket gets this listener, so all rows report to the one
     * listener owned by the caller.
     */
    private CountDownListener countDownListener;
    private PayTypeDialog payTypeDialog;
    /**
     * Copied from the ticket on each bind so onClick can decide what the pay button does; only
     * "need_pay" and "expire" trigger any action.
     */
    private String ticketGroup;

    //已绑定数据的Holder
    private List<UndoneTicketViewHolder> holders;

    private Ticket mTicket;//当前绑定数据

    /**
     * holders is a list shared with the caller; bindTicket adds this holder to it, so the caller
     * can reach every holder that has shown data.
     */
    public UndoneTicketViewHolder(ViewGroup parent, CountDownListener countDownListener, List<UndoneTicketViewHolder> holders) {
        super(parent, R.layout.item_undone_ticket);

        this.countDownListener = countDownListener;
        this.holders = holders;

        titleLayout1 = $(R.id.ll_title1);
        titleLayout2 = $(R.id.ll_title2);
        divider = $(R.id.divider);
        actNameView = $(R.id.tv_act_name);
        startTimeView = $(R.id.tv_start_time);
        ticketTypeView = $(R.id.tv_ticket_type);
        ticketStatusView = $(R.id.tv_ticket_status);
        payMoneyView = $(R.id.tv_pay_money);
        countDownView = $(R.id.tv_left_time);
        payOvertimeView = $(R.id.tv_pay_overtime);
        leftTimeLayout = $(R.id.ll_left_time);
        payOrBuyAgainView = $(R.id.tv_pay_or_buy_again);
        ticketDetailsLayout = $(R.id.ll_ticket_details);
    }

    /******** PayDialog Methods ************/
    private void showPayDialog() {
        // Builds a new dialog on each call and replaces the old reference; the holder itself is
        // passed in, which is why onClick also has branches for the ll_cancel and ll_confirm ids.
        payTypeDialog = new PayTypeDialog(getContext(), R.style.MyCustomDialog, this);
        payTypeDialog.show();
    }

    /**
     * The Handler uses the Looper of the thread that constructs the holder, so PayTask results are
     * handled there; returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Any message closes the pay-type dialog first, whatever the result code.
            if (payTypeDialog != null && payTypeDialog.isShowing()) {
                payTypeDialog.dismiss();
            }

            switch (msg.what) {
                case 100:
                    // A what of 100 carries the outcome in arg1; finish runs before arg1 is
                    // examined, and any other what value is ignored.
                    payTask.finish();

                    switch (msg.arg1) {
                        // Code 101 broadcasts two webview reload intents, opens the order detail
                        // page for this order and activity, and posts a refresh event over RxBus.
                        case 101:
                            //刷新活动详情页
                            Intent intent2 = new Intent("com.elvolio.wujiesq.reload.webview");
                            intent2.putExtra("url", UrlBuilder.build("https://api.ticketapp.example/webapp/activity/detail/_v021300?pagetag=02-2&id="));
                            getContext().sendBroadcast(intent2);
                            //刷新直播详情页
                            Intent intent3 = new Intent("com.elvolio.wujiesq.reload.webview");
                            intent3.putExtra("url", UrlBuilder.build("https://api.ticketapp.example/webapp/live/detail/_v021300?pagetag=04-9&id="));
                            getContext().sendBroadcast(intent3);

                            // mTicket here is whichever ticket is bound when the message arrives;
                            // its order number and activity id are appended to the order detail
                            // address.
                            WebLauncher.open(getContext(), ApiUrls.ORDER_DETAIL_URL + mTicket.getOrder_no() + "&activity_id=" + mTicket.getActivity_id(), "");
                            //刷新票夹界面
                            RxBus.getInstance().post("ticket_or_order_refresh", 0);
                            break;
                        // Codes 102 and 104 share the pay_err message; an arg1 that matches no
                        // case shows nothing.
                        case 102:
                        case 104:

                            ToastUtils.showTextToast(getContext(), getContext().getResources().getString(R.string.pay_err));
                            break;
                        case 103:
                            //用户取消
                            ToastUtils.showTextToast(getContext(), "用户已取消");
                            break;
                        case 105:
                            ToastUtils.showTextToast(getContext(), "支付失败，请检查微信是否正常");
                            break;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void onPayUrlLoaded(BaseBean bean) {
        // The ali order response carries the payment URL in its message field; the cast throws
        // ClassCastException if it holds anything else.
        String payUrl = (String) bean.getMessage();

        startPayByUrl(payUrl);
    }

    private void showErrorMessage(Throwable throwable) {
        ToastUtils.showTextToast(getContext(), throwable.getMessage());
    }

    private void startPayByUrl(String payUrl) {
        // Mode 0 goes with a URL and mode 1 in startPayByParam goes with a PayParam; both report
        // to mHandler.
        payTask = new PayTask(getContext(), mHandler, 0, mTicket.getOrder_no());
        payTask.pay(payUrl);
    }

    private void onPayParamLoaded(BaseBean bean) {
        PayParam param = (PayParam) bean.getMessage();
        startPayByParam(param);
    }

    private void showError(Throwable throwable) {
        ToastUtils.showTextToast(getContext(), throwable.getMessage());
    }

    private void startPayByParam(PayParam param) {
        payTask = new PayTask(getContext(), mHandler, 1, mTicket.getOrder_no());
        payTask.pay(param);
    }


    @Override
    public void setData(Object o) {
        // Adapter entry point; the cast requires the item to be a Ticket.
        bindTicket((Ticket) o);
    }

    public void bindTicket(Ticket ticket) {
        super.setData(ticket);

        mTicket = ticket;

        // A recycled holder is bound many times, so the contains check keeps each holder in the
        // shared list only once.
        if (!holders.contains(this)) {
            holders.add(this);
        }

        // Every optional view is reset first, because a recycled row may still show the titles,
        // countdown or overtime label of its previous ticket.
        titleLayout1.setVisibility(View.GONE);
        titleLayout2.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        leftTimeLayout.setVisibility(View.GONE);
        payOvertimeView.setVisibility(View.GONE);

        // A row that shows either section title hides its divider; if neither flag is set, the
        // divider stays visible.
        if (ticket.isRightFisrtTitle()) {
            titleLayout1.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }

        if (ticket.isRightSecondTitle()) {
            titleLayout2.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }

        actNameView.setText(ticket.getSubject());
        startTimeView.setText(ticket.getBegin_time());

        ticketType = ticket.getTicket_type();
        String price = ticket.getPrice();
        // For example, 现场票 with ticket name A and price 50 renders "现场票 (A 50)", while any other
        // type T with price 50 renders "T (50)".
        if ("现场票".equals(ticketType)) {
            ticketTypeView.setText(ticketType + " (" + ticket.getTicket_name() + " " + price + ")");
        } else {
            ticketTypeView.setText(ticketType + " (" + price + ")");
        }

        ticketStatusView.setText(ticket.getTicket_status());
        payMoneyView.setText(ticket.getOnline_money());

        ticketGroup = ticket.getGroup();
        if ("need_pay".equals(ticketGroup)) {
            //setCountDownTime
            leftTimeLayout.setVisibility(View.VISIBLE);
            // order_lefttime must be a decimal string, or Long.valueOf throws
            // NumberFormatException; the view counts down from that value and reports to the
            // shared listener.
            countDownView.startCountDown(
                    Long.valueOf(ticket.getOrder_lefttime()), countDownListener);
            payOrBuyAgainView.setText(getContext().getResources().getString(R.string.pay_immediately));//立即支付
            payOrBuyAgainView.setTextColor(getContext().getResources().getColor(R.color.cyan));
            payOrBuyAgainView.setOnClickListener(this);
        } else if ("expire".equals(ticketGroup)) {
            payOvertimeView.setVisibility(View.VISIBLE);
            payOrBuyAgainView.setText(getContext().getResources().getString(R.string.buy_again));//重新购票
            payOrBuyAgainView.setTextColor(getContext().getResources().getColor(R.color.yellow));
            payOrBuyAgainView.setOnClickListener(this);
        }

        // Set for every ticket group; onClick returns without action for ticket types other than
        // 现场票 and 直播票.
        ticketDetailsLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ticket_details:
                Intent intent = null;
                if ("现场票".equals(ticketType)) {
                    //跳转未付款现场票详情页面
                    intent = new Intent(getContext(), NopayTicketDetailActivity.class);
                    intent.putExtra("ticket_id", mTicket.getTicket_id());
                    intent.putExtra("online_money", mTicket.getOnline_money());
                    // The detail screen receives the kind as "1" for 现场票 and "2" for 直播票, the same
                    // codes used when buying again.
                    intent.putExtra("ticket_type", "1");
                    getContext().startActivity(intent);
                } else if ("直播票".equals(ticketType)) {
                    //跳转未付款直播票详情页面
                    intent = new Intent(getContext(), NopayTicketDetailActivity.class);
                    intent.putExtra("ticket_id", mTicket.getTicket_id());
                    intent.putExtra("online_money", mTicket.getOnline_money());
                    intent.putExtra("ticket_type", "2");
                    getContext().startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_pay_or_buy_again:

                // Groups other than need_pay and expire do nothing here, and in expire an is_over
                // value other than "1" or "0" also does nothing.
                if ("need_pay".equals(ticketGroup)) {
                    showPayDialog();
                } else if ("expire".equals(ticketGroup)) {
                    //重新购买当前票
                    if ("1".equals(mTicket.getIs_over())) {
                        //举办结束,不能购票
                        ToastUtils.showTextToast(getContext(), "该场活动已结束!");
                    } else if ("0".equals(mTicket.getIs_over())) {

                        String type = "现场票".equals(mTicket.getTicket_type()) ? "1" : "2";//1表示现场票,2表示直播票

                        SignUpTicket signUpTicket = new SignUpTicket();
                        signUpTicket.setType(type);
                        signUpTicket.setPrice(mTicket.getPrice());
                        signUpTicket.setId(mTicket.getActivity_ticket_id());
                        signUpTicket.setMaker_id(mTicket.getMaker_id());

                        Intent intent1 = new Intent(getContext(), ActConfirmSignUpActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ticket", signUpTicket);
                        intent1.putExtras(bundle);
                        intent1.putExtra("id", mTicket.getActivity_id());
                        // The confirm screen gets type 3 for 现场票 and 2 otherwise; for example, a
                        // 直播票 sets "2" on the SignUpTicket and passes 2 here.
                        intent1.putExtra("type", "1".equals(type) ? 3 : 2);
                        getContext().startActivity(intent1);

                    }
                }
                break;
            case R.id.ll_cancel:
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }
                break;
            case R.id.ll_confirm:
                // A pay way of 1 requests a payment URL and pays in mode 0; any other value
                // requests weixin parameters and pays in mode 1. Both calls run on the io
                // scheduler and deliver on the main thread, where a failure shows the throwable's
                // message as a toast.
                if (payTypeDialog.getPayWay() == 1) {
                    ApiClient.getInstance().apiService
                            .getAliPayOrder("ali", mTicket.getOrder_no())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(this::onPayUrlLoaded, this::showErrorMessage);
                } else {
                    ApiClient.getInstance().apiService
                            .getWeixinPayParam("weixin", mTicket.getOrder_no())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(this::onPayParamLoaded, this::showError);
                }
                break;
        }
    }
}
