/*
 * Runnable for the broker info page. It shows rootLayout and passwordLayout, hides contentLayout
 * and loginIdLayout, and swaps brokerListFragment into frame_Left with a left slide.
 * ShowFormPanelsTask makes the reverse change.
 */
package app.login.ui;

import android.view.View;

import app.ui.AnimRes;
import app.ui.ViewIds;

import java.util.Objects;

/**
 * Shows the alternative panels and slides in the broker list page.
 * 
 * @see BrokerInfoFragment
 */
public class ShowAltPanelsTask implements Runnable {

	public final BrokerInfoFragment fragment;

	/**
	 * constructor
	 */
	public ShowAltPanelsTask(BrokerInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.views.rootLayout != null)
		{
			fragment.views.rootLayout.setVisibility(View.VISIBLE);
		}
		if(fragment.views.contentLayout != null)
		{
			fragment.views.contentLayout.setVisibility(View.GONE);
		}
		if(fragment.views.passwordLayout != null)
		{
			fragment.views.passwordLayout.setVisibility(View.VISIBLE);	
		}
		if(fragment.views.loginIdLayout != null)
		{
			fragment.views.loginIdLayout.setVisibility(View.GONE);
		}
		
		androidx.fragment.app.FragmentManager pages = fragment.getChildFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = Objects.requireNonNull(pages).beginTransaction();
		transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
		// Adding to the back stack lets Back undo the swap and bring back the previous child page.
		transaction.addToBackStack(null);

		transaction.replace(ViewIds.frame_Left, this.fragment.brokerListFragment);
		// Unlike ShowFormPanelsTask's commitAllowingStateLoss, commit throws if the page's state
		// has already been saved.
		transaction.commit();
	}
}
