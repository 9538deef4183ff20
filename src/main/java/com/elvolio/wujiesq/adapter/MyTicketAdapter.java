/*
 * Binds a list of Tickets records to list rows, inflating one layout per row chosen from the order
 * status, the ticket type and the is_over and is_check flags. getView first reads every field it
 * needs from the ticket, then walks a decision tree. Paid orders (order_status "1") get a live,
 * checked, unchecked or greyed expired layout. Other orders get a pay-now layout while payment
 * time remains, or a delete layout otherwise. Unpaid rows send clicks on their detail area and
 * state button to the listener given to the constructor, each tagged with the row position; paid
 * rows register no listener.
 */
package com.elvolio.wujiesq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;

import java.util.List;

public class MyTicketAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so getCount and getView read the caller's list directly and
	 * see its current contents on each call.
	 */
	private List<Tickets> tickets;
	/**
	 * Shared by every clickable view of unpaid rows; each of those views carries the row position
	 * as an Integer tag, which can be passed back to getItem to find the ticket.
	 */
	private View.OnClickListener listener;
	private Context context;
	/**
	 * Holds the last remaining payment time formatted by getView. It is cleared for each row that
	 * is not paid, and it is only set when that row has a positive time left.
	 */
	private String orderLefttime;
	public MyTicketAdapter(Context context, List<Tickets> tickets,View.OnClickListener onClickListener) {
		super();
		this.context=context;
		this.tickets=tickets;
		this.listener=onClickListener;
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the ticket when the
		// list is reordered.
		return position;
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never used: each call inflates a new layout, so settings made on one row
		// (GONE visibility, backgrounds, text colours, click listeners) never carry into another
		// row.
		View view = null;
		Tickets mTicket = tickets.get(position);
		String list_img = mTicket.getList_img();
		String subject = mTicket.getSubject();
		String begin_time = mTicket.getBegin_time();
		String type = mTicket.getType();
		String price = mTicket.getPrice();
		String maker_subject = mTicket.getMaker_subject();
		String address = mTicket.getAddress();
		String is_check = mTicket.getIs_check();
		String is_over = mTicket.getIs_over();
		String order_status=mTicket.getOrder_status();
		String order_lefttime=mTicket.getOrder_lefttime();
		// Logs the raw remaining time and status before the branch below rewrites them for unpaid
		// rows.
		Zlog.ii("wk leves:"+order_lefttime+order_status);
		Zlog.ii("wk ticket:is_check:" + is_check + ";is_over:" + is_over
				+ ";type:" + type+"position:"+position);
		
		// Only the exact string "1" counts as paid; null or any other status value goes to the
		// unpaid branch.
		if ("1".equals(order_status)) {
			// Live tickets get their own layout; venue and address are not set on it, so
			// maker_subject and address are unused for these rows.
			if ("直播票".equals(type)) {
				view = LayoutInflater.from(context).inflate(R.layout.item_myticket_live, parent,false);

				ImageView iv_ticket_photo = (ImageView) view.findViewById(R.id.iv_ticket_live_photo);
				TextView tv_ticket_time = (TextView) view
						.findViewById(R.id.tv_ticket_live_time);
				TextView tv_ticket_type = (TextView) view
						.findViewById(R.id.tv_ticket_live_type);
				TextView tv_ticket_price = (TextView) view
						.findViewById(R.id.tv_ticket_live_price);
				TextView tv_ticket_state = (TextView) view
						.findViewById(R.id.tv_ticket_live_state);
				TextView tv_ticket_title = (TextView) view
						.findViewById(R.id.tv_ticket_live_title);

				AsyncImageLoaderUtils
						.getInstance()
						.displayImage(context, iv_ticket_photo, list_img,
								R.drawable.ticket_image);
				tv_ticket_title.setText(subject);
				tv_ticket_time.setText(begin_time);
				tv_ticket_type.setText(type);

				// TextUtils.isEmpty is true for null as well as "", so a missing price hides the
				// view instead of showing a bare currency sign.
				if (TextUtils.isEmpty(price)) {
					tv_ticket_price.setVisibility(View.GONE);
				} else {
					tv_ticket_price.setText("¥" + price);
				}

				// The state label keeps the text its layout defines and is shown only when is_over
				// is "1".
				if (!"1".equals(is_over)) {
					tv_ticket_state.setVisibility(View.GONE);
				}
			} else {
				// Non-live paid tickets split on is_over and then is_check, giving four cases with
				// three looks: checked after the event, expired unchecked, checked before the
				// event, and unchecked.
				if ("1".equals(is_over)) {
					
					// Over and checked: the normal layout with the is_check_over tip and the
					// pressed oval behind "已验票".
					if ("1".equals(is_check)) {

						view = LayoutInflater.from(context).inflate(R.layout.item_myticket_normal, parent,false);

						TextView tv_ticket_tips = (TextView) view.findViewById(R.id.tv_ticket_tips);
						TextView tv_ticket_state = (TextView) view
								.findViewById(R.id.tv_ticket_state);

						tv_ticket_tips
								.setText(context.getResources().getString(
										R.string.is_check_over));
						tv_ticket_state.setBackgroundResource(R.drawable.shape_oval_press);
						tv_ticket_state.setText("已验票");

						ImageView iv_ticket_photo = (ImageView) view
								.findViewById(R.id.iv_ticket_photo);
						TextView tv_ticket_title = (TextView) view
								.findViewById(R.id.tv_ticket_title);
						TextView tv_ticket_time = (TextView) view
								.findViewById(R.id.tv_ticket_time);
						TextView tv_ticket_type = (TextView) view
								.findViewById(R.id.tv_ticket_type);
						TextView tv_ticket_price = (TextView) view
								.findViewById(R.id.tv_ticket_price);
						TextView tv_ticket_venues = (TextView) view
								.findViewById(R.id.tv_ticket_venues);
						TextView tv_ticket_address = (TextView) view
								.findViewById(R.id.tv_ticket_address);

						AsyncImageLoaderUtils.getInstance()
								.displayImage(context, iv_ticket_photo,
										list_img, R.drawable.ticket_image);
						tv_ticket_title.setText(subject);
						tv_ticket_time.setText(begin_time);
						tv_ticket_type.setText(type);
						if (TextUtils.isEmpty(price)) {
							tv_ticket_price.setVisibility(View.GONE);
						} else {
							tv_ticket_price.setText("¥" + price);
						}
						tv_ticket_venues.setText(maker_subject);
						tv_ticket_address.setText(address);
					} else {
						// Over and never checked: the grey layout, marked "已过期" with the
						// is_disable tip.
						view = LayoutInflater.from(context).inflate(R.layout.item_myticket_gray, parent,false);

						TextView tv_ticket_tips = (TextView) view.findViewById(R.id.tv_ticket_gray_tips);
						TextView tv_ticket_state = (TextView) view
								.findViewById(R.id.tv_ticket_gray_state);

						tv_ticket_tips.setText(context.getResources().getString(R.string.is_disable));
						tv_ticket_state.setText("已过期");

						// Declared final so the anonymous loading listener below can write the
						// grey bitmap into it.
						final ImageView iv_ticket_photo = (ImageView) view.findViewById(R.id.iv_ticket_gray_photo);
						TextView tv_ticket_title = (TextView) view
								.findViewById(R.id.tv_ticket_gray_title);
						TextView tv_ticket_time = (TextView) view
								.findViewById(R.id.tv_ticket_gray_time);
						TextView tv_ticket_type = (TextView) view
								.findViewById(R.id.tv_ticket_gray_type);
						TextView tv_ticket_price = (TextView) view
								.findViewById(R.id.tv_ticket_gray_price);
						TextView tv_ticket_venues = (TextView) view
								.findViewById(R.id.tv_ticket_gray_venues);
						TextView tv_ticket_address = (TextView) view
								.findViewById(R.id.tv_ticket_gray_address);

						// Shows the colour image, or the ticket_image placeholder, until the
						// separate load below delivers its bitmap.
						AsyncImageLoaderUtils.getInstance()
								.displayImage(context, iv_ticket_photo,
										list_img, R.drawable.ticket_image);

						// Reload the image and show it in grayscale for expired tickets
						ImageLoader.getInstance().loadImage(list_img, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								Zlog.ii("wk onLoadingStarted:---------");
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								Zlog.ii("wk onLoadingFailed:---------");
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								Zlog.ii("wk onLoadingComplete:"+loadedImage);
								// The converted bitmap goes into this row's own ImageView, which
								// no other row shares because views are never reused.
								Bitmap bitmap2Gray = Utils.bitmap2Gray(loadedImage);
								iv_ticket_photo.setImageBitmap(bitmap2Gray);
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								Zlog.ii("wk onLoadingCancelled:---------");
								
							}
						});
						
						tv_ticket_title.setText(subject);
						tv_ticket_time.setText(begin_time);
						tv_ticket_type.setText(type);
						if (TextUtils.isEmpty(price)) {
							tv_ticket_price.setVisibility(View.GONE);
						} else {
							tv_ticket_price.setText("¥" + price);
						}
						tv_ticket_venues.setText(maker_subject);
						tv_ticket_address.setText(address);
					}
				} else {
					// Event not over but already checked: same normal layout and pressed oval as
					// the over-and-checked case, but with the is_check tip.
					if ("1".equals(is_check)) {

						view = LayoutInflater.from(context).inflate(R.layout.item_myticket_normal, parent,false);

						TextView tv_ticket_tips = (TextView) view
								.findViewById(R.id.tv_ticket_tips);
						TextView tv_ticket_state = (TextView) view
								.findViewById(R.id.tv_ticket_state);

						tv_ticket_tips.setText(context.getResources().getString(R.string.is_check));
						tv_ticket_state.setText("已验票");
						tv_ticket_state.setBackgroundResource(R.drawable.shape_oval_press);

						ImageView iv_ticket_photo = (ImageView) view
								.findViewById(R.id.iv_ticket_photo);
						TextView tv_ticket_title = (TextView) view
								.findViewById(R.id.tv_ticket_title);
						TextView tv_ticket_time = (TextView) view
								.findViewById(R.id.tv_ticket_time);
						TextView tv_ticket_type = (TextView) view
								.findViewById(R.id.tv_ticket_type);
						TextView tv_ticket_price = (TextView) view
								.findViewById(R.id.tv_ticket_price);
						TextView tv_ticket_venues = (TextView) view
								.findViewById(R.id.tv_ticket_venues);
						TextView tv_ticket_address = (TextView) view
								.findViewById(R.id.tv_ticket_address);

						AsyncImageLoaderUtils.getInstance()
								.displayImage(context, iv_ticket_photo,
										list_img, R.drawable.ticket_image);
						tv_ticket_title.setText(subject);
						tv_ticket_time.setText(begin_time);
						tv_ticket_type.setText(type);
						if (TextUtils.isEmpty(price)) {
							tv_ticket_price.setVisibility(View.GONE);
						} else {
							tv_ticket_price.setText("¥" + price);
						}
						tv_ticket_venues.setText(maker_subject);
						tv_ticket_address.setText(address);
					} else {

						// Event not over and not checked: "未验票" on the normal oval with the
						// no_check tip.
						view = LayoutInflater.from(context).inflate(R.layout.item_myticket_normal, parent,false);

						TextView tv_ticket_tips = (TextView) view
								.findViewById(R.id.tv_ticket_tips);
						TextView tv_ticket_state = (TextView) view.findViewById(R.id.tv_ticket_state);

						tv_ticket_tips.setText(context.getResources().getString(
								R.string.no_check));
						tv_ticket_state.setText("未验票");
						tv_ticket_state.setBackgroundResource(R.drawable.shape_oval_normal);

						ImageView iv_ticket_photo = (ImageView) view
								.findViewById(R.id.iv_ticket_photo);
						TextView tv_ticket_title = (TextView) view
								.findViewById(R.id.tv_ticket_title);
						TextView tv_ticket_time = (TextView) view
								.findViewById(R.id.tv_ticket_time);
						TextView tv_ticket_type = (TextView) view
								.findViewById(R.id.tv_ticket_type);
						TextView tv_ticket_price = (TextView) view
								.findViewById(R.id.tv_ticket_price);
						TextView tv_ticket_venues = (TextView) view
								.findViewById(R.id.tv_ticket_venues);
						TextView tv_ticket_address = (TextView) view
								.findViewById(R.id.tv_ticket_address);

						AsyncImageLoaderUtils.getInstance()
								.displayImage(context, iv_ticket_photo,
										list_img, R.drawable.ticket_image);
						tv_ticket_title.setText(subject);
						tv_ticket_time.setText(begin_time);
						tv_ticket_type.setText(type);
						if (TextUtils.isEmpty(price)) {
							tv_ticket_price.setVisibility(View.GONE);
						} else {
							tv_ticket_price.setText("¥" + price);
						}
						tv_ticket_venues.setText(maker_subject);
						tv_ticket_address.setText(address);
					}
				}
			}
		}else{
			// An unpaid order whose remaining time has run out is shown as expired
			orderLefttime = "";
			// Long.parseLong throws NumberFormatException for a non-numeric value, and nothing
			// here catches it, so such a value makes getView throw.
			if (!TextUtils.isEmpty(order_lefttime)) {
				// Zero or negative seconds force the local status to "-1", sending the row to the
				// delete layout even if the server said "0". The Tickets object itself is not
				// changed, so each call decides again from the stored value.
				if (Long.parseLong(order_lefttime)<=0) {
					order_status="-1";
				}else{
					// The stored value is in seconds; multiplying by 1000 gives milliseconds for
					// DateUtil, e.g. "90" becomes 90000 before it is formatted with the pattern
					// mm:ss.
					orderLefttime = DateUtil.long2string(Long.parseLong(order_lefttime)*1000, "mm:ss");
				}
			}
			// An empty order_lefttime skips the override, so a "0" row then shows no remaining
			// time.
			if ("0".equals(order_status)) {
				// Unpaid live ticket with time left: pay-now layout.
				if ("直播票".equals(type)) {
					view = LayoutInflater.from(context).inflate(R.layout.item_myticket_nopay_live, parent,false);

					ImageView iv_ticket_photo = (ImageView) view.findViewById(R.id.iv_ticket_nopay_photo);
					TextView tv_ticket_time = (TextView) view.findViewById(R.id.tv_ticket_nopay_time);
					TextView tv_ticket_type = (TextView) view.findViewById(R.id.tv_ticket_nopay_type);
					TextView tv_ticket_price = (TextView) view.findViewById(R.id.tv_ticket_nopay_price);
					TextView tv_ticket_state = (TextView) view.findViewById(R.id.tv_ticket_nopay_state);
					TextView tv_ticket_title = (TextView) view.findViewById(R.id.tv_ticket_nopay_title);
					TextView tv_ticket_tips = (TextView) view.findViewById(R.id.tv_ticket_nopay_tips);
					LinearLayout ll_to_detail = (LinearLayout) view.findViewById(R.id.ll_to_nopay_detail);
					
					// Autoboxed Integer position; the detail area and the state button share the
					// same listener and the same tag.
					ll_to_detail.setTag(position);
					ll_to_detail.setOnClickListener(listener);
					tv_ticket_state.setTag(position);
					tv_ticket_state.setOnClickListener(listener);
					tv_ticket_state.setTag(position);
					tv_ticket_tips.setTextColor(context.getResources().getColor(R.color.wjsq_txt_green));
					// The countdown is a snapshot taken when the row is bound; it changes only
					// when getView runs again for this position.
					tv_ticket_tips.setText("剩余支付时间  "+orderLefttime);
					AsyncImageLoaderUtils.getInstance().displayImage(context, iv_ticket_photo, list_img, R.drawable.ticket_image);
					tv_ticket_title.setText(subject);
					tv_ticket_time.setText(begin_time);
					tv_ticket_type.setText(type);

					if (TextUtils.isEmpty(price)) {
						tv_ticket_price.setVisibility(View.GONE);
					} else {
						tv_ticket_price.setText("¥" + price);
					}
					tv_ticket_state.setText("立即支付");
					tv_ticket_state.setBackgroundResource(R.drawable.shape_oval_blue);
				} else {
					// Unpaid non-live ticket with time left reuses the normal layout, turning its
					// state label into a blue "立即支付" button and its tip into the countdown in
					// green.
					view = LayoutInflater.from(context).inflate(R.layout.item_myticket_normal, parent,false);
					TextView tv_ticket_tips = (TextView) view.findViewById(R.id.tv_ticket_tips);
					TextView tv_ticket_state = (TextView) view
							.findViewById(R.id.tv_ticket_state);

					tv_ticket_tips.setTextColor(context.getResources().getColor(R.color.wjsq_txt_green));
					tv_ticket_tips.setText("剩余支付时间  "+orderLefttime);
					tv_ticket_state.setText("立即支付");
					tv_ticket_state.setBackgroundResource(R.drawable.shape_oval_blue);

					ImageView iv_ticket_photo = (ImageView) view
							.findViewById(R.id.iv_ticket_photo);
					TextView tv_ticket_title = (TextView) view
							.findViewById(R.id.tv_ticket_title);
					TextView tv_ticket_time = (TextView) view
							.findViewById(R.id.tv_ticket_time);
					TextView tv_ticket_type = (TextView) view
							.findViewById(R.id.tv_ticket_type);
					TextView tv_ticket_price = (TextView) view
							.findViewById(R.id.tv_ticket_price);
					TextView tv_ticket_venues = (TextView) view
							.findViewById(R.id.tv_ticket_venues);
					TextView tv_ticket_address = (TextView) view
							.findViewById(R.id.tv_ticket_address);
					// Unlike the paid rows that use this layout, these rows attach the listener to
					// the ll_to_pay_detail container as well as to the state label.
					LinearLayout ll_to_detail = (LinearLayout) view.findViewById(R.id.ll_to_pay_detail);
					ll_to_detail.setTag(position);
					ll_to_detail.setOnClickListener(listener);
					tv_ticket_state.setTag(position);
					tv_ticket_state.setOnClickListener(listener);
					

					AsyncImageLoaderUtils.getInstance()
							.displayImage(context, iv_ticket_photo,
									list_img, R.drawable.ticket_image);
					tv_ticket_title.setText(subject);
					tv_ticket_time.setText(begin_time);
					tv_ticket_type.setText(type);
					if (TextUtils.isEmpty(price)) {
						tv_ticket_price.setVisibility(View.GONE);
					} else {
						tv_ticket_price.setText(" ¥" + price);
					}
					tv_ticket_venues.setText(maker_subject);
					tv_ticket_address.setText(address);
				}
			}else{
				// Rows of unpaid orders whose time has run out, and of any other status, get a
				// "删除该门票" button wired to the same listener, with the position in the tag.
				if ("直播票".equals(type)) {
					// Unpaid live ticket whose time ran out, or a row with any status other than
					// "0" or "1": delete layout with the out_pay tip.
					view = LayoutInflater.from(context).inflate(R.layout.item_myticket_delete_live, parent,false);

					ImageView iv_ticket_photo = (ImageView) view.findViewById(R.id.iv_ticket_delete_photo);
					TextView tv_ticket_time = (TextView) view.findViewById(R.id.tv_ticket_delete_time);
					TextView tv_ticket_type = (TextView) view.findViewById(R.id.tv_ticket_delete_type);
					TextView tv_ticket_price = (TextView) view.findViewById(R.id.tv_ticket_delete_price);
					TextView tv_ticket_state = (TextView) view.findViewById(R.id.tv_ticket_delete_state);
					TextView tv_ticket_title = (TextView) view.findViewById(R.id.tv_ticket_delete_title);
					TextView tv_ticket_tips  = (TextView) view.findViewById(R.id.tv_ticket_delete_tips);
					LinearLayout ll_to_detail = (LinearLayout) view.findViewById(R.id.ll_to_delete_detail);
					
					ll_to_detail.setTag(position);
					ll_to_detail.setOnClickListener(listener);
					tv_ticket_state.setTag(position);
					tv_ticket_state.setOnClickListener(listener);
					// The out_pay tip replaces the countdown; orderLefttime may still hold the
					// formatted value from above but is not shown on these rows.
					tv_ticket_tips.setText(context.getResources().getString(R.string.out_pay));
					tv_ticket_tips.setTextColor(context.getResources().getColor(R.color.wjsq_txt_green));
					AsyncImageLoaderUtils.getInstance().displayImage(context, iv_ticket_photo, list_img, R.drawable.ticket_image);
					tv_ticket_title.setText(subject);
					tv_ticket_time.setText(begin_time);
					tv_ticket_type.setText(type);

					if (TextUtils.isEmpty(price)) {
						tv_ticket_price.setVisibility(View.GONE);
					} else {
						tv_ticket_price.setText("¥" + price);
					}
					tv_ticket_state.setText("删除该门票");
					tv_ticket_state.setTag(position);
					tv_ticket_state.setBackgroundResource(R.drawable.shape_oval_normal);
				} else {
					// Non-live rows in the same situation reuse the grey layout; unlike paid
					// expired rows, no grayscale reload is started here, so the image stays in
					// colour.
					view = LayoutInflater.from(context).inflate(R.layout.item_myticket_gray, parent,false);
					//非直播票
					LinearLayout ll_to_detail = (LinearLayout) view.findViewById(R.id.ll_to_gray_detail);
					ll_to_detail.setTag("tag"+position);
					TextView tv_ticket_tips = (TextView) view.findViewById(R.id.tv_ticket_gray_tips);
					TextView tv_ticket_state = (TextView) view
							.findViewById(R.id.tv_ticket_gray_state);

					tv_ticket_tips.setText(context.getResources().getString(
							R.string.out_pay));
					tv_ticket_tips.setTextColor(context.getResources().getColor(R.color.wjsq_txt_green));
					tv_ticket_state.setText("删除该门票");
					
					// This Integer position is the tag the listener receives from the detail
					// container.
					ll_to_detail.setTag(position);
					ll_to_detail.setOnClickListener(listener);
					tv_ticket_state.setTag(position);
					tv_ticket_state.setOnClickListener(listener);
					// The plain oval marks the delete button, in contrast to the blue pay button
					// and the pressed checked state.
					tv_ticket_state.setBackgroundResource(R.drawable.shape_oval_normal);

					ImageView iv_ticket_photo = (ImageView) view
							.findViewById(R.id.iv_ticket_gray_photo);
					TextView tv_ticket_title = (TextView) view
							.findViewById(R.id.tv_ticket_gray_title);
					TextView tv_ticket_time = (TextView) view
							.findViewById(R.id.tv_ticket_gray_time);
					TextView tv_ticket_type = (TextView) view
							.findViewById(R.id.tv_ticket_gray_type);
					TextView tv_ticket_price = (TextView) view
							.findViewById(R.id.tv_ticket_gray_price);
					TextView tv_ticket_venues = (TextView) view
							.findViewById(R.id.tv_ticket_gray_venues);
					TextView tv_ticket_address = (TextView) view
							.findViewById(R.id.tv_ticket_gray_address);

					AsyncImageLoaderUtils.getInstance()
							.displayImage(context, iv_ticket_photo,
									list_img, R.drawable.ticket_image);
					tv_ticket_title.setText(subject);
					tv_ticket_time.setText(begin_time);
					tv_ticket_type.setText(type);
					if (TextUtils.isEmpty(price)) {
						tv_ticket_price.setVisibility(View.GONE);
					} else {
						tv_ticket_price.setText(" ¥" + price);
					}
					tv_ticket_venues.setText(maker_subject);
					tv_ticket_address.setText(address);
				}
			}
		}
			
		// Every branch above assigns view, so a freshly inflated, non-null row is always returned.
		return view;
	}
}
