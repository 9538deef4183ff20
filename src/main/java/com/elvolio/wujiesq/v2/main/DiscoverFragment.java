/*
 * Fragment with no data loading and no listeners that only inflates the brand home layout as its
 * view.
 */
package com.elvolio.wujiesq.v2.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;

public class DiscoverFragment extends BaseFragment{
	@Override
	protected void loadData() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to container to the fragment framework.
		return inflater.inflate(R.layout.activity_brand_home_v2, container, false);
	}
}
