/*
 * Each enum constant picks which dialog showDateTimePickerDialog builds: a date picker, a time
 * picker, or a MyTimePickDialog stepping in thirty minutes. When the user confirms, the listener
 * writes a label and value into the TextView with the label gray and the value black. It then
 * copies the picked fields into the given Time and calls the optional callback. Enum constants are
 * single instances, so mCalendar is shared by all calls on a constant and overwritten each time.
 */
package com.elvolio.wujiesq.util;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public enum DateTimePickerUtil {
	DATE_DIALOG,TIME_DIALOG ,MY_TIME_DIALOG;
	
	/**
	 * Refilled with the current time on every call; only its initial values seed the dialogs.
	 */
	private  Calendar mCalendar = null;
	
	/**
	 * Shorthand without a callback.
	 */
	public Dialog showDateTimePickerDialog(Context context,final Time time,final TextView mTextDate ) {
		return showDateTimePickerDialog(context,time,mTextDate,null);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Dialog showDateTimePickerDialog(Context context,final Time time,final TextView mTextDate, final DateTimePickerCallback c ) {
		Dialog dialog = null;
		// Shared by the listener across repeated confirmations, so each one clears it first.
		final StringBuilder builder = new StringBuilder();
		switch(this){
		case DATE_DIALOG:
			mCalendar = Calendar.getInstance();
			dialog = new DatePickerDialog(context, 3,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int month, int dayOfMonth) {
							builder.delete(0, builder.length());
							// DatePicker months count from 0, so 0 is shown as 1; parts are not
							// zero-padded.
							builder.append(year + "-" + (month + 1) + "-"
									+ dayOfMonth);
							final String date = "活动日期: ";
							SpannableStringBuilder style = new SpannableStringBuilder(
									date + builder.toString());
							// "活动日期: " is 6 chars, so gray covers indices 0 to 6 and black the
							// rest; EXCLUSIVE_EXCLUSIVE keeps text inserted at the edges out of
							// either span.
							style.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
									date.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							style.setSpan(new ForegroundColorSpan(Color.BLACK), date
									.length(),
									(date + builder.toString()).length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mTextDate.setText(style);
							time.year = year;
							time.month = month;  // Time.month 与 DatePicker 一样从0开始
							time.monthDay = dayOfMonth;
							if(c != null){
								c.afterDateSet();
							}
						}
					}, mCalendar.get(Calendar.YEAR), mCalendar
							.get(Calendar.MONTH), mCalendar
							.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case TIME_DIALOG:
			mCalendar = Calendar.getInstance();
			// false sets a 12-hour view; only hour and minute are written, and the date fields in
			// time stay as they were.
			dialog = new TimePickerDialog(context, 3,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							builder.delete(0, builder.length());
							builder.append(DateUtil.formatTime(hourOfDay) + ":"
									+ DateUtil.formatTime(minute));
							final String specificTime = "活动时间: ";
							SpannableStringBuilder style = new SpannableStringBuilder(
									specificTime + builder.toString());
							style.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
									specificTime.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							style.setSpan(new ForegroundColorSpan(Color.BLACK),
									specificTime.length(),
									(specificTime + builder.toString()).length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mTextDate.setText(style);
							
							time.hour = hourOfDay;
							time.minute = minute;
							if(c != null){
								c.afterDateSet();
							}
						}
					}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar
							.get(Calendar.MINUTE), false);
			
			dialog.show();
			break;
		case MY_TIME_DIALOG:
			mCalendar = Calendar.getInstance();
			// 以30分钟为步长，过了半点则跳到下一个小时
			int minute = (mCalendar.get(Calendar.MINUTE)/30)+1;
			int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			if(minute == 2){
				hour = (hour + 1)%24;
				minute = 0;
			}
			dialog = new MyTimePickDialog(context, 3,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							builder.delete(0, builder.length());
							builder.append(DateUtil.formatTime(hourOfDay) + ":"
									+ DateUtil.formatTime(minute));
							final String specificTime = "活动时间: ";
							SpannableStringBuilder style = new SpannableStringBuilder(
									specificTime + builder.toString());
							style.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
									specificTime.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							style.setSpan(new ForegroundColorSpan(Color.BLACK),
									specificTime.length(),
									(specificTime + builder.toString()).length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mTextDate.setText(style);
							
							time.hour = hourOfDay;
							time.minute = minute;
							if(c != null){
								//这里进行了回调
								c.afterDateSet();
							}
						}
					}, hour, (minute), false,MyTimePickDialog.Increment.THIRTY);
			
			dialog.show();
			break;
		}
		return dialog;
	}
}
