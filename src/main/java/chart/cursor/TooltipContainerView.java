/*
 * Contract for a tooltip container that attaches views, accepts themes and reports its background
 * colour.
 */
package chart.cursor;

import app.chart.theme.ThemeConsumer;
import core.observable.ViewAttacher;

public interface TooltipContainerView extends ViewAttacher, ThemeConsumer {
    int getTooltipContainerBackgroundColor();
}
