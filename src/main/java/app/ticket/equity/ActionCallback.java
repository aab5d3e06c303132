/*
 * Receives a side choice, buy or sell, from the fragment presenting it.
 */
package app.ticket.equity;

public interface ActionCallback {

    void onSideSelected(androidx.fragment.app.Fragment presenter, boolean isBuy);
}
