/*
 * Lets the user apply to be matched with one business opportunity. onCreate reads opportunity_id
 * from the intent and the current user from the application, fills in name, phone and OVO center
 * from that user, then requests the opportunity detail and the e-card info. Replies arrive in
 * mHandler, which fills the summary views and the company field. Tapping the center opens
 * OvoSelectActivity for a single choice, which comes back in onActivityResult; submit validates
 * the form, builds an ApplyBusinessChance and posts it. One progress dialog and one timeout
 * process serve every request: each request shows or starts them, and each handled message
 * dismisses or stops them.
 */
package com.elvolio.wujiesq.opportunity;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.ovo.OvoSelectActivity;
import com.elvolio.wujiesq.pojo.ApplyBusinessChance;
import com.elvolio.wujiesq.pojo.BusinessChance;
import com.elvolio.wujiesq.pojo.EcardInfo;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqEditView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.List;

public class IntentionActivity extends BaseActivity {
	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private WjsqHttpPost mHttpPost;
	private WjsqTitleLinearLayout mWjtrTll;

	private WjsqEditView ev_name, ev_tel, ev_company, ev_remark;
	private ImageButton btn_del_name, btn_del_tel, btn_del_company, btn_del_remark;
	private TextView tv_maker;
	private Button btn_submit;

