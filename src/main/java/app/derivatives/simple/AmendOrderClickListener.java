/*
 * Click handler holding a ticket fragment and an order; each click asks that fragment, through
 * sendPageRequest, for the DerivativesAmendOrder page with the stored order attached.
 */
package app.derivatives.simple;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.PageId;

public class AmendOrderClickListener implements View.OnClickListener {
    public final DerivativesTicketFragment host;
    public final RequestBase order;
    public AmendOrderClickListener(DerivativesTicketFragment _host, RequestBase _order) {
        host = _host;
        order = _order;
    }

    @Override
    public void onClick(final  View _param) {
        host.sendPageRequest(PageId.DerivativesAmendOrder, order);
    }
}
