/*
 * Caches JSON list data in per-name SharedPreferences files together with an absolute expiry time.
 * setStringValue writes the data and expiry; getData picks a loader by the enum's request type. A
 * loader posts the parsed list to the handler when the cache is fresh, and asks WjsqHttpPost to
 * fetch the list instead when it is expired, empty or unparsable.
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.City;
import com.elvolio.wujiesq.pojo.Industrys;

import java.util.List;

//存储有失效时间的数据
public class PreferenceWithExpiresUtils {
	private final static  String EXPIRES="Expires";
	private final static  String DATA="data";
	private static PreferenceWithExpiresUtils instance;
	public static PreferenceWithExpiresUtils getInstance(){
		if(instance==null){
			instance=new PreferenceWithExpiresUtils();
		}
		return instance;
	}
	private PreferenceWithExpiresUtils(){
		
	}
	/**
	 * With no stored expiry the default 0 is in the past, so a never-written file always counts as
	 * expired.
	 */
	private boolean isExpires(SharedPreferences pref) {
		long expires = pref
				.getLong(EXPIRES, 0);
		return expires < System.currentTimeMillis();
	}
	
	public enum PreferenceName{
		/**
		 * Each entry pairs the preferences file name with the request type used for dispatch and
		 * as the message what.
		 */
		ALL_ZONE("all_zone",2006),
		CATEGORIES("categories",2007);
		private String name;
		private int requestType;
		private PreferenceName(String name ,int requestType){
			this.name=name;
			this.requestType=requestType;
		}
		public String getName() {
			return name;
		}
		public int getRequestType() {
			return requestType;
		}
		
	}
	public enum Expires{
		day(1),
		week(7),
		month(30);
		private long ms;
		Expires(long day){
			// The long literal 24l makes the product long: a month is 30 × 86,400,000 =
			// 2,592,000,000 ms, which is larger than an int can hold.
			ms=day*24l*3600*1000;
		};
	}
	public void setStringValue(PreferenceName share_name, Context context,String value, Expires expires){
		SharedPreferences pref=context.getSharedPreferences(share_name.getName(), Context.MODE_PRIVATE);
		// Stored as now plus the duration in epoch milliseconds, so isExpires only compares with
		// the current time.
		pref.edit().putLong(EXPIRES, (System.currentTimeMillis()+expires.ms)).commit();
		pref.edit().putString(DATA, value).commit();
	}
	public void getData(PreferenceName share_name, Context context,Handler handler){
		// Request types other than 2006 and 2007 fall through and send nothing to the handler.
		switch(share_name.requestType){
		case 2006:
			getAllZone(share_name, context, handler);
			break;
		case 2007:
			getCategories(share_name, context, handler);
			break;
		}
	}

	private void getAllZone(PreferenceName share_name, Context context,Handler handler) {
		SharedPreferences pref=context.getSharedPreferences(share_name.getName(), Context.MODE_PRIVATE);
		String obj=pref.getString(DATA, "");
		WjsqHttpPost httpPost=WjsqHttpPost.getInstance();
		if(isExpires(pref)||obj.equals("")){
			httpPost.getCityList(context, handler);
		}else{
			try{
				List<City> allZone = JSONObject.parseArray(obj, City.class);
				// The cached list goes out with what = request type, arg1 = 102 and the list as
				// obj.
				handler.obtainMessage(
						share_name.requestType, 102, 0, allZone)
						.sendToTarget();
			}catch(Exception e){
				// Unparsable cached JSON is treated like a miss and is fetched again.
				httpPost.getCityList(context, handler);
			}
			
		}
	}

	private void getCategories(PreferenceName share_name, Context context,Handler handler) {
		SharedPreferences pref=context.getSharedPreferences(share_name.getName(), Context.MODE_PRIVATE);
		String obj=pref.getString(DATA, "");
		WjsqHttpPost httpPost=WjsqHttpPost.getInstance();
		if(isExpires(pref)||obj.equals("")){
			httpPost.getIndustryData(context, handler);
		}else{
			try{
				List<Industrys> industrys = JSONObject.parseArray(obj, Industrys.class);
				handler.obtainMessage(
						share_name.requestType, 102, 0, industrys)
						.sendToTarget();
			}catch(Exception e){
				httpPost.getIndustryData(context, handler);
			}
			
		}
		
	}
}
