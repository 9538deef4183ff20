/*
 * Collects one line of text for a caller that starts this activity for a result, and returns it as
 * the "context" string extra with RESULT_OK. The caller configures it through intent extras read
 * in onCreate and through the static validator set with setIvalideContent, which the confirm
 * button consults before returning. initView wires the title bar, the clear button and a delayed
 * keyboard pop-up, and one shared click listener handles clear, back and confirm.
 */
package com.elvolio.wujiesq.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.IValideContent;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class InputIntergerActivity extends BaseActivity
{
	public static final String INPUTINTERGER = "input_interger";
	public static final String MAX_LENGTH = "max_lenth";
	public static final String EDIT_TITLE = "ediy_title";
	public static final String EDIT_HINT = "edit_hint";
	public static final String EDIT_TEXT = "edit_text";
	public static final String EDIT_CONTENT = "edit_content";
	/**
	 * A value of 1 hides the unit label beside the input; any other value, including the default 0
	 * when the extra is absent, leaves it shown.
	 */
	int type = 0;
	private EditText et_num;
	private TextView txt_rmb;
	WjsqTitleLinearLayout wjtr_tll;
	InputMethodManager imm;
	String title;
	String edit_hint, edit_text, edit_content;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_interger);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent it = getIntent();
		type = it.getIntExtra(INPUTINTERGER, 0);
		title = it.getStringExtra(EDIT_TITLE);
		edit_hint = it.getStringExtra(EDIT_HINT);
		edit_text = it.getStringExtra(EDIT_TEXT);
		edit_content = it.getStringExtra(EDIT_CONTENT);
		initView();
	}

	private void initView()
	{
		wjtr_tll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjtr_tll.setTitleBackground(R.color.wjsq_blue);
		wjtr_tll.setBackTitleText(title, "确定", listener);
		et_num = (EditText) findViewById(R.id.et_input);
		if (edit_hint != null)
		{
			et_num.setHint(edit_hint);
		}
		if (edit_text != null)
		{
			et_num.setText(edit_text);
			et_num.setSelection(edit_text.length());
		}
		txt_rmb = (TextView) findViewById(R.id.txt_input_rmb);
		if (type == 1)
		{
			txt_rmb.setVisibility(View.GONE);
		}
		// For this one title the unit label switches to a year unit instead of its layout text.
		if(title.equals("项目周期")){
			txt_rmb.setText("年");
		}
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		clearSearch.setOnClickListener(listener);
		et_num.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.length() > 0)
				{
					clearSearch.setVisibility(View.VISIBLE);
				}
				else
				{
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		// Shows the keyboard 200 ms after setup; the task cancels its own timer after one run so
		// the timer thread does not linger.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				InputMethodManager inputManager = (InputMethodManager) et_num.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_num, 0);
				timer.cancel();
			}
		}, 200);
		// The watcher was added after setText above, so it never saw the prefilled text; this sets
		// the clear button's first state by hand.
		if (edit_text != null && edit_text.length() > 0)
		{
			clearSearch.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static, so one validator is shared by every instance and outlives them; null skips
	 * validation entirely.
	 */
	public static IValideContent iVc;

	public static void setIvalideContent(IValideContent contentValidator)
	{
		InputIntergerActivity.iVc = contentValidator;
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when initView hands it to the title bar.
	 */
	OnClickListener listener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.search_clear:
				et_num.getText().clear();
				break;
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				if (iVc != null)
				{
					String content = et_num.getText().toString();
					// An empty message means valid; anything else is shown as a toast, and the
					// break keeps the activity open for correction.
					String message = iVc.isStringValid(content);
					if (!message.equals(""))
					{
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				hideSoftKeyboard();
				Intent it = new Intent();
				Bundle bu = new Bundle();
				bu.putString("context", et_num.getText().toString());
				it.putExtras(bu);
				InputIntergerActivity.this.setResult(Activity.RESULT_OK, it);
				finish();
				break;
			default:
				break;
			}
		}
	};
	ImageButton clearSearch;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			System.out.println("down");
			// Activity.onTouchEvent only receives touches no view consumed, so a tap on empty
			// space dismisses the keyboard; the checks cover the case where nothing holds focus.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finishActivity()
	{
		finish();
	}

}
