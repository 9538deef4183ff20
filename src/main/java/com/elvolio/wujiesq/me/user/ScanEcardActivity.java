/*
 * Shows a business-card form and fills it from stored data, from text recognised on a card photo,
 * or from manual edits, then posts the card to the server. When the do_type extra is "0", onCreate
 * shows the photo at loadPath and sends picPath to recognition. Otherwise it shows the stored card
 * image and offers a button to retake the photo, which is uploaded and then recognised. All paths
 * share the ecardInfo object, and each reply comes back through mHandler: recognition results, the
 * upload status and the save response. Each field edit opens a separate screen for its result,
 * updates ecardInfo and stores it again through Utils.saveEcardInfo.
 */
package com.elvolio.wujiesq.me.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hanvon.HWCloudManager;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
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
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 扫描电子名片
 * 
 * 
 */
public class ScanEcardActivity extends BaseActivity {

	private LinearLayout ll_real_name, ll_gender, ll_telephone, ll_email,
			ll_investment_agencies, ll_job, ll_phone, ll_fax, ll_agency_area,
			ll_detail_area, ll_postal;
	private TextView tv_real_name, tv_gender, tv_telephone, tv_email,
			tv_investment_agencies, tv_job, tv_phone, tv_fax, tv_agency_area, tv_detail_area, tv_postal, tv_update_card;
	private ImageView iv_ecard;
	private Context ctx;
	private UserInfor userInfor;
	private EcardInfo ecardInfo;
	/**
	 * Set to true once the user confirms a recognition result.
	 */
	private Boolean isScan = false;
	private String doType, cardUrl;
	private String picPath;
	private HWCloudManager hwCloudManagerBcard;
	private EcardInfo scanInfo;
	/**
	 * Intent extra key for the screen mode: "0" starts recognition on the passed photo, and "1"
	 * shows the retake button.
	 */
	public static final String DO_TYPE = "do_type";
	/**
	 * URL returned by the latest successful upload; it stays null until an upload succeeds.
	 */
	private String newPath;
	private String loadPath;
	private WjsqHttpPost mHttpPost;
	private Dialog mDialog;
	private String cityId, gender;
	/**
	 * Request codes for the edit screens; each one picks the matching branch in onActivityResult.
	 */
	protected static final int REQUEST_CODE_REAL_NAME = 100;
	protected static final int REQUEST_CODE_MOBILEPHONE = 101;
	protected static final int REQUEST_CODE_EMAIL = 102;
	protected static final int REQUEST_CODE_INVESTMENT_AGENCIES = 103;
	protected static final int REQUEST_CODE_INVESTMENT_JOB = 104;
	protected static final int REQUEST_CODE_INVESTMENT_PHONE = 105;
	protected static final int REQUEST_CODE_INVESTMENT_FAX = 106;
	protected static final int REQUEST_CODE_DETAIL_AREA = 107;
	protected static final int REQUEST_CODE_POSTAL = 108;
	protected static final int REQUEST_CITY = 109;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private FileTranHttp mFileTranHttp;
	/**
	 * Local path of the photo just taken; it is kept so the same file can be recognised once its
	 * upload succeeds.
	 */
	private String mCardPath;
	/**
	 * Becomes true after a new card image uploads; the back button then asks whether to discard
	 * the changes.
	 */
	private Boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws, so it comes
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_ecard);
		ctx = this;
		userInfor = Utils.getUserInfor(ctx);
		ecardInfo = Utils.getEcardInfo(ctx);
		doType = this.getIntent().getStringExtra(DO_TYPE);
		picPath = this.getIntent().getStringExtra("picPath");
		loadPath = this.getIntent().getStringExtra("loadPath");
		mDialog = DialogUtil.getProgressDialog(ctx);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		mFileTranHttp = new FileTranHttp();
		// initView must run before showImage and initData, because both write into the views it
		// looks up.
		initView();
		showImage();
		// Recognition runs in the background, so initData below first shows the stored values; any
		// scanned values appear only after the user confirms them in the handler.
		if ("0".equals(doType)) {
			scanCardInfo(picPath);
		}
		initData();
	}

	private void showImage() {
		// In scan mode the passed loadPath also becomes the card image that saveInfo2Server later
		// sends.
		if ("0".equals(doType)) {
			AsyncImageLoaderUtils.getInstance().displayImage(iv_ecard, loadPath);
			ecardInfo.setBusiness_card(loadPath);
		} else {
			cardUrl = ecardInfo.getBusiness_card();
			Zlog.ii("wk cardUrl:" + cardUrl);
			AsyncImageLoaderUtils.getInstance().displayImage(iv_ecard, cardUrl);
		}
	}

	/**
	 * 解析图片
	 */
	private void scanCardInfo(final String picPath) {
		// A null path starts nothing, so no MSG_CARD message is ever posted.
		if (picPath != null) {
			try {
				hwCloudManagerBcard = new HWCloudManager(ctx,
						"YOUR_HANVON_APP_KEY");
				Zlog.ii("wk hwCloudManagerBcard :" + hwCloudManagerBcard);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The recognition call blocks, so it runs on a worker thread; its result is posted to
			// mHandler, which touches the views on the main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = hwCloudManagerBcard.cardLanguage("chns",
							picPath);
					Zlog.ii("wk result :" + result);
					// A null result still posts a message, and the handler reports that case as a
					// recognition failure.
					mHandler.obtainMessage(MSG_CARD, result).sendToTarget();
				}
			}).start();
		}
	}

	/**
	 * Copies every field of ecardInfo into its TextView; it runs once at start and again after
	 * each confirmed scan.
	 */
	private void initData() {
		String name = ecardInfo.getName();
		userInfor.getRealname();
		gender = ecardInfo.getGender();
		String mobile = ecardInfo.getMobile();
		String email = ecardInfo.getEmail();
		String investment_agencies = ecardInfo.getInstitution();
		String agency_area = ecardInfo.getZone();
		String job = ecardInfo.getJob();
		String phone = ecardInfo.getPhone();
		String fax = ecardInfo.getFax();
		String postcode = ecardInfo.getPostcode();
		String address = ecardInfo.getAddress();
		Zlog.ii("wk cardUrl:" + cardUrl);
		if (TextUtils.isEmpty(name)) {
			tv_real_name.setText("");
		} else {
			tv_real_name.setText(name);
		}
		// Gender is stored as a code: "0" shows 女, "1" shows 男, and any other non-empty value
		// shows 请选择.
		if (TextUtils.isEmpty(gender)) {
			tv_gender.setText("");
		} else {
			if ("0".equals(gender)) {
				tv_gender.setText("女");
			} else if ("1".equals(gender)) {
				tv_gender.setText("男");
			}else{
				tv_gender.setText("请选择");
			}
		}
		// With no mobile number, the logged-in username is used and saved at once, so later saves
		// send it as the mobile.
		if (TextUtils.isEmpty(mobile)) {
			tv_telephone.setText("");
			tv_telephone.setText(Utils.getUserInfor(ctx).getUsername());
			ecardInfo.setMobile(Utils.getUserInfor(ctx).getUsername());
			Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
		} else {
			tv_telephone.setText(mobile);
		}
		if (TextUtils.isEmpty(email)) {
			tv_email.setText("");
		} else {
			tv_email.setText(email);
		}
		if (TextUtils.isEmpty(investment_agencies)) {
			tv_investment_agencies.setText("");
		} else {
			tv_investment_agencies.setText(investment_agencies);
		}
		// An empty zone shows the 请选择 prompt instead of blank text.
		if (TextUtils.isEmpty(agency_area)) {
			tv_agency_area.setText("请选择");
		} else {
			tv_agency_area.setText(agency_area);
		}
		if (TextUtils.isEmpty(job)) {
			tv_job.setText("");
		} else {
			tv_job.setText(job);
		}
		if (TextUtils.isEmpty(phone)) {
			tv_phone.setText("");
		} else {
			tv_phone.setText(phone);
		}
		if (TextUtils.isEmpty(fax)) {
			tv_fax.setText("");
		} else {
			tv_fax.setText(fax);
		}
		if (TextUtils.isEmpty(postcode)) {
			tv_postal.setText("");
		} else {
			tv_postal.setText(postcode);
		}
		if (TextUtils.isEmpty(address)) {
			tv_detail_area.setText("");
		} else {
			tv_detail_area.setText(address);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The camera writes the photo to a new file in external storage, and onActivityResult
			// uploads it under request code 34.
			case R.id.tv_update_card:
				mCardFile = new File(Environment.getExternalStorageDirectory(),
						FileUtils.getPhotoFileName());
				Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCardFile));
				startActivityForResult(in, 34);
				break;
			case R.id.ll_real_name: // 姓名
				GotoEditUtil.startTextEdit(ctx, "", "",
						tv_real_name.getText().toString(), "姓名", "", 10,
						REQUEST_CODE_REAL_NAME);
				break;
			case R.id.ll_gender: // 性别
				final String[] str = new String[] { getResources().getString(R.string.male),
						getResources().getString(R.string.female) };
				CustomDialog.Builder builder = new CustomDialog.Builder(ctx,5);
				builder.setTitle("性别");
				builder.setItems(str, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_gender.setText(str[which]);
						// The list order is male then female, so index 0 maps to "1" and index 1
						// to "0"; for example, tapping the second item stores "0", which initData
						// shows as 女.
						if(which == 0){
							gender = "1";
						}else if(which == 1){
							gender = "0";
						}
						ecardInfo.setGender(gender);
						Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
					}
				});
				builder.show();
				break;
			case R.id.ll_telephone: // 手机号
				GotoEditUtil.startTextEdit(ctx, "isMobileNo",
						getResources().getString(R.string.mobile_err),
						tv_telephone.getText().toString(), "手机号", "", 11,
						REQUEST_CODE_MOBILEPHONE);
				break;
			case R.id.ll_email: // 邮箱
				GotoEditUtil.startTextEdit(ctx, "isEmailAddr",
						getResources().getString(R.string.email_err),
						tv_email.getText().toString(), "邮箱", "", 25,
						REQUEST_CODE_EMAIL);
				break;
			case R.id.ll_investment_agencies: // 投资机构
				GotoEditUtil.startTextEdit(ctx, "", "",
						tv_investment_agencies.getText().toString(), "投资机构",
						"", 30, REQUEST_CODE_INVESTMENT_AGENCIES);
				break;
			case R.id.ll_job: // 职务
				GotoEditUtil.startTextEdit(ctx, "", "",
						tv_job.getText().toString(), "职务", "", 10,
						REQUEST_CODE_INVESTMENT_JOB);
				break;
			case R.id.ll_phone: // 电话
				GotoEditUtil.startTextEdit(ctx, "isTelNo",
						getResources().getString(R.string.phone_err),
						tv_phone.getText().toString(), "电话", "", 20,
						REQUEST_CODE_INVESTMENT_PHONE);
				break;
			case R.id.ll_fax: // 传真
				GotoEditUtil.startTextEdit(ctx, "isTelNo",
						getResources().getString(R.string.fax_err), tv_fax
								.getText().toString(), "传真", "", 20,
						REQUEST_CODE_INVESTMENT_FAX);
				break;
			case R.id.ll_agency_area: // 所在区域
				Intent intent1 = new Intent(ctx, SelectAreaActivity.class);
				startActivityForResult(intent1, REQUEST_CITY);
				break;
			case R.id.ll_detail_area: // 详细地址
				GotoEditUtil.startTextEdit(ctx, "", "", tv_detail_area.getText()
						.toString(), "详细地址", "", 50,
						REQUEST_CODE_DETAIL_AREA);
				break;
			case R.id.ll_postal: // 邮编
				GotoEditUtil.startTextEdit(ctx, "isPostCode",
						getResources().getString(R.string.post_err),
						tv_postal.getText().toString(), "邮编", "", 6, REQUEST_CODE_POSTAL);
				break;
			// The card is stored locally first, so local data keeps the edits even if the server
			// post fails.
			case R.id.txt_titleright:  //保存
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				saveInfo2Server();
				break;
			// Without a new card image, back returns straight to UserInfoActivity; after an
			// upload, toBack asks whether to save or discard.
			case R.id.ly_titleLeft: //返回
				if(isUpdate){
					toBack();
				}else{
					Intent intent = new Intent(ctx, UserInfoActivity.class);
					intent.putExtra("card_to", true);
					startActivity(intent);
					finish();
				}
				break;
			}
		}
	};
	private File mCardFile = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled screens are ignored; every edit screen returns its text under the "context"
		// extra.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// This code matches the one passed with the camera intent; if the photo file is
			// missing, nothing is uploaded.
			case 34: // 名片
				if (mCardFile != null && mCardFile.exists()) {
					mCardPath = mCardFile.getAbsolutePath();
					uploadCard(mCardPath);
				} else {
					Zlog.ii("wk mCardFile:" + mCardFile);
				}
				break;
			// The name is also copied into the user record, so that profile shows the new real
			// name.
			case REQUEST_CODE_REAL_NAME:
				String nameEdit = data.getStringExtra("context");
				tv_real_name.setText(nameEdit);
				ecardInfo.setName(nameEdit);
				userInfor.setRealname(nameEdit);
				Utils.saveUserInfo(ctx, userInfor, userInfor.getUid());
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			case REQUEST_CODE_MOBILEPHONE:
				String mobileEdit = data.getStringExtra("context");
				tv_telephone.setText(mobileEdit);
				ecardInfo.setMobile(mobileEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			case REQUEST_CODE_EMAIL:
				String emailEdit = data.getStringExtra("context");
				tv_email.setText(emailEdit);
				ecardInfo.setEmail(emailEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			case REQUEST_CODE_INVESTMENT_AGENCIES:
				String institutionalEdit = data.getStringExtra("context");
				tv_investment_agencies.setText(institutionalEdit);
				ecardInfo.setInstitution(institutionalEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			case REQUEST_CODE_INVESTMENT_JOB:
				String jobEdit = data.getStringExtra("context");
				tv_job.setText(jobEdit);
				ecardInfo.setJob(jobEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			case REQUEST_CODE_INVESTMENT_PHONE:
				String telephoneEdit = data.getStringExtra("context");
				tv_phone.setText(telephoneEdit);
				ecardInfo.setPhone(telephoneEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			case REQUEST_CODE_INVESTMENT_FAX:
				String faxEdit = data.getStringExtra("context");
				tv_fax.setText(faxEdit);
				ecardInfo.setFax(faxEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			case REQUEST_CODE_DETAIL_AREA:
				String addressEdit = data.getStringExtra("context");
				tv_detail_area.setText(addressEdit);
				ecardInfo.setAddress(addressEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			case REQUEST_CODE_POSTAL:
				String postalEdit = data.getStringExtra("context");
				tv_postal.setText(postalEdit);
				ecardInfo.setPostcode(postalEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			// cityId is set only here, so a save made without picking an area in this session
			// passes null to the server.
			case REQUEST_CITY:
				String cityEdit = data.getStringExtra("city");
				cityId = data.getStringExtra("zone_id");
				tv_agency_area.setText(cityEdit);
				ecardInfo.setZone(cityEdit);
				Utils.saveEcardInfo(ctx, ecardInfo, Utils.getUserInfor(ctx).getUid());
				break;
			}
		}
	}
	
	/**
	 * Asks before leaving after a new card upload: 保存 posts the card, and the server reply then
	 * leaves the screen; 放弃 leaves without posting.
	 */
	protected void toBack() {
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx,5);
		builder.setMessage("是否放弃更新名片信息？");
		builder.setTitle("提示");
		builder.setContentGravity(true);
		builder.setNegativeButton("保存", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						saveInfo2Server();
					}
				});
		// Leaving this way skips only the server post; field edits were already handed to
		// Utils.saveEcardInfo when each was made.
		builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent(ctx, UserInfoActivity.class);
				intent.putExtra("card_to", true);
				startActivity(intent);
				finish();
			}
		});
		builder.show();
	}

	/**
	 * 上传附件
	 */
	private void uploadCard(String imagePath) {
		// Shows progress and starts the timeout watcher, then starts the upload; the status comes
		// back to mHandler as REQUEST_TYPE_UPLOAD_IMAGE_FILE with the result code in arg1.
		if (imagePath != null) {
			if (mDialog != null) {
				mDialog.show();
			}
			if (mOutTimeProcess != null && !mOutTimeProcess.running) {
				mOutTimeProcess.start();
			}
			mFileTranHttp.uploadImageFile(ctx, mHandler,
					"jpg", imagePath, "");
		}
	}

	protected void saveInfo2Server() {
		// Progress is shown only if hidden, and the timeout watcher starts only if idle, so
		// repeated saves do not stack them.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		Zlog.ii("wk uid:"+Utils.getUserInfor(ctx).getUid());
		// Sends every card field plus cityId; the reply arrives on mHandler as message 2018.
		mHttpPost.saveEcardInfo(Utils.getUserInfor(ctx).getUid(), ecardInfo.getBusiness_card(),ecardInfo.getName(),
				ecardInfo.getGender(),ecardInfo.getMobile(), ecardInfo.getEmail(), ecardInfo.getInstitution(), ecardInfo.getJob(), ecardInfo.getPhone(),
				ecardInfo.getFax(), cityId, ecardInfo.getAddress(), ecardInfo.getPostcode(), ctx, mHandler);
	}
	
	/**
	 * Maps recognition JSON keys to card fields: title to job, tel to phone, comp to institution,
	 * post to postcode, addr to address; name, mobile, fax and email keep their names.
	 */
	protected Object parserJson(String result) {
		JSONTokener jsonTokener = new JSONTokener(result);
		EcardInfo ecardInfo = null;
		try {
			ecardInfo = new EcardInfo();
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			if (jsonObj.has("name")) {
				// Each field ends up as the first entry of its array, and an empty array leaves
				// the field null; for example, {"tel":["1","2"]} sets the phone to "1".
				JSONArray json_name = jsonObj.getJSONArray("name");
				for (int j = 0; j < json_name.length(); j++) {
					String str = (String) json_name.get(0);
					ecardInfo.setName(str);
				}
			}
			if (jsonObj.has("title")) {
				JSONArray json_title = jsonObj.getJSONArray("title");
				for (int j = 0; j < json_title.length(); j++) {
					String str = (String) json_title.get(0);
					ecardInfo.setJob(str);
				}
			}
			if (jsonObj.has("mobile")) {
				JSONArray json_mobile = jsonObj.getJSONArray("mobile");
				for (int j = 0; j < json_mobile.length(); j++) {
					String str = (String) json_mobile.get(0);
					ecardInfo.setMobile(str);
				}
			}
			if (jsonObj.has("tel")) {
				JSONArray json_tel = jsonObj.getJSONArray("tel");
				for (int j = 0; j < json_tel.length(); j++) {
					String str = (String) json_tel.get(0);
					ecardInfo.setPhone(str);
				}
			}
			if (jsonObj.has("comp")) {
				JSONArray json_comp = jsonObj.getJSONArray("comp");
				for (int j = 0; j < json_comp.length(); j++) {
					String str = (String) json_comp.get(0);
					ecardInfo.setInstitution(str);
				}
			}
			if (jsonObj.has("post")) {
				JSONArray json_post = jsonObj.getJSONArray("post");
				for (int j = 0; j < json_post.length(); j++) {
					String str = (String) json_post.get(0);
					ecardInfo.setPostcode(str);
				}
			}
			if (jsonObj.has("addr")) {
				JSONArray json_addr = jsonObj.getJSONArray("addr");
				for (int j = 0; j < json_addr.length(); j++) {
					String str = (String) json_addr.get(0);
					ecardInfo.setAddress(str);
				}
			}
			if (jsonObj.has("fax")) {
				JSONArray json_fax = jsonObj.getJSONArray("fax");
				for (int j = 0; j < json_fax.length(); j++) {
					String str = (String) json_fax.get(0);
					ecardInfo.setFax(str);
				}
			}
			if (jsonObj.has("email")) {
				JSONArray json_email = jsonObj.getJSONArray("email");
				for (int j = 0; j < json_email.length(); j++) {
					String str = (String) json_email.get(0);
					ecardInfo.setEmail(str);
				}
			}
			Zlog.ii("lxm bussness:" + ecardInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			ecardInfo = null;
		}
		return ecardInfo;
	}

	/**
	 * Copies every field; gender and zone, which parserJson never sets, keep the earlier values
	 * when the scanned object holds none.
	 */
	protected void updateValue(EcardInfo ecardInfoNew) {
		ecardInfo.setAddress(ecardInfoNew.getAddress());
		ecardInfo.setBusiness_card(ecardInfoNew.getBusiness_card());
		ecardInfo.setEmail(ecardInfoNew.getEmail());
		ecardInfo.setFax(ecardInfoNew.getFax());
		ecardInfo.setGender(ecardInfoNew.getGender() != null ? ecardInfoNew.getGender() : ecardInfo.getGender());
		ecardInfo.setInstitution(ecardInfoNew.getInstitution());
		ecardInfo.setJob(ecardInfoNew.getJob());
		ecardInfo.setMobile(ecardInfoNew.getMobile());
		ecardInfo.setName(ecardInfoNew.getName());
		ecardInfo.setPhone(ecardInfoNew.getPhone());
		ecardInfo.setPostcode(ecardInfoNew.getPostcode());
		ecardInfo.setZone(ecardInfoNew.getZone() != null ? ecardInfoNew.getZone() : ecardInfo.getZone());
	}

	/**
	 * Treats a scan as failed only when all nine recognised text fields are empty; gender, zone
	 * and the card image are not checked.
	 */
	private boolean isJudgeFailed(EcardInfo ecardInfo) {
		boolean isfailed = false;
		if (TextUtils.isEmpty(ecardInfo.getName())
				&& TextUtils.isEmpty(ecardInfo.getJob())
				&& TextUtils.isEmpty(ecardInfo.getMobile())
				&& TextUtils.isEmpty(ecardInfo.getPhone())
				&& TextUtils.isEmpty(ecardInfo.getPostcode())
				&& TextUtils.isEmpty(ecardInfo.getInstitution())
				&& TextUtils.isEmpty(ecardInfo.getAddress())
				&& TextUtils.isEmpty(ecardInfo.getFax())
				&& TextUtils.isEmpty(ecardInfo.getEmail())) {
			isfailed = true;
		}
		return isfailed;
	}

	/**
	 * Dialog built from its own layout: ll_cancel returns to UserInfoActivity, and ll_ok only
	 * closes the dialog.
	 */
	@SuppressLint("InlinedApi")
	protected void showUpdateDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx,5);
		final CustomDialog dialog = builder.create();
		View view = this.getLayoutInflater().inflate(
				R.layout.dialog_update_card, null);
		dialog.setContentView(view);
		LinearLayout ll_cancel = (LinearLayout) view
				.findViewById(R.id.ll_cancel);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.getPaint().setFakeBoldText(true);
		LinearLayout ll_ok = (LinearLayout) view.findViewById(R.id.ll_ok);
		ll_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(ctx, UserInfoActivity.class);
				intent.putExtra("card_to", true);
				startActivity(intent);
				finish();
			}
		});
		ll_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The "what" code for recognition results; it lives in the handler's message space, apart from
	 * the request codes used by onActivityResult.
	 */
	protected static final int MSG_CARD = 100;
	/**
	 * Created while the activity is constructed on the main thread, so it handles messages on the
	 * main looper; onCreate can pass it to the timeout watcher.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every reply, whatever its kind, first hides the progress dialog and stops the
			// timeout watcher.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case MSG_CARD: // 解析
				// A null result means the recognition call returned nothing; whitespace-only text
				// gets the other failure toast.
				if (msg.obj != null) {
				String result = (String) msg.obj;
				Zlog.ii("wk result2:" + result);
				if (TextUtils.isEmpty(result.trim())) {
					Toast.makeText(ctx, "识别名片失败", Toast.LENGTH_SHORT).show();
				} else {
					EcardInfo scanInfo = (EcardInfo) parserJson(result);
					if (scanInfo != null) {
						// newPath is assigned only when an upload reply arrives (12004 / 11000),
						// so before any upload the stored card image is kept.
						scanInfo.setBusiness_card(newPath != null ? newPath : ecardInfo.getBusiness_card());
						Zlog.ii("wk scanInfo:" + scanInfo.toString());
						if (isJudgeFailed(scanInfo)) {
							Toast.makeText(ctx, "未获取到数据，请自行填写或重新对准名片进行拍摄", Toast.LENGTH_SHORT).show();
						} else {
							// 弹出确定框
							updateValue(scanInfo);
							CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
							builder.setTitle("提示");
							builder.setMessage("如有信息不符或扫描错误，请勘误");
							builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									isScan = true;
									initData();
								}
							});
							builder.show();
						}
					} else {
						Toast.makeText(ctx, "未获取到数据，请自行填写或重新对准名片进行拍摄", Toast.LENGTH_SHORT).show();
					}
				}}else{
					Toast.makeText(ctx, "名片识别失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			// Utils.doHttpRetrue calls onSuccess only for a successful reply; the user is then
			// marked as having a card, and the screen returns to UserInfoActivity.
			case 2018: // 保存名片
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						UserInfor mInfor = Utils.getUserInfor(ctx);
						mInfor.setExist_card("1");
						Utils.saveUserInfo(ctx, mInfor, mInfor.getUid());
						Utils.saveEcardInfo(ctx, ecardInfo, mInfor.getUid());
						Zlog.ii("wk fhkk:" + (String) msg.obj);
						Intent intent = new Intent(ctx, UserInfoActivity.class);
						intent.putExtra("card_to", true);
						startActivity(intent);
						finish();
					}
				});
				break;
			// Only the FILE_TRAN_OK status acts; any other status just ends with the progress
			// dialog already hidden.
			case FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE: // 上传文件
				switch (msg.arg1) {
				case FileTranHttp.FILE_TRAN_OK: // 转存成功
					String str = (String) msg.obj;
					if (str != null) {
						ecardInfo.setBusiness_card(str);
						newPath = str;
						Zlog.ii("wk str:" + str);
						isUpdate = true;
						AsyncImageLoaderUtils.getInstance().displayImage(iv_ecard,str);
						// The local photo is sent to recognition, not the uploaded URL; the
						// handler then attaches newPath as the card image.
						scanCardInfo(mCardPath);
					}
					break;
				}
				break;
			}
		}
	};
	
	private void initView() {
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		// The title bar's save text and back area send clicks to listener, which handles them as
		// txt_titleright and ly_titleLeft.
		layoutTitle.setBackTitleText("扫描名片", "保存", listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);
		
		iv_ecard = (ImageView) findViewById(R.id.iv_ecard);

		ll_real_name = (LinearLayout) findViewById(R.id.ll_real_name);
		ll_real_name.setOnClickListener(listener);
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		
		ll_gender = (LinearLayout) findViewById(R.id.ll_gender);
		ll_gender.setOnClickListener(listener);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		
		ll_telephone = (LinearLayout) findViewById(R.id.ll_telephone);
		ll_telephone.setOnClickListener(listener);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_email.setOnClickListener(listener);
		tv_email = (TextView) findViewById(R.id.tv_email);
		
		ll_investment_agencies = (LinearLayout) findViewById(R.id.ll_investment_agencies);
		ll_investment_agencies.setOnClickListener(listener);
		tv_investment_agencies = (TextView) findViewById(R.id.tv_investment_agencies);
		
		ll_job = (LinearLayout) findViewById(R.id.ll_job);
		ll_job.setOnClickListener(listener);
		tv_job = (TextView) findViewById(R.id.tv_job);
		
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(listener);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		
		ll_fax = (LinearLayout) findViewById(R.id.ll_fax);
		ll_fax.setOnClickListener(listener);
		tv_fax = (TextView) findViewById(R.id.tv_fax);
		
		ll_agency_area = (LinearLayout) findViewById(R.id.ll_agency_area);
		ll_agency_area.setOnClickListener(listener);
		tv_agency_area = (TextView) findViewById(R.id.tv_agency_area);
		
		ll_detail_area = (LinearLayout) findViewById(R.id.ll_detail_area);
		ll_detail_area.setOnClickListener(listener);
		tv_detail_area = (TextView) findViewById(R.id.tv_detail_area);
		
		ll_postal = (LinearLayout) findViewById(R.id.ll_postal);
		ll_postal.setOnClickListener(listener);
		tv_postal = (TextView) findViewById(R.id.tv_postal);
		
		tv_update_card = (TextView) findViewById(R.id.tv_update_card);
		tv_update_card.setOnClickListener(listener);
		// The retake button is hidden in scan mode and shown in mode "1"; any other mode keeps the
		// layout's default.
		if("0".equals(doType)){
			tv_update_card.setVisibility(View.GONE);
		}else if("1".equals(doType)){
			tv_update_card.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Just closes the screen, unlike the title back button, which reopens UserInfoActivity.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}

}
