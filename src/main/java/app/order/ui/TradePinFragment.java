/*
 * Builds a PIN entry screen with a PIN field, a confirm button and a close button. Confirm copies
 * the field's text into pinText and then runs MultiCancelClickListener with this fragment, which
 * reads the PIN, the session and actionHost. selectedKeys only feeds the count in the confirm
 * label: the listener takes the keys to cancel from the order book fragment it casts actionHost
 * to. When the reply arrives the PIN is cleared, the overlay hidden and the screen dismissed.
 */
package app.order.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.model2.record.RootRecord;
import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.ArrayList;

/**
 * Trading PIN entry for the order book's multi-cancel: the confirm button (MultiCancelClickListener)
 * checks the PIN and sends one cancel for every selected order of the actionHost.
 */
public class TradePinFragment extends WatchlistFragment {

    public static class PinViews {
        public CustEditText pinInput = null;
        public Button confirmButton = null;
        public Button closeButton = null;
    }

    public final PinViews pinViews = new PinViews();
    public OrderActionHost actionHost = null;
    public CustEditText focusedInput = null;
    /**
     * Null until confirm is pressed and again after a reply; the listener treats null or empty as
     * a missing PIN when one is required.
     */
    public String pinText = null;
    public int hostId = -1;
    public final ArrayList<String> selectedKeys = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        pinViews.pinInput = new CustEditText(inflater.getContext(), null);
        pinViews.pinInput.setId(ViewIds.txt_Pin);
        pinViews.pinInput.setPlaceHolder(StockHelper.getResString(StringRes.LBL_PIN));
        pinViews.pinInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Only gaining focus highlights the field; losing it posts nothing.
            if (hasFocus) StockHelper.runOnUiThread(new HighlightRunnable(this, pinViews.pinInput), activity);
        });
        pinViews.confirmButton = new Button(inflater.getContext());
        pinViews.confirmButton.setId(ViewIds.btn_cancel_order);
        // The count is the size at build time; keys set earlier are already counted.
        setTextNoStyle(pinViews.confirmButton, StockHelper.getResString(StringRes.MSG_CANCEL_ORDER_CONFIRM) + " (" + selectedKeys.size() + ")");
        pinViews.confirmButton.setOnClickListener(v -> {
            // A null text becomes a null pinText, which the listener flags as a missing PIN when
            // the session requires one.
            pinText = pinViews.pinInput.getText() == null ? null : pinViews.pinInput.getText().toString();
            new MultiCancelClickListener(this).onClick(v);
        });
        pinViews.closeButton = new Button(inflater.getContext());
        pinViews.closeButton.setId(ViewIds.btn_Cancel);
        pinViews.closeButton.setOnClickListener(v -> dismissPopover());
        root.addView(pinViews.pinInput);
        root.addView(pinViews.confirmButton);
        root.addView(pinViews.closeButton);
        // The field's visibility follows whether the session requires a PIN.
        StockHelper.runOnUiThread(new VisibilityRunnable(this, infoSession.pinRequired), activity);
        return root;
    }

    /** The order keys to cancel; the confirm button shows how many. */
    public void setSelectedKeys(ArrayList<String> keys) {
        // The keys are copied, so later changes to the caller's list do not alter the count; null
        // leaves the list empty.
        selectedKeys.clear();
        if (keys != null) selectedKeys.addAll(keys);
        // Before onCreateView the button does not exist, so the label picks up the count when it
        // is built; with three keys it ends in " (3)".
        if (pinViews.confirmButton != null) {
            setTextNoStyle(pinViews.confirmButton, StockHelper.getResString(StringRes.MSG_CANCEL_ORDER_CONFIRM) + " (" + selectedKeys.size() + ")");
        }
    }

    /** The reply of the multi-cancel: the PIN is spent and the screen closes. */
    @Override
    public void onRequestCompleted(RootRecord record) {
        // The PIN is cleared before the screen closes so it cannot be reused by a later confirm.
        pinText = null;
        setOverlayVisible(false);
        dismissPopover();
        super.onRequestCompleted(record);
    }
}