	// 记录招商opportunity_id
	private String opportunity_id;
	/**
	 * Read once in onCreate; initView and initData both depend on it.
	 */
	private UserInfor info;// 当前用户信息
	// 选择的入驻的ovo中心的id
	private String maker_id;
	/**
	 * Request code for the OVO center picker, matched in onActivityResult.
	 */
	private static final int SELECT_MAKER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sq_activity_intention);
		mProgressDialog = DialogUtil.getProgressDialog(this);
		// The timeout process is bound to mHandler, where what 0 is treated as a timeout.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		opportunity_id = getIntent().getStringExtra("opportunity_id");
		info = WjsqApplication.getInstance().getSelfUser();
		// initView fills its fields from info, so info must be assigned first; initData then needs
		// both info and opportunity_id.
		initView();
		initData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mWjtrTll = (WjsqTitleLinearLayout) findViewById(R.id.wjtrTitleLinearLayout);
		mWjtrTll.setTitleBackground(R.color.wjsq_blue);
		mWjtrTll.setTitle("发出跨域对接申请", listener);

		ev_name = (WjsqEditView) findViewById(R.id.tv_name_intention);
		btn_del_name = (ImageButton) findViewById(R.id.btn_del_name_intention);
		ev_name.addTextChangedListener(btn_del_name, 10);

		ev_tel = (WjsqEditView) findViewById(R.id.tv_tel_intention);
		btn_del_tel = (ImageButton) findViewById(R.id.btn_del_tel_intention);
		ev_tel.addTextChangedListener(btn_del_tel, 0);

		tv_maker = (TextView) findViewById(R.id.tv_maker_intention);
		tv_maker.setOnClickListener(listener);

		ev_company = (WjsqEditView) findViewById(R.id.tv_company_intention);
		btn_del_company = (ImageButton) findViewById(R.id.btn_del_company_intention);
		ev_company.addTextChangedListener(btn_del_company, 0);

		ev_remark = (WjsqEditView) findViewById(R.id.tv_remark_intention);
		btn_del_remark = (ImageButton) findViewById(R.id.btn_del_remark_intention);
		ev_remark.addTextChangedListener(btn_del_remark, 0);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(listener);

		// Name and phone start from the user's nickname and username, so they can pass validation
		// without any typing.
		ev_name.setText(info.getNickname());
		ev_tel.setText(info.getUsername());
		// Prefilling maker_id means the center check in checkInputNotNull passes unless the user
		// has no center.
		maker_id = info.getMaker_id();
		tv_maker.setText(info.getSubject());
	}

	private void initData() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// Both requests share one dialog and one timeout, and handleMessage dismisses and stops
		// them when the first reply arrives.
		mHttpPost.getBusinessChanceDetail(opportunity_id, this, mHandler);
		mHttpPost.getEcardInfo(info.getUid(), this, mHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a result other than RESULT_OK, so the previously chosen
		// center is kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_MAKER:
				@SuppressWarnings("unchecked")
				List<Makers> selectedList = data.getParcelableArrayListExtra("selectedList");
				// The picker is opened with isMulti false, so only the first entry is used; an
				// empty list keeps the current center.
				if (selectedList != null && selectedList.size() > 0) {
					maker_id = selectedList.get(0).getId();
					tv_maker.setText(selectedList.get(0).getSubject());
				}
				break;
			}
		}
	}

	/**
	 * 检测填写的入驻信息是否为空
	 */
	private String checkInputNotNull() {
		// Returns the message for the first missing field, checked in the order name, phone,
		// center, company; remark is optional, and null means the form is complete.
		String str = null;

		if (TextUtils.isEmpty(ev_name.getText().toString().trim())) {
			str = "请输入姓名";
		} else if (TextUtils.isEmpty(ev_tel.getText().toString().trim())) {
			str = "请输入联系电话";
		} else if (TextUtils.isEmpty(maker_id)) {
			str = "请选择入驻的ovo中心";
		} else if (TextUtils.isEmpty(ev_company.getText().toString().trim())) {
			str = "请输入公司";
		}

		return str;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.btn_submit:
				String str = checkInputNotNull();
				if (str == null) {
					// Text fields are trimmed before they are sent, so input made only of spaces
					// has already been rejected above.
					ApplyBusinessChance applyBusinessChance = new ApplyBusinessChance();
					applyBusinessChance.setUid(WjsqApplication.getInstance().uid);
					applyBusinessChance.setCompany_name(ev_company.getText().toString().trim());
					applyBusinessChance.setMaker_id(maker_id);
					applyBusinessChance.setNickname(ev_name.getText().toString().trim());
					applyBusinessChance.setOpportunity_id(opportunity_id);
					applyBusinessChance.setRemark(ev_remark.getText().toString().trim());
					applyBusinessChance.setTel(ev_tel.getText().toString().trim());

					// The isShowing check stops a second tap from showing the dialog again while a
					// submission is in progress.
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					if (mOutTimeProcess != null && !mOutTimeProcess.running) {
						mOutTimeProcess.start();
					}
					if (mHttpPost == null) {
						mHttpPost = WjsqHttpPost.getInstance();
					}
					mHttpPost.applyBusinessChance(applyBusinessChance, IntentionActivity.this, mHandler);
				} else {
					Toast.makeText(IntentionActivity.this, str, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_maker_intention:
				Intent in = new Intent();
				in.setClass(IntentionActivity.this, OvoSelectActivity.class);
				// GO_BACK together with selectedId asks the picker to return to this screen with
				// the current center marked.
				in.putExtra("ovoSelectType", OvoSelectActivity.OvoSelectType.GO_BACK);
				in.putExtra("title", "OVO运营中心");
				in.putExtra("isMulti", false);
				in.putExtra("selectedId", maker_id);
				startActivityForResult(in, SELECT_MAKER);
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed and the timeout stopped for every message before the switch
			// runs, so the same steps in case 0 find both already done.
			super.handleMessage(msg);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 0:
				if (mOutTimeProcess != null && mOutTimeProcess.running) {
					mOutTimeProcess.stop();
				}
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(IntentionActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			// 招商信息
			case RequestTypeConstant.REQUEST_TYPE_GET_BUSINESS_CHANCE_DETAIL:
				// Utils.doHttpRetrue receives the message and calls onSuccess; the reply object is
				// a BusinessChance.
				Utils.doHttpRetrue(msg, IntentionActivity.this, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						if (msg.obj != null) {
							BusinessChance chance = (BusinessChance) msg.obj;
							initIntentionItem(chance);
						}
					}
				});

				break;
			// e卡
			case RequestTypeConstant.REQUEST_TYPE_ECARD_INFO:
				Utils.doHttpRetrue(msg, IntentionActivity.this, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						// The e-card's institution overwrites whatever the user has typed in the
						// company field if the reply arrives later.
						EcardInfo ecardInfo = (EcardInfo) msg.obj;
						if (ecardInfo != null) {
							ev_company.setText(ecardInfo.getInstitution());
						}
					}
				});
				break;
			// 申请对接
			case RequestTypeConstant.REQUEST_TYPE_APPLY_BUSINESS_CHANCE:
				Utils.doHttpRetrue(msg, IntentionActivity.this, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						String objs = (String) msg.obj;
						if (objs != null) {
							Toast.makeText(context, objs, Toast.LENGTH_SHORT).show();
							// Only this exact reply text triggers the webview reload broadcast and
							// closes the screen; any other text is shown as a toast and the form
							// stays open.
							if (objs.equals("申请对接成功")) {
								//发送一个刷新webview的广播
								Intent intent = new Intent("com.elvolio.wujiesq.reload.webview");
								intent.putExtra("url", "http://api.app.example/webapp/business/goverment?pagetag=12-2&id=");
								sendBroadcast(intent);
								finish();
							}
						}
					}
				});
				break;
			}
		}
	};

	/**
	 * Looks up the summary views on every call and fills them from the opportunity.
	 */
	protected void initIntentionItem(BusinessChance item) {
		ImageView iv_recommend = (ImageView) findViewById(R.id.iv_recommend);
		// 标题
		TextView tv_subject = (TextView) findViewById(R.id.tv_subject);
		// 级别
		TextView tv_level = (TextView) findViewById(R.id.tv_level);
		// 园区类型
		TextView tv_type = (TextView) findViewById(R.id.tv_type);
		// 园区属性
		TextView tv_attr = (TextView) findViewById(R.id.tv_attr);
		// 招商方式
		TextView tv_attract_invest_way = (TextView) findViewById(R.id.tv_attract_invest_way);
		// 发布者
		TextView tv_maker_subject = (TextView) findViewById(R.id.tv_maker_subject);
		// 地址
		TextView tv_address = (TextView) findViewById(R.id.tv_address);
		// 浏览次数
		TextView tv_view = (TextView) findViewById(R.id.tv_view);
		// 收藏数量
		TextView tv_favorite = (TextView) findViewById(R.id.tv_favorite);
		// 行业分类
		TextView tv_industry = (TextView) findViewById(R.id.tv_industry);

		String is_recommend = item.getRecommend();
		// Only "1" shows the recommend badge; null or any other value hides it.
		if ("1".equals(is_recommend)) {
			iv_recommend.setVisibility(View.VISIBLE);
		} else {
			iv_recommend.setVisibility(View.GONE);
		}
		tv_subject.setText(item.getSubject());
		// Optional park fields go through setText, which hides them when they are empty.
		setText(tv_level, item.getPark_level());
		setText(tv_type, item.getPark_type());
		setText(tv_attr, item.getPark_attr());
		setText(tv_attract_invest_way, item.getAttract_invest_way());
		tv_maker_subject.setText(item.getDapartment());
		tv_address.setText(item.getAddress());
		tv_view.setText(item.getView());
		tv_favorite.setText(item.getFavorite_count());
		tv_industry.setText(item.getIndustry());
	}

	/**
	 * Null or empty text hides the view; any other text makes it visible again, so a view hidden
	 * by an earlier empty value comes back.
	 */
	private void setText(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
