/*
 * On click, opens the host's selection dialog with its selector already set to the host's selected
 * series.
 */
package app.derivatives.options.ui;

import android.view.View;

import c.a.b.u2.b.selector.DoubleSelector;

public class ShowDialogClickListener implements View.OnClickListener {
    public final OptionsFragment host;

    public ShowDialogClickListener(OptionsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        OptionsFragment fragment = this.host;

        DoubleSelector selector = fragment.optionsPanel;
        // Does nothing unless both the selector and the dialog exist.
        if (selector != null && fragment.popupDialog != null) {
            // The selection is applied and the adapters refreshed before show(), so the dialog
            // opens on the current series.
            selector.selectItem(fragment.selectedSeries);

            fragment.optionsPanel.refreshAdapters();
            fragment.popupDialog.show();
        }
    }
}
