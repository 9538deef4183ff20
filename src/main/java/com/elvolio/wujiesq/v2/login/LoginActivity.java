/*
 * Runs the first login screen, which offers phone, QQ and WeChat login behind a user-agreement
 * checkbox. On create it either shows a forced-logoff dialog or forwards to the screen that
 * matches the stored "login_type" preference. QQ and WeChat login either reuse a still-valid
 * ShareSDK authorization or ask the platform for the user's profile, then pass the platform user
 * id to FastLoginPresenter. The presenter answers through onLoginSuccess, onBindRequired or
 * onLoginEnd. The overridden finish() opens MainActivity and sets up push binding once "isLogin"
 * is true.
 */
package com.elvolio.wujiesq.v2.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.igexin.sdk.PushManager;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.LoginActivityBinding;
import com.elvolio.wujiesq.getui.PushIntentService;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.login.contract.FastLoginContract;
import com.elvolio.wujiesq.v2.login.presenter.FastLoginPresenter;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;

import java.util.HashMap;

/**
 * @Description: 登录首屏Activity
 */
public class LoginActivity extends Activity implements View.OnClickListener, FastLoginContract.FastLoginView {
    private LoginActivityBinding binding;
    private FastLoginPresenter presenter;
    private Context context;
    /**
     * Profile taken from the platform's stored user data; BindTelephoneActivity receives it when
     * the presenter reports that no account is bound yet.
     */
    private UserInfor authInfor;
    /**
     * Set to "wx" or "qq" by loginWithPlatform before the presenter is called; finish() writes it
     * to the "login_type" preference, which routeByLoginType reads on the next launch.
     */
    private String loginType;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        presenter = new FastLoginPresenter(this);
        context = this;
        // Registers this screen in the shared list that MsgLoginActivity.finishAllActivities
        // walks, so a successful SMS login also closes it.
        WjsqApplication.activities.add(this);
        loadingDialog = DialogUtil.getProgressDialog(context);
        bindClickListeners();
        // A true "isRetreatLogin" extra shows the conflict dialog instead of auto-routing, so a
        // forced logoff does not forward straight into a quick-login screen.
        if (getIntent().getBooleanExtra("isRetreatLogin", false))
            showLogoffConflictDialog();
        else
            routeByLoginType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detach();
    }

    /**
     * Receives the result of interactive authorization started by platform.showUser. Unlike the
     * cached path in loginWithPlatform, this path shows no loading dialog, and a cancel gives the
     * user no feedback.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String oauthId = platform.getDb().getUserId();
            String avatar = platform.getDb().getUserIcon();
            String nickname = platform.getDb().getUserName();
            String gender = platform.getDb().getUserGender();
            // Gender is mapped to the backend's codes: "m" becomes "1", "f" becomes "0", and
            // anything else, including null, becomes "-1".
            if (gender != null && gender.equals("m")) {
                gender = "1";
            } else if (gender != null && gender.equals("f")) {
                gender = "0";
            } else {
                gender = "-1";
            }
            authInfor = new UserInfor(oauthId, avatar, nickname, gender);
            presenter.thirdPartyLogin(loginType, authInfor.getOuth_id());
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

    /**
     * If the platform's saved authorization is valid and has a non-empty user id, logs in at once
     * without platform UI. Otherwise it registers platformListener and calls showUser(null), which
     * authorizes and reports back through that listener.
     */
    private void loginWithPlatform(String shareName, String type) {
        Platform platform = ShareSDK.getPlatform(shareName);
        loginType = type;
        if (platform.isAuthValid()) {
            String oauthId = platform.getDb().getUserId();
            if (!TextUtils.isEmpty(oauthId)) {
                String avatar = platform.getDb().getUserIcon();
                String nickname = platform.getDb().getUserName();
                String gender = platform.getDb().getUserGender();
                if (gender != null && gender.equals("m")) {
                    gender = "1";
                } else if (gender != null && gender.equals("f")) {
                    gender = "0";
                } else {
                    gender = "-1";
                }
                authInfor = new UserInfor(oauthId, avatar, nickname, gender);
                if (loadingDialog != null && !loadingDialog.isShowing())
                    loadingDialog.show();
                presenter.thirdPartyLogin(loginType, authInfor.getOuth_id());
                // The return keeps the cached path from also starting a second, interactive
                // authorization.
                return;
            }
        }
        platform.setPlatformActionListener(platformListener);
        platform.showUser(null);
    }

    /**
     * Maps "qq" and "wx" to FastLoginActivity with a matching "type" extra, and "sms" to
     * MsgLoginActivity. Any other value, including the "" default on a first launch, keeps the
     * user here. This screen is not finished, so pressing back from the forwarded screen returns
     * to it. The local variable shadows the field, so the field keeps its own value.
     */
    private void routeByLoginType() {
        String loginType = PreferenceUtils.getInstance(context).getString("login_type", "");
        Intent intent = new Intent();
        if ("qq".equals(loginType)) {
            intent.setClass(context, FastLoginActivity.class);
            intent.putExtra("type", "qq");
        } else if ("wx".equals(loginType)) {
            intent.setClass(context, FastLoginActivity.class);
            intent.putExtra("type", "wx");
        } else if ("sms".equals(loginType)) {
            intent.setClass(context, MsgLoginActivity.class);
        } else return;
        startActivity(intent);
    }

    private void bindClickListeners() {
        binding.tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        binding.tvPhoneLogin.setOnClickListener(this);
        binding.tvQqLogin.setOnClickListener(this);
        binding.tvWeixinLogin.setOnClickListener(this);
        binding.tvProtocol.setOnClickListener(this);
    }

    private void openBindTelephone() {
        Intent intent = new Intent(this, BindTelephoneActivity.class);
        intent.putExtra("type", loginType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("authInfor", authInfor);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Each login button calls this first; when the box is unchecked it shows a toast and returns
     * false, so no login starts.
     */
    private boolean checkAgreementChecked() {
        if (!binding.cbAgreement.isChecked()) {
            ToastUtils.showTextToast(context, "请阅读并同意用户协议");
            return false;
        } else
            return true;
    }

    /**
     * Called when the platform id has no bound account; hides the spinner and hands loginType and
     * authInfor to BindTelephoneActivity.
     */
    @Override
    public void onBindRequired() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        openBindTelephone();
    }

    /**
     * "isLogin" must be stored as true before finish(), because finish() reads that flag to decide
     * whether to open MainActivity and bind push.
     */
    @Override
    public void onLoginSuccess(UserInfor user) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        Utils.saveUserInfo(context, user, user.getUid());
        AgentTextFormatter.saveToken(context, user.getToken());
        PreferenceUtils.getInstance(context).put("isLogin", true);
        PreferenceUtils.getInstance(context).put("beforeAccount", user.getUsername());
        PreferenceUtils.getInstance(context).put("is_first_start", false);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the user has to press OK, which clears "isLogin" and the
     * application's user info. Any exception while building the dialog is only logged.
     */
    public void showLogoffConflictDialog() {
        String st = getResources().getString(R.string.Logoff_notification);
        try {
            CustomDialog.AlertDialogBuilder conflictBuilder = new CustomDialog.AlertDialogBuilder(context);
            conflictBuilder.setMessage(st);
            conflictBuilder.setTitle(R.string.connect_conflict);
            conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PreferenceUtils.getInstance(context).put("isLogin", false);
                    WjsqApplication.getInstance().setUserInfor(null);
                }
            });
            conflictBuilder.setCancelable(false);
            conflictBuilder.create().show();
        } catch (Exception e) {
            Zlog.e("color conflictBuilder error" + e.getMessage());
        }
    }

    /**
     * Every finish(), including the default back press, passes through here. With "isLogin" true
     * it sets "autoLogin", binds push only when clientId is not "0" and uid is non-null and not
     * "0", and opens MainActivity; otherwise it just closes. The alias is "c" plus the uid, for
     * example uid "42" gives "c42". The alias is skipped once "is_bind_alias" is true, but
     * bindClientId still runs.
     */
    @Override
    public void finish() {
        if (PreferenceUtils.getInstance(context).getBoolean("isLogin", false)) {
            PreferenceUtils.getInstance(context).put("autoLogin", true);
            String uid = WjsqApplication.getInstance().userId;
            String clientId = PushIntentService.clientId;
            //getui push
            if (!"0".equals(clientId) && uid != null && !uid.equals("0")) {
                if (!(PreferenceUtils.getInstance(context).getBoolean("is_bind_alias", false)))
                    PushManager.getInstance().bindAlias(context, "c" + uid, "c" + uid);
                presenter.bindClientId(clientId);
            }
            PreferenceUtils.getInstance(context).put("login_type", loginType);
            Zlog.i("lw-loginType:", loginType);
            startActivity(new Intent(context, MainActivity.class));
        }
        super.finish();
    }

    /**
     * Left empty; the spinner is shown only by the cached-authorization path in loginWithPlatform.
     */
    @Override
    public void onLoginStart() {

    }

    /**
     * Dismisses the spinner when the presenter finishes a request.
     */
    @Override
    public void onLoginEnd() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The three login entries all require the agreement checkbox; the protocol link opens the
        // agreement page in the in-app web view with "needToWelcome" set to false.
        switch (view.getId()) {
            case R.id.tv_weixin_login:
                if (!checkAgreementChecked()) return;
                loginWithPlatform(Wechat.NAME, "wx");
                break;
            case R.id.tv_qq_login:
                if (!checkAgreementChecked()) return;
                loginWithPlatform(QQ.NAME, "qq");
                break;
            case R.id.tv_phone_login:
                if (!checkAgreementChecked()) return;
                intent = new Intent(context, MsgLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_protocol:
                intent = new Intent(context, WjsqWebViewActivity.class)
                        .putExtra("url", "https://api.service.example/webapp/agreement/detail")
                        .putExtra("title", "用户协议")
                        .putExtra("needToWelcome", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
