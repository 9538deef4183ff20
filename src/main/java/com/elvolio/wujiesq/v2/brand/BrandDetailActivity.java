/*
 * Shows a brand's detail page in a WebView built at runtime, with native header controls that
 * drive the page. onCreate takes the URL from the "url" extra and lets the base class adjust it,
 * then checks the network, configures the WebView and loads the page. Overridden hooks such as
 * onFavouriteState, onTabSelected, onVideoTabShown and onShare update the header. Header clicks
 * either call page functions through javascript: URLs or hit the collect API. The page callback,
 * the collect click and the success handler all share collectState.
 */
package com.elvolio.wujiesq.v2.brand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.databinding.ActivityBrandDetailBinding;
import com.elvolio.wujiesq.me.brand.UserBrandIntentionOrRecordActivity;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.PageLifecycleHelper;
import com.elvolio.wujiesq.web.BaseWebActivity;
import com.elvolio.wujiesq.web.MyObject;
import com.elvolio.wujiesq.web.UrlBuilder;
import com.elvolio.wujiesq.widget.MorePopupWindow;

import java.util.HashMap;
import java.util.Map;

public class BrandDetailActivity extends BaseWebActivity implements View.OnClickListener {

    private ActivityBrandDetailBinding binding;
    private WebView webView;
    private MorePopupWindow morePopup;
    private Map<String, String> urlParams;
    /**
     * "0" means the brand is not collected. Any other value, including null before the page
     * reports one, is treated as collected when the collect button is pressed.
     */
    private String collectState;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_brand_detail);

        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("url");
        // These inherited steps run before the URL is parsed into urlParams and loaded.
        appendUidParam();
        updateApiVersion();
        urlParams = UrlBuilder.parseParams(currentUrl);

        webView = new WebView(context);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ly_webview);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(ps);
        layout.addView(webView);

        // This needs both webView and binding to exist, because it toggles their visibility. Its
        // result is ignored here, so the load is still attempted when offline, with the error
        // layout showing.
        isWebReady();
        setupWebView(webView);
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clearCache(true) also removes disk-cached files, and after destroy() the WebView must
        // not be used again.
        releaseWebView(webView);
    }

    private void releaseWebView(WebView webView) {
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // JavaScript has to be on for the two bridges below and for the javascript: calls that the
        // header buttons make.
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setAppCacheEnabled(false);
        settings.setAppCachePath(context.getDir("cache",MODE_PRIVATE).getPath());
        // Pages always come from the network. The app cache is switched off, so its path and 8 MiB
        // limit don't apply while it stays off.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(context.getDir("database", MODE_PRIVATE).getPath());
        // Page script reaches these objects by the names "myObject" and "jsUmsAgent", so renaming
        // either breaks the page's calls.
        webView.addJavascriptInterface(new MyObject(webView, messageHandler, context), "myObject");
        webView.addJavascriptInterface(new com.ums.agent.UmsJsBridge(context), "jsUmsAgent");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.progressBar.setVisibility(View.GONE);
                // Header clicks are only wired once a page finishes, so the buttons do nothing
                // during the first load.
                binding.setClickListener(BrandDetailActivity.this);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides the WebView and shows the error layout, whose reload button
                // leads to reloadPage.
                BrandDetailActivity.this.webView.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return BrandDetailActivity.this.shouldOverrideUrlLoading2(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title equal to this fixed string is skipped, so the header keeps its current
                // text.
                if (!"示例平台".equals(title)) {
                    binding.titleView.setText(title);
                }
            }
        });
    }

    @Override
    protected void onFavouriteState(String param) {
        // "0" shows the empty collect icon and any other value the filled one; the value is kept
        // for the next collect click.
        if (TextUtils.equals(param, "0")) {
            binding.collectIcon.setImageResource(R.drawable.icon_collect_black);
        }else {
            binding.collectIcon.setImageResource(R.drawable.icon_collected_red);
        }
        collectState = param;
    }

    @Override
    protected void onTabSelected(int position){
        // Page tab positions 0 to 2 map to tab indexes 1 to 3. For example, position 1 colours the
        // detail tab and sets index 2; any other position changes nothing.
        switch (position) {
            case 0:
                binding.tvBrand.setTextColor(getResources().getColor(R.color.main_orange));
                binding.tvDetail.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.tvVideo.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.setTabIndex(1);
                break;
            case 1:
                binding.tvBrand.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.tvDetail.setTextColor(getResources().getColor(R.color.main_orange));
                binding.tvVideo.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.setTabIndex(2);
                break;
            case 2:
                binding.tvBrand.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.tvDetail.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.tvVideo.setTextColor(getResources().getColor(R.color.main_orange));
                binding.setTabIndex(3);
                break;
        }
    }

    @Override
    protected void onVideoTabShown(int arg1){
        binding.tvBrand.setVisibility(View.VISIBLE);
        binding.tvDetail.setVisibility(View.VISIBLE);
        // The video tab shows only when arg1 is 1, and the selected index resets to the first tab
        // either way.
        if (arg1==1) {
            binding.tvVideo.setVisibility(View.VISIBLE);
        }else {
            binding.tvVideo.setVisibility(View.GONE);
        }
        binding.setTabIndex(1);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_left:
                closeActivity();
                break;
            case R.id.iv_share:
                webView.loadUrl("javascript:shareBrand()");
                break;
            case R.id.iv_collect:
                // The request action follows the state: "0" sends "do", and anything else, null
                // included, sends "undo". The brand id comes from the "id" parameter of the
                // current URL.
                boolean isCollectAction = "0".equals(collectState);
                String brandId = UrlBuilder.parseParams(currentUrl).get("id");
                // The request runs on the IO scheduler and its result is handled on the main
                // thread, where onCollectSuccess or onCollectError update the UI.
                ApiClient.getInstance().service.collect(brandId,
                    WjsqApplication.getInstance().userId,
                    isCollectAction ? "do" : "undo")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(data -> onCollectSuccess(brandId, data), this::onCollectError);
                break;

            case R.id.iv_more:
                // A second tap closes the open popup and drops it; otherwise a fresh popup is
                // built each time and anchored under the more button.
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                    morePopup = null;
                } else {
                    morePopup = new MorePopupWindow(context, this, 5);
                    View headerView = findViewById(R.id.iv_more);
                    morePopup.setFocusable(true);
                    morePopup.setOutsideTouchable(true);
                    // A background drawable is set so touches outside the popup can dismiss it.
                    morePopup.setBackgroundDrawable(new BitmapDrawable());
                    morePopup.showAsDropDown(headerView, 0, 0);
                }
                break;
            case R.id.ll_search:
                // These three cases call morePopup.dismiss() without a null check, so they assume
                // the popup built by the iv_more branch still exists.
                morePopup.dismiss();
                intent = new Intent(context, SearchActivity.class);
                intent.putExtra("type", "品牌");
                startActivity(intent);

                break;
            case R.id.ll_intent:
                morePopup.dismiss();
                intent = new Intent(context, UserBrandIntentionOrRecordActivity.class);
                intent.putExtra("type", "intent");
                startActivity(intent);
                break;
            case R.id.ll_record:
                morePopup.dismiss();
                intent = new Intent(context, UserBrandIntentionOrRecordActivity.class);
                intent.putExtra("type", "record");
                startActivity(intent);
                break;
            case R.id.tv_brand:
                // This uses the same colours and index as onTabSelected position 0, plus
                // changeBrandPage(0) so the page switches to match; the detail and video cases
                // pass 1 and 2 the same way.
                binding.tvBrand.setTextColor(getResources().getColor(R.color.main_orange));
                binding.tvDetail.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.tvVideo.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.setTabIndex(1);
                webView.loadUrl("javascript:changeBrandPage(0)");
                break;
            case R.id.tv_detail:
                binding.tvBrand.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.tvDetail.setTextColor(getResources().getColor(R.color.main_orange));
                binding.tvVideo.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.setTabIndex(2);
                webView.loadUrl("javascript:changeBrandPage(1)");
                break;
            case R.id.tv_video:
                binding.tvBrand.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.tvDetail.setTextColor(getResources().getColor(R.color.txt_toolbar));
                binding.tvVideo.setTextColor(getResources().getColor(R.color.main_orange));
                binding.setTabIndex(3);
                webView.loadUrl("javascript:changeBrandPage(2)");
                break;
            case R.id.txt_loadagain:
                reloadPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isWebReady(){
        // When offline, the error layout replaces the WebView and false is returned; when online,
        // both are reversed.
        if (!ApiUrls.isNetworkAvailable(context)) {
            webView.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.VISIBLE);
            return false;
        }else {
            webView.setVisibility(View.VISIBLE);
            binding.errorLayout.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    protected WebView getWebView(){
        return webView;
    }

    @Override
    protected void reloadPage(){
        // The URL is reloaded only when the network check passes; otherwise the error layout stays
        // up.
        if (isWebReady()) {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    protected void onShare(Object msg){
        // The helper is created on the first call and reused after that, bound to the current URL,
        // page container and loading view.
        if (lifecycleHelper == null) {
            lifecycleHelper = new PageLifecycleHelper(context, currentUrl, binding.pageContainer, binding.loadingView);
        }
        lifecycleHelper.handle(msg);
    }

    private void onCollectSuccess(String brandId, BaseBean ret){
        // The new state is the flip of the local value, and the response body is not inspected;
        // for example, "0" becomes "1" with the red icon.
        if ("0".equals(collectState)) {
            binding.collectIcon.setImageResource(R.drawable.icon_collected_red);
            collectState = "1";
        }else {
            binding.collectIcon.setImageResource(R.drawable.icon_collect_black);
            collectState = "0";
        }

        // Other subscribers learn of the change through this bus event, which carries the brand id
        // and the new state, such as state "1" after collecting.
        Map<String, String> map = new HashMap<>();
        map.put("id", brandId);
        map.put("state", collectState);
        RxBus.getInstance().post("reswardedbyshared_favourite", map);
    }

    private void onCollectError(Throwable throwable){
        // On failure, collectState and the icon stay as they were, and the user sees a short
        // failure toast.
        Zlog.e("collection", throwable.getMessage());
        Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
    }

}
