/*
 * Counterpart of LeftLabelPainter: moving the origin to the top-right corner before a 90 degree
 * turn puts the top of the text against the right edge.
 */
package chart.axis2;

import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;

public class RightLabelPainter extends TextMeasuringPainter {
    public final SpannableStringBuilder textBuffer = new SpannableStringBuilder();
    /**
     * Built once over textBuffer and textPaint; DynamicLayout follows later edits to the buffer,
     * so appending before each draw is enough to lay the text out again.
     */
    public final DynamicLayout textLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);

    @Override
    public void drawText(final Canvas canvas, final CharSequence text) {
        try {
            canvas.save();
            // turn the canvas clockwise so the text runs top to bottom
            canvas.translate(canvas.getWidth(), 0);
            canvas.rotate(90);
            textBuffer.append(text);
            textLayout.draw(canvas);
        } finally {
            textBuffer.clear();
            canvas.restore();
        }
    }
}
