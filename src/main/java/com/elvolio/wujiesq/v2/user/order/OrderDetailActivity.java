/*
 * Shows the details of one order, named by the "order_no" intent extra, and handles the actions
 * offered on it. onCreate binds the layout, registers an inflate listener on each view stub and
 * then loads the detail through ApiClient. onOrderResult passes the result to showOrderDetail,
 * which stores it in the orderDetail and referId fields and inflates the stub that matches the
 * order type; that stub's listener then binds the new view to the stored orderDetail. onClick
 * dispatches by view id to web pages, a call prompt, the pay popup, the completion dialog, comment
 * screens or a chat. A payment success or the completion dialog's dismissal reloads the detail,
 * and a failed load finishes the activity.
 */
package com.elvolio.wujiesq.v2.user.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ContractBinding;
import com.elvolio.wujiesq.databinding.LogoBinding;
import com.elvolio.wujiesq.databinding.OrderActivityBinding;
import com.elvolio.wujiesq.databinding.OrderBrandBinding;
import com.elvolio.wujiesq.databinding.OrderDetailBinding;
import com.elvolio.wujiesq.databinding.OrderLiveBinding;
import com.elvolio.wujiesq.databinding.OrderVideoBinding;
import com.elvolio.wujiesq.databinding.PayBinding;
import com.elvolio.wujiesq.hx.BitmapDecoder;
import com.elvolio.wujiesq.pay.PayPopupWindow;
import com.elvolio.wujiesq.pic.PicSelector;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.http.FileTranHttp;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.message.CommentActivity;
import com.elvolio.wujiesq.v2.message.ViewMyCommentActivity;
import com.elvolio.wujiesq.v2.pojo.Order;
import com.elvolio.wujiesq.v2.pojo.OrderDetail;
import com.elvolio.wujiesq.v2.user.order.adapter.ContractPayLogAdapter;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CompleteOrderDialog;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.widget.CannotScrollLinearLayoutManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;

public class OrderDetailActivity extends BaseMVPActivity implements View.OnClickListener {
    /**
     * Handed to the contract binding as an observable. The code shown sets it only here, to 1.
     */
    private ObservableInt contractStatus = new ObservableInt(1);
    /**
     * Observed by the contract layout and toggled by the cancel_order_withdraw and
     * show_order_withdraw clicks.
     */
    private ObservableBoolean withdrawVisible = new ObservableBoolean(true);
    /**
     * Replaced on every complete_pay click. uploadHandler passes the uploaded image id to
     * whichever instance is current, and it stays null until the first click.
     */
    private CompleteOrderDialog completeDialog;

    private OrderDetailBinding binding;
    private ContractBinding contractBinding;
    /**
     * Created on the first pay click and reused after that. onDestroy releases it and sets it back
     * to null.
     */
    private PayPopupWindow payDialog;
    /**
     * Created in bindContractView. The contract refresh branch of showOrderDetail reuses it.
     */
    private ContractPayLogAdapter payLogAdapter;


