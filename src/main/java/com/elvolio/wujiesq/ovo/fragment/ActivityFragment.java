/*
 * Hosts two activity lists, one built with type 1 and one with type 2, stacked in one container
 * and switched by two tab labels. Both list fragments are created with this object and added, with
 * the second hidden, once onActivityCreated has the view. refresh() marks both lists stale and
 * reloads them only while this page is visible; otherwise the next visible hint reloads them,
 * because a list's reloadData downloads again only after its reload status was reset.
 */
package com.elvolio.wujiesq.ovo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class ActivityFragment extends Fragment {
	private TextView tv_future_activity;
	private TextView tv_past_activity;
	private boolean isVisibleToUser = false;

	/**
	 * Created together with this object, so refresh and setUserVisibleHint can call them even
	 * before initView has added them in a transaction.
	 */
	private ActivityListFragment f1 = ActivityListFragment.newInstance(1);
	private ActivityListFragment f2 = ActivityListFragment.newInstance(2);

	public void refresh() {
		if (f1 != null)
			f1.resetReloadStatus();
		if (f2 != null)
			f2.resetReloadStatus();
		if (isVisibleToUser) {
			f1.reloadData();
			f2.reloadData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			f1.reloadData();
			f2.reloadData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vv = inflater.inflate(R.layout.fragment_ovo_activity, container,
				false);
		return vv;
	}

	private void initView() {
		View view = getView();
		tv_future_activity = (TextView) view
				.findViewById(R.id.tv_future_activity);
		tv_future_activity.setOnClickListener(listener);
		tv_past_activity = (TextView) view.findViewById(R.id.tv_past_activity);
		tv_past_activity.setOnClickListener(listener);

		// The children go through the activity's fragment manager into fl_list_container, which
		// sits inside this fragment's layout; f1 is the one shown first.
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.fl_list_container, f1);
		ft.add(R.id.fl_list_container, f2);
		// commitAllowingStateLoss commits even after the host state was saved, at the cost of this
		// change being dropped if that state is later restored.
		ft.hide(f2).show(f1).commitAllowingStateLoss();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// Each tab darkens its own label, greys the other and shows its list while hiding the
			// other, so after a click only the chosen list is visible.
			switch (v.getId()) {
			case R.id.tv_future_activity:
				tv_future_activity.setTextColor(getResources().getColor(
						R.color.wjsq_gray_dark));
				tv_past_activity.setTextColor(getResources().getColor(
						R.color.wjsq_gray_light));
				ft.hide(f2).show(f1).commitAllowingStateLoss();
				break;
			case R.id.tv_past_activity:
				tv_future_activity.setTextColor(getResources().getColor(
						R.color.wjsq_gray_light));
				tv_past_activity.setTextColor(getResources().getColor(
						R.color.wjsq_gray_dark));
				ft.hide(f1).show(f2).commitAllowingStateLoss();
				break;
			}
		}
	};

}
