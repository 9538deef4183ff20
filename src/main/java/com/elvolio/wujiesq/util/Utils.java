/*
 * Collects app helpers: login checks that redirect to the login screen, JSON persistence of the
 * user, card and search history through PreferenceUtils, screen measurements, text and number
 * formatting, brightness control, and bitmap filters. The current user comes from the application
 * object, while stored copies use fixed key prefixes followed by a uid or a history type.
 */
package com.elvolio.wujiesq.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.NetUtil;
import com.elvolio.wujiesq.login.LoginActivity;
import com.elvolio.wujiesq.pojo.EcardInfo;
import com.elvolio.wujiesq.pojo.UserInfor;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {

	private static final String KEY_USER = "user_infor";
	/**
	 * This and the next key are prefixes; the full key appends a uid or a history type.
	 */
	private static final String KEY_ECARD = "ecard_infor_";
	private static final String KEY_HISTORY = "search_history_";
	private static final int HISTORY_MAX = 10;

	/**
	 * 按服务器返回的arg1分发：102成功，101失败，100无数据
	 */
	public static void doHttpRetrue(Message msg, Context context, HttpReturnListener listener) {
		// Only the OK and NULL codes get dedicated callbacks. Any other arg1, including unknown
		// values, goes to onError.
		switch (msg.arg1) {
			case NetUtil.SERVER_RETURN_OK:
				listener.onSuccess(msg, context);
				break;
			case NetUtil.SERVER_RETURN_NULL:
				listener.onNull(msg, context);
				break;
			default:
				listener.onError(msg, context);
				break;
		}
	}

	public static boolean isLogin(Context context) {
		// The login flag defaults to false when it was never stored.
		return PreferenceUtils.getInstance(context).getBooleanValue("isLogin", false);
	}

	/**
	 * 已登录返回true；未登录打开登录页并返回false
	 */
	public static boolean isLogin2Activity(Context context) {
		if (isLogin(context)) {
			return true;
		}
		start(context, new Intent(context, LoginActivity.class));
		return false;
	}

	/**
	 * 已登录直接打开intent；未登录先登录，登录成功后再打开intent
	 */
	public static boolean isLogin2Activity(Context context, Intent intent) {
		if (isLogin(context)) {
			start(context, intent);
			return true;
		}
		Intent login = new Intent(context, LoginActivity.class);
		// The target intent travels as an extra on the login intent, so the login screen can open
		// it after success.
		login.putExtra(LoginActivity.FORWORD_INTENT, intent);
		start(context, login);
		return false;
	}

	public static boolean isLogin2ActivityForResult(Activity activity, int requestCode) {
		if (isLogin(activity)) {
			return true;
		}
		// The outcome comes back to the activity's onActivityResult with requestCode.
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
		return false;
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-activity context requires the new-task flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static UserInfor getUserInfor(Context context) {
		return WjsqApplication.getInstance().getSelfUser();
	}

	/**
	 * 读出本地保存的用户信息，没有时为空用户
	 */
	public static UserInfor reflushUserInfor(Context context) {
		String json = PreferenceUtils.getInstance(context).getStringValue(KEY_USER, null);
		UserInfor infor = null;
		// A null, empty or unparsable value is treated as absent. Parse failures are only logged,
		// so callers always get a non-null UserInfor.
		if (!TextUtils.isEmpty(json)) {
			try {
				infor = JSON.parseObject(json, UserInfor.class);
			} catch (Exception e) {
				Zlog.e("reflushUserInfor " + e.getMessage());
			}
		}
		return infor != null ? infor : new UserInfor();
	}

	public static void saveUserInfo(Context context, UserInfor infor, String uid) {
		// A null user stores null, which removes the key. The application's in-memory user is
		// updated too, so getUserInfor sees the change at once.
		PreferenceUtils.getInstance(context).setStringValue(KEY_USER, infor == null ? null : JSON.toJSONString(infor));
		PreferenceUtils.getInstance(context).setStringValue("uid", uid);
		WjsqApplication.getInstance().setUserInfor(infor);
	}

	public static EcardInfo getEcardInfo(Context context) {
		// The key uses the current user's uid, so each user keeps a separate card entry. A missing
		// entry yields an empty EcardInfo, while a parse error propagates to the caller.
		String json = PreferenceUtils.getInstance(context).getStringValue(KEY_ECARD + getUserInfor(context).getUid(), null);
		EcardInfo info = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, EcardInfo.class);
		return info != null ? info : new EcardInfo();
	}

	public static void saveEcardInfo(Context context, EcardInfo info, String uid) {
		PreferenceUtils.getInstance(context).setStringValue(KEY_ECARD + uid, JSON.toJSONString(info));
	}

	/**
	 * 当前用户的本地键前缀
	 */
	public static String getFreFix(Context context) {
		return getUserInfor(context).getUid();
	}

	public static List<String> getSearchHistory(Context context, String type) {
		String json = PreferenceUtils.getInstance(context).getStringValue(KEY_HISTORY + type, null);
		List<String> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, String.class);
		return list != null ? list : new ArrayList<String>();
	}

	/**
	 * 最新的在前，去重，最多保留10条
	 */
	public static void saveSearchHistory(Context context, String type, String keyword) {
		// Blank or whitespace-only keywords are ignored, but a keyword that passes is stored
		// untrimmed.
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
			return;
		}
		List<String> list = getSearchHistory(context, type);
		// Example: stored [a, b, c] and keyword b give [a, c], then [b, a, c]. Removing first
		// keeps each keyword only once, and the loop drops the oldest entries beyond 10.
		list.remove(keyword);
		list.add(0, keyword);
		while (list.size() > HISTORY_MAX) {
			list.remove(list.size() - 1);
		}
		PreferenceUtils.getInstance(context).setStringValue(KEY_HISTORY + type, JSON.toJSONString(list));
	}

	public static void clearSearchHistory(Context context, String type) {
		// Storing null removes the key, so the next read returns an empty list.
		PreferenceUtils.getInstance(context).setStringValue(KEY_HISTORY + type, null);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel. Example: 15 dp at density 1.5
		// is 22.5, plus 0.5 gives 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A resource id of 0 means the system has no such dimension, so the result is 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * 透明状态栏
	 */
	public static void setStatusBar(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure, including an unknown package, yields an empty string.
			return "";
		}
	}

	/**
	 * 服务器给的相对图片路径补全为完整地址
	 */
	public static String getimageUrl(String url) {
		// Null, empty and any value starting with "http" (which includes https) pass through
		// unchanged. Otherwise a slash is inserted only when missing before the fixed host prefix
		// is joined on.
		if (TextUtils.isEmpty(url) || url.startsWith("http")) {
			return url;
		}
		return "http://api.host.example" + (url.startsWith("/") ? "" : "/") + url;
	}

	/**
	 * 分享出去的链接带上分享标记
	 */
	public static String getShareUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// Example: "x?id=3" becomes "x?id=3&is_share=1", and "x" becomes "x?is_share=1".
		return url + (url.contains("?") ? "&" : "?") + "is_share=1";
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is inflated and measured without constraints, and the heights are summed.
		// Example: 3 rows of 100 px with a 2 px divider give 304 px. The list must already have
		// layout params.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no window token, so the call does nothing.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void scrollToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
		manager.scrollToPositionWithOffset(position, 0);
	}

	public static List<String> toList(String[] array) {
		// The copy is a resizable ArrayList, unlike the fixed-size view that Arrays.asList
		// returns.
		return new ArrayList<String>(Arrays.asList(array));
	}

	/**
	 * 金额：保留两位小数，千分位，前加¥
	 */
	public static String formatPrice(String amount) {
		try {
			// Example: "1234.5" gives "¥1,234.50". Null or non-numeric input falls back to the raw
			// text after the symbol, and null gives "¥0.00".
			return "¥" + new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
		} catch (Exception e) {
			return "¥" + (amount == null ? "0.00" : amount);
		}
	}

	/**
	 * 数量：过万显示为x.x万
	 */
	public static String formatCount(String count) {
		try {
			long n = Long.parseLong(count.trim());
			// Example: 12345 gives 1.2345, shown as "1.2万", and 9999 stays "9999". Unparsable
			// input is returned unchanged.
			return n < 10000 ? String.valueOf(n) : new DecimalFormat("0.#").format(n / 10000.0) + "万";
		} catch (Exception e) {
			return count;
		}
	}

	/**
	 * 去掉文本中的html标签和首尾空白
	 */
	public static String cleanText(String text) {
		// Html.fromHtml also decodes entities, and empty or null input returns "".
		return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text).toString().trim();
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isAutoBrightness(ContentResolver resolver) {
		// A missing setting counts as manual mode.
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void stopAutoBrightness(Context context) {
		// Writing system settings needs the WRITE_SETTINGS permission.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static int getScreenBrightness(ContentResolver resolver) {
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The value is clamped to 1..255, then scaled to 0..1. Example: 0 becomes 1/255. This
		// affects only this window, not the system setting.
		lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
		activity.getWindow().setAttributes(lp);
	}

	public static void saveBrightness(ContentResolver resolver, int brightness) {
		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		// notifyChange lets observers of the brightness setting react.
		resolver.notifyChange(uri, null);
	}

	public static Bitmap bitmap2Gray(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		// Zero saturation turns the colours to gray and keeps alpha, drawn into a new ARGB_8888
		// bitmap of the same size.
		cm.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	/**
	 * 毛玻璃效果：缩小后做盒式模糊
	 */
	public static Bitmap getGlassBitmap(Bitmap bitmap, Context context) {
		// The image is shrunk eight times, with at least 1 px per side. Example: 400x300 becomes
		// 50x37. The copy gives a mutable ARGB_8888 bitmap that setPixels can write to.
		int w = Math.max(1, bitmap.getWidth() / 8), h = Math.max(1, bitmap.getHeight() / 8);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] src = new int[w * h], dst = new int[w * h];
		small.getPixels(src, 0, w, 0, 0, w, h);
		int r = 3;
		// The first pass averages 7 pixels across, and the second averages 7 pixels down.
		// Coordinates are clamped at the edges. Arrays swap after each pass, so src always holds
		// the latest result, and the blurred bitmap stays at the reduced size.
		for (int pass = 0; pass < 2; pass++) {
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int a = 0, rr = 0, g = 0, b = 0, n = 0;
					for (int k = -r; k <= r; k++) {
						int xx = pass == 0 ? Math.min(w - 1, Math.max(0, x + k)) : x;
						int yy = pass == 1 ? Math.min(h - 1, Math.max(0, y + k)) : y;
						int c = src[yy * w + xx];
						a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
					}
					dst[y * w + x] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
				}
			}
			int[] t = src; src = dst; dst = t;
		}
		small.setPixels(src, 0, w, 0, 0, w, h);
		return small;
	}
}
