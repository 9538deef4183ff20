package com.elvolio.wujiesq.v2.user.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.me.msg.ActivityRemindActivity;
import com.elvolio.wujiesq.me.msg.CommentReplyActivity;
import com.elvolio.wujiesq.me.msg.LiveRemindActivity;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.Message;
import com.elvolio.wujiesq.v2.user.message.contract.MessageContract;
import com.elvolio.wujiesq.v2.user.message.presenter.MessagePresenter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.List;

public class MessageListActivity extends BaseMVPActivity<MessagePresenter>
        implements View.OnClickListener, MessageContract.MessageView {

    private FrameLayout officialBall;
    private FrameLayout actBall;
    private FrameLayout liveBall;
    private FrameLayout commentBall;
    private TextView officialCount, actCount, liveCount, commentCount;
    private TextView officialDesc, actDesc, liveDesc, commentDesc;
    private ImageView officialArrow, actArrow, liveArrow, commentArrow;
    private Context context;
    private String currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_message_list);
        presenter = new MessagePresenter(this);
        presenter.loadMessages();
        context = this;

        initAll();
    }

    private void initAll() {
        initToolBar();
        initMessageViews();
    }

    private void initToolBar() {
        CustomToolBar tb = (CustomToolBar) findViewById(R.id.toolbar);
        tb.setOnClickListener(this);
    }

    private void initMessageViews() {
        LinearLayout officialNewsLayout = (LinearLayout) findViewById(R.id.ll_official_news);
        officialBall = (FrameLayout) findViewById(R.id.fl_official_ball);
        officialCount = (TextView) findViewById(R.id.tv_official_count);
        officialDesc = (TextView) findViewById(R.id.tv_description1);
        officialArrow = (ImageView) findViewById(R.id.iv_official_arrow);
        officialNewsLayout.setOnClickListener(this);

        LinearLayout actRemindingLayout = (LinearLayout) findViewById(R.id.ll_act_reminding);
        actBall = (FrameLayout) findViewById(R.id.fl_act_ball);
        actCount = (TextView) findViewById(R.id.tv_act_count);
        actDesc = (TextView) findViewById(R.id.tv_description2);
        actArrow = (ImageView) findViewById(R.id.iv_act_arrow);
        actRemindingLayout.setOnClickListener(this);

        LinearLayout liveRemindingLayout = (LinearLayout) findViewById(R.id.ll_live_reminding);
        liveBall = (FrameLayout) findViewById(R.id.fl_live_ball);
        liveCount = (TextView) findViewById(R.id.tv_live_count);
        liveDesc = (TextView) findViewById(R.id.tv_description3);
        liveArrow = (ImageView) findViewById(R.id.iv_live_arrow);
        liveRemindingLayout.setOnClickListener(this);

        LinearLayout responseCommentLayout = (LinearLayout) findViewById(R.id.ll_response_comment);
        commentBall = (FrameLayout) findViewById(R.id.fl_comment_ball);
        commentCount = (TextView) findViewById(R.id.tv_comment_count);
        commentDesc = (TextView) findViewById(R.id.tv_description4);
        commentArrow = (ImageView) findViewById(R.id.iv_comment_arrow);
        responseCommentLayout.setOnClickListener(this);
    }

    @Override
    public void updateMessageList(List<Message> messages) {
        officialBall.setVisibility(View.GONE);
        actBall.setVisibility(View.GONE);
        liveBall.setVisibility(View.GONE);
        commentBall.setVisibility(View.GONE);

        for (Message message : messages) {
            if ("1".equals(message.getType())) {
                if ("0".equals(message.getCount())) {
                    officialBall.setVisibility(View.GONE);
                    officialArrow.setVisibility(View.VISIBLE);
                } else {
                    officialBall.setVisibility(View.VISIBLE);
                    officialArrow.setVisibility(View.GONE);
                    if (Integer.valueOf(message.getCount()) > 99) {
                        officialCount.setText("99+");
                    } else {
                        officialCount.setText(message.getCount());
                    }
                }
                officialDesc.setText(message.getContent());
            } else if ("2".equals(message.getType())) {
                if ("0".equals(message.getCount())) {
                    actBall.setVisibility(View.GONE);
                    actArrow.setVisibility(View.VISIBLE);
                } else {
                    actBall.setVisibility(View.VISIBLE);
                    actArrow.setVisibility(View.GONE);
                    if (Integer.valueOf(message.getCount()) > 99) {
                        actCount.setText("99+");
                    } else {
                        actCount.setText(message.getCount());
                    }
                }
                actDesc.setText(message.getContent());
            } else if ("3".equals(message.getType())) {
                if ("0".equals(message.getCount())) {
                    liveBall.setVisibility(View.GONE);
                    liveArrow.setVisibility(View.VISIBLE);
                } else {
                    liveBall.setVisibility(View.VISIBLE);
                    liveArrow.setVisibility(View.GONE);
                    if (Integer.valueOf(message.getCount()) > 99) {
                        liveCount.setText("99+");
                    } else {
                        liveCount.setText(message.getCount());
                    }
                }
                liveDesc.setText(message.getContent());
            } else if ("4".equals(message.getType())) {
                if ("0".equals(message.getCount())) {
                    commentBall.setVisibility(View.GONE);
                    commentArrow.setVisibility(View.VISIBLE);
                } else {
                    commentBall.setVisibility(View.VISIBLE);
                    commentArrow.setVisibility(View.GONE);
                    if (Integer.valueOf(message.getCount()) > 99) {
                        commentCount.setText("99+");
                    } else {
                        commentCount.setText(message.getCount());
                    }
                }
                commentDesc.setText(message.getContent());
            }
        }
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showTextToast(context, "网络错误！");
    }

    @Override
    public void onClick(View view) {
        Context eventContext;
        String eventName;

        switch (view.getId()) {
            case R.id.tv_right:
                eventContext = mContext;
                eventName = "mine_msg_read_all";
                presenter.markRead(null);
                break;
            case R.id.ll_left:
                onBackClick();
                return;
            case R.id.ll_official_news:
                currentType = "1";
                presenter.markRead(currentType);
                WebLauncher.open(
                        context,
                        "https://api.app.example/webapp/message/messages/_v021300?uid="
                                + WjsqApplication.getInstance().uid + "&pagetag=06-02", "官方通知");
                eventContext = mContext;
                eventName = "mine_msg_official";
                break;
            case R.id.ll_act_reminding:
                currentType = "2";
                presenter.markRead(currentType);
                startActivity(new Intent(context, ActivityRemindActivity.class));
                eventContext = mContext;
                eventName = "mine_msg_activity";
                break;
            case R.id.ll_live_reminding:
                currentType = "3";
                presenter.markRead(currentType);
                startActivity(new Intent(context, LiveRemindActivity.class));
                eventContext = mContext;
                eventName = "mine_msg_live";
                break;
            case R.id.ll_response_comment:
                currentType = "4";
                presenter.markRead(currentType);
                startActivity(new Intent(context, CommentReplyActivity.class));
                eventContext = mContext;
                eventName = "mine_msg_comment";
                break;
            default:
                return;
        }

        EventTracker.onEvent(eventContext, eventName);
    }
}
