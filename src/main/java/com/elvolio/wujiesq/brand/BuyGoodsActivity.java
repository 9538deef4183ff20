/*
 * Lets a user order one goods item and pay for it with Alipay or WeChat, optionally offsetting the
 * price with points. onCreate reads the goods id and type from the intent, builds the views,
 * prefills the contact fields from the stored user info, and asks the presenter for the goods and
 * the point balance. The presenter answers through showGoods and showScore, and each of them
 * recomputes the displayed total. The pay button validates the form and asks for confirmation,
 * after which submitOrder posts the order. The returned payment info starts a PayTask, whose
 * result message reaches the handler, and the handler routes success according to the type.
 */
package com.elvolio.wujiesq.brand;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.brand.contract.BuyGoodsContract;
import com.elvolio.wujiesq.brand.presenter.BuyGoodsPresenter;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.me.user.SelectAreaActivity;
import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.pay.PayTask;
import com.elvolio.wujiesq.pay.PayUtil;
import com.elvolio.wujiesq.pojo.BrandGoods;
import com.elvolio.wujiesq.pojo.PayInfo;
import com.elvolio.wujiesq.pojo.PayInfoWx;
import com.elvolio.wujiesq.pojo.PostOrderInfo;
import com.elvolio.wujiesq.pojo.Score;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.widget.SwitchView;
import com.elvolio.wujiesq.widget.WjsqEditView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.LinearLayoutWithKeyboardListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付
 */
public class BuyGoodsActivity extends BaseMVPActivity<BuyGoodsPresenter> implements View.OnClickListener, BuyGoodsContract.BuyGoodsView {
    private Context context;
    /**
     * A second dialog, separate from the base class one, shown while the order is submitted. The
     * handler or onSubmitOrderFailed dismisses it.
     */
    private Dialog progressDialog2;
    private String goodsId;
    /**
     * Defaults to "brand". It picks the success route in the handler and is sent as the item type,
     * while loadGoods is given the opposite value.
     */
    private String type;
    private ScrollView scrollView;
    private ImageView logoView;
    private TextView brandNameView;//名称
    private TextView categoryView;//分类
    private TextView investmentView;//投资额度
    private TextView introduceView;//简介
    private TextView keyword1View, keyword2View, keyword3View;//关键字
    private TextView priceView;//价格
    private WjsqEditView telEdit;// 手机号码
    private WjsqEditView nameEdit;// 姓名
    private TextView zoneView;// 地区
    /**
     * Comes from the user profile or from the area picker result, and validateInput requires it to
     * be non-empty.
     */
    private String zoneId;
    private WjsqEditView addressEdit;// 详细地址
    private TextView scoreView;// 积分
    private ImageView alipaySelectedImage;
    private ImageView wechatSelectedImage;
    private TextView totalView;// 总计
    /**
     * 0 means Alipay and 1 means WeChat. It starts at 0 and only the two pay-method rows change
     * it.
     */
    private int payType = 0;

    private BigDecimal price;
    /**
     * Number of points to spend. updatePriceDisplay overwrites it from the score and caps it, and
     * submitOrder sends it only when useScore is on.
     */
    private BigDecimal scoreAmount = new BigDecimal(0);
    private boolean useScore;//是否使用积分
    private Score score;// 积分信息
    private PayTask payHelper;
    private String orderNo;

    /**
     * 输入框自适应键盘
     *
     * @param status
     */
    private void adjustScrollForKeyboard(int status) {
        // Acts only when the layout listener reports status 3.
        if (status == 3) {
            int value = scrollView.getScrollY();
            int addressEdittop[] = new int[2];
            int totalViewtop[] = new int[2];
            addressEdit.getLocationOnScreen(addressEdittop);
            totalView.getLocationOnScreen(totalViewtop);
            // If the address field's top lies below the total view's top minus the field's height,
            // the field is treated as covered and the view scrolls 150 pixels further. For
            // example, total top 1200 and height 100 give y = 1100, and an address top of 1150
            // triggers the scroll.
            int y = totalViewtop[1] - addressEdit.getHeight();
            if (addressEdittop[1] > y) {
                scrollView.scrollTo(0, value + 150);
            }
        }
    }

