/*
 * Built by IndexDetailView.updateField and run on the UI thread. It writes the formatted nominal,
 * net change and percent change into the row's TextViews. The nominal cell is styled with
 * StylePrevUpDown against the nominal value. Both change cells are styled up or down from the net
 * change value.
 */
package app.index.view;

import app.format.CellStyle;

public class StyleUpdateTask implements Runnable
{
	public final IndexDetailView owner;
	public final Double		  changeValue;
	public final Double		  nominalValue;
	public final String		  pctText;
	public final String		  changeText;
	public final String		  nominalText;

	@Override
	public void run()
	{
		owner.postText(owner.views.nominal, nominalText, CellStyle.StylePrevUpDown, nominalValue, true);
		owner.showTextWithTypeAndValue(owner.views.change, changeText, CellStyle.StyleUpDown, changeValue);
		owner.showTextWithTypeAndValue(owner.views.pct, pctText, CellStyle.StyleUpDown, changeValue);
	}

	public StyleUpdateTask(IndexDetailView owner, String nominalText, Double nominalValue, String changeText, Double changeValue, String pctText)
	{
		this.owner = owner;
		this.nominalText = nominalText;
		this.nominalValue = nominalValue;
		this.changeText = changeText;
		this.changeValue = changeValue;
		this.pctText = pctText;
	}
}
