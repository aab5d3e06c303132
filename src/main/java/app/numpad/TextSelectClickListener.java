/*
 * Turns a click on a selection button into an item index and passes it to the text select view's
 * selectionListener, if one is set.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public class TextSelectClickListener implements View.OnClickListener {

    public final UCTextSelectView textSelectView;

    public TextSelectClickListener(UCTextSelectView textSelectView) {
        super();
        this.textSelectView = textSelectView;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // button ids are the item index offset by 1000
            int index = v.getId() - 1000;
            TextSelectItemListener listener = textSelectView.selectionListener;
            if (listener != null) {
                // Example: a button with id 1003 reports index 3; the listener receives the text
                // select view, not the clicked button.
                listener.onItemClick(textSelectView, index);
            }
        }
    }
}
