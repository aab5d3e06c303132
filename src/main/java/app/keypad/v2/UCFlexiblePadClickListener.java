/*
 * Turns a click on a pad button into a selection: the tag's integer is used as an index into the
 * pad's values, and that index plus the stored photo resource id go to the pad's listener.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;

public class UCFlexiblePadClickListener implements View.OnClickListener {

    public final UCFlexiblePadView pad;

    public UCFlexiblePadClickListener(UCFlexiblePadView pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        // the button's tag holds its position in the pad
        if (v != null && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            // Positions at or past the end of values are ignored; a tag of 3 with two values
            // reports nothing.
            if (position < pad.values.size()) {
                int photoResId = (Integer) pad.values.get(position);
                PadSelectionListener listener = pad.listener;
                if (listener != null) {
                    listener.onItemSelected(position, photoResId);
                }
            }
        }
    }

}
