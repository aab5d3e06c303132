package app.cashtransfer.ui;

import android.content.Context;
import android.view.View;

import app.account.model.BankAccount;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.format.StockHelper;
import app.ui.StringRes;

import java.util.ArrayList;

/**
 * {@link SelectLayout} with {@link BankAccount}
 * as items in definition. This implementation provides
 * partial implementation with left item as single mode
 * selection.
 */
public class AccountSelector extends SelectLayout {

	/**
	 * Single-select list of bank accounts with no right column.
	 */
	public SelectionListener listener;
	public final ArrayList<BankAccount> items;
	public BankAccount selectedItem;

	public AccountSelector(final Context context) {
		super(context);
		this.listener = null;
		this.items = new ArrayList<BankAccount>();
		this.selectedItem = null;

		this.setMode(SelectMode.Single);
	}

	@Override
	public void onConfirmClick(final View v) {
		final SelectionListener listener = this.listener;
		if(listener != null){
			final BankAccount selectedItem = this.selectedItem;
			// Any listener set here must be a CashTransferFragment, or this cast throws.
			final CashTransferFragment fragment = (CashTransferFragment) listener;

			// Confirming with nothing selected does nothing and leaves the dialog open.
			if(selectedItem != null){
				// onAccountChanged fires only when the selection differs by equals; confirming the
				// same account just dismisses the dialog.
				if(!selectedItem.equals(fragment.selectedAccount)){
					fragment.selectedAccount = selectedItem;
					fragment.refreshAccountView();
				}
				StockHelper.runOnUiThread(new DismissDialogTask(fragment), fragment.activity);
			}
		}
	}

	@Override
	public void onCancelClick(View v) {
		//no action required
	}

	@Override
	public String getLeftItemText(final int index) {
		String name = "";
		if(index >= 0 && index < this.items.size()){
			final BankAccount acc = this.items.get(index);
			// An account without a valid key is labelled with the internal-account string instead
			// of its bank name.
			name = !acc.hasValidKey() ? StockHelper.getResString(StringRes.LBL_TRANS_INTERNAL_ACCOUNT) : acc.bankName;
		}
		return name;
	}

	@Override
	public String getRightItemText(final int index) {
		return "";
	}

	@Override
	public boolean isLeftItemEnabled(final int index) {
		// Compares by reference, so only the exact instance held in items shows as the selection,
		// not an equal copy.
		return index >= 0 && index < this.items.size() && this.selectedItem == this.items.get(index);
	}

	@Override
	public boolean isRightItemEnabled(final int index) {
		return false;
	}

	@Override
	public int getLeftSize() {
		return this.items.size();
	}

	/*
	 * (non-Javadoc)
	 * @see app.dropdown.select.SelectLayout#getLeftWidthRatio()
	 */
	@Override
	public float getLeftWidthRatio() {
		return 1f; //full width
	}

	/*
	 * (non-Javadoc)
	 * @see app.dropdown.select.SelectLayout#getRightSize()
	 */
	@Override
	public int getRightSize() {
		return 0; //no right items available
	}

	@Override
	public void onLeftItemSelected(final int index) {
		// An index out of range is ignored and the previous selection is kept.
		if(index >= 0 && index < this.items.size()){
			this.selectedItem = this.items.get(index);
		}
	}

	@Override
	public void onRightItemSelected(final int index) {
		//no implementation required
	}

	/**
	 * Replaces existing selection items with the specified collection
	 * @param items The collection of {@link BankAccount} to be
	 * added and replaces existing items
	 */
	public void setItems(final ArrayList<BankAccount> items){

		final ArrayList<BankAccount> itemList = this.items;
		// Lock covers only the replace step; readers above do not lock this list.
		synchronized(itemList){
			itemList.clear();
			// A null or empty argument leaves the list empty.
			if(items != null && items.size() > 0){
				itemList.addAll(items);
			}
		}

		// Adapters are refreshed even when the list ends up empty, so old rows are cleared from
		// the display.
		this.refreshAdapters();
	}

	/**
	 * Updates selected {@link BankAccount}
	 * @param item The item to be updated and
	 * replaces selected item selection
	 */
	public void setSelectedItem(final BankAccount item){
		// Not checked against items; a selection that is not in the list makes isLeftItemEnabled
		// false for every row.
		this.selectedItem = item;
		this.refreshAdapters();
	}


}
