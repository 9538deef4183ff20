/*
 * Shows the order confirmation screen for an event ticket, lets the user pick Alipay or WeChat,
 * submits the order and then starts payment. onCreate reads a Tickets object from the intent;
 * initView fills the price, ticket and buyer fields, and initData fills the subject, image and
 * start time. The shared click listener switches mPayType and, after the user confirms, shows a
 * progress dialog, starts the timeout watcher and submits the order. All replies come back through
 * mHandler, which hides the dialog and stops the watcher before handling a timeout (what 0), the
 * order reply (2200) or a payment result (100).
 */
package com.elvolio.wujiesq.myactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.me.myticket.MyTicketActivity;
import com.elvolio.wujiesq.pay.PayUtil;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 
 * @ClassName: ActApplyConfirmActivity
 * @Description: 活动报名确认订单界面
 */
@SuppressLint("InlinedApi")
public class ActApplyConfirmActivity extends BaseActivity {

	private WjsqTitleLinearLayout wjsq_title; // title
	
	private ImageView img_subinfo;
	private ImageView img_zfb_sele;
	private ImageView img_wzf_sele;
	
	private TextView txt_subinfo;
	private TextView txt_time;
	private TextView txt_ticket;
	private TextView txt_price;
	private TextView txt_ticket_type;
	private TextView txt_name;
	private TextView txt_phone;
	private TextView txt_total;
	
	private LinearLayout ly_refund;
	private LinearLayout ly_zfb;
	private LinearLayout ly_wzf;
	
	private Button btn_pay;
	
	private Context mContext;
	/**
	 * Read by both init methods and by the order submission, and passed on to the success screen
	 * under the same "ticket_detail" key.
	 */
	private Tickets mTicket;
	
	// 0: 支付宝, 1: 微信
	private int mPayType = 0;

