package com.elvolio.wujiesq.v2.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.me.brand.UserBrandIntentionOrRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J10: brands from the Me tab: an intended brand's page, collect it; the brand list and its customer service. */
@RunWith(RobolectricTestRunner.class)
public class BrandDetailActivityTest {

    @Test
    public void openAnIntendedBrandCollectItAndAskCustomerService() throws Exception {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;"
                    + "type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login;back;tap 我的;tap intentional_brand");
            assertEquals(UserBrandIntentionOrRecordActivity.class, d.activity().getClass());
            assertTrue(d.shows("三味小面"));
            d.step("item recycler_view 0");
            assertEquals(BrandDetailActivity.class, d.activity().getClass());
            // the page finishes loading and its script reports the brand as not collected
            WebView page = (WebView) ((ViewGroup) d.find("ly_webview")).getChildAt(0);
            Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
            d.steps("js setFavourite 0;tap iv_collect");
            assertTrue(favouriteBrands().contains("三味小面"));

            for (int i = 0; i < 4 && !(d.activity() instanceof MainActivity); i++) d.step("back");
            // a packet of no brand (exchanged by its code) opens the brand list
            d.steps("tap 创业基金;type et_code WJSQ2027;tap 兑换;tap 联系经纪人");
            assertEquals(BrandListActivity.class, d.activity().getClass());
            assertTrue(d.shows("茶语时光"));
            d.steps("tap ll_sort;item lv 1");
            // the most viewed brand comes first
            java.util.List<String> texts = d.texts();
            assertTrue(texts.contains("邻家便利") && texts.indexOf("邻家便利") < texts.indexOf("三味小面"));
            d.steps("tap iv_right;tap btn_send");
            assertEquals(CustomerServiceActivity.class, d.activity().getClass());
            assertTrue(d.shows("list:recycler_view(1 rows)"));
            d.steps("type et_msg 需要什么条件;tap btn_send");
            assertTrue(d.shows("需要什么条件"));
            assertTrue(d.shows("list:recycler_view(3 rows)"));
        } finally {
            d.stopServer();
        }
    }

    /** The brands the server keeps as the seed user's favourites. */
    private static String favouriteBrands() throws java.io.IOException {
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://api.host.example/api/user/favorites")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"uid\":\"10001\",\"model\":\"brand\"}")).build();
        try (okhttp3.Response res = new okhttp3.OkHttpClient().newCall(req).execute()) {
            return res.body().string();
        }
    }
}
