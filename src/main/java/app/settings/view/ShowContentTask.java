package app.settings.view;

import app.ui.ViewIds;

/**
 * Sets the content header text and swaps the current child fragment into the content container,
 * pushing it on the back stack.
 */
public class ShowContentTask implements Runnable {

	public final SettingsFragment owner;
	public final String text;

	public ShowContentTask(SettingsFragment owner, String str) {
		this.owner = owner;
		text = str;
	}

	@Override
	public void run() {
		if (this.owner.contentHeaderText != null) {
			this.owner.contentHeaderText.setText(text);
		}
		if (this.owner.childFragments != null) {
			b.k.a.g0 fragmentManager = (b.k.a.g0) this.owner.childFragments;
			b.k.a.a_2 fragmentTransition = new b.k.a.a_2(fragmentManager);
			fragmentTransition.s(ViewIds.view_SettingContentContainer, this.owner.currentFragment);
			fragmentTransition.c(null);
			fragmentTransition.f();
		}
	}
}
