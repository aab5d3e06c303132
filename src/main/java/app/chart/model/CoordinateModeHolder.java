/*
 * Keeps the coordinate mode for one ChartSurface. On construction it subscribes a
 * ModelAnnotationsHandler to ChartModelBase messages on the surface's EventAggregator; that
 * handler clears mode and notifies annotations. mode is a public field with no initial value, so
 * it starts null.
 */
package app.chart.model;

import app.chart2.ChartSurface;
import app.eventbus.EventAggregator;

/**
 *  设置模式的容器
 *
 */
public class CoordinateModeHolder implements CoordinateModeProvider {
    public final ChartSurface chartContext;
    public CoordinateMode mode;     //渲染的模式

    @Override
    public final CoordinateMode getMode() {
        return mode;
    }

    public CoordinateModeHolder(ChartSurface chartContext) {
        this.chartContext = chartContext;
        EventAggregator ea = (EventAggregator) chartContext.getServices().getService(EventAggregator.class);
        ea.subscribeWith(ChartModelBase.class, new ModelAnnotationsHandler(this), true);   //设置渲染模式的处理类
    }

}
