/*
 * Collects an activity application form, checks it, and submits it to the server, closing the
 * screen once the server reports success. Venues are picked on a separate selection screen and
 * come back through onActivityResult into areas, which the inner adapter lists and whose count
 * sets the activity-type label. Duration and type are picked from shared popups, and mSelectType
 * records which popup is open so the popup's confirm click can be applied to the right field. On
 * commit, checkNull fills activitys, which is then posted with mHandler as the callback. mHandler
 * closes the progress dialog and the timeout watcher before acting on the reply.
 */
package com.elvolio.wujiesq.myactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.ovo.OvoSelectActivity;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DateTimePickerUtil;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.SelectPopuWindowUtil;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.ViewHolder;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActApplyActivity extends BaseActivity implements OnClickListener {
	private EditText		et_act_name, et_act_describe;
	private TextView		tv_act_area, tv_act_date, tv_act_time,tv_act_length, tv_act_type;
	private EditText		et_name, et_phone_num;
	private Button			btn_act_commit;
	private Context 		context;
	private	Dialog 			mDialog;
	private WjsqHttpPost 	mHttpPost;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Time			mStartTime;
	/**
	 * Each entry pairs an index string with the label shown in the popup and the field, for
	 * example {"2", "3小时"}.
	 */
	private List<String[]>	mListTimeLong = new ArrayList<String[]>();
	private List<String[]>	mListType = new ArrayList<String[]>();
	/**
	 * These start at 100 and are replaced by the screen size in initData before any popup can be
	 * opened.
	 */
	private int 			mwidth = 100;
	private int 			mheight = 100;
	private int				mTypePos = 0;
	private int				mTimeLongPos = 0;
	
	/**
	 * These codes tell apart the two popups opened from this screen, plus the request code for the
	 * venue selection screen.
	 */
	private static final int SELECT_TYPE_PROJECT_TYPE = 0;
	private static final int SELECT_TYPE_TIME_LONG = 1;
	private static final int SELECT_ACT_AREA = 2;	// 活动区域
	/**
	 * Set just before a popup opens; the btn_confirm branch reads it to decide which list and
	 * which TextView to update.
	 */
	private int 			mSelectType;
	private WjsqTitleLinearLayout wjsq_title;
	
	private UserInfor		userInfor;
	private String 			subject, description, act_date, act_time, text, act_length, type, name, phone;
	private Activitys		activitys;
	private ListView		lv_ovo_area;
	/**
	 * Stays null until the first selection result arrives; checkNull and getMakerIds both handle
	 * null.
	 */
	private ArrayList<Makers> areas;	// 用户选取的活动地区
	private ImageView iv_input;
	private ImageView iv_input1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_act_apply);
		// The progress dialog and the timeout watcher are created here, before any request can be
		// sent, so mHandler can use them without null checks.
		context = this;		
		mDialog = DialogUtil.getProgressDialog(context);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initTitle();
		initView();
		setHintImg();
		initData();
	}
	
	private void initTitle() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		wjsq_title.setTitle("活动申请", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActApplyActivity.this.finish();
			}
		});
		wjsq_title.setTitleBackground(R.color.wjsq_title_bg);
	}

	/* (non-Javadoc)
	 * @see com.elvolio.wujiesq.BaseActivity#finishActivity()
	 */
	@Override
	protected void finishActivity() {
		finish();
	}

	private void initView() {
		et_act_name = (EditText) findViewById(R.id.et_act_name);
		et_act_describe = (EditText) findViewById(R.id.et_act_describe);
		tv_act_area = (TextView) findViewById(R.id.tv_act_area);
		tv_act_date = (TextView) findViewById(R.id.tv_act_date);
		tv_act_time = (TextView) findViewById(R.id.tv_act_time);
		tv_act_length = (TextView) findViewById(R.id.tv_act_length);
		tv_act_type = (TextView) findViewById(R.id.tv_act_type);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		btn_act_commit = (Button) findViewById(R.id.btn_act_commit);
		lv_ovo_area = (ListView) findViewById(R.id.lv_ovo_area);
		iv_input = (ImageView) findViewById(R.id.iv_input);
		iv_input1 = (ImageView) findViewById(R.id.iv_input1);

		// The contact name is left blank when the stored real name equals the uid; otherwise it is
		// prefilled. The phone field is prefilled from the username.
		userInfor = Utils.getUserInfor(context);
		if (userInfor != null) {
			String realname = userInfor.getRealname();
			String uid = userInfor.getUid(); 
			if (uid.equals(realname)) {
				et_name.setText("");
			}else{
				et_name.setText(realname); 
			}
			et_phone_num.setText(userInfor.getUsername());
		}
	}
	
	/**
	 * 根据活动区域个数改变活动类型textview的text
	 * @param areaSize
	 */
	private void changeActType(int areaSize) {
		// Zero or one venue gives the local label and two or more give the cross-area label; for
		// example, two venues give "活动类型: 跨域活动", with the prefix drawn in gray and the value in
		// black.
		String actType = null;
		if (areaSize > 1) {	// 跨区活动
			actType = "跨域活动";
		} else {		// 本地活动
			actType = "本地活动";
		}
		
		String types = "活动类型: ";
		SpannableStringBuilder style = new SpannableStringBuilder(types + actType);
		style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, types.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.BLACK), types.length(), (types+actType).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_act_type.setText(style);
	}

	private void setHintImg() {
		
		//获取et_act_name中提示语字体的宽度
		TextPaint mTextPaint = et_act_name.getPaint();
		// The pencil icon is placed just past the end of the hint text. Its left margin is the
		// measured hint width plus 10dp, and its top margin is 15dp.
		float textWidth = mTextPaint.measureText(et_act_name.getHint().toString());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_input.getLayoutParams();
		lp.setMargins((int)textWidth+Utils.dip2px(context, 10), Utils.dip2px(context, 15), 0, 0);
		iv_input.setLayoutParams(lp);
		
		//获取et_act_describe中提示语字体的宽度
		TextPaint mTextPaint1 = et_act_describe.getPaint();
		float textWidth1 = mTextPaint1.measureText(et_act_describe.getHint().toString());
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) iv_input1.getLayoutParams();
		lp1.setMargins((int)textWidth1+Utils.dip2px(context, 10), Utils.dip2px(context, 15), 0, 0);
		iv_input1.setLayoutParams(lp1);
		
		et_act_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The icon shows only while the field is empty, so it disappears as soon as any
				// character is typed.
				if(s.toString().length()>0){
					iv_input.setVisibility(View.GONE);
				}else{
					iv_input.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_act_describe.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as for the name field, applied to the description field and its own
				// icon.
				if(s.toString().length()>0){
					iv_input1.setVisibility(View.GONE);
				}else{
					iv_input1.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	private void initData() {
		// A single Time instance is shared by the date and time pickers, so both write into the
		// same start moment.
		mStartTime = new Time();
		
		mListTimeLong.add(new String[] {"0", "1小时"});
		mListTimeLong.add(new String[] {"1", "2小时"});
		mListTimeLong.add(new String[] {"2", "3小时"});
		mListTimeLong.add(new String[] {"3", "4小时"});
		mListTimeLong.add(new String[] {"4", "5小时"});
		
		mListType.add(new String[] {"0", "本地活动"});
		mListType.add(new String[] {"1", "跨域活动"});
		
		mwidth = Utils.getScreenWidth(context);
		mheight = Utils.getScreenHeight(context);
		
		// Every tap on these views goes to this activity's onClick, which branches on the view id.
		tv_act_area.setOnClickListener(this);
		
		tv_act_date.setOnClickListener(this);
		tv_act_time.setOnClickListener(this);
		tv_act_length.setOnClickListener(this);
		tv_act_type.setOnClickListener(this);
		btn_act_commit.setOnClickListener(this);
	}
	
	/**
	 * Returns the ids of the currently chosen venues, or an empty list before any selection. It is
	 * passed to the selection screen so it can mark the venues already chosen.
	 */
	private ArrayList<String> getMakerIds() {
		ArrayList<String> ids = new ArrayList<String>();
		if (areas != null) {
			for (Makers m : areas) {
				ids.add(m.getId());
			}
		}
		return ids;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_act_area:
			// Opens multi-select venue picking and passes along the user's own maker id and the
			// ids chosen so far. The result comes back in onActivityResult under SELECT_ACT_AREA.
			Intent intent = new Intent(this, OvoSelectActivity.class);
			intent.putExtra("ovoSelectType", OvoSelectActivity.OvoSelectType.GO_BACK);
			intent.putExtra("title", "OVO运营中心");
			intent.putExtra("isMulti", true);	// 是否多选
			if (userInfor != null && userInfor.getMaker_id() != null) {
				intent.putExtra("selectedId", userInfor.getMaker_id());
			}
			intent.putStringArrayListExtra("selectedIds", getMakerIds());
			startActivityForResult(intent, SELECT_ACT_AREA);
			break;
			
		case R.id.tv_act_date:
			DateTimePickerUtil.DATE_DIALOG.showDateTimePickerDialog(context, mStartTime, tv_act_date);
			break;
			
		case R.id.tv_act_time:
			DateTimePickerUtil.MY_TIME_DIALOG.showDateTimePickerDialog(context, mStartTime, tv_act_time);
			break;
		
		case R.id.tv_act_length:
			// mSelectType must be set before the popup opens, because the popup's confirm button
			// reports back through this same onClick as btn_confirm.
			mSelectType = SELECT_TYPE_TIME_LONG;
			SelectPopuWindowUtil.selectPopuWindow(tv_act_length.getText().toString(), mListTimeLong, context, mwidth, mheight, this, wjsq_title);
			break;
			
		case R.id.tv_act_type:
			mSelectType = SELECT_TYPE_PROJECT_TYPE;
			SelectPopuWindowUtil.selectPopuWindow(tv_act_type.getText().toString(), mListType, context, mwidth, mheight, this, wjsq_title);
			break;
			
		case R.id.btn_act_commit:
			// Nothing is sent unless checkNull passes, and checkNull is also what builds
			// activitys. The guards stop repeated taps from showing the dialog again or restarting
			// the timeout watcher while a request is running.
			if (checkNull()) {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				if (mOutTimeProcess != null && !mOutTimeProcess.running) {
					mOutTimeProcess.start();
				}
				if (mHttpPost == null)
					mHttpPost = WjsqHttpPost.getInstance();
				mHttpPost.applyActivity(activitys, context, mHandler);
			}
			break;
		// The popup's confirm button reaches this activity because selectPopuWindow receives this
		// activity as its click listener. The popup is dismissed first, and then the selected
		// index is applied to whichever list mSelectType names.
		case R.id.btn_confirm :
			SelectPopuWindowUtil.getSelectPopupWindow().dismiss();
			switch (mSelectType) {
			case SELECT_TYPE_PROJECT_TYPE :
				
				mTypePos = SelectPopuWindowUtil.getmCurrentNum();
				// The bounds check skips the update if the popup reports an index past the end of
				// the list.
				if(mTypePos < mListType.size()) {
					String type = mListType.get(mTypePos)[1];
					if (!TextUtils.isEmpty(type)) {	// 对type判空
						String types = "活动类型: ";
						SpannableStringBuilder style = new SpannableStringBuilder(types + type);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, types.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.BLACK), types.length(), (types+type).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_act_type.setText(style);
					}
				}
				
				break;
				
			case SELECT_TYPE_TIME_LONG :
				
				mTimeLongPos = SelectPopuWindowUtil.getmCurrentNum();
				if(mTimeLongPos < mListTimeLong.size()) {
					String timeLength = mListTimeLong.get(mTimeLongPos)[1];
					if (!TextUtils.isEmpty(timeLength)) {	// 对activityTimeLength判空
						String time = "活动时长: ";
						SpannableStringBuilder style = new SpannableStringBuilder(time + timeLength);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.BLACK), time.length(), (time+timeLength).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_act_length.setText(style);
					}
				}
				
				break;
			}
			break;
		}
	}
	
	/**
	 * Reads every field, shows a toast naming the first problem found, and returns false. Checks
	 * run in on-screen order, so only one message appears per tap. When all checks pass, it builds
	 * activitys and returns true.
	 */
	private boolean checkNull() {
		subject = et_act_name.getText().toString().trim();
		description = et_act_describe.getText().toString().trim();
		act_date = tv_act_date.getText().toString();
		act_time = tv_act_time.getText().toString();
		act_length = tv_act_length.getText().toString();	// 活动时长
		type = tv_act_type.getText().toString();
		name = et_name.getText().toString().trim();
		phone = et_phone_num.getText().toString().trim();
		
		if (TextUtils.isEmpty(subject)) {
			text = "请输入活动名称";
		}else if(areas == null || areas.size() == 0){
			text = "请选择活动场地";
		}else if (TextUtils.isEmpty(description)) {
			text = "请输入活动描述";
		}else if ("请选择活动日期".equals(act_date)) {
			text = "请选择活动日期";
		}else if ("请选择活动时间".equals(act_time)) {
			text = "请选择活动时间";
		}else if ("请选择活动时长".equals(act_length)) {
			text = "请选择活动时长";
		}else if ("请选择活动类型".equals(type)) {
			text = "请选择活动类型";
		}else if (TextUtils.isEmpty(name)) {
			text = "请输入联系人姓名";
		}else if (TextUtils.isEmpty(phone)) {
			text = "请输入联系电话";
		}else {
			// Picked values are displayed as "label: value". Splitting on ": " keeps only the
			// value, so "活动时长: 3小时" becomes "3小时".
			act_date = act_date.split(": ")[1];
			act_time = act_time.split(": ")[1];
			act_length = act_length.split(": ")[1];
			type = type.split(": ")[1];	// 会有截取不到的时候,到时候再处理吧
			activitys = new Activitys();
			if (userInfor != null) {
				activitys.setUid(userInfor.getUid());
			}
			activitys.setSubject(subject);
			activitys.setDescription(description);
			
			// Builds a comma-separated id list; for ids a and b, the loop gives "a,b," and the
			// substring drops the final comma to give "a,b". areas is known to be non-empty at
			// this point, so there is always a comma to remove.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < areas.size(); i++) {
				sb = sb.append(areas.get(i).getId()).append(",");//拼接形式 最末尾多了一个逗号
			}
			String maker_ids = String.valueOf(sb);
			maker_ids = maker_ids.substring(0, maker_ids.length() - 1);// 去掉字符串末尾多余的逗号，即第一个参数从0开始，修改末尾最后一位
			Zlog.ii("lw maker_ids:" + maker_ids);
			activitys.setMaker_ids(maker_ids);
			activitys.setBegin_time(act_date + " " + act_time);
			
			// 开始时间加上时长的毫秒数得到结束时间
			long millionSeconds = DateUtil.getMillionSeconds(act_date + " " + act_time, "yyyy-MM-dd HH:mm");
			if (act_length.contains("1")) {	// 1小时
				millionSeconds += 60 * 60 * 1000;
			} else if (act_length.contains("2")) {	// 2小时 
				millionSeconds += 60 * 60 * 2 * 1000;
			} else if (act_length.contains("3")) {	// 3小时
				millionSeconds += 60 * 60 * 3 * 1000;
			} else if (act_length.contains("4")) {	// 4小时
				millionSeconds += 60 * 60 * 4 * 1000;
			} else if (act_length.contains("5")) {	// 5小时
				millionSeconds += 60 * 60 * 5 * 1000;
			}
			String end_time = DateUtil.long2string(millionSeconds, "yyyy-MM-dd HH:mm");
			Zlog.ii("lw: end_time:" + end_time);
			activitys.setEnd_time(end_time);
			
			activitys.setType(type);
			activitys.setName(name);
			activitys.setPhone(phone);
			return true;
		}
		ToastUtils.showTextToast(context, text);
		return false;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			
			switch (msg.what) {
			// Only code 1160 is acted on. Utils.doHttpRetrue calls onSuccess when the reply counts
			// as successful, and onSuccess shows a confirmation dialog.
			case 1160 :
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {
					
					@SuppressLint("InlinedApi")
					@Override
					public void onSuccess(Message msg, Context context) {
						CustomDialog.Builder builder = new CustomDialog.Builder(context, 5);	//提交成功时处理
						builder.setTitle("提交成功");
						builder.setMessage("您的活动申请已经成功提交至无界商圈后台。如有疑问，请联系客服 400-000-0000");
						// Both pressing the button and cancelling the dialog close this screen, so
						// the user cannot stay on a form that has already been submitted.
						builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActApplyActivity.this.finish();
							}
						});
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								finish();
							}
						});
						builder.show();
					}
				});
				break;
				
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results and results from any other request code. Each result replaces
		// the whole venue list rather than adding to it.
		if (requestCode == SELECT_ACT_AREA && resultCode == RESULT_OK) {	// 活动地区选取回来时
			areas = data.getParcelableArrayListExtra("selectedList");
			
			SelectedActAreaAdapter adapter = new SelectedActAreaAdapter();
			lv_ovo_area.setAdapter(adapter);
			
			// The list's height is adjusted to fit its rows; the same call follows every change to
			// the venue count.
			Utils.setListViewHeightBasedOnChildren(lv_ovo_area);	// 调整ListView的高度
			
			lv_ovo_area.setVisibility(View.VISIBLE);
			
			changeActType(areas.size());
			// While any venue is chosen, the type follows the venue count and cannot be picked by
			// hand. It becomes selectable again only when the last venue is deleted in the
			// adapter.
			if (areas.size()>0) {
				tv_act_type.setEnabled(false);//有活动区域的时候，活动类型就不能被点击
			}
		}
	}
	
	/**
	 * Lists the chosen venues straight from the activity's areas field, so removing an item from
	 * areas is what updates both the list and the submission.
	 */
	private class SelectedActAreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero before any selection has been made, so the list can be attached safely
			// while areas is still null.
			return areas == null ? 0 : areas.size();
		}

		@Override
		public Object getItem(int position) {
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_selected_act_area, null);
			}
			TextView city_name = ViewHolder.get(convertView, R.id.tv_city_name);
			ImageView delete = ViewHolder.get(convertView, R.id.iv_delete);
			
			city_name.setText(areas.get(position).getSubject());
			// position is captured when the row is bound. notifyDataSetChanged rebinds every row
			// after each removal, which keeps the captured positions in step with the list.
			delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					areas.remove(position);
					notifyDataSetChanged();
					Utils.setListViewHeightBasedOnChildren(lv_ovo_area);//调整listview的高度
					
					// After a delete, the type label is recomputed from the new count. Dropping
					// from two venues to one switches it back to local.
					changeActType(areas.size());//更改活动类型
					if(areas.size()==0){
						tv_act_type.setEnabled(true);//没有选取活动区域时，活动类型可以点击
					}
				}
			});
			return convertView;
		}
	}
}
