package com.elvolio.wujiesq.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

/***
 * 标题布局
 */
public class WjsqTitleLinearLayout extends LinearLayout {
    /**
     * Every field is bound once in initView from the inflated sq_title layout; all setters below
     * assume those ids exist there.
     */
    private LinearLayout ly_titleLeft, ly_titleRight_txt, ly_titleRight_img, ly_titleRight_station;
    private FrameLayout fl_unread_msg, fl_title_all;
    private ImageView imgView_titleLeft, img_titleRight, img_txt_titleright_dot,
            img_titleRight_0, img_titleRight_2;
    private TextView txt_title, txt_titleright, txt_titleright2, txt_titleright_img,
            unread_msg_number, txt_titleRight_station;

    /**
     * Position codes for changeImage; any other value is ignored.
     */
    public static final int IMG_POSITION_LEFT = 0;
    public static final int IMG_POSITION_RIGHT_0 = 1;
    public static final int IMG_POSITION_RIGHT = 2;

    /**
     * All three constructors inflate the same header through initView, so the view works whether
     * built in code or from XML.
     */
    @SuppressLint("NewApi")
    public WjsqTitleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public WjsqTitleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WjsqTitleLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflating with this as root attaches sq_title's views directly to this layout, so
     * findViewById on the returned view finds them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View top_main = inflater.inflate(R.layout.sq_title, this);

        fl_title_all = (FrameLayout) top_main.findViewById(R.id.fl_title_all);
        ly_titleLeft = (LinearLayout) top_main.findViewById(R.id.ly_titleLeft);
        imgView_titleLeft = (ImageView) top_main.findViewById(R.id.imgView_titleLeft);
        txt_title = (TextView) top_main.findViewById(R.id.txt_titleLeft);

        ly_titleRight_txt = (LinearLayout) top_main.findViewById(R.id.ly_titleRight_txt);
        txt_titleright = (TextView) top_main.findViewById(R.id.txt_titleright);
        img_txt_titleright_dot = (ImageView) top_main.findViewById(R.id.img_txt_titleright_dot);
        txt_titleright2 = (TextView) top_main.findViewById(R.id.txt_titleright_2);

        ly_titleRight_img = (LinearLayout) top_main.findViewById(R.id.ly_titleRight_img);
        fl_unread_msg = (FrameLayout) top_main.findViewById(R.id.fl_unread_msg);
        unread_msg_number = (TextView) top_main.findViewById(R.id.unread_msg_number);
        img_titleRight_0 = (ImageView) top_main.findViewById(R.id.img_titleRight_0);
        img_titleRight = (ImageView) top_main.findViewById(R.id.img_titleRight);
        img_titleRight_2 = (ImageView) top_main.findViewById(R.id.img_titleRight_2);
        txt_titleright_img = (TextView) top_main.findViewById(R.id.txt_titleright_img);

