/*
 * Builds five star ImageViews in the constructor, each with a click listener that calls setRating
 * with its 1-based position. setRating lights every star up to that position, dims the rest, then
 * reports the value to the listener if one is set.
 */
package com.bradavan.dtjingshuiqikuwa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars; tapping star n sets the rating to n and tells the listener.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each lambda captures its own star number, 1 to 5, not
            // the loop counter.
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            star.setAdjustViewBounds(true);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            star.setOnClickListener(v -> setRating(rating));
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    private void setRating(int rating) {
        // Relies on children 0 to 4 being the stars in the order added; tapping star 3 lights
        // children 0, 1 and 2 and reports 3.0.
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(rating);
        }
    }
}