    private void initViews() {
        WjsqTitleLinearLayout wjsqTitleLinearLayout = (WjsqTitleLinearLayout) findViewById(R.id.ll_title);
        wjsqTitleLinearLayout.setTitle("招商会商品订购", this);
        wjsqTitleLinearLayout.setTitleBackground(R.color.wjsq_blue);
        LinearLayoutWithKeyboardListener keyboardListener = (LinearLayoutWithKeyboardListener) findViewById(R.id.activity_buy_goods);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        brandNameView = (TextView) findViewById(R.id.tv_brand_name);
        categoryView = (TextView) findViewById(R.id.tv_category_name);
        investmentView = (TextView) findViewById(R.id.tv_investment_arrange);
        introduceView = (TextView) findViewById(R.id.tv_introduce);
        keyword1View = (TextView) findViewById(R.id.tv_keyword1);
        keyword2View = (TextView) findViewById(R.id.tv_keyword2);
        keyword3View = (TextView) findViewById(R.id.tv_keyword3);
        priceView = (TextView) findViewById(R.id.tv_price);

        telEdit = (WjsqEditView) findViewById(R.id.ev_tel);
        final ImageButton delTelButton = (ImageButton) findViewById(R.id.btn_del_tel);
        telEdit.bindDeleteButton(delTelButton, 11);
        nameEdit = (WjsqEditView) findViewById(R.id.ev_name);
        final ImageButton delNameButton = (ImageButton) findViewById(R.id.btn_del_name);
        nameEdit.bindDeleteButton(delNameButton, 0);



        findViewById(R.id.ll_zone).setOnClickListener(this);
        zoneView = (TextView) findViewById(R.id.tv_zone);
        addressEdit = (WjsqEditView) findViewById(R.id.ev_address);
        final ImageButton delAddressButton = (ImageButton) findViewById(R.id.btn_del_address);
        addressEdit.bindDeleteButton(delAddressButton, 0);

        findViewById(R.id.ll_refund_clause).setOnClickListener(this);

        scoreView = (TextView) findViewById(R.id.tv_score);
        SwitchView useScoreSwitchView = (SwitchView) findViewById(R.id.sv_use_score);
        // The switch starts off and useScore is set to match, so the first total is shown without
        // any point discount.
        useScoreSwitchView.setOff();
        useScore = false;
        useScoreSwitchView.setOnSwitchListener(this::onSwitchChanged);


        findViewById(R.id.ly_zfb).setOnClickListener(this);
        alipaySelectedImage = (ImageView) findViewById(R.id.img_zfb_sele);
        findViewById(R.id.ly_wzf).setOnClickListener(this);
        wechatSelectedImage = (ImageView) findViewById(R.id.img_wzf_sele);;
        //总计
        totalView = (TextView) findViewById(R.id.tv_total);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        keyboardListener.setOnLayoutListener(this::adjustScrollForKeyboard);
    }
    /**
     * 自动绑定手机号码和姓名
     */
    private void fillUserInfo() {
        // The zone is prefilled from the profile as well, so validation can pass without ever
        // opening the area picker.
        UserInfor userInfor = WjsqApplication.getInstance().getUserInfo();
        telEdit.setText(userInfor.getUsername());
        nameEdit.setText(userInfor.getNickname());
        zoneView.setText(userInfor.getZone());
        zoneId = userInfor.getZone_id();
    }

