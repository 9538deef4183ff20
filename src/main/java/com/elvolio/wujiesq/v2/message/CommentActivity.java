/*
 * Screen for rating a brand and an agent and writing a comment with up to three uploaded pictures.
 * onCreate reads the agent, brand and contract ids from the intent and asks the presenter for the
 * agent details, which come back through showAgentDetail. Four rating bars store their scores in
 * fields, and validateInput checks those fields before tv_right builds a BrandAndAgentComment for
 * the presenter. Pictures come from the album (request 9), the camera (10) or edits in the preview
 * screen (11). Each image is scaled and saved, then uploaded, and uploadHandler adds the returned
 * URL to the grid and moves on to the next album selection. The picture list always ends with an
 * empty-string entry that the grid shows as the add button.
 */
package com.elvolio.wujiesq.v2.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.CommentBinding;
import com.elvolio.wujiesq.hx.BitmapDecoder;
import com.elvolio.wujiesq.pic.PicSelector;
import com.elvolio.wujiesq.pic.SlelectPicActivity;
import com.elvolio.wujiesq.http.FileTranHttp;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.live.PreviewPicturesActivity;
import com.elvolio.wujiesq.v2.message.adapter.PicturePreviewAdapter;
import com.elvolio.wujiesq.v2.message.contract.CommentContract;
import com.elvolio.wujiesq.v2.message.presenter.CommentPresenter;
import com.elvolio.wujiesq.v2.pojo.AgentDetail;
import com.elvolio.wujiesq.v2.pojo.BrandAndAgentComment;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CommentActivity extends BaseMVPActivity<CommentPresenter>
        implements View.OnClickListener, CommentContract.CommentView {

    private CommentBinding binding;
    private String agentId;
    private String brandId;
    private String contractId;
    /**
     * Brand score from 1 to 5; 0 means not yet rated, and validateInput rejects that.
     */
    private int brandLevel;
    /**
     * The service, ability and timely scores follow the same rule: 0 means unrated.
     */
    private int serviceScore;
    private int abilityScore;
    private int timelyScore;
    private Dialog loadingDialog;
    /**
     * Output file for the pending camera capture; uploadHandler clears it after each upload
     * result.
     */
    private File cameraFile;
    /**
     * Uploaded picture URLs, newest first, followed by one "" placeholder for the add cell.
     */
    private ArrayList<String> pictures;
    private PicturePreviewAdapter pictureAdapter;
    private FileTranHttp uploader;
    /**
     * Position in PicSelector.selectedPaths of the image being uploaded; it advances on every
     * result, success or error.
     */
    private int uploadIndex;
    /**
     * Count of uploads that succeeded; it is reset together with uploadIndex.
     */
    private int uploadedCount;
    /**
     * Trimmed comment text saved by validateInput and read when the comment is built.
     */
    private String commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment);
        presenter = new CommentPresenter(this);
        agentId = getIntent().getStringExtra("agent_id");
        brandId = getIntent().getStringExtra("brand_id");
        contractId = getIntent().getStringExtra("contract_id");
        presenter.loadAgentDetail(agentId, brandId);
        init();
    }

    private void init() {
        loadingDialog = DialogUtil.getProgressDialog(context);
        bindListeners();
        initPictureGrid();
    }

    private void initPictureGrid() {
        pictures = new ArrayList<>();
        // The placeholder stays last; every add, delete and submit step below keeps it there.
        pictures.add("");
        pictureAdapter = new PicturePreviewAdapter(context, pictures);
        binding.gvPictures.setAdapter(pictureAdapter);
        binding.gvPictures.setOnItemClickListener((adapterView, view, i, l) -> {
            // The last cell is the add button unless it sits at index 3. With three pictures plus
            // the placeholder the size is 4, so tapping index 3 shows the limit toast instead.
            if (i == pictures.size() - 1 && i != 3) {// 最后一张图片添加按钮
                showAddPictureDialog();
            } else if (i == 3) {
                ToastUtils.showTextToast(context, "最多只能添张三张图片哦!");
            } else {// 预览图片
                Intent intent = new Intent(context, PreviewPicturesActivity.class);
                intent.putStringArrayListExtra("pics", pictures);
                intent.putExtra("pos", i);
                // Request code 11; the edited list comes back in onActivityResult.
                startActivityForResult(intent, 11);
            }
        });
        rxManager.on("delete_picture", o -> {
            // The event carries the index as a boxed int; the (int) cast picks remove(int index)
            // over remove(Object). Setting the adapter again redraws the grid.
            pictures.remove((int) o);
            binding.gvPictures.setAdapter(pictureAdapter);
        });
    }

    private void bindListeners() {
        binding.tvRight.setOnClickListener(this);
        binding.cbAnonymous.setOnClickListener(this);
        // Anonymous is on by default, so a comment is sent with is_anonymous "1" unless the user
        // clears it.
        binding.cbAnonymous.setSelected(true);
        binding.rbBrand.setOnRatingChangedListener((score, count) -> onBrandRatingChanged(score, count));
        binding.rbService.setOnRatingChangedListener((score, count) -> onServiceRatingChanged(score, count));
        binding.rbAbility.setOnRatingChangedListener((score, count) -> onAbilityRatingChanged(score, count));
        binding.rbTimely.setOnRatingChangedListener((score, count) -> onTimelyRatingChanged(score, count));
    }

    private void onTimelyRatingChanged(int score, int count) {
        timelyScore = score;
        binding.tvTimelyLevel.setText(getLevelText(score));
    }

    private void onAbilityRatingChanged(int score, int count) {
        abilityScore = score;
        binding.tvAbilityLevel.setText(getLevelText(score));
    }

    final void onServiceRatingChanged(int score, int count) {
        serviceScore = score;
        binding.tvServiceLevel.setText(getLevelText(score));
    }

    final void onBrandRatingChanged(int score, int count) {
        brandLevel = score;
        binding.tvBrandLevel.setText(getLevelText(score));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_anonymous:
                // A manual toggle of the selected state; the submit step reads isSelected, not a
                // checked state.
                if (binding.cbAnonymous.isSelected()) {
                    binding.cbAnonymous.setSelected(false);
                } else {
                    binding.cbAnonymous.setSelected(true);
                }
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                Utils.hideSoftInput(this);
                // Nothing is sent unless validation passes; the failure toast comes from
                // validateInput.
                if (validateInput()) {
                    BrandAndAgentComment brandAndAgentComment = new BrandAndAgentComment();
                    brandAndAgentComment.setAgent_id(agentId);
                    brandAndAgentComment.setCustomer_id(WjsqApplication.getInstance().uid);
                    brandAndAgentComment.setBrand_id(brandId);
                    brandAndAgentComment.setLevel(brandLevel);
                    brandAndAgentComment.setContent(commentText);
                    // The placeholder is removed so that only real URLs go into the array, and it
                    // is put back at 415.
                    pictures.remove(pictures.size() - 1);
                    String[] imgUrls = new String[pictures.size()];
                    for (int i = 0; i < pictures.size(); i++) {
                        String s = pictures.get(i);
                        imgUrls[i] = s.substring("https://api.shop.example/".length(), s.length());
                    }
                    pictures.add("");
                    brandAndAgentComment.setImages(imgUrls);
                    brandAndAgentComment.setIs_anonymous(binding.cbAnonymous.isSelected() ? "1" : "0");
                    brandAndAgentComment.setService_score(serviceScore);
                    brandAndAgentComment.setAbility_score(abilityScore);
                    brandAndAgentComment.setTimely_score(timelyScore);
                    brandAndAgentComment.setContract_id(contractId);
                    presenter.submitComment(brandAndAgentComment);
                }
                break;
        }
    }

    private boolean validateInput() {
        // Saved here for the submit step, so validation has to run before the comment is built.
        commentText = binding.etContent.getText().toString().trim();
        // Checks run in order (brand score, then text, then the three agent scores), and only the
        // first failure is reported.
        if (brandLevel == 0) {
            ToastUtils.showTextToast(context, "还未对品牌评分");
            return false;
        } else if (TextUtils.isEmpty(commentText)) {
            ToastUtils.showTextToast(context, "评论内容不能为空");
            return false;
        } else if (serviceScore == 0 || abilityScore == 0 || timelyScore == 0) {
            ToastUtils.showTextToast(context, "还未对经纪人评分");
            return false;
        }
        return true;
    }

    @Override
    public void showAgentDetail(AgentDetail agentDetail) {
        binding.setAgentDetail(agentDetail);
        // Any gender value other than the exact literal, including null, shows the female icon.
        if ("男".equals(agentDetail.getAgent_gender())) {
            binding.ivGender.setImageResource(R.drawable.icon_male);
        } else {
            binding.ivGender.setImageResource(R.drawable.icon_female);
        }
        // Level ids "1" to "3" pick copper, silver or gold; any other value falls back to copper.
        switch (agentDetail.getAgent_level_id()) {
            case "1":
                binding.ivMedal.setImageResource(R.drawable.icon_copper_medal);
                break;
            case "2":
                binding.ivMedal.setImageResource(R.drawable.icon_silver_medal);
                break;
            case "3":
                binding.ivMedal.setImageResource(R.drawable.icon_gold_medal);
                break;
            default:
                binding.ivMedal.setImageResource(R.drawable.icon_copper_medal);
                break;
        }
        // The real name is shown only when the flag is exactly "1"; otherwise the nickname is
        // used.
        if ("1".equals(agentDetail.getIs_public_realname())) {
            binding.tvAgentName.setText(agentDetail.getAgent_realname());
        } else {
            binding.tvAgentName.setText(agentDetail.getAgent_nickname());
        }
    }

    @Override
    public void onCommentSuccess(String commentId) {
        Intent intent = new Intent(context, CommentSuccessActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("agent_id", agentId);
        intent.putExtra("brand_id", brandId);
        startActivity(intent);
        // Two broadcasts ask open web views to reload the contract details and order pages before
        // this screen closes.
        Intent intent1 = new Intent("com.elvolio.wujiesq.reload.webview");
        intent1.putExtra("url", UrlBuilder.build("https://api.shop.example/webapp/client/pactdetails/_v021300?contract_id="));
        sendBroadcast(intent1);
        Intent i = new Intent("com.elvolio.wujiesq.reload.webview");
        i.putExtra("url", UrlBuilder.build("https://api.shop.example/webapp/myagent/order_form/_v021300?id="));
        sendBroadcast(i);
        finish();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showTextToast(context, msg);
    }

    @Override
    public void showMyComment() {
        Intent intent = new Intent(context, ViewMyCommentActivity.class);
        intent.putExtra("agent_id", agentId);
        intent.putExtra("brand_id", brandId);
        startActivity(intent);
        finish();
    }

    /**
     * 获得等级对应的文字信息
     */
    private String getLevelText(final int val) {
        // Maps the scores 1 to 5 to text labels; 0 or any value outside the range shows the
        // "general" label.
        switch (val) {
            case 1:
                return getString(R.string.very_bad);
            case 2:
                return getString(R.string.bad);
            case 3:
                return getString(R.string.general);
            case 4:
                return getString(R.string.good);
            case 5:
                return getString(R.string.very_good);
            default:
                return getString(R.string.general);
        }
    }

    /**
     * 选择图片对话框
     */
    public void showAddPictureDialog() {
        // The album option is passed first and the camera option second, matching the "本地相册" and
        // "拍照" labels.
        new CustomDialog.AlertDialogBuilder(context).show("添加方式", "", "本地相册", "拍照", this::onAlbumOptionClick, this::onCameraOptionClick);
    }

    /**
     * 相机回调
     */
    private void onCameraOptionClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        openCamera();
    }

    /**
     * 相册回调
     */
    private void onAlbumOptionClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(context, SlelectPicActivity.class);
        // Album limit is 4 minus the list size, which counts the placeholder. With one picture the
        // size is 2, so at most 2 more can be picked, for a total of three.
        intent.putExtra("max_select", 4 - pictures.size());
        startActivityForResult(intent, 9);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Without external storage there is nowhere to write the capture, so the camera is not
        // started.
        if (!Utils.hasSdCard()) {
            String st3 = getResources().getString(R.string.sd_card_does_not_exist);
            ToastUtils.showTextToast(context, st3);
            return;
        }
        cameraFile = new File(Environment.getExternalStorageDirectory(), FileUtils.getPhotoFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight to cameraFile through a file Uri, so the result intent
        // carries no image, and case 10 checks that the file exists.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9:
                    // Only the first selected image is started here; uploadHandler chains the rest
                    // one at a time.
                    if (uploadIndex < PicSelector.selectedPaths.size() && PicSelector.selectedPaths.size() > 0) {
                        Zlog.d("lw Bimp:" + PicSelector.selectedPaths.get(uploadIndex));
                        uploadPicture(PicSelector.selectedPaths.get(uploadIndex));
                    }
                case 10:
                    // Acts only when a capture file exists. cameraFile is cleared after each
                    // upload result, so a finished capture is not sent again.
                    if (cameraFile != null && cameraFile.exists()) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtil.getProgressDialog(context);
                        }
                        loadingDialog.show();
                        if (uploader == null) {
                            uploader = new FileTranHttp();
                        }
                        uploadPicture(cameraFile.getAbsolutePath());
                        Zlog.d("lw cameraFile:" + cameraFile.getAbsolutePath());
                    }
                    break;
                case 11:
                    /**
                     * 预览图片
                     */
                    if (data != null) {
                        // The preview's edited list replaces the current one, and the placeholder
                        // is added again so the add cell stays last.
                        pictures = data.getStringArrayListExtra("pics");
                        pictures.add("");
                        pictureAdapter = new PicturePreviewAdapter(context, pictures);
                        binding.gvPictures.setAdapter(pictureAdapter);
                    }
                    break;
            }
        }
    }

    private void uploadPicture(String imagePath) {
        // Decodes the image scaled to the screen size, then saves it through FileUtils, and the
        // saved file is what gets uploaded.
        Bitmap originalPicture = BitmapDecoder.decodeSampledBitmap(imagePath, WjsqApplication.getInstance().getScreenWidth(), WjsqApplication.getInstance().getScreenHeight());
        try {
            String filename = FileUtils.getInstance().saveMyBitmap(originalPicture, null);
            if (loadingDialog == null) {
                loadingDialog = DialogUtil.getProgressDialog(context);
            }
            loadingDialog.show();

            // If saving returned no filename, nothing is uploaded. The loading dialog is already
            // showing, and no message is sent to close it.
            if (filename != null) {
                if (uploader == null) {
                    uploader = new FileTranHttp();
                }
                uploader.uploadImageFile(context, uploadHandler, "jpg", filename, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A save failure is sent as an upload error, so the handler still advances uploadIndex
            // and moves on to the next image.
            uploadHandler.sendMessage(uploadHandler.obtainMessage(FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE, FileTranHttp.FILE_TRAN_ERROR, 0, e.getMessage()));
        }
    }

    protected void resetUploadState() {
        // After an album batch, uploadIndex equals the list size, so the counters are reset and
        // the shared static selection is cleared. After a camera upload the list is empty and
        // uploadIndex is 1, so the second branch resets the counters instead.
        if (uploadIndex == PicSelector.selectedPaths.size()) {
            uploadIndex = 0;
            uploadedCount = 0;
            PicSelector.selectedPaths.clear();
        } else if (PicSelector.selectedPaths.size() == 0) {
            uploadIndex = 0;
            uploadedCount = 0;
        }
    }

    private Handler uploadHandler = new Handler((Handler.Callback) msg -> {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        switch (msg.what) {
            case FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE:// 图片上传结果
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Clearing cameraFile stops a later result from uploading the old capture again.
                // Clearing loadingDialog makes the next upload create a new dialog.
                cameraFile = null;
                loadingDialog = null;
                uploadIndex++;
                if (msg.arg1 == FileTranHttp.FILE_TRAN_OK) {
                    uploadedCount++;
                    String url = (String) msg.obj;
                    // Inserted at the front so the "" placeholder stays last.
                    pictures.add(0, url);
                    Zlog.d("url:" + url);
                    // Setting the adapter again redraws the grid with the new list contents.
                    binding.gvPictures.setAdapter(pictureAdapter);
                } else if (msg.arg1 == FileTranHttp.FILE_TRAN_ERROR) {
                    Zlog.d("lw message:" + (String) msg.obj);
                }
                // 递归调用上传下一张图片
                if (uploadIndex < PicSelector.selectedPaths.size()) {
                    Zlog.d("lw Bimp:" + PicSelector.selectedPaths.get(uploadIndex));
                    uploadPicture(PicSelector.selectedPaths.get(uploadIndex));
                } else {
                    resetUploadState();
                }
                break;
        }
        // Returning false also lets the Handler's own handleMessage run.
        return false;
    });
}
