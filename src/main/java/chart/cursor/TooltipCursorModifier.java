/*
 * Shows one tooltip container with an entry for each hit series. seriesList projects seriesGroup
 * through apply into TooltipSurface items, and TooltipLayoutListener adds surfaces to or removes
 * them from the container as the list changes. Once attached, a TooltipLayout fills the modifier
 * surface and the container is inflated from layoutId. On press or move, showAt hit-tests each
 * included series at the touch point and fills the container, then its position and gravity are
 * set from tooltipPlacement. Release and hide clear the entries and pass the container to
 * hideTooltip.
 */
package chart.cursor;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;

import app.chart.hittest.HitTestInfo;
import app.chart.modifier.Corner;
import app.chart.series2.RenderableSeries;
import app.dimension.ReadWriteLocker;
import app.observable.ReadOnlyProjection;
import chart.tooltip.TooltipSurface;
import chart.view.layout.GravityLayoutParams;
import core.functional.BiConsumer;
import core.observable.ViewAttacher;
import core.services.ServiceMap;
import core.services.ServiceProvider;
import app.chart.theme.ChartTheme;
import app.compat.StringUtils;

/**
 * Tracks the cursor over the chart's series and displays a tooltip for each series hit.
 */
public class TooltipCursorModifier extends SeriesCursorModifier {

    /**
     * Scratch hit-test result shared by all series; each action call overwrites it before it is
     * read.
     */
    public final HitTestInfo tempRenderState = new HitTestInfo();

    public TooltipContainerView tooltipContainer;
    public TooltipLayout tooltipView;

    /**
     * wrapParams becomes the container's layout params, so editing it in onMove moves the
     * container. fillParams sizes the TooltipLayout to the modifier surface.
     */
    public GravityLayoutParams wrapParams = new GravityLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    public GravityLayoutParams fillParams = new GravityLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    public final ReadOnlyProjection seriesList = new ReadOnlyProjection(this);
    public Corner tooltipPlacement = Corner.TopRight;

    public final int layoutId;

    public TooltipCursorModifier(Class parentType, int layoutId) {
        super(parentType);

        this.layoutId = layoutId;

        // The listener is registered at construction, before any source is set.
        seriesList.addObserver(new TooltipLayoutListener(this));
    }

    @Override
    public void onRelease(PointF touchPoint, boolean bound) {
        position.set(touchPoint);
        clearSeries();
    }

    @Override
    public void onMove(PointF touchPoint, boolean bound) {
        position.set(touchPoint);
        // Position is recorded even when detached or disabled, but nothing is shown then.
        if (behavior.hasParent && enabled) {
            showAt(touchPoint.x, touchPoint.y);
            // gravity flags depend on the placement's position in Corner
            final int placement = tooltipPlacement.ordinal();
            int verticalGravity = 8;
            int horizontalGravity = 2;
            // Ordinal 0 keeps vertical 8 and horizontal 2. Ordinal 1 zeroes horizontal, 2 zeroes
            // vertical, and 3 zeroes both.
            if (placement == 1) {
                horizontalGravity = 0;
            } else if (placement == 2) {
                verticalGravity = 0;
            } else if (placement == 3) {
                verticalGravity = 0;
                horizontalGravity = 0;
            }
            // Coordinates are truncated to whole pixels; the layout request and invalidate make
            // the edited params take effect.
            wrapParams.setHorizontalLayout((int) touchPoint.x, horizontalGravity);
            wrapParams.setVerticalLayout((int) touchPoint.y, verticalGravity);
            tooltipContainer.getView().requestLayout();
            tooltipContainer.getView().invalidate();
        }
    }

    @Override
    public void refresh() {
        // Called by setSeriesGroup whenever the group changes.
        seriesList.setSource(seriesGroup);
    }

