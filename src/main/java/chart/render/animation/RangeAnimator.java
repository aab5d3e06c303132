/*
 * Animates an axis range between two sets of bounds. A ValueAnimator running from 0 to 1 calls
 * back into this object, which writes interpolated bounds into the owner's range on each frame and
 * the exact end bounds when the animation ends. setParentServices looks up the owner, so it must
 * run before animateRange. clearParentServices cancels the animation before dropping the owner.
 */
package chart.render.animation;

import app.buffer.DataPoint;
import android.animation.Animator;
import android.animation.ValueAnimator;

import chart.axis2.Axis;
import chart.axis2.PlotElement;
import core.observable.ServiceHost;
import core.services.ServiceProvider;

/**
 * Animator listener that interpolates the range of the owning axis.
 */
public class RangeAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, ServiceHost {
    public PlotElement owner;
    public final ValueAnimator animator;
    public boolean running;
    public double startMin, startMax, endMin, endMax;

    public boolean ready;

    public RangeAnimator() {
        animator  = ValueAnimator.ofFloat(0f,1f);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    /**
     * Animates the owner's range from its current bounds to those of target over duration ms.
     */
    public void animateRange(DataPoint target, long duration) {
        // If the animator has started, Android's cancel fires onAnimationCancel and then
        // onAnimationEnd, so the range snaps to the previous end bounds before the current bounds
        // are read below.
        animator.cancel();
        DataPoint range = owner.getRange();
        startMin = range.getValue();
        startMax = range.getY();
        endMin = target.getValue();
        endMax = target.getY();
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void setParentServices(ServiceProvider services) {
        this.owner = (PlotElement) services.getService(Axis.class);
        ready = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        running = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        running = false;
        // Writing the exact targets here means the final bounds do not depend on the fraction of
        // the last frame.
        owner.getRange().setBounds(endMin, endMax);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Ignored
    }

    @Override
    public void onAnimationStart(Animator animation) {
        running = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Each bound is interpolated linearly: with startMin 0, endMin 10 and fraction 0.25, the
        // minimum becomes 0 + 10 × 0.25 = 2.5.
        double minOffset = (endMin - startMin) * fraction;
        double maxOffset = (endMax - startMax) * fraction;
        owner.getRange().scaleBy(startMin + minOffset, startMax + maxOffset);
    }

    @Override
    public final boolean hasParentServices() {
        return this.ready;
    }

    @Override
    public void clearParentServices() {
        // Cancel must come before the owner is nulled, because the end callback writes through the
        // owner.
        animator.cancel();
        this.owner = null;
        this.ready = false;
    }
}
