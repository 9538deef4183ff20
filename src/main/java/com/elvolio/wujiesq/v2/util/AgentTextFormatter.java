/*
 * Static helpers around agents. format builds an agent's one-line description, and saveToken and
 * connect store and use the RongIM chat token. The two message methods post
 * update_msg_fragment_data on RxBus.
 */
package com.elvolio.wujiesq.v2.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvolio.wujiesq.db.QuestionStore;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.pojo.AcceptOrder;
import com.elvolio.wujiesq.v2.pojo.Agent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 经纪人相关：经纪人简介文字，融云（与经纪人聊天）的连接，以及推送来的经纪人通知
 */
public class AgentTextFormatter {

    /**
     * Preference key for the stored chat token, written by saveToken.
     */
    public static final String KEY_RONG_TOKEN = "rong_token";

    /**
     * 昵称、地区、品牌，以“ | ”隔开，空的不显示
     */
    public static String format(Agent agent) {
        StringBuilder sb = new StringBuilder();
        // Zone is used when present, otherwise city. For example, nickname A, an empty zone, city
        // B and an empty brand give A | B.
        String[] parts = {agent.getNickname(), TextUtils.isEmpty(agent.getZone()) ? agent.getCity() : agent.getZone(), agent.getBrandName()};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes before a part only when text already precedes it, so there is
                // no leading or trailing bar.
                sb.append(sb.length() > 0 ? " | " : "").append(part);
            }
        }
        return sb.toString();
    }

    /**
     * 登录后保存聊天token并连接
     */
    public static void saveToken(Context context, String token) {
        // The token is saved before connecting, so it stays stored even when the connection fails.
        PreferenceUtils.getInstance(context).setStringValue(KEY_RONG_TOKEN, token);
        connect(context, token);
    }

    public static void connect(Context context, String token) {
        // A null or empty token skips the connection without any error.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // All three outcomes are only logged. None of them retries or clears the saved token.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Zlog.i("rong", "connected " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Zlog.e("rong", "connect error " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Zlog.e("rong", "token incorrect");
            }
        });
    }

    public static void disconnect() {
        RongIM.getInstance().disconnect();
    }

    /**
     * 经纪人接单：消息页重新加载经纪人会话
     */
    public static void addAcceptOrderMessage(QuestionStore store, AcceptOrder order) {
        Zlog.i("agent", "accept order: agent " + order.getAgent_id() + ", brand " + order.getBrand_id());
        // The agent id travels with the event. addBindMessage posts an empty string on the same
        // tag.
        RxBus.getInstance().post("update_msg_fragment_data", order.getAgent_id());
    }

    /**
     * 绑定经纪人：消息页重新加载经纪人会话
     */
    public static void addBindMessage(QuestionStore store) {
        RxBus.getInstance().post("update_msg_fragment_data", "");
    }
}
