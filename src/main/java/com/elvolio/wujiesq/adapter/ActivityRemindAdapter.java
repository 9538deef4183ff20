/*
 * Shows activity reminder messages, one MsgActivity per row. A holder is stored as the row's tag,
 * so view lookups and image sizing happen only when a row is first inflated. getView fills the
 * image, title, time, type, price and area text, then the remark value picks one of three layouts:
 * a cancel prompt showing title and content, a second entry area showing the content, or a first
 * entry area showing the content as a time. Both entry areas open WjsqWebViewActivity on the
 * activity's detail page with maker id 0. Null text fields, except begin_time, become empty
 * strings before display.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.MsgActivity;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;

import java.util.List;

/**
 * 活动提醒适配器
 */
public class ActivityRemindAdapter extends ArrayAdapter<MsgActivity> {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Layout resource from the constructor, inflated for each new row.
     */
    private int res;

    public ActivityRemindAdapter(Context context, int resource, List<MsgActivity> objects) {
        super(context, resource, objects);
        this.context = context;
        this.res = resource;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Lookups and setImageParams run only for a new row. A recycled row reuses the holder
        // saved with setTag, so the layout must contain every id looked up here.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(res, null);

            viewHolder.imgActivity = (ImageView) convertView.findViewById(R.id.img_activity);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txtType = (TextView) convertView.findViewById(R.id.txt_type);
            viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.txtOvoArea = (TextView) convertView.findViewById(R.id.txt_ovo_area);
            viewHolder.txtArea = (TextView) convertView.findViewById(R.id.txt_area);

            viewHolder.txtSubsribeTime = (TextView) convertView.findViewById(R.id.txt_subsribe_time);
            viewHolder.lyEnterOne = convertView.findViewById(R.id.ly_enter);
            viewHolder.lyEnterTwo = convertView.findViewById(R.id.ly_enter_two);
            viewHolder.txtSubsribe = (TextView) convertView.findViewById(R.id.txt_subsribe);

            viewHolder.lyMengceng = convertView.findViewById(R.id.ly_mengceng);
            viewHolder.lyCancel = convertView.findViewById(R.id.ly_cancel);
            viewHolder.txtPropmtone = (TextView) convertView.findViewById(R.id.txt_cancel_propmtone);
            viewHolder.txtPropmttwo = (TextView) convertView.findViewById(R.id.txt_cancel_propmttwo);

            viewHolder.vLine = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);

            // The size depends only on screen dimensions, so it is set once per inflated view.
            setImageParams(viewHolder.imgActivity);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden only on the first row; both cases are set because rows are
        // recycled.
        if (position == 0) {
            viewHolder.vLine.setVisibility(View.GONE);
        } else {
            viewHolder.vLine.setVisibility(View.VISIBLE);
        }

        final MsgActivity item = getItem(position);

        AsyncImageLoaderUtils.getInstance().displayImage(
                context, viewHolder.imgActivity, item.getList_img(),
                R.drawable.default_image);

        String content3 = item.getSubject();
        if (content3 == null) {
            content3 = "";
        }
        viewHolder.txtTitle.setText(content3);

        String content7 = item.getBegin_time();
        viewHolder.txtTime.setText(content7);

        String content5 = item.getType();
        if (content5 == null) {
            content5 = "";
        }
        viewHolder.txtType.setText(content5);

        String price = item.getPrice();
        // Null or "0" hides the price; "50" is shown as "￥  50".
        if (price == null || price.equals("0")) {
            viewHolder.txtPrice.setVisibility(View.GONE);
        } else {
            viewHolder.txtPrice.setVisibility(View.VISIBLE);
            viewHolder.txtPrice.setText("￥  " + price);
        }

        String content2 = item.getOvo();
        if (content2 == null) {
            content2 = "";
        }
        viewHolder.txtOvoArea.setText(content2);

