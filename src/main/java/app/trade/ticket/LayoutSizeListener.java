/*
 * Watches one view's size and, when it changes, resizes the trade ticket's title bar. Each global
 * layout pass compares the view's width and height with prevWidth and prevHeight stored on the
 * fragment, updates them, and acts only if either differed. Repeated passes at the same size
 * therefore do nothing. On a change it registers a new ReadyLayoutListener on the title bar's tree
 * observer, then sets the bar's width and height from the device type and the IsVietnam flag.
 */
package app.trade.ticket;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.field.DeviceType;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    @Override
    public void onGlobalLayout()
    {
        int viewWidth = this.view.getWidth();
        int viewHeight = this.view.getHeight();

        boolean changed = false;
        TradeTicketFragment screen = LayoutSizeListener.this.screen;
        if (screen.prevWidth != viewWidth)
        {
            screen.prevWidth = viewWidth;
            changed = true;
        }
        if (screen.prevHeight != viewHeight)
        {
            screen.prevHeight = viewHeight;
            changed = true;
        }

        if (changed)
        {
            // rowHeight is the newly stored view height, read after prevHeight has been updated
            // above.
            int rowHeight = screen.prevHeight;
            int marginHeight = 50;
            ViewTreeObserver observer = null;
            if (screen.layout.titleBar != null)
                observer = screen.layout.titleBar.getViewTreeObserver();

            // Registered before the layout params change, so it is already listening for the
            // layout pass that setLayoutParams requests.
            if (observer != null)
                observer.addOnGlobalLayoutListener(new ReadyLayoutListener(screen));

            ViewGroup.LayoutParams layoutParams = null;
            if (screen.layout.titleBar != null)
                layoutParams = screen.layout.titleBar.getLayoutParams();

            if (layoutParams != null)
            {
                boolean isPhone = screen.appSettings.deviceSize == DeviceType.Phone;
                boolean isVietnam = WatchlistFragment.IsVietnam;
                if (isVietnam)
                {
                    // Width is 420 dp on phones, and otherwise 915 dp with IsVietnam or 840 dp
                    // without.
                    layoutParams.width = StockHelper.dpToPx(isPhone ? 420 : 915);
                } else
                {
                    layoutParams.width = StockHelper.dpToPx(isPhone ? 420 : 840);
                }
                // Example: a view 600 px tall gives a bar of 600 px plus dpToPx(50). With
                // IsVietnam the height is a fixed 650 dp whatever the view's size.
                layoutParams.height = isVietnam ? StockHelper.dpToPx(650) : rowHeight + StockHelper.dpToPx(marginHeight);
                screen.layout.titleBar.setLayoutParams(layoutParams);
            }
        }
    }

    public LayoutSizeListener(TradeTicketFragment screen, View view)
    {
        this.screen = screen;
        this.view = view;
    }

    public final TradeTicketFragment screen;
    public final View view;
}
