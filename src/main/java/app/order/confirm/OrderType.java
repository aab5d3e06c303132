/*
 * Kinds of order a TicketLine can carry: confirm order or buying power.
 */
package app.order.confirm;

/** 订单类型 */
public enum OrderType {
    ConfirmOrder,
    BuyingPower,
}
