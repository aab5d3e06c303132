package app.cache.request;

/**
 * The ticket a trade page opens with: the base request's symbol, side, price and quantity plus
 * the order type code to preselect.
 */
public class TicketRequest extends BaseRequest {
    public String orderType;

    public TicketRequest(String str) {
        super(str);
        this.orderType = null;
    }
}
