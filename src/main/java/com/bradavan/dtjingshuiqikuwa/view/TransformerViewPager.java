package com.bradavan.dtjingshuiqikuwa.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Sets up a ViewPager as a row of cards: the pager is narrower than its container, which does not clip
 * it, so the neighbouring cards show at the sides, smaller; touches on the container go to the pager.
 */
public class TransformerViewPager {

    /** Scale of a card one page away from the middle. */
    private static final float MIN_SCALE = 0.85f;

    public static class Builder {
        private ViewPager viewPager;
        private RelativeLayout container;
        private int width, height, topMargin, bottomMargin, pageMargin, currentItem;
        private PagerAdapter pagerAdapter;
        private ViewPager.OnPageChangeListener onPageChangeListener;

        public Builder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder setViewPgaerContainer(RelativeLayout container) {
            this.container = container;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Builder setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setPagerAdapter(PagerAdapter pagerAdapter) {
            this.pagerAdapter = pagerAdapter;
            return this;
        }

        public Builder setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Builder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public Builder setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
            return this;
        }

        /** Applies the settings to the pager and its container. */
        public void builder() {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            lp.width = width;
            lp.height = height;
            lp.topMargin = topMargin;
            lp.bottomMargin = bottomMargin;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewPager.setLayoutParams(lp);
            viewPager.setClipChildren(false);
            container.setClipChildren(false);
            // Touches beside the pager are moved into its coordinates, so the side cards can be swiped too.
            container.setOnTouchListener((v, event) -> {
                MotionEvent moved = MotionEvent.obtain(event);
                moved.offsetLocation(-viewPager.getLeft(), -viewPager.getTop());
                boolean handled = viewPager.dispatchTouchEvent(moved);
                moved.recycle();
                return handled;
            });
            viewPager.setPageMargin(pageMargin);
            viewPager.setPageTransformer(false, (page, position) -> {
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(Math.abs(position), 1));
                page.setScaleX(scale);
                page.setScaleY(scale);
            });
            // A second builder() (the list reloads after a reset) replaces the listeners rather than adding.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The side cards are drawn outside the pager, so the container redraws them.
                    container.invalidate();
                }
            });
            if (onPageChangeListener != null) {
                viewPager.addOnPageChangeListener(onPageChangeListener);
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentItem);
        }
    }
}
