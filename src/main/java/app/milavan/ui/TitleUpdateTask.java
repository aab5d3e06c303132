package app.milavan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * {@link Runnable} implementation that will update
 * the page indicator visibility and set the content
 * of {@link PanelViews#titleText}.
 *
 */
public class TitleUpdateTask implements Runnable{
	/**
	 * Panel whose indicator and title are updated.
	 */
	public final DetailPanel owner;
	public final String text;

	/**
	 *
	 * @param owner The owner in which this object is created
	 * @param value The text to be set as title
	 */
	public TitleUpdateTask(final DetailPanel owner, final String value){
		this.owner = owner;
		this.text = value;
	}

	@Override
	public void run(){
		final DetailPanel owner = this.owner;
		final ImageView pageIndicator = owner.views.pageIndicator;
		if(pageIndicator != null){
			// The indicator is hidden with GONE when there are zero or one items, since there is
			// nothing to page between; two or more items show it.
			final int visibility = owner.items.size() < 2 ? View.GONE : View.VISIBLE;
			pageIndicator.setVisibility(visibility);
		}

		final TextView titleText = owner.views.titleText;
		if(titleText != null){
			// The text is set as given, so a null value passes straight to the TextView.
			titleText.setText(text);
		}
	}
}
