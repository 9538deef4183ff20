/*
 * Shows an organizer's profile (avatar, blurred background, follower count, description, follow
 * button) above two swipeable lists of the organizer's future and past activities. If the launch
 * intent carries an Organizer it is displayed at once; otherwise the details are requested by id
 * and displayed when the reply reaches mHandler. mHandler receives every network reply: organizer
 * details, the follow toggle, and timeouts. Each reply stops the timeout tracker and dismisses the
 * progress dialog first. Each list fragment reads the host's organizer field to build its own
 * request and reads the static isLoadAfterInitView flag to decide whether to load immediately.
 * initData asks both lists to reload once an organizer is known.
 */
package com.elvolio.wujiesq.me.follow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ActListAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.pojo.Organizer;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.CircleImageView;
import com.elvolio.wujiesq.widget.WjsqTabMenuLinearLayout;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.ListFragment;

/**
 * 主办方轮廓
 *
 */
public class OrganizerActivity extends BaseActivity {

    // 头部返回键 标题 关注
    private WjsqTitleLinearLayout wjsq_title;

    // 头像背景
    private ImageView imgAvatarBackground;
    // 头像
    private CircleImageView imgAvatar;
    // 关注人数
    private TextView tv_follow_num;
    // 主办方描述
    private TextView tv_description;

    /** viewpager上各页的标题 **/
    private String[] addresses = {"未来活动", "过去活动"};

    private TabWidget mTabWidget;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * One tab view per page title, so the tab count always matches the pager's page count.
     */
    private WjsqTabMenuLinearLayout[] mBtnTabs = new WjsqTabMenuLinearLayout[addresses.length];

    /**
     * Static, so it is shared by every instance of this activity and readable from the static
     * fragment class. It is true when the organizer came with the intent and false while its
     * details are still being fetched.
     */
    private static boolean isLoadAfterInitView;

    private Dialog mProgressDialog;// 加载滚动条
    private ConnectionOutTimeProcess mOutTimeProcess;// 超时处理
    private WjsqHttpPost mHttpPost;

    /**
     * ActivityListFragment.downloadData reads the organizer id from here through its activity. It
     * is set at launch and replaced by each details reply.
     */
    private Organizer organizer;
    /**
     * Used only for the detail request when no Organizer extra was supplied.
     */
    private String organizer_id;
    
