/*
 * An axis provider that is also a themed child collection and accepts a visiting Consumer.
 */
package chart.axis2;

import app.chart.theme.ThemeConsumer;
import app.chart2.ChildCollection;
import core.functional.Consumer;

public interface ChartAxisView extends ChildCollection, AxisProvider, ThemeConsumer {

    void accept(Consumer modifier);
}
