/*
 * Shows a title-less, undimmed dialog on a transparent background, placed just above or just below
 * an anchor view instead of centered. Callers set anchor and direction, and usually call setSize,
 * before showing it. onStart reads these fields, measures the anchor on screen, and moves that
 * position into the visible display frame of the current activity. It then writes gravity, x, y,
 * width and height into the window attributes and applies a drop-down animation.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

import app.ui.BaseApplication;
import app.ui.StyleRes;
import app.field.DeviceType;
import app.format.StockHelper;

public class AnchoredDialog extends Dialog {

	public View anchor;
	public Direction direction = Direction.Down;
	public int width = 0;
	public int height;

	public AnchoredDialog(Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Sizes are given in dp and stored in pixels. A width of zero or less becomes MATCH_PARENT,
	 * and a height of zero or less is stored as 0.
	 */
	public void setSize(int width, int height) {
		this.width = width > 0 ? StockHelper.dpToPx(width)
				: WindowManager.LayoutParams.MATCH_PARENT;
		this.height = height > 0 ? StockHelper.dpToPx(height)
				: 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		Window window = getWindow();

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		View ancView = anchor;

		Rect ancRect = new Rect();
		int frameHeight = 0;
		if (ancView != null) {
			int y = 0;
			int[] xy = new int[2];
			ancView.getLocationOnScreen(xy);

			Locale currentLocale = StockHelper.vietnamLocale;
			Rect r = new Rect();
			Activity activity = BaseApplication.currentActivity;
			if (activity != null) {
				Window currentWindow = activity.getWindow();
				View contentView = currentWindow.getDecorView();
				contentView.getWindowVisibleDisplayFrame(r);
				frameHeight = r.height();
				// y is the part of the settings layout height that the visible frame leaves
				// uncovered. For example, a layout height of 1920 and a frame of 1850 give 70,
				// which turns screen coordinates into frame coordinates. On a phone in landscape
				// the layout width serves as the height.
				y = (StockHelper.settings.deviceSize
						.equals(DeviceType.Phone) ? (StockHelper.settings.orientation == Configuration.ORIENTATION_LANDSCAPE ? StockHelper.settings.layoutWidth
						: StockHelper.settings.layoutHeight)
						: StockHelper.settings.layoutHeight)
						- r.height();
			}
			ancRect.left = xy[0];
			ancRect.right = xy[0] + ancView.getWidth();
			// For Up the rectangle is shifted one anchor height higher, so its bottom equals the
			// anchor's top edge. For Down it covers the anchor itself.
			if (direction.equals(Direction.Up)) {
				ancRect.top = xy[1] - y - ancView.getHeight();
				ancRect.bottom = xy[1] - y;
			} else {
				ancRect.top = xy[1] - y;
				ancRect.bottom = xy[1] - y + ancView.getHeight();
			}

		}

		params.copyFrom(window.getAttributes());
		// An upward dialog is pinned by its bottom edge, with y counted up from the frame bottom.
		// For example, frameHeight 1850 and an anchor top of 1500 give y 350. Without an anchor,
		// ancRect and frameHeight stay 0, so the dialog lands at the top-left corner.
		if (direction.equals(Direction.Up)) {
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			params.y = frameHeight - ancRect.bottom;
			if (params.y < 0)
				params.y = 0;
		} else {
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.y = ancRect.bottom;
			if (params.y < 0)
				params.y = 0;
		}
		// Negative offsets are clamped to 0 so the window is never pushed past the frame's left or
		// top edge.
		params.x = ancRect.left;
		if (params.x < 0)
			params.x = 0;

		params.width = width;
		params.height = height;

		window.setAttributes(params);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		switch (direction) {
			case Up:
			case Down:
			default:
				window.setWindowAnimations(StyleRes.spinnerDropDownAnim);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
