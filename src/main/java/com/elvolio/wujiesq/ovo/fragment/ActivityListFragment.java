/*
 * Lists activities for the maker held by the host OvoActivity, with a type argument that picks
 * both the adapter style and the type sent to the server. Loading is not started after view setup;
 * reloadData downloads again only once resetReloadStatus has cleared the loaded flag, and
 * doAfterLoading sets the flag back after each load.
 */
package com.elvolio.wujiesq.ovo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ActListAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.ovo.OvoActivity;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.widget.xlistview.ListFragment;

public class ActivityListFragment extends ListFragment<Activitys> {

	private int type;
	private ActListAdapter.Type listType;

	/**
	 * Starts true, so reloadData does nothing until resetReloadStatus has been called.
	 */
	private boolean isLoadData_1 = true;

	public static ActivityListFragment newInstance(int type) {
		ActivityListFragment f = new ActivityListFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// A missing argument falls back to 1; for example newInstance(2) gives NORMAL_END and
		// sends type 2 in getActList, while any other value gives NORMAL. Both are read before
		// super.onActivityCreated, so listType is already set when the base setup runs and
		// initAdapter passes it on.
		type = getArguments().getInt("type", 1);
		if (type == 2) {
			listType = ActListAdapter.Type.NORMAL_END;
		} else {
			listType = ActListAdapter.Type.NORMAL;
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected ArrayAdapter<Activitys> initAdapter() {
		return new ActListAdapter(getContext(), R.layout.item_act_list, list,
				listType);

	}

	@Override
	protected void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		((ActListAdapter) adapter).intoDetail(arg0, arg1, arg2, arg3,
				((OvoActivity) getActivity()).getMakerId());
	}

	@Override
	protected void downloadData() {
		if (mProgressDialog != null)
			mProgressDialog.show();
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		// The host must be an OvoActivity or the cast throws; the reply goes to
		// listFragmentHandler along with the current page and pageSize.
		httpPost.getActList(((OvoActivity) getActivity()).getMakerId(),
				WjsqApplication.getInstance().uid, type, page, pageSize,
				getContext(), listFragmentHandler);
	}

	@Override
	protected void bottomBtnClickListener() {

	}

	public void reloadData() {
		if (!isLoadData_1)
			reDownloadData();
	}

	public void resetReloadStatus() {
		isLoadData_1 = false;
	}

	@Override
	protected void doAfterLoading() {
		isLoadData_1 = true;

	}

	@Override
	protected boolean isLoadAfterInitView() {
		return false;
	}

	@Override
	protected boolean hasDefaultPage() {
		return true;
	}

	@Override
	protected void initDefaultPage() {
		super.initDefaultPage();
		tv_default_img.setText("");
		tv_default.setText("抱歉！暂时没有任何活动哦");
	}

}
