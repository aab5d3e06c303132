/*
 * Opens the account-choice popup on click. After clearing errors it sizes the popup from the root
 * layout's width and the number of account options, loads the options and the current selection
 * into the selector, then shows the popup.
 */
package app.cashtransfer.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class PopupClickListener implements View.OnClickListener {
    public final CashTransferFragment owner;

    public PopupClickListener(CashTransferFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.formView == null || this.owner.popup == null)
            return;

        int count = this.owner.accountOptions.size();
        // With no account options the popup stays closed and existing errors are left as they are.
        if (count <= 0) return;

        this.owner.clearErrors();

        RelativeLayout layout = this.owner.viewHolder.rootLayout;
        int width = (layout != null) ? layout.getMeasuredWidth() : Integer.MIN_VALUE;
        float densityRatio = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.owner.appSettings.displayMetrics);

        // Width is the root layout's measured width in dp, e.g. 1080 px at density 3 gives 360;
        // with no layout or no measurement yet it falls back to 500 for a compact layout and 850
        // otherwise.
        int maxWidth = (width > 0) ? (int) ((float) width / densityRatio) : (this.owner.compactLayout ? 500 : 850);
        // Height is 35 per option with a floor of 150, plus 10: 3 options give 160, 6 give 220.
        int maxHeight = Math.max(150, this.owner.accountOptions.size() * 35) + 10;

        AccountSelector formLayout = this.owner.formView;
        formLayout.setItems(this.owner.accountOptions);
        formLayout.setSelectedItem(this.owner.selectedAccount);
        this.owner.popup.setSize(maxWidth, maxHeight);
        this.owner.popup.show();
    }
}
