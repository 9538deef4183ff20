/*
 * Binds a phone number to a QQ or WeChat account that the previous screen passed in as the
 * "authInfor" and "type" extras. The flow runs in a fixed order: the user checks and submits a
 * number to get a code, then submits the number with the code. BindTelephonePresenter reports each
 * step back through the LoginView callbacks, and onBindRequested then asks it to bind the number.
 * A 60-second CodeCountDownTimer locks the send button between requests, and isCountingDown blocks
 * repeat sends. On login the user data and preferences are saved and every activity in
 * WjsqApplication.activityList is finished.
 */
package com.elvolio.wujiesq.v2.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.CountryCodeDialog;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.login.contract.LoginContract;
import com.elvolio.wujiesq.v2.login.presenter.BindTelephonePresenter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.v2.widget.ShapeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定电话
 */
public class BindTelephoneActivity extends Activity implements LoginContract.LoginView {

    private Context context;
    private CustomToolBar toolBar;
    private TextView countryCodeView;
    private EditText phoneInput, codeInput;
    private LinearLayout clearPhoneButton;
    private ShapeButton sendVerifyButton;
    /**
     * Starts at "+86" to match the default display; a country pick replaces it with the text
     * before "(", and it is prefixed to the number for format checks and sent with each request.
     */
    private String countryCode="+86";
    /**
     * True from a send click until the timer finishes or the send fails; while true, further send
     * clicks return early.
     */
    protected boolean isCountingDown = false;
    /**
     * Set only by submitPhoneAndCode; onBindRequested later reads it and onLoginSuccess saves it
     * as "beforeAccount", so it must be filled before the bind step.
     */
    private String phone;
    private Dialog loadingDialog;
    /**
     * Third-party profile from the intent; its id is used for binding, and its avatar, nickname
     * and gender fill in a newly registered user.
     */
    private UserInfor authInfo;
    private String authType;
    private CodeCountDownTimer countDownTimer;
    private List<String> countryList=new ArrayList<>();
    private BindTelephonePresenter presenter;

    /**
     * Shows the loading dialog only if it is not already up, then asks the presenter to send a
     * code; onCodeSent or onCodeSendFailed closes the dialog.
     */
    private void requestVerifyCode(String phone,String registType){
        if(loadingDialog!=null&&!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        presenter.sendVerifyCode(phone,countryCode,registType);
    }

    /**
     * The dialog stays up through verification and the bind step, and is closed by onVerifyFailed,
     * onLoginSuccess or onLoginFailed.
     */
    private void requestBindLogin(String verifyCode, String phone, String registType) {
        if(loadingDialog!=null&&!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        presenter.verifyCode(verifyCode,phone,registType);
    }

    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setOnClickListener(clickListener);
        countryCodeView = (TextView) findViewById(R.id.tv_code);
        countryCodeView.setOnClickListener(clickListener);
        phoneInput = (EditText) findViewById(R.id.et_input_tel);
        clearPhoneButton = (LinearLayout) findViewById(R.id.ll_login_delete);
        clearPhoneButton.setOnClickListener(clickListener);
        sendVerifyButton = (ShapeButton) findViewById(R.id.tv_send_verify);
        sendVerifyButton.setOnClickListener(clickListener);
        codeInput = (EditText) findViewById(R.id.et_input_code);
        Button toNextButton = (Button) findViewById(R.id.btn_to_next);
        toNextButton.setOnClickListener(clickListener);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear button is hidden, not removed, when the field is empty, so the layout
                // does not shift as the user types.
                if (s.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * 点击事件
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {

        // Also receives the country dialog's confirm click, because this same listener is handed
        // to CountryCodeDialog.show.
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_left://标题栏返回键
                    BindTelephoneActivity.this.finish();
                    break;
                case R.id.btn_to_next:
                    submitPhoneAndCode();
                    break;
                case R.id.tv_code:
                    hideKeyboard();
                    String currentCode = countryCodeView.getText().toString();
                    // An empty label falls back to the first list entry, so the dialog always gets
                    // a current selection.
                    if (TextUtils.isEmpty(currentCode)) {
                        currentCode = "+86(中国)";
                    }
                    CountryCodeDialog.show(currentCode, countryList, context, WjsqApplication.getInstance().getScreenWidth(), WjsqApplication.getInstance().getScreenHeight(), clickListener, toolBar);
                    break;
                case R.id.tv_send_verify://获取验证码
                    String account = phoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.showTextToast(context, "请输入手机号");
                    } else if (!(countryCode + account).matches("^(\\+86)?1\\d{10}$|^(\\+1)?\\d{10}$")) {
                        ToastUtils.showTextToast(context, "输入手机号码格式不正确");
                    } else {
                        if (isCountingDown) {
                            return;
                        }
                        // The flag is set and the countdown started before the request is made, so
                        // a quick second tap cannot send twice; onCodeSendFailed undoes both if
                        // the send fails.
                        isCountingDown = true;
                        startCountDown();
                        requestVerifyCode(account, "outh_register");
                    }
                    break;
                case R.id.ll_login_delete:
                    phoneInput.setText("");
                    break;
                case R.id.btn_confirm:
                    CountryCodeDialog.getDialog().dismiss();
                    // Bounds check against countryList, which holds two entries; an index out of
                    // range leaves the current code unchanged.
                    int j = CountryCodeDialog.getSelectedIndex();
                    if (j<countryList.size()) {
                        String s=countryList.get(j);
                        countryCodeView.setText(s);
                        // Splitting "+1(美国)" on "(" gives ["+1", "美国)"], so countryCode becomes
                        // "+1" while the label keeps the full text.
                        String[] aa = s.split("\\(");
                        countryCode = aa[0];
                    }
                    break;
            }
        }
    };

