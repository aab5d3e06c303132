/*
 * Opens a number keypad in a popover beside a tapped value view of the chart settings panel. One
 * keypad is shared through the fragment, which also acts as its listener. The view's tag is copied
 * onto the keypad. Nothing happens while the panel has no callback.
 */
package app.galratix.chart;

import android.view.View;

import app.chart.view.ChartFragment;
import app.ui.widget.dialog.Direction;
import app.keypad.v2.PadMode;
import app.keypad.v2.PriceKeypadView;

public class ValueClickListener implements View.OnClickListener {

    public final ChartSettingView holder;

    public ValueClickListener(ChartSettingView context) {
        holder = context;
    }

    @Override
    public void onClick(View view) {
        if (holder.callback != null) {
            ChartFragment fragment = (ChartFragment) holder.callback;
            // the keypad is created lazily and reused
            if (fragment.numpad == null) {
                fragment.numpad = new PriceKeypadView(fragment.activity, null);
                fragment.numpad.listener = fragment;
            }
            // The view's tag must be a String or null; any other type throws ClassCastException
            // here.
            String tag = (String) view.getTag();
            // The shared keypad is reset to 0 and to number mode each time, so state from a
            // previously edited value does not carry over.
            fragment.numpad.setValue(0);
            PriceKeypadView keypad = fragment.numpad;
            keypad.mode = PadMode.NUMBER;
            keypad.setTag(tag);
            keypad.refresh();
            // The popover is anchored at the tapped view, opening in Direction.Right.
            fragment.showPopoverDefault(fragment.numpad, view, 360, 350, Direction.Right, true);
        }
    }
}
