/*
 * Shows the signed-in user's nickname and avatar, with a blurred copy of the avatar as the header
 * background, then asks the server for the user's score and writes it into tv_score. initData
 * fills the header from the application's self user, then shows the progress dialog, starts the
 * timeout watcher and posts getScore with mHandler. mHandler ends the wait for any message: it
 * stops the watcher and dismisses the dialog, then shows a toast for what 0 or sets the score for
 * what 5003. Tapping the detail row opens ScoreLogListActivity, and the title's left button
 * finishes.
 */
package com.elvolio.wujiesq.me.score;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.CircleImageView;
import com.elvolio.wujiesq.widget.ImageItemView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class ScoreActivity extends BaseActivity {

	private WjsqTitleLinearLayout wjsq_title;

	// 头像图片
	private CircleImageView imgAvatar;
	// 头像图片的背景图片
	private ImageView imgAvatarBackground;
	// 个人名称
	private TextView tvUserName;
	// 积分
	private TextView tv_score;
	// 积分详细
	private ImageItemView ll_score_detail;
	// 头像
	private Bitmap avatarImage;
	// 模糊背景
	private Bitmap glassBitmap;

	private WjsqHttpPost mHttpPost;

	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework throws once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_score);
		// 网络请求进度框
		mProgressDialog = DialogUtil.getProgressDialog(this);
		// 网络请求超时处理类
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);

		initView();
		initData();
	}

	private void initView() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		wjsq_title.setTitle("", listener);
		imgAvatarBackground = (ImageView) findViewById(R.id.img_avatar_background);
		imgAvatar = (CircleImageView) findViewById(R.id.img_avatar);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tv_score = (TextView) findViewById(R.id.tv_score);
		ll_score_detail = (ImageItemView) findViewById(R.id.ll_score_detail);
		ll_score_detail.setOnClickListener(listener);
	}

	private void initData() {
		UserInfor userInfor = WjsqApplication.getInstance().getSelfUser();
		tvUserName.setText(userInfor.getNickname());
		// Both bitmaps must be present to skip decoding, so a half-filled cache is rebuilt from
		// scratch.
		if (avatarImage != null && glassBitmap != null) {
			imgAvatar.setImageBitmap(avatarImage);
			imgAvatarBackground.setImageBitmap(glassBitmap);
		} else {
			String avatarUrl = userInfor.getAvatar();
			Bitmap default_avatar = BitmapFactory.decodeResource(
					getResources(), R.drawable.default_head_sculpture);
			// TextUtils.isEmpty also treats a null URL as empty, so a user with no avatar gets the
			// default head picture.
			if (TextUtils.isEmpty(avatarUrl)) {
				avatarImage = default_avatar;
				imgAvatar.setImageBitmap(avatarImage);
				glassBitmap = Utils.getGlassBitmap(avatarImage, this);
				imgAvatarBackground.setImageBitmap(glassBitmap);
			} else {
				// 获取适配的头像
				avatarImage = AsyncImageLoaderUtils.getInstance().loadImage(
						avatarUrl);
				// A null result from the loader falls back to the default avatar, so the header
				// always has an image and a blurred background.
				if (avatarImage != null) {
					glassBitmap = Utils.getGlassBitmap(avatarImage, this);
					imgAvatar.setImageBitmap(avatarImage);
					imgAvatarBackground.setImageBitmap(glassBitmap);
				} else {
					avatarImage = default_avatar;
					imgAvatar.setImageBitmap(avatarImage);
					glassBitmap = Utils.getGlassBitmap(avatarImage, this);
					imgAvatarBackground.setImageBitmap(glassBitmap);
				}
			}
			tvUserName.setText(userInfor.getNickname());
		}
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		// Guarded on running so a watcher that is already counting is not started a second time.
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}

		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// The reply is delivered to mHandler, which also receives the timeout message, so only one
		// of the two ends the wait.
		mHttpPost.getScore(userInfor.getUid(), this, mHandler);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				// 返回
				finish();
				break;
			case R.id.ll_score_detail:
				Intent in = new Intent();
				in.setClass(ScoreActivity.this, ScoreLogListActivity.class);
				startActivity(in);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created during construction on the main thread, so its callback runs on the main looper and
	 * may update views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Done before the switch so that a timeout, a score reply or any other message all
			// close the dialog and stop the watcher.
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(ScoreActivity.this, R.string.timeout_try_again,
						Toast.LENGTH_SHORT).show();
				break;
			// 获取积分
			case 5003:
				// Utils.doHttpRetrue decides whether the reply counts as success and only then
				// calls onSuccess.
				Utils.doHttpRetrue(msg, ScoreActivity.this,
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {
								if (msg.obj != null) {
									// msg.obj is cast to String, so a score sent as any other type
									// would throw ClassCastException here.
									tv_score.setText((String) msg.obj);
								}
							}
						});
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void finishActivity() {
		finish();
	}

}
