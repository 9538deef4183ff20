/*
 * Shows a paged list backed by an XListView, leaving subclasses to supply the adapter, the request
 * in downloadData, item clicks and the bottom button action. onActivityCreated finds the views,
 * wires pull-to-refresh and load-more to move the shared page counter and call downloadData, then
 * starts the first load unless told not to. Responses come back as Messages to
 * listFragmentHandler, which stops the timeout, dialog and refresh indicators. It then either
 * rolls page back on timeout or hands the message to Utils.doHttpRetrue, whose onSuccess replaces
 * the list for page 0 and appends for later pages.
 */
package com.elvolio.wujiesq.widget.xlistview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFragment<T> extends Fragment {

	protected XListView xListView;
	protected ArrayAdapter<T> adapter;
	protected  int pageSize = 10;
	protected  int page = 0;
	protected Button btn_bottom;
	protected Dialog mProgressDialog;
	protected boolean isPage = true;
	protected String typeSelected = "";
	protected String areaSelected = "";
	protected String provinceSelected = "";
	protected String citySelected = "";
	protected String hotCitySelected = "";
	protected String categorySelected = "";
	protected String hotCategorySelected = "";
	protected String gps = "";
	protected List<T> list = new ArrayList<T>();
	protected WjsqHttpPost httpPost;
	protected ConnectionOutTimeProcess mOutTimeProcess;

	protected TextView tv_default;

	protected TextView tv_default_img;

	protected LinearLayout ly_list;

	protected LinearLayout ly_default;
	/**
	 * Dispatches by view id: the bottom button goes to the subclass hook, and the title-left view
	 * finishes the host activity; only btn_bottom is given this listener here.
	 */
	protected View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_bottom:
				 bottomBtnClickListener(); 
				break;
			case R.id.ly_titleLeft:
				getActivity().finish();
			default:
				break;
			}
		}
	};

	/**
	 * Receives both timeouts and HTTP results, so every path first clears the busy state before
	 * looking at msg.what.
	 */
	protected Handler listFragmentHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(final Message msg) {
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if(mProgressDialog != null&&mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			if (xListView != null) {
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}
			switch (msg.what) {
			// A timeout undoes the page++ made by onLoadMore, so the next load-more asks for the
			// same page again.
			case 0:
				if (page > 0) {
					page--;
				}
				Toast.makeText(getActivity(),
						R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			default:
				// page is lowered before the callback and restored only in onSuccess, so on
				// failure it stays rolled back. For example, page 2 plus load-more gives 3, the
				// response sets it to 2, and success puts it back to 3.
				final int requestedPage = page;
				if (page > 0) {
					page--;
				}
				Utils.doHttpRetrue(msg, getContext(),
						new HttpReturnListener() {

							@SuppressWarnings("unchecked")
							@Override
							public void onSuccess(final Message msg,
									Context context) {
								page = requestedPage;
								// A null payload is treated as the end of the data: the list is
								// left unchanged and doAfterLoading is not called.
								if (msg.obj == null) {
									  xListView.noMoreData(); 
								} else {
									final List<T> activities = (List<T>) msg.obj;

									// Page 0 means a fresh load or refresh, so old rows are
									// dropped. An empty first page shows the default view only
									// when the subclass enables one.
									if (page == 0) {
										list.clear();
										list.addAll(activities);
										// The handler changes only `list`, so the adapter from
										// initAdapter must draw from that list for these
										// notifications to show anything.
										adapter.notifyDataSetChanged();
										if (activities.size() == 0
												&&hasDefaultPage()) {
											doDefaultPageShow();
										} else {
											hideDefaultPage();
										}
									} else {

										list.addAll(activities);
										adapter.notifyDataSetChanged();
									}

									// A short page ends paging; with pageSize 10, a response of 7
									// items marks no more data.
									if (isPage 
											&& pageSize > activities.size()) {
										xListView.noMoreData();
									}
									// Lists that do not page turn off load-more after every
									// successful load.
									if (!isPage) {
										xListView.setPullLoadEnable(false, true);
									}
									
									doAfterLoading();
								}

							}

						});
			}
			return false;
		}
	});
	
	
	/**
	 * A no-op hook handed to XListView; subclasses can replace it before onActivityCreated runs.
	 */
	protected XListView.OtherOpration op = new XListView.OtherOpration(){

		@Override
		public void hideSothing() {
			
		}
		
	};

	protected abstract void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

	protected abstract void downloadData();

	protected abstract ArrayAdapter<T> initAdapter();

	protected abstract void bottomBtnClickListener();

	// 重新拉取数据（刷新数据）
	protected void reDownloadData() {
		page = 0;
		xListView.setPullLoadEnable(true);
		downloadData();
	}

	/**
	 * Off by default; when overridden to true, initDefaultPage runs at setup and an empty first
	 * page swaps ly_list for ly_default.
	 */
	protected boolean hasDefaultPage(){
		return false;
	}
	protected void doDefaultPageShow() {
		ly_default.setVisibility(View.VISIBLE);
		ly_list.setVisibility(View.GONE);
	}
	
	 protected void hideDefaultPage() {
		ly_default.setVisibility(View.GONE);
		ly_list.setVisibility(View.VISIBLE);
	}
	
	protected void doAfterLoading(){
		
	}
	protected boolean isLoadAfterInitView(){
		return true;
	}

	/**
	 * Needs ly_default to have been found already; onActivityCreated calls it only after that
	 * lookup.
	 */
	protected void initDefaultPage(){
		
	        LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.item_list_default, ly_default); // 找到指定的布局
		tv_default = (TextView) view.findViewById(R.id.tv_default);
		tv_default_img = (TextView) view.findViewById(R.id.tv_default_img);
		tv_default.setText("抱歉！暂时没有任何活动哦\n您可以去首页-活动预告查看");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.sq_fragment_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up here rather than in onCreateView because getView() returns the
		// layout only after that method has returned.
		ly_list = (LinearLayout) getView().findViewById(R.id.ly_list);
		ly_default = (LinearLayout) getView().findViewById(R.id.ly_default);

		xListView = (XListView) getView().findViewById(R.id.xlistview);
		adapter = initAdapter();
		// 帮助开发者告知用户是否还有更多的信息加入到显示列表
		xListView.setPullLoadEnable(true);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				reDownloadData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request so that downloadData reads the page it
				// should fetch.
				page++;
				downloadData();
			}
		});
		xListView.setDividerHeight(0);
		xListView.setVerticalFadingEdgeEnabled(false);
		xListView.setHorizontalFadingEdgeEnabled(false);
		xListView.setVerticalScrollBarEnabled(false);
		xListView.setCacheColorHint(0x00000000);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListFragment.this.onItemClick(parent, view, position, id);
			}
		});

		xListView.setOtherOpration(op);
		
		btn_bottom = (Button) getView().findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(listener);
		if(hasDefaultPage()){
			initDefaultPage();
		}
		mProgressDialog = DialogUtil.getProgressDialog(getActivity());
		// The timeout helper posts to the same handler as the responses, so both paths share its
		// cleanup.
		mOutTimeProcess = new ConnectionOutTimeProcess(listFragmentHandler);
		// Subclasses return false to delay the first request, for example until filters are set.
		if (isLoadAfterInitView()) {
			downloadData();
		}

	}

}
