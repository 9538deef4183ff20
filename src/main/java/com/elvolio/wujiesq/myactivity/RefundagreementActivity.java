/*
 * Shows the refund agreement screen. onCreate requests a window without a title, inflates the
 * shared info layout and then calls initView. initView puts the agreement title on the title bar
 * and subject line, joins five string resources into the body, and colours part two red and part
 * four blue. Tapping the title bar's left area finishes the activity through listener.
 */
package com.elvolio.wujiesq.myactivity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * @Description 退款协议
 */
public class RefundagreementActivity extends BaseActivity{

	/**
	 * Title bar whose left area is wired to listener so that it closes the screen.
	 */
	private WjsqTitleLinearLayout wjsq_title;
	
	private TextView txt_subject,txt_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_info);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		// listener is a field initializer, so it is already assigned when initView runs from
		// onCreate.
		wjsq_title.setTitle(getResources().getString(R.string.refund_agreement), listener);
		wjsq_title.setTitleBackground(R.color.wjsq_blue);
		
		txt_subject = (TextView) findViewById(R.id.txt_subject);
		txt_subject.setText(getResources().getString(R.string.refund_agreement));
		txt_content = (TextView) findViewById(R.id.txt_content);
		
		//部分字体颜色不同
		int end1 = ((String)getResources().getText(R.string.refund_agreement_1)).length();
		// end1 to end4 are cumulative end offsets of parts 1 to 4 in the joined text. With lengths
		// 10, 4, 20 and 6 they are 10, 14, 34 and 40, so red covers part 2 [10,14) and blue covers
		// part 4 [34,40). The joining order below must match.
		int end2 = ((String)getResources().getText(R.string.refund_agreement_2)).length()+end1;
		// Each end offset adds the next part's length to the previous end, so a change in resource
		// order or text moves the coloured ranges automatically.
		int end3 = ((String)getResources().getText(R.string.refund_agreement_3)).length()+end2;
		int end4 = ((String)getResources().getText(R.string.refund_agreement_4)).length()+end3;
		// Part 5 is appended but never measured, because no span reaches past end4.
		SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getText(R.string.refund_agreement_1)+
				(String)getResources().getText(R.string.refund_agreement_2)+
				(String)getResources().getText(R.string.refund_agreement_3)+
				(String)getResources().getText(R.string.refund_agreement_4)+
				(String)getResources().getText(R.string.refund_agreement_5));
		ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.wjsq_red_one));
		ForegroundColorSpan fcsBlue = new ForegroundColorSpan(getResources().getColor(R.color.wjsq_blue));
		// The exclusive flags stop the colour from spreading to text inserted at a span boundary;
		// the builder is not edited after this point.
		ssb.setSpan(fcsRed, end1, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(fcsBlue, end3, end4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_content.setText(ssb);
	}
	
	
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the left title area is handled; clicks from any other id fall through and do
			// nothing.
			case R.id.ly_titleLeft:
				finish();
				break;
			}
		}
	};

	/**
	 * BaseActivity hook, answered here by closing the screen.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}

}