    /**
     * These hold the live page fragments, assigned in both getItem and instantiateItem. They stay
     * null until the pager builds the pages, so initData checks them before asking for a reload.
     */
    private ActivityListFragment f1;
    private ActivityListFragment f2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_organizer);

        // Either extra may be absent. A null organizer selects the fetch-by-id path below.
        organizer = getIntent().getParcelableExtra("organizer");
        organizer_id = getIntent().getStringExtra("organizer_id");
        mProgressDialog = DialogUtil.getProgressDialog(this);
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);

        initView();

        initFragment();

        // Without an organizer the lists must wait, so the flag is cleared before the request. The
        // lists are then reloaded from initData when the 5104 reply arrives.
        if (organizer == null) {
            isLoadAfterInitView = false;
            // 启动网络超时线程
            if (mOutTimeProcess != null && !mOutTimeProcess.running) {
                mOutTimeProcess.start();
            }

            if (mHttpPost == null) {
                mHttpPost = WjsqHttpPost.getInstance();
            }
            mHttpPost.getOrganizerDetail(this, mHandler, organizer_id, WjsqApplication.getInstance().uid);
        } else {
            isLoadAfterInitView = true;
            initData();
        }
    }

    private void initView() {
        // 头部
        wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
        // The right-hand text is only a placeholder. initData replaces it according to the
        // organizer's follow status.
        wjsq_title.setBackTitleText("", "取消关注", listener);
        wjsq_title.setLeftTitleBackgroud(R.drawable.button_white_stroke);

        imgAvatarBackground = (ImageView) findViewById(R.id.img_avatar_background);
        imgAvatar = (CircleImageView) findViewById(R.id.img_avatar);
        tv_follow_num = (TextView) findViewById(R.id.tv_follow_num);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_description.setOnClickListener(listener);
    }

    private void initFragment() {
        mTabWidget = (TabWidget) findViewById(R.id.tabWidget1);
        mTabWidget.setStripEnabled(false);
        for (int i = 0; i < mBtnTabs.length; i++) {
            mBtnTabs[i] = new WjsqTabMenuLinearLayout(this);
            mBtnTabs[i].setFocusable(true);
            mBtnTabs[i].setText(addresses[i]);
            mTabWidget.addView(mBtnTabs[i]);
            mBtnTabs[i].setOnClickListener(mTabClickListener);
        }

        mViewPager = (ViewPager) findViewById(R.id.viewPager1);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // A limit of 3 with only two pages keeps both list fragments alive, so f1 and f2 remain
        // valid targets for reDownloadData.
        mViewPager.setOffscreenPageLimit(3);
        mTabWidget.setCurrentTab(0);
    }

    /**
     * Requires a non-null organizer. It is called from onCreate when one was passed in, and again
     * after each successful detail reply.
     */
    private void initData() {
        String avatarUrl = organizer.getAvatar();
        Bitmap default_avatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_sculpture);
        // With no avatar URL, the bundled default head image is used for both the round avatar and
        // the background that Utils.getGlassBitmap derives from it.
        if (TextUtils.isEmpty(avatarUrl)) {
            Bitmap avatarImage = default_avatar;
            imgAvatar.setImageBitmap(avatarImage);
            Bitmap glassBitmap = Utils.getGlassBitmap(avatarImage, this);
            imgAvatarBackground.setImageBitmap(glassBitmap);
        } else {
            DisplayImageOptions options = AsyncImageLoaderUtils.getInstance().getDisplayImageOptions(this,
                    R.drawable.default_head_sculpture, false, true);
            AsyncImageLoaderUtils.getInstance().displayImage(imgAvatar, avatarUrl, options);

            // The round avatar is filled asynchronously above, but the background needs a Bitmap
            // now. If loadImage returns null, the background falls back to one derived from the
            // default image.
            Bitmap avatarImage = AsyncImageLoaderUtils.getInstance().loadImage(avatarUrl);
            if (avatarImage != null) {
                Bitmap glassBitmap = Utils.getGlassBitmap(avatarImage, this);
                imgAvatarBackground.setImageBitmap(glassBitmap);
            } else {
                avatarImage = default_avatar;
                Bitmap glassBitmap = Utils.getGlassBitmap(avatarImage, this);
                imgAvatarBackground.setImageBitmap(glassBitmap);
            }
        }
        tv_follow_num.setText("被关注人数：" + organizer.getLikes());
        tv_description.setText(organizer.getDescription());
        
        // Status "1" is treated as already following throughout this class. Any other value,
        // including null, shows the follow label.
        if ("1".equals(organizer.getStatus())) {
            wjsq_title.changeTitleRight("取消关注");
        } else {
            wjsq_title.changeTitleRight("关注");
        }

        wjsq_title.changeTitle(organizer.getNickname());
        
        // The fragments may have been created before the organizer was known and loaded nothing,
        // so both are asked to fetch again now that the organizer id is available.
        if (f1 != null) {
            f1.reDownloadData();
        }
        
        if (f2 != null) {
            f2.reDownloadData();
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ly_titleLeft:
                    finish();
                    break;
                case R.id.txt_titleright:
                    // Unfollowing needs confirmation through a dialog, while following goes
                    // straight to the request. Both paths send the same followOrganizer call, and
                    // the 5101 reply flips the local status.
                    if ("1".equals(organizer.getStatus())) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(OrganizerActivity.this);
                        builder.showIsCancleSaveDialog("确定取消关注？", "是", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 发送关注请求
                                followOrganizer();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    } else {
                        // Request code 100 pairs with onActivityResult, which calls
                        // followOrganizer on RESULT_OK. A follow attempt made before logging in
                        // therefore resumes after the login flow returns.
                        if (Utils.isLogin2ActivityForResult(OrganizerActivity.this, 100)) {
                            followOrganizer();
                        }
                    }
                    break;
                case R.id.tv_description:
                    Intent in = new Intent();
                    in.setClass(OrganizerActivity.this, OrganizerDescriptionActivity.class);
                    in.putExtra("description", organizer.getDescription());
                    startActivity(in);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a single toggle request with the current user's uid and the organizer id. The outcome
     * arrives in mHandler as message 5101, where the local status and follower count are updated.
     */
    private void followOrganizer() {
        UserInfor userInfor = WjsqApplication.getInstance().getSelfUser();
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }

        if (mHttpPost == null) {
            mHttpPost = WjsqHttpPost.getInstance();
        }
        mHttpPost.followOrganizer(this, mHandler, userInfor.getUid(), organizer.getOrganizer_id());
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every reply, including a timeout (what 0), ends the pending request's timeout
            // tracking and dismisses the progress dialog before the reply is dispatched.
            if (mOutTimeProcess != null && mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            switch (msg.what) {
                // 主办方详情
                case 5104:
                    Utils.doHttpRetrue(msg, OrganizerActivity.this, new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            // A successful reply without an Organizer object, an error, or a null
                            // result all close the screen, since there is nothing to show.
                            if (msg.obj == null) {
                                finish();
                            } else {
                                organizer = (Organizer) msg.obj;
                                initData();
                            }
                        }

                        @Override
                        public void onError(Message msg, Context context) {
                            super.onError(msg, context);
                            finish();
                        }

                        @Override
                        public void onNull(Message msg, Context context) {
                            super.onNull(msg, context);
                            finish();
                        }
                    });
                    break;

                // 关注/取消关注
                case 5101:
                    Utils.doHttpRetrue(msg, OrganizerActivity.this, new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            if (msg.obj != null) {
                                ToastUtils.showTextToast(OrganizerActivity.this, "操作成功");
                                // The local status is flipped instead of being re-fetched. For
                                // example, status "1" becomes "0" and the button reads 关注 again.
                                if ("1".equals(organizer.getStatus())) {
                                    organizer.setStatus("0");
                                    wjsq_title.changeTitleRight("关注");
                                } else {
                                    organizer.setStatus("1");
                                    wjsq_title.changeTitleRight("取消关注");
                                }
                                // The reply object is taken to be the new follower count as a
                                // String and replaces the displayed number.
                                tv_follow_num.setText("被关注人数：" + (String)msg.obj);
                            }
                        }
                    });
                    break;

                case 0:
                    Toast.makeText(OrganizerActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the login round trip started from the follow button (request 100) is
                // handled here. Cancelled or failed results are ignored.
                case 100:
                    followOrganizer();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void finishActivity() {
        finish();
    }

    /**
     * FragmentStatePagerAdapter may restore fragments from saved state without calling getItem. f1
     * and f2 are therefore also captured in instantiateItem so they point at the fragments
     * actually shown.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return addresses.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either an existing or restored fragment or one built by getItem.
            // Recording it here covers all three cases.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                f1 = (ActivityListFragment) item;
            } else if (position == 1) {
                f2 = (ActivityListFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fm = null;
            switch (position) {
                case 0:
                    // Page 0 asks for future activities (future_time 1, past_time 0); page 1 is
                    // the reverse (0, 1).
                    f1 = ActivityListFragment.newInstance(1, 0);
                    fm = f1;
                    break;
                case 1:
                    f2 = ActivityListFragment.newInstance(0, 1);
                    fm = f2;
                    break;
                default:
                    break;
            }
            return fm;
        }
    }

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Finds the clicked tab by identity in mBtnTabs, and the tab's index becomes the page
            // index.
            for (int i = 0; i < mBtnTabs.length; i++) {
                if (v == mBtnTabs[i]) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the TabWidget and each tab's selected state in step with swipes, so exactly
            // one tab is marked selected.
            mTabWidget.setCurrentTab(position);

            for (int i = 0; i < mBtnTabs.length; i++) {
                if (i == position) {
                    mBtnTabs[i].setSelected(true);
                } else {
                    mBtnTabs[i].setSelected(false);
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 主办方活动列表的fragment
     */
    public static class ActivityListFragment extends ListFragment<Activitys> {
        /**
         * Each flag is 0 or 1 as set by newInstance and is sent unchanged in the activity-list
         * request.
         */
        private int future_time;
        private int past_time;

        /** adapter中的状态. **/
        private ActListAdapter.Type type;

        public static ActivityListFragment newInstance(int future_time, int past_time) {
            ActivityListFragment f = new ActivityListFragment();
            Bundle args = new Bundle();
            args.putInt("future_time", future_time);
            args.putInt("past_time", past_time);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // A missing argument defaults to 0. Only past_time == 1 chooses the ended-activity
            // adapter type.
            future_time = getArguments().getInt("future_time", 0);
            past_time = getArguments().getInt("past_time", 0);
            if (past_time == 1) {
                type = ActListAdapter.Type.NORMAL_END;
            } else {
                type = ActListAdapter.Type.NORMAL;
            }
            // isPage is set before super.onActivityCreated so the base class already sees it when
            // its own setup runs.
            isPage = false;
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        protected ArrayAdapter<Activitys> initAdapter() {
            return new ActListAdapter(getContext(), R.layout.item_act_list, list, type);
        }

        @Override
        protected void bottomBtnClickListener() {
        }

        @Override
        protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((ActListAdapter) adapter).intoDetail(parent, view, position, id);
        }

        @Override
        protected void downloadData() {
            // The host must be an OrganizerActivity, since the cast would fail otherwise. A static
            // nested class can still read the host's private organizer field because both belong
            // to the same top-level class.
            Organizer organizer = ((OrganizerActivity) getActivity()).organizer;
            if (organizer != null && !TextUtils.isEmpty(organizer.getOrganizer_id())) {
                // mProgressDialog, mOutTimeProcess and httpPost here are the fragment's own
                // inherited fields, not the activity's fields with the same names. A static nested
                // class has no access to the activity's instance fields.
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }

                // 启动网络超时线程
                if (mOutTimeProcess != null && !mOutTimeProcess.running) {
                    mOutTimeProcess.start();
                }

                if (httpPost == null) {
                    httpPost = WjsqHttpPost.getInstance();
                }

                UserInfor userInfor = WjsqApplication.getInstance().getSelfUser();
                // The reply goes to listFragmentHandler, so list results are handled by the base
                // fragment, not by the activity's mHandler.
                httpPost.getOrganizerActList(getContext(), listFragmentHandler, userInfor.getUid(),
                        organizer.getOrganizer_id(), future_time, past_time);
            } else {
                // With no organizer id there is nothing to request, so any pull-to-refresh or
                // load-more indicator is stopped to keep the list from appearing to load forever.
                if (xListView != null) {
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        protected boolean isLoadAfterInitView() {
            // When this returns false, the fragment relies on initData calling reDownloadData
            // after the organizer details arrive.
            return OrganizerActivity.isLoadAfterInitView;
        }

        @Override
        protected void reDownloadData() {
            super.reDownloadData();
        }

    }

}
