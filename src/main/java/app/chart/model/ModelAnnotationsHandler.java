/*
 * Handles each ChartModelBase message by resetting the holder's mode to null. It then calls
 * onLayoutChanged with the holder on each annotation in the surface's list, so annotations see the
 * reset mode through it. The loop runs inside a SurfaceLease that the finally block disposes even
 * if an annotation throws.
 */
package app.chart.model;

import annotations.AnnotationHost;
import core.functional.Consumer;
import core.observable.Disposable;
import core.observable.SurfaceLease;

import java.util.ArrayList;
import java.util.Objects;

/**
 *
 * 处理模型的注解类
 *
 *
 */
public class ModelAnnotationsHandler implements Consumer<ChartModelBase> {
    public final CoordinateModeHolder holder;

    public ModelAnnotationsHandler(CoordinateModeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(ChartModelBase model) {
        CoordinateModeHolder h = this.holder;
        Objects.requireNonNull(model);
        //配置坐标绘制的模式
        h.mode = null;
        SurfaceLease lease = new SurfaceLease(h.chartContext);
        try {
            ArrayList list = h.chartContext.getAnnotations();
            // A null annotation list skips the loop; the lease is still disposed.
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    AnnotationHost annotation = (AnnotationHost) list.get(i);
                    annotation.onLayoutChanged(h);
                }
            }
        } finally {
            ((Disposable) lease).dispose();
        }

    }
}
