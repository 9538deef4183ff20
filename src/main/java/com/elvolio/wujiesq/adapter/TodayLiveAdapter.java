/*
 * Binds a list of live broadcasts to fixed-height rows showing a cover image, the subject and the
 * item's view value, with no click handling of its own.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

public class TodayLiveAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; a null list reports zero rows, so the list view never asks for items.
	 */
	private List<Lives> todayLives;

	public TodayLiveAdapter(Context context, List<Lives> todayLives) {
		this.context = context;
		this.todayLives = todayLives;
	}

	@Override
	public int getCount() {
		return todayLives == null ? 0 : todayLives.size();
	}

	@Override
	public Object getItem(int position) {
		return todayLives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_today_live, parent, false);
		}
		LinearLayout ll_today_item = (LinearLayout) convertView
				.findViewById(R.id.ll_today_item);
		// Same height rule as the subscribe list: width*5/27 in integer pixels plus 20dp, e.g.
		// 720px wide gives 133px plus the converted 20dp, reapplied on each bind.
		ViewGroup.LayoutParams lp = ll_today_item.getLayoutParams();
		lp.height = (Utils.getScreenWidth(context) * 5 / 27)
				+ Utils.dip2px(context, 20);
		ll_today_item.setLayoutParams(lp);
		ImageView iv_photo = (ImageView) ViewHolder
				.get(convertView, R.id.iv_photo);
		TextView tv_act_name = (TextView) ViewHolder.get(convertView,
				R.id.tv_act_name);
		TextView tv_browse_time = (TextView) ViewHolder.get(convertView,
				R.id.tv_browse_time);
		
		final Lives lives = todayLives.get(position);
		
		AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		// Image, subject and view value are all rewritten each bind, so a recycled row shows only
		// this item's data.
		asyncImageLoaderUtils.displayImage(context, iv_photo, lives.getList_img(),
				R.drawable.default_live_photo);
		tv_act_name.setText(lives.getSubject());
		tv_browse_time.setText(lives.getView());

		return convertView;
	}

}
