/*
 * Shared base for cursors. Once parent services are attached it holds the chart, the surface and a
 * child ServiceContainer, plus a cursor position where NaN in either coordinate means no position.
 * attach wires a cursor to a parent modifier in a fixed order: services, then the cached theme,
 * then the enabled state. Subclasses supply press, move, release and hide handling, and
 * clearParentServices hides before it drops references.
 */
package chart.cursor;

import android.graphics.PointF;

import app.chart.modifier.XAxisModifier;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeConsumer;
import app.chart.theme.ThemeManager;
import app.chart2.ChartSurface;
import core.observable.ServiceHost;
import core.services.ServiceContainer;
import core.services.ServiceProvider;
import app.compat.StringUtils;

/**
 * Base class for cursor modifiers bound to a chart's services.
 */
public abstract class CursorModifierBase implements ServiceHost, ThemeConsumer {

    public final ServiceContainer behavior = new ServiceContainer();
    public final Class ownerType;
    public XAxisModifier chart;
    public ChartSurface surface;
    public boolean enabled;

    /**
     * NaN in either coordinate means no position; hasPosition tests both.
     */
    public PointF position = new PointF(Float.NaN, Float.NaN);

    public final void resetPosition() {
        position.set(Float.NaN, Float.NaN);
    }

    public final void setEnabled(final boolean value) {
        // Returns early when the value is unchanged, so a repeated call does not rerun hide.
        if (enabled == value) return;
        enabled = value;
        position = new PointF(Float.NaN, Float.NaN);
        if (value && hasPosition())
            onPress(position, true);
        else
            hide();
    }

    @Override
    public final boolean hasParentServices() {
        return behavior.hasParent;
    }

    public CursorModifierBase(Class parentType) {
        ownerType = parentType;
    }

    public static void attach(final CursorModifierBase self, final XAxisModifier parent, boolean enabled) {
        // Does nothing until the parent has services of its own, since services and theme both
        // come from it.
        if (!parent.hasParentServices())
            return;
        final  ServiceProvider behaviorManager = parent.getServices();
        self.setParentServices(behaviorManager);
        final ChartSurface x = (ChartSurface) behaviorManager.getService(ChartSurface.class);
        // The theme is looked up through the cache from the surface's current theme and applied
        // before enabling.
        self.applyTheme(ThemeManager.getCachedTheme(x.getTheme()));
        self.setEnabled(enabled);
    }


    @Override
    public void applyTheme(ChartTheme theme) {
    }

    public boolean hasPosition() {
        return !Float.isNaN(position.x) && !Float.isNaN(position.y);
    }

    @Override
    public void setParentServices(ServiceProvider behaviorManager) {
        behavior.setParentServices(behaviorManager);
        chart = (XAxisModifier) StringUtils.requireInstance((XAxisModifier) behaviorManager.getService(XAxisModifier.class), ownerType);
        surface = (ChartSurface) behaviorManager.getService(ChartSurface.class);
        // Position is reset on every attach, so a point from an earlier host is not reused.
        resetPosition();
    }

    public abstract void onRelease(PointF touchPoint, boolean z);

    public abstract void onMove(PointF touchPoint, boolean z);

    public abstract void hide();

    public abstract void onPress(PointF touchPoint, boolean bound);

    @Override
    public void clearParentServices() {
        // hide runs while behavior still has its parent, so subclass code that checks
        // behavior.hasParent still sees the cursor attached.
        hide();
        chart = null;
        surface = null;
        behavior.clearParentServices();
    }
}
