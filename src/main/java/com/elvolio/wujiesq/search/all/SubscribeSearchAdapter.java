/*
 * Binds subscribed live broadcasts to rows of the subscription list layout, giving each row the
 * subscribed image and a fixed green status label. getView sizes the row from the screen width,
 * fills in the picture, subject and start time from the Lives item at that position, and hides the
 * title strip in every row. The isAllSearch flag can be set only through the four-argument
 * constructor, and it decides whether the subscription marker is shown.
 */
package com.elvolio.wujiesq.search.all;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

/**
 * 搜索内容 界面 订阅
 */
public class SubscribeSearchAdapter extends ArrayAdapter<Lives> {
	private Context context;
	private List<Lives> moreSubscribe;
	/**
	 * Defaults to false, so rows built through the three-argument constructor keep the marker
	 * visible.
	 */
	private boolean isAllSearch;
	public SubscribeSearchAdapter(Context context, int resource,
			List<Lives> objects) {
		super(context, resource, objects);
		this.context = context;
		this.moreSubscribe = objects;
	}
	
	public SubscribeSearchAdapter(Context context, int resource,
			List<Lives> objects,boolean isAllSearch) {
		super(context, resource, objects);
		this.context = context;
		this.moreSubscribe = objects;
		this.isAllSearch = isAllSearch;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row only when no recycled view is offered; otherwise the recycled row is
		// fully rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_subscribe_list, parent, false);
		}
		LinearLayout ll_live_item = (LinearLayout) convertView
				.findViewById(R.id.ll_live_item);
		android.view.ViewGroup.LayoutParams lp = ll_live_item.getLayoutParams();
		// The multiplication happens before the integer division: a 1080 px wide screen gives 1080
		// * 5 / 27 = 200 px, plus Utils.dip2px(context, 20).
		lp.height = (Utils.getScreenWidth(context)) * 5 / 27
				+ Utils.dip2px(context, 20);
		ll_live_item.setLayoutParams(lp);

		LinearLayout ll_title = (LinearLayout) ViewHolder.get(convertView,
				R.id.ll_title);
		ImageView iv_live_photo = (ImageView) ViewHolder.get(convertView,
				R.id.iv_live_photo);
		TextView tv_live_title = (TextView) ViewHolder.get(convertView,
				R.id.tv_live_title);
		TextView tv_live_time = (TextView) ViewHolder.get(convertView,
				R.id.tv_live_time);
		LinearLayout ll_live_subscrition = (LinearLayout) ViewHolder.get(
				convertView, R.id.ll_live_subscrition);
		ImageView iv_subscrition_state = (ImageView) ViewHolder.get(
				convertView, R.id.iv_subscrition_state);
		TextView tv_subscrition_state = (TextView) ViewHolder.get(convertView,
				R.id.tv_subscrition_state);

		ll_title.setVisibility(View.GONE);
		Lives lives = moreSubscribe.get(position);
		AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		asyncImageLoaderUtils.displayImage(context, iv_live_photo,
				lives.getList_img(), R.drawable.default_live_photo);
		tv_live_title.setText(lives.getSubject());
		String dateStr = lives.getBegin_time();
		// begin_time holds seconds as a decimal string, which is scaled to milliseconds before
		// formatting; a null or non-numeric value makes Long.valueOf throw.
		String date = DateUtil.long2string(Long.valueOf(dateStr) * 1000,
				"MM/dd HH:mm");
		tv_live_time.setText(date + " 开始直播");
		iv_subscrition_state.setImageResource(R.drawable.subscribed);
		tv_subscrition_state.setText("已订阅");
		tv_subscrition_state.setTextColor(Color.rgb(107, 194, 70));
		// Both branches set the visibility, so a recycled row never keeps the state left by its
		// previous item.
		if(isAllSearch){
			ll_live_subscrition.setVisibility(View.GONE);
		}else{
			ll_live_subscrition.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