    // Receives the result of uploading the selected image
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only image-upload messages are handled. On success obj holds the uploaded image id;
            // on error it holds a message, which is only logged. Returning false lets the
            // Handler's own handleMessage run as well.
            if (msg.what == FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE) {
                if (msg.arg1 == FileTranHttp.FILE_TRAN_OK) {
                    String imageId = (String) msg.obj;
                    // Null if no completion dialog has been opened yet, and the image id is then
                    // dropped.
                    if (completeDialog != null) {
                        completeDialog.setUploadedImage(imageId);
                    }
                } else if (msg.arg1 == FileTranHttp.FILE_TRAN_ERROR) {
                    Zlog.d("lw message:" + (String) msg.obj);
                }
                // Cleared after both success and failure, so a later pick in onActivityResult
                // starts from the new selection.
                PicSelector.selectedPaths.clear();
            }
            return false;
        }
    });

    /**
     * Created by the first upload and reused for later ones.
     */
    private FileTranHttp imageUploader;

    /**
     * The most recently loaded detail. The stub inflate listeners and onClick read it, so it must
     * be set before any stub is inflated.
     */
    private OrderDetail orderDetail;
    private String orderNo;
    /**
     * The id that onClick puts into most detail and treaty page links. It comes from live_id for
     * live orders and from refer_id for the others.
     */
    private String referId;

    /**
     * Set as the completion dialog's dismiss listener, so the order is reloaded after the dialog
     * closes. The dialog argument is not used.
     */
    private void retryLoad(DialogInterface dialog) {
        loadOrderDetail();
    }

    /**
     * Runs on the first load and on every reload. The first time it inflates the stub for the
     * order type; after that it returns early, refreshing only the inspect-invite and contract
     * views.
     */
    private void showOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        Order order = orderDetail.getOrderInfo();
        // For example, a "live" order with live_id 42 links to 42, whatever its refer_id holds.
        if ("live".equals(order.getType())) {
            referId = order.getLive_id();
        } else {
            referId = order.getRefer_id();
        }

        // The field was assigned at the top, so the inflate listeners triggered below bind this
        // same object.
        binding.setOrderDetail(orderDetail);

        if ("brand".equals(order.getType())) {
            binding.commonInfo.setVisibility(View.VISIBLE);
            // On a reload, an already inflated stub keeps the OrderDetail it was first bound with.
            // Of the stubs, only the contract and inspect-invite branches rebind their views.
            if (binding.brandStub.isInflated()) {
                return;
            }
            // Inflating calls bindBrandView through the listener set in bindListeners, which binds
            // the new view before this method returns.
            binding.brandStub.getViewStub().inflate();

        } else if ("activity".equals(order.getType())) {
            binding.commonInfo.setVisibility(View.VISIBLE);
            if (binding.activityStub.isInflated()) {
                return;
            }
            binding.activityStub.getViewStub().inflate();
        } else if ("live".equals(order.getType())) {
            binding.commonInfo.setVisibility(View.VISIBLE);
            if (binding.liveStub.isInflated()) {
                return;
            }
            binding.liveStub.getViewStub().inflate();
        } else if ("video".equals(order.getType())) {
            binding.commonInfo.setVisibility(View.VISIBLE);
            if (binding.videoStub.isInflated()) {
                return;
            }
            binding.videoStub.getViewStub().inflate();
        } else if ("news".equals(order.getType())) {
            binding.commonInfo.setVisibility(View.VISIBLE);
            if (binding.newsStub.isInflated()) {
                return;
            }
            binding.newsStub.getViewStub().inflate();
        } else if ("inspect_invite".equals(order.getType())) {
            // The inspect-invite and contract layouts hide the common info block; every other type
            // shows it.
            binding.commonInfo.setVisibility(View.GONE);
            if (binding.inspectStub.isInflated()) {
                // Fetches the binding that bindPayView created on the first inflate and points it
                // at the new detail.
                PayBinding payBinding = DataBindingUtil.getBinding(binding.inspectStub.getRoot());
                payBinding.setOrderDetail(orderDetail);
                return;
            }
            binding.inspectStub.getViewStub().inflate();

        } else if ("contract".equals(order.getType())) {
            binding.commonInfo.setVisibility(View.GONE);
            if (binding.contractStub.isInflated()) {
                // Already inflated: refresh the existing contract views
                contractBinding.setOrderDetail(orderDetail);
                contractBinding.setOrderNo(orderNo);
                // The step shown is one past the contract status: a status of 0 gives step 1, and
                // 2 gives step 3.
                contractBinding.setStep(orderDetail.getOrderInfo().getContractStatus() + 1);
                // Clearing first stops a reload from appending the pay log entries a second time.
                payLogAdapter.clear();
                payLogAdapter.addAll(orderDetail.getOrderInfo().getPosList());
                return;
            }
            binding.contractStub.getViewStub().inflate();
        } else if ("score".equals(order.getType())) {
            binding.commonInfo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflate listener for the inspect-invite stub. The stub argument exists only to match the
     * listener signature, and the click listener is this activity.
     */
    final void bindPayView(ViewStub stub, View inflated) {
        PayBinding payBinding = DataBindingUtil.bind(inflated);
        payBinding.setOrderDetail(orderDetail);
        payBinding.setListener(this);
    }

    /**
     * The response message is cast to OrderDetail, so any other payload would throw a
     * ClassCastException here.
     */
    private void onOrderResult(BaseBean baseBean) {
        showOrderDetail((OrderDetail) baseBean.getMessage());
    }

    /**
     * Only ApiException messages are shown as a toast. Every error then goes to onLoadFailed,
     * which closes the screen.
     */
    private void handleError(Throwable e) {
        if (e instanceof ApiException) {
            ToastUtils.showTextToast(WjsqApplication.getInstance(), e.getMessage());
        }
        onLoadFailed();
    }

    /**
     * Positive-button handler of the call prompt. It builds a tel: URI from the number, and
     * ACTION_CALL places the call directly instead of opening the dialer.
     */
    final void callPhone(String name, DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + name);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Decodes the image scaled to the screen size, saves it to a cache file and uploads it; the
     * result arrives in uploadHandler. If saving returns no path, no upload starts and the handler
     * gets no message.
     */
    private void uploadImage(String imagePath) {
        Bitmap bitmap = BitmapDecoder.decodeFile(imagePath, WjsqApplication.getInstance().getScreenWidth(),
                WjsqApplication.getInstance().getScreenHeight());

        FileUtils saver = FileUtils.getInstance();

        String cachePath = null;
        try {
            cachePath = saver.saveMyBitmap(bitmap, null);

            if (cachePath != null) {
                if (imageUploader == null) {
                    imageUploader = new FileTranHttp();
                }

                imageUploader.uploadImageFile(context, uploadHandler, "jpg", cachePath, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A save failure is sent through the same handler as an upload error, so it is logged
            // and the selected paths are cleared in the same way.
            uploadHandler.sendMessage(uploadHandler.obtainMessage(FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE, FileTranHttp.FILE_TRAN_ERROR, 0, e.getMessage()));
        }
    }


    /**
     * Negative-button handler of the call prompt. It only closes the dialog.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Inflate listener for the contract stub. It keeps the binding and creates payLogAdapter for
     * the later refreshes done in showOrderDetail.
     */
    private void bindContractView(ViewStub stub, View inflated) {
        contractBinding = DataBindingUtil.bind(inflated);
        contractBinding.setOrderDetail(orderDetail);
        contractBinding.setListener(this);
        contractBinding.setOrderNo(orderNo);
        contractBinding.setStep(orderDetail.getOrderInfo().getContractStatus() + 1);
        contractBinding.setContractStatus(contractStatus);
        contractBinding.setWithdrawVisible(withdrawVisible);

        contractBinding.payLogList.setLayoutManager(new CannotScrollLinearLayoutManager(context));
        payLogAdapter = new ContractPayLogAdapter(context);
        contractBinding.payLogList.setAdapter(payLogAdapter);
        // The first fill of the list. Reloads clear the adapter before adding again.
        payLogAdapter.addAll(orderDetail.getOrderInfo().getPosList());

    }

    /**
     * Reloads after the success toast so the page shows the new payment state. The info argument
     * is not used.
     */
    private void onPaySuccess(String info) {
        ToastUtils.showTextToast(context, "支付成功");
        loadOrderDetail();
    }


    /**
     * Inflate listener for the news stub. It loads the logo with Glide, showing a placeholder
     * until it arrives, and hides the logo view when the URL is empty.
     */
    final void bindLogoView(ViewStub stub, View inflated) {
        LogoBinding logoBinding = DataBindingUtil.bind(inflated);
        Glide.with(this).load(orderDetail.getLogo())
                .dontAnimate()
                .placeholder(R.drawable.default_news)
                .into(logoBinding.logo);

        logoBinding.logo.setVisibility(TextUtils.isEmpty(orderDetail.getLogo()) ? View.GONE : View.VISIBLE);
        logoBinding.setOrderDetail(orderDetail);
        Glide.with(context).load(orderDetail.getLogo())
                .dontAnimate()
                .placeholder(R.drawable.default_news)
                .into(logoBinding.logo);
    }

    /**
     * Each of these four listeners binds its stub's view once, to the detail held when the stub is
     * inflated.
     */
    final void bindActivityView(ViewStub stub, View inflated) {
        OrderActivityBinding activityBinding = DataBindingUtil.bind(inflated);
        activityBinding.setOrderDetail(orderDetail);
    }

    final void bindLiveView(ViewStub stub, View inflated) {
        OrderLiveBinding liveBinding = DataBindingUtil.bind(inflated);
        liveBinding.setOrderDetail(orderDetail);
    }

    final void bindVideoView(ViewStub stub, View inflated) {
        OrderVideoBinding videoBinding = DataBindingUtil.bind(inflated);
        videoBinding.setOrderDetail(orderDetail);
    }

    final void bindBrandView(ViewStub stub, View inflated) {
        OrderBrandBinding brandBinding = DataBindingUtil.bind(inflated);
        brandBinding.setOrderDetail(orderDetail);
    }

    /**
     * Must run before loadOrderDetail so the listeners are already registered when showOrderDetail
     * inflates a stub. Clicks on the toolbar also reach onClick.
     */
    private void bindListeners() {
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
        binding.brandStub.setOnInflateListener(this::bindBrandView);
        binding.videoStub.setOnInflateListener(this::bindVideoView);
        binding.liveStub.setOnInflateListener(this::bindLiveView);
        binding.activityStub.setOnInflateListener(this::bindActivityView);
        binding.newsStub.setOnInflateListener(this::bindLogoView);
        binding.contractStub.setOnInflateListener(this::bindContractView);
        binding.inspectStub.setOnInflateListener(this::bindPayView);
    }

    /**
     * Requests the detail for the current uid and orderNo. onCreate, onPaySuccess and retryLoad
     * call it, and each reply goes back through showOrderDetail.
     */
    private void loadOrderDetail() {
        ApiClient.getInstance()
                .orderService.getOrderDetail(WjsqApplication.getInstance().uid, orderNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onOrderResult,
                        this::handleError);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bindListeners needs this binding, so the layout is set first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail);
        orderNo = getIntent().getStringExtra("order_no");
        bindListeners();
        loadOrderDetail();
    }

    @Override
    protected void onLoadFailed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment results go to the pay popup's payment object, if there is one, before the image
        // check.
        if (payDialog != null && payDialog.getPayment() != null)
            payDialog.getPayment().onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is uploaded, and only when the request code is 22.
        if (requestCode == 22 && PicSelector.selectedPaths.size() > 0) {
            uploadImage(PicSelector.selectedPaths.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        // For live orders this is the live_id, so the live detail page gets the live id.
        String id = referId;
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.cancel_order_withdraw:
                withdrawVisible.set(false);
                break;
            case R.id.show_order_withdraw:
                withdrawVisible.set(true);
                break;
            case R.id.ll_enter_news_detail:
                // The news, video, brand and treaty links also carry the current uid; the live and
                // activity links send only the id.
                WebLauncher.open(context, "https://portal.example/webapp/headline/detail/_v021300?pagetag=02-4&id="
                        + id + "&uid=" + WjsqApplication.getInstance().uid, "");
                break;
            case R.id.ll_enter_video_detail:
                WebLauncher.open(context, "https://portal.example/webapp/vod/detail/_v021300?pagetag=05-4&id="
                        + id + "&uid=" + WjsqApplication.getInstance().uid, "");
                break;
            case R.id.ll_enter_live_detail:
                WebLauncher.open(context, "https://portal.example/webapp/live/detail/_v021300?pagetag=04-9&id="
                        + id, "");
                break;
            case R.id.ll_enter_activity_detail:
                WebLauncher.open(context, "https://portal.example/webapp/activity/detail/_v021300?pagetag=02-2&id="
                        + id, "");
                break;
            case R.id.ll_enter_brand_detail:
                WebLauncher.open(context, "https://portal.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                        + id + "&uid=" + WjsqApplication.getInstance().uid, "");
                break;
            // Uses the order's brand_id instead of referId.
            case R.id.ll_brand:
                WebLauncher.open(context, "https://portal.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                        + orderDetail.getOrderInfo().getBrand_id(), "");
                break;
            case R.id.view_inviter:
                WebLauncher.open(context, "https://portal.example/webapp/myagent/agent_detail/_v021300?agent_id="
                        + orderDetail.getOrderInfo().getAgent_id() + "&customer_id=" + WjsqApplication.getInstance().uid, "");
                break;
            case R.id.ll_treaty:
                WebLauncher.open(context, "https://portal.example/webapp/protocol/hetong/_v021300?id="
                        + id + "&uid=" + WjsqApplication.getInstance().uid, "");
                break;
            case R.id.view_contract: {
                WebLauncher.open(context, "https://portal.example/js/agent/generic/web/viewer.html?file="
                        + orderDetail.getOrderInfo().getContract_addr(), "");
                break;
            }
            case R.id.make_phone:
                // The agent username is used as the phone number to call.
                final String phoneNumber = orderDetail.getOrderInfo().getAgent_username();
                new CustomDialog.AlertDialogBuilder(context)
                        .setMessage("是否拨打 " + phoneNumber + " ？")
                        .setTitle("提示")
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.ensure),
                                (dialog, which) -> callPhone(phoneNumber, dialog, which))
                        .setNegativeButton(getResources().getString(R.string.cancel), OrderDetailActivity::cancelDialog)
                        .show();
                break;
            case R.id.pay:
                if (payDialog == null) {
                    // onPaySuccess is passed as the success callback, so a paid order reloads.
                    payDialog = new PayPopupWindow(context, this::onPaySuccess, getProgressDialog());
                }
                payDialog.setOrderNo(orderDetail.getOrderInfo().getOrder_no());

                payDialog.showAtLocation(binding.rootLayout, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.complete_pay:
                // A fresh dialog is created on each click, and closing it reloads the order
                // through retryLoad.
                completeDialog = new CompleteOrderDialog(this, orderDetail.getOrderInfo());
                completeDialog.setOnDismissListener(this::retryLoad);
                completeDialog.show();
                break;
            case R.id.comment:
                Intent intent;
                // A comment flag of 0 opens the comment form; any other value opens the comment
                // already written.
                if (orderDetail.getOrderInfo().getOrderIsComment() == 0) {
                    intent = new Intent(context, CommentActivity.class);
                } else {
                    intent = new Intent(context, ViewMyCommentActivity.class);
                }
                intent.putExtra("agent_id", orderDetail.getOrderInfo().getAgent_id());
                intent.putExtra("brand_id", orderDetail.getOrderInfo().getBrand_id());
                intent.putExtra("contract_id", orderDetail.getOrderInfo().getContract_id());
                startActivity(intent);
                break;
            case R.id.send_msg:
                // Both branches open a private chat with "agent" followed by the agent id.
                // Inspect-invite orders title it with the agent's name and the others with the
                // agent's nickname.
                if ("inspect_invite".equals(orderDetail.getOrderInfo().getType())) {
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE,
                            "agent" + orderDetail.getOrderInfo().getAgent_id(), orderDetail
                                    .getOrderInfo().getAgent_name());
                } else {
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE,
                            "agent" + orderDetail.getOrderInfo().getAgent_id(), orderDetail
                                    .getOrderInfo().getAgent_nickname());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after release stops any later use of the released popup.
        if (payDialog != null) {
            payDialog.release();
            payDialog = null;
        }
    }


}
