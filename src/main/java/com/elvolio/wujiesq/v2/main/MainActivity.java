package com.elvolio.wujiesq.v2.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.main.fragment.HomeFragment;
import com.elvolio.wujiesq.v2.user.order.OrderDetailActivity;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.CreditActivity;
import com.elvolio.wujiesq.widget.WjsqMenuLinearLayout;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面，底部菜单
 */
public class MainActivity extends BaseActivity {
    /** 当前的主界面，旧页面用它注册环信消息处理 */
    public static MainActivity instance;
    /** 帐号在别处登录、被移除的状态（BaseActivity弹框时设置） */
    public static boolean isConflict, isConflictDialogShow, isAccountRemovedDialogShow, isCurrentAccountRemoved;
    private WjsqMenuLinearLayout menuLayout;
    private HomeFragment homeFragment;
    private MsgFragment msgFragment;
    private VideoFragment videoFragment;
    private UserFragment userFragment;
    private FragmentManager fragmentManager;
    // 各个fragment
    private Fragment[] fragments;
    // 当前fragment的index
    private int currentIndex;
    private int lastIndex;
    private ConnectivityReceiver connectivityReceiver;
    private LocationClient locationClient;
    private IUnReadMessageObserver unreadObserver;
    /**
     * Static, so the flag is shared by every instance of this activity. It is armed by the first
     * back press and cleared 2000 ms later.
     */
    private static Boolean exitPressed = false;

    /**
     * Each tab returns early when it is already current, so tapping it again neither switches
     * fragments nor records a tracking event. Indexes: 0 home, 1 ly_live, 2 ly_chat, 3 user.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tabName = null;
            switch (v.getId()) {
                case R.id.ly_live: //消息
                    if (currentIndex == 1) return;
                    selectMsgTab(v);
                    tabName = "brand";
                    break;
                case R.id.ly_chat: //视频
                    if (currentIndex == 2) return;
                    selectVideoTab(v);
                    tabName = "video";
                    break;
                case R.id.ly_roadshow: //首页
                    if(currentIndex == 0 )return;
                    selectHomeTab( v);
                    tabName = "home";
                    break;
                case R.id.ly_user: //个人中心
                    if (currentIndex == 3) return;
                    selectUserTab(v);
                    tabName = "mine";
                    break;
                default:
                    return;
            }
            // Reached only after a real switch. The default and re-tap branches return before
            // tracking.
            EventTracker.track(context, tabName);
        }
    };

    /**
     * lastIndex must be saved before currentIndex changes, because switchFragment hides
     * fragments[lastIndex] and then adds or shows fragments[currentIndex].
     */
    private void selectHomeTab(View v){
        if( null == homeFragment ){
            homeFragment = new HomeFragment();
        }
        lastIndex = currentIndex;
        currentIndex = 0;
        switchFragment(v);
    }

    /**
     * The page URL is taken from the bean's message, cast to String. The dialog buttons have no
     * click handlers, so each one only dismisses its dialog.
     */
    private void openCreditPage(BaseBean bean) {

        Intent intent = new Intent();
        intent.setClass(context, CreditActivity.class);
        intent.putExtra("navColor", "#F7F7F7");
        intent.putExtra("titleColor", "#333333");
        intent.putExtra("url", (String) bean.getMessage());
        startActivity(intent);
        CreditActivity.creditsListener = new CreditActivity.CreditWebListener() {
            @Override
            public void onLoginClick(WebView view, String targetLink) {
                new AlertDialog.Builder(view.getContext())
                    .setTitle("跳转登录")
                    .setMessage("跳转到登录页面？")
                    .setPositiveButton("是", null)
                    .setNegativeButton("否", null)
                    .show();
            }

            @Override
            public void onCopyCode(WebView view, String ticket) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("复制券码")
                        .setMessage("已复制，券码为："+ticket)
                        .setPositiveButton("是", null)
                        .setNegativeButton("否", null)
                        .show();
            }

            @Override
            public void onShareClick(WebView view, String link, String thumbUrl, String title, String subtitle) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("分享信息")
                        .setItems(new String[]{"标题："+title, "副标题："+subtitle, "缩略图地址："+thumbUrl, "链接："+link}, null)
                        .setNegativeButton("确定", null)
                        .show();
            }

