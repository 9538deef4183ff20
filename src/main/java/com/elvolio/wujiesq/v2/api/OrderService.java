package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.BrandGoods;
import com.elvolio.wujiesq.pojo.OrderVerifyResult;
import com.elvolio.wujiesq.pojo.PayInfo;
import com.elvolio.wujiesq.pojo.PayInfoWx;
import com.elvolio.wujiesq.v2.pojo.OrderDetail;
import com.elvolio.wujiesq.v2.pojo.OrderGroup;
import com.elvolio.wujiesq.v2.pojo.RechargeScore;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Orders: goods to buy (brand goods, lives, points), placing an order from the fields of a
 * PostOrderInfo (its items as JSON text) and paying it by Alipay, WeChat or points, the order
 * lists and details, and paying an existing order.
 */
public interface OrderService {
    @FormUrlEncoded
    @POST("api/goods/detail")
    Observable<BaseBean<BrandGoods>> getGoods(@Field("id") String id, @Field("type") String type);

    @POST("api/goods/recharge-score")
    Observable<BaseBean<RechargeScore>> getRechargeScore();

    @FormUrlEncoded
    @POST("api/goods/order-alipay")
    Observable<BaseBean<PayInfo>> submitAliOrder(@FieldMap Map<String, String> order);

    @FormUrlEncoded
    @POST("api/goods/order-weixin")
    Observable<BaseBean<PayInfoWx>> submitWxOrder(@FieldMap Map<String, String> order);

    /**
     * Pays the order with points at once; replies the text to show.
     */
    @FormUrlEncoded
    @POST("api/goods/order-score")
    Observable<BaseBean<String>> submitScoreOrder(@FieldMap Map<String, String> order);

    @FormUrlEncoded
    @POST("api/goods/order-verify")
    Observable<BaseBean<OrderVerifyResult>> verifyOrder(@Field("uid") String uid, @Field("order_no") String orderNo);

    @FormUrlEncoded
    @POST("api/order/groups")
    Observable<BaseBean<OrderGroup>> getOrders(@Field("uid") String uid, @Field("status") String status, @Field("page") int page,
                                               @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/order/info")
    Observable<BaseBean<OrderDetail>> getOrderDetail(@Field("uid") String uid, @Field("order_no") String orderNo);

    /**
     * The Alipay order string of an unpaid order (pay_way "ali").
     */
    @FormUrlEncoded
    @POST("api/order/pay-alipay")
    Observable<BaseBean<String>> getAliPayOrder(@Field("pay_way") String payWay, @Field("order_no") String orderNo);

    /**
     * The WeChat pay request of an unpaid order (pay_way "weixin").
     */
    @FormUrlEncoded
    @POST("api/order/pay-weixin")
    Observable<BaseBean<PayParam>> getWeixinPayParam(@Field("pay_way") String payWay, @Field("order_no") String orderNo);
}
