/*
 * Runs a two-tab ticket screen in the user center. The left tab lists the user's tickets and the
 * right tab lists undone tickets, each with its own EasyRecyclerView, adapter, page counter and
 * backing list. Pull-to-refresh and load-more both go to this activity, which uses currentTab to
 * decide which list to ask the presenter for. Results come back through the
 * TicketContract.TicketView methods, either replacing or appending. A "ticket_or_order_refresh"
 * event reloads tabs from page one. A background thread ticks down each undone ticket's remaining
 * order time every second until the activity finishes.
 */
package com.elvolio.wujiesq.v2.user.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.qrcode.ScanQrcodeActivity;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.Ticket;
import com.elvolio.wujiesq.v2.user.ticket.adapter.MyTicketAdapter;
import com.elvolio.wujiesq.v2.user.ticket.adapter.UndoneTicketAdapter;
import com.elvolio.wujiesq.v2.user.ticket.contract.TicketContract;
import com.elvolio.wujiesq.v2.user.ticket.presenter.TicketPresenter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 个人中心的门票页面
 *
 */
public class TicketActivity extends BaseMVPActivity<TicketPresenter>
        implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener,
        TicketContract.TicketView {

    /**
     * The left list and adapter hold "my tickets"; the right pair below holds undone tickets.
     */
    private EasyRecyclerView leftTicketList;
    private EasyRecyclerView rightTicketList;
    private MyTicketAdapter myTicketAdapter;
    private UndoneTicketAdapter undoneTicketAdapter;

    /**
     * Created on the first showUndoneTickets call and never replaced, so only one countdown thread
     * runs per activity.
     */
    private OrderCountdownTask countdownTask;
    /**
     * Set by goBack and onDestroy; the countdown thread keeps looping until this is true.
     */
    private volatile boolean finished;

    private TextView leftToggleText;
    private TextView rightToggleText;
    private FrameLayout leftTicketContainer;
    private FrameLayout rightTicketContainer;
    private String leftTitle;
    private String rightTitle;

    /**
     * 0 means the left tab and 1 the right, matching leftTab and rightTab below.
     */
    private int currentTab = 0;
    /**
     * Tab that issued the most recent refresh or load-more request.
     */
    private int loadingTab = 0;
    private final int leftTab = 0;
    private final int rightTab = 1;

    /**
     * One-based number of the last page requested for each tab; onLoadError moves it back when a
     * later page fails.
     */
    private int leftPage = 1;
    private int rightPage = 1;

    /**
     * Mirror what each adapter shows. undoneTickets is the same list object the countdown thread
     * walks, so clearing and refilling it here changes what the thread sees.
     */
    private List<Ticket> myTickets;
    private List<Ticket> undoneTickets;

    /**
     * Set to this in onCreate before initViews, because the layout managers and adapters are built
     * from it.
     */
    private Context context;

    /**
     * The lists exist from construction, so the show/append methods and the countdown task never
     * get a null list.
     */
    public TicketActivity() {
        myTickets = new ArrayList<>();
        undoneTickets = new ArrayList<>();
    }

    /**
     * Tag 1 resets both tabs to page 1 and reloads both, while tag 0 reloads only the undone tab.
     * Any other Integer does nothing. A non-Integer tag throws ClassCastException, and a null tag
     * fails when unboxed.
     */
    private void updatePage(Object o) {
        Integer tag = (Integer) o;
        switch (tag) {
            case 1:
                leftPage = 1;
                rightPage = 1;
                presenter.loadMyTickets(leftPage);
                // falls through: the undone list is reloaded as well
            case 0:
                rightPage = 1;
                presenter.loadUndoneTickets(rightPage);
        }
    }

    //===================init======================

    private void initViews() {
        // Order matters: initTabs attaches back-to-top views and empty views to the lists built
        // here, and showLeftTab needs the toggle texts and containers set up by initTabs.
        initToolbar();
        initRecyclerViews();
        initTabs();
        showLeftTab();
    }

    private void initToolbar() {
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setOnClickListener(this);
    }

    private void initTabs() {
        LinearLayout leftToggleBtn = (LinearLayout) findViewById(R.id.ll_toggle_left);
        LinearLayout rightToggleBtn = (LinearLayout) findViewById(R.id.ll_toggle_right);
        leftToggleText = (TextView) findViewById(R.id.tv_toggle_left);
        rightToggleText = (TextView) findViewById(R.id.tv_toggle_right);
        leftToggleBtn.setOnClickListener(this);
        rightToggleBtn.setOnClickListener(this);
        leftTitle = getResources().getString(R.string.myticket);
        rightTitle = getResources().getString(R.string.undone_ticket);

        leftTicketContainer = (FrameLayout) findViewById(R.id.fl_left_ticket);
        rightTicketContainer = (FrameLayout) findViewById(R.id.fl_right_ticket);

        ((BackToTopView) findViewById(R.id.back_view_left)).attachTo(leftTicketList.getRecyclerView(), 10);
        ((BackToTopView) findViewById(R.id.back_view_right)).attachTo(rightTicketList.getRecyclerView(), 10);

        // Each list gets its own inflated empty view, since one Android view cannot sit in two
        // parents.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_describe);
        emptyText.setText("您还没有购买门票");
        leftTicketList.setEmptyView(emptyView);
        View emptyView2 = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        TextView emptyText2 = (TextView) emptyView2.findViewById(R.id.tv_describe);
        emptyText2.setText("您还没有未完成的门票");
        rightTicketList.setEmptyView(emptyView2);
    }

    private void initRecyclerViews() {
        leftTicketList = (EasyRecyclerView) findViewById(R.id.rv_left_ticket);
        rightTicketList = (EasyRecyclerView) findViewById(R.id.rv_right_ticket);
        leftTicketList.setLayoutManager(new LinearLayoutManager(context));
        rightTicketList.setLayoutManager(new LinearLayoutManager(context));
        setupMyTicketList();
        setupUndoneTicketList();
    }

    /**
     * This activity is the load-more and refresh listener for both lists, so onLoadMore and
     * onRefresh must rely on currentTab to know which list fired.
     */
    private void setupMyTicketList() {
        myTicketAdapter = new MyTicketAdapter(context);
        leftTicketList.setAdapterWithProgress(myTicketAdapter);
        myTicketAdapter.setMore(R.layout.load_more_layout, this);
        myTicketAdapter.setNoMore(R.layout.no_more_layout);
        myTicketAdapter.setError(R.layout.error_layout);
        leftTicketList.setRefreshListener(this);
    }

    private void setupUndoneTicketList() {
        undoneTicketAdapter = new UndoneTicketAdapter(context, eventBus);
        rightTicketList.setAdapterWithProgress(undoneTicketAdapter);
        undoneTicketAdapter.setMore(R.layout.load_more_layout, this);
        undoneTicketAdapter.setNoMore(R.layout.no_more_layout);
        undoneTicketAdapter.setError(R.layout.error_layout);
        rightTicketList.setRefreshListener(this);
    }

    /**
     * Highlights the chosen tab as bold orange span text, greys the other title and swaps
     * container visibility. Both lists keep their data and scroll position.
     */
    private void showLeftTab() {
        currentTab = leftTab;
        leftToggleText.setText(PriceSpanBuilder.of(leftTitle).setBold().setForegroundColor(getResources().getColor(R.color.main_orange)).create());
        rightToggleText.setText(rightTitle);
        rightToggleText.setTextColor(getResources().getColor(R.color.wjsq_gray_light));
        rightTicketContainer.setVisibility(View.GONE);
        leftTicketContainer.setVisibility(View.VISIBLE);
    }

    private void showRightTab() {
        currentTab = rightTab;
        rightToggleText.setText(PriceSpanBuilder.of(rightTitle).setBold().setForegroundColor(getResources().getColor(R.color.main_orange)).create());
        leftToggleText.setText(leftTitle);
        leftToggleText.setTextColor(getResources().getColor(R.color.wjsq_gray_light));
        leftTicketContainer.setVisibility(View.GONE);
        rightTicketContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        context = this;
        // The presenter is created before the event subscription, because updatePage calls it.
        presenter = new TicketPresenter(this);
        presenter.start();
        // The event payload is passed to updatePage as its tab tag.
        eventBus.subscribe("ticket_or_order_refresh", o -> updatePage(o));
        initViews();
    }

    //============override===========

    @Override
    public void showMyTickets(List<Ticket> tickets) {
        // A first-page result replaces the mirror list and the adapter contents.
        myTickets.clear();
        myTickets.addAll(tickets);
        myTicketAdapter.clear();
        myTicketAdapter.addAll(tickets);
    }

    @Override
    public void appendMyTickets(List<Ticket> data) {
        myTickets.addAll(data);
        myTicketAdapter.addAll(data);
    }

    @Override
    public void showUndoneTickets(List<Ticket> tickets) {
        undoneTickets.clear();
        undoneTickets.addAll(tickets);
        undoneTicketAdapter.clear();
        undoneTicketAdapter.addAll(tickets);
        // The thread starts only on the first result. Later refreshes refill the same
        // undoneTickets list, so the running thread picks up the new tickets.
        if (countdownTask == null) {
            countdownTask = new OrderCountdownTask(undoneTickets);
            new Thread(countdownTask).start();
        }
    }

    @Override
    public void appendUndoneTickets(List<Ticket> data) {
        undoneTickets.addAll(data);
        undoneTicketAdapter.addAll(data);
    }

    @Override
    public void onLoadError() {
        // Only the tab that issued the last request is rolled back, and only past page 1. For
        // example, leftPage 3 failing goes back to 2, so the next load-more asks for 3 again. A
        // first-page failure changes no counter, but the toast still shows.
        if (loadingTab == 0 && leftPage > 1) {
            leftPage--;
            myTicketAdapter.pauseMore();
        } else if (loadingTab == 1 && rightPage > 1) {
            rightPage--;
            undoneTicketAdapter.pauseMore();
        }
        ToastUtils.showTextToast(context, "网络错误！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;
            // Opens the QR scanner with from_type "from_home" and records the "mine_ticket_scan"
            // event.
            case R.id.iv_right:
                Intent intent = new Intent();
                intent.setClass(TicketActivity.this, ScanQrcodeActivity.class);
                intent.putExtra("from_type","from_home");
                startActivity(intent);
                EventTracker.trackEvent(context,"mine_ticket_scan");
                break;
            case R.id.ll_toggle_left:
                // Tapping the tab that is already shown does nothing.
                if (currentTab != leftTab) {
                    showLeftTab();
                }
                break;
            case R.id.ll_toggle_right:
                if (currentTab != rightTab) {
                    showRightTab();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void goBack() {
        // Set before finish so the countdown loop stops. The loop checks the flag only between
        // ticks, so the thread can run up to about one more second.
        finished = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finished = true;
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; onLoadError lowers it again if the request fails.
        loadingTab = currentTab;
        if (currentTab == 0) {
            leftPage++;
            presenter.loadMyTickets(leftPage);
        } else {
            rightPage++;
            presenter.loadUndoneTickets(rightPage);
        }

    }

    @Override
    public void onRefresh() {
        // Sets loadingTab here so an error from this first-page request is matched to the tab that
        // asked for it.
        loadingTab = currentTab;
        if (currentTab == 0) {
            leftPage = 1;
            presenter.loadMyTickets(leftPage);
        } else {
            rightPage = 1;
            presenter.loadUndoneTickets(rightPage);
        }
    }

    /**
     * Counts down the remaining order time of the tickets once a second
     * and refreshes the list when one of them runs out.
     */
    class OrderCountdownTask implements Runnable {
        /**
         * This is the activity's undoneTickets list, not a copy, so it reflects every clear and
         * refill.
         */
        List<Ticket> tickets;

        public OrderCountdownTask(List<Ticket> tickets) {
            this.tickets = tickets;
        }

        @Override
        public void run() {
            // Runs on its own thread rather than the UI thread, so ticks keep going while the
            // screen is open.
            while (!finished) {
                try {
                    Thread.sleep(1000);
                    for (int i = 0; i < tickets.size(); i++) {
                        // Values containing "-" are skipped. Others are parsed and lowered by one
                        // per tick, so "120" becomes "119". A non-numeric value throws, and the
                        // catch below drops the rest of that tick.
                        if (!tickets.get(i).getOrder_lefttime().contains("-")) {
                            Long l = Long.valueOf(tickets.get(i).getOrder_lefttime()) - 1;
                            // A ticket at "0" triggers a reload of the undone tab from page 1
                            // instead of storing -1. The value stays "0", so the reload repeats
                            // every tick until the list is refilled.
                            if (l < 0) {
                                updatePage(0);
                            } else {
                                tickets.get(i).setOrder_lefttime(l.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    // ignored, the countdown goes on with the next tick
                }
            }
        }
    }
}
