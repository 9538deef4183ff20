/*
 * Lets the signed-in user set a new password. Each of the two fields shows a clear button while it
 * holds text. Tapping the title bar's 保存 opens a confirm dialog whose confirm button runs
 * checkPassword. checkPassword validates both entries and, if they pass, sends them with the
 * stored username and uid through WjsqHttpPost. mHandler closes the progress dialog and the
 * timeout watcher on any message and, on success, stores the new password in preferences and
 * finishes.
 */
package com.elvolio.wujiesq.me.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class ResetPasswordActivity extends BaseActivity {

    private Context ctx;
    private EditText etInputPwd;
    private LinearLayout llInputDelete;
    private EditText etInputAgain;
    private LinearLayout llAgainDelete;

    private WjsqHttpPost mHttpPost;
    private Dialog mDialog;
    private ConnectionOutTimeProcess mOutTimeProcess;

    /**
     * Routes the title bar's save and back clicks and the two clear buttons; each clear button
     * empties only its own field.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_titleright:
                    showChangeDialog();
                    break;
                case R.id.ly_titleLeft:
                    finish();
                    break;
                case R.id.ll_input_delete:
                    etInputPwd.setText("");
                    break;
                case R.id.ll_again_delete:
                    etInputAgain.setText("");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ctx = this;
        mDialog = DialogUtil.getProgressDialog(ctx);
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        initView();
    }

    private void initView() {
        WjsqTitleLinearLayout registTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
        registTitle.setBackTitleText("修改密码", "保存", listener);
        registTitle.setTitleBackground(R.color.wjsq_blue);

        etInputPwd = (EditText) findViewById(R.id.et_input_pwd);
        llInputDelete = (LinearLayout) findViewById(R.id.ll_input_delete);
        llInputDelete.setOnClickListener(listener);

        etInputAgain = (EditText) findViewById(R.id.et_input_again);
        llAgainDelete = (LinearLayout) findViewById(R.id.ll_again_delete);
        llAgainDelete.setOnClickListener(listener);

        // Each watcher makes its clear button VISIBLE while the field has any character and
        // INVISIBLE when it is empty, keeping its layout space. Before the first edit, the
        // button's state comes from the layout.
        etInputPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    llInputDelete.setVisibility(View.VISIBLE);
                } else {
                    llInputDelete.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etInputAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    llAgainDelete.setVisibility(View.VISIBLE);
                } else {
                    llAgainDelete.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Kept as a field, not a local, because mHandler's success callback writes it to preferences
     * after the request returns; a later checkPassword overwrites it.
     */
    private String newPwd;

    /**
     * 检验内容是否合法
     */
    protected void checkPassword() {
        // Checks run in order and stop at the first failure: empty first field, empty second
        // field, format of the first field, then equality. Only the first field is format-checked,
        // so "abc123" and "abc124" pass the format test and fail on the mismatch.
        newPwd = etInputPwd.getText().toString().trim();
        String newPwdAgain = etInputAgain.getText().toString().trim();

        if(TextUtils.isEmpty(newPwd)){
            ToastUtils.showTextToast(ctx, "请输入密码");
        }else if(TextUtils.isEmpty(newPwdAgain)){
            ToastUtils.showTextToast(ctx, "请再次输入密码");
        }else if(!newPwd.matches("^[a-z0-9A-Z]{6,16}$")){
            ToastUtils.showTextToast(ctx, "请输入6-16位的数字字母组合密码");
        }else if(!newPwd.equals(newPwdAgain)){
            // A mismatch is reported in a dialog rather than a toast, and its single button only
            // dismisses it.
            CustomDialog.Builder builder = new CustomDialog.Builder(ctx, 5);
            builder.setTitle("两次填写的密码不一致");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }else{
            UserInfor userInfor = Utils.getUserInfor(ctx);
            // Both entries are equal by this point and both are sent, along with the literal type
            // "2" and the stored username and uid.
            resetPassword("2",userInfor.getUsername(), newPwd, newPwdAgain,userInfor.getUid());
        }
    }
    /**
     * The button registered as negative carries the ensure label and runs checkPassword; the one
     * registered as positive carries the cancel label and only closes. Validation therefore
     * happens only after the user confirms.
     */
    protected void showChangeDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(ctx,5);
        builder.setMessage("确定更新密码？");
        builder.setContentGravity(true);
        builder.setTitle("提示");
        builder.setNegativeButton(getResources().getString(R.string.ensure),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        checkPassword();
                    }
                });
        builder.setPositiveButton(getResources().getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * 提交新密码到服务器
     */
    private void resetPassword(String type,String username,String password,String newpassword,String uid) {
        // The guards stop repeated saves during a pending request from reshowing the dialog or
        // restarting the watcher; the HTTP helper is fetched on first use and then reused.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (mHttpPost == null) {
            mHttpPost = WjsqHttpPost.getInstance();
        }
        mHttpPost.revisePwd(type,username,password,newpassword,uid, ctx, mHandler);
    }

    /**
     * Every message closes the dialog and stops the watcher before dispatch. mDialog and
     * mOutTimeProcess are used here without null checks, so they must be set in onCreate before
     * any request or watcher message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }
            switch (msg.what) {
                case RequestTypeConstant.REQUEST_TYPE_REVISE_PWD:
                    Utils.doHttpRetrue(msg, ctx,
                            new HttpReturnListener() {
                                @Override
                                public void onSuccess(Message msg, Context context) {
                                    // 保存新密码
                                    PreferenceUtils.getInstance(ctx).setStringValue(
                                            "before_pwd", newPwd);
                                    // This success callback is the only place in this class where
                                    // a completed request closes the screen.
                                    finish();
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * The BaseActivity hook is answered by simply finishing this screen.
     */
    @Override
    protected void finishActivity() {
        finish();
    }


}
