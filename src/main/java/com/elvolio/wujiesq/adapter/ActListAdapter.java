/*
 * Binds each Activitys record to a row inflated from item_act_list, and opens a web detail page
 * for a chosen row. getView sizes the row from the screen width and fills the recommend badge, the
 * time-and-city line, the image, title, price and view count. The Type given at construction then
 * decides which of the ended marker, favorite-time area and price views stay visible. In FAVORITE
 * mode the cancel control posts an unfavorite request through WjsqHttpPost, with mHandler as the
 * reply target, and drops the row locally at once. The intoDetail methods read the item one below
 * the clicked position and start WjsqWebViewActivity.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

public class ActListAdapter extends ArrayAdapter<Activitys> {

	private Context context;

	/**
	 * getView reads rows from this list by position rather than through getItem.
	 */
	private List<Activitys> actInfos;

	/**
	 * Fixed at construction; getView uses it to pick which optional row areas are shown.
	 */
	private Type type;

	public enum Type {
		NORMAL, NORMAL_END, FAVORITE, SELECT
	}

	public ActListAdapter(Context context, int resource,
			List<Activitys> objects) {
		// Defaults to NORMAL, which hides both the ended marker and the favorite-time area.
		this(context, resource, objects, Type.NORMAL);
	}

	public ActListAdapter(Context context, int resource,
			List<Activitys> objects, Type type) {
		super(context, resource, objects);
		this.type = type;
		this.context = context;
		actInfos = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every visibility below is set on each call instead of relying on
		// the inflated defaults.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_act_list, null);
		}
		LinearLayout ll_act_item = (LinearLayout) convertView
				.findViewById(R.id.ll_act_item);
		ViewGroup.LayoutParams lp = ll_act_item.getLayoutParams();
		// Integer math with the multiply first: on a 1080px-wide screen, 1080*5/27 = 200, plus
		// 20dp converted to pixels.
		lp.height = Utils.getScreenWidth(context) * 5 / 27
				+ Utils.dip2px(context, 20);
		ll_act_item.setLayoutParams(lp);
		ImageView iv_recommend = ViewHolder.get(convertView,
				R.id.iv_recommend);
		ImageView iv_act_photo = ViewHolder.get(convertView,
				R.id.iv_act_photo);
		TextView tv_act_name = ViewHolder
				.get(convertView, R.id.tv_act_name);
		TextView tv_act_time_area = ViewHolder.get(convertView,
				R.id.tv_act_time_area);
		TextView tv_act_isfree = ViewHolder
				.get(convertView, R.id.tv_act_isfree);
		LinearLayout ll_act_notfree = ViewHolder.get(convertView,
				R.id.ll_act_notfree);
		LinearLayout ll_act_end = ViewHolder.get(convertView, R.id.ll_act_end);
		TextView tv_act_price = ViewHolder.get(convertView, R.id.tv_act_price);
		TextView tv_act_browse_time = ViewHolder.get(convertView, R.id.tv_act_browse_time);
		final Activitys activity = actInfos.get(position);
		String is_recommend = activity.getIs_recommend();
		// Only "1" shows the badge; "0", null and any other value hide it, which also clears a
		// badge left on a recycled row.
		if ("0".equals(is_recommend)) {
			iv_recommend.setVisibility(View.GONE);
		} else if ("1".equals(is_recommend)) {
			iv_recommend.setVisibility(View.VISIBLE);
		} else {
			iv_recommend.setVisibility(View.GONE);
		}
		String begin_time = activity.getBegin_time();
		String city = activity.getCity();
		// A null city becomes empty and each '@' becomes a space, so city is non-null for the
		// contains check below.
		if (null == city) {
			city = "";
		} else if (city.contains("@")) {
			city = city.replace("@", " ");
		}
		String mCity = activity.getNow_city();
		if (null != mCity) {
			if (city.contains(mCity)) {
				// The span is placed by searching the combined string: begin_time "10-01", city
				// "Beijing Chaoyang" and now_city "Beijing" give start 6 and end 13, so only
				// "Beijing" is drawn in gray.
				int start = (begin_time + " " + city).indexOf(mCity);
				int end = start + mCity.length();
				SpannableStringBuilder style = new SpannableStringBuilder(
						begin_time + " " + city);
				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(
						102, 102, 102));
				style.setSpan(fcs, start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_act_time_area.setText(style);
			} else {
				tv_act_time_area.setText(begin_time + " " + city);
			}
		} else {
			tv_act_time_area.setText(begin_time + " " + city);
		}
		String url = activity.getList_img();
		AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		DisplayImageOptions displayImageOptions = asyncImageLoaderUtils
				.getDisplayImageOptions(context, R.drawable.default_avatar,
						false, true);
		asyncImageLoaderUtils.displayImage(iv_act_photo, url,
				displayImageOptions);
		String subject = activity.getSubject();
		tv_act_name.setText(subject);
		String price = activity.getPrice();
		// "-1" shows the free label; any other value shows the priced block with min_price, not
		// price.
		if ("-1".equals(price)) {
			tv_act_isfree.setVisibility(View.VISIBLE);
			ll_act_notfree.setVisibility(View.GONE);
		} else {
			tv_act_isfree.setVisibility(View.GONE);
			ll_act_notfree.setVisibility(View.VISIBLE);
			tv_act_price.setText(activity.getMin_price());
		}
		String views =  activity.getView();
		tv_act_browse_time.setText(views);
		LinearLayout ll_favorite_time = ViewHolder.get(convertView,
				R.id.ll_favorite_time);
		// Runs after the price views are set, so NORMAL_END can override them.
		switch (type) {
		case NORMAL:
		case SELECT:
			ll_favorite_time.setVisibility(View.GONE);
			ll_act_end.setVisibility(View.GONE);
			break;
		case NORMAL_END:
			ll_favorite_time.setVisibility(View.GONE);
			tv_act_isfree.setVisibility(View.GONE);
			ll_act_notfree.setVisibility(View.GONE);
			ll_act_end.setVisibility(View.VISIBLE);
			break;
		case FAVORITE:
			ll_act_end.setVisibility(View.GONE);
			TextView tv_favorite_time = ViewHolder.get(convertView,
					R.id.tv_favorite_time);
			tv_favorite_time.setText(activity.getCreated_at());
			TextView tv_cancel_favorite = ViewHolder.get(convertView,
					R.id.tv_cancel_favorite);
			// The listener is set again on every bind, so a recycled row acts on its current
			// activity.
			tv_cancel_favorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WjsqHttpPost httpPost = WjsqHttpPost.getInstance();
					httpPost.favoriteDeal(WjsqApplication.getInstance().uid,
							activity.getId(), "activity", "0", getContext(),
							mHandler);
					// Removes the row right after sending the request, without waiting for the
					// reply that mHandler receives.
					ActListAdapter.this.remove(activity);
				}
			});
			ll_favorite_time.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * 跳转活动详情
	 */
	public void intoDetail(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one, so position 1 reads item 0; callers must pass
		// a position of at least 1.
		Activitys act = getItem(position - 1);
		Intent in = new Intent();
		in.setClass(context, WjsqWebViewActivity.class);
		in.putExtra("url",
				"http://api.appsite.example/webapp/activity/detail?pagetag=02-2&id="
						+ act.getId() + "&makerid="
						+ act.getNow_maker_id());
		context.startActivity(in);
	}

	/**
	 * 跳转活动详情
	 */
	public void intoDetail(AdapterView<?> parent, View view, int position,
			long id, String maker_id) {
		Activitys act = getItem(position - 1);
		Intent in = new Intent();
		in.setClass(context, WjsqWebViewActivity.class);
		// An empty or null maker_id falls back to the activity's own now_maker_id.
		in.putExtra("url",
				"http://api.appsite.example/webapp/activity/detail?pagetag=02-2&id="
						+ act.getId()
						+ "&makerid="
						+ (TextUtils.isEmpty(maker_id) ? act
								.getNow_maker_id() : maker_id));
		context.startActivity(in);
	}

	/**
	 * Created with the adapter, so it runs on the constructing thread's Looper. Only what 5110 is
	 * handed to Utils.doHttpRetrue, with nothing done on success; returning false lets Handler's
	 * own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 5110:
				Utils.doHttpRetrue(msg, getContext(),
						new HttpReturnListener() {
							@Override
							public void onSuccess(Message msg, Context context) {
							}
						});
				break;
			default:
				break;
			}
			return false;
		}
	});
}
