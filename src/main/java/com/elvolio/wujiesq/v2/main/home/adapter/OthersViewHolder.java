/*
 * Shows one of three operating banners, luck draw, share reward or score store, and handles its
 * tap. Binding picks the banner image from the bean's flags. A tap opens the lottery web page,
 * starts the share reward screen, or asks the API for a score store URL. For the score store, the
 * banner is disabled during the request and re-enabled by either the success handler, which
 * launches CreditActivity, or the error handler.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.HomeOthers;
import com.elvolio.wujiesq.v2.share.RewardedBySharedActivity;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.CreditActivity;

public class OthersViewHolder extends BaseViewHolder {

    /**
     * The same view is used as the image, the click target and the guard against repeated score
     * store requests through its enabled state.
     */
    private ImageView bannerView;

    public OthersViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        bannerView = $(R.id.iv_others);
    }

    /**
     * Runs when the score store request succeeds. It re-enables the banner, opens CreditActivity
     * with the returned URL and fixed colours, then installs the web callbacks.
     */
    private void handleCredit(final BaseBean baseBean) {
        bannerView.setEnabled(true);
        Intent intent = new Intent();
        intent.setClass(getContext(), CreditActivity.class);
        intent.putExtra("navColor", "#F7F7F7");
        intent.putExtra("titleColor", "#333333");
        // The message must be a String or the cast throws; a null message passes through as a null
        // URL.
        intent.putExtra("url", (String) baseBean.getMessage());
        getContext().startActivity(intent);
        // creditsListener is a static field, so each call replaces the listener shared by every
        // CreditActivity. The dialogs below pass null button listeners, so their buttons only
        // dismiss them.
        CreditActivity.creditsListener = new CreditActivity.CreditWebListener() {
            @Override
            public void onLoginRedirect(WebView webView, String redirectUrl) {
                new AlertDialog.Builder(webView.getContext()).setTitle("跳转登录")
                        .setMessage("跳转到登录页面？").setPositiveButton("是", null)
                        .setNegativeButton("否", null).show();
            }

            @Override
            public void onShare(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                new AlertDialog.Builder(webView.getContext()).setTitle("分享信息")
                        .setItems(new String[]{"标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail, "链接：" + shareUrl},
                                null).setNegativeButton("确定", null).show();
            }

            @Override
            public void onCopyCoupon(WebView webView, String couponCode) {
                new AlertDialog.Builder(webView.getContext()).setTitle("复制券码")
                        .setMessage("已复制，券码为：" + couponCode).setPositiveButton("是", null)
                        .setNegativeButton("否", null).show();
            }

            // Page load completion is ignored.
            @Override
            public void onLoadFinished(WebView webView, String originUrl) {

            }
        };
    }

    private void openOthers(HomeOthers others, View v) {
        // The flags are checked in order, so a bean with several flags set takes the first
        // matching branch. A bean with none of them does nothing on tap.
        if (others.isLuckDraw()) {
            WebLauncher.open(getContext(), "https://api.brandapp.example/webapp/lottery/detail/_v021300?uid=" + WjsqApplication.getInstance().uid, "抽奖活动");
        } else if (others.isRewardedByShared()) {
            getContext().startActivity(new Intent(getContext(), RewardedBySharedActivity.class));
        } else if (others.isScoreStore()) {
            // Disabling the banner blocks further taps until handleCredit or showError turns it
            // back on.
            bannerView.setEnabled(false);
            ApiClient.getInstance().service.getScoreStore(WjsqApplication.getInstance().uid)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::handleCredit, this::showError);
        }
    }

    private void showError(Throwable throwable) {
        bannerView.setEnabled(true);
        // Only ApiException messages are shown as a toast; other errors just re-enable the banner
        // silently.
        if (throwable instanceof ApiException) {
            ToastUtils.showTextToast(getContext(), throwable.getMessage());
        }
    }

    public void bindOthers(HomeOthers others) {
        super.setData(others);

        // If no flag is set, the image is left unchanged, so a recycled holder keeps the previous
        // banner's picture.
        if (others.isLuckDraw()) {
            bannerView.setImageResource(R.drawable.banner_luckdraw);
        } else if (others.isRewardedByShared()) {
            bannerView.setImageResource(R.drawable.banner_shared);
        } else if (others.isScoreStore()) {
            bannerView.setImageResource(R.drawable.banner_score);
        }

        // The listener captures this bind's bean, so a recycled holder acts on its current banner.
        bannerView.setOnClickListener(v -> openOthers(others, v));
    }

    @Override
    public void setData(Object obj) {
        bindOthers((HomeOthers) obj);
    }
}
