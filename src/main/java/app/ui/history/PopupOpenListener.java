/*
 * Opens the ledger-type picker dialog: it loads the owner's ledger types and current selection
 * into the picker, sizes the dialog and shows it. Nothing happens unless both the picker and the
 * dialog exist.
 */
package app.ui.history;

import android.view.View;

public class PopupOpenListener implements View.OnClickListener {
        public final CashHistoryFragment owner;


    @Override
    public void onClick(View view) {
            if(this.owner.ledgerTypePicker != null) {
                if(this.owner.pickerDialog != null) {
                    int itemCount = this.owner.ledgerTypes.size();
                    int popupWidth = 350;
                    // 35 per row plus padding
                    int popupHeight = itemCount * 35 + 12;
                    this.owner.ledgerTypePicker.setItems(this.owner.ledgerTypes);
                    this.owner.ledgerTypePicker.setSelectedItem(this.owner.selectedLedgerType);
                    // Four ledger types give a 350 by 152 dialog, and an empty list gives 350 by
                    // 12.
                    this.owner.pickerDialog.setSize(popupWidth, popupHeight);
                    this.owner.pickerDialog.show();
                }
            }
        }

        public PopupOpenListener(CashHistoryFragment owner) {
            super();
            this.owner = owner;
        }
    }
