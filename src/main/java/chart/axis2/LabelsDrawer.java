/*
 * Draws the label layout's listed entries onto a Canvas. It clears the canvas first. Then, for
 * each index in the container's layout cache, it takes that entry's box from the float buffer and
 * places the text inside the box by gravity and margins. The container's shared text layout is
 * drawn there. The shared text holds one entry at a time and is emptied after each draw.
 */
package chart.axis2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import core.collections.IntList;
import core.functional.Consumer;
import java.util.List;

public class LabelsDrawer implements Consumer {

    public final LabelLayoutBase container;

    public LabelsDrawer(LabelLayoutBase container) {

        this.container = container;
    }

    @Override
    public void accept(Object canvas) {

        Canvas target = (Canvas) canvas;

        // Clearing to transparent in CLEAR mode wipes earlier labels instead of blending over
        // them.
        target.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // layoutCache lists the entry indices to draw, and entries not listed are skipped. The
        // buffer holds four floats per entry index, not per listed position.
        IntList originalLayout = container.layoutCache;
        int layoutSize = originalLayout.size;
        int[] layoutItems = originalLayout.data;
        List<TextEntry> items = container.items;
        float[] layoutBuffer = container.buffer.data;

        for (int i = 0; i < layoutSize; i++) {

            int currentPos = layoutItems[i];
            TextEntry entry = items.get(currentPos);
            int itemPos = currentPos * 4;
            float left = layoutBuffer[itemPos];
            float top = layoutBuffer[itemPos + 1];
            float right = layoutBuffer[itemPos + 2];
            float bottom = layoutBuffer[itemPos + 3];
            LabelLayoutParams style = entry.style;
            int gravity = style.gravity;
            int vertGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int horizGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            float offsetX;
            float offsetY;

            // LEFT offsets by the left margin. RIGHT puts the text's right edge at box right minus
            // the right margin. Anything else centres: a box from 75 to 125 with width 40 gives
            // 80.
            switch (horizGravity) {
                case Gravity.LEFT:
                    offsetX = left + style.marginLeft;
                    break;
                case Gravity.RIGHT:
                    offsetX = right - entry.width - style.marginRight;
                    break;
                default:
                    offsetX = (left + right - entry.width) / 2;
                    break;
            }

            // The vertical rule mirrors the horizontal one. A box from 0 to 30 with height 19
            // centres at 5.5.
            switch (vertGravity) {
                case Gravity.TOP:
                    offsetY = top + style.marginTop;
                    break;
                case Gravity.BOTTOM:
                    offsetY = bottom - entry.height - style.marginBottom;
                    break;
                default:
                    offsetY = (top + bottom - entry.height) / 2;
                    break;
            }

            // save and restore sit around a finally block, so the translation is undone and the
            // shared text cleared even if drawing throws.
            target.save();

            try {

                target.translate(offsetX, offsetY);
                // The entry's text is appended to the shared text just before container.layout is
                // drawn. Clearing it in finally keeps one entry's text out of the next.
                container.text.append(entry.text);
                container.layout.draw(target);
            } finally {
                container.text.clear();

                target.restore();
            }
        }
    }
}
