/*
 * Runs a brand-specific question chat that answers only with fixed local messages. It opens with a
 * welcome naming the brand. Each question the user sends is echoed and saved in a per-user
 * QuestionStore under the brand id. After the first question it replies that an agent is being
 * arranged, and after each later one it sends a short waiting notice.
 */
package com.elvolio.wujiesq.v2.brand;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityCustomerServiceQBinding;
import com.elvolio.wujiesq.db.QuestionStore;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.brand.adapter.ChatAdapter;
import com.elvolio.wujiesq.v2.pojo.ChatMsg;

import java.util.concurrent.TimeUnit;

public class CustomerServiceQActivity extends BaseMVPActivity implements View.OnClickListener {

    private ActivityCustomerServiceQBinding binding;
    private ChatAdapter chatAdapter;

    private String brandId;
    private String brandName;
    private QuestionStore questionStore;
    /**
     * True until the first question is sent; it picks which canned reply follows a question.
     */
    private boolean firstQuestion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        brandId = getIntent().getStringExtra("brandId");
        brandName = getIntent().getStringExtra("brandName");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_customer_service_q);
        setupChatList();

        // The store is chosen by the current user's username and is ready before the click
        // listener is attached, so the send button cannot reach it early.
        questionStore = WjsqApplication.getInstance().getQuestionStore(WjsqApplication.getInstance().getUserInfo().getUsername());
        showWelcome();
        binding.setClickListener(this);
    }

    private void showWelcome() {
        ChatMsg chat = new ChatMsg();
        chat.setSend(0);
        chat.setContent("欢迎您的咨询，我是无界商圈客服小Q，很高兴为您服务。您对【" + brandName + "】有哪些需要了解的呢？留下您的疑问，小Q尽快安排品牌顾问与您沟通洽谈。");
        chatAdapter.add(chat);
        // This list has no header, so the last message is at count minus one.
        binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() - 1);
    }

    private void setupChatList() {
        binding.titleBar.setCenterText(brandName + " - 小Q");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        chatAdapter = new ChatAdapter(context);
        binding.recyclerView.setAdapter(chatAdapter);
        binding.etMsg.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
    }

    final void onInputFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // Waits 500 ms so the keyboard is open before scrolling to the newest message.
            rxManager.add(rx.Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe(tick -> scrollToLatest(tick)));
        }
    }

    private void scrollToLatest(Long tick) {
        binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() + chatAdapter.getHeaderCount() - 1);
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;

            // An empty message is ignored; otherwise it is echoed, then stored under the brand id,
            // and the new question count is logged.
            case R.id.btn_send:
                String content = binding.etMsg.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                sendMessage(content);
                questionStore.addQuestion(brandId, content);
                Zlog.i("questions", "" + questionStore.getQuestions(brandId).size());
                break;

        }
    }

    /**
     * Appends the user's message and then one canned reply, so each send adds two rows.
     */
    private void sendMessage(String content) {
        binding.etMsg.setText("");

        ChatMsg chat = new ChatMsg();
        chat.setAvatar(WjsqApplication.getInstance().getUserInfo().getAvatar());
        chat.setContent(content);
        chat.setSend(1);
        if (chatAdapter != null) {
            chatAdapter.add(chat);
            binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() - 1);
        }
        // Only the first send gets the agent notice; the flag is cleared right after, so later
        // sends get the waiting notice.
        if (firstQuestion) {
            showAgentWaiting();
            firstQuestion = false;
        } else {
            showWaitingReply();
        }
    }

    private void showAgentWaiting() {
        ChatMsg chat = new ChatMsg();
        chat.setSend(0);
        chat.setContent("小Q正在为您安排客服专员，请耐心等候哦~您可以先对品牌问题进行留言，客服专员会在第一时间为您答疑解惑");
        chatAdapter.add(chat);
        binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() - 1);
    }

    private void showWaitingReply() {
        ChatMsg chat = new ChatMsg();
        chat.setSend(0);
        chat.setContent("稍等一下哦~客服人员正在赶来的路上！");
        chatAdapter.add(chat);
        binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() - 1);
    }
}
