/*
 * Posted by getRowView to show or hide a row's notation marker; INVISIBLE hides the marker but
 * keeps its space in the layout.
 */
package app.settings.language;

import android.view.View;

public class VisibilityTask implements Runnable {
    public final LanguageRowItem row;
    public final Boolean visible;

    public VisibilityTask(LanguageRowItem row, Boolean visible) {
        this.row = row;
        this.visible = visible;
    }

    @Override
    public void run() {
        // The notation view has no null check here, so it must have been found by inflateRow.
        this.row.views.notation.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
    }
}
