/*
 * Popup menu whose rows depend on a type code, with each row reporting to the single click
 * listener passed in. Type 1 inflates the chat add menu with three tappable rows, and type 2
 * inflates the search filter with six rows. The constructors record the screen size and the
 * requested size, then call init. init builds the content and sizes the window to wrap it. Any
 * other type leaves the window without a content view.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.R;

public class SelectAddPopupWindow extends BasePopupWindow {

    private Context context;
    /** 监听器 */
    private View.OnClickListener listener;
    private int width, height, mwidth, mheight;
    private ImageView img_newfriend;
    private boolean isCanDelete;

    /**
     * Uses type 1 without a listener, so the rows get no click handler.
     */
    public SelectAddPopupWindow(Context context) {
        super(context);
        this.context = context;
        Display d = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mwidth = d.getWidth();
        mheight = d.getHeight();
        init(1);
    }

    /**
     * The width passed here is set on the window, but for types 1 and 2 init then resets both
     * dimensions to wrap the content.
     */
    public SelectAddPopupWindow(Context context, int width, int height,
            View.OnClickListener listener, int type) {
        super(context);
        super.setWidth(width);
        Display d = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mwidth = d.getWidth();
        mheight = d.getHeight();
        this.context = context;
        this.listener = listener;
        this.width = width;
        this.height = height;
        init(type);
    }

    /**
     * Same as the five-argument constructor, also storing isCanDelete.
     */
    public SelectAddPopupWindow(Context context, int width, int height,
            View.OnClickListener listener, int type, boolean isCanDelete) {
        super(context);
        super.setWidth(width);
        Display d = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mwidth = d.getWidth();
        mheight = d.getHeight();
        this.context = context;
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.isCanDelete = isCanDelete;
        init(type);
    }

    /**
     * The listener field must be assigned before this runs, since each row is given its current
     * value when its handler is set.
     */
    private void init(int type) {
        View view = null;
        if (type == 1) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.chat_add_popupwindow, null);
            LinearLayout ly_addchat = (LinearLayout) view
                    .findViewById(R.id.ly_capw_addchat);
            ly_addchat.setOnClickListener(listener);
            LinearLayout ly_capw_richscan = (LinearLayout) view
                    .findViewById(R.id.ly_capw_richscan);
            ly_capw_richscan.setOnClickListener(listener);
            LinearLayout ly_addfriend = (LinearLayout) view
                    .findViewById(R.id.ly_capw_addfriend);
            ly_addfriend.setOnClickListener(listener);
            setContentView(view);
            super.setHeight(LayoutParams.WRAP_CONTENT);
            super.setWidth(LayoutParams.WRAP_CONTENT);
        } else if (type == 2) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.search_popupwindow, null);
            LinearLayout ll_all = (LinearLayout) view
                    .findViewById(R.id.ll_all);
            ll_all.setOnClickListener(listener);
            LinearLayout ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
            ll_activity.setOnClickListener(listener); 
            LinearLayout ll_live = (LinearLayout) view.findViewById(R.id.ll_live);
            ll_live.setOnClickListener(listener);
            LinearLayout ll_subscribe = (LinearLayout) view.findViewById(R.id.ll_subscribe);
            ll_subscribe.setOnClickListener(listener); 
            LinearLayout ll_dibble = (LinearLayout) view.findViewById(R.id.ll_dibble);
            ll_dibble.setOnClickListener(listener); 
            LinearLayout ll_discovery = (LinearLayout) view.findViewById(R.id.ll_discovery);
            ll_discovery.setOnClickListener(listener); 
            setContentView(view);
            super.setHeight(LayoutParams.WRAP_CONTENT);
            super.setWidth(LayoutParams.WRAP_CONTENT);
            
        }
    }

}
