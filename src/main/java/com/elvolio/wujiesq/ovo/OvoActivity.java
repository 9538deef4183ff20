/*
 * Resolves which business circle to show, fetches its details and shows four fragments behind a
 * tab strip. The circle id comes from the intent, else from the signed-in user's saved circle;
 * with neither, the circle picker opens and this screen closes. Every request goes through
 * WjsqHttpPost and answers on mHandler, which first ends the wait (timer and dialog) and then
 * dispatches on what. A details reply stores maker and refreshes every page. An apply reply writes
 * the circle into the saved user and then fetches the details again.
 */
package com.elvolio.wujiesq.ovo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TabWidget;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.ovo.fragment.ActivityFragment;
import com.elvolio.wujiesq.ovo.fragment.GroupFragment;
import com.elvolio.wujiesq.ovo.fragment.IntroFragment;
import com.elvolio.wujiesq.ovo.fragment.MemberFragment;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqTabMenuLinearLayout;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 本地商圈：简介、活动、群聊、成员四个页面，各页面通过getMakerId()/getMaker()取当前商圈
 */
public class OvoActivity extends BaseActivity {

    private WjsqTitleLinearLayout wjsq_title;

    /** 各页的标题 **/
    private String[] titles = {"简介", "活动", "群聊", "成员"};
    private TabWidget mTabWidget;
    /**
     * One button per title, so titles.length sets the tab count; showTab indexes mBtnTabs by
     * fragment index, so both arrays must stay the same length.
     */
    private WjsqTabMenuLinearLayout[] mBtnTabs = new WjsqTabMenuLinearLayout[titles.length];
    private IntroFragment introFragment;
    private ActivityFragment activityFragment;
    private GroupFragment groupFragment;
    private MemberFragment memberFragment;
    private Fragment[] fragments;
    /**
     * Index of the tab currently shown, starting at 0 (intro); visibleTab can lag behind it until
     * that tab's view exists.
     */
    private int currentTab = 0;
    /** 已通知可见的页，-1表示还没有 */
    private int visibleTab = -1;

    private Dialog mProgressDialog;
    private ConnectionOutTimeProcess mOutTimeProcess;
    private WjsqHttpPost mHttpPost;

