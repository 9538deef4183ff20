/*
 * Runs an automated customer-service chat. On start it asks the presenter for the opening reply
 * and, when a brand id is passed, loads that brand into a hidden header card shown by showBrand.
 * Typed text is echoed as a sent bubble and queried as a keyword. A question picked elsewhere
 * arrives through the "customer_service_send" event and is echoed and queried precisely by its id.
 * Replies come back through addChatMessage, which scrolls to the newest row.
 */
package com.elvolio.wujiesq.v2.brand;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityCustomerServiceBinding;
import com.elvolio.wujiesq.databinding.BrandItemBinding;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.brand.adapter.ChatAdapter;
import com.elvolio.wujiesq.v2.brand.contract.customerservice.CustomerServiceView;
import com.elvolio.wujiesq.v2.brand.presenter.CustomerServicePresenter;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.ChatMsg;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CustomerServiceActivity extends BaseMVPActivity<CustomerServicePresenter>
        implements View.OnClickListener, CustomerServiceView {

    private ActivityCustomerServiceBinding binding;
    private BrandItemBinding headerBinding;
    private ChatAdapter chatAdapter;

    private String source;
    private String brandId;
    private String sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("source");
        brandId = getIntent().getStringExtra("brandId");
        sourceId = getIntent().getStringExtra("sourceId");
        if (TextUtils.isEmpty(sourceId)) {
            // A missing source id is sent to the presenter as "0".
            sourceId = "0";
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_customer_service);
        binding.setClickListener(this);

        // brandId must already be read here, because setupChatList decides from it whether to add
        // the brand header.
        setupChatList();

        // The event payload is cast to a Map and must carry a "title" string to echo and an "id"
        // string to query.
        rxManager.on("customer_service_send", o -> onQuestionPicked(o));

        presenter = new CustomerServicePresenter(this);
        // "first" mode with no query text asks for the greeting reply.
        presenter.requestReply(source, sourceId, "first", null);
        if (!TextUtils.isEmpty(brandId)) {
            presenter.loadBrand(brandId);
        }

    }

    final void onInputFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // The 500 ms delay lets the keyboard open before scrolling to the last message; the
            // subscription is kept in rxManager.
            rxManager.add(rx.Observable.timer(500L, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe(tick -> scrollOnFocus(tick)));
        }
    }

    private void scrollOnFocus(Long tick) {
        // The last position includes the header: with 3 messages and 1 header it scrolls to
        // position 3.
        binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() + chatAdapter.getHeaderCount() - 1);
    }

    private void scrollOnInputClick(Long tick) {
        binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() + chatAdapter.getHeaderCount() - 1);
    }

    // 选中问题：显示问题标题并按问题ID精确查询
    private void onQuestionPicked(Object o) {
        Map map = (Map) o;
        sendMessage((String) map.get("title"));
        presenter.requestReply(source, sourceId, "precise", (String) map.get("id"));
    }

    private void setupChatList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        chatAdapter = new ChatAdapter(context);
        binding.recyclerView.setAdapter(chatAdapter);
        binding.etMsg.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));

        if (!TextUtils.isEmpty(brandId)) {
            chatAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    AppCompatActivity activity = (AppCompatActivity) CustomerServiceActivity.this.context;
                    View view = activity.getLayoutInflater().inflate(R.layout.item_brandlist_v2, null);
                    // Kept hidden until showBrand fills it; headerBinding is captured here for
                    // that call.
                    view.setVisibility(View.GONE);
                    headerBinding = DataBindingUtil.bind(view);
                    return view;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;

            case R.id.btn_send:
                String content = binding.etMsg.getText().toString();
                // Empty input is ignored, so nothing is echoed or sent.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                sendMessage(content);
                presenter.requestReply(source, sourceId, "keyword", content);
                break;
            case R.id.et_msg:
                rxManager.add(rx.Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe(tick -> scrollOnInputClick(tick)));
                break;
        }
    }

    /**
     * Clears the input and appends the user's own message (send = 1, with the user's avatar), then
     * scrolls to it.
     */
    private void sendMessage(String content) {
        binding.etMsg.setText("");

        ChatMsg chat = new ChatMsg();
        chat.setAvatar(WjsqApplication.getInstance().getUserInfo().getAvatar());
        chat.setContent(content);
        chat.setSend(1);
        if (chatAdapter != null) {
            chatAdapter.add(chat);
            binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() + chatAdapter.getHeaderCount() - 1);
        }
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    public void addChatMessage(ChatMsg chat) {
        chatAdapter.add(chat);
        binding.recyclerView.smoothScrollToPosition(chatAdapter.getCount() + chatAdapter.getHeaderCount() - 1);
    }

    @Override
    public void showBrand(Brand brand) {
        // Relies on headerBinding, which exists only if the header view was created for a
        // non-empty brandId.
        headerBinding.setBrand(brand);
        headerBinding.getRoot().setVisibility(View.VISIBLE);

    }
}
