/*
 * Lets a user in the registration flow pick up to three industries and then creates the account.
 * onCreate starts an industry-list request, and every reply, success or failure, arrives on
 * mHandler, which first closes the progress dialog and stops the timeout watcher before acting on
 * the message. Tapping buttons in the upper grid adds or removes entries in selectList, which the
 * lower grid mirrors. The title's right action sends the registration using fields carried in the
 * launching Intent's extras. A successful registration stores the login locally, uploads avatar
 * and gender for third-party signups, and logs in to the HX server, whose success finishes every
 * activity in WjsqApplication.loginActivityList.
 */
package com.elvolio.wujiesq.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.pojo.Industrys;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.ExpandGridView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RegistSelectIndustryActivity extends Activity {
    private Context ctx;
    private ExpandGridView gridview;
    private ExpandGridView selectGridview;
    private GridViewAdapter gridViewAdapter;
    private MySelectAdapter mAdapter;
    /**
     * Taken from the "selectedList" extra; only the id of its first element is sent at
     * registration, so it must hold at least one entry before the finish action is pressed.
     */
    private ArrayList<Makers> ovoList;
    private TextView tvSelectCount;
    private WjsqHttpPost mHttpPost;
    private Dialog mDialog;
    private ConnectionOutTimeProcess mOutTimeProcess;
    /**
     * Backs the upper grid; each industry-data reply is appended to it with addAll.
     */
    private List<Industrys> industrysList = new ArrayList<Industrys>();
    /**
     * Number of currently selected buttons, kept equal to selectList's size by the grid click
     * handler and held between 0 and 3.
     */
    private int isSelectNum = 0;
    /**
     * Extras of the launching Intent; the registration code reads username, password, nickname,
     * is_outh, outh_id and type, and the third-party branch also reads avatar and gender.
     */
    private Bundle preBundle;
    /**
     * Chosen industries in tap order; the lower grid and the registration request both read it.
     */
    private List<Industrys> selectList = new ArrayList<Industrys>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which is why it precedes the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_industry);
        ctx = this;
        // Being in this list lets the HX login success branch finish this screen along with the
        // rest of the login flow.
        WjsqApplication.loginActivityList.add(this);
        mDialog = DialogUtil.getProgressDialog(ctx);
        // mHandler is a field initializer, so it already exists when onCreate passes it to the
        // timeout watcher.
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        initView();
        preBundle = getIntent().getExtras();
        ovoList = getIntent().getParcelableArrayListExtra("selectedList");
        fillIndustryData();
        mAdapter = new MySelectAdapter();
        selectGridview.setAdapter(mAdapter);


    }

    /**
     * Shows the dialog only if hidden and starts the timer only if not running, then uses the
     * shared HTTP singleton; the reply comes back as REQUEST_TYPE_INDUSTRY_DATA.
     */
    private void fillIndustryData() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        if (!(mOutTimeProcess == null) && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (mHttpPost == null) {
            mHttpPost = WjsqHttpPost.getInstance();
        }
        mHttpPost.getIndustryData(ctx, mHandler);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_titleLeft:
                    finish();
                    break;
                case R.id.txt_titleright:
                    // Registration is blocked until at least one industry is chosen.
                    if (selectList.size() <= 0) {
                        ToastUtils.showTextToast(ctx, "请选择行业");
                    } else {
                        applyRegist();
                    }

                default:
                    break;
            }
        }
    };

    private void initView() {
        WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
        layoutTitle.setBackTitleText("选择行业", "完成", listener);
        layoutTitle.setTitleBackground(R.color.wjsq_blue);
        selectGridview = (ExpandGridView) findViewById(R.id.select_gridview);
        tvSelectCount = (TextView) findViewById(R.id.tv_select_count);
        gridview = (ExpandGridView) findViewById(R.id.gridview);
    }

    /**
     * Sends username, password and nickname from preBundle, the first OVO entry's id, selectList
     * and the oauth fields is_outh, outh_id and type; the reply arrives as REQUEST_TYPE_REGIST.
     */
    protected void applyRegist() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        if (!(mOutTimeProcess == null) && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }

        if (mHttpPost == null) {
            mHttpPost = WjsqHttpPost.getInstance();
        }
        mHttpPost.regist(preBundle.getString("username"), preBundle.getString("password"), preBundle.getString("nickname"), ovoList.get(0).getId(), selectList, preBundle.getString("is_outh"), preBundle.getString("outh_id"), preBundle.getString("type"), ctx, mHandler);
    }

    /**
     * On HX_SERVER_REGISTER_SUCCEED the handler calls loginHX with the id carried in msg.obj; both
     * calls pass the same uid to getHXPassword.
     */
    private void registHX(String uid) {// 注册环信服务器
        if (mDialog != null) {
            mDialog.show();
        }

        if (mOutTimeProcess != null) {
            mOutTimeProcess.start();
        }
        HXUtils instance = HXUtils.getInstance();
        // HXUtils is a shared instance, so its context and handler are set to this activity before
        // each call so that replies reach mHandler.
        instance.setHandler(ctx, mHandler);
        instance.registerHX(uid, instance.getHXPassword(uid));
    }

    private void loginHX(String uid) {// 登录环信服务器
        if (mDialog != null) {
            mDialog.show();
        }
        if (mOutTimeProcess != null) {
            mOutTimeProcess.start();
        }
        HXUtils instance = HXUtils.getInstance();
        instance.setHandler(ctx, mHandler);
        instance.loginHX(uid, instance.getHXPassword(uid));
    }

    /**
     * Called only after a third-party registration, with uid, avatar and gender filled and every
     * other field null; the reply arrives as REQUEST_TYPE_EDIT_USERINFO.
     */
    private void uploadUserInfo(String uid, String avatar, String nickname, String realname, String gender, String zone_id, String sign, String tel, List<String> industry) {
        if (mDialog != null) {
            mDialog.show();
        }
        if (!(mOutTimeProcess == null) && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (mHttpPost == null) {
            mHttpPost = WjsqHttpPost.getInstance();
        }
        Zlog.ii("wk  infor:" + uid + avatar + nickname + realname + gender + zone_id + sign + tel + industry);
        mHttpPost.editUserInfor(uid, avatar, nickname, realname, gender, zone_id, sign, tel, industry, ctx, mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends the current wait, so the dialog is closed and the timeout watcher
            // stopped before the switch, whatever the outcome.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }

            switch (msg.what) {
                case 0:
                    ToastUtils.showTextToast(ctx, "网络连接超时");
                    break;
                case HXUtils.HX_UTILS_SERVER:
                    switch (msg.arg1) {
                        case HXUtils.HX_SERVER_REGISTER_SUCCEED:// 注册成功
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.toastShow(WjsqApplication.getInstance(), "注册成功!");
                                loginHX(objs);
                            }
                            break;
                        case HXUtils.HX_SERVER_REGISTER_FAILED:// 注册失败
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.toastShow(WjsqApplication.getInstance(), objs);
                            }
                            break;
                        case HXUtils.HX_SERVER_LOGIN_SUCCEED://登录成功
                            Zlog.toastShow(WjsqApplication.getInstance(), "登录成功！");
                            // Finishes each activity registered in the login flow, this one
                            // included.
                            for (int i = 0; i < WjsqApplication.loginActivityList.size(); i++) {
                                WjsqApplication.loginActivityList.get(i).finish();
                            }
                            break;
                        case HXUtils.HX_SERVER_LOGIN_FAILED:// 登录失败
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.toastShow(ctx, objs);
                            }
                            break;
                    }
                    break;
                case RequestTypeConstant.REQUEST_TYPE_EDIT_USERINFO:
                    Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(Message msg, Context context) {
                        }
                    });
                    break;

                case RequestTypeConstant.REQUEST_TYPE_REGIST:
                    Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            UserInfor mInfor = (UserInfor) msg.obj;
                            mInfor.setUsername(preBundle.getString("username"));
                            Zlog.i("WK:", "wk login:" + mInfor.toString());
                            // Marks the app as logged in and stores the username and password
                            // entered earlier under beforeAccount and before_pwd.
                            PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", true);
                            PreferenceUtils.getInstance(ctx).setStringValue("beforeAccount", preBundle.getString("username"));
                            PreferenceUtils.getInstance(ctx).setStringValue("before_pwd", preBundle.getString("password"));
                            // Only a third-party signup (is_outh "1") copies the provider's avatar
                            // and gender onto the user and pushes them to the server.
                            if ("1".equals(preBundle.getString("is_outh"))) {
                                mInfor.setAvatar(preBundle.getString("avatar"));
                                mInfor.setGender(preBundle.getString("gender"));
                                uploadUserInfo(mInfor.getUid(), mInfor.getAvatar(), null, null, mInfor.getGender(), null, null, null, null);
                            }
                            Utils.saveUserInfo(ctx, mInfor, mInfor.getUid());
                            // HX login comes last; its success branch closes the whole login flow.
                            loginHX(mInfor.getUid());
                        }
                    });
                    break;
                case RequestTypeConstant.REQUEST_TYPE_INDUSTRY_DATA:
                    Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            List<Industrys> objList = (List<Industrys>) msg.obj;
                            industrysList.addAll(objList);
                            Zlog.ii("http  industrysList:" + industrysList.size());
                            gridViewAdapter = new GridViewAdapter();
                            // Binds a new adapter that reads industrysList on demand, so the grid
                            // shows the freshly appended items.
                            gridview.setAdapter(new GridViewAdapter());
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Shows every industry as a toggle button; a button's selected flag records whether that
     * industry is chosen.
     */
    class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return industrysList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.grid_indutry, null);
                holder.button = ((Button) convertView.findViewById(R.id.btn_grid_industry));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Industrys selIndustry = industrysList.get(position);
            holder.button.setText(selIndustry.getName());
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is changed first as if the toggle will happen. For example, with 3
                    // chosen, tapping an unselected button gives 4, which the next check rolls
                    // back to 3 with a toast, leaving the button unselected. Tapping a chosen
                    // button gives 2, and the toggle proceeds.
                    if (v.isSelected()) {
                        isSelectNum--;
                    } else {
                        isSelectNum++;
                    }
                    if (isSelectNum >= 4) {
                        isSelectNum--;
                        ToastUtils.showTextToast(ctx, "选择不超过3项");
                    } else {
                        v.setSelected(!(v.isSelected()));
                        if (v.isSelected()) {
                            selectList.add(selIndustry);
                            ((Button) v).setTextColor(Color.WHITE);
                            // The lower grid is refreshed and the label updated together, so both
                            // match selectList.
                            mAdapter.notifyDataSetChanged();
                            tvSelectCount.setText("已选行业（" + isSelectNum + "/3）");
                        } else {
                            // Removes the same instance that was added when this button was
                            // selected.
                            selectList.remove(selIndustry);
                            ((Button) v).setTextColor(getResources().getColor(R.color.wjsq_gray));
                            mAdapter.notifyDataSetChanged();
                            tvSelectCount.setText("已选行业（" + isSelectNum + "/3）");
                        }
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Caches the inflated button so recycled cells skip findViewById; both adapters share it
     * because they inflate the same layout.
     */
    class ViewHolder {
        Button button;

    }

    /**
     * Read-only view of selectList: each cell's button is forced into the selected state, and no
     * click handler is attached.
     */
    class MySelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.grid_indutry, null);
                holder.button = ((Button) convertView.findViewById(R.id.btn_grid_industry));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Industrys industrys = selectList.get(position);
            holder.button.setText(industrys.getName());
            holder.button.setSelected(true);
            return convertView;
        }
    }
}
