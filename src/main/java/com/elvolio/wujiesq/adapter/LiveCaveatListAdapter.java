/*
 * Lists live broadcasts with a cover image, title, start time and a subscribe control, sizing each
 * row from the screen width. Tapping the control as a logged-in user sends the opposite of the
 * row's subscribe flag through WjsqHttpPost.setSubscribe, along with the adapter's Handler.
 * Cancelling first asks for confirmation in a CustomDialog, while subscribing posts at once. The
 * control is hidden once the start time has passed or when no Handler was given.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

public class LiveCaveatListAdapter extends ArrayAdapter<Lives> 
{
	private Context context;
	private Handler mHandler;
	private List<Lives> liveCaveatInfos;
	private WjsqHttpPost mHttpPost;
	
	public LiveCaveatListAdapter(Context context, int res,
			List<Lives> liveCaveatInfos, Handler mHandler) {
		super(context, res, liveCaveatInfos);

		this.context = context;
		this.liveCaveatInfos = liveCaveatInfos;
		this.mHandler = mHandler;
	}

	@Override
	public View getView(int params, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_live_caveat, parent, false);
		}
		LinearLayout ll_live_item = (LinearLayout) convertView.findViewById(R.id.ll_live_item);
		android.view.ViewGroup.LayoutParams lp =ll_live_item.getLayoutParams();
		// Row height follows the screen width: the width times 5/27, plus 20 dp. On a screen 1080
		// px wide, 1080*5/27 = 200, and Utils.dip2px(context, 20) is added to that; multiplying
		// before dividing keeps the integer rounding small.
		lp.height = Utils.getScreenWidth(context) * 5/27 + Utils.dip2px(context, 20);
		ll_live_item.setLayoutParams(lp);
		
		LinearLayout ll_live_subscrition = (LinearLayout) ViewHolder.get(convertView, R.id.ll_live_subscrition);
		ImageView iv_live_photo = (ImageView) ViewHolder.get(convertView, R.id.iv_live_photo);
		TextView tv_live_title = (TextView) ViewHolder.get(convertView, R.id.tv_live_title);
		TextView tv_live_time = (TextView) ViewHolder.get(convertView, R.id.tv_live_time);
		ImageView iv_subscrition_state = (ImageView) ViewHolder.get(convertView, R.id.iv_subscrition_state);
		TextView tv_subscrition_state = (TextView) ViewHolder.get(convertView, R.id.tv_subscrition_state);
		
		// Reads the list passed to the constructor directly rather than going through getItem.
		final Lives lives = liveCaveatInfos.get(params);
		AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils.getInstance();
		asyncImageLoaderUtils.displayImage(context, iv_live_photo, 
				 lives.getList_img(), R.drawable.default_live_photo);
		tv_live_title.setText(lives.getSubject());
		// begin_time is seconds since the epoch, held as text; times 1000 gives milliseconds for
		// the month/day hour:minute format. A non-numeric value makes Long.valueOf throw.
		String time = DateUtil.long2string(Long.valueOf(lives.getBegin_time()) * 1000, "MM/dd HH:mm");
		tv_live_time.setText(time+" 开始直播");
		
		final String subscribe = lives.getSubscribe();
		// Flag 1 shows the subscribed icon and label in green, and flag 0 the subscribe icon and
		// label in orange-red. Any other value leaves whatever the recycled row last showed.
		if("1".equals(subscribe)){
			iv_subscrition_state.setImageResource(R.drawable.subscribed);
			tv_subscrition_state.setText("已订阅");
			tv_subscrition_state.setTextColor(Color.rgb(107, 194, 70));
		}else if("0".equals(subscribe)){
			iv_subscrition_state.setImageResource(R.drawable.subscribe);
			tv_subscrition_state.setText("订阅");
			tv_subscrition_state.setTextColor(Color.rgb(255, 69, 0));
		}
		
		// Hide the subscribe button once the live has started
		long begin_time = Long.valueOf(lives.getBegin_time()) * 1000 - System.currentTimeMillis();
		// A null handler also hides the control, so the click path never reaches setSubscribe
		// without one.
		if(begin_time <= 0 || mHandler == null){
			ll_live_subscrition.setVisibility(View.GONE);
		}else{
			ll_live_subscrition.setVisibility(View.VISIBLE);
		}
		
		ll_live_subscrition.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				// Acts only when Utils.isLogin2Activity returns true and stored user info exists;
				// the subscribe flag was captured when the row was bound.
				if(Utils.isLogin2Activity(context) && Utils.getUserInfor(context) != null){
					final String uid = Utils.getUserInfor(context).getUid();
					final String id = lives.getId();
					// Toggle the current subscription state
					String bbs_sub = null;
					if("1".equals(subscribe)){
						bbs_sub = "0";
					}else if("0".equals(subscribe)){
						bbs_sub = "1";
					}
					
					// Fetched lazily once, then reused by every row of this adapter.
					if(mHttpPost == null){
						mHttpPost = WjsqHttpPost.getInstance();
					}
					// Unsubscribing needs confirmation: the dialog's negative button sends 0, and
					// the positive one only dismisses.
					if("0".equals(bbs_sub)){
						CustomDialog.Builder builder = new CustomDialog.Builder(
								context, 5);
						builder.setTitle("提示");
						builder.setMessage("是否确定取消本场直播订阅?");
						// set the negative button of the dialog
						builder.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mHttpPost.setSubscribe(context,
												mHandler,uid,id,"0");
									}
								});
						// set the positive button of the dialog
						builder.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.show();
					}else{
						// Subscribing goes straight to the request with no dialog.
						mHttpPost.setSubscribe(context,
								mHandler,uid,id,bbs_sub);
					}
				}
			}
		});
 
		return convertView;
	}
}
