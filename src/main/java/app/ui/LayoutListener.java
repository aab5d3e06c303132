package app.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.field.AppScreen;
import app.format.StockHelper;

import com.taltelin.mobilecore.RootActivity;

import java.util.Objects;

/**
 * Global layout listener that sizes the panels of the root activity
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // Reference to the root activity
    public final RootActivity activity;

    /**
     * Constructor with a stored reference to the root activity
     * @param act the root activity
     */
    public LayoutListener(RootActivity act) {
        activity = act;
    }

    /**
     * Handler for global layout events
     */
    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        // Wait until the view holder and its left panel exist
        final ActivityViews holder = activity.viewHolder;
        if (holder == null || holder.leftPanel == null)
            return;

        // Measured sizes are zero until the first measure pass, so sizing is deferred until both
        // are positive.
        int w = holder.leftPanel.getMeasuredWidth(), h = holder.leftPanel.getMeasuredHeight();
        boolean sizedLeftView = (w > 0 && h > 0);
        if (!sizedLeftView)
            return;

        // Only the first layout pass with a measured left panel is handled
        ViewTreeObserver observer = holder.leftPanel.getViewTreeObserver();
        // Removing the listener here keeps the sizing from running again on later layout passes.
        if (observer != null && observer.isAlive())
            observer.removeOnGlobalLayoutListener(this);

        Objects.requireNonNull(activity);
        Objects.requireNonNull(activity);
        RootActivity act = activity, root = act;
        ActivityViews vh = root.viewHolder;
        if (vh != null) {
            // Updates the view to display depending on the current app screen
            if (vh.rightContainer != null)
                vh.rightContainer.setVisibility(root.appConfig.screen == AppScreen.Login ?
                                             View.VISIBLE : View.INVISIBLE);
            if (vh.pager != null)
                vh.pager.setVisibility(root.appConfig.screen == AppScreen.MainView ?
                                       View.VISIBLE : View.INVISIBLE);

            // The bottom and right panels take the height left after the bottom view and dividers
            int availableHeight = (vh.leftPanel == null ? 0 : vh.leftPanel.getMeasuredHeight());
            if (root.bottomView != null)
                availableHeight -= root.bottomView.getView().getMeasuredHeight();
            int borderWidth = (int) act.getResources().getDimension(DimenIds.divider_layout_width_bottom);
            availableHeight -= borderWidth + StockHelper.dpToPx(20);
            // Panel heights are left untouched when nothing is left over, so they never get a zero
            // or negative height.
            if (availableHeight > 0){
                if (vh.bottomPanel != null) {
                    ViewGroup.LayoutParams params = vh.bottomPanel.getLayoutParams();
                    params.height = availableHeight;
                    vh.bottomPanel.setLayoutParams(params);
                }
                if (vh.rightPanel != null) {
                    ViewGroup.LayoutParams params = vh.rightPanel.getLayoutParams();
                    params.height = availableHeight;
                    vh.rightPanel.setLayoutParams(params);
                }
            }

            // Layout sizes are updated after the panel heights are set.
            root.updateLayoutSizes();
        }
    }
}
