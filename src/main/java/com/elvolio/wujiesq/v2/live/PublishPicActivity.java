/*
 * Lets the user compose a post for a target, either pictures with a description or, in text mode,
 * a text-only comment, and sends it through the publish API. Album picks (request 9) and camera
 * shots (request 10) go through compressAndUpload, and FileTranHttp reports each result to
 * uploadHandler. The handler records the returned URL and starts the next upload from the static
 * PicSelector.selectedPics, using uploadIndex as the cursor, so pictures upload one at a time.
 * picPaths holds the uploaded URLs and keeps an empty-string entry last, which the grid's click
 * handler treats as the add tile. submitPublish strips that entry and the server prefix before
 * calling the API.
 */
package com.elvolio.wujiesq.v2.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.PicAdapter;
import com.elvolio.wujiesq.base.view.BaseView;
import com.elvolio.wujiesq.http.FileTranHttp;
import com.elvolio.wujiesq.hx.BitmapDecoder;
import com.elvolio.wujiesq.pic.PicSelector;
import com.elvolio.wujiesq.pic.SlelectPicActivity;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PublishPicActivity extends BaseActivity {
    private GridView gridView;
    private PicAdapter picAdapter;
    /**
     * Uploaded picture URLs, newest first, followed by a single "" entry; every size check in this
     * class counts that entry, so a size of 1 means no pictures yet.
     */
    private ArrayList<String> picPaths = new ArrayList<>(); // 图片路径

    private FileTranHttp uploader;
    private File cameraFile;//照相机路径
    private Dialog progressDialog;
    private ConnectionOutTimeProcess uploadHelper;
    /**
     * Position in PicSelector.selectedPics of the picture the current upload chain is on; the
     * handler advances it after each result, success or failure.
     */
    private int uploadIndex = 0;//上传图片到第几张
    /**
     * Counts successful uploads in the current batch and is cleared together with uploadIndex in
     * resetUploadState.
     */
    private int uploadSuccessCount = 0;//上传成功的个数
    private String targetId;//发布对象的id
    private String contentType;//类型
    private EditText describeEdit;
    private ImageView inputIcon;
    private TextView picTipsText, inputTipsText;
    /**
     * Set from the "isText" extra in onCreate before initViews runs, because the title bar and
     * picture area are chosen from it.
     */
    private boolean isTextMode;//是否只发文本

    /**
     * 图片上传结果处理
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any upload result ends the progress display for that picture; compressAndUpload
            // shows it again if another picture follows.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (uploadHelper != null) {
                if (uploadHelper.running) {
                    uploadHelper.stop();
                }
            }

            switch (msg.what) {
                case FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE: // 图片上传完成
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The camera file has been consumed, and a fresh progress dialog is built for
                    // the next upload.
                    cameraFile = null;
                    progressDialog = null;
                    // Advanced even on failure, so a failed picture is skipped rather than
                    // retried.
                    uploadIndex++;
                    //得到上传后的图片在服务器上的url
                    if (msg.arg1 == FileTranHttp.FILE_TRAN_OK) {
                        uploadSuccessCount += 1;
                        String url = (String) msg.obj;
                        // Inserting at index 0 keeps the "" add entry at the end of the list.
                        picPaths.add(0, url);
                        Zlog.d("url:" + url);
                        // Setting the adapter again makes the grid rebuild its cells for the
                        // changed list.
                        gridView.setAdapter(picAdapter);
                        if (picPaths.size() == 1) {
                            picTipsText.setVisibility(View.VISIBLE);
                        } else {
                            picTipsText.setVisibility(View.GONE);
                        }
                    } else if (msg.arg1 == FileTranHttp.FILE_TRAN_ERROR) {
                        // A failed upload is only logged; no URL is added and the chain still
                        // moves on below.
                        String error = (String) msg.obj;
                        Zlog.d("lw message:" + error);
                    }
                    //判断是否全都上传完毕
                    if (uploadIndex < PicSelector.selectedPics.size()) {
                        Zlog.d("lw Bimp:" + PicSelector.selectedPics.get(uploadIndex));
                        compressAndUpload(PicSelector.selectedPics.get(uploadIndex));
                    } else {
                        // A camera upload also lands here: selectedPics is empty and uploadIndex
                        // is 1, so the second branch of resetUploadState sets it back to 0.
                        resetUploadState();
                    }
                    break;
            }
        }
    };

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both right-side title ids submit, covering the two title-bar layouts set up in
            // initTitleBar.
            switch (v.getId()) {
                case R.id.ly_titleLeft:
                    exit();
                    break;
                case R.id.ly_titleRight_txt:
                case R.id.txt_titleright:
                    submitPublish();
                    break;
            }
        }
    };

    /**
     * 添加图片对话框选择本地图片
     */
    final void onAlbumChoice(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent album = new Intent(context, SlelectPicActivity.class);
        // Limits the album to the free slots, counting the "" entry: with [""] the user may pick
        // 3, and with [a, b, ""] only 1.
        album.putExtra("max_select", 4 - picPaths.size());
        startActivityForResult(album, 9);
    }

    /**
     * 添加图片对话框拍照
     */
    final void onCameraChoice(DialogInterface dialog, int which) {
        dialog.dismiss();
        openCamera();
    }

    /**
     * 点击图片事件
     */
    final void onPicItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With three pictures the list is [a, b, c, ""], so position 3 is the add entry and shows
        // the limit toast instead. Any other non-last position opens the preview.
        if (position == picPaths.size() - 1 && position != 3) {
            showAddPicDialog();
        } else if (position == 3) {
            ToastUtils.showTextToast(context, "最多只能添张三张图片哦!");
        } else {
            // The preview returns the edited list under "pics" with request 11, and
            // onActivityResult rebuilds the grid from it.
            Intent intent = new Intent(context, PreviewPicturesActivity.class);
            intent.putStringArrayListExtra("pics", picPaths);
            intent.putExtra("pos", position);
            startActivityForResult(intent, 11);
        }
    }

    /**
     * 提交成功
     */
    private void onPublishSuccess(BaseBean baseBean) {
        ToastUtils.showTextToast(context, "发布成功");
        // Hands the capitalized content type back to the caller under "type" before closing.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", contentType);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        exit();

    }

    private void showPublishError(Throwable throwable) {
        // API errors carry a message meant for the user; any other failure gets the generic text.
        if (throwable instanceof ApiException) {
            ToastUtils.showTextToast(context, throwable.getMessage());
        } else {
            ToastUtils.showTextToast(context, "发布失败");
        }
    }

    /**
     * 压缩bitmap并且上传到服务器
     *
     * @param srcPath 本地图片路径
     */
    private void compressAndUpload(String srcPath) {
        // The decode is bounded by the screen size, so large photos are scaled down before being
        // saved and uploaded.
        Bitmap bimap = BitmapDecoder.decode(srcPath, WjsqApplication.getInstance().getScreenWidth(), WjsqApplication.getInstance().getScreenHeight());

        String path = null;
        try {
            // The bitmap is written to a new local file, and that path is what gets uploaded.
            path = FileUtils.getInstance().saveMyBitmap(bimap, null);
            if (progressDialog == null) {
                progressDialog = DialogUtil.getProgressDialog(context);
            }
            if (uploadHelper != null) {
                if (!uploadHelper.running) {
                    uploadHelper.stop();
                }
            }
            progressDialog.show();
            if (path != null) {
                if (uploader == null) {
                    uploader = new FileTranHttp();
                }
                // The upload runs asynchronously; its result arrives in uploadHandler as
                // REQUEST_TYPE_UPLOAD_IMAGE_FILE.
                uploader.uploadImageFile(context, uploadHandler, "jpg", path, "");
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Posting a synthetic error result lets the handler advance uploadIndex and continue
            // with the next picture instead of stalling the chain.
            uploadHandler.obtainMessage(FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE, FileTranHttp.FILE_TRAN_ERROR, 0, e.getMessage()).sendToTarget();
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        // initPicViews must run before initDescribeInput and initPicGrid, because it looks up the
        // views they use.
        initTitleBar();
        initPicViews();
        initDescribeInput();
        initPicGrid();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        WjsqTitleLinearLayout titleBarLayout = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
        // Text mode uses a titled bar with a send action; picture mode uses a back icon with a
        // publish action. Both route clicks to clickListener.
        if (isTextMode) {
            titleBarLayout.setTitleBackground(R.color.wjsq_title_bg);
            titleBarLayout.setBackTitleText("发布评论", "发送", clickListener);
        } else {
            titleBarLayout.setIcoTitleText("返回", R.drawable.ico_back_black, "发布", clickListener);
        }
    }

    /**
     * 初始化图片相关View
     */
    private void initPicViews() {
        describeEdit = (EditText) findViewById(R.id.et_describe);
        inputIcon = (ImageView) findViewById(R.id.iv_input);
        RelativeLayout userlayout = (RelativeLayout) findViewById(R.id.rl_pic);
        gridView = (GridView) findViewById(R.id.gridview);
        picTipsText = (TextView) findViewById(R.id.tv_tips);
        inputTipsText = (TextView) findViewById(R.id.tv_input_tips);
        // Text mode hides the whole picture area and shows the remaining-character counter
        // instead.
        if (isTextMode) {
            userlayout.setVisibility(View.GONE);
            inputTipsText.setVisibility(View.VISIBLE);
        } else {
            userlayout.setVisibility(View.VISIBLE);
            inputTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化选择图片的Grid
     */
    private void initPicGrid() {
        // Seeds the list with the "" add entry, so the grid starts with just the add tile.
        picPaths.add("");
        picAdapter = new PicAdapter(PublishPicActivity.this, picPaths);
        gridView.setAdapter(picAdapter);
        picTipsText.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(this::onPicItemClick);
    }

    /**
     * 设置输入框
     */
    private void initDescribeInput() {
        // The icon is placed just past the end of the hint text, measured with the field's own
        // paint, plus a fixed offset.
        float hintSize = describeEdit.getPaint().measureText(describeEdit.getHint().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputIcon.getLayoutParams();
        params.setMargins((int) hintSize + getResources().getDimensionPixelSize(R.dimen.x40), getResources().getDimensionPixelSize(R.dimen.y50), 0, 0);
        inputIcon.setLayoutParams(params);
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The icon shows only while the field is empty, so it appears next to the hint.
                if (charSequence.toString().length() > 0) {
                    inputIcon.setVisibility(View.GONE);
                } else {
                    inputIcon.setVisibility(View.VISIBLE);
                }
                // Shows how many of 150 characters are left; 20 typed characters show "130".
                // Longer text only drives the count negative, because this watcher does not block
                // input.
                int leftCount = 150 - charSequence.length();
                String s = "" + leftCount;
                inputTipsText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 发布内容
     */
    private void submitPublish() {
        String content = describeEdit.getText().toString().trim();
        // Picture mode needs at least one real picture besides the "" entry. Text mode needs
        // non-blank trimmed text.
        if (picPaths.size() <= 1 && !isTextMode) {
            ToastUtils.showTextToast(context, "您的图片空空如也!");
            return;
        }
        if (isTextMode && TextUtils.isEmpty(content)) {
            ToastUtils.showTextToast(context, "您的评论内容为空!");
            return;
        }
        String[] pics = null;
        // Removes the "" entry so only URLs are sent; in text mode the list becomes empty and pics
        // is a zero-length array.
        picPaths.remove(picPaths.size() - 1);
        pics = new String[picPaths.size()];
        for (int i = 0; i < picPaths.size(); i++) {
            String path = picPaths.get(i);
            // 去掉服务器地址前缀，只保留相对路径
            String url = path.substring("https://api.demo.example/".length(), path.length());
            pics[i] = url;
        }
        // Restores the "" entry before the request, so the grid list keeps its shape whatever the
        // outcome.
        picPaths.add("");
        // The BaseView below supplies the loading-dialog callbacks to the scheduler transformer.
        // Success closes the screen and failure shows a toast.
        ApiClient.getInstance().service.publish(WjsqApplication.getInstance().token,
                contentType, targetId, content, pics,
                "normal")
                .compose(RxSchedulers.applySchedulers(new BaseView() {
                    @Override
                    public void showLoading() {
                        if (progressDialog == null) {
                            progressDialog = DialogUtil.getProgressDialog(context);
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void hideLoading() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }))
                .subscribe(this::onPublishSuccess,
                        this::showPublishError);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation branch is empty, so only the superclass handling applies.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_pic);
        // "id" and "type" come from the launching intent and are sent unchanged, except for the
        // capitalization below, to the publish call.
        targetId = getIntent().getStringExtra("id");
        contentType = getIntent().getStringExtra("type");
        String isTextModeStr = getIntent().getStringExtra("isText");
        // Known lowercase types map to fixed capitalized names; any other value has its first
        // character upper-cased, so "shop" becomes "Shop".
        contentType = "live".equals(contentType)
                ? "Live"
                : "video".equals(contentType)
                ? "Video"
                : "news".equals(contentType)
                ? "News"
                : "brand".equals(contentType)
                ? "Brand"
                : "activity".equals(contentType)
                ? "Activity"
                : contentType.replaceFirst(contentType.substring(0, 1),
                contentType.substring(0, 1).toUpperCase());
        // Only the exact string "true" enables text mode; a missing extra means picture mode.
        isTextMode = "true".equals(isTextModeStr);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing progress dialog so it does not outlive the window.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    protected void exit() {
        // Closes the screen; the back key, the title-bar back button and a successful publish all
        // end here.
        finish();
    }

    /**
     * 显示添加图片对话框
     */
    public void showAddPicDialog() {
        // The two buttons route to onAlbumChoice and onCameraChoice, in that order.
        new CustomDialog.AlertDialogBuilder(context)
                .show("添加方式", "",
                        "本地相册",
                        "拍照",
                        this::onAlbumChoice,
                        this::onCameraChoice);

    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // The photo is written to external storage, so the camera flow stops with a toast when no
        // SD card is present.
        if (!Utils.hasSdCard()) {
            String filePath = getResources().getString(R.string.sd_card_does_not_exist);
            ToastUtils.showTextToast(context, filePath);
            return;
        }
        // The path is kept in cameraFile so that the request 10 result can find the photo the
        // camera wrote there.
        cameraFile = new File(Environment.getExternalStorageDirectory(),
                FileUtils.getPhotoFileName());
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(openCameraIntent, 10);
    }

    /**
     * 重置上传状态
     */
    protected void resetUploadState() {
        // The batch is complete when every selected picture has been processed; the static
        // selection is then cleared so the next album pick starts fresh.
        if (uploadIndex == PicSelector.selectedPics.size()) {
            uploadIndex = 0;
            uploadSuccessCount = 0;
            PicSelector.selectedPics.clear();
        } else if (PicSelector.selectedPics.size() == 0) {
            uploadIndex = 0;
            uploadSuccessCount = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled album, camera or preview screen leaves all state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 9:
                // The album screen leaves its picks in PicSelector.selectedPics; only the first is
                // started here, and the handler chains the rest.
                if (uploadIndex < PicSelector.selectedPics.size()) {
                    if (PicSelector.selectedPics.size() > 0) {
                        Zlog.d("lw Bimp:" + PicSelector.selectedPics.get(uploadIndex));
                        compressAndUpload(PicSelector.selectedPics.get(uploadIndex));
                    }
                }
            case 10:
                // Uploads only when the camera actually wrote the file.
                if (cameraFile != null && cameraFile.exists()) {
                    if (progressDialog == null) {
                        progressDialog = DialogUtil.getProgressDialog(context);
                    }
                    if (uploadHelper != null) {
                        if (!uploadHelper.running) {
                            uploadHelper.stop();
                        }
                    }
                    progressDialog.show();
                    if (uploader == null) {
                        uploader = new FileTranHttp();
                    }
                    compressAndUpload(cameraFile.getAbsolutePath());
                    Zlog.d("lw cameraFile:" + cameraFile.getAbsolutePath());
                }
                break;
            case 11:

                if (data != null) {
                    // The preview's list replaces picPaths without the "" entry, so it is appended
                    // again. A new adapter is needed because the list object changed.
                    picPaths = data.getStringArrayListExtra("pics");
                    picPaths.add("");
                    picAdapter = new PicAdapter(PublishPicActivity.this, picPaths);
                    gridView.setAdapter(picAdapter);
                    if (picPaths.size() == 1) {
                        picTipsText.setVisibility(View.VISIBLE);
                    } else {
                        picTipsText.setVisibility(View.GONE);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press exits; repeat events from a held key go to the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