        String content = item.getZone_id();
        if (content == null) {
            content = "";
        }
        viewHolder.txtArea.setText(content);
        String remark = item.getRemark();

        // Final so the click listeners below can capture this row's activity id.
        final String activity_id = item.getActivity_id();
        // Remark "3" hides both entry areas and shows the ly_mengceng and cancel views with the
        // item's title and content.
        if ("3".equals(remark)) {
            // INVISIBLE keeps the first entry's space in the layout, unlike GONE used for the
            // second entry.
            viewHolder.lyEnterOne.setVisibility(View.INVISIBLE);
            viewHolder.lyEnterTwo.setVisibility(View.GONE);

            viewHolder.lyMengceng.setVisibility(View.VISIBLE);

            viewHolder.lyCancel.setVisibility(View.VISIBLE);

            String cancelPropmtone = item.getTitle();
            if (cancelPropmtone == null) {
                cancelPropmtone = "";
            }
            viewHolder.txtPropmtone.setText(cancelPropmtone);

            String cancelPropmttwo = item.getContent();
            if (cancelPropmttwo == null) {
                cancelPropmttwo = "";
            }
            viewHolder.txtPropmttwo.setText(cancelPropmttwo);
        } else if ("2".equals(remark)) {
            viewHolder.lyMengceng.setVisibility(View.GONE);

            viewHolder.lyCancel.setVisibility(View.GONE);
            viewHolder.lyEnterOne.setVisibility(View.GONE);
            viewHolder.lyEnterTwo.setVisibility(View.VISIBLE);

            String content8 = item.getContent();
            if (content8 == null) {
                content8 = "";
            }
            viewHolder.txtSubsribe.setText(content8);
            // Set on each bind so a recycled row opens the current activity.
            viewHolder.lyEnterTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WjsqWebViewActivity.class);
                    intent.putExtra("url", "http://api.appsite.example/webapp/activity/detail?pagetag=02-2&id="
                            + activity_id + "&makerid=0");
                    context.startActivity(intent);
                }
            });
        } else {
            // Any other remark, including null, shows the first entry area with the content as its
            // time text.
            viewHolder.lyEnterOne.setVisibility(View.VISIBLE);
            viewHolder.lyEnterTwo.setVisibility(View.GONE);

            viewHolder.lyMengceng.setVisibility(View.GONE);

            viewHolder.lyCancel.setVisibility(View.GONE);

            String content4 = item.getContent();
            if (content4 == null) {
                content4 = "";
            }
            viewHolder.txtSubsribeTime.setText(content4);
            viewHolder.lyEnterOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WjsqWebViewActivity.class);
                    intent.putExtra("url", "http://api.appsite.example/webapp/activity/detail?pagetag=02-2&id="
                            + activity_id + "&makerid=0");
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * 设置活动图片尺寸
     *
     * @param imageView
     */
    private void setImageParams(ImageView imageView) {
        // The size comes from the application's stored screen width.
        int width = WjsqApplication.getInstance().width;
        int height = WjsqApplication.getInstance().height;


        // On a 1080px-wide screen: 1080/3 - 1080/20 = 360 - 54 = 306px wide.
        int imgWidth = width / 3 - width / 20;
        // Keeps a 318:244 width-to-height ratio; 306*244/318 truncates to 234px.
        int imgHeight = (imgWidth * 244) / 318;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Holds the views found once per inflated row; stored on the row with setTag and read back
     * with getTag.
     */
    class ViewHolder {
        ImageView imgActivity;
        TextView txtTitle;
        TextView txtTime;
        TextView txtType;
        TextView txtPrice;
        TextView txtOvoArea;
        TextView txtArea;
        TextView txtSubsribe;
        TextView txtSubsribeTime;

        View lyEnterOne;
        View lyEnterTwo;
        View lyMengceng;
        View vLine;
        View lyCancel;
        TextView txtPropmtone;
        TextView txtPropmttwo;
    }

}
