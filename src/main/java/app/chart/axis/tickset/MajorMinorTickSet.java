/*
 * Converts the tick values in the axis config's TickBuffers into pixel positions in one batch
 * through the axis's CoordinateCalculator, and keeps the results in tickData for getTickData.
 * Minor tick values end up in tickData.majorTicks and major tick values in tickData.minorTicks.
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
public class MajorMinorTickSet extends AxisModifierBase implements TickSetSource {

    //存放次要刻度和主要刻度坐标
    public final TickDataSet tickData = new TickDataSet();

    @Override
    public void refreshAxis() {
        final TickBuffers tickBuffers = axis.getAxisConfig().tickBuffers;
        final CoordinateCalculator calc = axis.getTransform();   //获取坐标变换器
        final DoubleList minorList = tickBuffers.minorTicks;
        final DoubleList majorList = tickBuffers.majorTicks;
        final int minorCount = minorList.size;    //获取次要刻度的个数
        final int majorCount = majorList.size;    //获取主刻度的个数
        final TickDataSet tickData = this.tickData;
        final FloatList majors = tickData.majorTicks; // 主要刻度容器
        final FloatList minors = tickData.minorTicks; // 次要刻度容器

        //颠倒次要刻度和主要刻度的大小顺序
        minors.ensureCapacity(majorCount);   //颠倒
        // Capacity is ensured before the size is set because transform receives the raw data
        // arrays and a count. Each target array must therefore already hold that many entries, and
        // the size then reports exactly the converted ones.
        minors.size = majorCount;
        majors.ensureCapacity(minorCount);
        majors.size = minorCount;

        calc.transform(minorList.data, majors.data, minorCount);
        calc.transform(majorList.data, minors.data, majorCount);
    }

    public MajorMinorTickSet() {
        super(Axis.class);
    }

    @Override
    public final TickDataSet getTickData() {
        return tickData;
    }
}
