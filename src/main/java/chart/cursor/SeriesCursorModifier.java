/*
 * Base for cursors that follow a group of series. setSeriesGroup stores a new group and calls the
 * subclass's refresh. apply builds a per-series view from the series' render options, passing
 * ownerType along. isSeriesIncluded filters series by seriesMode and highlight state, and
 * isSeriesHittable decides which hit-test results count.
 */
package chart.cursor;

import android.content.Context;

import app.chart.hittest.HitTestInfo;
import app.chart.hittest.SeriesInfo;
import app.chart.hittest.SeriesInfoModifier;
import app.chart.modifier.SeriesSelection;
import app.chart.series2.RenderableSeries;
import app.observable.ObservableCollection;
import core.functional.Function;

public abstract class SeriesCursorModifier extends CursorModifierBase implements Function {
    public boolean active;

    public ObservableCollection seriesGroup;

    /**
     * Determines which series are included when hit-testing
     **/
    public SeriesSelection seriesMode = SeriesSelection.AllVisibleSeries;

    public boolean isSeriesHittable(HitTestInfo hti) {
        // Requires a non-empty result that is both a hit and the nearest hit; subclasses can
        // override it.
        return !hti.isEmpty && hti.isHit && hti.isNearestHit;
    }

    /* returns whether or not the specified series should be included */
    public boolean isSeriesIncluded(RenderableSeries series) {
        if (null == series)
            return false;
        final SeriesSelection mode = seriesMode;
        // Each mode tests one series flag. For example, AllSeries passes any non-null series, and
        // AllVisibleSeries passes one only when isSelected returns true.
        final boolean matchesMode = mode == SeriesSelection.AllSeries
                || (series.isSelected() && mode == SeriesSelection.AllVisibleSeries)
                || (series.isEnabled() && mode == SeriesSelection.SelectedSeries)
                || (!series.isEnabled() && mode == SeriesSelection.UnselectedSeries);
        // In every mode the series must also be highlighted to be included.
        return matchesMode && series.isHighlighted();
    }

    @Override
    public Object apply(Object series) {
        SeriesInfoModifier infoModifier = ((RenderableSeries) series).getRenderOptions();
        //noinspection UnnecessaryLocalVariable
        Class behavior = this.ownerType;
        Context context = infoModifier.renderableSeries.getContext();
        SeriesInfo si = infoModifier.createSeriesInfo();
        return infoModifier.createView(context, si, behavior);
    }

    public SeriesCursorModifier(Class parentType) {
        super(parentType);
    }

    public abstract void refresh();

    public final void setSeriesGroup(ObservableCollection value) {
        // Setting the same collection again skips refresh.
        if (seriesGroup == value)
            return;
        seriesGroup = value;
        refresh();
    }
}
