/*
 * Handles the payment result intent from the WeChat SDK and passes it on to the rest of the app.
 * onCreate builds an IWXAPI and lets handleIntent call back into onResp. For type 5 responses,
 * onResp maps errCode to a message, shows the code, broadcasts both within the app package under
 * the "pay_result" action and closes the activity.
 */
package com.elvolio.wujiesq.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.util.Zlog;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	private TextView txt_result;
	private Button btn_ok;
	private String mErrCode;
	private String mErrMsg;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.pay_result);
    	
    	txt_result = (TextView) findViewById(R.id.txt_result);
    	btn_ok = (Button) findViewById(R.id.btn_ok);
    	btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
    		
    	});
    	
    	// handleIntent reads the launching intent and calls onReq or onResp on this activity;
    	// those callbacks use txt_result, so the views are looked up first.
    	api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);        
        
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the destroyed activity from WjsqApplication.
		WjsqApplication.removeActivity(this);
	}
    @Override
	protected void finishActivity() {
		finish();
	}
	/**
	 * Incoming requests are ignored; this activity acts only on responses.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		 Zlog.ii("WX onPayFinish, errCode = " + resp.errCode);

        // 5: pay response
        if (resp.getType() == 5) {
        	
            // Codes with no case of their own fall to the default message, so mErrMsg is always
            // set before the broadcast.
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	mErrMsg = "认证被否决";
            	break;
            case BaseResp.ErrCode.ERR_UNSUPT:
            	mErrMsg = "不支持错误";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            	mErrMsg = "发送失败";
                break;
            case BaseResp.ErrCode.ERR_OK:
            	mErrMsg = "正确返回";
                break;
            case BaseResp.ErrCode.ERR_COMM:
            	mErrMsg = "一般错误";
            	break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	mErrMsg = "用户取消";
                break;
            default:
                mErrMsg = "未知错误";
                break;
            }
            
            mErrCode = String.valueOf(resp.errCode);
           
        	txt_result.setText("微信支付结果："+ String.valueOf(resp.errCode));
        	
        	Zlog.ii("WXPayEntryActivity btn_ok");				
			Intent intent = new Intent();
			
			intent.putExtra("err_code", mErrCode);
			intent.putExtra("err_msg", mErrMsg);
			intent.setAction("pay_result");
			// Setting the package keeps the result broadcast to receivers in this app; the
			// activity then finishes without waiting for btn_ok.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			finish();
        }
	}
	

	
}
