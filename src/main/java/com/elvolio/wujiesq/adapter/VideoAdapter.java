/*
 * Binds VideoEntity items to rows of a caller-chosen layout; Type picks the variant, where NORMAL
 * and SELECT hide the favorite strip and FAVORITE shows the favorite time and a cancel control.
 * Cancelling posts a remove-favorite request and drops the item at once, with the reply handled by
 * the adapter's own Handler. intoDetail suits an item-click callback and opens VideoDetailActivity
 * for the clicked item.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.VideoEntity;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<VideoEntity> {
	/**
	 * Layout inflated for new rows; it must contain every id looked up in getView, including the
	 * favorite strip.
	 */
	private int res;

	public enum Type {
		NORMAL, FAVORITE, SELECT
	}

	private Type type;

	/**
	 * Uses Type.NORMAL.
	 */
	public VideoAdapter(Context context, int resource,
			List<VideoEntity> objects) {
		this(context, resource, objects, Type.NORMAL);

	}

	public VideoAdapter(Context context, int resource,
			List<VideoEntity> objects, Type type) {
		super(context, resource, objects);
		res = resource;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), res, null);

		}
		final VideoEntity video = getItem(position);

		ImageView iv_recommend = (ImageView) ViewHolder.get(convertView,
				R.id.iv_recommend);// 是否推荐
		ImageView iv_video_photo = (ImageView) ViewHolder.get(convertView,
				R.id.iv_video_photo);// 视频封面
		TextView tv_subject = (TextView) ViewHolder.get(convertView,
				R.id.tv_subject);// 视频标题
		TextView tv_description = (TextView) ViewHolder.get(convertView,
				R.id.tv_description);// 视频简介
		ImageView iv_video_type = (ImageView) ViewHolder.get(convertView,
				R.id.iv_video_type);// 视频类型图标
		TextView tv_video_type = (TextView) ViewHolder.get(convertView,
				R.id.tv_video_type);// 视频类型
		TextView tv_view = (TextView) ViewHolder.get(convertView, R.id.tv_view);// 浏览次数
		TextView tv_favorite = (TextView) ViewHolder.get(convertView,
				R.id.tv_favorite);// 收藏人数

		String is_recommend = video.getIs_recommend();
		// Only the exact string "1" shows the badge; null or anything else hides it, and both
		// branches run so recycled rows reset.
		if ("1".equals(is_recommend)) {
			iv_recommend.setVisibility(View.VISIBLE);
		} else {
			iv_recommend.setVisibility(View.GONE);
		}

		AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		asyncImageLoaderUtils.displayImage(getContext(), iv_video_photo,
				video.getImage(), R.drawable.default_avatar);
		tv_subject.setText(video.getSubject());
		tv_description.setText(video.getDescription());
		tv_video_type.setText(video.getType());
		Zlog.ii("wk small_image:" + video.getSmall_image());
		// The type icon loads from small_image, with video_type_ppp passed as the fallback
		// drawable.
		AsyncImageLoaderUtils.getInstance().displayImage(getContext(), iv_video_type, video.getSmall_image(), R.drawable.video_type_ppp);
		tv_view.setText(video.getView());
		tv_favorite.setText(video.getCount());

		LinearLayout ll_favorite_time = (LinearLayout) ViewHolder.get(
				convertView, R.id.ll_favorite_time);// 收藏时间

		switch (type) {
		case NORMAL:
		case SELECT:
			ll_favorite_time.setVisibility(View.GONE);
			break;
		case FAVORITE:

			TextView tv_favorite_time = (TextView) ViewHolder.get(convertView,
					R.id.tv_favorite_time);// 收藏时间
			tv_favorite_time.setText(video.getCreated_at());

			TextView tv_cancel_favorite = (TextView) ViewHolder.get(
					convertView, R.id.tv_cancel_favorite);// 取消收藏
			// remove runs right after posting, without waiting for the reply; ArrayAdapter.remove
			// notifies the list by default.
			tv_cancel_favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WjsqHttpPost httpPost = WjsqHttpPost.getInstance();
					httpPost.favoriteDeal(
							WjsqApplication.getInstance().uid,
							video.getId(), "video", "0",
							getContext(), mHandler);
					remove(video);
				}
			});
			ll_favorite_time.setVisibility(View.VISIBLE);
			break;
		}

		return convertView;
	}

	/**
	 * Created in a field initializer, so it binds to the Looper of the thread that builds the
	 * adapter. Returning false lets the Handler's own handleMessage run after the callback.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The success callback does nothing; the row was already removed in the click
			// listener.
			case 5110:
				Utils.doHttpRetrue(msg, getContext(),
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {

							}
						});
				break;
			}

			return false;
		}
	});

	public void intoDetail(AdapterView<?> parent, View view, int position,
			long id) {
		String uid = WjsqApplication.getInstance().uid;
		String uidStr = "";
		// The uid parameter is added only when uid is non-empty.
		if (!TextUtils.isEmpty(uid)) {
			uidStr = "&uid=" + uid;
		}
		// Position is shifted down by one, so the caller expects one row before the first item;
		// click position 1 opens item 0.
		VideoEntity video = getItem(position - 1);
		Intent in = new Intent();
		in.setClass(getContext(), VideoDetailActivity.class);
		in.putExtra("url",
				"http://api.videoportal.example/webapp/vod/detail?pagetag=05-4&id="
						+ video.getId() + uidStr);
		getContext().startActivity(in);
	}

}
