/*
 * Contract for an annotation placed on a chart. It reacts to axis and layout changes, exposes its
 * axis ids, editability and selection, registers collection listeners, and is added to or removed
 * from a ChartSurface. It combines the service, theme and modifier-group roles with the
 * AnnotationElement hit-test and drawing contract.
 */
package annotations;

import app.chart.model.CoordinateModeProvider;
import app.chart.theme.ThemeConsumer;
import app.chart2.ChartSurface;
import app.observable.CollectionChangedEventArgs;
import chart.axis2.Axis;
import core.observable.ModifierGroup;
import core.observable.ServiceHost;
import core.services.ServiceHolder;

public interface AnnotationHost extends ServiceHolder, ThemeConsumer, ModifierGroup, ServiceHost, AnnotationElement {
    void onAxesChanged(Axis xAxis, Axis yAxis);

    void refresh();

    void onLayoutChanged(CoordinateModeProvider mode);

    void addListener(CollectionChangedEventArgs adapter);

    boolean getIsEditable();

    String getXAxisId();

    String getYAxisId();

    boolean isSelected();

    void removeListener(CollectionChangedEventArgs adapter);

    void addAnnotation(ChartSurface chart);

    void removeAnnotation(ChartSurface chart);

    void setSelected(boolean value);
}
