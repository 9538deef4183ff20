/*
 * Shows the signed-in user's electronic business card and returns a picture of it to the calling
 * screen. onCreate shows a progress dialog, starts a timeout watcher that shares mHandler, and
 * asks the server for the card by user id. mHandler closes the waiting state for any message; on a
 * successful 2024 reply it saves the card and fills the text views from the saved copy. The title
 * bar's right button draws the card layout into a bitmap, saves it, and hands the file path back
 * under "filepath" with RESULT_OK.
 */
package com.elvolio.wujiesq.me.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.EcardInfo;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.io.IOException;

public class SendCardActivity extends Activity {
	private EcardInfo ecardInfo;
	private UserInfor userInfor;
	private Context ctx;
	private Dialog mDialog;
	private WjsqHttpPost mHttpPost;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private String cardPath;
	//界面控件
	private  WjsqTitleLinearLayout layoutTitle;//titlebar	
	//screenshot
	private LinearLayout llNewEcard;
	private TextView tvNikeName;
	private TextView tvEcardAgencyName;
	private TextView tvEcardJob;
	private TextView tvEcardTelephone;
	private TextView tvEcardEmail;
	private TextView tvEcardArea;
	
	/**
	 * Gets both the server reply and the timeout watcher's message, so dialog and watcher are
	 * stopped first whatever arrives; only 2024 goes on to parsing, and any other code just ends
	 * the wait.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
			if(mOutTimeProcess.running){
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 2024:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						EcardInfo ecardInfo=(EcardInfo)msg.obj;
						if (ecardInfo != null) {
							// Must run before showEcardInfo, which reads the card back from saved
							// storage rather than from this message.
							Utils.saveEcardInfo(ctx, ecardInfo, userInfor.getUid());
							showEcardInfo();
							Zlog.ii("wk ecardInfo:"+ecardInfo.toString());
						}
					}
				});
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_card);
		ctx=this;
		mDialog=DialogUtil.getProgressDialog(ctx);
		userInfor=Utils.getUserInfor(ctx);
		// The watcher is given the same handler, so a timeout lands in handleMessage and closes
		// the dialog.
		mOutTimeProcess=new ConnectionOutTimeProcess(mHandler);
		// Views are looked up before the request goes out, so the reply can always fill them.
		initView();
		getEcardInfor();
	}
	private void getEcardInfor(){
		if(mDialog!=null&&!mDialog.isShowing()){
			mDialog.show();
		}
		if(mOutTimeProcess!=null&&!mOutTimeProcess.running){
			mOutTimeProcess.start();
		}
		if(mHttpPost==null){
			mHttpPost=WjsqHttpPost.getInstance();
		}
		mHttpPost.getEcardInfo(userInfor.getUid(), ctx, mHandler);
	}

	/**
	 * 显示数据-置于UI线程
	 */
	private void showEcardInfo() {
		// Reloads the card from storage, replacing the field each time a reply is shown.
		ecardInfo = Utils.getEcardInfo(ctx);
		//截图数据
		String name = ecardInfo.getName();
		String institutional = ecardInfo.getInstitution();
		String job = ecardInfo.getJob();
		String email = ecardInfo.getEmail();
		String telephone = ecardInfo.getPhone();
		String institutionalArea = ecardInfo.getZone();
		//显示界面
		tvNikeName.setText(name);
		tvEcardAgencyName.setText(institutional);
		tvEcardJob.setText(job);
		tvEcardTelephone.setText(telephone);
		tvEcardEmail.setText(email);
		tvEcardArea.setText(institutionalArea);
	}
	View.OnClickListener listener=new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				toBitmapSave();
				break;
			default:
				break;
			}
		}
	};
	
	private void initView() {
		layoutTitle=(WjsqTitleLinearLayout)findViewById(R.id.wjsqtitlelinearlayout);
		// Sets the back and right texts and wires both to listener, where the right one triggers
		// toBitmapSave.
		layoutTitle.setBackTitleText("电子名片", "发送",listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);
		
		llNewEcard=(LinearLayout)findViewById(R.id.ll_new_ecard);
		tvNikeName=(TextView)findViewById(R.id.tv_nike_name);
		tvEcardAgencyName=(TextView)findViewById(R.id.tv_ecard_agency_name);
		tvEcardJob=(TextView)findViewById(R.id.tv_ecard_job);
		tvEcardTelephone=(TextView)findViewById(R.id.tv_ecard_telephone);
		tvEcardEmail=(TextView)findViewById(R.id.tv_ecard_email);
		tvEcardArea=(TextView)findViewById(R.id.tv_ecard_area);
		
	}

	protected void toBitmapSave() {
		// Uses the card layout's current size; if it has not been laid out yet a zero width or
		// height makes createBitmap throw.
		Bitmap mBitmap = Bitmap.createBitmap(llNewEcard.getWidth(),
				llNewEcard.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mBitmap);
		// Renders the view tree as it is now on screen, so the picture holds whatever text the
		// last reply set.
		llNewEcard.draw(mCanvas);
		try {
			cardPath = FileUtils.getInstance().saveMyBitmap(mBitmap, null, ctx);
			Intent intent = new Intent();
			intent.putExtra("filepath", cardPath);
			setResult(RESULT_OK, intent);
			finish();
		} catch (IOException e) {
			e.printStackTrace();
			// On a save failure the activity stays open and no result is set, so the user can try
			// again.
			Toast.makeText(ctx, "名片保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
