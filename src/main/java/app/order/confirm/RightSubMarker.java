package app.order.confirm;

/**
 * The presenter that a RightSubTicketFragment hands its confirmed order and its balance refresh
 * to (SubTicketFragment).
 */
public interface RightSubMarker {

    /** The user confirmed an exercise of qty for the amount amt on the ticket's account code. */
    void onRightSubOrderClick(RightSubTicketFragment fragment, String code, long qty, double amt);

    /** Asks for the account balances again; false when no request was sent. */
    boolean onRefreshBalance(RightSubTicketFragment fragment);
}
