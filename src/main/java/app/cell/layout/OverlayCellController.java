/*
 * Hosts one popover cell pager drawn over other content at a chosen scale. Callers set scale,
 * animation, indicatorStyle and overlayText before the fragment is created, since onCreate copies
 * the last three into the cell and onCreateView reads scale. onCreateView scales the inflated view
 * from its top left corner. It keeps a layout listener on the container that sizes the view so
 * that, once scaled, it covers the container's padded area. onActivityCreated then puts the cell
 * into that view.
 */
package app.cell.layout;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.ui.BaseApplication;
import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.norsalio.NorsaLioCtrl;
import app.norsalio.NorsaLioHost;
import app.norsalio.LayoutMode;
import app.norsalio.Refreshable;
import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/* Controls the overlay panel layout. */
public class OverlayCellController extends NorsaLioHost implements Refreshable {

    public NorsaLioCtrl       overlayCell;
    public float               scale = 1.0f;            // Overlay scale for resizing
    public DeepLinkTarget animation = DeepLinkTarget.None;
    public ScreenMode indicatorStyle = ScreenMode.None;
    /**
     * Passed to the cell in onCreate as either an index or a symbol, depending on StockHelper.isIndex.
     */
    public String              overlayText = "";        // Overlay symbol or index

    /**
     * The container and listener are kept so that a later onCreateView can detach the listener
     * from the previous container before adding a new one.
     */
    private ViewGroup                     overlayContainer;
    private View.OnLayoutChangeListener   overlayLayoutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        Log.d("APP:LayoutOverlayVC", "onCreateView()");

        // Inflate content
        View view = inflater.inflate(LayoutIds.layout_overlay_view_ctrl, container, false);
        // Scale the overlay from its top left corner
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Lay the overlay out the container's inside over the scale, so that scaled it fills the container
        if (overlayContainer != null) {
            // Without this removal the listener from an earlier call would keep resizing the view
            // from that call.
            overlayContainer.removeOnLayoutChangeListener(overlayLayoutListener);
        }
        overlayContainer = container;
        overlayLayoutListener = (box, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            ViewGroup.LayoutParams size = view.getLayoutParams();
            // Example: a 1000 px wide box with 20 px padding on each side and scale 0.5 gives
            // (1000 - 40) / 0.5 = 1920, which scaled by 0.5 covers the 960 px inside; the int cast
            // drops any fraction.
            int width = (int) ((right - left - box.getPaddingLeft() - box.getPaddingRight()) / scale);
            int height = (int) ((bottom - top - box.getPaddingTop() - box.getPaddingBottom()) / scale);
            // Layout params are set only on a change, since setLayoutParams requests a new layout
            // that can run this listener again.
            if (size.width != width || size.height != height) {
                size.width = width;
                size.height = height;
                view.setLayoutParams(size);
            }
        };
        container.addOnLayoutChangeListener(overlayLayoutListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Put the cell pager into its container
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(ViewIds.cell_overlay, overlayCell);
        ft.commit();
    }

    @Override public int cellCount() { return 1; }

    @Override public NorsaLioCtrl  cellAt(int cellPos) {
        switch (cellPos) {
            case 0: return overlayCell;
        }
        return null;
    }

    @Override
    public LayoutMode layoutType() {
        return LayoutMode.Overlay;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        final BaseApplication ba = (BaseApplication) BaseApplication.instance;

        // Create cell pager
        if (overlayCell == null) {
            overlayCell = new NorsaLioCtrl();
        }
        // Turn off the page indicator
        if (overlayCell.indicatorEnabled) {
            overlayCell.indicatorEnabled = false;
            CustPageIndicator indicator = overlayCell.pageIndicator;
            if (indicator != null) {
                indicator.setIndicatorHidden(false);
            }
        }

        // Get theme drawable
        int themeDrawableId = StockHelper.getThemeResId(ThemeKey.DRAW_INDICATOR_LAYOUT_OVERLAY);
        // A zero id is skipped, so the cell keeps whatever item drawable it already has; a nonzero
        // id goes to the cell and, when it is non-null, to its indicator.
        if (themeDrawableId != 0) {
            overlayCell.itemDrawableRes = themeDrawableId;
            CustPageIndicator indicator = overlayCell.pageIndicator;
            if (indicator != null) {
                indicator.setItemDrawable(themeDrawableId);
            }
        }

        // Setup overlay cell
        overlayCell.cellType = PanelLayout.Popover;
        overlayCell.cellPos = 0;
        overlayCell.layoutHost = this;
        // configure link to caller
        overlayCell.defaultWorkspace = animation;
        overlayCell.defaultSymbolType = indicatorStyle;
        if (overlayCell.indicatorEnabled) {
            overlayCell.indicatorEnabled = false;
            CustPageIndicator indicator = overlayCell.pageIndicator;
            if (indicator != null) {
                indicator.setIndicatorHidden(false);
            }
        }
        // show caller's text
        if (StockHelper.isIndex(overlayText)) {
            overlayCell.cellIndex = overlayText;
        }
        else {
            overlayCell.cellSymbol = overlayText;
        }
    }
}
