/*
 * Lays out labels along a horizontal axis in two passes. measureLines turns each text into a
 * TextEntry with its measured width and the shared font height. placeLines then writes one left,
 * top, right, bottom box per entry into the inherited float buffer, centred on the matching minor
 * tick. LabelsDrawer later reads these boxes by entry index.
 */
package chart.axis2;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import core.collections.FloatList;
import java.util.List;

public class HorizontalLabelLayout extends LabelLayoutBase {

    @Override
    public void measureLines(List segmenter, TextPaint textPaint, Paint.FontMetricsInt metrics, LabelLayoutParams params) {

        // The height is font bottom minus font top, so every label gets the same height whatever
        // its glyphs.
        float textHeight = metrics.bottom - metrics.top;
        int length = segmenter.size();

        items.ensureCapacity(length);

        for (int i = 0; i < length; i++) {

            CharSequence text = (CharSequence) segmenter.get(i);
            float textWidth = Layout.getDesiredWidth(text, textPaint);
            TextEntry value = TextEntry.obtain(text, textWidth, textHeight, params);

            items.add(value);
        }

        // ticks holds the band depth: font height plus top and bottom margins. For example, 15 + 2
        // + 2 gives 19.
        index = 0;
        ticks = (int) (textHeight + params.marginTop + params.marginBottom);
    }

    @Override
    public void placeLines(int canvasSize, int canvasDepth, Axis axis) {

        // Minor tick positions are indexed by entry, so there must be at least as many ticks as
        // measured labels.
        float[] tickSet = axis.getDrawable().getTickData().minorTicks.data;
        int bufferSize = items.size();
        FloatList result = buffer;

        // Four floats per label; the size is set directly and every slot is written in the loop.
        result.ensureCapacity(bufferSize * 4);
        result.size = bufferSize * 4;

        float[] buffer = result.data;
        boolean isClipped = axis.isClipped();
        float axisOffset = axis.getOffset();

        for (int i = 0; i < bufferSize; i++) {

            float labelOrigin = tickSet[i];
            // Tick position in the axis's own coordinates, truncated to whole pixels.
            int tickCenter = (int) (labelOrigin - axisOffset);
            TextEntry item = items.get(i);
            LabelLayoutParams params = item.style;
            float labelWidth = item.width;
            float leftMargin = params.marginLeft;
            float rightMargin = params.marginRight;
            // Half the label's full width including margins. Width 40 with margins 4 and 6 gives
            // 25, so a tick at 100 yields a box from 75 to 125.
            float labelPadding = (leftMargin + labelWidth + rightMargin) / 2;
            float leftPos = tickCenter - labelPadding;
            float rightPos = tickCenter + labelPadding;

            // Shift the label back inside [0, canvasSize] when it overflows either edge.
            if (isClipped) {

                if (leftPos < 0) {

                    rightPos -= leftPos;
                    leftPos = 0;
                }

                // With canvasSize 200, a box from 180 to 230 moves by -30 to 150–200. If a label
                // is wider than the canvas, this shift runs last and leaves the left edge below 0.
                if (rightPos > canvasSize) {

                    float clampedPos = canvasSize - rightPos;

                    leftPos += clampedPos;
                    rightPos += clampedPos;
                }
            }

            // Every box spans vertically from 0 to canvasDepth.
            int pos = i * 4;

            buffer[pos++] = leftPos;
            buffer[pos++] = 0;
            buffer[pos++] = rightPos;
            buffer[pos] = canvasDepth;
        }
    }
}
