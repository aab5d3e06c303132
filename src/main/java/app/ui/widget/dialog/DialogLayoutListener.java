/*
 * Keeps a popover sized to its anchor view. On each global layout it compares the anchor's width
 * and height with the values cached in the popover, and only on a change resizes and repositions
 * it. This happens when the popover's anchorX and anchorY are both WRAP_CONTENT. The window then
 * grows by one arrow dimension if positioning moved the arrow to the other axis.
 */
package app.ui.widget.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PopoverFragment dialog;
    public final View anchor;

    public DialogLayoutListener(PopoverFragment d, View v) {
        this.dialog = d;
        this.anchor = v;
    }

    @Override
    public void onGlobalLayout() {
        boolean changed = false;

        final int w = anchor.getWidth();
        // Height is the anchor's measured size, not a WRAP_CONTENT or MATCH_PARENT sentinel.
        final int h = anchor.getHeight();

        if (dialog.lastX != w) {
            dialog.lastX = w;
            changed = true;
        }
        if (dialog.lastY != h) {
            dialog.lastY = h;
            changed = true;
        }

        // Returning here skips all size and window work on layouts that leave the anchor's size
        // unchanged.
        if (!changed)
            return;

        final int lw = dialog.lastX;
        final int lh = dialog.lastY;

        int iw = 0;
        int ih = 0;

        if (dialog.anchorX == ViewGroup.LayoutParams.WRAP_CONTENT && dialog.anchorY == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Saving the direction before updatePosition lets the check below see whether
            // positioning flipped the arrow between vertical and horizontal.
            dialog.lastDirection = dialog.arrowDirection;

            // Padding is added on both sides: a 200 by 80 anchor with padding 10 gives a 220 by
            // 100 popover.
            dialog.popoverSize[0] = lw + 2 * dialog.padding;
            dialog.popoverSize[1] = lh + 2 * dialog.padding;

            dialog.updatePosition();

            // enlarge the window when the resolved direction is perpendicular to the requested one
            Direction dir = dialog.arrowDirection;
            if ((dialog.lastDirection == Direction.Up || dialog.lastDirection == Direction.Down) && (dir == Direction.Left || dir == Direction.Right))
                ih = dialog.arrowHeight;
            else if ((dialog.lastDirection == Direction.Left || dialog.lastDirection == Direction.Right) && (dir == Direction.Up || dir == Direction.Down))
                iw = dialog.arrowWidth;

            if (iw != 0 || ih != 0) {
                Dialog dlg = dialog.getDialog();
                Window win = (null != dlg) ? dlg.getWindow() : null;

                if (null != win) {
                    // Copying the current attributes keeps every other window setting; only the
                    // width or height grows by the arrow size.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(win.getAttributes());
                    params.width += iw;
                    params.height += ih;
                    win.setAttributes(params);
                }
            }
        }
    }
}
