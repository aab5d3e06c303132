/*
 * Reshapes the number pad's keys from four flags fixed at construction. It first shows or hides
 * digit keys, then sizes and anchors keys from middleLayout's measured size. Those sizes are only
 * useful after that layout has been measured, since before then every computed size is 0.
 */
package app.numpad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadLayoutUpdater implements Runnable  {

    public final TCUCNumPadView numPad;
    public final boolean showDigit6;
    public final boolean showDigit5;
    public final boolean showDigit4;
    public final boolean showDigits1To3;

    public NumPadLayoutUpdater(TCUCNumPadView numPad, boolean showDigit6, boolean showDigit5, boolean showDigit4, boolean showDigits1To3) {
        this.numPad = numPad;
        this.showDigit6 = showDigit6;
        this.showDigit5 = showDigit5;
        this.showDigit4 = showDigit4;
        this.showDigits1To3 = showDigits1To3;
    }

    @Override
    public void run() {

        // rearrange

        if(numPad.views.digitButton6 != null) {
            numPad.views.digitButton6.setVisibility(showDigit6 ? View.VISIBLE : View.GONE);
        }
        if(numPad.views.digitButton5 != null) {
            numPad.views.digitButton5.setVisibility(showDigit5 ? View.VISIBLE : View.GONE);
        }
        if(numPad.views.digitButton4 != null) {
            numPad.views.digitButton4.setVisibility(showDigit4 ? View.VISIBLE : View.GONE);
        }
        if(numPad.views.qtyButton != null) {
            // The quantity key follows showDigit4, so it shows and hides together with digit key
            // 4.
            numPad.views.qtyButton.setVisibility(showDigit4 ? View.VISIBLE : View.GONE);
        }

        if(numPad.views.digitButton1 != null) {
            numPad.views.digitButton1.setVisibility(showDigits1To3 ? View.VISIBLE : View.GONE);
        }
        if(numPad.views.digitButton2 != null) {
            numPad.views.digitButton2.setVisibility(showDigits1To3 ? View.VISIBLE : View.GONE);
        }
        if(numPad.views.digitButton3 != null) {
            numPad.views.digitButton3.setVisibility(showDigits1To3 ? View.VISIBLE : View.GONE);
        }


        // set size for key 1, 5
        final int width = numPad.views.middleLayout.getMeasuredWidth() / 4;
        // Example: a 400x300 px middle layout gives width 100, height 75 and keyHeight 100;
        // integer division drops any remainder.
        final int height = numPad.views.middleLayout.getMeasuredHeight() / 4;
        final int keyHeight = numPad.views.middleLayout.getMeasuredHeight() / 3;

        if(numPad.views.moreButton != null) {
            RelativeLayout.LayoutParams moreButtonLayout = (RelativeLayout.LayoutParams) numPad.views.moreButton.getLayoutParams();
            // Key 8 is looked up by id in keypadButtonIds rather than read from the views holder,
            // and may be null.
            Button key8 = (Button) numPad.findViewById(TCUCNumPadView.keypadButtonIds[8]);

            // Each id falls back to 0 when its view is missing, and a rule given 0 as its anchor
            // is left unset, so that constraint simply drops out.
            int qtyButtonResId = numPad.views.wideButton != null ? numPad.views.wideButton.getId() : 0;
            int wideButtonResId = key8 != null ? key8.getId() : 0;
            int key1ResourceId = numPad.views.digitButton1 != null ? numPad.views.digitButton1.getId() : 0;
            int key4ResourceId = numPad.views.digitButton4 != null ? numPad.views.digitButton4.getId() : 0;
            // With digits 1 to 3 shown, the more button sits right of qtyButtonResId and matches
            // its top and bottom, with ABOVE and ALIGN_LEFT cleared. Otherwise RIGHT_OF is
            // cleared, and it matches wideButtonResId's top and bottom and sits above and
            // left-aligned with key 4. Its right edge always aligns with wideButtonResId.
            moreButtonLayout.addRule(RelativeLayout.RIGHT_OF, showDigits1To3 ? qtyButtonResId : 0);
            moreButtonLayout.addRule(RelativeLayout.ALIGN_TOP, showDigits1To3 ? qtyButtonResId : wideButtonResId);
            moreButtonLayout.addRule(RelativeLayout.ALIGN_BOTTOM, !showDigits1To3 ? wideButtonResId : qtyButtonResId);
            moreButtonLayout.addRule(RelativeLayout.ABOVE, showDigits1To3 ? 0 : key4ResourceId);
            moreButtonLayout.addRule(RelativeLayout.ALIGN_LEFT, !showDigits1To3 ? key4ResourceId : 0);
            moreButtonLayout.addRule(RelativeLayout.ALIGN_RIGHT, wideButtonResId);
            numPad.views.moreButton.setLayoutParams(moreButtonLayout);
        }

        if(numPad.views.wideButton != null) {
            RelativeLayout.LayoutParams wideButtonLayout = (RelativeLayout.LayoutParams) (numPad.views.wideButton.getLayoutParams());
            // Example: width 100 gives 150 px; the cast truncates, so width 101 gives 151.
            wideButtonLayout.width = (int) (width * 1.5);
            numPad.views.wideButton.setLayoutParams(wideButtonLayout);
        }

        if(numPad.views.digitButton2 != null) {
            RelativeLayout.LayoutParams keyButtonlayout = (RelativeLayout.LayoutParams) (numPad.views.digitButton2.getLayoutParams());
            // Only key 2's height changes, to a third of the middle layout; its width is left as
            // is.
            keyButtonlayout.height = keyHeight;
            numPad.views.digitButton2.setLayoutParams(keyButtonlayout);
        }


        // Keys 1 and 5 are found by id, not read from the holder, and each gets a quarter of the
        // middle layout's width and height.
        Button digitButton1 = (Button) numPad.findViewById(TCUCNumPadView.keypadButtonIds[1]);
        Button digitButton5 = (Button) numPad.findViewById(TCUCNumPadView.keypadButtonIds[5]);

        if (digitButton1 != null) {
            RelativeLayout.LayoutParams key1Layout = (RelativeLayout.LayoutParams) digitButton1.getLayoutParams();
            key1Layout.width = width;
            key1Layout.height = height;
            digitButton1.setLayoutParams(key1Layout);

        }

        if (digitButton5 != null) {
            RelativeLayout.LayoutParams key5Layout = (RelativeLayout.LayoutParams) digitButton5.getLayoutParams();
            key5Layout.width = width;
            key5Layout.height = height;
            digitButton5.setLayoutParams(key5Layout);
        }
    }
}
