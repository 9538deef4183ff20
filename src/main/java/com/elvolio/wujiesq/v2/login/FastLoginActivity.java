/*
 * Quick re-login through QQ or WeChat, showing the avatar and nickname saved in preferences and
 * colouring the screen by the "type" extra. On the enter button, ShareSDK's cached authorization
 * is used when it is still valid; otherwise the platform's user profile is requested and the
 * platformListener continues. Either way a UserInfor is built from the platform data and passed to
 * presenter.authLogin. The presenter answers with onNeedBindPhone, which opens
 * BindTelephoneActivity with the profile, or with onLoginSuccess, which saves the session. The
 * finish override then binds push and opens MainActivity whenever the user is logged in.
 */
package com.elvolio.wujiesq.v2.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ActivityFastLoginBinding;
import com.elvolio.wujiesq.getui.PushIntentService;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.login.contract.FastLoginContract;
import com.elvolio.wujiesq.v2.login.presenter.FastLoginPresenter;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;

import java.util.HashMap;

/**
 *  快速登录
 */

public class FastLoginActivity extends Activity implements View.OnClickListener, FastLoginContract.FastLoginView {
    private ActivityFastLoginBinding binding;
    private Context context;
    /**
     * Taken from the "type" extra; only "qq" and "wx" style the screen and enable the enter
     * button.
     */
    private String platformType;
    /**
     * Set when authorization starts, then carried to BindTelephoneActivity and saved as
     * "login_type" in finish.
     */
    private String loginType;
    /**
     * The latest platform profile; jumpToBindTelephone passes it on, so it must be set before
     * onNeedBindPhone arrives.
     */
    private UserInfor authInfo;
    private FastLoginPresenter presenter;
    private Dialog loadingDialog;

    @Override
    public void onRetry() {

    }

    @Override
    public void onRequestFinished() {
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onNeedBindPhone() {
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        jumpToBindTelephone();
    }

    @Override
    public void onLoginSuccess(UserInfor userInfor) {
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // Saves the user and token, sets isLogin, then finishes all activities; this activity's
        // finish sees isLogin true and opens MainActivity.
        Utils.saveUserInfo(context, userInfor,userInfor.getUid());
        AgentTextFormatter.saveToken(context,userInfor.getToken());
        PreferenceUtils.getInstance(context).putBoolean("isLogin", true);
        PreferenceUtils.getInstance(context).putString("beforeAccount", userInfor.getUsername());
        PreferenceUtils.getInstance(context).putBoolean("is_first_start", false);
        finishAllActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this,R.layout.activity_fast_login);
        context=this;
        presenter=new FastLoginPresenter(this);
        // Joins the shared list so that finishAllActivities, from here or from
        // BindTelephoneActivity, closes this screen.
        WjsqApplication.activityList.add(this);
        loadingDialog = DialogUtil.getProgressDialog(context);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WjsqApplication.activityList.remove(this);
        if(presenter!=null){
            presenter.detachView();
        }
    }

