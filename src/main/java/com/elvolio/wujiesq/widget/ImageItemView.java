/*
 * Compound row made of a leading icon, name, content text, trailing icon and an unread badge. init
 * reads the custom attributes and inflates the row layout into this view. It then applies only the
 * attributes that were given, so the layout's defaults remain for the rest. After construction,
 * setContent and setUnreadCount update the content text and the badge through the views looked up
 * in init.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class ImageItemView extends LinearLayout {
    /** 内容 */
    private TextView mTxtContent;
    /** 未读数 */
    private TextView mTxtNumber;
    /** 未读体 */
    private View fl_unread_number;

    public ImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageItemView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Attributes are read by position in the ImageItemView styleable: 0 and 3 are the leading and
     * trailing drawables, 1 and 2 the name and content text, 4 and 5 their pixel sizes, 6 and 7
     * their colours. The TypedArray is recycled before inflating because every value has already
     * been copied out.
     */
    private void init(Context context, AttributeSet attrs) {
        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ImageItemView);

        String strName = ta
                .getString(1);
        String strContent = ta
                .getString(2);
        Drawable imageHead = ta
                .getDrawable(0);
        Drawable imageEnd = ta
                .getDrawable(3);
        int nametextsize = ta.getDimensionPixelSize(
                4, 0);
        int nametextcolor = ta.getColor(
                6, 0);
        int contenttextsize = ta.getDimensionPixelSize(
                5, 0);
        int contenttextcolor = ta.getColor(
                7, 0);
        ta.recycle();

        // 加载布局文件时inflate方法第2个参数一定要用this，否则显示不出来
        LayoutInflater.from(context)
                .inflate(R.layout.em_widget_item, this);

        ImageView mImgHead = (ImageView) findViewById(R.id.img_head);
        ImageView mImgEnd = (ImageView) findViewById(R.id.img_end);
        TextView mTxtName = (TextView) findViewById(R.id.txt_name);
        mTxtContent = (TextView) findViewById(R.id.txt_content);

        fl_unread_number = findViewById(R.id.fl_unread_number);
        mTxtNumber = (TextView) findViewById(R.id.txt_number);

        // A missing drawable hides its image view instead of leaving an empty slot.
        if (imageHead != null) {
            mImgHead.setImageDrawable(imageHead);
        } else {
            mImgHead.setVisibility(View.GONE);
        }

        if (imageEnd != null) {
            mImgEnd.setImageDrawable(imageEnd);
        } else {
            mImgEnd.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(strName)) {
            mTxtName.setText(strName);
        }

        // Zero is taken as not set, so a size of 0 or a colour of exactly 0 (fully transparent) is
        // never applied from attributes; sizes use COMPLEX_UNIT_PX because getDimensionPixelSize
        // already converted them to pixels.
        if (nametextsize != 0) {
            mTxtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nametextsize);
        }

        if (nametextcolor != 0) {
            mTxtName.setTextColor(nametextcolor);
        }

        if (!TextUtils.isEmpty(strContent)) {
            mTxtContent.setText(strContent);
        }

        if (contenttextsize != 0) {
            mTxtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contenttextsize);
        }

        if (contenttextcolor != 0) {
            mTxtContent.setTextColor(contenttextcolor);
        }
    }

    /**
     * 设置内容文字
     */
    public void setContent(String strContent) {
        // Null clears the text rather than being passed to setText.
        if (strContent != null) {
            mTxtContent.setText(strContent);
        } else {
            mTxtContent.setText("");
        }
    }

    /** 设置未读数 **/
    public void setUnreadCount(int unreadCount) {
        // 0 hides the badge; any value above 9 shows "9+", so 25 reads 9+; any other value,
        // including a negative one, is shown as is.
        if (unreadCount == 0) {
            fl_unread_number.setVisibility(View.GONE);
            mTxtNumber.setText(String.valueOf(unreadCount));
        } else if (unreadCount > 9) {
            fl_unread_number.setVisibility(View.VISIBLE);
            mTxtNumber.setText("9+");
        } else {
            fl_unread_number.setVisibility(View.VISIBLE);
            mTxtNumber.setText(String.valueOf(unreadCount));
        }
    }
}
