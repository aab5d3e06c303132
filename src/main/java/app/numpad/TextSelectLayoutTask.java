/*
 * Rebuilds the text select view's buttons from selectionTexts and sets its height to fit. Under
 * the texts' lock it empties pendingItems and the holder layout, then adds one button per text.
 * When the view is dirty and a button would overflow the row, that button starts a new row below
 * and left-aligned with the first button of the row above. Each new row adds 35 dp to a 37 dp base
 * height.
 */
package app.numpad;

import android.widget.Button;
import android.widget.RelativeLayout;

import app.format.StockHelper;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public class TextSelectLayoutTask implements Runnable {
    public final UCTextSelectView textSelectView;

    public TextSelectLayoutTask(UCTextSelectView textSelectView) {
        this.textSelectView = textSelectView;
    }


    @Override
    public void run() {
        synchronized (textSelectView.selectionTexts) {
            textSelectView.pendingItems.clear();

            textSelectView.holder.layout.removeAllViews();
            int totalHeight = StockHelper.dpToPx(37);
            Button preButton = null;
            int totalWidth = 0;

            int lineBreakAnchorResId = 0;

            textSelectView.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // getWidth is the last laid-out width, not a result of the measure call above; it is 0
            // before the first layout, which disables wrapping.
            final int parentWidth = textSelectView.getWidth();

            // Create selection buttons
            for (int i = 0; i < textSelectView.selectionTexts.size(); i++) {
                final String text = textSelectView.selectionTexts.get(i);

                Button button = UCTextSelectView.createButton(textSelectView, text, i, preButton);

                button.measure(0, 0);
                final int buttonWidth = button.getMeasuredWidth();

                RelativeLayout.LayoutParams buttonLayout = (RelativeLayout.LayoutParams) button.getLayoutParams();
                // Example: width 300 and buttons of 120, 120 and 100: 240+100 >= 300, so the third
                // button starts row two, totalWidth becomes 100 and the height becomes 37 dp plus
                // 35 dp in pixels.
                if (textSelectView.dirty && (parentWidth > 0) && (totalWidth + buttonWidth >= parentWidth)) {
                    buttonLayout.addRule(RelativeLayout.RIGHT_OF, 0);
                    if (lineBreakAnchorResId != 0) {
                        buttonLayout.addRule(RelativeLayout.BELOW, lineBreakAnchorResId);
                        buttonLayout.addRule(RelativeLayout.ALIGN_LEFT, lineBreakAnchorResId);
                    } else {
                        // Only the first button can reach here, since any earlier button sets the
                        // anchor; it gets a top margin instead.
                        buttonLayout.topMargin = StockHelper.dpToPx(37);
                    }
                    lineBreakAnchorResId = button.getId();
                    totalHeight += StockHelper.dpToPx(35);
                    totalWidth = buttonWidth;
                } else {
                    totalWidth += buttonWidth;
                    if (lineBreakAnchorResId == 0) {
                        lineBreakAnchorResId = button.getId();
                    }
                }
                button.setLayoutParams(buttonLayout);
                preButton = button;

                textSelectView.pendingItems.add(button);

                textSelectView.holder.layout.addView(button);
            }


            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) textSelectView.getLayoutParams();
            layout.height = totalHeight;
            textSelectView.setLayoutParams(layout);
        }
    }
}
