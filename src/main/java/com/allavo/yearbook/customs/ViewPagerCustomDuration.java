package com.allavo.yearbook.customs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes run SCROLL_DURATION_FACTOR times longer than the stock ones.
 * ViewPager keeps its Scroller in a private field, so it is swapped by reflection; if that fails
 * the pager keeps the stock duration.
 */
public class ViewPagerCustomDuration extends ViewPager {
    private static final double SCROLL_DURATION_FACTOR = 2;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new DurationScroller(getContext()));
        } catch (Exception e) {
            // Stock duration.
        }
    }

    private static class DurationScroller extends Scroller {
        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * SCROLL_DURATION_FACTOR));
        }
    }
}
