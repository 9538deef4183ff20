/*
 * Hosts the keyword search screen: it reads the starting search type from the launching intent,
 * hands it to the KeywordSearch view, and registers itself as that view's click listener. Tapping
 * the type selector opens or closes a drop-down popup whose rows also call back into onClick,
 * where each row closes the popup and relabels the selector; the cancel control finishes the
 * screen. popupWindow is rebuilt each time the popup opens and is shared between showPopupWindow
 * and onClick.
 */
package com.elvolio.wujiesq.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.SelectAddPopupWindow;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private KeywordSearch keywordSearch;
	private SelectAddPopupWindow popupWindow;
	private String type;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_act_search);
		context = this;
		init();
	}

	private void init() {
		// May be null when the launcher sent no type extra; the value goes straight to
		// initTvKeywordType.
		type = getIntent().getStringExtra("type");
		initView();
		initData();
	}

	private void initView() {
		keywordSearch = (KeywordSearch) findViewById(R.id.act_search);
	}

	private void initData() {
		keywordSearch.initTvKeywordType(type);
		keywordSearch.setCancleListener(this);
		keywordSearch.setTypeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_live:
			popupWindow.dismiss();
			keywordSearch.initTvKeywordType("直播");
			break;
		case R.id.ll_activity:
			popupWindow.dismiss();
			keywordSearch.initTvKeywordType("活动");
			break;
		case R.id.ll_subscribe:
			popupWindow.dismiss();
			keywordSearch.initTvKeywordType("订阅");
			break;
		case R.id.ll_keyword_type:
			// Acts as a toggle: a tap while the popup is showing only closes it, instead of
			// building a new one.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				break;
			}
			showPopupWindow();
			break;
		case R.id.tv_keyword_cancle:
			finish();
			break;
		case R.id.ll_all:
			popupWindow.dismiss();
			keywordSearch.initTvKeywordType("全部");
			break;
		case R.id.ll_dibble:
			popupWindow.dismiss();
			keywordSearch.initTvKeywordType("点播");
			break;
		case R.id.ll_discovery:
			popupWindow.dismiss();
			keywordSearch.initTvKeywordType("商机");
			break;

		default:
			break;
		}
	}

	private void showPopupWindow() {
		LinearLayout ll_keyword_type = (LinearLayout) findViewById(R.id.ll_keyword_type);
		// Sized from the selector: a 150 px wide selector on a 1920 px tall screen gives a 300 x
		// 960 popup. getWidth returns 0 until the view has been laid out.
		int width = ll_keyword_type.getWidth() * 2;
		int height = Utils.getScreenHeight(context) / 2;
		popupWindow = new SelectAddPopupWindow(context, width, height,
				this, 2);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(ll_keyword_type, 0, 0);
	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
