/*
 * Runs the SMS-code login screen, with a country-code picker and QQ, WeChat and Weibo shortcuts.
 * The user enters a phone number, picks the +86 or +1 prefix, and requests a code. Requesting a
 * code starts a 60-second countdown, and sendingCode locks the send button until it ends. The user
 * then submits the code. Both steps check the prefixed number against the same pattern before
 * calling MsgLoginPresenter, which reports back through the view callbacks. After a login or bind
 * succeeds, the user and the remembered prefix and account are saved, and every activity in
 * WjsqApplication.activities is finished. The overridden finish() then opens MainActivity because
 * "isLogin" is true.
 */
package com.elvolio.wujiesq.v2.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.igexin.sdk.PushManager;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.getui.PushIntentService;
import com.elvolio.wujiesq.login.GetPasswordBackActivity;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.CountryCodeDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.login.contract.MsgLoginContract;
import com.elvolio.wujiesq.v2.login.presenter.MsgLoginPresenter;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.v2.widget.ShapeButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 短信验证码登录Activity
 */
public class MsgLoginActivity extends Activity implements MsgLoginContract.MsgLoginView {
    private Context context;
    private CustomToolBar toolbar;
    private TextView countryCodeView;
    private EditText accountInput;
    private LinearLayout clearButtonLayout;
    private EditText codeInput;
    private ShapeButton sendCodeButton;
    /**
     * Holds a value only while a countdown runs; it is null before the first send and after a
     * reset or destroy.
     */
    private SendCodeTimer sendCodeTimer;
    /**
     * True from a send request that passes validation until the countdown ends or the send fails;
     * clicks on the send button are ignored while it is true.
     */
    private boolean sendingCode = false;
    /**
     * Display entries for the picker; CountryCodeDialog's selected index points into this list.
     */
    private List<String> countryCodes = new ArrayList<>();
    /**
     * Text before "(" in the chosen entry, for example "+86(中国)" gives "+86". It is joined to the
     * phone only for validation and is passed to the presenter separately.
     */
    private String countryPrefix;
    /**
     * Last trimmed number read by a send or a submit; onRetryCodeRequest reuses it, and
     * onLoginSuccess saves it as "beforeAccount".
     */
    private String phone;
    private UserInfor authInfor;
    private String loginType;
    private Dialog loadingDialog;
    private MsgLoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_login);
        context = this;
        presenter = new MsgLoginPresenter(this);
        WjsqApplication.activities.add(this);
        loadingDialog = DialogUtil.getProgressDialog(context);
        // bindViews must run before the watcher is added and before the restored text is set,
        // because both use accountInput.
        bindViews();
        addPhoneTextWatcher();
        countryCodes.add("+86(中国)");
        countryCodes.add("+1(美国)");
        // Restores the last prefix and account. The prefix defaults to "+86(中国)". A null account
        // leaves the field empty, and setting a non-empty account fires the watcher, which shows
        // the clear button.
        String beforeCode = PreferenceUtils.getInstance(context).getString("beforeCode", "+86(中国)");
        String beforeAccount = PreferenceUtils.getInstance(context).getString("beforeAccount", null);
        countryCodeView.setText(beforeCode);
        // "(" is escaped because split takes a regex; an entry with no "(" becomes the whole
        // prefix.
        countryPrefix = beforeCode.split("\\(")[0];
        accountInput.setText(beforeAccount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // The timer is cancelled here so its ticks stop updating the send button after the screen
        // is gone.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
        if (presenter != null)
            presenter.detach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends back presses through the overridden finish(); every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * One listener serves every view here. It is also passed to CountryCodeDialog.show, which is
     * why the dialog's R.id.btn_confirm click arrives in this switch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_login_delete:
                    accountInput.setText("");
                    break;
                case R.id.tv_send_verify:
                    if (sendingCode) return;
                    phone = accountInput.getText().toString().trim();
                    sendSmsCode(phone, "sms_login");
                    break;
                case R.id.tv_code:
                    hideKeyboard();
                    String selectCode = countryCodeView.getText().toString();
                    // An empty label falls back to "+86(中国)" as the dialog's preselected entry.
                    CountryCodeDialog.show(TextUtils.isEmpty(selectCode) ? "+86(中国)" : selectCode, countryCodes, context, WjsqApplication.getInstance().getScreenWidth(), WjsqApplication.getInstance().getScreenHeight(), clickListener, toolbar);
                    break;
                case R.id.btn_confirm:
                    CountryCodeDialog.getDialog().dismiss();
                    int position = CountryCodeDialog.getSelectedIndex();
                    // With two entries, an index of 2 or more is ignored, and the previous prefix
                    // stays.
                    if (position < countryCodes.size()) {
                        String code = countryCodes.get(position);
                        countryCodeView.setText(code);
                        countryPrefix = code.split("\\(")[0];
                    }
                    break;
                case R.id.btn_login:
                    hideKeyboard();
                    submitLogin();
                    break;
                case R.id.ll_left:
                    MsgLoginActivity.this.finish();
                    break;
                case R.id.tv_pw_login:
                    // Fully qualified because this package's LoginActivity is a different class;
                    // this one opens password login.
                    startActivity(new Intent(context, com.elvolio.wujiesq.login.LoginActivity.class));
                    break;
                case R.id.tv_forget_pwd:
                    startActivity(new Intent(context, GetPasswordBackActivity.class));
                    break;
                case R.id.rl_qq_login:
                    loginWithPlatform(QQ.NAME, "qq");
                    break;
                case R.id.rl_weichat_login:
                    loginWithPlatform(Wechat.NAME, "wx");
                    break;
                case R.id.rl_weibo_login:
                    // Weibo is offered only on this screen and uses type "wb".
                    loginWithPlatform(SinaWeibo.NAME, "wb");
                    break;
            }
        }
    };
    /**
     * Same flow as the first login screen: it maps gender to "1", "0" or "-1", then passes the
     * platform user id to the presenter.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String oauthId = platform.getDb().getUserId();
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
     * Reuses a valid cached authorization with a non-empty user id and shows the spinner;
     * otherwise it authorizes through platformListener. The return keeps both paths from running
     * together.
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
                return;
            }
        }
        platform.setPlatformActionListener(platformListener);
        platform.showUser(null);
    }

    /**
     * Rejects an empty number, then checks prefix plus number. "+86" followed by "13800000000"
     * gives "+8613800000000", which matches the first alternative. "+1" followed by "2025550100"
     * gives "+12025550100", which matches the second. "+1" followed by the 11-digit "13800000000"
     * matches neither. The countdown starts before the request is sent; onSendCodeFailed undoes
     * it.
     */
    private void sendSmsCode(String phone, String type) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast(context, "请输入手机号");
            return;
        }
        String pattern = "^(\\+86)?1\\d{10}$|^(\\+1)?\\d{10}$";
        String fullPhone = countryPrefix + phone;
        if (!fullPhone.matches(pattern)) {
            ToastUtils.showTextToast(context, "输入手机号格式不正确");
            return;
        }
        sendingCode = true;
        startCountDown();
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        presenter.sendVerifyCode(phone, countryPrefix, type);
    }

    /**
     * Argument order is code, then phone, then the fixed type "sms_login".
     */
    private void loginWithSmsCode(String phone, String code) {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        presenter.smsLogin(code, phone, "sms_login");
    }

    /**
     * Wires every clickable view to the shared clickListener, including the toolbar.
     */
    private void bindViews() {
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(clickListener);
        countryCodeView = (TextView) findViewById(R.id.tv_code);
        countryCodeView.setOnClickListener(clickListener);
        accountInput = (EditText) findViewById(R.id.et_input_account);
        clearButtonLayout = (LinearLayout) findViewById(R.id.ll_login_delete);
        clearButtonLayout.setOnClickListener(clickListener);
        codeInput = (EditText) findViewById(R.id.et_input_code);
        sendCodeButton = (ShapeButton) findViewById(R.id.tv_send_verify);
        sendCodeButton.setOnClickListener(clickListener);
        findViewById(R.id.tv_pw_login).setOnClickListener(clickListener);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(clickListener);
        findViewById(R.id.btn_login).setOnClickListener(clickListener);
        findViewById(R.id.rl_qq_login).setOnClickListener(clickListener);
        findViewById(R.id.rl_weichat_login).setOnClickListener(clickListener);
        findViewById(R.id.rl_weibo_login).setOnClickListener(clickListener);
    }

    private void addPhoneTextWatcher() {
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // INVISIBLE keeps the clear button's layout space while the field is empty.
                if (charSequence.length() > 0) {
                    clearButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    clearButtonLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
    }

    /**
     * Checks that both fields are filled before the format check; the code's length and content
     * are not checked here.
     */
    private void submitLogin() {
        phone = accountInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast(context, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showTextToast(context, "请输入验证码");
            return;
        }
        String pattern = "^(\\+86)?1\\d{10}$|^(\\+1)?\\d{10}$";
        String fullPhone = countryPrefix + phone;
        if (!fullPhone.matches(pattern)) {
            ToastUtils.showTextToast(context, "输入账户格式不正确");
            return;
        }
        //短信验证码登录
        loginWithSmsCode(phone, code);
    }

    /**
     * Starts BindTelephoneActivity with the same extras as on the first login screen: the platform
     * type and the Serializable profile.
     */
    private void openBindTelephone() {
        Intent intent = new Intent(this, BindTelephoneActivity.class);
        intent.putExtra("type", loginType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("authInfor", authInfor);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs for 60,000 ms with a tick every 1,000 ms, and greys out the send button while counting.
     */
    private void startCountDown() {
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
        sendCodeTimer.start();
        ColorStateList colorList = ColorStateList.valueOf(getResources().getColor(R.color.wjsq_gray_mid));
        sendCodeButton.setColors(colorList);
    }

    /**
     * Called by both the timer's onFinish and onSendCodeFailed. It clears sendingCode, restores
     * the orange "重新发送" button and drops the timer.
     */
    private void resetCountDown() {
        sendingCode = false;
        ColorStateList colorList = ColorStateList.valueOf(getResources().getColor(R.color.main_orange));
        sendCodeButton.setColors(colorList);
        sendCodeButton.setText("重新发送");
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
    }

    /**
     * This activity is in the list too, added in onCreate, so its own overridden finish() runs and
     * opens MainActivity once "isLogin" is true.
     */
    private void finishAllActivities() {
        for (Activity activity : WjsqApplication.activities)
            activity.finish();
    }

    @Override
    public void onSendCodeSuccess() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        ToastUtils.showTextToast(context, "验证码发送成功");
    }

    /**
     * Saves the user and token before EventTracker.setUserId reads the application's userId.
     * "isLogin" is set before finishAllActivities, and finish() depends on it. An is_register
     * value of "0" records a register event whose JSON is built by concatenation; uid "42" gives
     * {"type":"user","id":"42"}. loginType becomes "sms", so the next launch routes here.
     */
    @Override
    public void onLoginSuccess(UserInfor user) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        Utils.saveUserInfo(context, user, user.getUid());
        AgentTextFormatter.saveToken(context, user.getToken());
        EventTracker.setUserId(context, WjsqApplication.getInstance().userId);
        PreferenceUtils.getInstance(context).put("isLogin", true);
        PreferenceUtils.getInstance(context).put("beforeCode", countryCodeView.getText().toString());
        PreferenceUtils.getInstance(context).put("beforeAccount", phone);
        PreferenceUtils.getInstance(context).put("is_first_start", false);
        if ("0".equals(user.getIs_register())) EventTracker.track(context, "register", "", "{\"type\":\"user\",\"id\":\"" + user.getUid() + "\"}");
        loginType = "sms";
        finishAllActivities();
    }

    /**
     * Resets the countdown so the user can ask for a code again at once; an empty message falls
     * back to a default text.
     */
    @Override
    public void onSendCodeFailed(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        ToastUtils.showTextToast(context, TextUtils.isEmpty(msg) ? "验证码发送失败" : msg);
        resetCountDown();
    }

    /**
     * Resends using the stored phone and prefix, without the spinner or a new countdown.
     */
    @Override
    public void onRetryCodeRequest() {
        presenter.resendVerifyCode(phone, countryPrefix);
    }

    /**
     * Only hides the spinner and shows the message; a running countdown keeps going.
     */
    @Override
    public void onVerifyCodeFailed(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        ToastUtils.showTextToast(context, TextUtils.isEmpty(msg) ? "验证码验证失败" : msg);
    }

    @Override
    public void onLoginFailed() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        ToastUtils.showTextToast(context, "登入失败");
    }

    @Override
    public void onNeedBindPhone() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        openBindTelephone();
    }

    /**
     * Unlike onLoginSuccess, this saves no token and leaves loginType at the platform type ("qq",
     * "wx" or "wb"), which finish() then stores. "beforeAccount" becomes the bound username.
     */
    @Override
    public void onBindSuccess(UserInfor user) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        Utils.saveUserInfo(context, user, user.getUid());
        PreferenceUtils.getInstance(context).put("isLogin", true);
        PreferenceUtils.getInstance(context).put("beforeCode", countryCodeView.getText().toString());
        PreferenceUtils.getInstance(context).put("beforeAccount", user.getUsername());
        PreferenceUtils.getInstance(context).put("is_first_start", false);
        finishAllActivities();
    }

    /**
     * Same push binding and MainActivity launch as on the first login screen, but this one does
     * not set "autoLogin".
     */
    @Override
    public void finish() {
        if (PreferenceUtils.getInstance(context).getBoolean("isLogin", false)) {
            String uid = WjsqApplication.getInstance().userId;
            String clientId = PushIntentService.clientId;
            //getui push
            if (!"0".equals(clientId) && uid != null && !uid.equals("0")) {

                if (!(PreferenceUtils.getInstance(MsgLoginActivity.this).getBoolean("is_bind_alias", false)))
                    PushManager.getInstance().bindAlias(MsgLoginActivity.this, "c" + uid, "c" + uid);

                presenter.bindClientId(clientId);
            }
            PreferenceUtils.getInstance(context).put("login_type", loginType);
            Zlog.i("lw-loginType:", loginType);
            startActivity(new Intent(context, MainActivity.class));
        }
        super.finish();
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginEnd() {

    }

    /**
     * Inner, non-static class, so its callbacks reach sendCodeButton and resetCountDown.
     */
    private class SendCodeTimer extends CountDownTimer {

        SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetCountDown();
        }

        @Override
        public void onTick(long l) {
            // Shows whole seconds by integer division; for example, 59,987 ms left shows
            // "重新发送(59s)".
            sendCodeButton.setText("重新发送(" + (l / 1000) + "s)");
        }
    }
}