    @Override
    public void setParentServices(ServiceProvider behaviorManager) {
        super.setParentServices(behaviorManager);
        final Context context = surface.getContext();
        final ViewAttacher mv = surface.getModifierSurface();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tooltipView = createTooltipView(context);
        // The inflated root must be a TooltipContainerView, checked with the given message format.
        // It is then stored in the service map under TooltipContainerView.class.
        tooltipContainer = (TooltipContainerView) StringUtils.checkInstance(inflater.inflate(layoutId, null), TooltipContainerView.class, "Expected instance of %s");
        ((ServiceMap) behaviorManager).services.put(TooltipContainerView.class, tooltipContainer);
        // The layout fills the modifier surface so the container can be placed anywhere on it.
        mv.addView(tooltipView, fillParams);
        tooltipContainer.getView().setLayoutParams(wrapParams);
    }

    public void showAt(float x, float y) {
        applyActionToSeries(new OffsetTooltipAction(this, x, y));
    }

    public final void applyActionToSeries(BiConsumer action) {
        // With no series the loop is skipped and the tooltip is hidden.
        if (!seriesList.isEmpty()) {
            // The container is emptied first; each hit surface adds itself back below.
            tooltipContainer.clear();
            boolean applied = false;
            for (int n = 0, size = seriesList.size(); n < size; ++n) {
                final TooltipSurface ttSurface = (TooltipSurface) seriesList.get(n);
                final RenderableSeries renderSeries = ttSurface.getRenderableSeries();
                // Excluded series fall through to the remove-and-clear steps.
                if (isSeriesIncluded(renderSeries)) {
                    final ReadWriteLocker localLock = renderSeries.getLocalTransform();
                    final ReadWriteLocker transformLock = renderSeries.getTransform();
                    // Both read locks are taken before the action and released in reverse order in
                    // finally, even if the action throws.
                    localLock.lockRead();
                    transformLock.lockRead();
                    try {
                        action.accept(renderSeries, tempRenderState);
                        if (isSeriesHittable(tempRenderState)) {
                            applied = true;
                            ttSurface.updateHitInfo(tempRenderState, active);
                            ttSurface.add(tooltipContainer);
                            ttSurface.requestLayout();
                            ttSurface.invalidate();
                            // After finally releases the locks, continue skips the
                            // remove-and-clear steps for a hit surface.
                            continue;
                        }
                    } finally {
                        transformLock.unlockRead();
                        localLock.unlockRead();
                    }
                }
                ttSurface.remove(tooltipContainer);
                ttSurface.clear();
            }
            // If any series was hit, registerView shows the container; otherwise control falls
            // through to hideTooltip.
            if (applied) {
                StringUtils.registerView(tooltipView.viewRegistry, tooltipContainer.getView());
                return;
            }
        }
        hideTooltip();
    }

    /**
     * Subclasses may override this to supply their own layout.
     */
    public TooltipLayout createTooltipView(final Context context) {
        return new TooltipLayout(context);
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        // Before attachment there is no container, so the theme is ignored.
        if (behavior.hasParent)
            tooltipContainer.applyTheme(theme);
    }

    public final void hideTooltip() {
        tooltipView.attachView(tooltipContainer.getView());
        tooltipView.postInvalidate();
    }

    @Override
    public void hide() {
        resetPosition();
        clearSeries();
    }

    public final void clearSeries() {

        // Clears each surface's entries, then hides the container.
        for (TooltipSurface s : (Iterable<TooltipSurface>) seriesList) {
            s.clear();
        }
        hideTooltip();
    }

    @Override
    public void onPress(PointF touchPoint, boolean bound) {
        position.set(touchPoint);
        // Press records the position, then runs the full move logic.
        onMove(touchPoint, bound);
    }

    @Override
    public void clearParentServices() {
        // Order matters: the base clearParentServices calls hide, which reaches hideTooltip, so
        // both fields are nulled only after it returns.
        hideTooltip();
        behavior.services.remove(TooltipContainerView.class);
        chart.getModifierSurface().attachView(tooltipView);
        super.clearParentServices();
        tooltipView = null;
        tooltipContainer = null;
    }

}
