/*
 * Animates the action layout's height between two values: run starts an int ValueAnimator whose
 * HeightAnimationUpdater applies each frame, and which also gets this runnable through an
 * ExpandAnimationListener.
 */
package app.orderdetails.ui;

import android.animation.ValueAnimator;

/**
 * Runnable for drawer expanding animations.
 */
public class ExpandAnimationRunnable implements Runnable { // Expands or collapses the drawer on animation.
    public final OrderDetailsFragment host;
    public final int fromHeight;
    public final int toHeight;
    public final int marker;

    public ExpandAnimationRunnable(OrderDetailsFragment fragment, int from, int to, int code) {
        host = fragment;
        fromHeight = from;
        toHeight = to;
        marker = code;
    }

    @SuppressWarnings("MagicNumber")
    @Override
    public void run() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.addUpdateListener(new HeightAnimationUpdater(this));
        valueAnimator.addListener(new ExpandAnimationListener(this));
        // Runs 100 ms, e.g. going from 0 to 200 pixels moves about two pixels per millisecond.
        valueAnimator.setDuration(100L);
        valueAnimator.start();
    }
}
