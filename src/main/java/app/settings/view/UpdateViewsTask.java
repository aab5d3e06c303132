/*
 * Runnable that applies one full pass of visibility and switch state to a DemoModeFragment's
 * SettingsViewHolder views. The caller supplies two visibility values and the auto-login state.
 * The remember-login-ID state and its enabled flag are read from the owner at run time. Every view
 * is null-checked, but owner.views itself must be set.
 */
package app.settings.view;

import android.view.View;

public class UpdateViewsTask implements Runnable {

	public final DemoModeFragment owner;
	public final int visibility;
	public final boolean selected;
	public final int hiddenVisibility;

	public UpdateViewsTask(DemoModeFragment owner, int visibility, boolean selected, int hiddenVisibility) {
		this.owner = owner;
		this.visibility = visibility;
		this.selected = selected;
		this.hiddenVisibility = hiddenVisibility;
	}

	@Override
	public void run() {

		if (this.owner.views.serviceTypeCaption != null) {
			this.owner.views.serviceTypeCaption.setVisibility(this.visibility);
		}
		if (this.owner.views.userIdSeparator != null) {
			this.owner.views.userIdSeparator.setVisibility(this.visibility);
		}
		// The auto-login icon is always enabled and shows the passed selection, and its switch
		// animation starts only after the new activated state is set.
		if ((this.owner.views.autoLoginIcon != null)) {
			this.owner.views.autoLoginIcon.setEnabled(true);
			this.owner.views.autoLoginIcon.setVisibility(this.visibility);
			this.owner.views.autoLoginIcon.setActivated(selected);
			DemoModeFragment.startSwitchAnimation(this.owner, this.owner.views.autoLoginIcon);
		}
		if (this.owner.views.autoLoginCaption != null) {
			this.owner.views.autoLoginCaption.setVisibility(this.hiddenVisibility);
		}
		if (this.owner.views.serviceTypeSeparator != null) {
			this.owner.views.serviceTypeSeparator.setVisibility(this.hiddenVisibility);
		}
		if (this.owner.views.rememberLoginIdIcon != null) {
			// This icon takes input only in SafeDemo mode and is drawn activated when
			// rememberLoginIdDisabled is false, which is the inverse that CheckboxClickListener
			// relies on.
			this.owner.views.rememberLoginIdIcon.setEnabled(owner.isSafeDemo());
			this.owner.views.rememberLoginIdIcon.setVisibility(this.hiddenVisibility);
			this.owner.views.rememberLoginIdIcon.setActivated(!owner.account.rememberLoginIdDisabled);
			DemoModeFragment.startSwitchAnimation(this.owner, this.owner.views.rememberLoginIdIcon);
		}
		// These last three views are always made INVISIBLE, whatever visibility values were
		// passed.
		if (this.owner.views.rememberLoginIdCaption != null) {
			this.owner.views.rememberLoginIdCaption.setVisibility(View.INVISIBLE);
		}
		if (this.owner.views.userIdInput != null) {
			this.owner.views.userIdInput.setVisibility(View.INVISIBLE);
		}
		if (this.owner.views.autoLoginSeparator != null) {
			this.owner.views.autoLoginSeparator.setVisibility(View.INVISIBLE);
		}
	}
}
