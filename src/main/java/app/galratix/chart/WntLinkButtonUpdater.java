/*
 * Fills one link button: it sets the text, underlined when highlighted, encodes the marker key
 * into the button id, and enables the button only when the link view is enabled and a name is
 * present.
 */
package app.galratix.chart;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.Button;

import app.data.context.Marker;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import app.compat.StringUtils;

public class WntLinkButtonUpdater implements Runnable {

    public final boolean highlight;
    public final Button button;
    public final Marker item;
    public final String name;
    public final String text;
    public final UCWntLinkView view;

    public WntLinkButtonUpdater(UCWntLinkView view, boolean highlight, String text, Button button, Marker item, String name) {
        this.view = view;
        this.highlight = highlight;
        this.text = text;
        this.button = button;
        this.item = item;
        this.name = name;
    }

    public void run() {
        if (this.highlight) {
            SpannableString underlined = new SpannableString(this.text);
            // The underline spans the whole text, from index 0 to its length, with no span flags.
            underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
            this.button.setText(underlined);
        } else {
            this.button.setText(this.text);
        }

        // the click listener subtracts this 1000 offset again
        this.button.setId(1000 + this.item.key);
        // A null or empty name disables the button even when the link view is enabled.
        this.button.setEnabled(this.view.enabled && !StringUtils.isNullOrEmpty(this.name));
    }
}
