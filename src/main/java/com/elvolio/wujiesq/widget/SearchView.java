/*
 * Single-line EditText whose keyboard action key is Search; it gets the hint "搜索" only when no
 * hint was given, e.g. in layout XML.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 搜索输入框：单行，软键盘回车键为“搜索”
 */
public class SearchView extends EditText {

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		if (getHint() == null) {
			setHint("搜索");
		}
	}
}
