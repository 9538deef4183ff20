/*
 * Shows the add-friend screen and routes each entry on it to another screen. onCreate inflates the
 * layout, then initView points every clickable area at the one shared listener and fills the
 * account and id labels from the application's own user. The listener dispatches on the clicked
 * view's id. The QR code, search, phone contact and recommended user entries start their
 * activities directly. The scan entry adds a "from_type" extra and is handed to
 * Utils.isLogin2Activity instead, and the title's left area cancels and finishes.
 */
package com.elvolio.wujiesq.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.qrcode.MyQrcodeActivity;
import com.elvolio.wujiesq.qrcode.ScanQrcodeActivity;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 添加好友
 */
public class AddContactActivity extends BaseActivity {
	private WjsqTitleLinearLayout wjtr_tll;
	private ImageView img_addcontact_myqrcode;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a hint to the runtime to collect the released screen; it does not force a
		// collection.
		System.gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_contact);
		initView();
	}

	private void initView() {
		wjtr_tll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjtr_tll.setTitleBackground(R.color.wjsq_title_bg);
		// The listener field is initialised when the instance is constructed, so it is already
		// non-null here even though it is declared below.
		wjtr_tll.setTitle("添加朋友", listener);
		View search = findViewById(R.id.ly_search_bar_view);
		search.setOnClickListener(listener);
		TextView txt_account = (TextView) findViewById(R.id.txt_addcontact_account);
		TextView txt_id = (TextView) findViewById(R.id.txt_addcontact_userid);
		img_addcontact_myqrcode = (ImageView) findViewById(R.id.img_addcontact_myqrcode);
		img_addcontact_myqrcode.setOnClickListener(listener);
		LinearLayout ly_addcantact_mobilecontact = (LinearLayout) findViewById(R.id.ly_addcantact_mobilecontact);
		ly_addcantact_mobilecontact.setOnClickListener(listener);
		LinearLayout ly_addcantact_recommenduser = (LinearLayout) findViewById(R.id.ly_addcantact_recommenduser);
		ly_addcantact_recommenduser.setOnClickListener(listener);
		LinearLayout ly_scan = (LinearLayout) findViewById(R.id.ly_addcantact_scan);
		ly_scan.setOnClickListener(listener);
		// Both labels read the application's self user, so that user must already be loaded before
		// this screen opens.
		txt_account.setText(WjsqApplication.getInstance().getSelfUser().getUsername());
		txt_id.setText(WjsqApplication.getInstance().getSelfUser().getUid());
	}

	/**
	 * The title bar, search bar, QR image and three list rows all share this listener, so a new
	 * clickable view needs both a setOnClickListener call in initView and a case here.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img_addcontact_myqrcode:
				startActivity(new Intent(AddContactActivity.this, MyQrcodeActivity.class));
				break;
			case R.id.ly_search_bar_view:
				Intent intent = new Intent();
				intent.setClass(AddContactActivity.this, SearchActivity.class);
				startActivity(intent);
				break;
			case R.id.ly_addcantact_mobilecontact:
				startActivity(new Intent(AddContactActivity.this, PhoneContactActivity.class));
				break;
			case R.id.ly_addcantact_recommenduser:
				startActivity(new Intent(AddContactActivity.this, RecommendUserActivity.class));
				break;
			case R.id.ly_addcantact_scan:
				Intent intent_ma = new Intent(AddContactActivity.this, ScanQrcodeActivity.class);
				intent_ma.putExtra("from_type", "from_home");
				// Unlike the other entries, this intent is not started here but passed to
				// Utils.isLogin2Activity together with the "from_type" marker.
				Utils.isLogin2Activity(AddContactActivity.this, intent_ma);
				break;
			case R.id.ly_titleLeft:
				// The cancelled result lets a caller that used startActivityForResult tell a back
				// press apart from a completed action.
				setResult(RESULT_CANCELED);
				finish();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * BaseActivity's hook for closing the screen, which here simply finishes it.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}
}
