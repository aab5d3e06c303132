/*
 * Runnable that sets the settings header to the given text and swaps the owner's currentFragment
 * into the content container.
 */
package app.settings.view;

import app.ui.ViewIds;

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
			androidx.fragment.app.FragmentManager fragmentManager = this.owner.childFragments;
			androidx.fragment.app.FragmentTransaction fragmentTransition = fragmentManager.beginTransaction();
			fragmentTransition.replace(ViewIds.view_SettingContentContainer, this.owner.currentFragment);
			// Each run pushes one back-stack entry, so Back returns to the content shown before;
			// with no child FragmentManager, only the header changes.
			fragmentTransition.addToBackStack(null);
			fragmentTransition.commit();
		}
	}
}
