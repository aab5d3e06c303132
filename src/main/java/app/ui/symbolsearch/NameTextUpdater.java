package app.ui.symbolsearch;

import android.text.Spannable;

/**
 * Sets a row's name label text on the UI thread, so that highlight spans built off that thread
 * reach the view.
 */
public class NameTextUpdater
	implements Runnable
{

	/** The row to update. */
	public final SymbolRow row;
	/** The name text. */
	public final Spannable text;

	public NameTextUpdater(SymbolRow row, Spannable text)
	{
		super();
		this.row = row;
		this.text = text;
	}

	/*
	 * @see Runnable#run()
	 */
	@Override
	public void run()
	{
		if (row.widgets.nameLabel != null) {
			row.widgets.nameLabel.setText(text);
		}
	}

}
