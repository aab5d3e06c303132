/*
 * Computes an axis's tick layout each time refreshAxis runs. It takes the minor and major step
 * from a NiceStepCalculator for a plotted axis, or from two axis values otherwise. isValidRange
 * then checks them against the range, and the subclass's fillTicks writes values into the shared
 * TickBuffers. Finally each major tick is scored by how many divisors its step index is divisible
 * by. isValidRange writes the range and delta fields that fillTicks and toTickIndex read, so it
 * must run first.
 */
package app.chart.axis.tickcalc;

import app.buffer.DataPoint;
import app.chart.ticks.NiceStepCalculator;
import app.buffer.DoubleRange;
import app.chart.ticks.TickScaleBase;
import core.collections.DoubleList;
import core.collections.IntList;
import app.compat.StringUtils;

import java.util.Objects;

/**
 *
 *根据轴的最大值、最小值、刻度区域范围计算次要刻度和主要刻度，次要及主要刻度将作为轴的绘制基本
 */
public abstract class TickCalculator extends TickCalculatorBase {
    @Override
    public final void refreshAxis() {
        StringUtils.requireNonNull(axis, "axis");

        final DataPoint tr = axis.getRange();    //获取轴的最大值和最小值
        final Comparable minorDelta, majorDelta;
        if (axis.isPlotted()) {
            final int size = axis.getDataCount();
            final int index = axis.getIndex();    //获取轴的索引
            final TickScaleBase generator = this.tickGenerator;
            final Comparable max = tr.getMax();
            final Comparable min = tr.getMin();
            Objects.requireNonNull(generator);
            final double maxValue = StringUtils.toDouble(max);
            final double minValue = StringUtils.toDouble(min);
            StringUtils.validate(maxValue);
            StringUtils.validate(minValue);

            //计算刻度的参数
            final NiceStepCalculator calculator = new NiceStepCalculator(maxValue, minValue, size, index);
            // First a nice step is taken for the whole span; that step is divided by minorCount
            // and snapped to a nice value again.
            final double majorStep = calculator.niceStep(
                    calculator.niceStep(calculator.upperBound - calculator.lowerBound, false) / calculator.minorCount, true);
            // Widens the bounds outward to whole multiples of majorStep. Example: lowerBound 3,
            // upperBound 9 and majorStep 2 give floor(1.5)*2 = 2 and ceil(4.5)*2 = 10.
            final double niceStart = Math.floor(calculator.lowerBound / majorStep) * majorStep;
            final double niceEnd = Math.ceil(calculator.upperBound / majorStep) * majorStep;
            final DoubleRange steps = calculator.valueCache;
            // Example: majorStep 10 with minorsPerMajor 5 gives a minor step of 2.
            final Double minorStep = majorStep / calculator.minorsPerMajor;
            final Double majorStepValue = majorStep;
            // The step cache holds the minor step as its min and the major step as its max.
            steps.setMinMax(minorStep, majorStepValue);
            calculator.zeroRange.setMinMax(niceStart, niceEnd);
            // result is the same valueCache object just filled, so majorDelta reads back majorStep
            // and minorDelta reads back minorStep.
            final DoubleRange result = calculator.valueCache;

            majorDelta = result.max; // 主要刻度
            minorDelta = result.min; // 次要刻度
        } else {
            majorDelta = axis.getMinValue();
            minorDelta = axis.getMarkerValue();
        }

        // On success the fields now hold this pass's range and deltas, which fillTicks and
        // toTickIndex use. On failure the buffers are cleared instead.
        if (isValidRange(tr, minorDelta, majorDelta)) {  //最大值和最小值、最大值和最小值的范围必须大于一定的数值
            final TickBuffers tb = this.tickBuffers;
            final DoubleList majorList = tb.majorTicks;
            final DoubleList minorList = tb.minorTicks;
            majorList.size = 0;  //清空主要刻度和次要刻度
            minorList.size = 0;

            //根据刻度大小、最大值和最小值计算每个刻度的值存储到majorList和minorList中，子类实现
            fillTicks(minorList, majorList);
            final IntList posList = tb.tickCounts;
            posList.size = 0;

            //主刻度的个数
            for (int i = 0, count = majorList.size; i < count; i++) {
                // The score is the number of divisors the step index is divisible by, from 0 to 5.
                // Index 12 scores 2 (2 and 4), 16 scores 4, 0 scores 5, and any odd index scores
                // 0.
                final int num = toTickIndex(majorList.get(i));  //将主刻度转为整形数字
                int sum = 0;
                for (final int scale : divisors) { //scale数量固定
                    if (num % scale == 0) {
                        sum += 1;
                    }
                }

                posList.add(sum);    //刻度可以被2、4、8、16、32整除的个数
            }

            final boolean aligned;
            if (majorList.size > 0) {
                //第一个刻度被2整除则为true
                aligned = (toTickIndex(majorList.get(0)) % 2) == 0;
            } else {
                //没有主刻度也认为是true
                aligned = true;
            }

            tb.majorAligned = aligned;
        } else {
            // Leaves no stale ticks from an earlier pass when the range or deltas are rejected.
            tickBuffers.clear();
        }
    }

    /**
     * Divides by majorDelta and rounds to the nearest step number; for example, 25 with majorDelta
     * 5 gives 5. A quotient at or above Integer.MAX_VALUE is folded: its fraction of MAX_VALUE is
     * scaled back up, so 1.5 × MAX_VALUE becomes about half of MAX_VALUE and the int cast stays in
     * range.
     */
    public int toTickIndex(double tick) {
        tick /= StringUtils.toDouble(majorDelta);
        if (tick >= Integer.MAX_VALUE) {
            tick /= Integer.MAX_VALUE;
            tick = (tick - (int) tick) * Integer.MAX_VALUE;
        }
        return (int) (double) Math.round(tick);
    }

    public double rangeMin;
    public double rangeMax;
    public double minorDelta;
    public double majorDelta;
    public final TickScaleBase tickGenerator;
    public static final int[] divisors = { 2, 4, 8, 16, 32 };

    public TickCalculator(TickScaleBase tickGenerator) {
        this.tickGenerator = tickGenerator;
    }

    //range最大值和最小值范围，新的最大值和最小值
    public boolean isValidRange(DataPoint range, Comparable minorDelta, Comparable majorDelta) {
        // Fields are assigned only after checkTickRange, with rangeMin from range.getValue() and
        // rangeMax from range.getY(). The method accepts only when minorDelta and both bounds are
        // finite and minorDelta is at least 1e-13, so a zero or negative minor step returns false.
        checkTickRange(range, minorDelta, majorDelta);

        this.minorDelta = StringUtils.toDouble(minorDelta);
        this.majorDelta = StringUtils.toDouble(majorDelta);
        this.rangeMin = range.getValue();
        this.rangeMax = range.getY();
        //误差
        return StringUtils.isFinite(this.minorDelta) && StringUtils.isFinite(this.rangeMax)
                && StringUtils.isFinite(this.rangeMin) && !(Double.compare(this.minorDelta, 1e-13) < 0);
    }

    //校验刻度范围和刻度间隔
    public final void checkTickRange(DataPoint tickRange, Comparable minorDelta, Comparable majorDelta) {
        StringUtils.requireNonNull(tickRange, "tickRange");
        StringUtils.checkArgument(tickRange.isMarked(), "tickRange has invalid min and max values");

        StringUtils.requireNonNull(minorDelta, "minorDelta");
        StringUtils.requireNonNull(majorDelta, "majorDelta");
    }
}
