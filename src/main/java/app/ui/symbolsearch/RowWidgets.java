package app.ui.symbolsearch;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * View references for one search row; each one stays null when the layout lacks that id, so
 * callers check before use.
 */
public final class RowWidgets
{

	/** The add button control. */
	public CustImageButton addButton = null;
	/** The "Added" marker. */
	public TextView addedLabel = null;
	/** The exchange label. */
	public TextView exchangeLabel = null;
	/** The name label. */
	public TextView nameLabel = null;
	/** The symbol label. */
	public TextView symbolLabel = null;

}
