/*
 * Reapplies colors across the owner's cached views when run. Each divider gets the row color for
 * the row before its id, and every unit, option and label text view gets the theme color for the
 * owner's capColor. Each map is iterated while holding its own lock, so other code synchronizing
 * on that map cannot change it mid-loop.
 */
package app.keypad.v2.grid;

import android.view.View;
import android.widget.TextView;

import app.format.StockHelper;

import java.util.Collection;
import java.util.Set;

public class GridColorRefresher implements Runnable {

    public final PairView owner;

    public GridColorRefresher(PairView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.dividerViews) {
            for (Integer id : owner.dividerViews.keySet()) {
                View separator = owner.dividerViews.get(id);
                if (separator != null) {
                    // Divider id 1 takes getRowColor(0), id 2 takes getRowColor(1).
                    separator.setBackgroundColor(owner.getRowColor(id - 1));
                }
            }
        }
        synchronized (owner.unitViews) {
            for (TextView txtUnit : owner.unitViews.values()) {
                if (txtUnit != null) {
                    txtUnit.setTextColor(StockHelper.getThemeColor(owner.capColor));
                }
            }
        }
        synchronized (owner.optionViews) {
            for (TextView option : owner.optionViews.values()) {
                if (option != null) {
                    option.setTextColor(StockHelper.getThemeColor(owner.capColor));
                }
            }
        }
        synchronized (owner.labelViews) {
            for (TextView label : owner.labelViews.values()) {
                if (label != null) {
                    label.setTextColor(StockHelper.getThemeColor(owner.capColor));
                }
            }
        }
    }

}
