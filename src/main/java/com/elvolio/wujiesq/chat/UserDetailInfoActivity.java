/*
 * Shows another user's profile screen. onCreate reads a uid or username from the launching Intent,
 * looks up a locally stored record, and builds the views. Each onResume shows a progress dialog,
 * starts a timeout watcher and asks the server for the user's details. The reply comes back
 * through mHandler. A successful detail reply goes to saveAndRefresh, which either closes the
 * screen for a user flagged as absent or rebinds every view through refresh and stores the record.
 * isFriend, set in refresh, decides what the chat button does and which entry points are visible,
 * while the scroll listener fades the title bar in as the header scrolls away.
 */
package com.elvolio.wujiesq.chat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.ovo.OvoActivity;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.pojo.Industrys;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.CircleImageView;
import com.elvolio.wujiesq.widget.PullScrollView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.List;

public class UserDetailInfoActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate. When both are present the username lookup runs last and
     * wins for userInfor, while initData sends the uid in preference to the username.
     */
    public final static String USER_UID = "uid";// 好友UID
    public final static String USER_USERNAME = "username";// 好友username

    /**
     * Same object as this, kept so the anonymous listener can pass the activity to
     * Utils.isLogin2Activity.
     */
    private UserDetailInfoActivity instance;

    private PullScrollView pullScrollView;
    private WjsqTitleLinearLayout wjsqTll;// 标题
    private View flHeader;// 头像布局
    private ImageView imgAvatarBackground;// 头像背景
    private CircleImageView imgAvatar;// 用户头像
    private TextView tvName;// app里面显示的name(备注+姓名)
    private TextView tvIndustry;// 用户行业
    private TextView txtSign;// 个性签名
    private TextView txtArea;// 地区
    private TextView txtnIstitution;// 机构
    private TextView txtPositon;// 职位
    private TextView txtSignupActivity;// 报名的活动
    private TextView txtLocatbusarea;// 从事的当地行业
    private TextView txtSqfriendCount;// 我的知青好友
    private View lySqfriend;// 我的知青好友donel用于隐藏
    private Button btnChat;// 私信
    private Button btnShare;// 分享

    private Context mContext;
    private ConnectionOutTimeProcess mOutTimeProcess;
    private Dialog mProgressDialog;
    private WjsqHttpPost httpPost;

    private String uid;
    private String username;
    private UserInfor userInfor;

    /**
     * Only refresh sets this, so until the first server reply it is false and the chat button
     * opens the add-contact screen.
     */
    private boolean isFriend;// 当前用户是否是本人的好友

    /**
     * One listener serves the title bar, the three entry rows and both buttons, dispatching on the
     * clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ly_titleLeft:
                    finish();
                    break;
                // The title bar's right icon opens RecommendOrDeleteActivity for this uid.
                case R.id.ly_titleRight_img: {
                    // 个人详细信息
                    Intent intent = new Intent(mContext,
                            RecommendOrDeleteActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }

                    break;
                case R.id.ly_local_busarea:
                    // The three row entries need userInfor, which may still be the record loaded
                    // from the local database in onCreate if the server reply has not arrived yet.
                    if (userInfor != null) {
                        Intent intent = new Intent(UserDetailInfoActivity.this,
                                OvoActivity.class);
                        intent.putExtra("maker_id", userInfor.getMaker_id());
                        // Goes through Utils.isLogin2Activity instead of startActivity, so the
                        // launch depends on that helper's login check.
                        Utils.isLogin2Activity(instance, intent);
                    }

                    break;
                case R.id.ly_signup_activity:
                    if (userInfor != null) {
                        Intent intent = new Intent(mContext,
                                MyActivitySelectList.class);
                        intent.putExtra("uid", uid);
                        Zlog.ii("lxm djsaidusidj:" + uid);
                        startActivity(intent);
                    }
                    break;
                case R.id.ly_sqfriend_enter:
                    if (userInfor != null) {
                        Intent intent = new Intent(mContext,
                                SQFriendActivity.class);
                        intent.putExtra("uid", uid);
                        // The friend count is passed as the string held in userInfor, not the text
                        // shown in txtSqfriendCount (which is replaced by "0" when missing).
                        intent.putExtra("count", userInfor.getFriend_number());
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_chat:
                    // Friends get a ChatActivity with chatType 1 and their uid; anyone else gets
                    // the add-contact reason screen.
                    if (isFriend) {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("chatType", 1);
                        intent.putExtra("userId", uid);
                        startActivity(intent);
                    } else {
                        // add friend
                        Intent intent = new Intent(mContext,
                                AddContactResonActivity.class);
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_share:// 分享名片
                    // Sharing the card only needs the uid, so unlike the rows above it does not
                    // wait for userInfor.
                    if (uid != null) {
                        Intent intent = new Intent(UserDetailInfoActivity.this,
                                PickContactsActivity.class);
                        intent.putExtra("isSignleChecked", false);
                        intent.putExtra("send_card", uid);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tints the title bar according to how far the header has been scrolled out of view.
     */
    PullScrollView.OnTurnListener onTurnListener = new PullScrollView.OnTurnListener() {

        @SuppressLint("NewApi")
        @Override
        public void onTurnOn() {

            // The scroll view's hit rect is only a starting value: getLocalVisibleRect overwrites
            // localRect with the header's visible part in the header's own coordinates, so
            // localRect.top is the number of header pixels scrolled off the top.
            Rect localRect = new Rect();
            pullScrollView.getHitRect(localRect);
            boolean headerVisible = flHeader
                    .getLocalVisibleRect(localRect);
            if (headerVisible) {
                Zlog.ii("lxm getLocalVisibleRect:"
                        + Utils.dip2px(mContext, 180) + "  " + localRect.top
                        + "  " + (int) (localRect.top / (float)
                                Utils.dip2px(mContext, 180) * 255));
                wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
                // Alpha is top divided by 180dp in pixels, times 255. For example, where 180dp is
                // 540px, a top of 270 gives (int)(0.5 * 255) = 127, a half-opaque bar, and a top
                // of 0 gives a fully transparent one.
                wjsqTll.setAlpha((int) (localRect.top / (float) Utils.dip2px(
                        mContext, 180) * 255));

            } else {
                // Once the header is entirely out of view, the bar is fully opaque.
                wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
                wjsqTll.setAlpha(255.0F);

            }

        }

        @Override
        public void onTurnDown() {
        }

        @Override
        public void onNormal() {
            // Back in the resting position the title returns to its transparent background.
            wjsqTll.setTitleBackground(R.color.wjsq_transpa_bg);

        }

    };

    /**
     * Receives both message 0 and the detail reply 5008. Whichever is handled first stops the
     * timeout watcher and closes the progress dialog before the switch runs.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // The running check matters after onDestroy, which sets mOutTimeProcess to null, and
            // when the watcher has already stopped.
            if (mOutTimeProcess != null && mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            switch (msg.what) {
                case 0:
                    Toast.makeText(mContext, R.string.timeout_try_again,
                            Toast.LENGTH_SHORT).show();
                    break;
                // 获取用户详细信息的返回
                case 5008:
                    // Utils.doHttpRetrue decides which callback runs. On success msg.obj is cast
                    // to a list of UserInfor and only its first entry is used.
                    Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {

                        @Override
                        public void onSuccess(Message msg, Context context) {
                            if (msg.obj != null) {
                                @SuppressWarnings("unchecked")
                                List<UserInfor> objs = (List<UserInfor>) msg.obj;
                                saveAndRefresh(objs.get(0));
                            }
                        }

                        @Override
                        public void onError(Message msg, Context context) {
                            // Error and empty results are handled alike: the string in msg.obj is
                            // logged and shown as a toast, and the screen keeps whatever it showed
                            // before.
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                                Zlog.toastShow(mContext, objs);
                            }
                        }

                        @Override
                        public void onNull(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                                Zlog.toastShow(mContext, objs);
                            }
                        }
                    });
                    break;
            }
            // Returning false means Handler also runs its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * initData runs on every resume, including the first one right after onCreate, so the profile
     * is fetched again each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_info);
        instance = this;
        mContext = this;

        Intent intent = getIntent();
        uid = intent.getStringExtra(USER_UID);
        username = intent.getStringExtra(USER_USERNAME);
        // The locally stored record only gives the click handlers something to use before the
        // reply; it is not drawn here, because refresh runs only from saveAndRefresh.
        if (null != uid) {

            userInfor = WjsqApplication.getInstance().g_dblib
                    .getUserInforByUid(uid);
        }
        if (null != username) {

            userInfor = WjsqApplication.getInstance().g_dblib
                    .getUserInforByUsername(username);

        }
        // The dialog and the timeout watcher must exist before the first onResume, since initData
        // only uses them when they are non-null.
        mProgressDialog = DialogUtil.getProgressDialog(this);
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        initView();
    }

    private void initView() {

        wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
        // Starts transparent so the header image shows through; onTurnListener later sets the
        // tinted background and alpha.
        wjsqTll.setTitleBackground(R.color.transparent);
        wjsqTll.setBackTitleIco("详细资料", R.drawable.chat_detail_ico, listener);
        flHeader = findViewById(R.id.fl_header);
        imgAvatarBackground = (ImageView) findViewById(R.id.img_avatar_background);
        pullScrollView = (PullScrollView) findViewById(R.id.dampview);

        // 设置头和事件监听
        pullScrollView.setHeader(imgAvatarBackground);
        pullScrollView.setOnTurnListener(onTurnListener);

        imgAvatar = (CircleImageView) findViewById(R.id.img_avatar);
        tvName = (TextView) findViewById(R.id.tv_user_name);
        tvIndustry = (TextView) findViewById(R.id.tv_industry);
        txtSign = (TextView) findViewById(R.id.txt_sign);
        txtArea = (TextView) findViewById(R.id.txt_area);
        txtnIstitution = (TextView) findViewById(R.id.txt_institution);
        txtPositon = (TextView) findViewById(R.id.txt_positon);

        View ly_locatbusarea = findViewById(R.id.ly_local_busarea);
        ly_locatbusarea.setOnClickListener(listener);
        txtLocatbusarea = (TextView) findViewById(R.id.txt_locatbusarea);

        View ly_signup_activity = findViewById(R.id.ly_signup_activity);
        ly_signup_activity.setOnClickListener(listener);
        txtSignupActivity = (TextView) findViewById(R.id.txt_signup_activity);
        lySqfriend = findViewById(R.id.ly_sqfriend);
        View ly_sqfriend_enter = findViewById(R.id.ly_sqfriend_enter);
        ly_sqfriend_enter.setOnClickListener(listener);
        txtSqfriendCount = (TextView) findViewById(R.id.txt_sqfriend_count);

        btnChat = (Button) findViewById(R.id.btn_chat);
        btnChat.setOnClickListener(listener);

        btnShare = (Button) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(listener);
    }

    /**
     * Shows the dialog, starts the watcher if idle, then sends the current user's uid together
     * with the target's uid or username.
     */
    private void initData() {

        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (httpPost == null) {
            httpPost = WjsqHttpPost.getInstance();
        }

        // Uses the uid if present, otherwise the username, otherwise an empty string.
        String names = "";
        if (null != uid) {
            names = uid;
        } else if (null != username) {
            names = username;
        }

        // The request is asynchronous and mHandler is handed over to receive its reply, handled by
        // case 5008.
        httpPost.getUserDetail(mContext, mHandler,
                WjsqApplication.getInstance().uid, names);
    }

    /**
     * Binds every view from userInfor and decides isFriend. It is called only after a successful
     * reply has replaced userInfor.
     */
    private void refresh() {

        // An empty UserInfor keeps the getters below from running on null. Otherwise uid and
        // username are taken from the record, which fills in the uid when the screen was opened by
        // username alone.
        if (userInfor == null) {
            userInfor = new UserInfor();
        } else {
            uid = userInfor.getUid();
            username = userInfor.getUsername();
        }

        // The friendship check uses the uid synced just above.
        isFriend = HXUtils.getInstance().isFrinend(mContext, uid);

        // 设置头像
        String big_avatar = userInfor.getBig_avatar();
        if (TextUtils.isEmpty(big_avatar)) {
            imgAvatarBackground.setImageResource(R.color.wjsq_title_bg);
        } else {

            // The target size in pixels is the app's stored width by that width plus 300dp.
            int height = Utils.dip2px(mContext, 300);
            ImageSize targetSize = new ImageSize(WjsqApplication.getInstance().width,
                    WjsqApplication.getInstance().width + height); // 结果
            // Bitmap
            // will
            // fit
            // to
            // these
            // dimensions
            Bitmap loadImage = AsyncImageLoaderUtils
                    .getInstance().loadImage(mContext, big_avatar, targetSize,
                            R.drawable.default_round_avatar, false,
                            true);
            // When loadImage returns no bitmap, the plain title colour fills the background
            // instead.
            if (loadImage != null) {

             // 加载蒙版
                Bitmap glassBitmap = Utils.getGlassBitmap(
                        loadImage, mContext);
                imgAvatarBackground.setImageBitmap(glassBitmap);
            } else {
                imgAvatarBackground.setImageResource(R.color.wjsq_title_bg);
            }
        }

        String avatar = userInfor.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            Bitmap loadImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_round_avatar);
            imgAvatar.setImageBitmap(loadImage);
        } else {
            HXUtils.getInstance().setUserAvatar(mContext, imgAvatar, avatar);
        }

        // 设置备注
        String remark = null;
        if (userInfor != null) {

            FriendRemark friendRemark = userInfor.getFriend();
            if (null != friendRemark) {

                remark = friendRemark.getRemark();
            }
        }
        String nickname = userInfor.getNickname();// 别名
        String name = userInfor.getName();// 用户名
        // The literal string "null" counts as missing too, and the uid is shown in its place.
        if (nickname == null || nickname.equals("null")) {
            nickname = userInfor.getUid();
        }
        // A non-empty remark replaces the nickname. For example, remark "Boss" and name "Li"
        // display as "Boss(Li)".
        if (!TextUtils.isEmpty(remark)) {

            nickname = remark + "(" + name + ")";
        }

        tvName.setText(nickname);

        // 设置行业
        List<Industrys> industrys = userInfor.getIndustry();
        // Industry names are joined with a single backslash, so "A", "B", "C" becomes "A\B\C". A
        // null or empty list hides the line.
        if (industrys != null && industrys.size() > 0) {
            StringBuffer industry = new StringBuffer("");
            tvIndustry.setVisibility(View.VISIBLE);
            for (int i = 0; i < industrys.size(); i++) {
                industry.append(industrys.get(i).getName());

                if (i != industrys.size() - 1) {
                    industry.append("\\");
                }
            }
            tvIndustry.setText(industry.toString());
        }else{
            tvIndustry.setVisibility(View.GONE);
        }
        // 设置签名
        String sign = userInfor.getSign();
        // As with the nickname, null or the string "null" becomes an empty field here and in the
        // area, institution, position, local industry and activity count below.
        if (sign == null || sign.equals("null")) {
            sign = "";
        }
        txtSign.setText(sign);

        String area = userInfor.getZone();
        if (area == null || area.equals("null")) {
            area = "";
        }
        txtArea.setText(area);

        String institution = userInfor.getInstitution();
        if (institution == null || institution.equals("null")) {
            institution = "";
        }
        txtnIstitution.setText(institution);

        String job = userInfor.getJob();
        if (job == null || job.equals("null")) {
            job = "";
        }
        txtPositon.setText(job);

        // 从事的当地行业
        String subject = userInfor.getSubject();
        if (subject == null || subject.equals("null")) {
            subject = "";
        }
        txtLocatbusarea.setText(subject);
        // 已报名的活动数量
        String activity_count = userInfor.getActivity_count();
        if (activity_count == null || activity_count.equals("null")) {
            activity_count = "";
        }
        txtSignupActivity.setText(activity_count);

        String friend_number = userInfor.getFriend_number();
        // The friend count falls back to "0" instead of an empty string.
        if (friend_number == null || friend_number.equals("null")) {
            friend_number = "0";
        }
        txtSqfriendCount.setText(friend_number);

        // 设置是否显示聊天和添加好友
        if (isFriend) {
            btnChat.setText("聊天");
            wjsqTll.showDetailphoto();
            btnShare.setVisibility(View.VISIBLE);
            lySqfriend.setVisibility(View.VISIBLE);
        } else {
            btnChat.setText("添加好友");
            wjsqTll.hideDetailphoto();
            btnShare.setVisibility(View.GONE);
            lySqfriend.setVisibility(View.GONE);
        }
        // Viewing one's own profile hides the title icon and the friend row whatever isFriend is.
        // The share button keeps the visibility set just above.
        if (uid.equals(WjsqApplication.getInstance().uid)) {
            // 本人资料不显示右上角按钮和好友入口
            wjsqTll.hideDetailphoto();
            lySqfriend.setVisibility(View.GONE);
        }
    }

    /**
     * An is_wjsq of null or "0" shows a toast and closes the screen. Any other value keeps a
     * clone, redraws the views and passes the received object to HXUtils.saveUserInfor.
     */
    private void saveAndRefresh(UserInfor userInfor) {

        String isWjsq = userInfor.getIs_wjsq();
        if (isWjsq == null || isWjsq.equals("0")) {
            Zlog.toastShow(mContext, "该用户不存在");
            finish();
        } else {
            // The activity keeps the clone, while the object it was given is the one passed on to
            // saveUserInfor.
            this.userInfor = userInfor.clone();
            refresh();
            HXUtils.getInstance().saveUserInfor(mContext, userInfor);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOutTimeProcess != null) {
            mOutTimeProcess.stop();
            // After this, a message handled late by mHandler skips the stop call because the field
            // is null.
            mOutTimeProcess = null;
        }
        if (mProgressDialog != null) {

            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void finishActivity() {

        finish();
    }
}
