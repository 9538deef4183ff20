/*
 * Shows and edits the signed-in user's profile and electronic business card on two tabs, starting
 * from the cached UserInfor and EcardInfo that Utils loads. Clicks go through one shared listener,
 * which opens edit screens, pickers, the camera or a crop step. onActivityResult then takes the
 * returned values and updates the view, the local copy and the server, in that order. Network
 * calls and image uploads report back to mHandler. mHandler first hides the progress dialog and
 * stops the timeout process, then acts on the reply. The shared field uploadType must be set
 * before each upload, because it is the only thing that tells the handler which of three
 * follow-ups to run.
 */
package com.elvolio.wujiesq.me.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.chat.PickContactNoCheckboxActivity;
import com.elvolio.wujiesq.http.FileTranHttp;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.EcardInfo;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.GotoEditUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料页
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Tab headers: the enabled state of ivBasicInfo and ivCard records which tab is active, and
     * the code tests it before switching.
     */
    private LinearLayout llBasicInfo;
    private ImageView ivBasicInfo;
    private TextView tvBasicInfo;
    private LinearLayout llCard;
    private ImageView ivCard;
    private TextView tvCard;

    /**
     * Container of the basic-info rows; it is hidden whenever the card tab is active.
     */
    private LinearLayout llBasicInfoUi;

    private LinearLayout llHeadSculpture;

    private ImageView ivHeadSculpture;
    private LinearLayout llNickName;
    private TextView tvNickName;
    private LinearLayout llRealName;
    private TextView tvRealName;
    private LinearLayout llSelectSex;
    private TextView tvSelectSex;
    private LinearLayout llSelectArea;
    private TextView tvSelectArea;
    private LinearLayout llCharacterSignature;
    private TextView tvCharacterSignature;
    private LinearLayout llId;
    private TextView tvId;
    private LinearLayout llTelephone;
    private TextView tvTelephone;
    private LinearLayout llIndustryInfo;
    private TextView tvIndustryInfo;

    /**
     * Card-tab panels: llVcardNoupload is shown when the exist-card flag is "0", and llVcardUpload
     * otherwise. llNewEcard is the view that gets rendered to a bitmap for saving and sharing.
     */
    private LinearLayout llVcardNoupload;
    private LinearLayout llVcardPic;
    private LinearLayout llVcardUpload;
    private LinearLayout llNewEcard;

    private TextView tvNikeName;
    private TextView tvEcardAgencyName;
    private TextView tvEcardJob;
    private TextView tvEcardTelephone;
    private TextView tvEcardEmail;
    private TextView tvEcardArea;
    private LinearLayout llSaveToAlbum;
    private LinearLayout llShareEcard;
    private LinearLayout llUpdateEcard;
    /**
     * Avatar source chooser; kept so dimissPopWindow can close it from any click, and set to null
     * once dismissed.
     */
    private PopupWindow popWindow;
    /**
     * 标题
     */
    private WjsqTitleLinearLayout layoutTitle;

    /**
     * Request codes 101 to 105 come back from the text editor, area picker and industry picker.
     * The image flow uses the literal codes 31 to 34 instead.
     */
    protected static final int REQUEST_CODE_CHARACTER_SIGNATURE = 101;
    protected static final int REQUEST_CITY = 102;
    protected static final int REQUEST_CODE_NICKNAME = 103;
    protected static final int REQUEST_CODE_REALNAME = 104;
    protected static final int REQUEST_INDUSTRY = 105;

    private Context ctx;
    private Dialog mDialog;
    private ConnectionOutTimeProcess mOutTimeProcess;
    private WjsqHttpPost mHttpPost;
    private String imagePath;
    private FileTranHttp mFileTranHttp;
    /**
     * Selects the follow-up after an upload succeeds: 1 means avatar, 2 means card photo, 3 means
     * rendered card. The value stays as it was after a failure, so every upload path assigns it
     * just before sending.
     */
    private int uploadType = 0;
    private String mResFilePath;
    /**
     * The camera writes the avatar photo here through EXTRA_OUTPUT, so request 31 reads this file
     * rather than the returned Intent.
     */
    private File mTempFile = null;
    /**
     * Target file for the card photo taken under request 34, used the same way as mTempFile.
     */
    private File mCardFile = null;
    private String mCardPath;
    /**
     * Local path of the rendered card bitmap; it is written into the card record when a type 3
     * upload succeeds.
     */
    private String newCardPath;
    private UserInfor userInfor;
    private EcardInfo ecardInfo;
    /**
     * Exist-card flag copied from UserInfor; "0" means no card, and any other value, null
     * included, counts as having one.
     */
    private String isCardUpload;
    /**
     * True when the caller asked to open on the card tab; it comes from the "card_to" extra.
     */
    private boolean isCardTo;
    private String uid;
    private String avatarUrl;
    private String nickname;
    private String realname;
    private String gender;
    private String area;
    private String sign;
    private String telephone;
    private String industryStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ctx = UserInfoActivity.this;
        userInfor = Utils.getUserInfor(ctx);
        ecardInfo = Utils.getEcardInfo(ctx);
        // Read before initView, which relies on this flag to pick the tab that shows first.
        isCardTo = getIntent().getBooleanExtra("card_to", false);
        mDialog = DialogUtil.getProgressDialog(UserInfoActivity.this);
        // The timeout helper and every request below report to mHandler, which always closes the
        // dialog and stops this timer first.
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        mFileTranHttp = new FileTranHttp();

        // Must run before initBasicInfoData, which writes into the views found here and tests
        // ivCard's enabled state set here.
        initView();

        initBasicInfoData();
        // On the card tab, the card is fetched from the server only when the user's flag is "1".
        // Otherwise the panels stay as initBasicInfoData left them.
        if(isCardTo){
            if("1".equals(userInfor.getExist_card())){
            	getEcardInfo();
            }
        }else{
        	// The basic-info tab fills again and shows the cached card fields, so the card tab
        	// already has data if the user switches to it.
        	initBasicInfoData();
        	showEcardInfo();
        }
    }

    /**
     * 初始化基本信息数据
     */
    private void initBasicInfoData() {
        // Copies each profile value into a field so the click handlers and result handlers can
        // read and change them without going back to UserInfor.
        isCardUpload = userInfor.getExist_card();
        uid = userInfor.getUid();
        avatarUrl = userInfor.getAvatar();
        nickname = userInfor.getNickname();
        realname = userInfor.getRealname();
        gender = userInfor.getGender();
        area = userInfor.getZone();
        sign = userInfor.getSign();
        telephone = userInfor.getUsername();
        industryStr = userInfor.getIndustryStr();

        tvId.setText(uid);

        Zlog.ii("wk avatar:" + avatarUrl);
        // The options show the default avatar while the image loads or when the URL is empty. The
        // method runs again after an avatar upload, so the new URL gets drawn.
        DisplayImageOptions options = AsyncImageLoaderUtils.getInstance().getDisplayImageOptions(ctx,
                R.drawable.default_avatar, false, true);
        AsyncImageLoaderUtils.getInstance().displayImage(ivHeadSculpture, avatarUrl, options);
        Zlog.ii("user2 " + userInfor.getNickname());
        if (!TextUtils.isEmpty(nickname)) {
            tvNickName.setText(nickname);
        } else {
            tvNickName.setText("");
        }

        if (!TextUtils.isEmpty(realname)) {
            tvRealName.setText(realname);
        } else {
            tvRealName.setText("");
        }

        // Gender codes map "0" to female and "1" to male. Anything else, including empty, shows
        // the choose prompt; the sex dialog writes the same codes.
        if (!TextUtils.isEmpty(gender)) {
            if ("0".equals(gender)) {
                tvSelectSex.setText("女");
            } else if ("1".equals(gender)) {
                tvSelectSex.setText("男");

            } else {
                tvSelectSex.setText("请选择");

            }
        } else {
            tvSelectSex.setText("请选择");

        }

        if (!TextUtils.isEmpty(area)) {
            tvSelectArea.setText(area);
        } else {
            tvSelectArea.setText("请选择");

        }

        if (!TextUtils.isEmpty(sign)) {
            tvCharacterSignature.setText(sign);
        } else {
            tvCharacterSignature.setText("");

        }

        tvTelephone.setText(telephone);
        if (!TextUtils.isEmpty(industryStr)) {
            tvIndustryInfo.setText(industryStr);
        } else {
            tvIndustryInfo.setText("请选择");

        }
        // On the card tab, "0" shows the no-card prompt and any other value shows the card panel.
        // The same test decides the card tab in the click listener.
        if (!ivCard.isEnabled()) {
            // Tab state is decided by ivCard: while basic info is active, the card panels keep the
            // visibility set by initView or the tab listener.
            return;
        }
        if ("0".equals(isCardUpload)) {
            llVcardNoupload.setVisibility(View.VISIBLE);
            llVcardUpload.setVisibility(View.GONE);
        } else {
            llVcardNoupload.setVisibility(View.GONE);
            llVcardUpload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示名片信息
     */
    protected void showEcardInfo() {
    	// Reloads from storage instead of using the field, so it shows whatever the handler just
    	// saved with Utils.saveEcardInfo.
    	ecardInfo = Utils.getEcardInfo(ctx);
    	
        String name = ecardInfo.getName();
        String institutional = ecardInfo.getInstitution();
        String job = ecardInfo.getJob();
        String email = ecardInfo.getEmail();
        String telephone = ecardInfo.getPhone();
        String institutionalArea = ecardInfo.getZone();

        tvNikeName.setText(name);
        tvEcardAgencyName.setText(institutional);
        tvEcardJob.setText(job);
        tvEcardTelephone.setText(telephone);
        tvEcardEmail.setText(email);
        tvEcardArea.setText(institutionalArea);
    }

    /**
     * 获取名片信息
     */
    private void getEcardInfo() {
        // Each guard keeps a second request from showing the dialog twice or restarting a timer
        // that is already running.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (mHttpPost == null) {
            // The HTTP helper is fetched on first use and shared with uploadUserInfo.
            mHttpPost = WjsqHttpPost.getInstance();
        }

        // The reply arrives on mHandler; a successful card reply is saved under the uid and shown
        // again through showEcardInfo.
        mHttpPost.getEcardInfo(userInfor.getUid(), ctx, mHandler);
    }

    /**
     * 保存到相册
     */
    protected void toBitmapSave() {
        // Renders the card panel at its current on-screen size. The panel must be laid out,
        // because createBitmap throws when width or height is zero.
        Bitmap mBitmap = Bitmap.createBitmap(llNewEcard.getWidth(),
                llNewEcard.getHeight(), Config.ARGB_8888);

        llNewEcard.draw(new Canvas(mBitmap));
        try {
            newCardPath = FileUtils.getInstance().saveMyBitmap(mBitmap, null,
                    ctx);
            // Type 3 is set before the upload starts, so the success branch records newCardPath
            // and marks the card as saved. If saving the bitmap throws, nothing is uploaded.
            uploadType = 3;
            uploadCard(newCardPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出修改头像选择popupWindow
     */
    @SuppressLint("InflateParams")
    protected void showSelectPopubWindow() {
        // Closes any chooser already open, so only one popup exists at a time.
        dimissPopWindow();
        View popView = getLayoutInflater().inflate(
                R.layout.head_select_popup, null);
        LinearLayout lyCancel = (LinearLayout) popView
                .findViewById(R.id.ly_cancel);
        lyCancel.setOnClickListener(listener);
        LinearLayout lyTakePhoto = (LinearLayout) popView
                .findViewById(R.id.ly_take_photo);
        lyTakePhoto.setOnClickListener(listener);
        LinearLayout lyPhotoAlbum = (LinearLayout) popView
                .findViewById(R.id.ly_photo_album);
        lyPhotoAlbum.setOnClickListener(listener);
        // The popup fills the screen and takes focus, so the underlying page gets no taps while it
        // is open.
        popWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup close it together with
        // setOutsideTouchable.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);

        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        int xPos = wm.getDefaultDisplay().getWidth() / 2
                - popWindow.getWidth() / 2;
        popWindow.showAtLocation(layoutTitle, Gravity.BOTTOM, xPos, 0);
        // Fades the popup content from half to full opacity over 500 ms, running at the same time
        // as the translate animation in one set.
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1f);
        aa.setDuration(500);
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, 1f, 0.5f);
        ta.setDuration(500);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(ta);
        as.addAnimation(aa);
        popView.startAnimation(as);
    }

    /**
     * 销毁popWindow
     */
    private void dimissPopWindow() {
        // Safe to call when nothing is open. Setting the field to null lets the next chooser build
        // a new window.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * 系统图片裁切
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks the system cropper for a square image: size 300 gives a 300 by 300 bitmap.
        // return-data puts the bitmap in the "data" extra that setPicToView reads under request
        // 33.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);// 输出图片大小
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        startActivityForResult(intent, 33);

    }

    private void uploadCard(String imagePath) {
        // A null path does nothing, so toBitmapSave and request 34 both rely on the caller having
        // set uploadType and produced a path.
        if (imagePath != null) {
            if (mDialog != null) {
                mDialog.show();
            }
            if (mOutTimeProcess != null && !mOutTimeProcess.running) {
                mOutTimeProcess.start();
            }
            // The reply comes to mHandler under FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE, with
            // the success or error code in arg1.
            mFileTranHttp.uploadImageFile(ctx, mHandler, "jpg", imagePath, "");
        }

    }

    /**
     * 修改个人信息
     */
    private void uploadUserInfo(String uid, String avatar, String nickname,
                                String realname, String gender, String zone_id, String sign,
                                String tel, List<String> industry) {
        // Every caller passes the uid and the one changed value, and null for all other fields.
        if (mDialog != null) {
            mDialog.show();
        }

        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (mHttpPost == null) {
            mHttpPost = WjsqHttpPost.getInstance();
        }
        Zlog.ii("wk  infor:" + uid + avatar + nickname + realname + gender
                + zone_id + sign + tel + industry);
        // The result comes back to mHandler as message 2023, whose success callback does nothing
        // because the local copy was already saved.
        mHttpPost.editUserInfor(uid, avatar, nickname, realname, gender,
                zone_id, sign, tel, industry, ctx, mHandler);

    }

    private void setPicToView(Intent picdata) {
        // Missing extras, such as a crop that returned no bitmap, end the avatar flow without
        // uploading.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Zlog.ii("lxm  :" + photo);
            try {
                // A save failure sets the path to null, so the check below skips the upload.
                mResFilePath = FileUtils.getInstance().saveMyBitmap(photo,
                        FileUtils.getPhotoFileName());
            } catch (IOException e) {
                mResFilePath = null;
                e.printStackTrace();
            }
            if (mResFilePath != null) {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }

                // Type 1 makes the upload success branch store the returned URL as the avatar and
                // push it to the profile.
                uploadType = 1;
                mFileTranHttp.uploadImageFile(ctx, mHandler, "jpg",
                        mResFilePath, "");
            }
        }

    }

    // 处理拍照、相册、裁切及各编辑页返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是调用相机拍照时
                case 31:
                    // The camera put the photo in mTempFile, so a missing file means nothing was
                    // captured and only a log is written.
                    if (mTempFile != null && mTempFile.exists()) {
                        startPhotoZoom(Uri.fromFile(mTempFile), 300);
                    } else {
                        Zlog.ii("wk mtemp:" + mTempFile);
                    }
                    break;
                // 如果是直接从相册获取
                case 32:
                    if (data != null) {
                        // 照片的原始资源地址
                        Uri originalUri = data.getData();
                        // The picked image goes to the same 300-pixel crop as the camera photo;
                        // both paths end at request 33.
                        startPhotoZoom(originalUri, 300);
                    }
                    break;
                case 33:
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                case 34:
                    // Card photos skip cropping and are uploaded straight away as type 2, which
                    // sends the user on to ScanEcardActivity after success.
                    if (mCardFile != null && mCardFile.exists()) {
                        uploadType = 2;
                        mCardPath = mCardFile.getAbsolutePath();
                        uploadCard(mCardPath);
                    } else {
                        Zlog.ii("wk mCardFile:" + mCardFile);
                    }
                    break;
                case REQUEST_CODE_CHARACTER_SIGNATURE:
                    // The text editor returns its value in the "context" extra. The order is view,
                    // local save, then server, so the page and the cache change even if the
                    // request fails.
                    String signEdit = data.getStringExtra("context");
                    tvCharacterSignature.setText(signEdit);
                    userInfor.setSign(signEdit);
                    Utils.saveUserInfo(ctx, userInfor, userInfor.getUid());
                    uploadUserInfo(userInfor.getUid(), null, null, null, null,
                            null, signEdit, null, null);
                    break;
                case REQUEST_CITY:
                    // The display name is shown and cached, while the server is sent the separate
                    // zone_id.
                    String cityEdit = data.getStringExtra("city");
                    String cityId = data.getStringExtra("zone_id");
                    Zlog.ii("wk cityId:" + cityId);
                    tvSelectArea.setText(cityEdit);
                    userInfor.setZone(cityEdit);
                    Utils.saveUserInfo(ctx, userInfor, userInfor.getUid());
                    uploadUserInfo(userInfor.getUid(), null, null, null, null,
                            cityId, null, null, null);
                    break;
                case REQUEST_CODE_NICKNAME:
                    String nickEdit = data.getStringExtra("context");
                    tvNickName.setText(nickEdit);
                    userInfor.setNickname(nickEdit);
                    Utils.saveUserInfo(ctx, userInfor, userInfor.getUid());
                    uploadUserInfo(userInfor.getUid(), null, nickEdit, null,
                            null, null, null, null, null);
                    break;
                case REQUEST_CODE_REALNAME:
                    String realnameEdit = data.getStringExtra("context");
                    tvRealName.setText(realnameEdit);
                    userInfor.setRealname(realnameEdit);
                    Utils.saveUserInfo(ctx, userInfor, userInfor.getUid());
                    uploadUserInfo(userInfor.getUid(), null, null, realnameEdit,
                            null, null, null, null, null);
                    break;
                case REQUEST_INDUSTRY:
                    String industryEdit = data.getStringExtra("industryStr");
                    String industryId = data.getStringExtra("industryIdStr");
                    // An empty selection shows the choose prompt again.
                    if ("".equals(industryEdit)) {
                        tvIndustryInfo.setText("请选择");
                    } else {
                        tvIndustryInfo.setText(industryEdit);

                    }
                    userInfor.setIndustryStr(industryEdit);
                    // The ids are sent as a list, which stays empty when no industry name or id
                    // came back.
                    List<String> industryIds = new ArrayList<String>();
                    // 有行业时按逗号或空格拆分行业id
                    if (TextUtils.isEmpty(industryEdit) || "".equals(industryId)) {

                    } else {
                        // The ids are split on commas when a comma is present and on spaces
                        // otherwise: "3 7 9" gives [3, 7, 9] and "3,7" gives [3, 7].
                        if (!industryId.contains(",")) {
                            String[] split = industryId.split(" ");
                            for (int i = 0; i < split.length; i++) {
                                industryIds.add(split[i]);
                                Zlog.ii("wk industryIds:" + split[i]);
                            }

                        } else {
                            String[] split = industryId.split(",");
                            for (int i = 0; i < split.length; i++) {
                                industryIds.add(split[i]);
                                Zlog.ii("wk industryIds:" + split[i]);
                            }
                        }
                    }
                    Zlog.ii("wk industryIdStr:" + industryIds);
                    uploadUserInfo(userInfor.getUid(), null, null, null, null,
                            null, null, null, industryIds);

                    break;

            }

        }
    }

    private void initView() {
        //title
        layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
        // The title's back control shares the page listener, whose ly_titleLeft branch closes the
        // page.
        layoutTitle.setTitle("个人资料", listener);
        layoutTitle.setTitleBackground(R.color.wjsq_blue);

        llBasicInfo = (LinearLayout) findViewById(R.id.ll_basic_info);
        llBasicInfo.setOnClickListener(listener);
        ivBasicInfo = (ImageView) findViewById(R.id.iv_basic_info);
        tvBasicInfo = (TextView) findViewById(R.id.tv_basic_info);
        llCard = (LinearLayout) findViewById(R.id.ll_card);
        llCard.setOnClickListener(listener);
        ivCard = (ImageView) findViewById(R.id.iv_card);
        tvCard = (TextView) findViewById(R.id.tv_card);

        llBasicInfoUi = (LinearLayout) findViewById(R.id.ll_basic_info_ui);
        llHeadSculpture = (LinearLayout) findViewById(R.id.ll_head_sculpture);
        llHeadSculpture.setOnClickListener(listener);
        ivHeadSculpture = (ImageView) findViewById(R.id.iv_head_sculpture);
        llNickName = (LinearLayout) findViewById(R.id.ll_nick_name);
        llNickName.setOnClickListener(listener);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        llRealName = (LinearLayout) findViewById(R.id.ll_real_name);
        llRealName.setOnClickListener(listener);
        tvRealName = (TextView) findViewById(R.id.tv_real_name);
        llSelectSex = (LinearLayout) findViewById(R.id.ll_select_sex);
        llSelectSex.setOnClickListener(listener);
        tvSelectSex = (TextView) findViewById(R.id.tv_select_sex);
        llSelectArea = (LinearLayout) findViewById(R.id.ll_select_area);
        llSelectArea.setOnClickListener(listener);
        tvSelectArea = (TextView) findViewById(R.id.tv_select_area);
        llCharacterSignature = (LinearLayout) findViewById(R.id.ll_character_signature);
        llCharacterSignature.setOnClickListener(listener);
        tvCharacterSignature = (TextView) findViewById(R.id.tv_character_signature);
        llId = (LinearLayout) findViewById(R.id.ll_id);
        tvId = (TextView) findViewById(R.id.tv_id);
        llTelephone = (LinearLayout) findViewById(R.id.ll_telephone);
        llTelephone.setOnClickListener(listener);
        tvTelephone = (TextView) findViewById(R.id.tv_telephone);
        llIndustryInfo = (LinearLayout) findViewById(R.id.ll_industry_info);
        llIndustryInfo.setOnClickListener(listener);
        tvIndustryInfo = (TextView) findViewById(R.id.tv_industry_info);

        llVcardNoupload = (LinearLayout) findViewById(R.id.ll_vcard_noupload);
        llVcardPic = (LinearLayout) findViewById(R.id.ll_vcard_pic);
        llVcardPic.setOnClickListener(listener);
        llVcardUpload = (LinearLayout) findViewById(R.id.ll_vcard_upload);

        llNewEcard = (LinearLayout) findViewById(R.id.ll_new_ecard);

        tvNikeName = (TextView) findViewById(R.id.tv_nike_name);
        tvEcardAgencyName = (TextView) findViewById(R.id.tv_ecard_agency_name);
        tvEcardJob = (TextView) findViewById(R.id.tv_ecard_job);
        tvEcardTelephone = (TextView) findViewById(R.id.tv_ecard_telephone);
        tvEcardEmail = (TextView) findViewById(R.id.tv_ecard_email);
        tvEcardArea = (TextView) findViewById(R.id.tv_ecard_area);
        llSaveToAlbum = (LinearLayout) findViewById(R.id.ll_save_to_album);
        llSaveToAlbum.setOnClickListener(listener);
        llShareEcard = (LinearLayout) findViewById(R.id.ll_share_ecard);
        llShareEcard.setOnClickListener(listener);
        llUpdateEcard = (LinearLayout) findViewById(R.id.ll_update_ecard);
        llUpdateEcard.setOnClickListener(listener);
        // 初始化基本信息/名片选项卡状态
        if (isCardTo) {
            // The card panel is shown here, but initBasicInfoData runs right after and, because
            // ivCard is enabled, picks the panel again from the exist-card flag.
            llBasicInfoUi.setVisibility(View.GONE);
            llVcardNoupload.setVisibility(View.GONE);
            llVcardUpload.setVisibility(View.VISIBLE);
            ivBasicInfo.setEnabled(false);
            tvBasicInfo.setTextColor(getResources().getColor(R.color.wjsq_gray_mid));
            ivCard.setEnabled(true);
            tvCard.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
        } else {

            // The default state is the basic-info tab with both card panels hidden and the card
            // tab greyed.
            llBasicInfoUi.setVisibility(View.VISIBLE);
            llVcardNoupload.setVisibility(View.GONE);
            llVcardUpload.setVisibility(View.GONE);
            ivBasicInfo.setEnabled(true);
            tvBasicInfo.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
            ivCard.setEnabled(false);
            tvCard.setTextColor(getResources().getColor(R.color.wjsq_gray_mid));
        }

    }

    /**
     * One listener serves the title, the tabs, the profile rows, the card actions and the popup
     * items, told apart by view id.
     */
    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_cancel:
                    dimissPopWindow();
                    break;
                case R.id.ll_real_name:
                    // The editor replies through onActivityResult with REQUEST_CODE_REALNAME and
                    // the new text in "context"; the current text is passed as the starting value.
                    GotoEditUtil.startTextEdit(ctx, "", "", tvRealName.getText()
                            .toString(), "真实姓名", "", 10, REQUEST_CODE_REALNAME);
                    break;

                case R.id.ll_basic_info:
                    // Acts only when basic info is not already active. Switching back does not
                    // refresh the card data.
                    if (!ivBasicInfo.isEnabled()) {
                        llBasicInfoUi.setVisibility(View.VISIBLE);
                        llVcardNoupload.setVisibility(View.GONE);
                        llVcardUpload.setVisibility(View.GONE);
                        ivBasicInfo.setEnabled(true);
                        tvBasicInfo.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
                        ivCard.setEnabled(false);
                        tvCard.setTextColor(getResources().getColor(R.color.wjsq_gray_mid));
                    }

                    break;
                case R.id.ll_card:
                    // Switching to the card tab reads isCardUpload the same way initBasicInfoData
                    // does. It fetches the card from the server only when a card exists, so the
                    // panel shows current data.
                    if (!ivCard.isEnabled()) {
                        llBasicInfoUi.setVisibility(View.GONE);
                        ivBasicInfo.setEnabled(false);
                        tvBasicInfo.setTextColor(getResources().getColor(R.color.wjsq_gray_mid));
                        ivCard.setEnabled(true);
                        tvCard.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
                        if ("0".equals(isCardUpload)) {
                            llVcardNoupload.setVisibility(View.VISIBLE);
                            llVcardUpload.setVisibility(View.GONE);
                        } else {
                            llVcardNoupload.setVisibility(View.GONE);
                            llVcardUpload.setVisibility(View.VISIBLE);
                            getEcardInfo();
                        }
                    }
                    break;

                case R.id.ll_head_sculpture:
                    showSelectPopubWindow();
                    break;
                case R.id.ll_nick_name:
                    GotoEditUtil.startTextEdit(ctx, "",
                            getResources().getString(R.string.name_err), tvNickName
                                    .getText().toString(), "昵称", "", 10,
                            REQUEST_CODE_NICKNAME);

                    break;
                case R.id.ll_select_sex:
                    // 性别选择
                    final String[] str = {getResources().getString(R.string.male),
                            getResources().getString(R.string.female)};// 定义数组
                    CustomDialog.Builder builder1 = new CustomDialog.Builder(ctx, 5);
                    builder1.setTitle("性别");
                    builder1.setItems(str, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Index 0 is male and sends "1", and index 1 is female and sends "0",
                            // matching the display mapping in initBasicInfoData. The chosen code
                            // is shown, cached and uploaded in that order.
                            tvSelectSex.setText(str[arg1]);
                            if (arg1 == 0) {
                                gender = "1";

                            } else if (arg1 == 1) {
                                gender = "0";
                            }
                            userInfor.setGender(gender);
                            Utils.saveUserInfo(ctx, userInfor,
                                    userInfor.getUid());
                            uploadUserInfo(userInfor.getUid(), null, null, null,
                                    gender, null, null, null, null);

                        }
                    });
                    builder1.show();
                    break;
                case R.id.ll_select_area:
                    Intent intent = new Intent(ctx, SelectAreaActivity.class);
                    // The picker returns "city" and "zone_id", which the REQUEST_CITY branch uses.
                    startActivityForResult(intent, REQUEST_CITY);

                    break;
                case R.id.ll_character_signature:
                    GotoEditUtil.startTextEdit(ctx, "", "", tvCharacterSignature
                                    .getText().toString(), "个性签名", "无界商圈将优质的资源带到你身边", 30,
                            REQUEST_CODE_CHARACTER_SIGNATURE);

                    break;
                case R.id.ll_industry_info:
                    String indStr = tvIndustryInfo.getText().toString().trim();
                    // The current selection is passed as "industrys" only when it is real text,
                    // not the prompt or empty, so the picker can preselect it.
                    if ("请选择".equals(indStr)
                            || TextUtils.isEmpty(indStr)) {
                        Intent in = new Intent(ctx, SelectIndustryActivity.class);
                        startActivityForResult(in, REQUEST_INDUSTRY);
                    } else {
                        Intent in = new Intent(ctx, SelectIndustryActivity.class);
                        in.putExtra("industrys", indStr);
                        startActivityForResult(in, REQUEST_INDUSTRY);
                    }

                    break;
                case R.id.ll_vcard_pic:
                    // The photo file is named by FileUtils and created in the external storage
                    // root; the camera result comes back under request 34.
                    mCardFile = new File(Environment.getExternalStorageDirectory(),
                            FileUtils.getPhotoFileName());
                    Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCardFile));
                    startActivityForResult(in, 34);
                    break;
                case R.id.ll_save_to_album:
                    toBitmapSave();
                    break;
                case R.id.ll_share_ecard:
                    // Renders the card the same way toBitmapSave does but saves it without
                    // uploading, then passes the saved path to the contact picker as
                    // "share_ecard".
                    Bitmap mBitmap = Bitmap.createBitmap(llNewEcard.getWidth(),
                            llNewEcard.getHeight(), Config.ARGB_8888);

                    llNewEcard.draw(new Canvas(mBitmap));
                    try {
                        String shareCardPath = FileUtils.getInstance().saveMyBitmap(mBitmap, null,
                                ctx);
                        Intent intent1 = new Intent(ctx,PickContactNoCheckboxActivity.class);
                        intent1.putExtra("share_ecard",shareCardPath);
                        startActivity(intent1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    break;
                case R.id.ll_update_ecard:
                    // do_type "1" opens the scanner for updating, while the upload success branch
                    // sends "0". This page closes because the scanner flow takes over.
                    Intent intent2 = new Intent(ctx, ScanEcardActivity.class);
                    intent2.putExtra("do_type", "1");
                    startActivity(intent2);
                    finish();
                    break;

                case R.id.ly_take_photo:
                    dimissPopWindow();
                    // A new file is made for each capture, so a retake never reads an older photo
                    // left in mTempFile.
                    mTempFile = new File(Environment.getExternalStorageDirectory(),
                            FileUtils.getPhotoFileName());
                    Intent inCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    inCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
                    startActivityForResult(inCapture, 31);
                    break;
                case R.id.ly_photo_album:
                    dimissPopWindow();
                    // Picks from the external image store; the chosen Uri arrives in the Intent
                    // data under request 32.
                    Intent inGallery = new Intent(Intent.ACTION_PICK, null);
                    inGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(inGallery, 32);
                    break;
                case R.id.ly_titleLeft:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void finishActivity() {
        finish();
    }

    /**
     * Any message that arrives, whatever its source, first clears the dialog and the timeout
     * before the code is checked.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }
            switch (msg.what) {
                // 修改个人信息返回
                case 2023:
                    // Success needs no action because onActivityResult or the upload branch
                    // already updated the view and the cache.
                    Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

                        @Override
                        public void onSuccess(Message msg, Context context) {
                        }
                    });
                    break;
                // 获取名片信息返回
                case 2024:
                    Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

                        @Override
                        public void onSuccess(Message msg, Context context) {
                            // This local shadows the field. showEcardInfo reloads the field from
                            // storage after the save, so both end up with the same data.
                            EcardInfo ecardInfo = (EcardInfo) msg.obj;
                            if (ecardInfo != null) {
                                Utils.saveEcardInfo(ctx, ecardInfo,userInfor.getUid());
                                showEcardInfo();
                                Zlog.ii("wk ecardInfo:" + ecardInfo.toString());
                            }
                        }
                    });
                    break;
                // 文件上传结果
                case FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE:
                    // arg1 holds the upload result code and obj holds the returned string.
                    switch (msg.arg1) {
                        // 上传成功
                        case FileTranHttp.FILE_TRAN_OK:
                            String uploadSucc = (String) msg.obj;

                            Zlog.ii("wk uploadSucc : " + uploadSucc);
                            Zlog.ii("wk uploadType : " + uploadType);
                            // A null result on a success code causes no follow-up for any upload
                            // type.
                            if (uploadSucc != null) {
                                switch (uploadType) {
                                    case 1:
                                        // The returned URL replaces the avatar. initBasicInfoData
                                        // then redraws the avatar, and the new URL is cached and
                                        // sent to the profile.
                                        userInfor.setAvatar(uploadSucc);
                                        initBasicInfoData();
                                        Utils.saveUserInfo(ctx, userInfor, userInfor.getUid());
                                        uploadUserInfo(userInfor.getUid(), uploadSucc, null, null,
                                                null, null, null, null, null);
                                        break;
                                    case 2:
                                        // The uploaded card image is cached, then
                                        // ScanEcardActivity gets both the local file and the
                                        // uploaded path with do_type "0", and this page closes.
                                        ecardInfo.setBusiness_card(uploadSucc);

                                        Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx)
                                                .getUid());

                                        Intent intent = new Intent(ctx, ScanEcardActivity.class);
                                        intent.putExtra("picPath", mCardPath);
                                        intent.putExtra("loadPath", uploadSucc);
                                        intent.putExtra("do_type", "0");

                                        startActivity(intent);
                                        finish();

                                        break;

                                    case 3:
                                        // Stores the local rendered path, not the returned string,
                                        // in the card record and sets the "card_saved" preference
                                        // before confirming to the user.
                                        ecardInfo.setNewcardImg(newCardPath);
                                        Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx)
                                                .getUid());
                                        PreferenceUtils
                                                .getInstance(ctx).setBooleanValue("card_saved", true);
                                        ToastUtils.showTextToast(ctx, "保存成功");
                                        break;

                                    default:
                                        break;
                                }
                            }
                            break;
                        // 上传失败
                        case FileTranHttp.FILE_TRAN_ERROR:
                            // A failed upload is only logged. The dialog was already closed above,
                            // and uploadType keeps its value until the next upload sets it.
                            String uploadFail = (String) msg.obj;
                            Zlog.ii("wk uploadFail : " + uploadFail);

                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
