/*
 * A horizontal row of star ImageViews that shows an integer rating. The constructor reads star
 * size, margin, drawables, count, initial rating and clickability. initStars then rebuilds the
 * row, and setRating shows each star as filled or empty, notifying the listener when the value
 * changes. Without attributes every field stays 0, so the row has no stars.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.R;

public class StarComment extends LinearLayout {
    private final Context context;
    private int starCount;
    private int rating;
    private int starSize;
    private int filledStarRes;
    private int emptyStarRes;
    private int starMargin;
    private boolean clickable;
    private OnRatingChangedListener listener;

    public StarComment(Context context) {
        this(context, null);
    }

    public StarComment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarComment);
            // Defaults are 5 stars, rating 0, clickable, and sizes from dimension resources.
            starSize = ta.getDimensionPixelSize(6, context.getResources().getDimensionPixelSize(R.dimen.x60));
            starMargin = ta.getDimensionPixelSize(4, context.getResources().getDimensionPixelSize(R.dimen.x30));
            emptyStarRes = ta.getResourceId(1, R.drawable.icon_star_gray);
            filledStarRes = ta.getResourceId(2, R.drawable.icon_star_yellow);
            starCount = ta.getInt(5, 5);
            rating = ta.getInt(3, 0);
            clickable = ta.getBoolean(0, true);
            ta.recycle();
        }
        initStars();
    }

    private void initStars() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        removeAllViews();
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(context);
            // Each star is a square of starSize + starMargin, and every star after the first also
            // has starMargin on its left. For example, size 60 and margin 30 give 90 px boxes set
            // 30 px apart.
            LayoutParams lp = new LayoutParams(starSize + starMargin, starSize + starMargin);
            if (i != 0)
                lp.leftMargin = starMargin;
            imageView.setLayoutParams(lp);
            // The 1-based rating captured for this star's click handler; tapping the third star
            // sets the rating to 3.
            final int starRating = i + 1;
            if (clickable)
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRating(starRating);
                    }
                });
            addView(imageView);
        }
        // Applies the rating read from attributes; no listener can be registered yet, so nothing
        // is notified.
        setRating(rating);
    }

    public void setOnRatingChangedListener(OnRatingChangedListener l) {
        listener = l;
    }

    public void setRating(int rating) {
        // Values above starCount are clamped, so 7 with 5 stars becomes 5. Values below 0 are kept
        // and show every star empty.
        if (rating > starCount)
            rating = starCount;
        int oldRating = this.rating;
        this.rating = rating;

        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (i < rating)
                imageView.setImageResource(filledStarRes);
            else imageView.setImageResource(emptyStarRes);
        }

        // The listener fires only on a real change, so re-selecting the current rating stays
        // silent.
        if (listener != null && oldRating != rating)
            listener.onRatingChanged(rating, starCount);
    }

    public interface OnRatingChangedListener {
        void onRatingChanged(int ratingCount, int totalCount);
    }

}
