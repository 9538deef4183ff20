/*
 * Binds BusinessChance records into list rows and opens an item's detail page in
 * WjsqWebViewActivity when asked. getView inflates or reuses a row and fills its text fields. It
 * hides optional fields that are empty, and in FAVORITE mode it shows a favorite-time section with
 * a cancel control. Tapping cancel sends a favoriteDeal request whose reply arrives in mHandler,
 * and removes the item from the adapter at once. The caller must forward list clicks to
 * onItemClick, because the adapter does not register itself.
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
import com.elvolio.wujiesq.pojo.BusinessChance;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

public class BusinessChanceAdapter extends ArrayAdapter<BusinessChance> {
    /**
     * Fixed at construction. Only FAVORITE shows the favorite-time row and wires the cancel
     * control; NORMAL and SELECT render rows identically here.
     */
    private Type type;
    /**
     * Layout id inflated for every new row, so it must contain all the view ids looked up in
     * getView.
     */
    private int res;
    public enum Type {
        NORMAL, FAVORITE, SELECT
    }
    /**
     * Shorthand for a plain list, equivalent to passing Type.NORMAL.
     */
    public BusinessChanceAdapter(Context context, int resource, List<BusinessChance> objects) {
        this(context, resource, objects, Type.NORMAL);
    }

    public BusinessChanceAdapter(Context context, int resource, List<BusinessChance> objects, Type type) {
        super(context, resource, objects);
        this.res = resource;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so a reused view may still carry the visibility and listeners of an
        // earlier item.
        if (convertView == null) {
            convertView = View.inflate(getContext(), res, null);
        }
        final BusinessChance businessChance = getItem(position);
        ImageView iv_recommend = ViewHolder.get(convertView, R.id.iv_recommend);
        TextView tv_subject = ViewHolder.get(convertView, R.id.tv_subject);
        TextView tv_level = ViewHolder.get(convertView, R.id.tv_level);
        TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
        TextView tv_attr = ViewHolder.get(convertView, R.id.tv_attr);
        TextView tv_attract_invest_way = ViewHolder.get(convertView, R.id.tv_attract_invest_way);
        TextView tv_maker_subject = ViewHolder.get(convertView, R.id.tv_maker_subject);
        TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
        TextView tv_view = ViewHolder.get(convertView, R.id.tv_view);
        TextView tv_favorite = ViewHolder.get(convertView, R.id.tv_favorite);
        TextView tv_industry = ViewHolder.get(convertView, R.id.tv_industry);
        // The badge shows only for exactly "1"; null or any other value hides it.
        String is_recommend = businessChance.getRecommend();
        if ("1".equals(is_recommend)) {
            iv_recommend.setVisibility(View.VISIBLE);
        } else {
            iv_recommend.setVisibility(View.GONE);
        }
        tv_subject.setText(businessChance.getSubject());
        // Through setText an empty or null field removes its view, whereas subject, address and
        // the counters below are set directly and stay visible even when empty.
        setText(tv_level, businessChance.getPark_level());
        setText(tv_type, businessChance.getPark_type());
        setText(tv_attr, businessChance.getPark_attr());
        setText(tv_attract_invest_way, businessChance.getAttract_invest_way());
        tv_maker_subject.setText(businessChance.getDapartment());
        tv_address.setText(businessChance.getAddress());
        tv_view.setText(businessChance.getView());
        tv_favorite.setText(businessChance.getFavorite_count());
        tv_industry.setText(businessChance.getIndustry());
        LinearLayout ll_favorite_time = ViewHolder.get(convertView, R.id.ll_favorite_time);
        // Both branches set the section's visibility so a recycled FAVORITE row does not keep it
        // in another mode.
        switch (type) {
            case FAVORITE:
                TextView tv_favorite_time = ViewHolder.get(convertView, R.id.tv_favorite_time);
                tv_favorite_time.setText(businessChance.getCreated_at());
                TextView tv_cancel_favorite = ViewHolder.get(convertView, R.id.tv_cancel_favorite);
                // A new listener replaces the old one on each bind, so the captured businessChance
                // always matches the row being shown.
                tv_cancel_favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WjsqHttpPost httpPost = WjsqHttpPost.getInstance();
                        httpPost.favoriteDeal(WjsqApplication.getInstance().uid, businessChance.getId(), "opportunity", "0",
                                BusinessChanceAdapter.this.getContext(), mHandler);
                        // Removal happens immediately, without waiting for the request's reply in
                        // mHandler.
                        BusinessChanceAdapter.this.remove(businessChance);
                    }
                });
                ll_favorite_time.setVisibility(View.VISIBLE);
                break;
            case NORMAL:
            case SELECT:
                ll_favorite_time.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // List positions are shifted by one, so position 3 opens the item at index 2.
        String id = getItem(position-1).getId();
        Intent in = new Intent();
        in.setClass(getContext(), WjsqWebViewActivity.class);
        in.putExtra("url","http://api.app.example/webapp/business/goverment" + "?pagetag=12-2&id="+id);
        in.putExtra("title", "详情");
        getContext().startActivity(in);
    }

    /**
     * Keeps a field's view hidden instead of blank, e.g. an empty park level gives GONE, and "A"
     * gives VISIBLE with "A".
     */
    private void setText(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }
    /**
     * Built when the adapter is constructed, so replies are handled on that thread's looper.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Only this message code is handled; Utils.doHttpRetrue receives it with an empty
                // onSuccess, so success triggers nothing further here.
                case 5110:
                    Utils.doHttpRetrue(msg, BusinessChanceAdapter.this.getContext(), new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                        }
                    });
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

}
