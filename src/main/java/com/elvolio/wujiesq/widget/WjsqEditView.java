/*
 * EditText that drives an external clear button: the button shows while there is text, hides when
 * the field is empty and clears the text on tap. Each call of the setup adds another text watcher.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * 带清除按钮的输入框：有内容时显示清除按钮，点击清空
 */
public class WjsqEditView extends EditText {

	public WjsqEditView(Context context) {
		super(context);
	}

	public WjsqEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WjsqEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param maxLength 最多输入的字数，0为不限
	 */
	public void addTextChangedListener(final ImageButton deleteButton, int maxLength) {
		// A maxLength of 0 or less leaves the filters as they are. A positive value replaces any
		// existing input filters with a single length filter.
		if (maxLength > 0) {
			setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
		// Set once here for text already present, then kept in sync by the watcher.
		deleteButton.setVisibility(length() > 0 ? View.VISIBLE : View.GONE);
		// setText("") triggers afterTextChanged with length 0, which hides the button.
		deleteButton.setOnClickListener(v -> setText(""));
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Same as the overload above.
	 */
	public void bindDeleteButton(ImageButton deleteButton, int maxLength) {
		addTextChangedListener(deleteButton, maxLength);
	}
}
