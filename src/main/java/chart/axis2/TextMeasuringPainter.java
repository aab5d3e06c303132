/*
 * Measures a label with its style applied to a shared TextPaint, storing the line height in ticks
 * and the unwrapped width in index.
 */
package chart.axis2;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import app.render.api.TextStyle;

public abstract class TextMeasuringPainter extends AbstractLabelPainter {
    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    @Override
    public void measureText(final CharSequence text, final TextStyle labelFormat) {
        labelFormat.applyToPaint(textPaint);
        textPaint.getFontMetricsInt(fontMetrics);

        // Full line height from the font's top to its bottom; for example, top -20 and bottom 6
        // give 26.
        ticks = Math.round(fontMetrics.bottom - fontMetrics.top);
        index = Math.round(Layout.getDesiredWidth(text, textPaint));
    }
}
