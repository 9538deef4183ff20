/*
 * Shows the user's recent conversations so that a message being forwarded, shared content or an
 * e-card file can be sent into one of them. It can also open PickContactsActivity to pick
 * contacts. Picking a single contact opens a chat with that contact. Picking several builds a
 * group: getUrlImages collects the avatars, MergeTouImage merges them and uploadGroupImage uploads
 * the result. mHandler then receives the upload reply and calls newGroup, and the group-creation
 * reply (what 5011) leads to createGroupSucceed, which sends an invitation and opens the group
 * chat. The fields newmembers, mrimg and mGroupTou carry state between these steps, so the steps
 * have to run in this order.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.RecentChatAdapter;
import com.elvolio.wujiesq.http.FileTranHttp;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXLogin;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.MergeTouImage;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择联系人（单选）
 */
public class PickContactNoCheckboxActivity extends BaseActivity {
    private ListView list;
    private WjsqTitleLinearLayout wjtr_tll;
    private Context mContext;
    public static final int REQUEST_TYPE_NEW_CHAT = 1;
    public static final String CHAT_ID = "chat_id";
    private Dialog mProgressDialog;
    private ConnectionOutTimeProcess mOutTimeProcess;
    public static final String FORWARD_MESSAGE = "forward_message";
    /**
     * Id from the "forward_msg_id" extra, passed on unchanged to ChatActivity or
     * PickContactsActivity; it may be null.
     */
    private String forward_msg_id;
    /**
     * Ids returned by PickContactsActivity, set in onActivityResult; getUrlImages and newGroup
     * both read it, so it must be set before createGroupChat runs.
     */
    private String[] newmembers;
    private WjsqHttpPost httpPost;
    /**
     * Merged group avatar created in getAndUpdateTou; uploadGroupImage calls saveBitmap on it,
     * including when message 111111 arrives.
     */
    private MergeTouImage mrimg;
    public static final String SHARE_WJSQ = "share_wjsq";
    public static final String SHARE_ECARD = "share_ecard";
    /**
     * String array from the SHARE_WJSQ extra, handed to whichever screen is opened next.
     */
    private String[] share_content;
    private String ecardFilePath;
    private String chat_id;
    private LinearLayout ly_group_no_pick;
    private ImageButton clearSearch;
    /**
     * Set from the FILE_TRAN_OK payload; if the upload fails before any success, newGroup sends it
     * still null.
     */
    private String mGroupTou;
    /**
     * Comma-joined avatar URL list last built by getUrlImages.
     */
    private String urlImages;
    private RecentChatAdapter adapter;
    /**
     * Backing list of the adapter; it is cleared and refilled in initView.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    private EditText query;

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pick_contact_no_checkbox);
        mContext = this;
        Intent intent = getIntent();
        chat_id = intent.getStringExtra(CHAT_ID);
        forward_msg_id = intent.getStringExtra("forward_msg_id");
        share_content = intent.getStringArrayExtra(SHARE_WJSQ);
        ecardFilePath = intent.getStringExtra(SHARE_ECARD);
        mProgressDialog = DialogUtil.getProgressDialog(this);
        // The timeout watcher is handed mHandler, the same handler whose handleMessage stops it
        // and dismisses the dialog.
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        Zlog.ii("lxm forward_msg_id 1:" + forward_msg_id);
        initView();

    }

    private void initView() {
        wjtr_tll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
        wjtr_tll.setTitleBackground(R.color.wjsq_title_bg);
        wjtr_tll.setTitle("选择", listener);
        query = (EditText) findViewById(R.id.query);
        String strSearch = getResources().getString(R.string.search);
        query.setHint(strSearch);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        // This watcher only fires on later typing, and by then adapter and ly_group_no_pick have
        // been assigned further down in this method.
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering runs asynchronously and the list refreshes when it completes.
                adapter.getFilter().filter(s);
                // Any non-empty query hides the pick-contacts row so that only matching
                // conversations are shown; an empty query brings the row back.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                    ly_group_no_pick.setVisibility(View.GONE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the search box does
                    // not shift.
                    clearSearch.setVisibility(View.INVISIBLE);
                    ly_group_no_pick.setVisibility(View.VISIBLE);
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
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // filter and the visibility of the row and button.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
        ly_group_no_pick = (LinearLayout) findViewById(R.id.ly_group_no_pick);
        ly_group_no_pick.setOnClickListener(listener);
        list = (ListView) findViewById(R.id.list);
        // Clearing first keeps the list to exactly the conversations loaded now.
        conversationList.clear();
        List<EMConversation> loadConversationList = HXUtils.getInstance().loadConversationList(mContext);
        conversationList.addAll(loadConversationList);
        Zlog.i("lxm 1314", "list size conversationList" + conversationList.size());
        adapter = new RecentChatAdapter(this, 1, conversationList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);
    }

    /**
     * Shared by the title bar (set in initView) and the pick-contacts row.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_titleLeft:
                    finish();
                    break;
                // Forwards only the extras that are present; FORWARD_MESSAGE is set to true only
                // when there is a message id to forward. The result returns through
                // onActivityResult with REQUEST_TYPE_NEW_CHAT.
                case R.id.ly_group_no_pick:
                    Intent intent = new Intent(PickContactNoCheckboxActivity.this, PickContactsActivity.class);
                    if (share_content != null) {
                        intent.putExtra(SHARE_WJSQ, share_content);
                    }
                    if (ecardFilePath != null) {
                        intent.putExtra(SHARE_ECARD, ecardFilePath);
                    }
                    if (forward_msg_id != null) {
                        intent.putExtra("forward_msg_id", forward_msg_id);
                        intent.putExtra(FORWARD_MESSAGE, true);
                    }
                    startActivityForResult(intent, REQUEST_TYPE_NEW_CHAT);
                default:
                    break;
            }
        }
    };

    /**
     * Skips only a non-null empty list; a null list or any non-empty list is passed to
     * loadFriendinforList.
     */
    protected void downLoad(List<String> downLoadids) {
        if (downLoadids == null || downLoadids.size() != 0) {
            HXLogin.getInstance(mContext).loadFriendinforList(downLoadids);
        }
    }

