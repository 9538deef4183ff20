/*
 * Feeds a list view with album folders: each row shows a folder's name, its picture count and,
 * loaded through Glide, the thumbnail of its first picture. The adapter keeps the list by
 * reference, so whoever changes that list must call notifyDataSetChanged for the rows to follow.
 */
package com.elvolio.wujiesq.pic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;

import java.io.File;
import java.util.List;

/**
 * One album folder per cell: its first picture, its name and how many pictures it has.
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		dataList = list;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled row to reuse; passing false leaves attaching
			// the row to the list itself.
			convertView = act.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = dataList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(bucket.count));
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			Glide.with(act).load(new File(bucket.imageList.get(0).thumbnailPath)).into(image);
		} else {
			// Clears the image so a reused row does not keep the thumbnail of the folder it showed
			// before.
			image.setImageBitmap(null);
		}
		return convertView;
	}
}
