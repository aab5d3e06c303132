package app.login.ui;

/**
 * updates TextViews displayed in header
 * 
 * @see android.widget.TextView
 * @see BrokerInfoFragment
 */
public class UpdateHeaderTask implements Runnable {

	public final BrokerInfoFragment owner;
	public final String title;
	public final String subtitle;

	/**
	 * constructor
	 */
	public UpdateHeaderTask(BrokerInfoFragment owner, String t1, String t2) {
		this.owner = owner;
		this.title = t1;
		this.subtitle = t2;
	}

	public void run() {
		if (owner.views == null)
			return;

		// title: if the 2nd label is missing, update 1st label (with 2nd label
		// text)
		boolean singleLabel = owner.views.hintLabel == null;
		// Example: title "A", subtitle "B" and no hint label give subtitleLabel the text "AB". A
		// null subtitle appends "null".
		if (owner.views.subtitleLabel != null) {
			String text = title;
			if (singleLabel)
				text += subtitle;
			owner.views.subtitleLabel.setText(text);
		}

		// subtitle
		if (owner.views.hintLabel != null)
			owner.views.hintLabel.setText(subtitle);
	}

}