        ly_titleRight_station = (LinearLayout) top_main.findViewById(R.id.ly_titleRight_station);
        txt_titleRight_station = (TextView) top_main.findViewById(R.id.txt_station);
    }

    /**
     * 设置标题
     *
     * @param title    标题文字
     * @param listener 按钮
     */
    public void setTitle(String title, OnClickListener listener) {
        // Defaults the left icon to the white back arrow.
        setTitle(title, R.drawable.ico_back_white, listener);
    }

    /**
     * 设置标题 和 左边的按钮
     *
     * @param title    标题文字
     * @param leftImg  左边按钮图片
     * @param listener 按钮
     */
    public void setTitle(String title, int leftImg, OnClickListener listener) {
        txt_title.setText(title);
        // -1 keeps whatever left icon is already set; any other value goes to setImageResource.
        if (leftImg != -1) {
            imgView_titleLeft.setImageResource(leftImg);
        }
        // The same listener also serves the right-side buttons in the variants below, so callers
        // tell clicks apart by view id.
        ly_titleLeft.setOnClickListener(listener);
        // initRight hides all right-side groups; the compound setters call this first and then
        // show their own group, so that order must stay.
        initRight();
    }

    /***
     * 设置标题和右边的一个TextView
     *
     * @param title         标题文字
     * @param strTitleRight 右边文字
     * @param listener      右边点击事件
     */
    public void setBackTitleText(String title, String strTitleRight, OnClickListener listener) {
        setBackTitleTextText(title, strTitleRight, null, listener);
    }

    /***
     * 设置标题和右边的2个TextView
     *
     * @param title          标题文字
     * @param strTitleRight  右边文字1
     * @param strTitleRight2 右边文字2
     * @param listener       右边点击事件
     */
    public void setBackTitleTextText(String title, String strTitleRight, String strTitleRight2, OnClickListener listener) {
        setIcoTitleTextText(title, R.drawable.ico_back_white, strTitleRight, strTitleRight2, listener);
    }

    /***
     * 设置带左边的ico 和右边的一个TextView
     * @param title
     * @param leftico
     * @param strTitleRight
     * @param listener
     */
    public void setIcoTitleText(String title, int leftico, String strTitleRight, OnClickListener listener) {
        setIcoTitleTextText(title, leftico, strTitleRight, null, listener);
    }

    /***
     * 设置带左边的ico 右边的2个TextView
     * @param title 标题
     * @param leftico 左边ico
     * @param strTitleRight 右边文字
     * @param strTitleRight2 右边文字2
     * @param listener 监听
     */
    public void setIcoTitleTextText(String title, int leftico, String strTitleRight, String strTitleRight2, OnClickListener listener) {
        // setTitle hides the right groups first; the text group is shown again right after.
        setTitle(title, leftico, listener);
        ly_titleRight_txt.setVisibility(View.VISIBLE);
        // An empty first text leaves txt_titleright as it was, including earlier text, visibility
        // and listener.
        if (!TextUtils.isEmpty(strTitleRight)) {
            txt_titleright.setVisibility(View.VISIBLE);
            txt_titleright.setText(strTitleRight);
            txt_titleright.setOnClickListener(listener);
        }
        // Unlike the first text, an empty second text hides txt_titleright2.
        if (!TextUtils.isEmpty(strTitleRight2)) {
            txt_titleright2.setVisibility(View.VISIBLE);
            txt_titleright2.setText(strTitleRight2);
            txt_titleright2.setOnClickListener(listener);
        } else {
            txt_titleright2.setVisibility(View.GONE);
        }
    }

    /***
     * 设置标题和右边的一个ico
     *
     * @param title         标题文字
     * @param ico 右边ico
     * @param listener      右边点击事件
     */
    public void setBackTitleIco(String title, int ico, OnClickListener listener) {
        setIcoTitleIco(title, R.drawable.ico_back_white, ico, listener);
    }

    /***
     * 设置带左边的ico 右边的一个ICO标题
     * @param title
     * @param leftico
     * @param right
     * @param listener
     */
    public void setIcoTitleIco(String title, int leftico, int right, OnClickListener listener) {
        setTitle(title, leftico, listener);
        ly_titleRight_img.setVisibility(View.VISIBLE);
        img_titleRight.setImageResource(right);
        img_titleRight.setVisibility(View.VISIBLE);
        // A null listener keeps any listener set earlier on the icon group.
        if (listener != null) {
            ly_titleRight_img.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题和两个ico
     *
     * @param title    标题文字
     * @param ico0,    右边ico0
     * @param ico1     右边ico1
     * @param listener 右边点击事件
     */
    public void setBackTitleIcoIco(String title, int ico0, int ico1, OnClickListener listener) {
        setIcoTitleIcoIco(title, R.drawable.ico_back_white, ico0, ico1, listener);
    }

    /***
     * 设置带左边的ico 右边的2个ICO标题
     * @param leftico 左边ICO
     * @param right0  右边两个ico；
     * @param right1
     * @param listener
     */
    public void setIcoTitleIcoIco(String title, int leftico, int right0, int right1, OnClickListener listener) {
        setTitle(title, leftico, listener);
        setRightIcoIco(right0, right1, listener);
    }

    /**
     * 设置两个ico
     */
    public void setRightIcoIco(int right0, int right1, OnClickListener listener) {
        // Hides all right groups, the text group included, before showing the icon group.
        initRight();
        ly_titleRight_img.setVisibility(View.VISIBLE);
        // Ids of 0 or below are skipped, leaving that icon's visibility and image as they were.
        if (right0 > 0) {
            img_titleRight_0.setVisibility(View.VISIBLE);
            img_titleRight_0.setImageResource(right0);
            if (listener != null) {
                img_titleRight_0.setOnClickListener(listener);
            }
        }
        if (right1 > 0) {
            img_titleRight.setVisibility(View.VISIBLE);
            img_titleRight.setImageResource(right1);
            if (listener != null) {
                img_titleRight.setOnClickListener(listener);
            }
        }
    }

    /***
     * 显示和隐藏文字后面的小红点
     *
     * @param show true 显示
     */
    public void setTxtTitlerightDot(boolean show) {
        if (show) {
            img_txt_titleright_dot.setVisibility(View.VISIBLE);
        } else {
            img_txt_titleright_dot.setVisibility(View.GONE);
        }
    }

    public void setTxtTitlerightImg(String txt) {
        txt_titleright_img.setText(txt);
    }

    /***
     * 改变标题和标题的颜色
     */
    public void changeTitle(String strTitle, int color) {
        // Only updates while the left group is visible; an empty title is ignored.
        if (!TextUtils.isEmpty(strTitle) && ly_titleLeft.getVisibility() == (View.VISIBLE) && txt_title != null) {
            txt_title.setText(strTitle);
            txt_title.setTextColor(color);
        }
    }

    /***
     * 改变标题文字
     */
    public void changeTitle(String strTitle) {
        if (!TextUtils.isEmpty(strTitle) && ly_titleLeft.getVisibility() == (View.VISIBLE) && txt_title != null) {
            txt_title.setText(strTitle);
        }
    }

    public void hideDetailphoto() {
        ly_titleRight_img.setVisibility(View.GONE);
    }

    public void showDetailphoto() {
        ly_titleRight_img.setVisibility(View.VISIBLE);
    }


    public void hideDetailText() {
        ly_titleRight_txt.setVisibility(View.GONE);
    }

    public void setDetailText(String str) {
        txt_titleright.setText(str);
    }

    /**
     * 设置右边的文字按钮
     */
    public void setTitleRight(String str, OnClickListener listener) {
        // Does not call initRight, so the icon group keeps its current state.
        ly_titleRight_txt.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(str)) {
            txt_titleright.setVisibility(View.VISIBLE);
            txt_titleright.setText(str);
            txt_titleright.setOnClickListener(listener);
        }
    }

    /**
     * 改变右边按钮的文字
     */
    public void changeTitleRight(String str) {
        txt_titleright.setText(str);
    }

    /**
     * Takes a resource id such as R.color.wjsq_blue and applies it to the inner fl_title_all
     * frame, not to this layout.
     */
    public void setTitleBackground(int color) {
        fl_title_all.setBackgroundResource(color);
    }

    /**
     * Redirects to the title frame, so the value is handled as a resource id, as in
     * setTitleBackground.
     */
    @Override
    @Deprecated
    public void setBackgroundColor(int color) {
        setTitleBackground(color);
    }

    public void changeBackIcon(int resid) {
        imgView_titleLeft.setImageResource(resid);
    }

    /**
     * Hides every right-side group so each title setter starts from a blank right side.
     */
    private void initRight() {
        ly_titleRight_txt.setVisibility(View.GONE);
        ly_titleRight_img.setVisibility(View.GONE);
        ly_titleRight_station.setVisibility(View.GONE);
    }

    public void setLeftTitleBackgroud(int resid) {
        txt_titleright.setBackgroundResource(resid);
    }

    /***
     * 显示未读消息数，超过99显示“99+”。
     * @param status
     */
    public void setUnreadNum(int status) {
        // Zero or negative hides the badge. Example: 5 shows "5", 100 shows "99+".
        if (status > 0) {
            fl_unread_msg.setVisibility(View.VISIBLE);
            if (status > 99) {
                unread_msg_number.setText("99+");
            } else {
                unread_msg_number.setText(String.valueOf(status));
            }
        } else {
            fl_unread_msg.setVisibility(View.GONE);
        }
    }

    public void changeImage(int imgId, int imgPosition) {
        // Ids of 0 or below and unknown positions do nothing; the image only changes while the
        // view checked in that case is visible.
        if (imgId > 0) {
            switch (imgPosition) {
                case IMG_POSITION_LEFT:
                    if (imgView_titleLeft.getVisibility() == View.VISIBLE) {
                        imgView_titleLeft.setImageResource(imgId);
                    }
                    break;
                case IMG_POSITION_RIGHT_0:
                    if (img_titleRight_0.getVisibility() == View.VISIBLE) {
                        img_titleRight_0.setImageResource(imgId);
                    }
                    break;
                case IMG_POSITION_RIGHT:
                    if (imgView_titleLeft.getVisibility() == View.VISIBLE) {
                        img_titleRight.setImageResource(imgId);
                    }
                    break;
            }
        }
    }
}
