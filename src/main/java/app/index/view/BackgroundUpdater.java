/*
 * Resets the fragment's two buttons and its button row to one background resource, then gives a
 * solid highlight colour to the single control that matches the fragment's current index type.
 * Every view is null-checked, so the task can run before the views exist.
 */
package app.index.view;

public class BackgroundUpdater implements Runnable
{
	public final IndexFragment owner;
	public final int		   highlightColor;
	public final int		   backgroundRes;

	@Override
	public void run()
	{
		if (owner.views.primaryButton != null) { owner.views.primaryButton.setBackgroundResource(backgroundRes); }
		if (owner.views.secondaryButton != null) { owner.views.secondaryButton.setBackgroundResource(backgroundRes); }
		if (owner.views.buttonRow != null) { owner.views.buttonRow.setBackgroundResource(backgroundRes); }
		// Because every control was reset just above, only one stays highlighted. The two world
		// index types share the button row. None, or any type without a case, leaves all three
		// controls reset.
		switch (owner.indexType)
		{
			case LOCAL_INDEX:
				if (owner.views.primaryButton != null) { owner.views.primaryButton.setBackgroundColor(highlightColor); }
				break;
			case WORLD_INDEX_DELAY:
			case WORLD_INDEX_LTD:
				if (owner.views.buttonRow != null) { owner.views.buttonRow.setBackgroundColor(highlightColor); }
				break;
			case HSI_INDUSTRY:
				if (owner.views.secondaryButton != null) { owner.views.secondaryButton.setBackgroundColor(highlightColor); }
				break;
		}
	}

	public BackgroundUpdater(IndexFragment owner, int backgroundRes, int highlightColor)
	{
		this.owner = owner;
		this.backgroundRes = backgroundRes;
		this.highlightColor = highlightColor;
	}
}
