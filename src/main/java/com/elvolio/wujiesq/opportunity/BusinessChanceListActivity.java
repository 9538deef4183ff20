/*
 * Lists business opportunities on top of ListActivity, which supplies the list, the adapter, the
 * paging fields, the selected filters, the progress dialog, the timeout process and
 * listActivityHandler. The title bar's right icons either open ScreeningActivity with every
 * current filter under request code 1 or hand a publish intent to Utils.isLogin2Activity. Search
 * also goes through Utils.isLogin2Activity. downloadData shows progress, starts the timeout,
 * converts the type filter and merges the category and zone filters, then requests one page
 * through WjsqHttpPost and passes listActivityHandler as the handler.
 */
package com.elvolio.wujiesq.opportunity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.BusinessChanceAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.myactivity.PublishBusinessChanceActivity;
import com.elvolio.wujiesq.pojo.BusinessChance;
import com.elvolio.wujiesq.search.SearchActivity;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BusinessChanceListActivity
 * @Description 发现商机
 */
public class BusinessChanceListActivity extends ListActivity<BusinessChance> {
	
	/**
	 * Installs the two right-hand title icons with one listener that branches on the clicked
	 * view's id.
	 */
	@Override
	protected void initRightTitle() {
		mWjtrTll.setRightIcoIco(R.drawable.screening, R.drawable.publish, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_titleRight_0:// 筛选
					Intent in = new Intent();
					in.setClass(BusinessChanceListActivity.this, ScreeningActivity.class);
					// Every current filter is sent along so that the screening screen can open
					// with the user's existing choices.
					in.putExtra("screening_type", ScreeningActivity.ScreeningType.ATTRACTINVESTMENT);
					in.putExtra("type", typeSelected);
					in.putExtra("area", areaSelected);
					in.putExtra("province", provinceSelected);
					in.putExtra("city", citySelected);
					in.putExtra("hot_city", hotCitySelected);
					in.putExtra("category", categorySelected);
					in.putExtra("hot_category", hotCategorySelected);
					in.putExtra("gps", gps);
					startActivityForResult(in, 1);
					break;
				case R.id.img_titleRight:// 发布
					Intent i=new Intent();
					i.setClass(BusinessChanceListActivity.this, PublishBusinessChanceActivity.class);
					// The prepared intent is given to Utils.isLogin2Activity instead of being
					// started here, as is the search intent below.
					Utils.isLogin2Activity(BusinessChanceListActivity.this, i);
					break;
				}
			}
		});
	}

	@Override
	protected void bottomBtnClickListener() {}

	@Override
	protected void startSearch() {
    	Intent in = new Intent();
		in.setClass(this, SearchActivity.class);
		// The literal "商机" is the type extra passed to SearchActivity for this list.
		in.putExtra("type", "商机");
		Utils.isLogin2Activity(this, in);
	}

	@Override
	protected void titleRightImgClickListener() {}

	@Override
	protected String setTitle() {
		return "发现商机";
	}

	@Override
	protected ArrayAdapter<BusinessChance> initAdapter() {
		// The adapter is built on the base class's list, so rows added there appear in this
		// adapter.
		return new BusinessChanceAdapter(this, R.layout.row_business_chance, list);
	}

	/**
	 * Row taps are forwarded to the adapter, which handles item clicks itself.
	 */
	@Override
	protected void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		((BusinessChanceAdapter)adapter).onItemClick(arg0, arg1, arg2, arg3);
	}

	@Override
	protected void downloadData() {
		if(mProgressDialog!=null) {
			mProgressDialog.show();
		}
		// The running check keeps a page load that is already in progress from starting the
		// timeout twice.
		if(mOutTimeProcess!=null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if(httpPost==null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		String type = null;
		if(!TextUtils.isEmpty(typeSelected)) {
			// Only "1" and "0" map to a type ("park" and "goverment", sent as written); any other
			// value, including empty, leaves type null.
			if("1".equals(typeSelected)) {//类型园区
				type = "park";
			} else if("0".equals(typeSelected)) {//类型政府
				type = "goverment";
			}
		}
		// The two strings are joined with no separator, so the ids stay apart only if the first
		// string ends in a comma; for example "3,5," plus "7" splits to [3, 5, 7].
		List<String> industryIdList = str2List(categorySelected+hotCategorySelected);
		// The zone fields and gps are concatenated directly into one zoneId string with nothing
		// between them.
		String zoneId = provinceSelected+citySelected+hotCitySelected+gps;
		// page and pageSize come from the base class; the reply goes to listActivityHandler.
		httpPost.getBusinessChanceList(WjsqApplication.getInstance().uid, page, pageSize, null, zoneId, industryIdList, areaSelected, type, this, listActivityHandler);
	}
	
	@Override
	protected void finishActivity() {
		finish();
	}

	@Override
	protected String getSearchHint() {
		return "检索招商信息";
	}
	
	/**
	 * 将以","分隔的字符串转换成List<String>
	 */
	private List<String> str2List(String data) {
		List<String> result = new ArrayList<String>();
		// Null or empty input returns an empty list, never null.
		if(!TextUtils.isEmpty(data)) {
			// String.split drops trailing empty strings, so "3,5," gives [3, 5], while ",3" keeps
			// a leading empty entry.
			String[] split = data.split(",");
        	for (int i = 0; i < split.length; i++) {
        		result.add(split[i]);
        	}
		}
		return result;
	}
}