    /**
     * 更新价格显示
     */
    private void updatePriceDisplay() {
        // price stays null until showGoods runs. If showScore arrives first, this returns early,
        // and showGoods later recomputes using the stored score.
        if(price==null)
            return;
        BigDecimal scoreRealAmount;
        if (score == null) {
            scoreRealAmount = new BigDecimal(0);
            scoreView.setText("可使用0商圈积分抵￥0");
        } else {
            scoreAmount = new BigDecimal(score.getScore());
            BigDecimal scoreRate = new BigDecimal(score.getRate());
            // The money value of the points is the points divided by the rate, at 2 decimals with
            // HALF_UP rounding. For example, 1234 points at rate 100 gives 12.34.
            scoreRealAmount = scoreAmount.divide(scoreRate, 2, RoundingMode.HALF_UP);//积分金额

            // When the points would cover the whole price, the discount is capped at the price
            // minus 0.01 and the points are recomputed to match. For example, price 10.00 against
            // 5000 points at rate 100 gives 9.99 off using 999 points.
            if(price.doubleValue() <= scoreRealAmount.doubleValue()){
                scoreRealAmount = price.subtract(new BigDecimal("0.01"));
                scoreAmount = scoreRealAmount.multiply(scoreRate).setScale(0);
            }

            scoreView.setText("可使用" + scoreAmount + "商圈积分抵￥" + scoreRealAmount);
        }

        // The discount is subtracted only while the switch is on, although the point line is shown
        // either way.
        BigDecimal realPrice = this.useScore ? price.subtract(scoreRealAmount) : price;
        totalView.setText(getString(R.string.RMB, realPrice));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_goods);
        goodsId = getIntent().getStringExtra("goods_id");
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(goodsId)) {
            finish();
        }
        if (TextUtils.isEmpty(type)) {
            type = "brand";
        }
        // The opposite of type ("brand" becomes "live", anything else becomes "brand"), and this
        // is the value loadGoods receives.
        String otherType = "brand";
        if (type.equals("brand")) {
            otherType = "live";
        }
        context = this;
        progressDialog2 = DialogUtil.getProgressDialog(context);
        presenter = new BuyGoodsPresenter(this);
        initViews();
        fillUserInfo();
        presenter.loadGoods(goodsId, otherType);
        // Together with onResume, the points are requested twice on first start, and again on each
        // return to this screen.
        presenter.loadScore(WjsqApplication.getInstance().uid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadScore(WjsqApplication.getInstance().uid);
    }

    @Override
    public void showGoods(BrandGoods brandGoods) {
        // The source image is cached on disk, and a default logo shows until the image loads.
        Glide.with(context)
                .load(brandGoods.getLogo())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.default_brand)
                .into(logoView);
        brandNameView.setText(brandGoods.getName());
        categoryView.setText(brandGoods.getCategory_name());
        investmentView.setText(brandGoods.getInvestment_min() + "万-" + brandGoods.getInvestment_max() + "万");
        introduceView.setText(brandGoods.getDetail());
        String[] keywords = brandGoods.getKeywords();
        //关键字设置
        switch (keywords.length) {
            case 0:
                keyword1View.setVisibility(View.GONE);
                keyword2View.setVisibility(View.GONE);
                keyword3View.setVisibility(View.GONE);
                break;
            case 1:
                keyword1View.setVisibility(View.VISIBLE);
                keyword2View.setVisibility(View.GONE);
                keyword3View.setVisibility(View.GONE);
                keyword1View.setText(keywords[0]);
                break;
            case 2:
                keyword1View.setVisibility(View.VISIBLE);
                keyword2View.setVisibility(View.VISIBLE);
                keyword3View.setVisibility(View.GONE);
                keyword1View.setText(keywords[0]);
                keyword2View.setText(keywords[1]);
                break;
            case 3:
            default:
                keyword1View.setVisibility(View.VISIBLE);
                keyword2View.setVisibility(View.VISIBLE);
                keyword3View.setVisibility(View.VISIBLE);
                keyword1View.setText(keywords[0]);
                keyword2View.setText(keywords[1]);
                keyword3View.setText(keywords[2]);
                break;
        }
        priceView.setText(getString(R.string.RMB, brandGoods.getPrice()));
        // Kept as a BigDecimal so the point deduction and the order amount are computed without
        // floating-point rounding.
        price = new BigDecimal(brandGoods.getPrice());
        updatePriceDisplay();
    }

    @Override
    public void showScore(Score info) {
        score = info;
        updatePriceDisplay();
    }

    /**
     * Listener for the use-points switch, so the total follows the switch immediately.
     */
    final void onSwitchChanged(View v, boolean isOn) {
        useScore = isOn;
        updatePriceDisplay();
    }

    @Override
    public void onAliPayInfo(PayInfo info) {
        orderNo = info.getOrder_no();
        String payString = info.getStr();
        // A new PayTask is made for each payment and is given the handler, so its result comes
        // back to this activity. orderNo is kept for the success route.
        payHelper = new PayTask(context, handler, payType, orderNo);
        payHelper.payWithAli(payString);
    }

    @Override
    public void onWxPayInfo(PayInfoWx info) {
        orderNo = info.getOrder_no();
        PayParam payParam = info.getStr();
        payHelper = new PayTask(context, handler, payType, orderNo);
        payHelper.payWithWx(payParam);
    }

    /**
     * Receives the payment result from PayTask. arg1 carries the outcome code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The submit dialog is dismissed for every message, whatever its outcome.
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
            // 支付结果回调
            if (msg.what == PayUtil.PAY_RESULT) {
                // The PayTask is released before the outcome is routed.
                payHelper.release();
                switch (msg.arg1) {
                    case PayUtil.PAY_RESULT_OK:
                        // A "brand" order opens the success screen and leaves this activity open.
                        // Any other type opens the web order result page and finishes this
                        // activity.
                        if (type.equals("brand")) {
                            // 招商会
                            Intent i = new Intent(context, BuyGoodsSuccessActivity.class);
                            i.putExtra("order_no", orderNo);
                            // Copies this activity's own extras, such as goods_id and type, on top
                            // of order_no.
                            i.putExtras(getIntent());
                            startActivity(i);
                        } else {
                            WebLauncher.open(context, ApiUrls.orderResultUrl + orderNo, "提交成功");
                            finish();
                        }
                    break;
                    case PayUtil.PAY_RESULT_CANCEL:
                        ToastUtils.showTextToast(context, "用户已取消");
                        break;
                    case PayUtil.PAY_RESULT_NOT_PAY:
                    case PayUtil.PAY_RESULT_ERR:
                        ToastUtils.showTextToast(context, getResources().getString(R.string.pay_err));
                        break;
                    case PayUtil.PAY_RESULT_ERR_CHECK_WX:
                        ToastUtils.showTextToast(context,"支付失败，请检查微信是否正常");
                        break;
                    default:
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_titleLeft:
                finish();
                break;
            case R.id.ll_zone:
                Intent areaIntent = new Intent();
                areaIntent.setClass(context, SelectAreaActivity.class);
                // The request code 0x65 is matched in onActivityResult.
                startActivityForResult(areaIntent, 0x65);
                break;
            case R.id.ll_refund_clause:
                WebLauncher.open(context, "https://api.shop.example/webapp/agreement/drawback/_v021300", "退款政策");
                break;
            case R.id.ly_zfb:
                // 支付宝支付
                if (payType == 1) {
                    payType = 0;
                    alipaySelectedImage.setImageResource(R.drawable.selected);
                    wechatSelectedImage.setImageResource(R.drawable.no_selected);
                }
                break;
            case R.id.ly_wzf:
                // 微信支付
                if (payType == 0) {
                    payType = 1;
                    alipaySelectedImage.setImageResource(R.drawable.no_selected);
                    wechatSelectedImage.setImageResource(R.drawable.selected);
                }
                break;
            case R.id.btn_pay:
                // 立即支付
                if (!validateInput()) {
                    return;
                }
                String payName = "支付宝";
                if (payType == 1) {
                    payName = "微信";
                }
                CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
                builder.setTitle("提示");
                builder.setMessage("是否跳转到" + payName + "完成支付");
                // Confirming calls submitOrder, while cancelling only closes the dialog.
                builder.setPositiveButton("确定", this::submitOrder);
                builder.setNegativeButton("取消", BuyGoodsActivity::dismissDialog);
                builder.show();
                break;
        }
    }

    private boolean validateInput() {
        String msg;
        // Fields are checked in the order phone, name, zone, address, and only the first missing
        // one is reported.
        if (TextUtils.isEmpty(telEdit.getText().toString())) {
            msg = "请填写手机号";
        } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            msg = "请填写姓名";
        } else if (TextUtils.isEmpty(zoneId)) {
            msg = "请选择地区";
        } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            msg = "请填写地址";
        } else {
            return true;
        }
        ToastUtils.showTextToast(context, msg);
        return false;
    }

    final void submitOrder(DialogInterface dialog, int which) {
        // Recreates the dialog if it is missing, so show() never runs on null.
        if (progressDialog2 == null){
            progressDialog2 = DialogUtil.getProgressDialog(context);
        }
        progressDialog2.show();
        String payType1 = "ali";
        if (payType == 1) {
            payType1 = "weixin";
        }

        PostOrderInfo.Item item = new PostOrderInfo.Item();
        item.setType(type);
        item.setNum("1");
        // Both the item and the order carry the full price, and the point deduction travels
        // separately as the points count, or "0" when the switch is off.
        item.setPrice(price.toString());
        item.setProduct_id(goodsId);
        List<PostOrderInfo.Item> items = new ArrayList<>();
        items.add(item);

        PostOrderInfo postOrderInfo = new PostOrderInfo(
                WjsqApplication.getInstance().uid,
                price.toString(),
                payType1,
                this.useScore?scoreAmount.toString():"0",
                items,
                telEdit.getText().toString(),
                nameEdit.getText().toString(),
                zoneId,
                addressEdit.getText().toString()
        );

        // The pay-type string chosen above decides which presenter endpoint receives the order.
        if ("ali".equals(payType1)) {
            presenter.submitAliOrder(postOrderInfo);
        }else
        {
            presenter.submitWxOrder(postOrderInfo);

        }
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void onBack() {
        finish();
    }

    @Override
    public void onLoadGoodsFailed() {
        ToastUtils.showTextToast(context,"获取商品信息失败，请重试！");
        finish();
    }

    @Override
    public void onSubmitOrderFailed() {
        // The dialog is closed only if it is showing, so a failure after the handler already
        // dismissed it is harmless.
        if (progressDialog2 != null && progressDialog2.isShowing()){
            progressDialog2.dismiss();
        }
        ToastUtils.showTextToast(context,"提交订单失败，请重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is applied, taking both the display city and zone_id from the
        // returned intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x65:
                    String city = data.getStringExtra("city");
                    zoneId = data.getStringExtra("zone_id");
                    zoneView.setText(city);
                    break;
            }
        }
    }
}
