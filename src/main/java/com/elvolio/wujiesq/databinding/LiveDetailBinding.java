/*
 * Gives the live detail screen typed handles on its player area, the brightness and volume
 * overlays, the landscape title bar controls, the error and share-tip layouts, an embedded web
 * view and the send button, all found once by id in the constructor. setClickHandler is the one
 * place clicks are wired: it sets a single listener on the title bar and on a fixed list of ids,
 * so the handler must tell views apart by id. Call it after binding, since it reads both the
 * fields and the root.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveDetailBinding extends ViewDataBinding {

    public final View titleBar;
    public final View titleRight;
    public final FrameLayout flVideo;
    /**
     * The player surface comes from the com.tencent.rtmp SDK and svDanmaku comes from the flame
     * danmaku library. Both are only looked up here and are not configured.
     */
    public final TXCloudVideoView videoView;
    public final View danmakuContainer;
    public final DanmakuView svDanmaku;
    public final LinearLayout playProgress;
    public final ImageView loadingImageView;
    public final ImageView playInCenter;
    public final View brightnessLayout;
    public final ProgressBar brightnessProgress;
    public final View volumeLayout;
    public final ProgressBar volumeProgress;
    public final View landscapeTitleBar;
    public final TextView ivBack;
    public final TextView liveTitleText;
    public final FrameLayout ivChangeScreen;
    public final ImageView changeScreenImage;
    public final FrameLayout ivDanmaku;
    public final ImageView danmakuSwitchImage;
    public final FrameLayout tvClarity;
    public final TextView clarityText;
    public final View errorLayout;
    public final TextView txtLoadagain;
    public final View shareTipLayout;
    public final TextView shareTipText;
    public final WebView webView;
    public final TextView ivSendDanmaku;
    public final View all;

    /**
     * All lookups run in a single pass over the root. Any id the inflated layout lacks leaves that
     * field null rather than failing here.
     */
    protected LiveDetailBinding(View root) {
        super(root);
        titleBar = root.findViewById(R.id.title_bar);
        titleRight = root.findViewById(R.id.title_right);
        flVideo = (FrameLayout) root.findViewById(R.id.fl_video);
        videoView = (TXCloudVideoView) root.findViewById(R.id.video_view);
        danmakuContainer = root.findViewById(R.id.danmaku_container);
        svDanmaku = (DanmakuView) root.findViewById(R.id.sv_danmaku);
        playProgress = (LinearLayout) root.findViewById(R.id.play_progress);
        loadingImageView = (ImageView) root.findViewById(R.id.loadingImageView);
        playInCenter = (ImageView) root.findViewById(R.id.play_in_center);
        brightnessLayout = root.findViewById(R.id.brightness_layout);
        brightnessProgress = (ProgressBar) root.findViewById(R.id.brightness_progress);
        volumeLayout = root.findViewById(R.id.volume_layout);
        volumeProgress = (ProgressBar) root.findViewById(R.id.volume_progress);
        landscapeTitleBar = root.findViewById(R.id.landscape_title_bar);
        ivBack = (TextView) root.findViewById(R.id.iv_back);
        liveTitleText = (TextView) root.findViewById(R.id.live_title_text);
        ivChangeScreen = (FrameLayout) root.findViewById(R.id.iv_change_screen);
        changeScreenImage = (ImageView) root.findViewById(R.id.change_screen_image);
        ivDanmaku = (FrameLayout) root.findViewById(R.id.iv_danmaku);
        danmakuSwitchImage = (ImageView) root.findViewById(R.id.danmaku_switch_image);
        tvClarity = (FrameLayout) root.findViewById(R.id.tv_clarity);
        clarityText = (TextView) root.findViewById(R.id.clarity_text);
        errorLayout = root.findViewById(R.id.error_layout);
        txtLoadagain = (TextView) root.findViewById(R.id.txt_loadagain);
        shareTipLayout = root.findViewById(R.id.share_tip_layout);
        shareTipText = (TextView) root.findViewById(R.id.share_tip_text);
        webView = (WebView) root.findViewById(R.id.web_view);
        ivSendDanmaku = (TextView) root.findViewById(R.id.iv_send_danmaku);
        all = root.findViewById(R.id.all);
    }

    public static LiveDetailBinding bind(View view) {
        return new LiveDetailBinding(view);
    }

    public static LiveDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LiveDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_live_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * One listener instance serves every clickable control, so its onClick has to branch on the id
     * of the clicked view.
     */
    public void setClickHandler(View.OnClickListener clickHandler) {
        // The title bar is wired through its field directly, while the other controls go through
        // the root and a list of ids.
        titleBar.setOnClickListener(clickHandler);
        // ll_more_rules and ll_close_shared have no field in this binding, so this id list is the
        // only place they are tied to the handler. Adding a clickable control means adding its id
        // here.
        BindUtil.click(getRoot(), clickHandler, R.id.iv_back, R.id.iv_change_screen, R.id.iv_danmaku, R.id.tv_clarity,
                R.id.iv_send_danmaku, R.id.ll_more_rules, R.id.ll_close_shared, R.id.txt_loadagain, R.id.title_right);
    }
}
