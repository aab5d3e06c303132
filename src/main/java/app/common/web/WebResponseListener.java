package app.common.web;

import app.order.OrderItem;

/**
 * Receives the answers of a WebClient, one item per request: the data on success, or the error
 * code and text.
 */
public interface WebResponseListener {
    void enqueueWebResponse(OrderItem response);
}
