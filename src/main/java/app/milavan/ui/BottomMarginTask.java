/*
 * Applies one pixel value to two views of a DetailPanel as a Runnable. The value becomes the list
 * view's height and the container's bottom margin, and the container is hidden in one case.
 */
package app.milavan.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.field.DeviceType;
import app.ui.bottombar.WatchlistFragment;

public class BottomMarginTask implements Runnable {
	public final DetailPanel owner;
	public final int margin;

	public BottomMarginTask(final DetailPanel owner, final int margin){
		this.owner = owner;
		this.margin = margin;
	}

	@Override
	public void run() {

		final View listView = this.owner.views.listView;
		if(listView != null){
			// The value is used as a height here, not as a margin. The cast expects the view's
			// params to be AbsListView.LayoutParams, and calling setLayoutParams again makes the
			// changed height take effect.
			final AbsListView.LayoutParams lp = (AbsListView.LayoutParams)listView.getLayoutParams();
			lp.height = margin;
			this.owner.views.listView.setLayoutParams(lp);
		}

		final DetailPanel owner = this.owner;
		final ViewGroup container = owner.views.container;
		if(container != null) {

			// The container is GONE only when IsVietnam is set and the device size is Phone;
			// otherwise it is VISIBLE. Its bottom margin is set below in either case.
			final int visibility = WatchlistFragment.IsVietnam && owner.appSettings.deviceSize == DeviceType.Phone ? View.GONE : View.VISIBLE;
			container.setVisibility(visibility);

			//container's parent may be either a RelativeLayout or a LinearLayout
			final ViewGroup.LayoutParams lp = this.owner.views.container.getLayoutParams();
			// Layout params of any other type leave the bottom margin unchanged.
			if(lp instanceof RelativeLayout.LayoutParams){
				final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)lp;
				rlp.bottomMargin = margin;
				this.owner.views.container.setLayoutParams(rlp);
			}
			else if(lp instanceof LinearLayout.LayoutParams){
				final LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)lp;
				llp.bottomMargin = margin;
				this.owner.views.container.setLayoutParams(llp);
			}
		}
	}

}
