/*
 * Turns the app bar's vertical offset into named states and reports only changes between them. On
 * each offset callback it compares the absolute offset with the total scroll range, picks a state,
 * calls the abstract onStateChanged only when that state differs from the stored one, then stores
 * it. Subclasses supply onStateChanged only, since onOffsetChanged is final.
 */
package com.bradavan.dtjingshuiqikuwa.listener;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        INVISIBLE,
        VISIBLE,
        NOCHANGE,
        CHANGE,
        IDLE
    }

    /**
     * Last reported state, kept per listener instance; starting at IDLE lets the first offset that
     * lands in any other state fire a callback.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        if (verticalOffset == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, verticalOffset, totalScrollRange, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= totalScrollRange) {
            // Tested before the 60 percent bands, so with range 500 an offset of -500 reports
            // COLLAPSED, not NOCHANGE.
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, verticalOffset, totalScrollRange, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else if (Math.abs(verticalOffset) > totalScrollRange * 0.6) {
            // More than 60 percent of the range but short of full: range 500, offset -400 gives
            // 400 > 300, so NOCHANGE.
            if (mCurrentState != State.NOCHANGE) {
                onStateChanged(appBarLayout, verticalOffset, totalScrollRange, State.NOCHANGE);
            }
            mCurrentState = State.NOCHANGE;
        } else if (Math.abs(verticalOffset) >= 0 && Math.abs(verticalOffset) <= totalScrollRange * 0.6) {
            // Up to 60 percent inclusive: range 500, offset -300 gives 300 <= 300, so CHANGE.
            if (mCurrentState != State.CHANGE) {
                onStateChanged(appBarLayout, verticalOffset, totalScrollRange, State.CHANGE);
            }
            mCurrentState = State.CHANGE;
        } else if (totalScrollRange - Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() * 0.4) {
            if (mCurrentState != State.INVISIBLE) {
                onStateChanged(appBarLayout, verticalOffset, totalScrollRange, State.INVISIBLE);
            }
            mCurrentState = State.INVISIBLE;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, verticalOffset, totalScrollRange, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    /**
     * Notification of a state change.
     *
     * @param appBarLayout     The originating AppBarLayout.
     * @param verticalOffset   The current vertical offset.
     * @param totalScrollRange The total scroll range of the AppBarLayout.
     * @param state            The new state.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, int verticalOffset, int totalScrollRange, State state);
}
