/*
 * Click handler that reloads the dual picker from the session's two code lists, sets the picker's
 * selections to the specs the session finds for the panel's current pair symbol, and then shows
 * the panel's dialog.
 */
package app.quote.switchmap;

import android.view.View;

import app.config.SessionState;
import app.market.model.Spec;

import java.util.ArrayList;

public class ApplyFilterClickListener implements View.OnClickListener {
    public final ServerConfig panel;

    public ApplyFilterClickListener(ServerConfig panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ServerConfig config = this.panel;
        DualListPicker picker = config.dualPicker;
        SessionState state = config.infoSession;
        ArrayList<Spec> baseItems = state.frontCodes;
        ArrayList<Spec> derivativeItems = state.secondCodes;

        picker.leftItems.clear();
        picker.rightItems.clear();

        // A null session list is swapped for an empty one, so addAll never gets null and the
        // picker simply shows no entries on that side.
        ArrayList<Spec> safeBase = baseItems == null ? new ArrayList<>() : baseItems;
        ArrayList<Spec> safeDerivative = derivativeItems == null ? new ArrayList<>() : derivativeItems;

        picker.leftItems.addAll(safeBase);
        picker.rightItems.addAll(safeDerivative);
        picker.refreshAdapters();

        // The lookups run after the lists are loaded, and the adapters are refreshed a second time
        // below so the new selections are drawn.
        Spec baseSpec = state.findFrontCode(config.pairSymbol, true);
        Spec derivativeSpec = state.findSecondCode(config.pairSymbol, true);

        config.dualPicker.selectedLeft = baseSpec;
        config.dualPicker.selectedRight = derivativeSpec;
        config.dualPicker.refreshAdapters();
        config.dialog.show();
    }
}
