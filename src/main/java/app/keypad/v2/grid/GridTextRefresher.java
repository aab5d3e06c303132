/*
 * Rewrites the text of the owner's label views from its labels list when run. Each entry is
 * converted with PairView.toText while the label-view map is locked.
 */
package app.keypad.v2.grid;

import android.widget.TextView;

import app.compat.StringUtils;

import java.util.Set;

public class GridTextRefresher implements Runnable {

    public final PairView owner;

    public GridTextRefresher(PairView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.labelViews) {
            // label view keys are 1-based positions in the label list
            for (Integer id : owner.labelViews.keySet()) {
                int idx = id - 1;
                // Ids without a matching list entry are skipped, e.g. id 5 with four labels; empty
                // text leaves the old label in place.
                if (idx <= -1 || idx >= owner.labels.size()) {
                    continue;
                }
                Object v = owner.labels.get(idx);
                String label = PairView.toText(owner, v);
                if (StringUtils.isEmpty(label)) {
                    continue;
                }
                TextView txtLabel = owner.labelViews.get(id);
                if (txtLabel != null) {
                    txtLabel.setText(label);
                }
            }
        }
    }

}
