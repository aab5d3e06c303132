/*
 * Two-column picker for Spec entries. Code outside this class fills the left and right lists, a
 * tap records one selection per side, and confirming builds a pair key from both symbols and hands
 * it to the host panel. Text and selection lookups treat an out-of-range index as empty or
 * unselected instead of throwing.
 */
package app.quote.switchmap;

import android.content.Context;
import android.view.View;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.format.StockHelper;
import app.market.model.Spec;

import java.util.ArrayList;

public class DualListPicker extends SelectLayout {

    public final ArrayList<Spec> leftItems = new ArrayList<>();
    public final ArrayList<Spec> rightItems = new ArrayList<>();

    /**
     * Must be a ServerConfig when set, because confirm and cancel cast it to one; while it is
     * null, both buttons do nothing.
     */
    public PanelHost host = null;
    public Spec selectedLeft = null;
    public Spec selectedRight = null;

    public DualListPicker(Context context) {
        super(context);
        this.setMode(SelectMode.Double);
    }

    @Override
    public void onConfirmClick(View confirmView) {
        if (host != null) {
            Spec left = selectedLeft;
            Spec right = selectedRight;
            ServerConfig panel = (ServerConfig) host;
            // The picker is hidden before the null checks, so confirming with only one side chosen
            // closes it without changing the pair.
            panel.hidePicker();

            if (left == null) {
                return;
            }
            if (right == null) {
                return;
            }

            panel.pairSymbol = StockHelper.buildKey(left.symbol, right.symbol);
            panel.refreshView();
            panel.updateState();
            // Confirm is enabled first and then disabled if the new pair fails validation, so it
            // ends up enabled only for a valid pair.
            panel.setConfirmEnabled(true);

            if (!panel.isValidPair(panel.pairSymbol)) {
                panel.setConfirmEnabled(false);
            }
        }
    }

    @Override
    public void onCancelClick(View cancelView) {
        if (host != null) {
            ((ServerConfig) host).hidePicker();
        }
    }

    @Override
    public int getLeftSize() {
        return leftItems.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.4f;
    }

    @Override
    public int getRightSize() {
        return rightItems.size();
    }

    @Override
    public String getLeftItemText(int index) {
        // The text is the entry's primary label in the current settings language; an invalid index
        // gives an empty string.
        return (index >= 0 && index < leftItems.size()) ? leftItems.get(index).primary.get(settings.language) : "";
    }

    @Override
    public String getRightItemText(int index) {
        return (index >= 0 && index < rightItems.size()) ? rightItems.get(index).primary.get(settings.language) : "";
    }

    @Override
    public void onLeftItemSelected(int index) {
        if (index >= 0 && index < leftItems.size()) {
            selectedLeft = leftItems.get(index);
        }
    }

    @Override
    public void onRightItemSelected(int index) {
        if (index >= 0 && index < rightItems.size()) {
            selectedRight = rightItems.get(index);
        }
    }

    @Override
    public boolean isLeftItemEnabled(int index) {
        // Compares by identity, so only the entry that is the very object held in selectedLeft
        // reports true.
        return index >= 0 && index < leftItems.size() && selectedLeft == leftItems.get(index);
    }

    @Override
    public boolean isRightItemEnabled(int index) {
        return index >= 0 && index < rightItems.size() && selectedRight == rightItems.get(index);
    }
}
