/*
 * Binds each MsgLive item to a recycled list row through a ViewHolder cached in the row's tag.
 * Each bind fills the image, title, time, type, price and content texts, then wires the enter area
 * to open VideoDetailActivity. An is_over value of "1" hides the enter area and shows the overlay
 * and the cancelled panel with the item's title and content.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.MsgLive;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;

import java.util.List;

public class LiveRemindAdapter extends ArrayAdapter<MsgLive>
{
	private LayoutInflater layoutInflater;
	private Context context;
	private int res;
	private List<MsgLive> objects;
	/**
	 * Keeps the layout id so getView can inflate rows from it; the inflater is created once here.
	 */
	public LiveRemindAdapter(Context context, int res,List<MsgLive> objects)
	{
		super(context, res,objects);
		this.context=context;
		this.res=res;
		this.objects=objects;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		MsgLive item=getItem(position);
		// A new row looks up its child views once and stores them as its tag, and a recycled row
		// reads them back from that tag.
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(res, null);
			viewHolder.imgLive=(ImageView) convertView.findViewById(R.id.img_live);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txtTime=(TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.txtType=(TextView) convertView.findViewById(R.id.txt_type);
			viewHolder.txtPrice=(TextView) convertView.findViewById(R.id.txt_price);
			viewHolder.txtSubsribeTime=(TextView) convertView.findViewById(R.id.txt_subsribe_time);
			viewHolder.lyEnter=convertView.findViewById(R.id.ly_enter);
			viewHolder.lyMengceng=convertView.findViewById(R.id.ly_mengceng);
			viewHolder.lyCancel=convertView.findViewById(R.id.ly_cancel);
			viewHolder.txtPropmtone=(TextView) convertView.findViewById(R.id.txt_cancel_propmtone);
			viewHolder.txtPropmttwo=(TextView) convertView.findViewById(R.id.txt_cancel_propmttwo);
			viewHolder.vLine=convertView.findViewById(R.id.v_line);
			convertView.setTag(viewHolder);	
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//屏蔽第一个列表的分割线
		if (position==0) {
			viewHolder.vLine.setVisibility(View.GONE);
		}else {
			viewHolder.vLine.setVisibility(View.VISIBLE);
		}
		//图片显示
		String url=item.getList_img();
		// The default image is the placeholder until the loader has the picture.
		AsyncImageLoaderUtils.getInstance().displayImage(context, viewHolder.imgLive, url, R.drawable.default_image);
		//直播标题
		String lecTitle=item.getSubject();
		if (lecTitle==null) {
			lecTitle="";
        }
		viewHolder.txtTitle.setText(lecTitle);
		//直播时间
		String liveTime_begin=item.getBegin_time();
		viewHolder.txtTime.setText(liveTime_begin);	
		//直播类型
		String type=item.getType();
		if (type==null) {
			type="";
	     }
		viewHolder.txtType.setText(type);
	    //价格
		String price=item.getPrice();
		if (price==null) {
			price="";
		}
		viewHolder.txtPrice.setText(price);
	    //时间
		String subscribe_time=item.getContent();	
		if (subscribe_time==null) {
			subscribe_time="";
		}
		viewHolder.txtSubsribeTime.setText(subscribe_time);
		//进入直播
		viewHolder.lyEnter.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				String live_id=item.getLive_id();
				Intent in=new Intent();
				in.setClass(context, VideoDetailActivity.class);
				// The page address carries the item's live id and the application's current uid as
				// query parameters.
				in.putExtra("url", "http://api.liveapp.example/webapp/live/detail?pagetag=04-9&id="+live_id+"&uid="+WjsqApplication.getInstance().uid);
				context.startActivity(in);
			}
		});
		String is_over=item.getIs_over();
		// Only the exact string "1" marks the live as over; any other value shows the enter area.
		if (is_over.equals("1")) {
			viewHolder.lyEnter.setVisibility(View.INVISIBLE);
			viewHolder.lyMengceng.setVisibility(View.VISIBLE);
			viewHolder.lyCancel.setVisibility(View.VISIBLE);
			String title=item.getTitle();
			if (title==null) {
				title="";
			}
			viewHolder.txtPropmtone.setText(title);
			String content=item.getContent();
			if (content==null) {
				content="";
			}
			viewHolder.txtPropmttwo.setText(content);
		} else {
			// Both overlay views are hidden again here because a recycled row may still show them
			// from an earlier item.
			viewHolder.lyEnter.setVisibility(View.VISIBLE);
			viewHolder.lyMengceng.setVisibility(View.GONE);
			viewHolder.lyCancel.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Holds a row's child views so each bind avoids repeated findViewById lookups.
	 */
	class ViewHolder{//直播图片
		 ImageView imgLive;
	     //直播标题
		 TextView txtTitle;
	     //直播类型
		 TextView txtType;
	     //直播时间
		 TextView txtTime;
	     //价格
		 TextView txtPrice;
		 //提醒时间
		 TextView txtSubsribeTime;
		 //进入直播
		 View lyEnter;
		 //直播已结束蒙层界面
		 View lyMengceng;
		 //直播已取消
		 View lyCancel;
		 //提示语句1
		 TextView txtPropmtone;
		 TextView txtPropmttwo;
		 //分割线
		 View vLine;
	}
}
