/*
 * Uploads image bytes or an image file, or downloads a file, over HTTP POST on a new background
 * thread per call, and reports the outcome to a caller's Handler. The public entry methods only
 * store their arguments in instance fields and start a thread running runnable, which dispatches
 * on mRequestType to a worker that reads those same fields. Each result message carries the
 * request type as what, FILE_TRAN_OK or FILE_TRAN_ERROR as arg1, and a string as obj: the saved
 * path, the server's url, or an error text.
 */
package com.elvolio.wujiesq.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.elvolio.wujiesq.util.Zlog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FileTranHttp {

	private final static String URI_IMAGE_UPLOAD = "https://api.upload-service.example/api/upload/up";
	private Handler mHandler = null;
	private int mRequestType = -1;
	private int mUploadType = -1;
	
	/**
	 * These are body kinds for doUploadImage; only the two image kinds write a body, and the other
	 * two end in a parameter-error message.
	 */
	private final static int UPLOAD_TYPE_FILE = 0;
	private final static int UPLOAD_TYPE_DATA = 1;
	private final static int UPLOAD_TYPE_IMAGE_DATA = 2;
	private final static int UPLOAD_TYPE_IMAGE_FILE = 3;
	
	/**
	 * These result codes go in arg1 of the messages sent to mHandler.
	 */
	public final static int FILE_TRAN_OK    = 11000;
	public final static int FILE_TRAN_ERROR = 11001;
	public final static int FILE_TRAN_DATA  = 11002;
	
	
	/**
	 * These request kinds are stored in mRequestType and echoed back as the message's what;
	 * REQUEST_TYPE_UPLOAD_FILE has no branch in runnable, so it runs nothing and sends nothing.
	 */
	public final static int REQUEST_TYPE_UPLOAD_FILE       = 12001;
	public final static int REQUEST_TYPE_DOWNLOAD_FILE     = 12002;
	public final static int REQUEST_TYPE_UPLOAD_IMAGE_DATA = 12003;
	public final static int REQUEST_TYPE_UPLOAD_IMAGE_FILE = 12004;
	
	private byte[] mData;
	private String mFileName;
	private String mField;
	private String mFileType;
	private String mModel;
	private String mPostId;
	private String mPostKey;
	private String mFileUrl;
	private String uid;
	private String urlString;
	private String mResFile;
	
	/**
	 * This is compared with the "status" value that parseJson produces, which maps a JSON true to
	 * "1" and false to "0".
	 */
	private static final String SERVER_RETURN_OK = "1";
	
	/**
	 * Runs on the thread that each entry method starts, and reads mRequestType only when it runs,
	 * so the branch taken is whatever the field holds at that moment.
	 */
	final Runnable runnable = new Runnable() {

		@Override
		public void run() {
			switch (mRequestType) {
			case REQUEST_TYPE_UPLOAD_IMAGE_DATA:
			case REQUEST_TYPE_UPLOAD_IMAGE_FILE:
				doUploadImage();
				break;
			case REQUEST_TYPE_DOWNLOAD_FILE:
				doDownloadFile();
				break;
			default:
				break;
			}
		}

	};
	
	
	/**
	 * Sends data as the whole raw POST body, with filetype and, when it is not null, model as
	 * query parameters.
	 */
	public void uploadImageData(Context context, Handler handler, String filetype, byte[] data,
			String model, String post_id, String post_key) {
		mRequestType = REQUEST_TYPE_UPLOAD_IMAGE_DATA;
		mHandler     = handler;
		mFileType    = filetype;
		mData        = data;
		mModel       = model;
		mPostId      = post_id;
		mPostKey     = post_key;
		mUploadType  = UPLOAD_TYPE_IMAGE_DATA;
		
		new Thread(runnable).start();
	}
	
	/**
	 * Streams the file at filename as the raw POST body; mModel is not set here, so it keeps any
	 * value that an earlier uploadImageData call on this instance stored.
	 */
	public void uploadImageFile(Context context, Handler handler, String filetype, String filename, 
			String model) {
		mRequestType = REQUEST_TYPE_UPLOAD_IMAGE_FILE;
		mHandler     = handler;
		mFileType    = filetype;
		mFileName    = filename;
		mUploadType  = UPLOAD_TYPE_IMAGE_FILE;
		
		new Thread(runnable).start();
	}
	
	/**
	 * Posts to url and writes the response body to fileName, replacing any existing file there.
	 */
	public void downloadFile(Context context, Handler handler, String fileName, String url) {
		mRequestType = REQUEST_TYPE_DOWNLOAD_FILE;
		mHandler     = handler;
		mFileName    = fileName;
		mFileUrl     = url;
		
		new Thread(runnable).start();
	}
	
	private void doDownloadFile() {
		URL url = null;
		HttpURLConnection connection = null;
		// 仅在文件完整写入后才通知成功
		boolean downloaded = false;
		try {
			url = new URL(mFileUrl);
			connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(3000); 	//设置连接超时为3秒  
			connection.setReadTimeout(7000);    	//设置读取超时为7秒
			connection.setRequestMethod("POST"); 	//设置请求类型为POST类型
			connection.setRequestProperty("Charset", "utf-8");
			// Only HTTP 200 counts as success; any other status falls through to the "down file
			// error" message below.
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				int filelen = connection.getContentLength();
				System.out.println("zzzzzzzz: filelen = " + filelen);
				// getContentLength returns -1 when the server sends no length, so replies of
				// unknown length are rejected here as well as empty ones.
				if (filelen <= 0) {
					mHandler.obtainMessage(REQUEST_TYPE_DOWNLOAD_FILE, 
							FILE_TRAN_ERROR, 0, "down file error filelen is 0").sendToTarget();
					return;
				}
				// 打开连接，获取输入流
				File file = new File(mFileName);
				if (true == file.exists()) {
					file.delete();
				}
				InputStream is = connection.getInputStream();
				FileOutputStream os = null;
				// 逐步把文件内容读进字节数组
				byte[] buffer = new byte[1024];
				int len = 0;
				int totallen = 0;
				try {
					os = new FileOutputStream(mFileName);
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
						totallen += len;
					}
				} finally {
					// Both streams are closed even when a read or write throws; that exception
					// then reaches the outer catch, which sends an error instead of success.
					is.close();
					if (null != os) {
						os.close();
					}
				}
				Zlog.ii("zzzzzzzz: totallen = " + totallen);
				downloaded = true;
				// Returning inside try still runs the outer finally, which disconnects and then
				// sends FILE_TRAN_OK with the file path because downloaded is set.
				return;
			}
			mHandler.obtainMessage(REQUEST_TYPE_DOWNLOAD_FILE, 
					FILE_TRAN_ERROR, 0, "down file error").sendToTarget();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			if (null != mHandler) { 
				mHandler.obtainMessage(REQUEST_TYPE_DOWNLOAD_FILE, 
						FILE_TRAN_ERROR, 0, "connect err!").sendToTarget();
			}
		} finally {
			if (null != connection) {
				connection.disconnect();
				if (downloaded && null != mHandler) {
					mHandler.obtainMessage(REQUEST_TYPE_DOWNLOAD_FILE, 
							FILE_TRAN_OK, 0, mFileName).sendToTarget();
				}
			}
		}
	}
	
	private void doUploadImage() {
		URL url = null;
		HttpURLConnection connection = null;
		InputStreamReader in = null;
		String resstr = null;
		try {
			// The query string is built by plain concatenation; for filetype "jpg" and a null
			// model the URL ends in "?resource=android&filetype=jpg".
			String ustr = URI_IMAGE_UPLOAD + "?resource=android";
			ustr += "&filetype=" + mFileType;
			if(null != mModel){
				ustr += "&model="+mModel;
			}
			Zlog.i("lxm 13141 :", "fileTranHTTP1:" + ustr);
			url = new URL(ustr);

			connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(3000); 	//设置连接超时为3秒  
			connection.setReadTimeout(7000);    	//设置读取超时为7秒
			connection.setRequestMethod("POST"); 	//设置请求类型为POST类型
			connection.setRequestProperty("Charset", "utf-8");
			// The body is written raw, with no multipart framing and no Content-Type header set
			// here.
			DataOutputStream ds = new DataOutputStream(connection.getOutputStream());
			switch (mUploadType) {
			case UPLOAD_TYPE_IMAGE_DATA:
				ds.write(mData, 0, mData.length);
				break;
			case UPLOAD_TYPE_IMAGE_FILE:
				Zlog.i("lxm 13141 :", "fileTranHTTP2:" + mFileName);
				FileInputStream fStream = new FileInputStream(mFileName);
				byte[] buffer = new byte[1024];
				int len = -1;
				int totallen = len;
				try {
					while ((len = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, len);
						totallen += len;
					}
				} finally {
					fStream.close();
				}
				Zlog.i("lxm 13141 :", "fileTranHTTP3:" + totallen);
				break;
			case UPLOAD_TYPE_FILE:
			case UPLOAD_TYPE_DATA:
			// Any upload kind other than the two image kinds sends a parameter error and returns;
			// the finally block still disconnects.
			default:
				if (null != mHandler) { 
					mHandler.obtainMessage(mRequestType, 
							FILE_TRAN_ERROR, 0, "upload file error:param err!").sendToTarget();
				}
				return;
			}
			ds.flush();
			ds.close();
			Zlog.i("lxm 13141 :", "fileTranHTTP4:4566");
			in = new InputStreamReader(connection.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(in);
			// Lines are appended without separators, so a reply spread over several lines is
			// joined into one string before parsing.
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			while ((line = bufferedReader.readLine()) != null){                     //逐行读取响应内容
				strBuffer.append(line);
			}
			resstr = strBuffer.toString();
			Zlog.i("lxm 13141 :", "fileTranHTTP5:resstr" + resstr);
		} catch (Exception e) {
			Zlog.i("lxm 13141 :", "fileTranHTTP  6:connect err!");
			e.printStackTrace();
			// Any failure while connecting, writing or reading ends here with a generic failure
			// text. This includes an error status that makes getInputStream throw.
			if (null != mHandler) { 
				mHandler.obtainMessage(mRequestType, 
						FILE_TRAN_ERROR, 0, "上传失败！").sendToTarget();
			}
			return;
		}  finally {
			if (null != connection) {
				connection.disconnect();
			}
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (null == resstr || 0 >= resstr.length()) {
			if (null != mHandler) { 
				mHandler.obtainMessage(mRequestType, 
						FILE_TRAN_ERROR, 0, "upload file error").sendToTarget();
			}
			return;
		}
		
		Zlog.i("lxm 13141 :", "fileTranHTTP result:" + resstr);
		Map<String, String> jmap = null;
		// parseJson returns null for text that is not a JSON object, and it throws when status
		// cannot be read as a boolean; both cases leave jmap null and lead to the error below.
		try {
			jmap = parseJson(resstr);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		if (null == jmap) {
			if (null != mHandler) { 
				mHandler.obtainMessage(mRequestType, 
						FILE_TRAN_ERROR, 0, "upload file error").sendToTarget();
			}
			Zlog.i("FileTranHttp: error jmap==null");
			return;
		}
				
        // TextUtils.equals accepts null, so a reply with no status key also takes this branch, and
        // obj then carries the server's message, which may be null.
        if (false == TextUtils.equals(jmap.get("status"), SERVER_RETURN_OK)) {    
        	if (null != mHandler) { 
				mHandler.obtainMessage(mRequestType, 
						FILE_TRAN_ERROR, 0, jmap.get("message")).sendToTarget();
			}
        	Zlog.i("pdate file: " + jmap.get("message"));
			return;
		}
        
        // On success the message field is itself JSON text. For
        // {"status":true,"message":"{\"url\":\"a.png\"}"}, parseJson gives status "1", and
        // parseJsonMessage turns the inner string into url "a.png", which becomes obj of the
        // FILE_TRAN_OK message.
        Map<String, String> maps = null;
        try {
        	maps = parseJsonMessage(jmap.get("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        Zlog.i("pdate file: " + (null != maps ? maps.get("url") : null));
        
        // When message cannot be parsed, the Handler receives an error.
        if (null != maps) {
        	// A parsed message without a url key still reports success, with a null obj.
        	if (null != mHandler) { 
				mHandler.obtainMessage(mRequestType, 
						FILE_TRAN_OK, 0, maps.get("url")).sendToTarget();
        	}
        } else if (null != mHandler) {
			mHandler.obtainMessage(mRequestType, 
					FILE_TRAN_ERROR, 0, "upload file error").sendToTarget();
        }
        return;
	}    
		
	
	/**
	 * 解析Json并返回数据集合Map
	 */
	public Map<String, String> parseJsonMessage(String string) throws JSONException{
		// Copies only the url and path keys when present; malformed text, or a top-level value
		// that is not a JSON object, makes the tokenizer or the cast throw, and the method returns
		// null.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jo = null;
		JSONTokener jt = new JSONTokener(string);

		try {
			jo = (JSONObject) jt.nextValue();
		} catch (Exception e) {
			return null;
		}

		if (jo == null) {
			map = null;
		} else {
			if (jo.has("url")) {
				map.put("url", jo.getString("url"));
			}
			if (jo.has("path")) {
				map.put("path", jo.getString("path"));
			}
		}
		return map;
	}
	
	/**
	 * 解析Json并返回数据集合Map
	 */
	public Map<String, String> parseJson(String string) throws JSONException {
		// Builds the flattened view that doUploadImage checks: status becomes "1" or "0", and
		// message, forwardUrl and post_key are copied as strings. post_key defaults to an empty
		// string when absent.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jo = null;
		JSONTokener jt = new JSONTokener(string);

		try {
			jo = (JSONObject) jt.nextValue();
		} catch (Exception e) {
			return null;
		}

		if (jo == null) {
			map = null;
		} else {
			if (jo.has("status")) {
				// getBoolean throws JSONException for a status that is neither a boolean nor a
				// true/false string, and that exception leaves this method, unlike the parse
				// failures above, which return null.
				map.put("status", jo.getBoolean("status") ? "1" : "0");
			}
			if (jo.has("message")) {
				map.put("message", jo.getString("message"));
			}
			if (jo.has("forwardUrl")) {
				map.put("forwardUrl", jo.getString("forwardUrl"));
			}
			if (jo.has("post_key")) {
				map.put("post_key", jo.getString("post_key"));
			}else {
				map.put("post_key", "");
			}
		}
		return map;
	}
	
}
