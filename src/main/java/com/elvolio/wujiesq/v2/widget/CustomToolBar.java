/*
 * Toolbar that inflates a layout with a left icon and text, a centre title, an underline and one
 * optional right-side group held in a ViewStub. rightType selects that group. The constructor
 * reads styled attributes by index, sets the background, inflates the views, then applies the
 * attribute values. Right-side setters do nothing unless rightType matches their group, and
 * setRightType can inflate a group later. One click listener is shared by the left container and
 * the current right views, so the handler must tell them apart by view.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

/**
 * rightType 0:什么也没有；1:右边就是一个文字；2:右边两个小图标；3:右边一个小图标和一个文字
 * rightType为2时，如果rightIconTwoRes是-1，则只显示一个图标
 */
public class CustomToolBar extends Toolbar {

    private TextView       centerText;
    private String         centerTextValue;
    private int            centerTextColor;        //中间文字的画笔颜色
    private ViewStub       rightTextStub;
    private TextView       rightText;
    private String         rightTextValue;
    private int            rightTextColor;         // rightType=1（右边有个文字） 时的颜色
    private ViewStub       rightImgStub;
    private ImageView      rightIcon;
    private ImageView      rightIconTwo;
    private int            rightIconRes    = -1;   //右边第一个图片
    private int            rightIconTwoRes = -1;   //右边第二个图片
    private LinearLayout   leftContainer;
    private ImageView      leftIcon;
    private int            leftIconRes     = -1;   //左边图标的资源文件
    private TextView       leftText;
    private String         leftTextValue;          //左边文字
    private int            leftTextColor;
    private ViewStub       rightImgTextStub;
    private ImageView      rightImgTextIcon;
    private TextView       rightImgTextView;
    private boolean        showUnderline;
    private boolean        showLeftIcon;
    private int            rightType       = 0;                //右边类型 0:什么也没有；1:右边就是一个文字；2:右边两个小图标；3:右边一个小图标和一个文字

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw index into the generated R.styleable.CustomToolBar array, so
        // each index must match that array's order.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar, defStyleAttr, 0);
        // Read as a resource id and passed to setBackgroundResource, so the attribute must
        // reference a resource rather than hold a literal colour.
        int bgColor = attributes.getResourceId(0, R.color.toolbar_background);
        leftTextValue = attributes.getString(4);
        leftIconRes = attributes.getResourceId(3, R.drawable.ico_back_black);
        centerTextValue = attributes.getString(1);
        rightType = attributes.getInt(11, 0);
        rightTextValue = attributes.getString(9);
        // -1 means no icon; the right-side setters skip any id that is not positive.
        rightIconRes = attributes.getResourceId(7, -1);
        rightIconTwoRes = attributes.getResourceId(8, -1);
        centerTextColor = attributes.getColor(2, getResources().getColor(R.color.txt_toolbar));
        rightTextColor = attributes.getColor(10, getResources().getColor(R.color.txt_toolbar));
        leftTextColor = attributes.getColor(5, getResources().getColor(R.color.txt_toolbar));
        showUnderline = attributes.getBoolean(6, true);
        showLeftIcon = attributes.getBoolean(12, true);
        attributes.recycle();
        setBackgroundResource(bgColor);
        // initViews reads rightType and showLeftIcon, so it must run after the attributes are
        // read; applyDefaults needs the views, so it runs last.
        initViews(context);
        applyDefaults();
    }

    private void initViews(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_toolbar, this);
        leftContainer = (LinearLayout) findViewById(R.id.ll_left);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        leftIcon.setVisibility(showLeftIcon ? View.VISIBLE : View.GONE);
        centerText = (TextView) findViewById(R.id.tv_center);
        if (rightType == 1) {
            rightTextStub = (ViewStub) findViewById(R.id.vs_right_text);
            // Setting a ViewStub visible inflates it, just as the inflate() calls in the other
            // branches do. Only one branch runs here, so the shared ids iv_right and tv_right
            // resolve to a single group.
            rightTextStub.setVisibility(View.VISIBLE);
            rightText = (TextView) findViewById(R.id.tv_right);
        } else if (rightType == 2) {
            rightImgStub = (ViewStub) findViewById(R.id.vs_right_img);
            rightImgStub.inflate();
            rightIcon = (ImageView) findViewById(R.id.iv_right);
            rightIconTwo = (ImageView) findViewById(R.id.iv_right_two);
        } else if (rightType == 3) {
            rightImgTextStub = (ViewStub) findViewById(R.id.vs_right_img_text);
            rightImgTextStub.inflate();
            rightImgTextIcon = (ImageView) findViewById(R.id.iv_right);
            rightImgTextView = (TextView) findViewById(R.id.tv_right);
        }
        findViewById(R.id.underline).setVisibility(showUnderline ? View.VISIBLE : View.GONE);
        // Zero insets let the inflated layout use the toolbar's full width.
        setContentInsetsAbsolute(0, 0);
    }

    private void applyDefaults() {
        // A missing attribute gives null, which TextView shows as empty text.
        setLeftText(leftTextValue);
        setLeftIco(leftIconRes);
        setCenterText(centerTextValue);
        setCenterTextColor(centerTextColor);
        if (rightType == 1) {
            setRightText(rightTextValue);
        } else if (rightType == 2) {
            setRightImages(rightIconRes, rightIconTwoRes);
        } else if (rightType == 3) {
            // Type 3 reuses the first icon attribute together with the right text attribute.
            setRightImgText(rightIconRes, rightTextValue);
        }
    }

    public void setRightImgText(int iconRes, String text) {
        if (rightType == 3) {
            // A non-positive id leaves the icon's current image and visibility unchanged.
            if (iconRes > 0) {
                rightImgTextIcon.setImageResource(iconRes);
                rightImgTextIcon.setVisibility(VISIBLE);
            }
            rightImgTextView.setText(text);
        }
    }

    public void setCenterTextAndColor(String text, int color) {
        centerText.setText(text);
        // Unlike setCenterTextColor, this also stores the colour in the field.
        centerTextColor = color;
        centerText.setTextColor(centerTextColor);
    }

    public void setRightIcons(int iconRes, int iconTwoRes) {
        setRightImages(iconRes, iconTwoRes);
    }

    /**
     * Icons are only ever made visible here; passing -1 later does not hide an icon shown earlier.
     */
    public void setRightImages(int iconRes, int iconTwoRes) {
        if (rightType == 2) {
            if (iconRes > 0) {
                rightIcon.setImageResource(iconRes);
                rightIcon.setVisibility(VISIBLE);
            }
            if (iconTwoRes > 0) {
                rightIconTwo.setImageResource(iconTwoRes);
                rightIconTwo.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns null unless the two-icon group has been inflated; type 3 keeps its icon in a
     * different field.
     */
    public ImageView getIvRight() {
        return rightIcon;
    }

    public TextView getTvLeft() {
        return leftText;
    }

    public void setCenterText(int resId) {
        centerText.setText(resId);
    }

    public void setCenterText(String centerText) {
        this.centerText.setText(centerText);
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerText.setTextColor(centerTextColor);
    }

    public void setLeftIco(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
        leftText.setTextColor(leftTextColor);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
        leftText.setTextColor(leftTextColor);
    }

    /**
     * The toolbar view itself gets no listener. Calls made before setRightType changes the type do
     * not reach the newly inflated right views, so call this again afterwards.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        leftContainer.setOnClickListener(listener);
        if (rightType == 1) {
            rightText.setOnClickListener(listener);
        } else if (rightType == 2) {
            rightIcon.setOnClickListener(listener);
            rightIconTwo.setOnClickListener(listener);
        } else if (rightType == 3) {
            rightImgTextIcon.setOnClickListener(listener);
            rightImgTextView.setOnClickListener(listener);
        }
    }

    /**
     * 右边一个文字
     */
    public void setRightText(int resId) {
        if (rightType == 1) {
            rightText.setText(resId);
            rightText.setTextColor(rightTextColor);
        }
    }

    /**
     * 右边一个文字
     */
    public void setRightText(String text) {
        if (rightType == 1) {
            rightText.setText(text);
            rightText.setTextColor(rightTextColor);
        }
    }

    /**
     * 右边一个文字，指定颜色
     */
    public void setRightText(String text, int color) {
        // The colour is kept even when rightType is not 1 and is used by later right-text calls.
        rightTextColor = color;
        setRightText(text);
    }

    /**
     * Lazily finds and inflates the stub for the new type. A non-null parent means the stub has
     * not been inflated yet, and this check prevents a second inflate. Afterwards, setVisibility
     * on the stub applies to the inflated view. Groups of other types are left as they are.
     */
    public void setRightType(int type) {
        this.rightType = type;
        //右边有一个文字
        if (rightType == 1) {
            if (rightTextStub == null) {
                rightTextStub = (ViewStub) findViewById(R.id.vs_right_text);
            }
            if (rightTextStub.getParent() != null) {
                // Looking up ids inside the inflated view keeps them from colliding with same-id
                // views in another group.
                rightText = (TextView) rightTextStub.inflate().findViewById(R.id.tv_right);
            }
            rightTextStub.setVisibility(View.VISIBLE);
            //右边有两个小图标
        } else if (rightType == 2) {
            if (rightImgStub == null) {
                rightImgStub = (ViewStub) findViewById(R.id.vs_right_img);
            }
            if (rightImgStub.getParent() != null) {
                View inflated = rightImgStub.inflate();
                rightIcon = (ImageView) inflated.findViewById(R.id.iv_right);
                rightIconTwo = (ImageView) inflated.findViewById(R.id.iv_right_two);
            }
            rightImgStub.setVisibility(VISIBLE);
            // 右边有一个小图标和一个文字
        } else if (rightType == 3) {
            if (rightImgTextStub == null) {
                rightImgTextStub = (ViewStub) findViewById(R.id.vs_right_img_text);
            }
            if (rightImgTextStub.getParent() != null) {
                View inflated = rightImgTextStub.inflate();
                rightImgTextIcon = (ImageView) inflated.findViewById(R.id.iv_right);
                rightImgTextView = (TextView) inflated.findViewById(R.id.tv_right);
            }
            rightImgTextStub.setVisibility(VISIBLE);
        }
    }
}
