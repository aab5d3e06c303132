/*
 * Holds the separator, notation marker and label of one language row; LanguageRowItem.inflateRow
 * fills them.
 */
package app.settings.language;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

public final class NotationRowViews {
    public View separator = null;
    public NotationView notation = null;
    public TextView label = null;

    public NotationRowViews() {
    }
}