    /**
     * A conversation's user name is the group id for group conversations and the peer's user id
     * otherwise; the intent is built accordingly.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            EMConversation conversation = adapter.getItem(i);
            String userName = conversation.getUserName();
            Intent intent = new Intent(PickContactNoCheckboxActivity.this, ChatActivity.class);
            // Put even when null; ChatActivity receives the value as it is.
            intent.putExtra("forward_msg_id", forward_msg_id);
            if (share_content != null) {
                intent.putExtra(SHARE_WJSQ, share_content);
            }
            if (ecardFilePath != null) {
                intent.putExtra(SHARE_ECARD, ecardFilePath);
            }

            Zlog.ii("lxm forward_msg_id 2:" + forward_msg_id);
            if (conversation.isGroup()) {
                intent.putExtra("chatType", 2);
                intent.putExtra("groupId", userName);
                // Asks HXLogin to update this group before the chat screen opens.
                HXLogin.getInstance(mContext).updateGroup(userName);
            } else {
                intent.putExtra("userId", userName);
                // If there is no local user record, a download is requested for that one id.
                UserInfor userinfo = WjsqApplication.getInstance().g_dblib.getUserInforByUid(userName);
                if (userinfo == null) {
                    List<String> downLoadids = new ArrayList<String>();
                    downLoadids.add(userName);
                    downLoad(downLoadids);
                }
                Zlog.ii("lxm forward_msg_id 3:" + forward_msg_id);
            }
            startActivity(intent);
            // Finishing here means going back from the chat does not return to this picker.
            finish();
        }
    };

    private int imagesCount = 0;
    /**
     * Every message first stops the timeout watcher and dismisses the dialog. For that reason,
     * steps that continue the flow (newGroup, uploadGroupImage) show the dialog and restart the
     * timer themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mOutTimeProcess && mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                case HXGroupUtils.HXGROUP_UTILS_SERVER:
                    switch (msg.arg1) {
                        case HXGroupUtils.HX_SERVER_CREATEGROUP_SUCCEED:
                            if (msg.obj != null) {
                                EMGroup emGroupId = (EMGroup) msg.obj;
                            }
                            break;
                        // The failure text in msg.obj is shown as a toast.
                        case HXGroupUtils.HX_SERVER_CREATEGROUP_FAILED:
                            if (msg.obj != null) {
                                String data = (String) msg.obj;
                                Zlog.toastShow(PickContactNoCheckboxActivity.this, data);
                            }
                            break;
                    }
                    break;
                // Utils.doHttpRetrue routes the reply to onSuccess, onError or onNull. On success
                // the payload is a GroupInfor and is treated as the newly created group.
                case 5011:
                    Utils.doHttpRetrue(msg, mContext,
                            new HttpReturnListener() {
                                @Override
                                public void onSuccess(Message msg, Context context) {
                                    if (msg.obj != null) {
                                        GroupInfor groupInfor = (GroupInfor) msg.obj;
                                        createGroupSucceed(groupInfor);
                                    }
                                }

                                @Override
                                public void onError(Message msg, Context context) {
                                    if (msg.obj != null) {
                                        String dataErr = (String) msg.obj;
                                        Zlog.i("zyl init:", "zyl init 13141:"
                                                + dataErr);
                                        Zlog.toastShow(
                                                mContext, dataErr);
                                    }
                                }

                                @Override
                                public void onNull(Message msg, Context context) {
                                    if (msg.obj != null) {
                                        String dataErr = (String) msg.obj;
                                        Zlog.i("zyl init:", "zyl init 13141:"
                                                + dataErr);
                                        Zlog.toastShow(
                                                mContext, dataErr);
                                    }
                                }
                            });
                    break;
                case FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE:
                    switch (msg.arg1) {
                        // After an upload error, group creation still goes ahead, with mGroupTou
                        // unchanged from before.
                        case FileTranHttp.FILE_TRAN_ERROR:
                            String dataerr = (String) msg.obj;
                            Zlog.ii("lxm 1314 filetranhttp : " + dataerr);
                            // 上传文件失败处理
                            newGroup();
                            break;
                        case FileTranHttp.FILE_TRAN_OK:
                            Zlog.ii("lxm 1314 filetranhttp : 13134141");
                            String data = (String) msg.obj;
                            Zlog.ii("lxm 1314 filetranhttp : " + data);
                            // A null payload ends the flow here, and the dialog has already been
                            // dismissed above.
                            if (data != null) {
                                mGroupTou = data;
                                newGroup();
                            }
                            break;
                    }
                    break;
                // Repeats the avatar save and upload; mrimg must already be set by
                // getAndUpdateTou.
                case 111111:
                    uploadGroupImage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or not OK are ignored, so the picker stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TYPE_NEW_CHAT:
                    newmembers = data.getStringArrayExtra("newmembers");
                    Zlog.ii("lxm newmembers:" + (newmembers == null ? 0 : newmembers.length));
                    // Any open chat screen is closed first so the chat opened next takes its
                    // place; an empty array does nothing.
                    if (newmembers != null) {
                        if (ChatActivity.activityInstance != null) {
                            ChatActivity.activityInstance.finish();
                        }
                        if (newmembers.length == 1) {
                            // 单选
                            Intent intentFin = new Intent("groupdetail_finish");
                            // Broadcast under the action "groupdetail_finish"; createGroupSucceed
                            // uses a different action string.
                            sendBroadcast(intentFin);

                            Intent intent = new Intent(this, ChatActivity.class);
                            intent.putExtra("userId",
                                    newmembers[0]);
                            intent.putExtra("forward_msg_id", forward_msg_id);
                            // Unlike the other paths, these extras are put even when null.
                            intent.putExtra(SHARE_WJSQ, share_content);
                            intent.putExtra(SHARE_ECARD, ecardFilePath);
                            startActivity(intent);
                            finish();
                        } else if (newmembers.length > 1) {
                            // 多选
                            createGroupChat();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Starts the multi-member flow. For example, with three picked members, getUrlImages returns
     * four comma-terminated slots, the current user's first, and these are merged and uploaded
     * before newGroup runs.
     */
    public void createGroupChat() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        String urlImag = getUrlImages(newmembers);
        getAndUpdateTou(urlImag);
    }

    private void getAndUpdateTou(String imagUrl) {
        // Builds a 360 by 360 merged image from the comma-separated URL list and keeps mHandler
        // for its callbacks.
        mrimg = new MergeTouImage(this, mHandler, 360, 360, imagUrl);
        uploadGroupImage();
    }

    private void uploadGroupImage() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        // The name is the current time in milliseconds plus ".jpg", so each save gets a new file
        // name. The upload path below must match the place where saveBitmap wrote that name, under
        // the SD path's elvolio/wjsq/ folder.
        String bitName = System.currentTimeMillis() + ".jpg";
        mrimg.saveBitmap(bitName);
        FileTranHttp ft = new FileTranHttp();
        ft.uploadImageFile(this, mHandler, "jpg", FileUtils.getInstance()
                .getSDPATH()
                + "elvolio/wjsq/" + bitName, "");
        Zlog.ii("lxm dadsafs");
    }

    /**
     * Starts with the current user's avatar, then adds each id's avatar from the local database.
     * An unknown user or an empty or "null" avatar adds a single space instead, so there is always
     * one slot per person. For example, self with avatar a, u1 with avatar b and an unknown u2
     * give "url(a),url(b), ," with a trailing comma.
     */
    private String getUrlImages(String[] urls) {
        StringBuffer buffer = new StringBuffer("");
        String avatar = WjsqApplication.getInstance().getSelfUser().getAvatar();
        if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
            buffer = buffer.append(Utils.getimageUrl(avatar)).append(",");
        } else {
            buffer = buffer.append(" ").append(",");
        }
        // Counts every slot appended; the counter is never reset, so repeated calls keep adding to
        // it.
        imagesCount++;
        for (int i = 0; i < urls.length; i++) {
            String pavatar = "";
            UserInfor userinfo = WjsqApplication.getInstance().g_dblib.getUserInforByUid(urls[i]);
            if (userinfo != null) {
                pavatar = userinfo.getAvatar();
            }
            if (userinfo != null && !TextUtils.isEmpty(pavatar) && !pavatar.equals("null")) {
                buffer = buffer.append(Utils.getimageUrl(pavatar)).append(",");
            } else {
                buffer = buffer.append(" ").append(",");
            }
            imagesCount++;
        }
        urlImages = buffer.toString();
        return urlImages;

    }

    /**
     * The group name is derived from the member id list. The request's reply comes back to
     * mHandler, whose 5011 case calls createGroupSucceed.
     */
    public void newGroup() {
        // Arrays.asList gives a fixed-size list view backed by newmembers.
        List<String> strs = Arrays.asList(newmembers);
        String name = HXGroupUtils.getInstance().getGroupName(this, null, strs);
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (httpPost == null) {
            httpPost = WjsqHttpPost.getInstance();
        }
        httpPost.createGroupChat(mContext, mHandler,
                WjsqApplication.getInstance().uid, name, mGroupTou, "群描述",
                strs, false, 200, false);
    }

    /**
     * Stores the group locally, removes the current user from the member list and sends the group
     * a text invitation naming the remaining members. It then broadcasts so a group detail screen
     * can close, and opens the group chat with the same extras this screen received.
     */
    protected void createGroupSucceed(GroupInfor groupInfor) {
        WjsqApplication.getInstance().g_dblib.insertOrUpdateGroupinfo(groupInfor);
        List<UserInfor> ui = groupInfor.getMemberinfo();
        for (int i = 0; i < ui.size(); i++) {
            // The current user's entry is removed so the invitation lists only the other members.
            if (ui.get(i).getUid().equals(WjsqApplication.getInstance().uid)) {
                ui.remove(i);
            }
        }
        String emGroupId = groupInfor.getGroupid();
        EMMessage message = EMMessage
                .createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMTextMessageBody txtBody = new EMTextMessageBody("我邀请 "
                + HXGroupUtils.getInstance().getGroupsMembersName(this,
                        ui) + " 加入群聊");
        message.addBody(txtBody);
        //提醒对方是什么类型的消息
        message.setAttribute("type", "txt");
        // With the chat type set to GroupChat, the receipt is the group id, so the message goes to
        // the whole group.
        message.setReceipt(emGroupId);
        EMClient.getInstance().chatManager().sendMessage(message);
        Intent intentFinish = new Intent("com.elvolio.wujiesq.groupdetail.finish");
        sendBroadcast(intentFinish);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("groupId", emGroupId);
        if (share_content != null) {
            intent.putExtra(SHARE_WJSQ, share_content);
        }
        if (ecardFilePath != null) {
            intent.putExtra(SHARE_ECARD, ecardFilePath);
        }
        if (forward_msg_id != null) {
            intent.putExtra("forward_msg_id", forward_msg_id);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and nulling it prevents a late timeout from reaching this destroyed
        // activity through mHandler.
        if (null != mOutTimeProcess) {
            mOutTimeProcess.stop();
            mOutTimeProcess = null;
        }
        if (mProgressDialog != null) {
            // Dismissing here avoids leaking the dialog window after the activity is destroyed.
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void finishActivity() {
        finish();
    }
}
