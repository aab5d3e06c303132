/*
 * Passes the stored list of strings to the fragment's updateListItems when run.
 */
package app.ticket.equity;

import java.util.ArrayList;

/**
 * Reload the list with the given items.
 */
public class ListReloadRunnable implements Runnable {

    public final TicketEquityFragment owner;
    public final ArrayList<String> items;

    public ListReloadRunnable(final TicketEquityFragment tef, final ArrayList<String> itemsToAdd) {
        owner = tef;
        items = itemsToAdd;
    }

    @Override
    public void run() {
        // The list is stored as a reference, so changes made to it before run are what gets
        // passed.
        owner.updateListItems(items);
    }

}
