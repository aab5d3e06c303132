/*
 * Handles the request tap on the transfer screen. With a payee chosen and a positive quantity, it
 * copies the payee name, the matched holding and the quantity into the StockTransferFragment2
 * controller and turns loading on. Without a one-time password it sends a QueryOTP request;
 * otherwise it asks for the selected detail. Loading stays on only when one of those goes out.
 */
package app.stocktransfer;

import android.view.View;

import app.account.model.Record;
import app.model2.record.NameRecord;
import app.trade.cache.RequestType;
import app.compat.StringUtils;

public class OtpRequestClickListener implements View.OnClickListener {
    public final StockTransferFragment owner;

    public OtpRequestClickListener(StockTransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view)
    {
        if (StringUtils.isNullOrEmpty(this.owner.selectedPayeeName) || (this.owner.selectedPayee == null))
            return;

        this.owner.applyQtyInputStyle(false);

        // Long.MIN_VALUE and any value at or below zero count as invalid. The field then gets the
        // required styling and nothing is sent.
        boolean invalidQty = ((this.owner.qtyValue == Long.MIN_VALUE) || (this.owner.qtyValue <= 0));
        if (invalidQty)
        {
            this.owner.applyQtyInputStyle(true);
        }

        if (!invalidQty)
        {
            if (this.owner.bindings != null)
            {
                String payeeName = this.owner.selectedPayeeName;
                String code = this.owner.selectedPayee.query;
                long quantity = this.owner.qtyValue;
                StockTransferFragment2 controller = (StockTransferFragment2)this.owner.bindings;

                if (StringUtils.isNullOrEmpty(payeeName) || StringUtils.isNullOrEmpty(code) || (quantity <= 0))
                    return;

                // The payee's query is matched as a holding symbol; no match ends the click before
                // the controller is changed.
                Record record = controller.findHoldingBySymbol(code);
                if (record == null)
                    return;

                controller.filterText = payeeName;
                controller.selectedHolding = record;
                // The quantity travels in lastUpdateTime and becomes the request id below.
                controller.lastUpdateTime = quantity;
                controller.setLoading(true);

                if (!controller.hasOtp())
                {
                    // ask for a one-time password first
                    NameRecord request = null;
                    // selectedHolding was just set, so only a missing account stops the request
                    // from being built.
                    if ((controller.account != null) && (controller.selectedHolding != null))
                    {
                        request = new NameRecord(controller.selectedIndex, RequestType.QueryOTP, true);
                        request.hint = controller.pendingCode;
                        request.name = controller.filterText;
                        request.accountNo = controller.account.accountNo;
                        request.alias = controller.selectedHolding.query;
                        request.id = controller.lastUpdateTime;
                    }
                    if (request != null)
                    {
                        controller.hideInput();
                        controller.sendRequest(request);
                        return;
                    }
                }
                else if (controller.requestSelectedDetail())
                {
                    controller.hideInput();
                    return;
                }

                // Nothing went out, so the loading state set above is cleared.
                controller.setLoading(false);
            }
        }

    }
}
