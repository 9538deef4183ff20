/*
 * Lists apply-pool entries and lets the user send a reply reminder for entries still waiting on an
 * answer. getView copies the entry's text fields into the row, then uses content and can_send to
 * choose between a remind button, an already-reminded button and an update time. Pressing remind
 * posts remindReply through WjsqHttpPost with mHandler as the reply target and marks the entry
 * locally, so the row redraws at once.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.ApplyPoolInfo;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.List;

public class ApplyPoolAdapter extends ArrayAdapter<ApplyPoolInfo> {

	private int res;

	public ApplyPoolAdapter(Context context, int resource,
			List<ApplyPoolInfo> objects) {
		super(context, resource, objects);
		res = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(getContext(), res, null);
		}
		final ApplyPoolInfo info = getItem(position);
		TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
		TextView tv_investinfo = ViewHolder.get(convertView,
				R.id.tv_investinfo);
		TextView tv_realname = ViewHolder.get(convertView, R.id.tv_realname);
		TextView tv_maker_name = ViewHolder
				.get(convertView, R.id.tv_maker_name);
		TextView tv_company_name = ViewHolder.get(convertView,
				R.id.tv_company_name);
		TextView tv_remark = ViewHolder.get(convertView, R.id.tv_remark);
		TextView tv_created = ViewHolder.get(convertView, R.id.tv_created);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		final Button btn_remind = ViewHolder.get(convertView, R.id.btn_remind);
		Button btn_reminded = ViewHolder.get(convertView, R.id.btn_reminded);
		TextView tv_remind_time = ViewHolder.get(convertView,
				R.id.tv_remind_time);
		tv_type.setText(info.getType());
		tv_investinfo.setText(info.getInvestinfo());
		tv_realname.setText(info.getRealname());
		tv_maker_name.setText(info.getSubject());
		tv_company_name.setText(info.getCompany_name());
		tv_remark.setText(info.getRemark());
		tv_created.setText(info.getCreated_at());
		String can_send = info.getCan_send();
		String content = info.getContent();
		tv_content.setText(content);
		// Only when the content equals this fixed placeholder text is a remind button considered;
		// otherwise the update time is shown instead.
		if ("暂无答复".equals(content)) {
			// "1" allows reminding, "0" shows the already-reminded button, and any other value,
			// including null, hides both.
			if ("1".equals(can_send)) {
				btn_remind.setVisibility(View.VISIBLE);
				btn_reminded.setVisibility(View.GONE);
			} else if ("0".equals(can_send)) {
				btn_remind.setVisibility(View.GONE);
				btn_reminded.setVisibility(View.VISIBLE);
			} else {
				btn_remind.setVisibility(View.GONE);
				btn_reminded.setVisibility(View.GONE);
			}
			tv_remind_time.setVisibility(View.GONE);
		} else {
			btn_remind.setVisibility(View.GONE);
			btn_reminded.setVisibility(View.GONE);
			tv_remind_time.setText(info.getUpdated_at());
			tv_remind_time.setVisibility(View.VISIBLE);
		}
		// Attached on every bind, even when the button is hidden, so it always refers to this
		// row's entry.
		btn_remind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WjsqHttpPost httpPost = WjsqHttpPost.getInstance();
				httpPost.remindReply(WjsqApplication.getInstance().uid,
						info.getId(), getContext(), mHandler);
				// Marked before the reply arrives; notifyDataSetChanged re-runs getView, which
				// then shows the reminded button.
				info.setCan_send("0");
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Every message goes through Utils.doHttpRetrue; returning false lets Handler's own
	 * handleMessage run too.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Utils.doHttpRetrue(msg, getContext(), new HttpReturnListener() {

				@Override
				public void onSuccess(Message msg, Context context) {
					if (null != msg.obj) {
						// msg.obj must be a String here, or the cast throws ClassCastException.
						Toast.makeText(context, (String) msg.obj,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			return false;
		}
	});
}
