/*
 * Shows a screen with a title bar, a subject line and a body text, all three read from string
 * extras of the starting Intent under the TITLE, SUBJECT and CONTENT keys. onCreate removes the
 * window title, inflates the layout, reads the extras into fields and then calls initView.
 * initView binds those fields to the views and gives the shared click listener to the title bar,
 * so tapping its left item finishes the screen.
 */
package com.elvolio.wujiesq.pojo;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class CommonInfoActivity extends BaseActivity {
	private WjsqTitleLinearLayout wjsq_title;
	private String title;
	private String subject;
	private String content;
	public static final String TITLE="title";
	public static final String SUBJECT="subject";
	public static final String CONTENT="content";
	private TextView txt_subject;
	private TextView txt_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_info);
		title=getIntent().getStringExtra(TITLE);
		subject=getIntent().getStringExtra(SUBJECT);
		content=getIntent().getStringExtra(CONTENT);
		initView();
	}

	private void initView() {
		wjsq_title=(WjsqTitleLinearLayout)findViewById(R.id.wjsq_title);
		// listener is set by a field initializer, so it already exists when initView runs.
		wjsq_title.setTitle(title, listener);
		wjsq_title.setTitleBackground(R.color.wjsq_blue);
		txt_subject = (TextView) findViewById(R.id.txt_subject);
		txt_subject.setText(subject);
		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_content.setText(content);
	}
	android.view.View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the title bar's left item closes the screen; any other id falls through and
			// does nothing.
			case R.id.ly_titleLeft:
				finish();

				break;

			default:
				break;
			}
			
		}
	};

	@Override
	protected void finishActivity() {
		finish();
	}
}