    private void initView(){
        platformType=getIntent().getStringExtra("type");
        String headUrl = PreferenceUtils.getInstance(context).getString("avatar", "");
        String nickname = PreferenceUtils.getInstance(context).getString("nickname", "");
        // An empty saved avatar URL leaves the default_avatar placeholder, and dontAnimate avoids
        // a fade when the image is swapped in.
        Glide.with(context).load(headUrl).dontAnimate().placeholder(R.drawable.default_avatar).into(binding.ivAvatar);
        binding.tvNickname.setText(nickname);
        if("qq".equals(platformType)){
            binding.toolbar.setCenterText("QQ登录");
            binding.tvLoginType.setText("(QQ登录)");
            ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.qq_blue));
            binding.btnEnter.setColors(color);
        }else if("wx".equals(platformType)){
            binding.toolbar.setCenterText("微信登录");
            binding.tvLoginType.setText("(微信登录)");
            ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.wechat_green));
            binding.btnEnter.setColors(color);
        }
        binding.toolbar.setOnClickListener(this);
        binding.btnEnter.setOnClickListener(this);
        binding.tvGoToPhoneLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_enter: {//立即进入
                String platformName;
                String type;
                if ("qq".equals(platformType)) {
                    platformName = QQ.NAME;
                    type = "qq";
                } else if("wx".equals(platformType)){
                    platformName = Wechat.NAME;
                    type = "wx";
                }else{
                    // Any other platform type makes the enter button do nothing.
                    return;
                }
                authorizeWithPlatform(platformName, type);
            }
            break;
            case R.id.tv_go_to_phone_login: {//去手机号登录
                Intent intent = new Intent(context, MsgLoginActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    private void authorizeWithPlatform(String platformName, String type) {
        Platform platform = ShareSDK.getPlatform(platformName);
        loginType = type;
        // Fast path: a valid cached authorization with a stored user id skips the platform UI and
        // calls the presenter right away with the cached profile.
        if(platform.isAuthValid()) {
            String userId = platform.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                String photo = platform.getDb().getUserIcon();
                String nickname = platform.getDb().getUserName();
                String gender = platform.getDb().getUserGender();
                String sex="-1";
                // Gender mapping: "m" becomes "1", "f" becomes "0", and null or any other value
                // stays "-1"; the listener below maps it the same way.
                if(gender!=null &&gender.equals("m")){
                    sex="1";
                }else if(gender!=null &&gender.equals("f")){
                    sex="0";
                }
                authInfo = new UserInfor(userId, photo, nickname,sex);
                if(loadingDialog!=null&&!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                presenter.authLogin(loginType,authInfo.getOuth_id());
                return;
            }
        }
        // Reached when there is no valid authorization or the cached user id is empty;
        // showUser(null) asks the platform for the current user's profile, and the result arrives
        // in platformListener.
        platform.setPlatformActionListener(platformListener);
        platform.showUser(null);
    }

    private PlatformActionListener platformListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String userId = platform.getDb().getUserId();
            String photo = platform.getDb().getUserIcon();
            String nickname = platform.getDb().getUserName();
            String tempGender = platform.getDb().getUserGender();
            String gender;
            if (tempGender != null && tempGender.equals("m")) {
                gender = "1";
            } else if (tempGender != null && tempGender.equals("f")) {
                gender = "0";
            } else {
                gender = "-1";
            }
            authInfo = new UserInfor(userId, photo, nickname, gender);
            presenter.authLogin(loginType, authInfo.getOuth_id());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            ToastUtils.showTextToast(context, "授权失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };

    private void jumpToBindTelephone(){
        // "type" and "authInfor" are the extras BindTelephoneActivity reads in its onCreate.
        Intent intent = new Intent(this, BindTelephoneActivity.class);
        intent.putExtra("type", loginType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("authInfor", authInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void finishAllActivities() {
        for(Activity activity : WjsqApplication.activityList) {
            activity.finish();
        }
    }

    @Override
    public void finish() {
        if (PreferenceUtils.getInstance(context).getBoolean("isLogin", false)) {
            String uid = WjsqApplication.getInstance().uid;
            String cid = PushIntentService.clientId;
            // Push binding is skipped when the client id is "0" or the uid is null or "0". The
            // alias is "c" followed by the uid, for example "c123", and is bound only if
            // "is_bind_alias" is not set; the client id is sent every time.
            if(!"0".equals(cid)&&uid!=null&&!uid.equals("0")){
                if (!PreferenceUtils.getInstance(this).getBoolean("is_bind_alias",false)) {
                    PushManager.getInstance().bindAlias(this, "c" + uid, "c" + uid);
                }
                presenter.bindClientId(cid);
            }
            PreferenceUtils.getInstance(context).putString("login_type",loginType);
            Zlog.d("lw-loginType:",loginType);
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }
}
