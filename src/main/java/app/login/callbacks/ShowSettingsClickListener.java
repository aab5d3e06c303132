/*
 * Click handler that opens a stock search view as a popover, sized from the app's minimum layout
 * dimensions and the device type. The search view is built on the first click and kept on the
 * fragment, so later clicks reuse it with its state. The toolbar is reset before the popover is
 * shown.
 */
package app.login.callbacks;

import android.view.View;

import app.ui.widget.dialog.Direction;
import app.field.DeviceType;
import app.stocksearch.StockSearchView;

public class ShowSettingsClickListener implements View.OnClickListener {
    public final WatchlistFragment screen;

    public ShowSettingsClickListener(WatchlistFragment Screen) {
        screen = Screen;
    }

    @Override
    public void onClick(View v) {
        boolean small = screen.appSettings.deviceSize == DeviceType.Phone;
        int width;
        int height;

        if (small) {
            // On phones the width -1 is passed straight to the popover, and the height is the
            // minimum layout height less 115.
            width = -1;
            height = screen.appSettings.layoutMinHeight - 115;
        }
        else {
            // Other devices get 40% of the minimum width and 70% of the minimum height, truncated;
            // e.g. 1000 by 800 gives 400 by 560.
            width = (int) (screen.appSettings.layoutMinWidth * 0.4);
            height = (int) (screen.appSettings.layoutMinHeight * 0.7);
        }
        Direction direction = small ? Direction.Any : Direction.Center;

        if (screen.inputSource == null) {
            screen.inputSource = new StockSearchView();
            // The fragment itself receives the search view's callbacks.
            screen.inputSource.callback = screen;
            screen.inputSource.showIndex = true;
            screen.inputSource.rebuildFilteredItems();
            screen.inputSource.refreshAdapterColors();
            screen.inputSource.showFutures = true;
            screen.inputSource.rebuildFilteredItems();
            screen.inputSource.refreshAdapterColors();
        }

        screen.views.toolbar.reset();

        screen.showPopoverFragmentDefault(screen.inputSource, null, width, height, direction, true);
    }
}
