/*
 * Hosts a chat screen built on the RongCloud IM kit. The Intent's data URI supplies the
 * conversation type as its last path segment, plus the targetId and the title. onCreate parses
 * these, sets up the title bar and the local agent record, then handleIntent decides whether to
 * connect to the IM server first or attach the ConversationFragment directly. Typing-status events
 * for this conversation are posted to a Handler that swallows them. Title-bar actions open a menu
 * dialog, make the user's phone public to the agent through the API, or open an agent detail web
 * page. Back handling defers to the fragment before finishing, and returns to MainActivity when
 * the chat was opened from a push.
 */
package com.elvolio.wujiesq.v2.message;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WelcomeActivity;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityConversationBinding;
import com.elvolio.wujiesq.db.QuestionStore;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.util.WebLauncher;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class ConversationActivity extends BaseMVPActivity implements View.OnClickListener {

    private String TAG = ConversationActivity.class.getSimpleName();

    private String targetId; // 聊天的 id

    private Conversation.ConversationType conversationType; // 会话类型

    private String title; // 会话标题

    /**
     * Its callback returns true for every message, so the 0, 1 and 2 codes sent by the typing
     * listener are consumed without any change to the UI.
     */
    private Handler handler;// 收到对方输入状态的消息，处理消息
    private final String typingHint = "对方正在输入...";
    private final String talkingHint = "对方正在讲话...";

    private ActivityConversationBinding binding;

    private QuestionStore agentManager;

    private Agent agent;

    private ConversationMenuDialog menuDialog;

    private ConversationFragment conversationFragment;

    /**
     * Set only when the URI carries isFromPush=true. It makes leaving the chat start MainActivity
     * once, and it is reset when that happens.
     */
    private boolean fromPush = false;


    @Override
    @TargetApi(23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_conversation);
        Intent intent = getIntent();

        // Without a data URI nothing else is set up, so conversationFragment stays null and
        // onKeyDown falls back to the default key handling.
        if (intent == null || intent.getData() == null) {
            return;
        }

        targetId = intent.getData().getQueryParameter("targetId");
        // For this targetId the screen keeps only the layout: no title, no fragment and no typing
        // listener are set up.
        if (targetId != null && targetId.equals("10000")) {
            return;
        }
        // A path ending in "private" becomes "PRIVATE" and maps to that enum constant, while an
        // unknown segment makes valueOf throw. Locale.US keeps the uppercasing independent of the
        // device locale.
        String type = intent.getData().getLastPathSegment().toUpperCase(Locale.US);
        conversationType = Conversation.ConversationType.valueOf(type);
        initView();
        handleIntent(intent);
        // 输入状态的消息只被消费，不做显示
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });

        // 接收对方的输入状态
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {

            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String typingTargetId,
                                              Collection<TypingStatus> typingStatusSet) {
                // 当输入状态的会话类型和targetid与当前会话一致时，才需要显示
                if (type.equals(conversationType) && typingTargetId.equals(targetId)) {

                    // Only the first status in the set is inspected, and an empty set is reported
                    // as code 0.
                    int count = typingStatusSet.size();
                    if (count > 0) {
                        Iterator<TypingStatus> iterator = typingStatusSet.iterator();
                        TypingStatus status = iterator.next();
                        String objectName = status.getTypingContentType();

                        // Content types are compared with the object names declared in each
                        // message class's MessageTag annotation. This tells text typing apart from
                        // voice typing without hard-coded strings.
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);

                        // 匹配对方正在输入的是文本消息还是语音消息
                        if (objectName.equals(textTag.value())) {
                            handler.sendEmptyMessage(1);
                        } else if (objectName.equals(voiceTag.value())) {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The listener is registered statically on RongIMClient and refers to this activity, so it
        // is cleared here to stop callbacks after destroy.
        RongIMClient.setTypingStatusListener(null);
        super.onDestroy();
    }

    private void showConversationFragment(Conversation.ConversationType conversationType, String targetId) {
        conversationFragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        conversationFragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, conversationFragment);
        // commitAllowingStateLoss lets this run from the asynchronous connect callbacks, which may
        // arrive after the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void connectRongIM(String token) {
        // Both a successful connection and a connection error end by attaching the fragment. An
        // incorrect token only logs, so in that case no fragment is shown.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userid) {
                reloadConversation(userid);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                showConversationFragment(conversationType, targetId);
            }

            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "---onTokenIncorrect--");
            }

            public void reloadConversation(String userid) {
                showConversationFragment(conversationType, targetId);
            }
        });
    }

    private void initView() {
        binding.titleBar.setOnClickListener(this);
        title = getIntent().getData().getQueryParameter("title");
        binding.titleBar.setCenterText(title);

        if (WjsqApplication.getInstance().getUserInfo().getUsername() != null) {

            agentManager = WjsqApplication.getInstance().getQuestionStore(WjsqApplication.getInstance().getUserInfo().getUsername());
            try {
                // For an id such as "agent42", split gives ["", "42"] and the lookup uses "42". An
                // id without "agent" throws ArrayIndexOutOfBounds, and the catch retries the
                // lookup with the whole id.
                agent = agentManager.findAgent(targetId.split("agent")[1]);
            } catch (Exception e) {
                agent = agentManager.findAgent(targetId);
            }

        }

        if (agent != null) {
            // The more icon is shown only when the agent's isPub flag is "0". onPublicSuccess
            // later sets the flag to "1" and hides the icon.
            binding.titleBar.getIvRight().setVisibility("0".equals(agent.getIsPub()) ? View.VISIBLE : View.GONE);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }

        // A rong URI with isFromPush=true always reconnects. With any other value of that
        // parameter, system conversations redirect to MainActivity and other chats reconnect only
        // if disconnected. Any URI without the parameter, or with another scheme, reconnects after
        // 300 ms if disconnected. Every path that does not return ends by attaching the fragment.
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                fromPush = true;
                connectWithToken();
                return;
            } else {
                if (RongIM.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    if (intent.getData().getPath().contains("conversation/system")) {
                        Intent intent1 = new Intent(this, MainActivity.class);
                        intent1.putExtra("systemconversation", true);
                        startActivity(intent1);
                        this.finish();
                        return;
                    } else {
                        connectWithToken();
                        return;
                    }
                } else {
                    if (intent.getData().getPath().contains("conversation/system")) {
                        Intent intent1 = new Intent(this, MainActivity.class);
                        intent1.putExtra("systemconversation", true);
                        startActivity(intent1);
                        this.finish();
                        return;
                    }
                }
            }
        } else {
            // 未连接时延迟后重新连接
            if (RongIM.getInstance().getCurrentConnectionStatus()
                    .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                // The reconnect is delayed by 300 ms, and connectRongIM's callbacks then attach
                // the fragment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectWithToken();
                    }
                }, 300);
                return;
            }
        }
        showConversationFragment(conversationType, targetId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns result code 501 closes this chat as well.
        if (resultCode == 501) {
            finish();
        }
    }

    /**
     * 通过token 连接融云服务器
     */
    private void connectWithToken() {
        UserInfor userinfo = WjsqApplication.getInstance().getUserInfo();
        // With no stored token the user is sent to WelcomeActivity and this screen closes, so no
        // connection is attempted.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.getToken())) {
            connectRongIM(userinfo.getToken());
        } else {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                handleExit();
                break;
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_public:
                showLoading();
                // Sends the agent id and the current user's uid. On success the local agent record
                // is marked public and saved.
                ApiClient.getInstance().agentService.publicPhone(agent.getId(), WjsqApplication.getInstance().getUserInfo().getUid())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(this::onPublicSuccess, this::onPublicFailure);
                break;
            case R.id.iv_right:// 更多
                if (menuDialog == null) {
                    // The dialog is created once and reused. This activity is passed to it, and
                    // its tv_cancel and tv_public ids are handled in this same onClick.
                    menuDialog = new ConversationMenuDialog(this, R.style.DialogStyle, agent, this);
                }
                menuDialog.show();
                break;
            case R.id.iv_right_two:// 详情
                String aId = null;
                try {
                    // Drops the first five characters of targetId. A shorter or null id throws,
                    // the exception is caught, and the page opens with agent_id=null.
                    aId = targetId.substring(5, targetId.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WebLauncher.open(context, "https://api.app.example/webapp/myagent/agent_detail/_v021300?agent_id=" + aId + "&customer_id=" + WjsqApplication.getInstance().uid, "");
                break;
        }
    }

    private void dismissDialog() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    private void handleExit() {
        // The fragment gets the first chance to handle back. Only when it declines does the
        // activity check location sharing and then leave.
        if (conversationFragment != null && !conversationFragment.onBackPressed()) {
            if (conversationFragment.isLocationSharing()) {
                conversationFragment.showQuitLocationSharingDialog(this);
            } else {
                hideKeyboard();
                if (fromPush) {
                    fromPush = false;
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    }


    private void onPublicSuccess(BaseBean bean) {
        hideLoading();
        dismissDialog();
        binding.titleBar.getIvRight().setVisibility(View.GONE);
        // Mirrors the server-side change locally, so initView hides the icon the next time this
        // chat opens.
        agent.setIsPub("1");
        agentManager.updateAgent(agent);
        ToastUtils.showTextToast(context, "公开成功");

    }

    private void onPublicFailure(Throwable error) {
        hideLoading();
        dismissDialog();
        Zlog.i("dev-publicPhone", error.getMessage());
        ToastUtils.showTextToast(context, "公开失败");
    }


    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() only reports that some input method is active. The focus and token checks
        // avoid calling hide without a window token.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (conversationFragment == null) {
                return super.onKeyDown(keyCode, event);
            }
            // When the fragment consumes the back key, the method skips this block and returns
            // false.
            if (!conversationFragment.onBackPressed()) {
                // Location sharing is checked before the push case, so a push-opened chat also
                // shows the quit-location-sharing dialog.
                if (conversationFragment.isLocationSharing()) {
                    conversationFragment.showQuitLocationSharingDialog(this);
                    return true;
                } else if (fromPush) {
                    fromPush = false;
                    startActivity(new Intent(ConversationActivity.this, MainActivity.class));
                }
                ConversationActivity.this.finish();
                return false;
            }
        }
        return false;
    }
}
