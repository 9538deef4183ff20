/*
 * Shows the signed-in user's avatar, display name and a QR code that encodes the user's uid behind
 * a "userinfo:uid=" prefix, the same marker ScanQrcodeActivity looks for in a scan. onCreate loads
 * the stored user and builds that payload, then initView looks up the views before initData fills
 * them. The first code carries the avatar, framed in white by addWhiteFrame, as its logo; the
 * style button rebuilds it into mQrcodeBitmap with the unframed avatar. Saving goes through a
 * confirmation dialog, saves whichever of the two bitmaps is current and records the file path in
 * the stored user info.
 */
package com.elvolio.wujiesq.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.io.IOException;

/**
 * @Description: 我的二维码界面
 */
public class MyQrcodeActivity extends BaseActivity {
    private Context ctx;
    private UserInfor userInfor;
    private ImageView ivHeadSculpture;
    private TextView tvNick;
    private ImageView ivMyQrcode;
    private LinearLayout llChangeStyle;
    private Button btnSaveQrcode;
    private LinearLayout llScan;
    /**
     * createCode holds the framed-logo code built once in initData, and mQrcodeBitmap holds the
     * one built by the style button, which wins when saving. Both stay null when no user is
     * stored.
     */
    private Bitmap createCode;
    private String uid;
    private Bitmap mQrcodeBitmap;
    /**
     * avatarImg is null when the user has no avatar URL or the loader returned nothing;
     * default_avatar then stands in for both the header image and the logo.
     */
    private Bitmap avatarImg;
    private Bitmap default_avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqrcode);
        ctx = this;
        userInfor = Utils.getUserInfor(ctx);
        // Without a stored user, uid stays null and initData returns before building any code or
        // setting the name.
        if (null != userInfor) {
            uid = userInfor.getUid();
            uid = "userinfo:uid=" + uid;
        }
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    /*
     * 初始化数据
     */
    private void initData() {
        String avatarUrl = null != userInfor ? userInfor.getAvatar() : null;
        // Decoded up front because it serves as the fallback for both the header image and the QR
        // logo below.
        default_avatar = BitmapFactory.decodeResource(MyQrcodeActivity.this.getResources(), R.drawable.default_avatar);
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarImg = AsyncImageLoaderUtils.getInstance().loadImage(avatarUrl);
            if (null != avatarImg) {
                ivHeadSculpture.setImageBitmap(avatarImg);
            } else {// 没有下载到头像的时候显示默认头像
                ivHeadSculpture.setImageBitmap(default_avatar);
            }
        } else {// 用户没有头像的时候显示默认头像
            ivHeadSculpture.setImageBitmap(default_avatar);
        }

        if (null == userInfor) {
            return;
        }
        if (null != avatarImg) {
            try {
                Bitmap logoBitmap = addWhiteFrame(avatarImg);
                // The code is 200dp wide in pixels. A WriterException is only logged and leaves
                // createCode null, so a later save shows the failure toast.
                createCode = EncodingHandler.createCode(uid, logoBitmap, Utils.dip2px(ctx, 200));
                ivMyQrcode.setImageBitmap(createCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Bitmap logoBitmap = addWhiteFrame(default_avatar);
                createCode = EncodingHandler.createCode(uid, logoBitmap, Utils.dip2px(ctx, 200));
                ivMyQrcode.setImageBitmap(createCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        String nickname = userInfor.getNickname();
        if (null == nickname || "".equals(nickname)) {
            tvNick.setText(userInfor.getUsername());
        } else {// 显示昵称
            tvNick.setText(userInfor.getNickname());
        }
    }

    // 生成白边界
    private Bitmap addWhiteFrame(Bitmap bitmap) {
        // Copies the bitmap into a new ARGB_8888 bitmap of the same size and strokes a 5dp white
        // rectangle on its clip bounds, which are the bitmap's edges; the caller's bitmap is not
        // drawn on. A stroke is centred on the rectangle, so only the inner half of its width
        // lands inside the image.
        Paint mPaint = new Paint();
        Bitmap mRoundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mRoundBitmap);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        Rect clipBounds = canvas.getClipBounds();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.dip2px(ctx, 5));// 宽度
        canvas.drawRect(clipBounds, mPaint);
        return mRoundBitmap;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The back area of the title, the style button, the save button and the scan entry all
        // share one listener that dispatches on view id.
        WjsqTitleLinearLayout registTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
        registTitle.setTitle("我的二维码", listener);
        registTitle.setTitleBackground(R.color.wjsq_title_bg);
        ivHeadSculpture = (ImageView) findViewById(R.id.iv_head_sculpture);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        ivMyQrcode = (ImageView) findViewById(R.id.iv_my_qrcode);
        llChangeStyle = (LinearLayout) findViewById(R.id.ll_change_style);
        llChangeStyle.setOnClickListener(listener);// 显示不同的二维码界面
        btnSaveQrcode = (Button) findViewById(R.id.btn_save_qrcode);
        btnSaveQrcode.setOnClickListener(listener);// 保存二维码,以方便分享
        llScan = (LinearLayout) findViewById(R.id.ll_scan);
        llScan.setOnClickListener(listener);// 扫描二维码
    }

    /**
     * 承载界面监听
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_titleLeft: {
                    finish();
                    break;
                }

                case R.id.ll_change_style: {// 显示不同的二维码界面
                    // With no user there is no uid to encode, so the tap does nothing.
                    if (null == userInfor) {
                        break;
                    }
                    // This style adds the avatar through EncodingHandler.addLogo without the white
                    // frame, so it looks different from the code built in initData. It is rebuilt
                    // on every tap.
                    if (null!=avatarImg) {// 以用户自己的头像生成二维码
                        try {
                            mQrcodeBitmap = EncodingHandler.createQRCode(uid, Utils.dip2px(ctx, 200));
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        mQrcodeBitmap = EncodingHandler.addLogo(mQrcodeBitmap, avatarImg);
                    } else {
                        try {
                            mQrcodeBitmap = EncodingHandler.createQRCode(uid, Utils.dip2px(ctx, 200));
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        mQrcodeBitmap = EncodingHandler.addLogo(mQrcodeBitmap, default_avatar);
                    }

                    if (null != mQrcodeBitmap) {
                        ivMyQrcode.setImageBitmap(mQrcodeBitmap);
                    }
                    break;
                }
                case R.id.btn_save_qrcode: {// 保存二维码,以方便分享
                    showSaveDialog();
                    break;
                }
                case R.id.ll_scan: {// 扫描二维码
                    // Started without the FROM_TYPE extra, so cancelling the scanner closes it
                    // with RESULT_CANCELED instead of reopening this screen.
                    startActivity(new Intent(ctx,ScanQrcodeActivity.class));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /** 保存二维码 */
    protected void saveQrcode(Bitmap createCode) {
        // FileUtils returns the saved path or null. On success the path goes into userInfor, which
        // is then persisted under its uid. A null bitmap, a null path or an IOException each show
        // the failure toast. userInfor is non-null whenever a bitmap reaches this point, because
        // both bitmaps are built only after its null check.
        try {
            if (null != createCode) {
                String saveMyBitmap = FileUtils.getInstance().saveMyBitmap(createCode, "", ctx);
                if (null != saveMyBitmap) {
                    ToastUtils.showTextToast(ctx, "保存成功");
                    userInfor.setQrcode(saveMyBitmap);
                    Utils.saveUserInfo(ctx, userInfor, userInfor.getUid());
                } else {
                    ToastUtils.showTextToast(ctx, "保存失败");
                }
            } else {
                ToastUtils.showTextToast(ctx, "保存失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showTextToast(ctx, "保存失败");
        }
    }
    /**
     * <自定义Dialog> 保存二维码
     */
    @SuppressLint("InlinedApi")
    protected void showSaveDialog() {
        // The dialog has one button and cannot be cancelled, so the save runs only once the user
        // presses it.
        CustomDialog.Builder conflictBuilder = new CustomDialog.Builder(ctx, 5);
        conflictBuilder.setTitle("提示");
        conflictBuilder.setMessage("二维码保存至相册！");
        conflictBuilder.setContentGravity(true);
        conflictBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Saves mQrcodeBitmap once the style was switched, otherwise createCode from initData.
                saveQrcode(null != mQrcodeBitmap ? mQrcodeBitmap : createCode);
            }
        });
        conflictBuilder.setCancelable(false);
        conflictBuilder.create().show();
    }

    @Override
    protected void finishActivity() {

        finish();
    }

}
