/*
 * Runnable that sets the owning fragment's label text and colour. color is a theme key resolved
 * through StockHelper when the runnable runs. Nothing happens when the label is absent.
 */
package app.ui.symbolsearch;

import app.format.StockHelper;

public class TextColorUpdater
	implements Runnable
{

	/** The owning fragment. */
	public final SymbolSearchFragment owner;
	/** The label text. */
	public final String text;
	/** The theme color key. */
	public final int color;

	public TextColorUpdater(SymbolSearchFragment owner, String text, int color)
	{
		super();
		this.owner = owner;
		this.text = text;
		this.color = color;
	}

	/*
	 * @see Runnable#run()
	 */
	@Override
	public void run()
	{
		if (owner.views.label != null) {
			owner.views.label.setText(text);
			owner.views.label.setTextColor(StockHelper.getThemeColor(color));
		}
	}

}
