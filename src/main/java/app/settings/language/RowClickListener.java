/*
 * Forwards a tap on a language row's cell to that row's binder by calling notifyCellSelected.
 */
package app.settings.language;

import android.view.View;

public class RowClickListener implements View.OnClickListener {
    public final LanguageRowItem holder;

    public RowClickListener(LanguageRowItem item) {
        this.holder = item;
    }

    @Override
    public void onClick(View cell) {
        this.holder.notifyCellSelected();
    }
}
