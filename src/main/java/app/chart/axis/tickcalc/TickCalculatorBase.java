/*
 * Abstract axis modifier that owns the TickBuffers a calculator fills. It declares fillTicks, the
 * step that TickCalculator.refreshAxis calls after the range passes validation.
 */
package app.chart.axis.tickcalc;

import chart.axis.AxisModifier;
import chart.axis.AxisModifierBase;
import chart.axis2.Axis;
import core.collections.DoubleList;

/**
 * 坐标轴刻度计算器抽象类
 *
 * <p>
 * 子类实现具体的刻度填充方式：
 *    public abstract void fillTicks(DoubleList minorTicks, DoubleList majorTicks);
 * </p>
 */
public abstract class TickCalculatorBase extends AxisModifierBase implements AxisModifier {
    public final TickBuffers tickBuffers = new TickBuffers();

    public abstract void fillTicks(DoubleList minorTicks, DoubleList majorTicks);
    public TickCalculatorBase() {
        super(Axis.class);
    }
}
