/*
 * Measures and draws a single text label with Android text layout. measureText applies the style
 * to a shared TextPaint and stores the width and font height in the base class's index and ticks
 * fields. drawText feeds the text into a reusable SpannableStringBuilder that backs a
 * DynamicLayout, so the layout reflows on each edit, draws it, then empties the builder.
 */
package chart.axis2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import app.render.api.TextStyle;

public class TextLabelPainter extends AbstractLabelPainter {
    public final TextPaint textPaint;
    public final Paint.FontMetricsInt fontMetrics;
    public final SpannableStringBuilder textBuilder;
    public final DynamicLayout textLayout;

    public TextLabelPainter() {
        this.textPaint = new TextPaint();
        this.fontMetrics = new Paint.FontMetricsInt();
        this.textBuilder = new SpannableStringBuilder();
        // The maximum int width keeps labels on one line, because the layout never has to wrap.
        this.textLayout = new DynamicLayout(textBuilder, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }

    @Override
    public void measureText(CharSequence text, TextStyle style) {
        style.applyToPaint(textPaint);

        TextPaint paint = this.textPaint;
        Paint.FontMetricsInt fontMetrics = this.fontMetrics;

        paint.getFontMetricsInt(fontMetrics);

        // The height covers the whole font box from top to bottom, not just the measured glyphs,
        // so labels in the same style all get the same height.
        int height = Math.round(fontMetrics.bottom - fontMetrics.top);
        int width = Math.round(Layout.getDesiredWidth(text, paint));

        super.ticks = height;
        super.index = width;
    }

    @Override
    public void drawText(Canvas canvas, CharSequence text) {
        try {
            textBuilder.append(text);
            textLayout.draw(canvas);
        } finally {
            // Clearing in finally keeps the shared builder empty for the next label, even if
            // drawing fails.
            textBuilder.clear();
        }
    }
}
