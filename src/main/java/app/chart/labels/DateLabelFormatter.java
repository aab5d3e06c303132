/*
 * Turns axis positions into date labels, choosing a pattern from the width of the visible date
 * range. updateFormat must run first: it reads the chart's current range, asks the chart's
 * DateLabelSource for the dates at both ends and for its step, and sets a level that indexes the
 * two pattern tables. It then loads any explicit patterns from the chart's title and extraValue.
 * formatWithObj uses the primary pattern or the fallback table, and formatTick uses the secondary
 * pattern or the level table. Until the first update the level is 0 and no explicit pattern is
 * set.
 */
package app.chart.labels;

import app.compat.StringUtils;
import app.buffer.DoubleRange;
import app.buffer.Range;
import app.charting.numerics.DateOps;
import app.charting.numerics.NumericOps;
import app.charting.numerics.NumericOpsRegistry;
import chart.axis2.Axis;
import chart.axis2.ChartBase;
import chart.axis2.DefaultChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats date labels for an {@link Axis}
 */
public class DateLabelFormatter implements TickFormatter
{
    /**
     * Patterns for formatTick, indexed by level 0 to 3; entries 1 and 2 also serve the per-label
     * choice made when the level is -1.
     */
    public static final String[] dateFormatsByLevel = {"MMM yyy", "yyy MMM", "dd MMM yyyy", "dd MMM HH:mm"};
    public static final String[] timeFormatsByLevel = {"yyyy", "MMM", "dd MMM", "HH:mm"};
    /**
     * Set to 0 for ranges over about two years and -1 for ranges over two weeks or a step of a day
     * or more, otherwise 3. A negative value makes each label choose index 1 or 2 from its day of
     * month.
     */
    public int level;
    public final SimpleDateFormat primaryFormat;
    public final SimpleDateFormat secondaryFormat;
    public final SimpleDateFormat[] levelFormats;
    public final SimpleDateFormat[] fallbackLevelFormats;
    public boolean hasPrimaryPattern;
    public boolean hasSecondaryPattern;

    public DateLabelFormatter()
    {
        Locale defaultLocale = Locale.getDefault();
        TimeZone defaultTimeZone = TimeZone.getDefault();
        primaryFormat = StringUtils.createDateFormat("dd MMM yyyy", defaultLocale, defaultTimeZone);
        secondaryFormat = StringUtils.createDateFormat("dd MMM yyyy", defaultLocale, defaultTimeZone);
        levelFormats = StringUtils.createDateFormats(dateFormatsByLevel, defaultLocale, defaultTimeZone);
        fallbackLevelFormats = StringUtils.createDateFormats(timeFormatsByLevel, defaultLocale, defaultTimeZone);
    }

    /**
     * Formats a tick coordinate as a date label.
     */
    @Override
    public CharSequence formatTick(Comparable tickCoordinate)
    {
        Date axisLabelDate = StringUtils.toDate(tickCoordinate);
        // an explicit pattern takes precedence over the level-based formats
        if (hasSecondaryPattern)
        {
            return secondaryFormat.format(tickCoordinate);
        }
        int level;
        if (this.level < 0)
        {
            // With level -1, the first day of a month gets index 1 and any other day gets index 2.
            // getDate gives the day of month in the default time zone.
            level = (axisLabelDate.getDate() == 1) ? 1 : 2;
        }
        else
        {
            level = this.level;
        }
        return levelFormats[level].format(axisLabelDate);
    }

    @Override
    public void updateFormat(Axis chart)
    {
        ChartBase chartView = (DefaultChart) chart;
        // Default when either end date is invalid, or the range is two weeks or less with a step
        // under a day; this selects the HH:mm patterns.
        this.level = 3;

        DateLabelSource dateSource = (DateLabelSource) StringUtils.requireType(chartView.labelProvider, DateLabelSource.class);
        Range range = (DoubleRange) StringUtils.requireType(chartView.currentRange, DoubleRange.class);
        // Range ends are widened outward to whole indices and negative ones become 0, e.g. min 3.7
        // gives index 3, min -0.4 gives 0 and max 8.2 gives 9.
        int minIndex = (int) Math.floor((Double) range.min);
        minIndex = (minIndex < 0) ? 0 : ((minIndex > Integer.MAX_VALUE) ? Integer.MAX_VALUE : minIndex);
        Date minDate = StringUtils.toDate(dateSource.getDate(minIndex));

        int maxIndex = (int) Math.ceil((Double) range.max);
        maxIndex = (maxIndex < 0) ? 0 : ((maxIndex > Integer.MAX_VALUE) ? Integer.MAX_VALUE : maxIndex);
        Date maxDate = StringUtils.toDate(dateSource.getDate(maxIndex));

        NumericOps dateOps = NumericOpsRegistry.dateOps;
        new ArrayList<>();
        if (StringUtils.isValidDate(minDate) && StringUtils.isValidDate(maxDate))
        {
            Date rangeMillis = ((DateOps) dateOps).subtract(maxDate, minDate);
            long totalMillis = rangeMillis.getTime();
            if (totalMillis > StringUtils.daysToMillis(730.485))
            {
                // visible range longer than two years
                this.level = 0;
            }
            else if (totalMillis > StringUtils.daysToMillis(14.0) ||
                    dateSource.getStep() >= StringUtils.daysToMillis(1.0))
            {
                // visible range longer than two weeks, or a step of at least a day
                this.level = -1;
            }
        }

        String format = (String) chartView.title.value;
        String altFormat = (String) chartView.extraValue.value;
        // A null or empty pattern leaves its flag false, so the level tables apply; the unused
        // format keeps whatever pattern it last received.
        hasPrimaryPattern = !StringUtils.isNullOrEmpty(format);
        hasSecondaryPattern = !StringUtils.isNullOrEmpty(altFormat);
        if (hasPrimaryPattern)
        {
            primaryFormat.applyPattern(format);
        }
        if (hasSecondaryPattern)
        {
            secondaryFormat.applyPattern(altFormat);
        }
    }

    @Override
    public CharSequence formatWithObj(Comparable coordinate, Object lockObject)
    {
        Date axisLabelDate = StringUtils.toDate(coordinate);
        // an explicit pattern takes precedence over the level-based formats
        if (hasPrimaryPattern)
        {
            return primaryFormat.format(coordinate);
        }
        int level;
        if (this.level < 0)
        {
            // Same day-of-month choice as formatTick, but read from the fallback table, so the
            // first of a month shows as "MMM" and other days as "dd MMM".
            level = (axisLabelDate.getDate() == 1) ? 1 : 2;
        }
        else
        {
            level = this.level;
        }
        return fallbackLevelFormats[level].format(axisLabelDate);
    }
}
