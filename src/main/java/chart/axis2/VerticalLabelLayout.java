/*
 * Lays out axis labels stacked vertically. measureLines measures each label with the text paint
 * and sizes the element to the widest label plus its margins. placeLines centres each label on its
 * minor tick position, shifts it back inside the track when the axis clips, and writes four floats
 * per label into buffer.
 */
package chart.axis2;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import core.collections.FloatList;

import java.util.ArrayList;
import java.util.List;

public class VerticalLabelLayout extends LabelLayoutBase {
    @Override
    public void measureLines(List<CharSequence> labels, TextPaint textPaint,
            Paint.FontMetricsInt fontMetrics, LabelLayoutParams layoutParams) {
        // Every label gets the same height, the font's full bottom-to-top extent, whatever its
        // text.
        float height = fontMetrics.bottom - fontMetrics.top;
        int itemCount = labels.size();
        ArrayList<TextEntry> items = this.items;
        items.ensureCapacity(itemCount);

        float maxWidth = 0.0f;
        for (int i = 0; i < itemCount; i++) {
            CharSequence text = labels.get(i);
            // Layout.getDesiredWidth gives the unwrapped width of the text; entries are appended
            // after any already in items.
            TextEntry textEntry = TextEntry.obtain(text,
                    Layout.getDesiredWidth(text, textPaint), height, layoutParams);
            LabelLayoutParams style = textEntry.style;
            // A label 50 wide with margins 4 and 6 needs 60; the largest such value becomes the
            // width.
            maxWidth = Math.max(style.marginLeft + textEntry.width + style.marginRight, maxWidth);
            items.add(textEntry);
        }

        // Truncation drops the fraction, so a width of 60.8 becomes 60.
        this.index = (int) maxWidth;
        this.ticks = 0;
    }

    @Override
    public void placeLines(int y1, int y2, Axis chart) {
        // Minor tick positions are read by label index, so there must be at least as many as there
        // are items.
        float[] positions = chart.getDrawable().getTickData().minorTicks.data;

        final ArrayList<TextEntry> items = this.items;

        int count = items.size();
        FloatList seq = this.buffer;
        seq.ensureCapacity(count * 4);
        // Setting size directly makes the buffer hold exactly four floats per label; old values
        // are overwritten below.
        seq.size = count * 4;

        float[] data = seq.data;
        boolean clipped = chart.isClipped();
        float offset = chart.getOffset();
        for (int i = 0, base = 0; i < count; i++, base += 4) {
            // The cast truncates toward zero: a tick at 12.7 with an offset of 2 gives 10.
            int position = (int)(positions[i] - offset);

            TextEntry item = items.get(i);
            LabelLayoutParams style = item.style;
            float gap   = style.marginTop + item.height + style.marginBottom;
            float halfGap = gap / 2;

            float c1 = position - halfGap, c2 = position + halfGap;

            // Shift the label back inside [0, y2] when the axis clips
            if (clipped) {
                // Top overflow is handled first: position 5 with a gap of 20 gives -5..15, which
                // is shifted to 0..20.
                if (c1 < 0) {
                    c2 -= c1;
                    c1 = 0;
                }
                // Bottom overflow: with y2 100, position 95 gives 85..105, a difference of 5, so
                // 80..100. When the gap is larger than y2, this shift wins and c1 ends below zero.
                if (c2 > y2) {
                    float diff = c2 - y2;
                    c1 -= diff;
                    c2 -= diff;
                }
            }

            // Each label stores 0, the clamped start c1, the track value y1 and the clamped end
            // c2, in that order.
            data[base]     = 0;
            data[base + 1] = c1;
            data[base + 2] = y1;
            data[base + 3] = c2;
        }
    }
}
