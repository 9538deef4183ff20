/*
 * Lists business opportunities handed over as a serializable intent extra, minus its first two
 * entries, and opens a web page for a tapped item with the item's subject as the title. No data is
 * fetched here: pull refresh and load-more are disabled, and downloadData only stops the timeout
 * task and the progress dialog.
 */
package com.elvolio.wujiesq.search.all;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.BusinessChanceAdapter;
import com.elvolio.wujiesq.pojo.BusinessChance;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

import java.util.List;

public class MoreBusinessActivity extends ListActivity<BusinessChance> {

	private List<BusinessChance> moreBusiness;

	@Override
	protected boolean needSearch() {

		return false;
	}

	@Override
	protected void initRightTitle() {

	}

	@Override
	protected String setTitle() {

		return null;
	}

	@Override
	protected void titleRightImgClickListener() {

	}

	@Override
	protected ArrayAdapter<BusinessChance> initAdapter() {
		xListView.setPullRefreshEnable(false);
		moreBusiness = (List<BusinessChance>) getIntent().getSerializableExtra(
				"moreBusiness");
		// The extra must hold at least two items, or subList throws; the result is a view over the
		// received list, so four items yield rows for items 2 and 3.
		moreBusiness = moreBusiness.subList(2, moreBusiness.size());
		return new BusinessChanceAdapter(this, R.layout.row_business_chance,
				moreBusiness);
	}

	@Override
	protected void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Subtracts one because list positions start one ahead of the data; position 1 is
		// moreBusiness[0].
		BusinessChance businessChance = moreBusiness.get(arg2 - 1);
		Intent in = new Intent();
		in.setClass(this, WjsqWebViewActivity.class);
		in.putExtra("url", "http://api.app.example/"
				+ "webapp/business/goverment?pagetag=12-2&id="
				+ businessChance.getId());
		in.putExtra("title", businessChance.getSubject());
		startActivity(in);

	}

	@Override
	protected void downloadData() {
		xListView.setPullLoadEnable(false, true);
		if (mOutTimeProcess != null && mOutTimeProcess.running) {
			mOutTimeProcess.stop();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();

	}

	@Override
	protected void startSearch() {

	}

	@Override
	protected void bottomBtnClickListener() {

	}

	@Override
	protected void finishActivity() {
		finish();

	}

}
