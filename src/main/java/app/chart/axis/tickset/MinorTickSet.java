/*
 * Produces the same layout as MajorMinorTickSet but converts tick values one at a time with
 * dataToPixel. Minor tick values fill tickData.majorTicks and major tick values fill
 * tickData.minorTicks, each sized to exactly its source count. The same output lists are reused
 * and resized on every call.
 */
package app.chart.axis.tickset;

import chart.axis.AxisModifierBase;
import chart.axis.calc.CoordinateCalculator;
import app.chart.axis.tickcalc.TickBuffers;
import chart.axis2.Axis;
import core.collections.DoubleList;
import core.collections.FloatList;

/**
 * 在绘制轴的过程中计算出刻度和主要刻度的坐标
 */
public class MinorTickSet extends AxisModifierBase implements TickSetSource {

    //存放次要刻度和主要刻度坐标
    public final TickDataSet tickData =  new TickDataSet();

    @Override
    public void refreshAxis() {
        final TickBuffers tickBuffers = axis.getAxisConfig().tickBuffers;
        final CoordinateCalculator calc = axis.getTransform();  //获取坐标变换计算器
        final DoubleList minorList = tickBuffers.minorTicks;
        final int minorCount = minorList.size;    //获取次要刻度的个数
        final FloatList majors = tickData.majorTicks; // 主要刻度容器

        majors.ensureCapacity(minorCount);
        majors.size = minorCount;
        // Capacity and size are raised before the loop so each index from 0 to minorCount - 1 can
        // be written and the list reports exactly those entries.
        for (int i = 0; i < minorCount; ++i) {
            majors.set(i, calc.dataToPixel(minorList.get(i)));
        }

        final DoubleList majorList = tickBuffers.majorTicks;
        final int majorCount = majorList.size;
        final FloatList minors = tickData.minorTicks; // 次要刻度容器
        minors.ensureCapacity(majorCount);
        minors.size = majorCount;
        for (int i = 0; i < majorCount; ++i) {
            minors.set(i, calc.dataToPixel(majorList.get(i)));
        }
    }

    public MinorTickSet() {
        super(Axis.class);
    }

    @Override
    public final TickDataSet getTickData() {
        return tickData;
    }
}