    /**
     * 校验手机号和验证码后提交绑定
     */
    private void submitPhoneAndCode(){
        // Stored in the field rather than a local because the later bind callback needs the same
        // number.
        phone = phoneInput.getText().toString().trim();
        String verifyCode = codeInput.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showTextToast(context, "请输入手机号");
        }else if(TextUtils.isEmpty(verifyCode)){
            ToastUtils.showTextToast(context, "请输入验证码");
        }else if(!(countryCode + phone).matches("^(\\+86)?1\\d{10}$|^(\\+1)?\\d{10}$")){
            ToastUtils.showTextToast(context, "输入账户格式不正确");
        }else{
            requestBindLogin(verifyCode,phone,"outh_register");
        }
    }

    /**
     * 发送完验证码后启动计时器
     */
    private void startCountDown() {
        // Runs for 60 000 ms and ticks every 1000 ms; the button is made unclickable and greyed
        // out until onFinish or a failed send restores it.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();
        sendVerifyButton.setClickable(false);
        ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.wjsq_gray_mid));
        sendVerifyButton.setColors(color);
    }

    /**
     * 定时器
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Restores the state from before the send so a new code can be requested; the button
            // text changes to "重新发送" with no seconds shown.
            isCountingDown = false;
            sendVerifyButton.setClickable(true);
            ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.main_orange));
            sendVerifyButton.setColors(color);
            sendVerifyButton.setText("重新发送");
            // Drops the finished timer so it does not linger; cancelling a timer that has already
            // finished does nothing further.
            cancelCountDown();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are cut off by integer division; for example, 45 300 ms left shows
            // "重新发送(45s)".
            sendVerifyButton.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }
    }

    /**
     * 取消定时器
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void finishAllActivities() {
        // Finishes every activity registered in the shared list, this one included. When
        // FastLoginActivity is in the list, its finish override opens MainActivity because isLogin
        // is already true at this point.
        for(Activity activity : WjsqApplication.activityList) {
            activity.finish();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields are in the same window, so the first call normally hides the keyboard and
        // the second covers focus in the code field.
        inputManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
    }

    @Override
    public void onRetry() {
        
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onCodeSent() {
        // The countdown keeps running after a successful send, so the button stays locked for the
        // rest of the 60 seconds.
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showTextToast(context, "验证码发送成功");
    }

    @Override
    public void onLoginSuccess(UserInfor userInfor) {
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // "0" is treated as a new registration. Before saving, the uid is copied into the
        // third-party profile, the profile's avatar, nickname and gender are copied into the
        // returned user, and the profile is sent to the presenter to update.
        if("0".equals(userInfor.getIs_register())){
            EventTracker.trackEvent(context, "register", "", "{\"type\":\"user\",\"id\":\"" + userInfor.getUid() + "\"}");
            authInfo.setUid(userInfor.getUid());
            userInfor.setAvatar(authInfo.getAvatar());
            userInfor.setNickname(authInfo.getNickname());
            userInfor.setGender(authInfo.getGender());
            presenter.updateUserInfo(authInfo);
        }
        // Saving happens after the copy above, so a new user is stored with the third-party avatar
        // and nickname.
        Utils.saveUserInfo(context, userInfor, userInfor.getUid());
        EventTracker.setUserId(context, WjsqApplication.getInstance().uid);
        PreferenceUtils.getInstance(context).putBoolean("isLogin", true);
        PreferenceUtils.getInstance(context).putString("beforeAccount", phone);
        // The chosen country code is saved with the number, so the pair can be read back together
        // later.
        PreferenceUtils.getInstance(context).putString("beforeCode", countryCode);
        PreferenceUtils.getInstance(context).putBoolean("is_first_start", false);
        finishAllActivities();
    }

    @Override
    public void onCodeSendFailed(String message) {
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showTextToast(context, TextUtils.isEmpty(message)?"验证码发送失败":message);
        // Stops the timer first so a pending onFinish cannot run after the button has been reset
        // here.
        cancelCountDown();
        // 发送失败时恢复按钮，允许重新发送
        isCountingDown = false;
        sendVerifyButton.setClickable(true);
        sendVerifyButton.setColors(ColorStateList.valueOf(getResources().getColor(R.color.main_orange)));
        sendVerifyButton.setText("重新发送");
    }

    @Override
    public void onBindRequested() {
        // Uses the phone and countryCode captured at submit time together with the third-party id
        // and type from the intent; the loading dialog from requestBindLogin is still showing.
        presenter.bindLogin(phone,countryCode,authInfo.getOuth_id(),authType);
    }

    @Override
    public void onVerifyFailed(String message) {
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showTextToast(context, TextUtils.isEmpty(message)?"验证码验证失败":message);
    }

    @Override
    public void onLoginFailed() {
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showTextToast(context, "登入失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_telephone);
        context = this;
        // The presenter is created before initViews because clicks can reach it as soon as the
        // listeners are set.
        presenter=new BindTelephonePresenter(this);
        authInfo = (UserInfor) getIntent().getSerializableExtra("authInfor");
        authType = getIntent().getStringExtra("type");
        // Registers this screen so that finishAllActivities, here or in FastLoginActivity, can
        // close it after login.
        WjsqApplication.activityList.add(this);
        loadingDialog = DialogUtil.getProgressDialog(context);
        initViews();
        // The list is filled after the views are set up; it is read only in click handlers, so the
        // order is harmless.
        countryList.add("+86(中国)");
        countryList.add("+1(美国)");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so ticks stop touching this activity's views after it is destroyed,
        // then unregisters the screen and detaches the presenter.
        cancelCountDown();
        WjsqApplication.activityList.remove(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
