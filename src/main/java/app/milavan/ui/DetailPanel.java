package app.milavan.ui;

import java.util.ArrayList;

import app.base.AnchoredDialog;
import app.field.PanelLayout;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * The balance detail panel: a title with a page indicator, an item picker in a popup, and a
 * left and a right table. The listeners and tasks of this package act on its fields.
 */
public class DetailPanel extends WatchlistFragment implements SelectionCallback, DetailPanelCallback {
	public final PanelViews views = new PanelViews(this);
	public PanelLayout layoutMode = PanelLayout.None;
	public TableBaseView leftTable = null;
	public TableBaseView rightTable = null;
	public ItemPicker pickerView = null;
	public AnchoredDialog pickerPopup = null;
	/** The picker's choices; the picker opens only with two or more. */
	public final ArrayList pickerItems = new ArrayList();
	public String selectedItem = "";
	/** The pages the indicator steps through. */
	public final ArrayList items = new ArrayList();

	/** The action view closes the panel. */
	public void handleActionClick() {
		if (this.pickerPopup != null && this.pickerPopup.isShowing()) {
			this.pickerPopup.dismiss();
		}
		requestClose();
	}

	/** The second action reloads both tables. */
	public void performAction() {
		StockHelper.runOnUiThread(new RefreshTablesTask(this), this.activity);
	}

	/** The picker's confirm: the chosen item becomes the title, and both tables reload. */
	public void onItemPicked(ItemPicker picker, String item) {
		if (this.pickerPopup != null && this.pickerPopup.isShowing()) {
			this.pickerPopup.dismiss();
		}
		// An unchanged choice only closes the popup.
		if (item == null || item.equals(this.selectedItem)) {
			return;
		}
		this.selectedItem = item;
		StockHelper.runOnUiThread(new TitleUpdateTask(this, item), this.activity);
		StockHelper.runOnUiThread(new RefreshTablesTask(this), this.activity);
	}
}
