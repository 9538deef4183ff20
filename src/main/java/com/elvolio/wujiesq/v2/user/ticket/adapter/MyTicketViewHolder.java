/*
 * Binds one Ticket to a row of the item_myticket layout and sends taps on that row to other
 * screens. The adapter calls setData, which forwards to bindTicket. bindTicket first resets every
 * optional section, then sets the titles and divider, the text colors and the text. It then shows
 * at most one action panel, chosen by the ticket's group and type, and registers this holder as
 * the click listener on that panel's controls. The bound Ticket and its type are kept in fields so
 * that onClick, which runs later on a tap, can read ids and pick a target: either a native screen
 * given the ticket or an id, or a web page URL built from an id.
 */
package com.elvolio.wujiesq.v2.user.ticket.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.me.myticket.MyTicketDetailActivity;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.live.LiveDetailActivity;
import com.elvolio.wujiesq.v2.pojo.Ticket;
import com.elvolio.wujiesq.v2.user.ticket.AttendSiteActivity;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;

public class MyTicketViewHolder extends BaseViewHolder implements View.OnClickListener {
    private LinearLayout titleLayout1;
    private LinearLayout titleLayout2;
    private LinearLayout titleLayout3;
    private View divider;
    private TextView actNameText;
    private TextView startTimeText;
    private TextView ticketTypeText;
    private TextView ticketStatusText;
    private LinearLayout actingLayout;
    private LinearLayout livingLayout;
    private LinearLayout actFutureLayout;
    private LinearLayout liveFutureLayout;
    private LinearLayout used1Layout;
    private LinearLayout used2Layout;
    private TextView attendSiteText1;
    private TextView actDetailText1;
    private TextView actSignInText1;
    private TextView actDetailText2;
    private LinearLayout enterLiveRoomLayout2;
    private TextView attendSiteText3;
    private TextView actDetailText3;
    private LinearLayout actSignInLayout3;
    private TextView actDetailText4;
    private TextView liveStartDaysText;
    private LinearLayout enterLiveRoomLayout4;
    private TextView actDetailText5;
    private TextView videoReviewText5;
    private TextView actDetailText6;
    private LinearLayout playVideoLayout6;
    private LinearLayout ticketDetailsLayout;

    /**
     * Holds the most recently bound ticket; onClick reads every id from it.
     */
    private Ticket ticket;
    /**
     * Captured at bind time; onClick compares it with the two type labels to choose the ticket
     * details target.
     */
    private String ticketType;

