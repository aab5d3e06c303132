/*
 * Click handler that flips the panel's mode flag, then refreshes the mode, the mode buttons and
 * the panels, in that order.
 */
package app.quote.switchmap;

import android.view.View;

public class PanelModeClickListener implements View.OnClickListener {
    public final ServerConfig panel;

    public PanelModeClickListener(ServerConfig panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setModeToggled(!panel.modeToggled);
        panel.refreshMode();
        panel.updateModeButtons();
        panel.refreshPanels();
    }
}
