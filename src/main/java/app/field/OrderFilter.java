/*
 * Lists filters for order lists, with All first and NewOrder last.
 */
package app.field;

public enum OrderFilter {
    All,
    PFilled,
    Queued,
    Completed,
    Rejected,
    Processing,
    Expired,
    PApproval,
    Cancelled,
    NewOrder;
}
