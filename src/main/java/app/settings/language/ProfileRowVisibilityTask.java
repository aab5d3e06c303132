/*
 * Runnable that switches a language header row between two looks. When visible is true, the
 * separator is hidden and the label and notation are shown; when false, the reverse. Each view is
 * null-checked, so a holder that lacks one still updates the others.
 */
package app.settings.language;

import android.view.View;
import android.widget.TextView;

public class ProfileRowVisibilityTask implements Runnable {
    public final LanguageHeaderItem header;
    public final Boolean visible;

    @Override
    public void run() {
        View separator = header.holder.separator;
        if (separator != null) {
            // visible is a Boolean that gets unboxed here, so it must not be null.
            separator.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        TextView label = header.holder.label;
        if (label != null) {
            label.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        TextView notation = header.holder.notation;
        if (notation != null) {
            notation.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public ProfileRowVisibilityTask(LanguageHeaderItem header, Boolean visible) {
        this.header = header;
        this.visible = visible;
    }
}