            @Override
            public void onLocalRefresh(WebView view, String result) {
            }
        };
    }
    /**
     * && binds tighter than ||. A link opens as a web page when it has "webapp" but not "native",
     * or when it has no "?" at all. Otherwise its query chooses a native page.
     */
    private void handleNoticeLink(String link) {
        String targetString = null;
        Intent intent = null;
        // 非原生的h5链接，或没有参数时，直接打开网页
        if (!link.contains("native") && link.contains("webapp") || !link.contains("?")) {
            intent = WebLauncher.buildIntent(context, link, "");
        } else {
            // 解析参数，然后打开各自对应页面
            String substring = link.split("[?]", -1)[1];
            Map<String, String> params = new HashMap<>();
            String[] split = substring.split("&");
            for (String data : split) {
                // Pieces without "=", or with nothing after it, are skipped. For "a=b=c" only "b"
                // is kept, and a repeated key keeps its last value.
                if (!data.contains("=")) continue;
                String[] keyValue = data.split("=");
                if (keyValue.length < 2) continue;
                params.put(keyValue[0], keyValue[1]);
            }
            targetString = params.get("target");
            // 1跳转聊天界面 2 跳转订单页面
            if ("chat".equals(targetString)) {
                // 聊天,参数为agent_id,nickname
                String agentId = params.get("agent_id");
                String nickname = "";
                try {
                    // Decodes percent escapes; "+" becomes a space. nickname stays "" only if
                    // UTF-8 is reported unsupported.
                    nickname = URLDecoder.decode(params.get("nickname"), "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, "agent" + agentId, nickname);
                return; //这种情况下，不要调用intent启动，直接返回
            }else if ("order".equals(targetString)) {
                String orderNo = params.get("order_no");
                // 订单,参数为order_no
                intent = new Intent(context, OrderDetailActivity.class).putExtra("order_no", orderNo);
            }
        }

        // intent stays null when the target is neither chat nor order, so such links open nothing.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    // 底部按钮切换
    private void selectMsgTab(View v) {
        if (msgFragment == null) {
            msgFragment = new MsgFragment();
        }

        lastIndex = currentIndex;
        currentIndex = 1;
        switchFragment(v);
    }

    private void updateUnreadState(BaseBean bean) {
        String message = (String) bean.getMessage();
        // An empty message counts as zero unread.
        int num = TextUtils.isEmpty(message) ? 0 : Integer.valueOf(message);
        // The user-tab dot is shown for unread items or for an incomplete profile. Only when both
        // are clear is the count reset to 0.
        if( num > 0 || !WjsqApplication.getInstance().getUserInfo().isInfoComplete()){
            menuLayout.showUserUnread();
        }else{
            menuLayout.setUnreadUserNumber(0);
        }
    }


    /**
     * A null or unknown type does nothing. "duiba" switches to the user tab before requesting the
     * credit page URL.
     */
    private void handleJumpType(String type) {
        // 点通知栏进入时的跳转类型
        if ("duiba".equals(type)) {
            // Passes a real view, so switchFragment takes the normal path and highlights this tab.
            selectUserTab(menuLayout.findViewById(R.id.ly_user));
            openDuiba();
        } else if ("my_index".equals(type)) {
            // 跳转个人中心
            selectUserTab(menuLayout.findViewById(R.id.ly_user));
        }
    }

    private void openDuiba() {
        ApiClient.getInstance().userApi.getDuibaUrl(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::openCreditPage, this::showApiError);
    }

    // 解析抛出的错误
    private void showApiError(Throwable throwable) {
        // Only ApiException messages reach the user; any other failure is silent.
        if (throwable instanceof ApiException) {
            ToastUtils.showTextToast(context, throwable.getMessage());
        }
    }

    private void selectVideoTab(View v) {
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }
        lastIndex = currentIndex;
        currentIndex = 2;
        switchFragment(v);
    }

    private void selectUserTab(View v) {
        if (userFragment == null) {
            userFragment = new UserFragment();
        }
        lastIndex = currentIndex;
        currentIndex = 3;
        switchFragment(v);
    }

    // 底部按钮切换的具体实现
    private void switchFragment(View v) {
        // Startup path, called from initFragments with a null view. It adds the current fragment
        // only if it is not already added, then highlights the first menu item.
        if (v == null) {
            if (!fragments[currentIndex].isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.frament, fragments[currentIndex]);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
            menuLayout.selectFirst();
            return;
        }

        // A fragment is added on its first visit and only shown or hidden afterwards, so its view
        // and state survive tab switches. commitAllowingStateLoss avoids an exception after state
        // is saved, though the change may then be lost on restore.
        if (!fragments[currentIndex].isAdded()) {
            synchronized (this) {
                fragmentManager.beginTransaction().hide(fragments[lastIndex]).add(R.id.frament, fragments[currentIndex]).commitAllowingStateLoss();
            }
        } else {
            fragmentManager.beginTransaction().hide(fragments[lastIndex]).show(fragments[currentIndex]).commitAllowingStateLoss();
        }

        menuLayout.setSelected(v);
    }


    private int maxUnreadCount = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. handleJumpType needs menuLayout and the fragments array built in
        // initViews, and the unread observer writes to menuLayout, so both must come after
        // initViews.
        super.onCreate(savedInstanceState);
        instance = this;
        // 首先查看下公告栏是否有链接需要处理
        consumeNoticeLink();

        setContentView(R.layout.activity_main);

        initViews();

        startLocation();
        // 处理跳转类型
        String type = getIntent().getStringExtra("type");
        handleJumpType(type);

        registerUnreadObserver();

        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;

        // Releases the observer, receiver and location client registered in onCreate.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
        unregisterReceiver(connectivityReceiver);
        if( locationClient != null ) locationClient.stop();
    }

    @Override
    protected void onExit() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the double-press exit. super is never called here, so the superclass's
        // default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Zlog.d("qz onNewIntent");
        // Handles the jump type from the new intent directly; getIntent() still returns the intent
        // that first created this activity.
        handleJumpType(intent.getStringExtra("type"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: refreshes the user badge and picks up any notice link stored while
        // the screen was away.
        fetchUserInfo();
        consumeNoticeLink();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * 处理公告中的链接，可能是原生也可能是h5
     */
    private void consumeNoticeLink() {
        // 如果有公告需要处理，则需要处理
        final String key = "wjsq_notice_link";
        String link = PreferenceUtils.getInstance(this).getString(key, null);
        if (link != null) {
            // The stored link is cleared before handling it, so onCreate and onResume together
            // process each link only once.
            PreferenceUtils.getInstance(this).putString(key, null);
            handleNoticeLink(link);
        }
    }

    /**
     * 初始化布局菜单栏以及4个子fragment
     */
    private void initViews() {
        menuLayout = (WjsqMenuLinearLayout) findViewById(R.id.wjtrMenuLinearLayout);
        menuLayout.setListener(tabClickListener);

        // 恢复时可能已有fragment，先复用，避免重复添加
        fragmentManager = getSupportFragmentManager();
        // After a restore the manager already holds these fragments. Reusing them prevents a
        // second copy being added to R.id.frament. Home is shown and the rest hidden, matching the
        // index 0 set in initFragments.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            Fragment fragment;
            FragmentTransaction transaction=fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++) {
                fragment = fragmentList.get(i);
                if( fragment instanceof HomeFragment){
                    homeFragment = (HomeFragment) fragment;
                    transaction.show(homeFragment);
                }else if (fragment instanceof MsgFragment) {
                    msgFragment = (MsgFragment) fragment;
                    transaction.hide(msgFragment);
                } else if (fragment instanceof VideoFragment) {
                    videoFragment = (VideoFragment) fragment;
                    transaction.hide(videoFragment);
                } else if (fragment instanceof UserFragment) {
                    userFragment = (UserFragment) fragment;
                    transaction.hide(userFragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        initFragments();
    }

    private void initFragments() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (msgFragment == null) {
            msgFragment = new MsgFragment();
        }

        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }

        if (userFragment == null) {
            userFragment = new UserFragment();
        }
        currentIndex = 0;
        lastIndex = 0;
        // Array order must match the indexes used in the select*Tab methods and the tab listener:
        // 0 home, 1 msg, 2 video, 3 user.
        fragments = new Fragment[]{homeFragment, msgFragment, videoFragment, userFragment};
        // A null view makes switchFragment take its startup path.
        switchFragment(null);

        EventTracker.track(context, "home");
    }

    /**
     * 处理退出程序的回调
     */
    private void handleBackPress() {
        // 两次按返回键才退出
        if (!exitPressed) {
            exitPressed = true;
            Toast.makeText(MainActivity.this, getResources().getString(R.string.exit_application_content), Toast.LENGTH_SHORT).show();

            // The TimerTask runs on the Timer's own thread. A second press within 2000 ms finishes
            // the activity; after that the next press only shows the toast again.
            new Timer().schedule(new TimerTask() {
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * 刷新个人中心的未读标记
     */
    public void updateUnreadLabel() {
        fetchUserInfo();
    }

    /**
     * 会话和联系人都在消息页，两者都切到消息页
     */
    public void contactToChat(View v) {
        if (currentIndex != 1) selectMsgTab(menuLayout.findViewById(R.id.ly_live));
    }

    public void chatToContact(View v) {
        contactToChat(v);
    }

    private void fetchUserInfo() {
        // Errors are ignored, so the badge keeps its previous state.
        ApiClient.getInstance().userApi.getUnreadCount(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::updateUnreadState, MainActivity::ignoreError);
    }

    // 忽略错误
    private static void ignoreError(Throwable throwable) {
    }


    private void registerNetworkReceiver() {
        IntentFilter filter= new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);
    }

    private void registerUnreadObserver() {
        unreadObserver = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                // The unread count of private IM conversations drives the ly_live badge.
                menuLayout.setUnreadliveNumber(count);
            }
        };
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unreadObserver, Conversation.ConversationType.PRIVATE);
    }

    private void startLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new CityLocationListener());
        configLocationOption();
        locationClient.start();
    }

    private void configLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(100);
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);// 返回位置语义化描述信息
        locationClient.setLocOption(option);
    }

    // 用来监听网络变化
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                // Losing the network disconnects the IM connection. When it returns, it reconnects
                // with the current user's token.
                if (!ApiUrls.isNetworkAvailable(context)) {
                    // 网络不可用
                    AgentTextFormatter.disconnect();
                } else {
                    // 网络恢复，可用
                    UserInfor user = WjsqApplication.getInstance().getUserInfo();
                    AgentTextFormatter.connect(MainActivity.this.context, user.getToken());
                }
            }
        }
    }

    /**
     * 位置监听器
     */
    public class CityLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            String city = location.getCity();

            PreferenceUtils sp = PreferenceUtils.getInstance(MainActivity.this);
            // A fix without a city leaves the last saved "position" unchanged.
            if (city != null) {
                sp.putString("position", city);
                Zlog.d("xy mPosition mCity:" + city);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {
        }
    }
}
