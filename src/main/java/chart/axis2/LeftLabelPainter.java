/*
 * Draws a label turned a quarter turn so that it reads upward. It lays the text out with a
 * DynamicLayout over a reused buffer that is filled for one draw and emptied afterwards.
 */
package chart.axis2;

import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;

public class LeftLabelPainter extends TextMeasuringPainter {
    public final SpannableStringBuilder textBuffer = new SpannableStringBuilder();
    public final DynamicLayout textLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);

    @Override
    public void drawText(final Canvas canvas, final CharSequence text) {
        try {
            canvas.save();
            // turn the canvas counter-clockwise so the text runs bottom to top
            canvas.translate(0, canvas.getHeight());
            canvas.rotate(-90);
            textBuffer.append(text);
            textLayout.draw(canvas);
        } finally {
            // Runs even when drawing throws, so the buffer is empty and the canvas state restored
            // for the next call.
            textBuffer.clear();
            canvas.restore();
        }
    }
}
