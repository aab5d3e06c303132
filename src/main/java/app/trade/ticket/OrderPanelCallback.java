/*
 * Empty interface; TicketConfirmFragment holds one and clears it on detach.
 */
package app.trade.ticket;

public interface OrderPanelCallback
{

}
