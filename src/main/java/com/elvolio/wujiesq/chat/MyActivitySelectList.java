/*
 * Lists the activities a user has applied for as a paged list and lets the user pick one.
 * downloadData asks WjsqHttpPost for one page of that list and passes the results to the base
 * class's listActivityHandler. It uses the "uid" extra from the launching intent, or the
 * application's own uid when no extra was passed. A row click branches on the same uid. Without
 * one, a confirm dialog returns the activity to the caller as a string array with RESULT_OK; with
 * one, the activity's detail page opens in WjsqWebViewActivity.
 */
package com.elvolio.wujiesq.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ActListAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

public class MyActivitySelectList extends
		ListActivity<com.elvolio.wujiesq.pojo.Activitys>
{
	@SuppressWarnings("unused")
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so onItemClick and downloadData already see it.
		uid = getIntent().getStringExtra("uid");
		Zlog.ii("lxm djsaidusidj:  1  " + uid);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected boolean needSearch() {
		return false;
	}

	@Override
	protected boolean needBottomBtn() {
		return false;
	}

	@Override
	protected void initRightTitle() {

	}

	@Override
	protected void bottomBtnClickListener() {
	}

	@Override
	protected void startSearch() {

	}

	@Override
	protected void titleRightImgClickListener() {
	}

	@Override
	protected boolean hasDefaultPage() {
		return true;
	}

	@Override
	protected String setTitle() {
		return "活动列表";
	}

	@Override
	protected ArrayAdapter<Activitys> initAdapter() {
		return new ActListAdapter(this, R.layout.item_act_list, this.list,
				ActListAdapter.Type.SELECT);
	}

	@Override
	protected void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// List positions run one ahead of adapter items, so tapping position 1 reads adapter item
		// 0.
		final Activitys item = adapter.getItem(arg2 - 1);
		if (uid == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this, 5);
			builder.showDialog("是否发送活动？",
					"",
					"否",
					"是",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					},
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// The caller gets the fields in this fixed order under the "content"
							// key: the type label, list image, subject, description and detail
							// URL. The URL is built from the activity id and its current maker id.
							String share_content[] = {
									"活动",
									item.getList_img(),
									item.getSubject(),
									item.getDescription(),
									"http://api.app.example/webapp/activity/detail?pagetag=02-2&id="
											+ item.getId() + "&makerid="
											+ item.getNow_maker_id() };
							Intent intent = new Intent();
							Bundle bl = new Bundle();
							bl.putStringArray("content", share_content);
							intent.putExtras(bl);
							// The result is set before finish() so that it is delivered to the
							// launching activity when this one closes.
							setResult(RESULT_OK, intent);
							finish();
						}
					});
		} else {
			Intent intent = new Intent(this, WjsqWebViewActivity.class);
			intent.putExtra(
					"url",
					"http://api.app.example/webapp/activity/detail?pagetag=02-2&id="
							+ item.getId() + "&makerid="
							+ item.getNow_maker_id());
			startActivity(intent);
		}

	}

	@Override
	protected void downloadData() {
		// The progress dialog and the timeout process are started only if they exist and are not
		// already running, so loading later pages does not start them twice.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}

		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}

		// No request is made unless user info is available.
		if (Utils.getUserInfor(MyActivitySelectList.this) != null) {
			Utils.getUserInfor(MyActivitySelectList.this);
			String userId = uid;
			// A null uid means the list is the signed-in user's own, so the application's uid is
			// used instead.
			if (userId == null)
				userId = WjsqApplication.getInstance().uid;
			this.httpPost.getApplyActivityList(userId, page, this.pageSize,
					this, listActivityHandler);
		}

	}

	@Override
	protected void initDefaultPage() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The prompt layout is inflated straight into ly_default, which serves as the empty-list
		// page.
		View container = inflater.inflate(R.layout.error_prompt, ly_default);
		TextView textView = (TextView) container.findViewById(R.id.txt_nomsg);
		textView.setText("抱歉！暂时没有任何活动哦");
	}

	@Override
	protected void finishActivity() {
		finish();
	}

}