    private String makerId;
    private Makers maker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ovo_main);

        // 没有传商圈时进入自己入驻的商圈，还没有入驻的先去选择
        makerId = getIntent().getStringExtra("maker_id");
        if (TextUtils.isEmpty(makerId)) {
            UserInfor userInfor = WjsqApplication.getInstance().getSelfUser();
            // A missing user leaves makerId null, and the next check then sends the user to the
            // picker.
            makerId = userInfor == null ? null : userInfor.getMaker_id();
        }
        if (TextUtils.isEmpty(makerId)) {
            Intent intent = new Intent(this, OvoSelectActivity.class);
            intent.putExtra(OvoSelectActivity.OVO_SELECT_TYPE, OvoSelectActivity.OvoSelectType.INTO_OVO);
            intent.putExtra(OvoSelectActivity.TITLE, "本地商圈");
            startActivity(intent);
            // finish() followed by return skips all setup below, so no dialog, title or fragment
            // is created for this instance.
            finish();
            return;
        }

        mProgressDialog = DialogUtil.getProgressDialog(this);
        // mHandler is given to the timeout process as well as to every request made below.
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);

        wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
        wjsq_title.setTitleBackground(R.color.wjsq_title_bg);
        wjsq_title.setTitle("本地商圈", listener);

        // initFragment must run before getOvoDetail, because the details reply calls
        // refreshFragments, which uses the fragments and wjsq_title.
        initFragment();
        getOvoDetail();
    }

    private void initFragment() {
        mTabWidget = (TabWidget) findViewById(R.id.tabWidget1);
        mTabWidget.setStripEnabled(false);
        for (int i = 0; i < mBtnTabs.length; i++) {
            mBtnTabs[i] = new WjsqTabMenuLinearLayout(this);
            mBtnTabs[i].setFocusable(true);
            mBtnTabs[i].setText(titles[i]);
            mTabWidget.addView(mBtnTabs[i]);
            // Every button shares mTabClickListener, which finds the tapped button's index by
            // comparing references.
            mBtnTabs[i].setOnClickListener(mTabClickListener);
        }

        introFragment = new IntroFragment();
        activityFragment = new ActivityFragment();
        groupFragment = new GroupFragment();
        memberFragment = new MemberFragment();
        fragments = new Fragment[]{introFragment, activityFragment, groupFragment, memberFragment};
        // 四页都先加入，切换时只显示/隐藏，各页在可见时(setUserVisibleHint)加载数据
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(R.id.tab_container, fragments[i]);
            // Only the current tab (0 at start) stays shown; the other three are added hidden.
            if (i != currentTab) {
                ft.hide(fragments[i]);
            }
        }
        // commit runs later, so the fragment views do not exist yet here; visibleTab stays -1
        // until showTab finds a view.
        ft.commit();
        mTabWidget.setCurrentTab(currentTab);
        mBtnTabs[currentTab].setSelected(true);
    }

    /**
     * 切到第index页；页面的视图建好后才通知它可见
     */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            mBtnTabs[i].setSelected(i == index);
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state was
        // saved; such a show/hide can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        mTabWidget.setCurrentTab(index);
        currentTab = index;
        // Visibility is signalled only when it changes and only once the target's view exists.
        // Example: going from tab 0 (visibleTab 0) to tab 2 with its view built hides 0, then
        // marks 2 visible; tapping tab 2 again changes nothing.
        if (visibleTab != index && fragments[index].getView() != null) {
            if (visibleTab != -1) {
                fragments[visibleTab].setUserVisibleHint(false);
            }
            visibleTab = index;
            fragments[index].setUserVisibleHint(true);
        }
    }

    public String getMakerId() {
        return makerId;
    }

    public Makers getMaker() {
        return maker;
    }

    /**
     * 申请入驻本商圈
     */
    public void apply() {
        if (!Utils.isLogin2Activity(this)) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Before the details arrive maker is null, so the prompt names the circle generically.
        builder.showIsCancleSaveDialog("确定入驻" + (maker == null ? "该商圈" : maker.getSubject()) + "？", "是", "否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // showProgress also creates mHttpPost, so it must run before the request
                        // on the next line.
                        showProgress();
                        mHttpPost.applyOvo(makerId, WjsqApplication.getInstance().uid, OvoActivity.this, mHandler);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    private void getOvoDetail() {
        showProgress();
        mHttpPost.getOvoDetail(makerId, WjsqApplication.getInstance().uid, this, mHandler);
    }

    private void showProgress() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // The running check keeps overlapping requests from restarting the timer; the first reply
        // of any kind stops it, even while another request is still pending.
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        // mHttpPost is only ever assigned here, so every request must pass through showProgress
        // first.
        if (mHttpPost == null) {
            mHttpPost = WjsqHttpPost.getInstance();
        }
    }

    /**
     * 商圈信息变了，各页重新加载（当前页立即加载，其余页在可见时加载）
     */
    private void refreshFragments() {
        // Only called after maker has been set from a non-null details reply.
        wjsq_title.changeTitle(maker.getSubject());
        introFragment.refresh();
        activityFragment.refresh();
        groupFragment.refresh();
        memberFragment.refresh();
        // After the first details reply visibleTab is often still -1; this pushes the visible
        // signal to the current tab once its view is ready.
        if (visibleTab != currentTab) {
            showTab(currentTab);
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message, whatever its what, ends the wait: the timer stops and the dialog
            // closes before the switch runs.
            if (mOutTimeProcess != null && mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                // 商圈详情
                case 2008:
                    Utils.doHttpRetrue(msg, OvoActivity.this, new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            if (msg.obj != null) {
                                maker = (Makers) msg.obj;
                                refreshFragments();
                            }
                        }
                    });
                    break;
                // 申请入驻
                case 2009:
                    Utils.doHttpRetrue(msg, OvoActivity.this, new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            if (msg.obj != null) {
                                ToastUtils.showTextToast(OvoActivity.this, (String) msg.obj);
                            }
                            // The saved user gets this circle, so a later launch without a
                            // "maker_id" extra opens this circle instead of the picker.
                            UserInfor userInfor = WjsqApplication.getInstance().getSelfUser();
                            if (userInfor != null) {
                                userInfor.setMaker_id(makerId);
                                if (maker != null) {
                                    userInfor.setSubject(maker.getSubject());
                                }
                                Utils.saveUserInfo(OvoActivity.this, userInfor, WjsqApplication.getInstance().uid);
                            }
                            // Fetches the details again so every page reloads with the new
                            // membership.
                            getOvoDetail();
                        }
                    });
                    break;
                case 0:
                    Toast.makeText(OvoActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; that method is
            // empty here.
            return false;
        }
    });

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_titleLeft:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            for (int i = 0; i < mBtnTabs.length; i++) {
                if (v == mBtnTabs[i]) {
                    showTab(i);
                    break;
                }
            }
        }
    };

    @Override
    protected void finishActivity() {
        finish();
    }
}
