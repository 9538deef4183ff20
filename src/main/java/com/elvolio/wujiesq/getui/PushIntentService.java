/*
 * Handles Getui push SDK callbacks: it records the client id, ties it to the signed-in user, and
 * turns pass-through payloads into an Intent that opens a matching screen. onReceiveClientId
 * stores the id in the static clientId field, reports it to the server, and asks the SDK to bind
 * the alias "c"+userId until the preference flag is_bind_alias is set. onReceiveCommandResult sets
 * that flag when the SDK confirms the bind. onReceiveMessageData sends a delivery receipt, decodes
 * the payload and passes it to handlePushInfo, which parses it into PushInfo and chooses a target
 * by type, and for remaining types by style. The Intent is started from the first activity in
 * WjsqApplication.activities, or from the service with a new-task flag when that list is empty.
 */
package com.elvolio.wujiesq.getui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import rx.functions.Action1;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.me.msg.ActivityRemindActivity;
import com.elvolio.wujiesq.me.msg.LiveRemindActivity;
import com.elvolio.wujiesq.me.myticket.MyTicketDetailActivity;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.PushInfo;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.BrandDetailActivity;
import com.elvolio.wujiesq.v2.live.LiveDetailActivity;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.v2.message.StartChatActivity;
import com.elvolio.wujiesq.v2.myactivity.ActivityDetailActivity;
import com.elvolio.wujiesq.v2.pojo.AcceptOrder;
import com.elvolio.wujiesq.v2.user.fund.ReceiveRedPackageActivity;
import com.elvolio.wujiesq.v2.user.order.OrderDetailActivity;
import com.elvolio.wujiesq.v2.user.order.ReceiveCashBackActivity;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class PushIntentService extends GTIntentService {

    /**
     * Latest client id from the SDK, kept in a static field readable from anywhere; it stays "0"
     * until onReceiveClientId first runs in this process.
     */
    public static String clientId = "0";

    /**
     * 接收 cid
     *
     * @param context  上下文
     * @param clientId cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.i("GTIntentService", "onReceiveClientId -> " + "clientId = " + clientId);
        // Qualified with the class name because the parameter clientId shadows the static field.
        PushIntentService.clientId = clientId;
        //用户 id 作为个推别名
        final String userId = WjsqApplication.getInstance().userId;
        // Nothing is bound when no user is signed in: an empty userId or the value "0" both skip
        // the alias bind and the server report.
        if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
            // The flag is written only by onReceiveCommandResult after a bind result with code
            // "0", so each new client id re-sends bindAlias until the SDK confirms one.
            boolean isBindAlias = PreferenceUtils.getInstance(context).getBoolean("is_bind_alias", false);
            if (!isBindAlias) {
                // Alias and sequence number are the same string, e.g. userId 123 gives "c123" for
                // both.
                PushManager.getInstance().bindAlias(this, "c" + userId, "c" + userId);
            }
            // The id is reported to the server on every callback, whatever the alias flag says;
            // both handlers are empty, so success and failure alike are dropped.
            ApiClient.getInstance().pushApi.bindClientId(userId, "android", clientId).compose(RxSchedulers.applySchedulers()).subscribe(new Action1<BaseBean<String>>() {
                @Override
                public void call(BaseBean<String> stringBaseBean) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.i("GTIntentService", "onReceiveMessageData -> " + "messageId = " + msg.getMessageId());
        byte[] payload = msg.getPayload();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        // The receipt with action id 90001 goes out before the payload is checked, so even an
        // empty message is acknowledged; its result is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        Log.i("GTIntentService", "第三方回执接口调用" + (result ? "成功" : "失败"));
        if (payload != null) {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            Log.i("GTIntentService", "onReceiveMessageData -> " + "data = " + data);
            handlePushInfo(context, data);
        }
    }

    /**
     * Builds at most one Intent; types that only add a stored message (accept_order, bind),
     * unmatched types and retreat_login leave it null, so no screen opens for them.
     */
    private void handlePushInfo(Context context, final String data) {
        Intent intent = null;
        // The whole payload is JSON; a null parse result ends handling before any user data is
        // read.
        PushInfo pushInfo = JSONObject.parseObject(data, PushInfo.class);
        if (pushInfo == null) return;
        String type = pushInfo.getType();
        String style = pushInfo.getStyle();
        String value = pushInfo.getValue();

        Log.d("GTIntentService", "pushInfo : type: " + type + " style: " + style + " value: " + value);
        // The uid is read up front because every url-style branch below appends it as a uid query
        // parameter.
        final String uid = WjsqApplication.getInstance().getUserInfo().getUid();
        EventTracker.setUserId(WjsqApplication.getInstance(), uid);

        Zlog.d("GetuiSdkDemo", "pushInfo : type: " + type + " style: " + style + " value: " + value);

        // retreat_login returns before the Intent is built or launched.
        if ("retreat_login".equals(type)) {
            return;
        } else {//根据 消息类型,构造应用内跳转
            // For red_packet_push the value is itself a JSON string carrying push_id; for the two
            // chat types the nickname comes from the top-level payload, not from value, and the
            // chat id is "agent" plus value, e.g. value "42" gives "agent42".
            if ("red_packet_push".equals(type) || "receive_invite".equals(type) || "receive_contract".equals(type)) {
                if ("red_packet_push".equals(type)) {//红包推送通知
                    JSONObject jsonObject = JSONObject.parseObject(value);
                    String push_id = (String) jsonObject.get("push_id");
                    intent = new Intent(context, ReceiveRedPackageActivity.class)
                            .putExtra("push_id", push_id);
                } else {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String nickname = (String) jsonObject.get("nickname");
                    intent = new Intent(context, StartChatActivity.class)
                            .putExtra("id", "agent" + value)
                            .putExtra("nickname", nickname);
                }
            } else if ("need_to_pay".equals(type) || "if_pay".equals(type) || "success_complete_pay".equals(type)) {//订单推送
                intent = new Intent(context, OrderDetailActivity.class)
                        .putExtra("order_no", value);
            } else if ("refund".equals(type)) {
                // Here value is a JSON string; its money and contract_id fields are passed on as
                // the discount and contractId extras.
                JSONObject jsonObject = JSONObject.parseObject(value);
                intent = new Intent(context, ReceiveCashBackActivity.class)
                        .putExtra("discount", (String) jsonObject.get("money"))
                        .putExtra("contractId", (String) jsonObject.get("contract_id"));
            } else if ("duiba".equals(type)) {//积分商城
                // MainActivity gets the push type as its "type" extra; the branch also records the
                // push_score_shop event.
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", type);
                EventTracker.onEvent(WjsqApplication.getInstance(), "push_score_shop");
            } else if ("my_index".equals(type)) {//我的
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", type);
                EventTracker.onEvent(WjsqApplication.getInstance(), "push_mine");
            } else if ("accept_order".equals(type)) {//接单通知
                // Appends an accept-order message to the question store keyed by the current
                // username; intent stays null, so no screen opens.
                AcceptOrder order = JSONObject.parseObject(value, AcceptOrder.class);
                AgentTextFormatter.addAcceptOrderMessage(WjsqApplication.getInstance().getQuestionStore(WjsqApplication.getInstance().getUserInfo().getUsername()), order);
            } else if ("bind".equals(type)) {//绑定通知
                AgentTextFormatter.addBindMessage(WjsqApplication.getInstance().getQuestionStore(WjsqApplication.getInstance().getUserInfo().getUsername()));
            } else if ("contract_over_time".equals(type)) {//加盟合同通知
                // These three web branches append value as the id query parameter to a fixed page
                // path and pass a fixed page title to WebLauncher.
                String url = "https://api.franchise.example/" + "webapp/client/pactdetails/_v021300?contract_id=" + value;
                intent = WebLauncher.createIntent(context, url, "加盟电子合同");
            } else if ("activity_info_notice".equals(type)) {//活动通知
                String url = "https://api.franchise.example/" + "webapp/actinvitation/detail/_v021300?invite_id=" + value;
                intent = WebLauncher.createIntent(context, url, "活动邀请函");
            } else if ("inspect_info_notice".equals(type) || "inspect_notice".equals(type)) {//考察邀请
                String url = "https://api.franchise.example/" + "webapp/investinvitation/detail/_v021300?inspect_id=" + value;
                intent = WebLauncher.createIntent(context, url, "考察邀请函");
            } else if ("none_relation".equals(type)) {//无关联
                // Opens MainActivity with no extras.
                intent = new Intent(context, MainActivity.class);
            } else {
                // Remaining types split on style: "url" means value is a relative path on the API
                // host, and any other style means value is an id or unused.
                if ("url".equals(style)) {
                    // Drops the first character so the path joins the host, which already ends in
                    // a slash; "&uid=" is then appended, e.g. value "/a?id=5" with uid 7 gives
                    // host + "a?id=5&uid=7". An empty value makes substring(1) throw
                    // StringIndexOutOfBoundsException.
                    value = value.substring(1);
                    if ("activity_detail".equals(type)) {//活动详情
                        intent = new Intent(context, ActivityDetailActivity.class);
                        intent.putExtra("url", "https://api.franchise.example/" + value + "&" + "uid=" + uid);
                        EventTracker.onEventWithParams(WjsqApplication.getInstance(), "push_activity", "", EventTracker.buildUrlParams("https://api.franchise.example/"+value+"&"+"uid="+uid));
                    } else if ("live_detail".equals(type)) {//直播详情
                        intent = new Intent(context, LiveDetailActivity.class);
                        intent.putExtra("url", "https://api.franchise.example/" + value + "&" + "uid=" + uid);
                        EventTracker.onEventWithParams(WjsqApplication.getInstance(), "push_live", "", EventTracker.buildUrlParams("https://api.franchise.example/"+value+"&"+"uid="+uid));
                    } else if ("activity_vip_detail".equals(type)) {//VIP 活动详情
                        intent = new Intent(context, ActivityDetailActivity.class);
                        intent.putExtra("url", "https://api.franchise.example/" + value + "&" + "uid=" + uid);
                    } else if ("live_vip_detail".equals(type)) {//VIP 直播详情
                        intent = new Intent(context, LiveDetailActivity.class);
                        intent.putExtra("url", "https://api.franchise.example/" + value + "&" + "uid=" + uid);
                    } else if ("brand_detail".equals(type)) {//品牌
                        intent = new Intent(context, BrandDetailActivity.class);
                        intent.putExtra("url", "https://api.franchise.example/" + value + "&" + "uid=" + uid);
                        EventTracker.onEventWithParams(WjsqApplication.getInstance(), "push_brand", "", EventTracker.buildUrlParams("https://api.franchise.example/"+value+"&"+"uid="+uid));
                    } else if ("video_detail".equals(type)) {//视频
                        intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("url", "https://api.franchise.example/" + value + "&" + "uid=" + uid);
                        EventTracker.onEventWithParams(WjsqApplication.getInstance(), "push_video", "", EventTracker.buildUrlParams("https://api.franchise.example/"+value+"&"+"uid="+uid));
                    } else {
                        // Any other url-style type opens a generic web page with an empty title
                        // and records the plain "push" event.
                        intent = WebLauncher.createIntent(context, "https://api.franchise.example/" + value + "&" + "uid=" + uid, "");
                        EventTracker.onEventWithParams(WjsqApplication.getInstance(), "push", "", EventTracker.buildUrlParams("https://api.franchise.example/"+value+"&"+"uid="+uid));
                    }
                } else {
                    // Types not matched in this chain leave intent null, so nothing is launched.
                    if ("activity_message".equals(type)) {//活动消息
                        intent = new Intent(context, ActivityRemindActivity.class);
                    } else if ("live_message".equals(type)) {//直播消息
                        intent = new Intent(context, LiveRemindActivity.class);
                    } else if ("ticket_detail".equals(type)) {//门票详情
                        intent = new Intent(context, MyTicketDetailActivity.class);
                        intent.putExtra("ticket_id", value);
                    } else if ("order_detail".equals(type)) {//订单详情
                        intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("order_no", value);
                    }
                }
            }
        }

        if (intent != null) {
            // The first tracked activity can start the Intent within its own task; with no tracked
            // activity the context is this service, and starting an activity from a non-activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            if (WjsqApplication.activities.size() > 0) {
                WjsqApplication.activities.get(0).startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // Only alias-bind results are handled; every other command result is ignored.
        if (cmdMessage instanceof BindAliasCmdMessage) {//绑定别名
            final BindAliasCmdMessage bindMessage = (BindAliasCmdMessage) cmdMessage;
            // Code "0" is success; any other code is logged and leaves is_bind_alias unset, so the
            // next client-id callback tries the bind again.
            if(!"0".equals(bindMessage.getCode())){
                Log.i("GTIntentService","onReceiveCommandResult: 绑定别名失败"+bindMessage.getCode());
                if("-test".equals("")){
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showTextToast(WjsqApplication.getInstance(),"绑定别名失败"+bindMessage.getCode());
                                }
                            });
                }
            }else{
                Log.i("GTIntentService","onReceiveCommandResult: 绑定别名成功"+bindMessage.getCode());
                // Setting the flag stops onReceiveClientId from calling bindAlias on later
                // client-id callbacks.
                PreferenceUtils.getInstance(context).putBoolean("is_bind_alias",true);
                if("-test".equals("")){
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showTextToast(WjsqApplication.getInstance(),"绑定别名成功"+bindMessage.getCode());
                                }
                            });
                }

            }
        }
    }

    /**
     * 通知到达
     *
     * @param context 上下文
     * @param msg     通知信息
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    /**
     * 通知点击
     *
     * @param context 上下文
     * @param msg     通知信息
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
