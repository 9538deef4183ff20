/*
 * Collects a password and nickname for a user arriving from a third-party login, then moves on to
 * OVO selection. The nickname field is prefilled from the UserInfor passed as "authInfor".
 * Pressing next validates the input locally and then asks the server whether the nickname is free.
 * The reply arrives on mHandler, which first clears the progress dialog and timeout watcher. On a
 * "true" reply it starts OvoSelectActivity with a bundle whose keys match those
 * RegistSelectIndustryActivity reads, with is_outh set to "1".
 */
package com.elvolio.wujiesq.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.ovo.OvoSelectActivity;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class SetAccountPwdActivity extends Activity {
    private Context ctx;
    private EditText etInputPwd;
    private EditText etGetNick;
    private String mPassword;
    private String mNick;
    private WjsqHttpPost mHttpPost;

    private Dialog mDialog;
    private ConnectionOutTimeProcess mOutTimeProcess;
    private Button btnNext;
    /**
     * Must be present in the Intent, since initView reads its nickname as soon as the screen is
     * built.
     */
    private UserInfor userInfor;
    /**
     * Passed on unchanged to the next screen's bundle.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_account);
        ctx = this;
        // Joining this list lets a later successful HX login finish this screen too.
        WjsqApplication.loginActivityList.add(this);
        mDialog = DialogUtil.getProgressDialog(ctx);
        // mHandler is a field initializer, so it already exists here.
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        userInfor = (UserInfor) getIntent().getSerializableExtra("authInfor");
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        WjsqTitleLinearLayout registTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
        registTitle.setTitle("设置账号和密码", listener);
        registTitle.setTitleBackground(R.color.wjsq_blue);
        etInputPwd = (EditText) findViewById(R.id.et_input_pwd);

        etGetNick = (EditText) findViewById(R.id.et_get_nick);
        etGetNick.setText(userInfor.getNickname());
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(listener);

    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_titleLeft:
                    finish();
                    break;
                case R.id.btn_next:
                    checkInput();
                break;
                default:
                break;
            }
        }
    };

    /**
     * Inputs are trimmed before checking, so an all-space password counts as empty. Checks run in
     * order: password present, nickname present, then password format, and only the first failure
     * is shown.
     */
    protected void checkInput() {
        mPassword = etInputPwd.getText().toString().trim();
        mNick = etGetNick.getText().toString().trim();
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtils.showTextToast(ctx, "请设置密码");
        } else if (TextUtils.isEmpty(mNick)) {
            ToastUtils.showTextToast(ctx, "请输入昵称");
        } else if (!mPassword.matches("^[a-z0-9A-Z]{6,16}$")) {
            ToastUtils.showTextToast(ctx, "请输入6-16位的数字字母组合密码");
        } else {
            checkNickname("nickname", mNick);
        }


    }

    /**
     * Sends the field name with the value so the server knows which attribute to check; the reply
     * arrives as REQUEST_NICKNAME_EXIST.
     */
    private void checkNickname(String field, String nickname) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        if (!(mOutTimeProcess == null) && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (mHttpPost == null) {
            mHttpPost = WjsqHttpPost.getInstance();
        }
        mHttpPost.checkNickname(field, nickname, ctx, mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply clears the dialog and stops the timeout watcher before the switch.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }

            switch (msg.what) {
                case RequestTypeConstant.REQUEST_NICKNAME_EXIST:
                    Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            String obj = (String) msg.obj;
                            Zlog.ii("wk nick:" + obj);
                            // The server answers with the text "true" when the nickname may be
                            // used; any other string is treated as the nickname already existing.
                            if (obj.equals("true")) {
                                Intent intent = new Intent(ctx, OvoSelectActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("username", userInfor.getUsername());
                                // The password and nickname are the trimmed values saved by
                                // checkInput, while username and outh_id come from the third-party
                                // UserInfor.
                                bundle.putString("password", mPassword);
                                bundle.putString("nickname", mNick);
                                bundle.putString("is_outh", "1");
                                bundle.putString("outh_id", userInfor.getOuth_id());
                                bundle.putString("type", type);
                                bundle.putString("avatar", userInfor.getAvatar());
                                bundle.putString("gender", userInfor.getGender());
                                intent.putExtras(bundle);
                                intent.putExtra("ovoSelectType", OvoSelectActivity.OvoSelectType.FORWARD);
                                intent.putExtra("title", "OVO运营中心");
                                startActivity(intent);
                            } else {
                                ToastUtils.showTextToast(ctx, "昵称已存在");
                            }
                        }
                    });
                    break;
            }

        }
    };

}
