/*
 * Shows the details of a paid order once the server confirms it, and retries the confirmation a
 * few times while the server does not yet report success. onCreate reads the order number from the
 * launching intent, asks OrderVerifyPresenter to verify it, and broadcasts a request for a web
 * view to reload. The presenter calls back into onVerifyResult, which either fills the order and
 * goods views from the first returned entity or schedules refreshOrder on the shared handler. The
 * brand id taken from that result lets a tap on the brand row open the brand web page, and
 * onDestroy clears any retry still queued.
 */
package com.elvolio.wujiesq.brand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.brand.contract.OrderVerifyContract.OrderVerifyView;
import com.elvolio.wujiesq.brand.presenter.OrderVerifyPresenter;
import com.elvolio.wujiesq.pojo.BrandGoods;
import com.elvolio.wujiesq.pojo.Order;
import com.elvolio.wujiesq.pojo.OrderVerifyResult;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.UrlBuilder;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class BuyGoodsSuccessActivity extends BaseMVPActivity<OrderVerifyPresenter> implements OrderVerifyView, View.OnClickListener {

    private TextView tv_order_no;
    private TextView tv_goods;
    private TextView tv_username;
    private TextView tv_amount;
    private TextView tv_score;
    private TextView tv_onlinemoney;
    private TextView tv_created;
    private TextView tv_payat;
    private TextView tv_goods_title;
    private TextView tv_goods_code;
    private TextView tv_brand_name;
    private TextView tv_category_name;
    private TextView tv_investment_arrange;
    private TextView tv_keyword1;
    private TextView tv_keyword2;
    private TextView tv_keyword3;
    private TextView tv_introduce;
    private ImageView iv_logo;
    /**
     * Order number from the "order_no" intent extra, reused unchanged by every verify call,
     * including retries.
     */
    private String orderNo;
    /**
     * Stays null until a successful verify result supplies it; the brand row click does nothing
     * while it is empty.
     */
    private String brandId;
    /**
     * Number of retries already scheduled after non-success results. It is never reset, so the
     * retry budget covers the whole life of the screen.
     */
    private int count = 0;
    /**
     * Bound to the looper of the thread that creates the activity, so queued retries run there;
     * onVerifyResult posts to it and onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_goods_success);
        orderNo = getIntent().getStringExtra("order_no");
        presenter = new OrderVerifyPresenter(this);
        initViews();
        // First verification; later attempts go through refreshOrder with the same uid and order
        // number.
        presenter.verifyOrder(WjsqApplication.getInstance().uid, orderNo);
        // Sent right after the first verify request, not after its result, so the reload request
        // goes out whether or not verification later succeeds.
        Intent broadcast = new Intent("com.elvolio.wujiesq.reload.webview");
        context.sendBroadcast(broadcast.putExtra("url", UrlBuilder.build("https://api.shop-portal.example/webapp/live/detail/_v021300?pagetag=04-9&id=")));
    }

    private void initViews() {
        WjsqTitleLinearLayout titleBar = (WjsqTitleLinearLayout) findViewById(R.id.ll_title);
        titleBar.setTitle("预付金支付成功", this);
        titleBar.setTitleBackground(R.color.wjsq_blue);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_goods = (TextView) findViewById(R.id.tv_goods);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_onlinemoney = (TextView) findViewById(R.id.tv_online_money);
        tv_created = (TextView) findViewById(R.id.tv_created);
        tv_payat = (TextView) findViewById(R.id.tv_pay_at);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_goods_code = (TextView) findViewById(R.id.tv_goods_code);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);
        tv_category_name = (TextView) findViewById(R.id.tv_category_name);
        tv_investment_arrange = (TextView) findViewById(R.id.tv_investment_arrange);
        tv_keyword1 = (TextView) findViewById(R.id.tv_keyword1);
        tv_keyword2 = (TextView) findViewById(R.id.tv_keyword2);
        tv_keyword3 = (TextView) findViewById(R.id.tv_keyword3);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        findViewById(R.id.ll_brand).setOnClickListener(this);
    }

    /**
     * Queries the order result again after a retry delay.
     */
    final void refreshOrder() {
        presenter.verifyOrder(WjsqApplication.getInstance().uid, orderNo);
    }

    @Override
    public void onVerifyResult(OrderVerifyResult result) {
        // A null result is ignored: no views are filled and no retry is scheduled, so the screen
        // keeps its layout defaults.
        if (result != null) {
            // Only a result code of "1" counts as success; any other code goes to the retry branch
            // below.
            if ("1".equals(result.getResult())) {
                // A successful result with no entities also leaves the views untouched and
                // schedules nothing. Only the first entity is shown, even when more are returned.
                if (result.getEntities() != null && result.getEntities().size() > 0) {
                    OrderVerifyResult.Entity entity = result.getEntities().get(0);
                    Order order = entity.getOrder();
                    BrandGoods goods = entity.getGoods();
                    // Saved for the brand row click in onClick.
                    brandId = goods.getBrand_id();
                    //订单信息
                    tv_order_no.setText(order.getOrder_no());
                    // An empty goods code hides the whole goods-code row instead of showing an
                    // empty value, and tv_goods then keeps its layout text.
                    if (TextUtils.isEmpty(goods.getCode())) {
                        findViewById(R.id.ll_goods_code).setVisibility(View.GONE);
                    } else {
                        tv_goods.setText(goods.getCode());
                    }
                    tv_username.setText(order.getRealname() + "(" + order.getUsername() + ")");
                    // The unit is appended only when the server value lacks it, so "100" shows as
                    // "100元" and "100元" stays as it is. The online money below follows the same
                    // rule.
                    if (order.getAmount() != null && order.getAmount().contains("元")) {
                        tv_amount.setText(order.getAmount());
                    } else {
                        tv_amount.setText(order.getAmount() + "元");
                    }

                    tv_score.setText(order.getScore());
                    if (order.getOnline_money() != null && order.getOnline_money().contains("元")) {
                        tv_onlinemoney.setText(order.getOnline_money());
                    } else {
                        tv_onlinemoney.setText(order.getOnline_money() + "元");
                    }
                    tv_created.setText(order.getCreated_at_format());
                    tv_payat.setText(order.getPay_at());
                    //商品信息
                    tv_goods_title.setText(goods.getGoods_title());
                    // Unlike tv_goods above, this label is set even when the code is empty, which
                    // leaves just the prefix.
                    tv_goods_code.setText("商品代号：" + goods.getCode());
                    // DiskCacheStrategy.SOURCE keeps the downloaded original in the disk cache;
                    // default_brand shows until the logo loads.
                    Glide.with(context)
                            .load(goods.getLogo())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.default_brand)
                            .into(iv_logo);
                    tv_brand_name.setText(goods.getName());
                    tv_category_name.setText(goods.getCategory_name());
                    tv_investment_arrange.setText(goods.getInvestment_arrange());
                    tv_category_name.setText(goods.getCategory_name());
                    tv_introduce.setText(goods.getDetail());
                    String[] keywords = goods.getKeywords();
                    // Shows one keyword view per keyword, up to three. With more than three
                    // keywords, the default branch shows the first three.
                    switch (keywords.length) {
                        case 0:
                            tv_keyword1.setVisibility(View.GONE);
                            tv_keyword2.setVisibility(View.GONE);
                            tv_keyword3.setVisibility(View.GONE);
                            break;
                        case 1:
                            tv_keyword1.setVisibility(View.VISIBLE);
                            tv_keyword2.setVisibility(View.GONE);
                            tv_keyword3.setVisibility(View.GONE);
                            tv_keyword1.setText(keywords[0]);
                            break;
                        case 2:
                            tv_keyword1.setVisibility(View.VISIBLE);
                            tv_keyword2.setVisibility(View.VISIBLE);
                            tv_keyword3.setVisibility(View.GONE);
                            tv_keyword1.setText(keywords[0]);
                            tv_keyword2.setText(keywords[1]);
                            break;
                        case 3:
                        default:
                            tv_keyword1.setVisibility(View.VISIBLE);
                            tv_keyword2.setVisibility(View.VISIBLE);
                            tv_keyword3.setVisibility(View.VISIBLE);
                            tv_keyword1.setText(keywords[0]);
                            tv_keyword2.setText(keywords[1]);
                            tv_keyword3.setText(keywords[2]);
                            break;
                    }
                }
            } else {
                // Trace: count starts at 0, and failures seen at counts 0, 1, 2 and 3 each
                // schedule a retry and raise the count, so there are up to five verify calls in
                // all. The fifth non-success result, with count at 4, shows the server's error
                // text and stops retrying.
                if (count > 3) {
                    ToastUtils.showTextToast(context, result.getErr());
                } else {
                    count += 1;
                    // Each retry runs one second after the failed response arrives, so the gap
                    // between attempts also includes each request's round trip.
                    handler.postDelayed(this::refreshOrder, 1000L);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_titleLeft:
                // Back from this screen goes through WjsqApplication.finishActivities(2) instead of
                // finish().
                WjsqApplication.finishActivities(2);
                break;
            case R.id.ll_brand:
                // brandId is null until a successful verify result arrives, so taps on the brand
                // row are ignored before then.
                if (TextUtils.isEmpty(brandId)) {
                    break;
                }
                // Opens the brand page with the brand id and the current user's uid as query
                // parameters.
                WebLauncher.open(context, "https://api.shop-portal.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brandId + "&uid=" + WjsqApplication.getInstance().uid, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued refreshOrder, so a pending retry cannot call the presenter or touch
        // views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
