/*
 * Binds a list of subscribed live broadcasts to rows showing a cover, subject, start time and a
 * fixed subscribed badge, with a date header at the start of each run of same-day rows. The
 * subscribe area opens a confirmation dialog; on confirm it posts an unsubscribe request whose
 * reply goes to the caller's Handler. A null Handler hides that area. The adapter never edits its
 * own list, so the owner must refresh it after the reply.
 */
package com.elvolio.wujiesq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

public class SubscribeListAdapter extends BaseAdapter {

	private Context context;
	private List<Lives> livesInfos;
	/**
	 * Created on the first confirmed click and then reused for every later request.
	 */
	private WjsqHttpPost mHttpPost;
	private Handler mHandler;

	/**
	 * The list is kept by reference, so the owner can change it and call notifyDataSetChanged; a
	 * null list gives zero rows.
	 */
	public SubscribeListAdapter(Context context, List<Lives> livesInfos, Handler mHandler) {
		this.context = context;
		this.livesInfos = livesInfos;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return livesInfos == null ? 0 : livesInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return livesInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_subscribe_list, parent, false);
		}
		LinearLayout ll_live_item = (LinearLayout) convertView
				.findViewById(R.id.ll_live_item);
		// Row height follows screen width in integer math, width*5/27 plus 20dp in pixels, e.g.
		// 1080px wide gives 200px plus the converted 20dp; it is reset on every bind.
		ViewGroup.LayoutParams lp = ll_live_item.getLayoutParams();
		lp.height = (Utils.getScreenWidth(context) * 5 / 27)
				+ Utils.dip2px(context, 20);
		ll_live_item.setLayoutParams(lp);
		final LinearLayout ll_title = (LinearLayout) ViewHolder.get(
				convertView, R.id.ll_title);
		LinearLayout ll_subscribe = (LinearLayout) ViewHolder.get(convertView,
				R.id.ll_live_subscrition);
		final TextView tv_title = (TextView) ViewHolder.get(convertView,
				R.id.tv_title);
		ImageView iv_live_photo = (ImageView) ViewHolder.get(convertView,
				R.id.iv_live_photo);
		TextView tv_live_title = (TextView) ViewHolder.get(convertView,
				R.id.tv_live_title);
		TextView tv_live_time = (TextView) ViewHolder.get(convertView,
				R.id.tv_live_time);
		ImageView iv_subscrition_state = (ImageView) ViewHolder.get(
				convertView, R.id.iv_subscrition_state);
		final TextView tv_subscrition_state = (TextView) ViewHolder.get(
				convertView, R.id.tv_subscrition_state);

		final Lives lives = livesInfos.get(position);

		AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		asyncImageLoaderUtils.displayImage(context, iv_live_photo,
				lives.getList_img(), R.drawable.default_live_photo);
		tv_live_title.setText(lives.getSubject());

		// begin_time is seconds as a string, scaled to milliseconds here; Long.valueOf throws
		// NumberFormatException if it is null or not numeric.
		String dateStr = lives.getBegin_time();// 后台要的字段
		String date = DateUtil.long2string(Long.valueOf(dateStr) * 1000,
				"MM/dd HH:mm");// 转化为时间
		tv_live_time.setText(date + " 开始直播");

		// Every row gets the subscribed badge; no state is read from the item.
		iv_subscrition_state.setImageResource(R.drawable.subscribed);
		tv_subscrition_state.setText("已订阅");
		tv_subscrition_state.setTextColor(Color.rgb(107, 194, 70));

		// With no Handler the reply has nowhere to go, so the control is hidden; the listener is
		// still attached.
		if (mHandler == null) {
			ll_subscribe.setVisibility(View.GONE);
		}
		ll_subscribe.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				if (WjsqApplication.getInstance().getSelfUser() != null) {
					final String uid = WjsqApplication.getInstance()
							.getSelfUser().getUid();
					final String id = lives.getId();
					if (mHttpPost == null) {
						mHttpPost = WjsqHttpPost.getInstance();
					}

					final CustomDialog.Builder builder = new CustomDialog.Builder(
							context, 5);
					builder.setTitle("提示");
					builder.setMessage("是否确定取消本场直播订阅?");
					// The button labeled 确定 sends state "0" for this uid and live id; this
					// listener does not dismiss the dialog itself.
					builder.setNegativeButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mHttpPost.setSubscribe(context, mHandler,
											uid, id, "0");

								}
							});
					builder.setPositiveButton("取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				} else {
					Utils.isLogin2Activity(context);
				}
			}
		});

		// Days are compared as yyyy-MM-dd strings, so any two times on one calendar day match.
		long currentTimeMillis = System.currentTimeMillis();
		String today = DateUtil.long2string(currentTimeMillis, "yyyy-MM-dd");// 当前日期
		String date1 = DateUtil.long2string(Long.valueOf(dateStr) * 1000,
				"yyyy-MM-dd");// 转化为日期

		if (date1.equals(today)) {
			tv_title.setText("今日直播");
		}

		// The header shows on row 0 and wherever the day differs from the previous row, so only
		// adjacent equal days merge; days A, A, B show headers at rows 0 and 2.
		if (position == 0) {
			ll_title.setVisibility(View.VISIBLE);
		} else {
			String prevDateStr = livesInfos.get(position - 1).getBegin_time();
			String prevDate = DateUtil.long2string(
					Long.valueOf(prevDateStr) * 1000, "yyyy-MM-dd");// 转化为日期
			if (date1.equals(prevDate)) {
				ll_title.setVisibility(View.GONE);
			} else {
				ll_title.setVisibility(View.VISIBLE);
			}
		}
		// With the check above, the title is 今日直播 for today and the date otherwise; both cases
		// write it, so a recycled row never keeps an old title.
		if (!date1.equals(today)) {
			tv_title.setText(date1);
		}

		return convertView;
	}

}