	private WjsqHttpPost mHttpPost; // 请求网络
	private ConnectionOutTimeProcess mOutTimeProcess; // 网络超时处理
	private Dialog mDialog; // 加载动画
	/**
	 * Created only after the server returns a non-empty order string; the handler's what 100
	 * branch clears it.
	 */
	private PayUtil mPayUtil; // 支付
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_act_apply_confirm);
		
		mContext = this;
		// The caller must supply a Tickets under "ticket_detail", because the log line below
		// dereferences it at once.
		mTicket = (Tickets) getIntent().getSerializableExtra("ticket_detail");
		Zlog.i("wjsq", "mTicket "+mTicket.getId()+","+mTicket.getIntro());
		// initView must run first, because initData writes into views that initView looks up.
		initView();
		initData();

	}
	 	 
    private void initView() {
	    wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
        wjsq_title.setTitle("确认订单", listener);
        wjsq_title.setTitleBackground(R.color.wjsq_blue);
        
        img_subinfo = (ImageView) findViewById(R.id.img_subinfo);
        img_zfb_sele = (ImageView) findViewById(R.id.img_zfb_sele);
        img_wzf_sele = (ImageView) findViewById(R.id.img_wzf_sele);
        
        txt_subinfo = (TextView) findViewById(R.id.txt_subinfo);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_ticket = (TextView) findViewById(R.id.txt_ticket);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_ticket_type = (TextView) findViewById(R.id.txt_ticket_type);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        
        ly_refund = (LinearLayout) findViewById(R.id.ly_refund);
        ly_refund.setOnClickListener(listener);
        ly_zfb = (LinearLayout) findViewById(R.id.ly_zfb);
        ly_zfb.setOnClickListener(listener);
        ly_wzf = (LinearLayout) findViewById(R.id.ly_wzf);
        ly_wzf.setOnClickListener(listener);
        
        txt_total = (TextView) findViewById(R.id.txt_total);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(listener);
        
		// For example, "25" parses to 25.0 and shows ￥25 as both price and total, while "0" shows
		// ￥0 and a total of 免费. An empty price leaves both labels as the layout set them. A
		// non-numeric string makes Double.valueOf throw.
		String price = mTicket.getPrice();
		// An empty price counts as 0; any other price is parsed as a decimal number.
		Double iprice = TextUtils.isEmpty(price) ? 0d : Double.valueOf(price);
		if(!TextUtils.isEmpty(price)){
			if(iprice > 0){
				txt_price.setText("￥"+price);
				txt_total.setText("￥"+price);
			}else{
				txt_price.setText("￥"+0);
				txt_total.setText("免费");
			}
		}
		// This label follows the parsed price, so an empty price also shows 免费票.
		if(iprice > 0){
			txt_ticket.setText("普通票");
		}else{
			txt_ticket.setText("免费票");
		}
		
		// Type codes "0" to "3" map to labels; any other value leaves the layout's text.
		String tp = mTicket.getType();
		if(TextUtils.equals("0", tp)){
			txt_ticket_type.setText("免费票");
		}else if(TextUtils.equals("1", tp)){
			txt_ticket_type.setText("现场票");
		}else if(TextUtils.equals("2", tp)){
			txt_ticket_type.setText("直播票");
		}else if(TextUtils.equals("3", tp)){
			txt_ticket_type.setText("vip票");
		}
		// The name falls back from real name to nickname, and the phone field shows the username.
		String str;
		str = WjsqApplication.getInstance().getSelfUser().getRealname();
		if(TextUtils.isEmpty(str)){
			str = WjsqApplication.getInstance().getSelfUser().getNickname();
		}
        if(!TextUtils.isEmpty(str)) txt_name.setText(str);
        str = WjsqApplication.getInstance().getSelfUser().getUsername();
        if(!TextUtils.isEmpty(str)) txt_phone.setText(str);
    }

	private void initData(){
		if(mTicket != null){
			String str = mTicket.getSubject();
			if(!TextUtils.isEmpty(str))
				txt_subinfo.setText(str);
			// The default_avatar drawable is passed to the image options.
			String url = mTicket.getList_img();
			AsyncImageLoaderUtils im = AsyncImageLoaderUtils.getInstance();
			DisplayImageOptions options = im.getDisplayImageOptions(mContext,
					R.drawable.default_avatar, false, true);
			im.displayImage(img_subinfo, url, options);
			
			str = mTicket.getBegin_time();
			if(!TextUtils.isEmpty(str))
				txt_time.setText(str);
		}
	}

	/**
	 * One listener serves the title bar's back area, the refund link, both payment rows and the
	 * pay button.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.ly_refund:
				Intent intent = new Intent(mContext, RefundagreementActivity.class);
				startActivity(intent);
				break;
			// The icons change only when the choice actually switches, so tapping the row that is
			// already chosen does nothing.
			case R.id.ly_zfb:
				if(mPayType == 1){
					mPayType = 0;
					img_zfb_sele.setImageResource(R.drawable.selected);
					img_wzf_sele.setImageResource(R.drawable.no_selected);
				}
				break;
			case R.id.ly_wzf:
				if(mPayType == 0){
					mPayType = 1;
					img_zfb_sele.setImageResource(R.drawable.no_selected);
					img_wzf_sele.setImageResource(R.drawable.selected);
				}
				break;
			case R.id.btn_pay:
				String str = "支付宝";
				if(mPayType == 1)
					str = "微信";
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext, 5);
			    builder.setTitle("提示");
			    builder.setMessage("是否跳转到"+str+"完成支付");  
			      
			    // The button labelled 确定 is set as the negative button and starts the submission;
			    // the 取消 button on the positive side only closes the dialog.
			    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
			        @Override  
			        public void onClick(DialogInterface dialog, int which) {
						// 请求网络
						// 加载动画
						if (mDialog == null)
							mDialog = DialogUtil.getProgressDialog(mContext);
						// The progress dialog is built once and reused on later attempts; the
						// handler hides it and onDestroy dismisses it.
						mDialog.show();
						
			            // 设定网络延时
						if (mOutTimeProcess == null)
							mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
						// The watcher is given mHandler, which treats what 0 as a timeout.
						mOutTimeProcess.start();
						
						if(mHttpPost == null)
							mHttpPost = WjsqHttpPost.getInstance();
						
						// mPayType 0 sends "ali" and 1 sends "weixin"; the same value later picks
						// the payment channel in PayUtil.
						String way = "ali";
						if(mPayType == 1)
							way = "weixin";
						// The subject is passed in two argument positions. mHandler receives the
						// reply, and its what 2200 branch handles the order result.
						mHttpPost.submitTicketOrder(WjsqApplication.getInstance().getSelfUser().getUid(),
								mTicket.getActivity_id(), mTicket.getId(), mTicket.getMaker_id(), 
								mTicket.getPrice(), mTicket.getCompany(), mTicket.getJob(), way, mTicket.getSubject(), mTicket.getSubject(), 
								mContext, mHandler);
			        } 
			    });  
			    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {  
			        @Override  
			        public void onClick(DialogInterface dialog, int which) {  
			            dialog.dismiss();  
			        }  
			    });  
			    builder.show();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Zlog.ii("zyl pay confirm:"+msg);
			// hide keeps the dialog for reuse instead of discarding it.
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.hide();
				}
			}
			
			// The watcher is stopped first, so no timeout message arrives after a reply has
			// already been handled.
			if (mOutTimeProcess != null && mOutTimeProcess.running == true) {
				mOutTimeProcess.stop();
			}
			
			switch (msg.what) {
			case 0:
				// The timeout toast appears only when the subject label has text.
				if(!TextUtils.isEmpty(txt_subinfo.getText().toString().trim()))
					ToastUtils.showTextToast(mContext, getResources().getString(R.string.timeout_try_again));
				break;
			case 100:
				// The PayUtil is cleared before its result code is acted on.
				mPayUtil.clear();			
				/**
				 * 支付结果
				 */
				switch(msg.arg1) {
					// On success the ticket is forwarded to the success screen, and every activity
					// in payActivityList is finished. The list is then cleared so it holds no
					// stale entries, and this screen closes itself.
					case 101:
						Intent intent = new Intent(mContext, ActApplySuccessActivity.class);
						intent.putExtra("ticket_detail", mTicket);
						startActivity(intent);
						for (int i = 0; i < WjsqApplication.payActivityList.size(); i++) {
							WjsqApplication.payActivityList.get(i).finish();
						}
						WjsqApplication.payActivityList.clear();
						finish();
						break;
                    // Codes 102 and 104 show the same pay_err text. 103 reports that the user
                    // cancelled, and 105 asks the user to check WeChat.
                    case 102:
                        ToastUtils.showTextToast(mContext,getResources().getString(R.string.pay_err));
                        break;
					case 103:
						ToastUtils.showTextToast(mContext, "用户已取消");
						break;
					case 104:
						ToastUtils.showTextToast(mContext,getResources().getString(R.string.pay_err));
						break;
					case 105:
						ToastUtils.showTextToast(mContext,"支付失败，请检查微信是否正常");
						break;
				}
				
				break;
			case 2200:
				// Utils.doHttpRetrue routes the reply to onSuccess or onError.
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {
					@Override
					public void onSuccess(Message m, Context mCxt) {
						// A null or empty order string counts as a failed submission and asks the
						// user to retry. Otherwise PayUtil takes the string and mPayType, and
						// reports its result back to mHandler as what 100.
						if(m.obj == null){
							ToastUtils.showTextToast(mContext, "提交订单失败，请重试");
						}else{
							String strobj = (String) m.obj;
							if(TextUtils.isEmpty(strobj)){
								ToastUtils.showTextToast(mContext, "提交订单失败，请重试");
							}else{
								// 调起支付
								mPayUtil = new PayUtil(mContext, mHandler, mPayType, strobj);
								mPayUtil.pay();
							}
						}
					}

					@Override
					public void onError(Message m, Context mCxt) {
						// Only this exact server text opens the dialog below; any other error text
						// is shown unchanged as a toast.
						String strobj = (String) m.obj;
						if(TextUtils.equals("关于该活动已经存在了一个未支付的门票，请先支付，再重新下单", strobj)){
							CustomDialog.Builder builder = new CustomDialog.Builder(mCxt, 5);
						    builder.setTitle("提示");
						    builder.setMessage(strobj);
						      
						    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
						        @Override  
						        public void onClick(DialogInterface dialog, int which) {
						        	// Confirming opens the ticket list with backtype "delete_back"
						        	// and closes the pay activities, as the success path does.
						        	Intent intent = new Intent(mContext, MyTicketActivity.class);
						        	intent.putExtra("backtype", "delete_back");
									startActivity(intent);
									for (int i = 0; i < WjsqApplication.payActivityList.size(); i++) {
										WjsqApplication.payActivityList.get(i).finish();
									}
									WjsqApplication.payActivityList.clear();
									finish();
						        } 
						    });  
						    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {  
						        @Override  
						        public void onClick(DialogInterface dialog, int which) {  
						            dialog.dismiss();  
						        }  
						    });  
						    builder.show();
						}else{
							ToastUtils.showTextToast(mContext, strobj);
							
						}
					}
				});
				break;
	
			}
		}
	};
	
	/**
	 * Dismisses the dialog, stops the watcher and clears the pending request tags tied to this
	 * context, so no work continues after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDialog!=null){
			mDialog.dismiss();
		}
		if (mOutTimeProcess != null && mOutTimeProcess.running == true) {
			mOutTimeProcess.stop();
		}
		if (mHttpPost != null) {
			mHttpPost.clearTags(mContext);
		}
	}
	
	/**
	 * This BaseActivity hook just closes the screen.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}

}
