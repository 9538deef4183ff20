/*
 * Holds web page addresses built on one root, each ending in a query parameter whose value the
 * caller appends. For example, ORDER_DETAIL_URL plus an order number gives that order's detail
 * page. The network check defers to NetUtil.
 */
package com.elvolio.wujiesq.config;

import android.content.Context;

import com.elvolio.wujiesq.http.NetUtil;

/**
 * 网页地址（后面接参数）与网络判断
 */
public class ApiUrls {

    private static final String WEB_ROOT = "https://api.host.example/webapp/";

    /** 报名结果页，后接报名结果 */
    public static final String SIGN_UP_SUCCESS_URL = WEB_ROOT + "signupsuccess/detail/_v021300?result=";
    /** 门票订单详情页，后接订单号 */
    public static final String ORDER_DETAIL_URL = WEB_ROOT + "ticketorder/detail/_v021300?order_no=";
    /** 商品订单结果页，后接订单号 */
    public static final String orderResultUrl = WEB_ROOT + "orderresult/detail/_v021300?order_no=";

    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkConnected(context);
    }
}
