/*
 * Fills each organizer row with its avatar, nickname, description and likes, reusing a recycled
 * row view when the list supplies one and inflating the given layout otherwise.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.Organizer;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

public class FollowOrganizerAdapter extends ArrayAdapter<Organizer>{
	private int res;
	public FollowOrganizerAdapter(Context context, int resource, List<Organizer> objects) {
		super(context, resource, objects);
		this.res = resource;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflated without a parent; the subviews are then looked up by id through ViewHolder.get
		// on every call.
		if(convertView == null){
			convertView = View.inflate(getContext(), res, null);
		}
		Organizer organizer = getItem(position);
		
		ImageView iv_logo = (ImageView) ViewHolder.get(convertView, R.id.iv_logo);
	    TextView tv_subject = (TextView) ViewHolder.get(convertView, R.id.tv_subject);
		TextView tv_description = (TextView) ViewHolder.get(convertView, R.id.tv_description);
		TextView tv_like_num = (TextView) ViewHolder.get(convertView, R.id.tv_like_num);

		AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils.getInstance();
		// Image loading goes through the shared AsyncImageLoaderUtils instance, with
		// default_avatar passed as the fallback drawable.
		asyncImageLoaderUtils.displayImage(getContext(), iv_logo, 
				organizer.getAvatar(), R.drawable.default_avatar);
		tv_subject.setText(organizer.getNickname());
		tv_description.setText(organizer.getDescription());
		tv_like_num.setText(organizer.getLikes());
		
		return convertView;
	}
}
