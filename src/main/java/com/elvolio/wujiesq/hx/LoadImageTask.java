/*
 * Decodes a chat image thumbnail off the UI thread, sizes and shows it in an ImageView, and makes
 * it open the full-size viewer on click. execute must receive seven arguments in the order
 * doInBackground reads them; onPostExecute then caches the bitmap, and a click uses getAllImageUrl
 * to build the list of every image message plus the clicked one's index for ShowBigImageActivity.
 * When nothing could be decoded and the message has failed, a thumbnail download is retried in the
 * background.
 */
package com.elvolio.wujiesq.hx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.ImageUtils;
import com.elvolio.wujiesq.chat.ShowBigImageActivity;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;

import java.io.File;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
	private EMImageMessageBody imgBody;
	private ImageView iv = null;
	String localFullSizePath = null;
	String thumbnailPath = null;
	EMMessage message = null;
	EMMessage[] messages = null;
	EMMessage.ChatType chatType;
	Activity activity;
	/**
	 * current is the zero-based position of the clicked message among image messages, -1 until a
	 * click; total counts image messages during that scan.
	 */
	private int current = -1;
	private int total = 0;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// Argument order: thumbnail path, full-size path, chat type, ImageView, Activity, the
		// EMMessage, then the array of all messages.
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		chatType = (EMMessage.ChatType) args[2];
		iv = (ImageView) args[3];
		activity = (Activity) args[4];
		message = (EMMessage) args[5];
		imgBody = (EMImageMessageBody) message.getBody();
		messages = (EMMessage[]) args[6];
		// first check if the thumbnail file already exists
		File file = new File(thumbnailPath);
		Zlog.ii("lxm load 1");
		// Fallback order: the given thumbnail path, then the body's own thumbnail path, both
		// decoded at 150 dp, then for sent messages only the local full-size file at 90 dp;
		// otherwise null.
		if (file.exists()) {
			return ImageUtils.decodeScaleImage(thumbnailPath, Utils.dip2px(activity,150f), Utils.dip2px(activity,150f));
		} else {

			if (new File(imgBody.thumbnailLocalPath()).exists()) {
				return ImageUtils.decodeScaleImage(imgBody.thumbnailLocalPath(), Utils.dip2px(activity,150f), Utils.dip2px(activity,150f));
			} else {
				if (message.direct() == EMMessage.Direct.SEND) {
					if (localFullSizePath != null && new File(localFullSizePath).exists()) {
						return ImageUtils.decodeScaleImage(localFullSizePath, Utils.dip2px(activity,90f), Utils.dip2px(activity,90f));
					} else {
						return null;
					}
				} else {
					return null;
				}
			}

		}
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image != null) {
			// Images at least 80 dp on both sides keep their natural size; smaller ones get a view
			// whose shorter side is 80 dp.
			if ((image.getHeight() >= Utils.dip2px(activity,80f) && image.getWidth() >= Utils.dip2px(activity,80f))) {

					iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
				
					 // Example with 80 dp as 160 px and a 100x50 bitmap: width is not the shorter
					 // side, so leWidth = 100*160/50 = 320; height is shorter, so leHeight = 160;
					 // the view becomes 320x160.
					 int leWidth=Utils.dip2px(activity,80f);
					    int leHeight=Utils.dip2px(activity,80f);
					    
					    // the shorter side becomes 80dp, the longer one keeps the aspect ratio
					    leWidth=image.getWidth()<image.getHeight()?leWidth:image.getWidth()*leWidth/image.getHeight();
						leHeight=image.getHeight()<image.getWidth()?leHeight:image.getHeight()*leHeight/image.getWidth();
						
                         iv.setLayoutParams(new LinearLayout.LayoutParams(leWidth, leHeight));
                         iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}

			iv.setImageBitmap(image);
			// Cached under thumbnailPath even when the bitmap came from a fallback path.
			ImageCache.getInstance().put(thumbnailPath, image);
			iv.setClickable(true);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Zlog.ii("image view on click");
					String url = getAllImageUrl(message);
					Zlog.ii("lxm getAllImageUrl nihao:" + url + current);
					if (url != null) {
						Intent intent = new Intent(activity, ShowBigImageActivity.class);
						intent.putExtra("image_url", url);
						intent.putExtra("image_url_current", current);

						// Only received, not yet acked single-chat messages send a read ack; a
						// failure is printed and the viewer still opens.
						if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
							try {
								EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Reset so the next click's scan counts from zero again and current stays
						// a valid index.
						total = 0;
						activity.startActivity(intent);

					}
				}
			});
		} else {
			// The retry only starts the download; this view is not refreshed here.
			if (message.status() == EMMessage.Status.FAIL) {
				if (EaseCommonUtils.isNetWorkConnected(activity)) {
					// retry downloading the thumbnail
					new Thread(new Runnable() {

						@Override
						public void run() {

							EMClient.getInstance().chatManager().downloadThumbnail(message);
						}
					}).start();

				}
			}
		}
	}

	protected String getAllImageUrl(EMMessage message) {

		String url = "";
		// Each image message adds one comma-separated entry: the local file path when the file
		// exists, otherwise remoteUrl;secret;localPath.
		for (int i = 0; i < messages.length; i++) {
			if (messages[i].getType() == EMMessage.Type.IMAGE) {
				total++;
				if (message == messages[i]) {
					current = total - 1;
				}

				EMImageMessageBody imgBody = (EMImageMessageBody) messages[i].getBody();

				String localFilePath = imgBody.getLocalUrl();
				String imgsecret = imgBody.getSecret();
				String imgurl = imgBody.getRemoteUrl();
				File file = new File(localFilePath);
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);

					url = url + uri.getPath() + ",";
				} else {
					url = url + imgurl + ";" + imgsecret + ";" + localFilePath + ",";
				}

			}
		}
		// Drops the trailing comma left by the loop.
		return url.substring(0, url.length() - 1);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
