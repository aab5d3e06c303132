/*
 * Runnable that passes a fixed list to the host's selectView.setSelections when run, doing nothing
 * if selectView is null. The list reference is stored as given, so later changes to it show up.
 */
package app.ticket.equity;

import java.util.ArrayList;

public class SetSelectionsTask implements Runnable {
    public final EquityOrderFragment host;
    public final ArrayList selections;

    // == Runnable ==

    @Override
    public void run() {
        if (host.selectView != null) {
            host.selectView.setSelections(selections);
        }
    }

    // ** constructor **

    public SetSelectionsTask(EquityOrderFragment host, ArrayList selections) {
        this.host = host;
        this.selections = selections;
    }
}
