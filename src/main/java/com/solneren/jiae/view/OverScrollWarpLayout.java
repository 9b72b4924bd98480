/*
 * A vertical LinearLayout that animates scrolling of its own content with a Scroller using an
 * overshoot interpolator. Offsets build up from successive smoothScrollBy calls. springBack
 * animates back to the origin, and computeScroll applies each frame.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class OverScrollWarpLayout extends LinearLayout {

    private Scroller scroller;

    public OverScrollWarpLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        scroller = new Scroller(getContext(), new OvershootInterpolator(0.75F));
    }

    public OverScrollWarpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(getContext(), new OvershootInterpolator(0.75F));
    }

    /**
     * Scrolls by the negative of the accumulated target; after (0,10) and then (0,-5) the target
     * is 5, so this scrolls by -5 to reach 0.
     */
    public final void springBack() {
        smoothScrollBy(0 - scroller.getFinalX(), 0 - scroller.getFinalY());
    }

    public final void smoothScrollBy(int dx, int dy) {
        // Each animation starts from the previous final position rather than the current one, so
        // successive deltas add up even mid-animation.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void computeScroll() {
        // While the Scroller is still running, each frame jumps to its current point and requests
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
}
