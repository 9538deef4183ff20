/*
 * Plays a live or on-demand video stream above a WebView page, overlays comments as scrolling
 * danmaku, and opens reward and flower dialogs. onCreate loads the page and builds the player and
 * danmaku views. The page then calls handleLiveCommand, which derives two stream URLs, resizes the
 * video area and starts playback through startPlay and checkPlayUrl. When the player reports the
 * start of playback in onPlayEvent, the comment-polling runnable starts and feeds new comments
 * into showDanmaku every five seconds. Taps, gestures and click handlers all share the playing,
 * paused, playType, screenRotation and danmakuVisible flags, which decide whether to resume,
 * restart or ignore an action.
 */
package com.elvolio.wujiesq.v2.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.databinding.LiveDetailBinding;
import com.elvolio.wujiesq.pay.PayManager;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.Comment;
import com.elvolio.wujiesq.pojo.CommentInfo;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.live.adapter.RewardAdapter;
import com.elvolio.wujiesq.v2.util.PageLifecycleHelper;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.web.BaseWebActivity;
import com.elvolio.wujiesq.web.MyObject;
import com.elvolio.wujiesq.widget.CircleImageView;
import com.elvolio.wujiesq.widget.ExpandGridView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveDetailActivity extends BaseWebActivity implements View.OnClickListener, ITXLivePlayListener {

    private final static String TAG = LiveDetailActivity.class.getSimpleName();
    private LiveDetailBinding binding;
    private FrameLayout videoContainer;

    /**
     * Grid labels for the reward dialog, in this order: index 0 is a free flower, the last index
     * opens the custom-amount dialog, and the indexes between are paid as their own position, so
     * index 3 pays "3.0", which matches the label "3.00".
     */
    private String[] rewardAmounts = new String[]{"免费送花", "1.00", "2.00", "3.00", "4.00", "5.00", "6.00", "其他金额"};

    /**
     * True until exitFullScreen first runs, so the share tip is shown only on the first exit from
     * full screen; handleLiveCommand clears it when there is no share reward to show.
     */
    private boolean firstShow = true;

    //直播相关--start
    private TXLivePlayer livePlayer = null;
    private TXCloudVideoView videoView;
    private ImageView loadingImage;
    private ImageView playCenterImage;
    private boolean paused = false;
    /**
     * Overwritten by checkPlayUrl on each start; the VOD values enable pause and resume, while the
     * live values make onResume and onStop restart or stop the stream instead.
     */
    private int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;//视频类型
    private boolean hardwareDecode = false;
    private boolean playing;
    private boolean progressPaused = false;
    private View progressView;
    /**
     * 2 selects the live URL rules in checkPlayUrl and 3 the on-demand rules; any other value
     * rejects every URL.
     */
    private int playerType = 2;
    private TXLivePlayConfig playConfig;
    /**
     * Last cache strategy passed to setCacheLevel; starting at 0 lets the first call with 3 from
     * initViews take effect.
     */
    private int playState = 0;
    /**
     * Set when startPlay succeeds, so onPlayEvent can log how long the first frame took.
     */
    private long playStartTime = 0;
    /**
     * Time of the last handled progress event; onPlayEvent drops events that arrive less than 500
     * ms after it.
     */
    private long lastProgressTime = 0;
    private int renderMode = 1;

    private String liveUrl;
    private String lowQualityUrl;
    /**
     * Height in pixels of the video area in portrait, set by handleLiveCommand and reused by
     * resizeVideoLayout and as the gesture travel range in portrait.
     */
    private int videoHeight;
    /**
     * 0 in portrait and 270 in full-screen landscape; onClick uses it to pick the next screen mode
     * and onTouchPlayer uses it to pick the screen split and travel range.
     */
    private int screenRotation = 0;
    /**
     * When true startPlay uses liveUrl, when false lowQualityUrl; the clarity button flips it and
     * restarts a playing stream.
     */
    private boolean smoothQuality = true;
    private LinearLayout sendDanmakuLayout;
    private EditText inputEdit;
    private DanmakuView danmakuView;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;
    /**
     * Controls both whether the danmaku container is shown and whether the comment poller posts
     * itself again.
     */
    boolean danmakuVisible = true;
    String liveId;
    /**
     * Position to seek to on the next play-begin event; when it is above 0 the seek replaces
     * starting the comment poller for that event.
     */
    private int seekPosition = 0;
    Handler handler = new Handler();
    /**
     * Set false once a drag changes volume or brightness, so the matching ACTION_UP is not taken
     * as a tap.
     */
    private boolean gestureActive = true;
    private double touchDownY;
    private double touchDownX;

    /**
     * Delay in milliseconds before the landscape controls hide on their own.
     */
    private int hideDelay = 5000;

    /**
     * Hides the progress bar and landscape title bar only while the screen is still in landscape,
     * so a pending run after returning to portrait leaves the controls alone.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                progressView.setVisibility(View.GONE);
                binding.landscapeTitleBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Removing before posting keeps one pending hide and restarts the 5000 ms countdown on each
     * call.
     */
    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, hideDelay);
    }

    /**
     * Largest comment id seen so far, sent back to the server so each poll returns only newer
     * comments; it starts at "0".
     */
    String lastMaxId = "0";
    /**
     * Polls the comment service and re-posts itself five seconds after each success or failure
     * while danmakuVisible is true, forming one repeating chain on the main handler.
     */
    Runnable loadCommentsRunnable = new Runnable() {
        boolean isFirstLoad = true;
        // Guards against a second request while one is in flight, for example when the runnable is
        // posted again by a click or a play event.
        boolean requesting = false;

        @Override
        public void run() {
            if (requesting) {
                return;
            }
            requesting = true;
            // The first request sends "1" and later ones "0"; the results of the first request are
            // only used to record the max id.
            ApiClient.getInstance().commentService.getComments("Live", liveId, WjsqApplication.getInstance().uid, lastMaxId,
                    isFirstLoad ? "1" : "0", "new", "app")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::handleComments, this::handleCommentError);
        }

        private void handleComments(final BaseBean baseBean) {
            requesting = false;
            // Comments already present when polling starts are skipped, so only comments posted
            // after the first load become danmaku.
            if (!isFirstLoad) {
                for (Comment.CommentData commentData : ((Comment) baseBean.getMessage()).getData()) {
                    // Flower and reward entries get the sender's nickname prefixed to the content;
                    // other comments show only their content.
                    if ("flower".equals(commentData.getForm()) || "reward".equals(commentData.getForm())) {
                        showDanmaku(true, commentData.getC_nickname() + commentData.getContent(), (byte) 0);
                    } else {
                        showDanmaku(true, commentData.getContent(), (byte) 0);
                    }
                }
            }
            // A max id of "0" leaves lastMaxId unchanged, so an empty result does not reset the
            // cursor to the start.
            if (!"0".equals(((Comment) baseBean.getMessage()).getMax_id())) {
                lastMaxId = ((Comment) baseBean.getMessage()).getMax_id();
            }
            isFirstLoad = false;
            // Checking the flag here stops the chain once danmaku are switched off or the activity
            // is destroyed, even if a request was still running.
            if (danmakuVisible) {
                handler.postDelayed(this, 5000);
            }
        }

        // On failure the flag is cleared and polling continues on the same five-second schedule,
        // so a lost request does not end the chain.
        private void handleCommentError(final Throwable throwable) {
            requesting = false;
            if (danmakuVisible) {
                handler.postDelayed(this, 5000);
            }
        }
    };

    /**
     * Changes the view's existing layout params object to full width and videoHeight tall without
     * calling setLayoutParams.
     */
    private void resizeVideoLayout(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = videoHeight;
    }

    /**
     * Submits the amount typed in the custom-reward dialog; the watcher on that field already
     * limits it to two decimals and at most 999.
     */
    private void submitPayment(EditText finalEt_reward_money, final String userId, final String cid, CustomDialog pop, View view) {
        String money = finalEt_reward_money.getText().toString().trim();
        // Rejects an empty field and the literal zero forms "0", "0.0" and "0.00"; for example
        // "0.01" passes and goes to the payment manager.
        if (TextUtils.isEmpty(money) || "0".equals(money) || "0.0".equals(money) || "0.00".equals(money)) {//判断有没有输入信息
            ToastUtils.showTextToast(LiveDetailActivity.this, "输入金额不小于0.01元！");
        } else {
            // The payment manager is created on first use and kept for later payments until
            // onDestroy clears the field.
            if (payManager == null) {
                payManager = new PayManager(context);
            }
            payManager.pay(money,  userId, cid);
            pop.dismiss();
        }
    }

    /**
     * Runs the confirm button of the preset reward dialog, using the grid position the adapter
     * reports as selected.
     */
    private void handleRewardSelection(RewardAdapter adapter, final String userId, final String cid, CustomDialog pop, View view) {
        // A position at or past the array length means no valid choice, so the dialog stays open
        // with a prompt.
        if (adapter.getSelectedPosition() >= rewardAmounts.length) {
            ToastUtils.showTextToast(LiveDetailActivity.this, "请选择打赏金额！");
        } else {
            // Position 0 sends a free flower, the last position opens the custom-amount dialog,
            // and every other position is paid as an amount equal to its index.
            if (0 == adapter.getSelectedPosition()) {
                sendFlower(cid);
            } else if (adapter.getSelectedPosition() == rewardAmounts.length - 1) {
                showRewardDialog(userId, cid);
            } else {
                if (payManager == null) {
                    payManager = new PayManager(context);
                }
                // For position 5, Float.valueOf gives 5.0 and the amount sent is "5.0".
                payManager.pay(String.valueOf(Float.valueOf(adapter.getSelectedPosition())),  userId, cid);
            }
            pop.dismiss();
        }
    }

    /**
     * Adds one red live danmaku shortly ahead of the view's current time; it returns without
     * effect if the factory gives nothing or the view has been released.
     */
    private void showDanmaku(boolean islive, String text, byte textSize) {
        // Type 1 is the type that initViews limits to five lines and stops from overlapping.
        master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = text;
        danmaku.padding = 5;

        // The byte argument is stored as priority; the drawn size is computed from screen density
        // below.
        danmaku.priority = textSize;

        danmaku.isLive = islive;

        // Scheduling 1200 ms after the view's current time gives the item a start time that has
        // not yet passed.
        danmaku.setTime(danmakuView.getCurrentTime() + 1200);

        // For a display density of 3.0 this gives 25 × 2.4 = 60.
        danmaku.textSize = 25 * (danmakuParser.getDisplayer().getDensity() - 0.6f);

        danmaku.textColor = Color.RED;

        // 插入直播弹幕
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Handles touches on the whole player area: a vertical drag on the right half changes music
     * volume, on the left half changes screen brightness, and a short tap shows the controls or
     * toggles playback. It returns false in every case.
     */
    private boolean onTouchPlayer(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = motionEvent.getY();
                touchDownX = motionEvent.getX();
                // Each new touch starts out as a possible tap until a drag changes a level.
                gestureActive = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel from the anchor point counts; moving up gives a negative
                // value, which raises the level.
                double moveDy = motionEvent.getY() - touchDownY;
                double moveDx = motionEvent.getX();

                boolean isRightSide;
                int sideWidth;
                // Portrait splits the screen width in half and uses the video height as the full
                // travel range; landscape splits on half the screen height and uses the screen
                // width as the range.
                if (screenRotation == 0) {
                    isRightSide = WjsqApplication.getInstance().getScreenWidth() / 2 < touchDownX;
                    sideWidth = videoHeight;
                } else {
                    isRightSide = WjsqApplication.getInstance().getScreenHeight() / 2 < touchDownX;
                    sideWidth = WjsqApplication.getInstance().getScreenWidth();
                }
                try {
                    int curVolume;
                    if (isRightSide) {
                        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        binding.volumeProgress.setMax(maxVolume);

                        curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        binding.volumeProgress.setProgress(curVolume);

                        // Travel is taken as a fraction of the range, rounded to four places, and
                        // scaled to the maximum volume. For example, moving up 100 px over a 600
                        // px range with a maximum of 15 gives -0.1667 × 15 = -2.5005, truncated to
                        // -2, so the volume rises by 2. A range of 0 makes the division throw,
                        // which the catch below logs.
                        int tempVolume = curVolume - new BigDecimal(moveDy).divide(new BigDecimal(sideWidth), 4, RoundingMode.HALF_UP).multiply(new BigDecimal(maxVolume)).intValue();
                        if (tempVolume < 0) {
                            tempVolume = 0;
                        } else if (tempVolume > maxVolume) {
                            tempVolume = maxVolume;
                        }

                        Zlog.d(TAG, "tempVolume=" + tempVolume);

                        // The computed value is clamped to 0..max above before being set.
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, 0);
                        binding.volumeProgress.setProgress(tempVolume);
                        // Only a real change moves the anchor to the current point, so later moves
                        // count from here, and marks the gesture as a drag rather than a tap.
                        if (curVolume != tempVolume) {
                            binding.volumeLayout.setVisibility(View.VISIBLE);
                            touchDownY = motionEvent.getY();
                            touchDownX = motionEvent.getX();
                            gestureActive = false;
                        }
                    } else {
                        ContentResolver resolver = getContentResolver();
                        // Automatic brightness is switched off first, otherwise the manual value
                        // written below may not take effect.
                        if (Utils.isAutoBrightness(resolver)) {
                            Utils.stopAutoBrightness(context);
                        }

                        curVolume = Utils.getScreenBrightness(resolver);
                        binding.brightnessProgress.setProgress(curVolume);
                        // Same scaling as volume but over the 0..255 brightness range; moving up
                        // 300 px over 600 px lowers the value by -0.5 × 255, so brightness rises
                        // by 127.
                        int tempBrightness = curVolume - new BigDecimal(moveDy).divide(new BigDecimal(sideWidth), 4, RoundingMode.HALF_UP).multiply(new BigDecimal(255)).intValue();
                        if (tempBrightness < 0) {
                            tempBrightness = 0;
                        } else if (tempBrightness > 255) {
                            tempBrightness = 255;
                        }
                        // Applies the value to this window and also saves it to the system
                        // setting.
                        Utils.setBrightness((Activity) context, tempBrightness);
                        Utils.saveBrightness(resolver, tempBrightness);
                        binding.brightnessProgress.setProgress(tempBrightness);
                        if (curVolume != tempBrightness) {
                            binding.brightnessLayout.setVisibility(View.VISIBLE);
                            touchDownY = motionEvent.getY();
                            touchDownX = motionEvent.getX();
                            gestureActive = false;
                        }
                        Zlog.d(TAG, "tempBrightness=" + tempBrightness);
                    }
                } catch (Exception e) {
                    // Any failure in reading or writing the levels is logged so one bad move event
                    // does not end touch handling.
                    Zlog.e(e.getMessage());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up event within 5 px of the anchor on both axes, with no level
                // change during the touch.
                if (gestureActive && Math.abs(motionEvent.getY() - touchDownY) <= 5 && Math.abs(motionEvent.getX() - touchDownX) <= 5) {
                    // The first tap only reveals the controls, and in landscape schedules them to
                    // hide again; only a tap while they are visible acts on playback.
                    if (progressView.getVisibility() == View.GONE) {
                        progressView.setVisibility(View.VISIBLE);
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            binding.landscapeTitleBar.setVisibility(View.VISIBLE);
                            scheduleHideControls();
                        }
                    } else {
                        Log.d(TAG, "click playbtn isplay:" + playing + " ispause:" + paused + " playtype:" + playType);
                        if (playing) {
                            // Pause and resume apply only to on-demand streams; a tap on a playing
                            // live stream does nothing.
                            if (playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                                if (paused) {
                                    livePlayer.resume();
                                    playCenterImage.setVisibility(View.GONE);
                                } else {
                                    livePlayer.pause();
                                    playCenterImage.setVisibility(View.VISIBLE);
                                }

                                paused = !paused;
                            }
                        } else {
                            // When nothing is playing, the tap starts playback and the flag flips
                            // only if the start succeeded.
                            if (startPlay()) {//开始播放
                                playing = !playing;
                            }
                        }
                    }
                } else {
                    // Any touch that was not a tap hides the volume and brightness overlays when
                    // the finger lifts.
                    binding.volumeLayout.setVisibility(View.GONE);
                    binding.brightnessLayout.setVisibility(View.GONE);
                }
                break;
        }
        return false;

    }

    /**
     * Sends the typed text as a live comment when the keyboard's done or send action fires, or on
     * IME_NULL, which is what an enter key produces.
     */
    private boolean onSendCommentAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
            if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
                // The comment is posted to the server only; it appears as danmaku when the comment
                // poller next fetches it.
                ApiClient.getInstance().commentService.addComment(WjsqApplication.getInstance().uid, "Live", liveId, textView.getText().toString().trim())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(LiveDetailActivity::handleGiftSuccessText, LiveDetailActivity::logGiftError);
                // The field is cleared right away without waiting for the server's answer.
                textView.setText("");
            }
            // The keyboard and input bar are hidden for every matching action, including an empty
            // message.
            hideSoftKeyboard();
            sendDanmakuLayout.setVisibility(View.INVISIBLE);
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }

    private static void logGiftError(final Throwable throwable) {
        Zlog.e("dev-flower: ", throwable.getMessage());
    }

    /**
     * After a flower is accepted, tells the page to refresh and passes the new flower count to its
     * showFlower function.
     */
    private void onGiftSuccess(BaseBean baseBean) {
        ToastUtils.showTextToast(LiveDetailActivity.this, "送花成功");
        String flowerCount = ((CommentInfo) baseBean.getMessage()).getFlowerCount();
        Zlog.i("dev-flowerCount: " + flowerCount);
        binding.webView.loadUrl("javascript:Refresh()");
        // 转义后再拼进 JS 字符串
        String safeCount = flowerCount == null ? null : flowerCount.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are escaped before single quotes so the escapes added for quotes are not
        // doubled; the count then cannot end the JavaScript string early. A null count is passed
        // as the text null.
        binding.webView.loadUrl("javascript:showFlower('" + safeCount + "')");
    }

    private static void ignoreError(final Throwable throwable) {
    }

    /**
     * Builds the custom-amount reward dialog with the current user's avatar and nickname, and
     * sends the amount typed on confirm through submitPayment.
     */
    private void showRewardDialog(final String userId, final String cid) {
        CustomDialog pop;
        View contentView;
        TextView txt_other_next;
        CircleImageView civ_other_avatar;
        TextView txt_other_nick;
        EditText finalEt_reward_money;
        pop = new CustomDialog.AlertDialogBuilder(this).build(0.9);
        contentView = getLayoutInflater().inflate(R.layout.dialog_other_reward, null);
        pop.setContentView(contentView);
        civ_other_avatar = (CircleImageView) contentView.findViewById(R.id.civ_other_avatar);
        txt_other_nick = (TextView) contentView.findViewById(R.id.txt_other_nick);
        finalEt_reward_money = (EditText) contentView.findViewById(R.id.et_reward_money);
        txt_other_next = (TextView) contentView.findViewById(R.id.txt_other_next);

        // The user info returned by the application is dereferenced directly, so this dialog
        // expects a user profile to be loaded.
        UserInfor userInfo = WjsqApplication.getInstance().getUserInfo();
        String userAvatar = userInfo.getAvatar();
        String userNick = userInfo.getNickname();
        Glide.with(this).load(userAvatar).dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.default_head_sculpture).into(civ_other_avatar);
        if (!TextUtils.isEmpty(userNick)) {
            txt_other_nick.setText(userNick);
        } else {
            txt_other_nick.setText("");
        }

        // Normalizes the amount as it is typed. Each setText call below fires this watcher again,
        // so the corrected text is checked on the next pass.
        finalEt_reward_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For "12.345" the dot is at 2 and 6 - 1 - 2 = 3 is above 2, so the text becomes
                // "12.34" with the cursor at the end.
                if (s.toString().contains(".")) {//(如果包含小数点超过2位小数要截断显示)
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {//(包含小数点的位数减去第一个小数点位置大于3即说明输入的小数大于两位了)
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        finalEt_reward_money.setText(s);
                        finalEt_reward_money.setSelection(s.length());
                    }
                }
                // When the whole text is just a dot it becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {//(如果第0个字符为.则输入框默认补一个0)
                    s = "0" + s;
                    finalEt_reward_money.setText(s);
                    finalEt_reward_money.setSelection(2);
                }
                // A leading zero followed by a digit keeps only the zero, so "05" becomes "0";
                // "0.5" is left alone. The early return skips the 999 check for this pass.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {//(第一个字符如果为0，且输入多个数字的话，输入的数字没有"."的话则截断显示只显示为0)
                    if (!s.toString().substring(1, 2).equals(".")) {
                        finalEt_reward_money.setText(s.subSequence(0, 1));
                        finalEt_reward_money.setSelection(1);
                        return;
                    }
                }
                // Amounts above 999 are replaced by "999" with a prompt; for example "1000"
                // compares as greater and is reset.
                if (!TextUtils.isEmpty(s) && !"".equals(s)) {
                    if (1 == new BigDecimal(s.toString()).compareTo(new BigDecimal(999))) {
                        ToastUtils.showTextToast(LiveDetailActivity.this, "输入金额不大于999元");
                        finalEt_reward_money.setText("999");
                        finalEt_reward_money.setSelection(String.valueOf(999).length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The confirm handler captures the dialog and the field so submitPayment can read the
        // amount and close this dialog.
        txt_other_next.setOnClickListener(v -> submitPayment(finalEt_reward_money, userId, cid, pop, v));
        pop.show();
    }



    private PayManager payManager;// 支付管理器

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(context, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // For live play, RTMP is taken from the scheme alone; HTTP URLs must contain ".flv", so an
        // HLS address is rejected here.
        if (playerType == 2) {//直播
            if (playUrl.startsWith("rtmp://")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                return true;
            } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {//直播flv
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                return true;
            } else {
                Toast.makeText(context, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (playerType == 3) {//点播
            // For on-demand play the checks run in order: ".flv", then ".m3u8", then ".mp4"; only
            // the mp4 test ignores letter case.
            if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                if (playUrl.contains(".flv")) {//点播flv
                    playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                    return true;
                } else if (playUrl.contains(".m3u8")) {//点播hls
                    playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                    return true;
                } else if (playUrl.toLowerCase().contains(".mp4")) {//点播mp4
                    playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                    return true;
                }
            }
            // Reached for an HTTP URL with none of the three extensions, or for an rtmp URL in
            // on-demand mode.
            Toast.makeText(context, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            Toast.makeText(context, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Posts a flower comment for the given id with form "flower"; success updates the page through
     * onGiftSuccess and failure shows a toast.
     */
    private void sendFlower(String cid) {
        ApiClient.getInstance().commentService.addCommentWithForm(WjsqApplication.getInstance().uid, "Live", cid, "对直播送了一朵花", "flower")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onGiftSuccess, throwable -> ToastUtils.showTextToast(LiveDetailActivity.this, "送花失败"));
    }

    private static void handleGiftSuccessText(BaseBean baseBean) {
    }

    /**
     * Must run after the layout is set, since it looks up every player view; it also creates the
     * player before setCacheLevel, which writes its config to that player.
     */
    private void initViews() {
        playConfig = new TXLivePlayConfig();
        // An existing player is kept, so a second call does not create a second player.
        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(context);
        }
        videoContainer = (FrameLayout) findViewById(R.id.fl_video);
        // The touch listener sits on the whole container, not just the video view, so gestures
        // work anywhere in the player area.
        findViewById(R.id.all).setOnTouchListener(this::onTouchPlayer);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        loadingImage = (ImageView) findViewById(R.id.loadingImageView);
        playCenterImage = (ImageView) findViewById(R.id.play_in_center);
        playing = false;
        // Strategy 3 sets automatic cache time between 5 and 10.
        setCacheLevel(3);
        progressView = findViewById(R.id.play_progress);


        // Keyed by danmaku type: type 1 is limited to 5 lines, and types 1 and 5 do not overlap
        // each other.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuView = (DanmakuView) findViewById(R.id.sv_danmaku);
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // Duplicate merging is off, so identical comments polled in a row each appear.
        danmakuContext.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        if (danmakuView != null) {
            danmakuParser = createDanmakuParser();
            // The view starts drawing only once prepare has finished, through the prepared
            // callback.
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void drawingFinished() {
                }

                @Override
                public void prepared() {
                    danmakuView.start();
                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
                }

                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {
                }
            });
            danmakuView.setOnDanmakuClickListener(new master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener() {

                @Override
                public boolean onViewClick(master.flame.danmaku.controller.IDanmakuView view) {
                    return false;
                }

                // A click on a danmaku is consumed when the clicked set has a last item, which is
                // only logged; otherwise the click passes through.
                @Override
                public boolean onDanmakuClick(master.flame.danmaku.danmaku.model.IDanmakus danmakus) {
                    Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
                    master.flame.danmaku.danmaku.model.BaseDanmaku latest = danmakus.last();
                    if (null != latest) {
                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.text);
                        return true;
                    }
                    return false;
                }
            });
            // The parser returns an empty set, so the view starts with no danmaku and every item
            // arrives later through showDanmaku.
            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }
        sendDanmakuLayout = (LinearLayout) findViewById(R.id.ll_send_danmaku);
        inputEdit = (EditText) findViewById(R.id.et_input);
        // Comments are sent from the keyboard's action key; the input has no separate send button
        // here.
        inputEdit.setOnEditorActionListener(this::onSendCommentAction);
    }

    /**
     * Returns a parser with no source data, so preparing the danmaku view needs no file or stream.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser createDanmakuParser() {
        return new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            protected master.flame.danmaku.danmaku.model.android.Danmakus a() {
                return new master.flame.danmaku.danmaku.model.android.Danmakus();
            }

            @Override
            protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                return a();
            }
        };
    }

    /**
     * 开始播放
     */
    private boolean startPlay() {
        // Starts the player on the URL for the current quality and returns true only when the
        // player accepted it. The center play icon is hidden before validation, even if the start
        // then fails.
        playCenterImage.setVisibility(View.GONE);

        // liveUrl and lowQualityUrl are only set by handleLiveCommand; before that the URL is null
        // and checkPlayUrl rejects it.
        String playUrl = smoothQuality ? this.liveUrl : this.lowQualityUrl;
        if (playUrl != null && playUrl.startsWith("https://")) {
            playUrl = "http://" + playUrl.substring(8);
        }

        // Validation also sets playType, which the startPlay call below and the pause, resume and
        // stop logic rely on.
        if (!checkPlayUrl(playUrl)) {
            return false;
        }

        // View, listener, decoding, rotation, render mode and config are set again on each start,
        // because stopPlayer removes the listener.
        livePlayer.setPlayerView(videoView);//设置视频渲染view
        livePlayer.setPlayListener(this);//设置播放事件回调
        livePlayer.enableHardwareDecode(hardwareDecode);//设置是否硬件解码

        livePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);//设置旋转角度
        livePlayer.setRenderMode(renderMode);//设置填充模式

        livePlayer.setConfig(playConfig);

        // 0 means started; -2 gets its own toast and every other non-zero value fails silently.
        int result = livePlayer.startPlay(playUrl, playType);

        if (result == -2) {
            Toast.makeText(context, "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
        }

        if (result != 0) {
            return false;
        }

        // The loading animation stays on until onPlayEvent reports that playback began.
        showLoading();
        playStartTime = System.currentTimeMillis();
        return true;
    }


    /**
     * 停止播放
     */
    private void stopPlayer() {
        // Removing the listener before stopping means no late events from this session reach
        // onPlayEvent.
        hideLoading();
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    /**
     * 显示加载中的动画
     */
    private void showLoading() {
        // The image's drawable must be an AnimationDrawable, otherwise the cast throws.
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
            drawable.start();
        }
    }

    /**
     * 停止加载中的动画
     */
    private void hideLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
            drawable.stop();
        }
    }

    /**
     * Switches to landscape full screen: hides the share tip and portrait title bar, makes the
     * video area fill the screen, shows the landscape title bar with its auto-hide timer, and
     * shows danmaku if they are enabled.
     */
    private void enterFullScreen() {
        binding.shareTipLayout.setVisibility(View.GONE);
        binding.changeScreenImage.setImageResource(R.drawable.exit_full_screen);
        // 270 is the value onClick and onTouchPlayer read as landscape.
        screenRotation = 270;
        enterFullscreen();
        binding.titleBar.setVisibility(View.GONE);
        // The landscape orientation request must be in place before scheduleHideControls, since
        // the hide runnable acts only in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoContainer.setLayoutParams(layoutParams);
        binding.landscapeTitleBar.setVisibility(View.VISIBLE);
        scheduleHideControls();
        if (danmakuVisible) {
            binding.danmakuContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns to portrait with the video area restored to videoHeight, hides the landscape-only
     * controls and danmaku, and keeps the progress bar visible.
     */
    private void exitFullScreen() {
        // The share tip shows on the first exit only; later exits hide it.
        if (firstShow) {
            binding.shareTipLayout.setVisibility(View.VISIBLE);
            firstShow = false;
        } else {
            binding.shareTipLayout.setVisibility(View.GONE);
        }
        binding.changeScreenImage.setImageResource(R.drawable.full_screen);
        screenRotation = 0;
        exitFullscreen();
        binding.titleBar.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Restores the portrait height from videoHeight instead of full screen.
        resizeVideoLayout(videoContainer);
        binding.landscapeTitleBar.setVisibility(View.GONE);
        binding.danmakuContainer.setVisibility(View.GONE);
        sendDanmakuLayout.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置播放器缓存策略
     *
     * @param cacheStrategy 缓存策略
     */
    public void setCacheLevel(int cacheStrategy) {
        // A repeated request for the current strategy returns without touching the player.
        if (playState == cacheStrategy) {
            return;
        }
        // The field is updated before the switch, so an unknown value is still recorded even
        // though it changes no setting.
        playState = cacheStrategy;

        // 1 keeps the cache at about 1 with auto adjust, 2 fixes it at 5, and 3 lets it adjust
        // between 5 and 10.
        switch (cacheStrategy) {
            case 1: // 极速
                playConfig.setAutoAdjustCacheTime(true);
                playConfig.setMaxAutoAdjustCacheTime(1);
                playConfig.setMinAutoAdjustCacheTime(1);
                break;
            case 2: // 流畅
                playConfig.setAutoAdjustCacheTime(false);
                playConfig.setCacheTime(5);
                break;
            case 3: // 自动
                playConfig.setAutoAdjustCacheTime(true);
                playConfig.setMaxAutoAdjustCacheTime(10);
                playConfig.setMinAutoAdjustCacheTime(5);
                break;
            default:
                return;
        }
        // The player must already exist here, since initViews calls this after creating it.
        livePlayer.setConfig(playConfig);
    }

    /**
     * Configures the page WebView with JavaScript, DOM storage and a database, exposes two
     * JavaScript bridges, sends page errors to the error layout, and shows page alerts in the
     * app's own dialog.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();

        settings.setDefaultTextEncodingName("UTF-8");

        // JavaScript must be on for the bridge objects and for the javascript: calls this activity
        // makes, such as Refresh and showFlower.
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);

        // 关闭应用程序缓存
        settings.setAppCacheEnabled(false);
        // The page is not cached: the app cache is off and every load bypasses the HTTP cache.
        settings.setAppCachePath(context.getDir("cache", 0).getPath());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setDomStorageEnabled(true);
        //启用数据库
        settings.setDatabaseEnabled(true);
        //设置数据库路径
        settings.setDatabasePath(context.getDir("database", 0).getPath());

        // "myObject" is the bridge through which the page's commands reach the message handler,
        // which in turn calls methods such as onShare, onReward and handleLiveCommand.
        webView.addJavascriptInterface(new MyObject(webView, messageHandler, context), "myObject");
        webView.addJavascriptInterface(new com.ums.agent.UmsJsBridge(context), "jsUmsAgent");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);

        // Navigation decisions go to shouldOverrideUrlLoading2 on the activity.
        webView.setWebViewClient(new WebViewClient() {
            //   webview加载页面完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The layout's click handler is bound to this activity each time a page finishes
                // loading.
                binding.setClickHandler(LiveDetailActivity.this);
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error swaps the page for the error layout, whose retry button calls
                // reloadPage.
                binding.webView.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return LiveDetailActivity.this.shouldOverrideUrlLoading2(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url,
                                                String databaseIdentifier,
                                                long quota,
                                                long estimatedDatabaseSize,
                                                long totalQuota,
                                                WebStorage.QuotaUpdater quotaUpdater) {
                // Each quota request is granted twice the estimated size, so an estimate of 3 MB
                // is granted 6 MB.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true replaces the default alert; the dialog cannot be cancelled, so
                // the page's alert call is released only when the confirm button is pressed.
                CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(view.getContext());
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton("确定", (dialog, which) -> confirmJsResult(result, dialog, which));
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }
        });

        // Hardware acceleration is requested for the window on API level 14 and above.
        if (getSdkVersion() >= 14) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED/*硬件加速*/, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Closes the dialog, then confirms the result so the page's script continues.
     */
    private static void confirmJsResult(final JsResult result, DialogInterface dialog, int which) {
        dialog.dismiss();
        result.confirm();
    }

    /**
     * The helper is created once, with the URL current at that moment, and reused for later share
     * requests.
     */
    @Override
    protected void onShare(Object object) {
        if (lifecycleHelper == null) {
            lifecycleHelper = new PageLifecycleHelper(context, currentUrl, binding.titleBar, binding.titleRight);
        }
        lifecycleHelper.handle(object);
    }

    /**
     * Builds the preset reward dialog with a grid of the amounts in rewardAmounts; the choice is
     * handled by handleRewardSelection when the confirm button is pressed.
     */
    @Override
    protected void onReward(final String userId, final String cid) {
        super.onReward(userId, cid);

        CustomDialog pop;
        View contentView;
        TextView txt_next;
        CircleImageView civ_avatar;
        TextView txt_nick;
        ExpandGridView egv_money;
        pop = new CustomDialog.AlertDialogBuilder(this, 5).build(0.9);
        contentView = getLayoutInflater().inflate(R.layout.dialog_reward, null);
        pop.setContentView(contentView);
        civ_avatar = (CircleImageView) contentView.findViewById(R.id.civ_avatar);
        txt_nick = (TextView) contentView.findViewById(R.id.txt_nick);
        egv_money = (ExpandGridView) contentView.findViewById(R.id.egv_money);
        txt_next = (TextView) contentView.findViewById(R.id.txt_next);

        UserInfor userInfo = WjsqApplication.getInstance().getUserInfo();
        String userAvatar = userInfo.getAvatar();
        String userNick = userInfo.getNickname();
        Glide.with(this).load(userAvatar).dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.default_head_sculpture).into(civ_avatar);
        if (!TextUtils.isEmpty(userNick)) {
            txt_nick.setText(userNick);
        } else {
            txt_nick.setText("");
        }
        // The grid labels come from the same array whose length and indexes handleRewardSelection
        // checks.
        RewardAdapter adapter = new RewardAdapter(this, rewardAmounts);
        egv_money.setAdapter(adapter);

        txt_next.setOnClickListener(v -> handleRewardSelection(adapter, userId, cid, pop, v));
        pop.show();
    }

    /**
     * Called with the live stream's details: sets the share tip for the reward type, builds the
     * stream URLs, sizes the video area from the given height, and starts playback in full screen.
     */
    @Override
    protected void handleLiveCommand(String action, String length, String title, String liveId, String form, String score) {

        //如果是评分
        if ("score".equals(form)) {
            binding.shareTipLayout.setVisibility(View.VISIBLE);
            binding.shareTipText.setText("分享直播，立即获得" + score + "积分");
        } else if ("currency".equals(form)) {
            binding.shareTipLayout.setVisibility(View.VISIBLE);
            binding.shareTipText.setText("分享直播，立即获得" + score + "乐币");
        } else {
            binding.shareTipLayout.setVisibility(View.GONE);
            firstShow = false;
        }

        // Takes the last path segment of action. For ".../abc_900.m3u8" it yields "abc_900.m3u8",
        // which becomes "abc_900" and is appended to the RTMP base.
        String[] split = action.split("[/]");
        liveUrl = "rtmp://YOUR_BIZID.liveplay.myqcloud.com/live/" + split[split.length -1].replace("_900.m3u8", "_900");

        // The lower-quality URL replaces every "_900" in the main URL with "_550".
        lowQualityUrl = liveUrl.replace("_900", "_550");
        this.liveId = liveId;

        binding.liveTitleText.setText(title);


        try {
            // length is read as dp and converted to pixels for the portrait video height.
            videoHeight = Utils.dip2px(context, (float) Integer.valueOf(length));
        } catch (Exception e) {
            // A null or non-numeric length falls back to a 16:9 height from the screen width, so a
            // width of 1080 gives 607.
            videoHeight = WjsqApplication.getInstance().getScreenWidth() * 9 / 16;
        }
        resizeVideoLayout(videoContainer);
        videoContainer.setVisibility(View.VISIBLE);
        // Full screen is entered only when playback started; a failed start leaves the portrait
        // layout with the video area visible.
        if (startPlay()) {
            playing = !playing;
            enterFullScreen();
        }
    }

    /**
     * 当前页面是否准备好显示数据了
     */
    @Override
    protected boolean isWebReady() {
        // Shows the page when a network is available and the error layout when not, and returns
        // the same answer to the caller.
        if (ApiUrls.isNetworkAvailable(context)) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.errorLayout.setVisibility(View.GONE);
            return true;
        } else {
            binding.webView.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.VISIBLE);
            return false;
        }
    }


    /**
     * 重新加载当前页面
     */
    @Override
    protected void reloadPage() {
        // Reloads the current URL only when the network check passes.
        if (isWebReady() && binding.webView != null) {
            binding.webView.loadUrl(currentUrl);
        }
    }

    @Override
    protected WebView getWebView() {
        return binding.webView;
    }

    @Override
    public void onClick(View v) {
        // Handles the clicks routed here by the layout binding and listeners.
        switch (v.getId()) {
            case R.id.iv_back:
                exitFullScreen();
                break;
            case R.id.iv_change_screen:
                // Screen mode toggles only once the player exists; otherwise the click is ignored.
                if (livePlayer == null) {
                    return;
                }
                // Only the two values 0 and 270 switch modes; full screen exits on 270 and enters
                // on 0.
                if (screenRotation == 270) {
                    exitFullScreen();
                } else if (screenRotation == 0) {
                    enterFullScreen();
                }
                break;
            case R.id.iv_danmaku:
                // Turning danmaku on restarts the comment poller right away; turning them off
                // removes any pending poll, and the flag also stops a request already in flight
                // from re-posting.
                danmakuVisible = !danmakuVisible;
                if (danmakuVisible) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        binding.danmakuContainer.setVisibility(View.VISIBLE);
                    }
                    binding.danmakuSwitchImage.setImageResource(R.drawable.close_danmaku);
                    handler.post(loadCommentsRunnable);
                } else {
                    binding.danmakuContainer.setVisibility(View.GONE);
                    binding.danmakuSwitchImage.setImageResource(R.drawable.open_danmaku);
                    handler.removeCallbacks(loadCommentsRunnable);
                }
                break;
            case R.id.iv_send_danmaku:
                // Shows the input bar and focuses the field with the soft keyboard open, recording
                // the bar's screen position for the check below.
                sendDanmakuLayout.setVisibility(View.VISIBLE);
                final int[] startLocation = new int[2];
                sendDanmakuLayout.getLocationOnScreen(startLocation);
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                InputMethodManager m = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(inputEdit, 0);
                // 输入栏回到原位置（键盘已收起）时隐藏
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        sendDanmakuLayout.getLocationOnScreen(location);
                        // Every five seconds the bar's position is compared with where it was when
                        // opened; once the keyboard has closed and it is back there, the bar
                        // hides, otherwise the check runs again.
                        if (location[1] == startLocation[1]) {
                            sendDanmakuLayout.setVisibility(View.INVISIBLE);
                        } else {
                            handler.postDelayed(this, 5000);
                        }

                    }
                }, 5000);
                break;
            case R.id.tv_clarity:
                if (this.livePlayer == null) {
                    return;
                }
                // The label shows the mode now selected; a playing stream is stopped and restarted
                // on the URL for that mode.
                smoothQuality = !smoothQuality;

                binding.clarityText.setText(smoothQuality ? "流畅" : "高清");

                if (playing) {
                    this.stopPlayer();
                    this.startPlay();
                    // A paused on-demand stream is restarted playing, so the paused flag and video
                    // view are reset to match.
                    if (paused) {
                        if (videoView != null) {
                            videoView.onResume();
                        }
                        paused = false;
                    }
                }
                break;
            case R.id.iv_right:
                // Asks the page to open its share sheet through its showShare function.
                binding.webView.loadUrl("javascript:showShare()");
                break;
            case R.id.ll_close_shared:
                binding.shareTipLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_left:
                goBack();
                break;
            case R.id.ll_more_rules:
                WebLauncher.open(context, "https://api.live-app.example/webapp/protocol/moreshare/_v021300?pagetag=025-4", "");
                break;
            case R.id.txt_loadagain:
                reloadPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The binding must exist before the other steps, since they all reach views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_detail);

        // The page URL comes from the launching intent; the two calls after it run in the base
        // activity.
        currentUrl = getIntent().getStringExtra("url");

        appendUidParam();

        updateApiVersion();

        isWebReady();

        // The WebView is configured before the first load, so settings and bridges apply to the
        // first page.
        setupWebView(binding.webView);

        // The player views are set up after the load starts; startPlay can only run once the page
        // calls handleLiveCommand with the stream details.
        binding.webView.loadUrl(currentUrl);

        //初始化直播播放器相关view
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and destroys the video view before releasing the danmaku view.
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
        //rtmp视频退出
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (payManager != null) {
            payManager = null;
        }
        // Clearing the flag keeps a comment request that completes after this point from
        // re-posting the poller.
        danmakuVisible = false;
        handler.removeCallbacks(loadCommentsRunnable);
        // Clears every pending runnable on the handler, including the control auto-hide and the
        // input-bar checks.
        handler.removeCallbacksAndMessages(null);
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.webView.onResume();
        // Only a session that was playing and not paused by the user is brought back.
        if (playing && !paused) {
            // On-demand streams were paused in onStop and are resumed; live streams were stopped
            // there and are started again.
            if (playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {

                if (livePlayer != null) {
                    livePlayer.resume();
                    playCenterImage.setVisibility(View.GONE);
                }
            } else {
                // A live restart goes through startPlay again, which reattaches the listener that
                // stopPlayer removed.
                this.startPlay();
            }
        }
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // On-demand streams keep their position by pausing; live streams are stopped completely.
        if (playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {

            if (livePlayer != null) {
                livePlayer.pause();
            }
        } else {
            // stopPlayer leaves the playing flag set, which is what lets onResume restart the
            // stream.
            stopPlayer();
        }

        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        Log.d(TAG, "Current status, CPU:" + bundle.getString("CPU_USAGE") +
                ", RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT") +
                ", SPD:" + bundle.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + bundle.getInt("VIDEO_FPS") +
                ", ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps");
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Playback began: the loading animation stops, then either a pending seek is applied or
        // the comment poller starts.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//视频播放开始
            hideLoading();
            if (seekPosition > 0) {
                livePlayer.seek(seekPosition);
                seekPosition = 0;
            } else {
                if (danmakuVisible) {
                    // Removing before posting keeps one polling chain when playback begins again
                    // after a restart.
                    handler.removeCallbacks(loadCommentsRunnable);
                    handler.post(loadCommentsRunnable);
                }
            }
            Log.d("AutoMonitor", "PlayFirstRender,cost=" + (System.currentTimeMillis() - playStartTime));
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {//视频播放进度
            // Progress events are dropped while progress updates are paused and otherwise limited
            // to one every 500 ms; the progress and duration read here are not used further.
            if (progressPaused) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");

            long curTS = System.currentTimeMillis();
            if (Math.abs(curTS - lastProgressTime) < 500) {
                return;
            }
            lastProgressTime = curTS;
            return;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {//视频播放结束
            // A network disconnect or end of stream stops the player and resets both flags, so the
            // next tap calls startPlay again.
            stopPlayer();
            playing = false;
            paused = false;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {//视频播放loading
            // Buffering during playback shows the loading animation again until the next
            // play-begin event.
            showLoading();
        }

        param.getString("EVT_DESCRIPTION");
        // Events with negative codes are shown to the user with the description the player
        // supplies.
        if (event < 0) {
            Toast.makeText(context, param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
        }

        // Play-begin hides the loading animation a second time, after the error toast check.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading();
        }
    }
}