    public MyTicketViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_myticket);

        // Each $ call looks up a child of the inflated row by id. All lookups happen once here, so
        // binding never searches the view tree.
        titleLayout1 = $(R.id.ll_title1);
        titleLayout2 = $(R.id.ll_title2);
        titleLayout3 = $(R.id.ll_title3);
        divider = $(R.id.divider);
        actNameText = $(R.id.tv_act_name);
        startTimeText = $(R.id.tv_start_time);
        ticketTypeText = $(R.id.tv_ticket_type);
        ticketStatusText = $(R.id.tv_ticket_status);

        actingLayout = $(R.id.ll_acting);
        livingLayout = $(R.id.ll_living);
        actFutureLayout = $(R.id.ll_act_future);
        liveFutureLayout = $(R.id.ll_live_future);
        used1Layout = $(R.id.ll_used1);
        used2Layout = $(R.id.ll_used2);

        attendSiteText1 = $(R.id.tv_attend_site1);
        actDetailText1 = $(R.id.tv_act_detail1);
        actSignInText1 = $(R.id.tv_act_sign_in1);

        actDetailText2 = $(R.id.tv_act_detail2);
        enterLiveRoomLayout2 = $(R.id.ll_enter_live_room2);

        attendSiteText3 = $(R.id.tv_attend_site3);
        actDetailText3 = $(R.id.tv_act_detail3);
        actSignInLayout3 = $(R.id.ll_act_sign_in3);

        actDetailText4 = $(R.id.tv_act_detail4);
        liveStartDaysText = $(R.id.tv_live_start_days);
        enterLiveRoomLayout4 = $(R.id.ll_enter_live_room4);

        actDetailText5 = $(R.id.tv_act_detail5);
        videoReviewText5 = $(R.id.tv_video_review5);

        actDetailText6 = $(R.id.tv_act_detail6);
        playVideoLayout6 = $(R.id.ll_paly_video6);

        ticketDetailsLayout = $(R.id.ll_ticket_details);

    }

    /**
     * Holders are reused across rows, so every optional view is first returned to its default
     * state (hidden, with the divider shown) before this ticket's flags turn parts back on.
     * Without this reset, panels or titles from a previously bound ticket would stay on screen.
     */
    public void bindTicket(Ticket data) {
        super.setData(data);
        ticket = data;

        titleLayout1.setVisibility(View.GONE);
        titleLayout2.setVisibility(View.GONE);
        titleLayout3.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        actingLayout.setVisibility(View.GONE);
        livingLayout.setVisibility(View.GONE);
        actFutureLayout.setVisibility(View.GONE);
        liveFutureLayout.setVisibility(View.GONE);
        used1Layout.setVisibility(View.GONE);
        used2Layout.setVisibility(View.GONE);

        // The three title flags are checked independently, so more than one title can show. The
        // divider is hidden when any flag is set and stays visible only when none is.
        if (data.isLeftFisrtTitle()) {
            titleLayout1.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
        if (data.isLeftSecondTitle()) {
            titleLayout2.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
        if (data.isLeftThirdTitle()) {
            titleLayout3.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }

        // The type text is gray for ended tickets and red otherwise. The status text is red only
        // for a started ticket whose is_check is "0" and gray in every other case, including a
        // null group, because equals is called on the literal.
        if ("end".equals(data.getGroup())) {
            ticketTypeText.setTextColor(getContext().getResources().getColor(R.color.gray_light2));
        } else {
            ticketTypeText.setTextColor(getContext().getResources().getColor(R.color.red));
        }
        if ("starting".equals(data.getGroup()) && "0".equals(data.getIs_check())) {
            ticketStatusText.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            ticketStatusText.setTextColor(getContext().getResources().getColor(R.color.gray_light2));
        }
        actNameText.setText(data.getSubject());
        startTimeText.setText(data.getBegin_time());
        ticketType = data.getTicket_type();
        String price = data.getPrice();
        // On-site tickets put the ticket name before the price. For example, type 现场票, name VIP
        // and price 100 give "现场票 (VIP 100)". Any other type shows only the price, such as "直播票
        // (100)". A null part prints as "null".
        if ("现场票".equals(ticketType)) {
            ticketTypeText.setText(ticketType + " (" + data.getTicket_name() + " " + price + ")");
        } else {
            ticketTypeText.setText(ticketType + " (" + price + ")");
        }
        // The status text is shown exactly as supplied, with no mapping.
        ticketStatusText.setText(data.getTicket_status());

        String group = data.getGroup();
        String type = data.getTicket_type();
        // One panel is chosen from six group and type pairs. Any other combination, including an
        // unknown or null group or type, shows no panel and leaves only the ticket details tap
        // active.
        if ("starting".equals(group) && "现场票".equals(type)) {
            // 活动进行中
            actingLayout.setVisibility(View.VISIBLE);
            // Listeners are set again on every bind; setting the same listener replaces the
            // previous one, so repeated binds do not stack handlers.
            attendSiteText1.setOnClickListener(this);
            actDetailText1.setOnClickListener(this);
            actSignInText1.setOnClickListener(this);
        } else if ("starting".equals(group) && "直播票".equals(type)) {
            // 直播进行中
            livingLayout.setVisibility(View.VISIBLE);
            actDetailText2.setOnClickListener(this);
            enterLiveRoomLayout2.setOnClickListener(this);
        } else if ("no_start".equals(group) && "现场票".equals(type)) {
            // 现场票-活动未开始
            actFutureLayout.setVisibility(View.VISIBLE);
            attendSiteText3.setOnClickListener(this);
            actDetailText3.setOnClickListener(this);
            actSignInLayout3.setOnClickListener(this);
        } else if ("no_start".equals(group) && "直播票".equals(type)) {
            // 直播未开始
            liveFutureLayout.setVisibility(View.VISIBLE);
            actDetailText4.setOnClickListener(this);
            enterLiveRoomLayout4.setOnClickListener(this);

            // surplus_time is read as whole seconds. Empty or "-1" leaves the label text
            // empty. Any other value must parse as an int, or Integer.valueOf throws
            // NumberFormatException.
            liveStartDaysText.setText("");
            if ((!TextUtils.isEmpty(data.getSurplus_time())) && (!"-1".equals(data.getSurplus_time()))) {
                Integer time = Integer.valueOf(data.getSurplus_time());
                // Integer division truncates toward whole units. For example, 90000 seconds gives
                // 90000 / 86400 = 1 day, shown as 1天. 7200 gives 0 days, so hours are used
                // instead: 7200 / 3600 = 2, shown as 2小时. Anything under an hour shows 0小时.
                int days = time / (60 * 60 * 24);
                if (days < 1) {
                    int hour = time / (60 * 60);
                    liveStartDaysText.setText(hour + "小时");
                } else {
                    liveStartDaysText.setText(days + "天");
                }
            }
        } else if ("end".equals(group) && "现场票".equals(type)) {
            // 票已使用-现场票
            used1Layout.setVisibility(View.VISIBLE);
            actDetailText5.setOnClickListener(this);
            videoReviewText5.setOnClickListener(this);
        } else if ("end".equals(group) && "直播票".equals(type)) {
            // 票已使用-直播票
            used2Layout.setVisibility(View.VISIBLE);
            actDetailText6.setOnClickListener(this);
            playVideoLayout6.setOnClickListener(this);
        }

        // Set whichever panel was shown, or none, so every row can open its ticket details.
        ticketDetailsLayout.setOnClickListener(this);
    }

    @Override
    public void setData(final Object object) {
        // The cast assumes the bound item is a Ticket, which holds for the Ticket-typed adapter;
        // any other object would throw ClassCastException.
        bindTicket((Ticket) object);
    }

    @Override
    public void onClick(View v) {
        String activityId;
        String videoId;
        String liveId;
        switch (v.getId()) {
            case R.id.tv_act_detail1:
            case R.id.tv_act_detail2:
            case R.id.tv_act_detail3:
            case R.id.tv_act_detail4:
            case R.id.tv_act_detail5:
            case R.id.tv_act_detail6:
                // 活动详情
                activityId = ticket.getActivity_id();
                // Opens the activity detail web page with the activity id appended as the id
                // parameter. The empty third argument is passed to WebLauncher as given.
                WebLauncher.open(getContext(), "https://api.ticketapp.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activityId, "");
                break;
            case R.id.tv_attend_site1:// 参加现场
            case R.id.tv_attend_site3:
                Intent intent = new Intent(getContext(), AttendSiteActivity.class);
                // Passes the whole Ticket as an extra, so Ticket must be a type an Intent can
                // carry.
                intent.putExtra("ticket", ticket);
                getContext().startActivity(intent);
                break;
            case R.id.ll_act_sign_in3:// 活动签到
            case R.id.tv_act_sign_in1:// 活动签到
                // Sign-in from either on-site panel opens the ticket detail screen, passing only
                // the ticket id.
                Intent intent1 = new Intent(getContext(), MyTicketDetailActivity.class);
                intent1.putExtra("ticket_id", ticket.getTicket_id());
                getContext().startActivity(intent1);
                break;
            case R.id.ll_enter_live_room2:// 进入直播间
            case R.id.ll_enter_live_room4:
                Intent toLiveDetailIntent = new Intent(getContext(), LiveDetailActivity.class);
                // The live screen receives a complete URL built from live_id, not a bare id.
                toLiveDetailIntent.putExtra("url", "https://api.ticketapp.example/webapp/live/detail/_v021300?pagetag=04-9&id=" + ticket.getLive_id());
                getContext().startActivity(toLiveDetailIntent);
                break;
            case R.id.tv_video_review5:// 视频回顾-播放视频
                // video_id = 0时没有视频回顾跳转
                videoId = ticket.getVideo_id();
                // A video id of "0" means there is no replay, so a toast is shown instead. A null
                // id is not "0", so it would be appended to the URL as "null".
                if ("0".equals(videoId)) {
                    // toast
                    ToastUtils.showTextToast(getContext(), "暂无视频回顾");
                } else {
                    Intent intent2 = new Intent(getContext(), VideoDetailActivity.class);
                    // Replays open the native video screen, again given a full URL built from the
                    // id.
                    intent2.putExtra("url", "https://api.ticketapp.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + videoId);
                    getContext().startActivity(intent2);
                }
                break;
            case R.id.ll_paly_video6:
                // live_id = 0时没有直播回放跳转
                liveId = ticket.getLive_id();
                // Follows the same rule as the video branch, but keyed on live_id and opening the
                // live screen.
                if ("0".equals(liveId)) {
                    // toast
                    ToastUtils.showTextToast(getContext(), "暂无直播回放");
                } else {
                    Intent intent2 = new Intent(getContext(), LiveDetailActivity.class);
                    intent2.putExtra("url", "https://api.ticketapp.example/webapp/live/detail/_v021300?pagetag=04-9&id=" + liveId);
                    getContext().startActivity(intent2);
                }
                break;
            case R.id.ll_ticket_details:// 票详情
                // Uses the type captured at bind time. On-site tickets open the native detail
                // screen by ticket id, live tickets open the live page by live_id, and any other
                // type does nothing.
                if ("现场票".equals(ticketType)) {
                    Intent intentToSiteTicketDetail = new Intent(getContext(), MyTicketDetailActivity.class);
                    intentToSiteTicketDetail.putExtra("ticket_id", ticket.getTicket_id());
                    getContext().startActivity(intentToSiteTicketDetail);
                } else if ("直播票".equals(ticketType)) {
                    Intent toLiveDetailIntent2 = new Intent(getContext(), LiveDetailActivity.class);
                    toLiveDetailIntent2.putExtra("url", "https://api.ticketapp.example/webapp/live/detail/_v021300?pagetag=04-9&id=" + ticket.getLive_id());
                    getContext().startActivity(toLiveDetailIntent2);
                }
                break;
        }
    }

}
