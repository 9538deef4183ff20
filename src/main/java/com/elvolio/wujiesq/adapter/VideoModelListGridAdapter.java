/*
 * Fills grid cells from VideoEntity items, each cell showing the item's small image and its
 * subject. The image is requested through AsyncImageLoaderUtils, with a default drawable passed
 * along. Cells are inflated from the layout id given to the constructor.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.VideoEntity;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;

import java.util.List;

/**
 * The video types on the home page, one picture and name per cell.
 */
public class VideoModelListGridAdapter extends ArrayAdapter<VideoEntity> {
	/**
	 * getView inflates this layout itself, so the layout must contain iv_video_image and
	 * tv_video_subject.
	 */
	private int res;

	public VideoModelListGridAdapter(Context context, int res, List<VideoEntity> objects) {
		super(context, res, objects);
		this.res = res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
		}
		VideoEntity item = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_video_image);
		// The image request is made on every bind, so a recycled cell is asked to load the new
		// item's picture.
		AsyncImageLoaderUtils.getInstance().displayImage(getContext(), image, item.getSmall_image(), R.drawable.default_image);
		((TextView) convertView.findViewById(R.id.tv_video_subject)).setText(item.getSubject());
		return convertView;
	}
}
