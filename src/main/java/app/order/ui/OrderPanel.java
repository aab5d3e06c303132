/*
 * Builds a one-order cancel confirmation panel in code: a vertical form with three text lines, an
 * input field, a confirm button, a second button and a hidden progress bar, under a full-size
 * overlay that starts invisible. The order's stock code and order key are written into the first
 * two lines only when order is set before onCreateView runs. Overlay and loading changes call the
 * base class first, then post the view work to the UI thread.
 */
package app.order.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Small panel that confirms the cancel of one order: submit hands the order back to the order
 * book (listener) to cancel, dismiss closes without a request.
 */
public class OrderPanel extends WatchlistFragment {

    /**
     * Holds the layer stacked over the form so it can be toggled without rebuilding the panel.
     */
    public static class OverlayViews {
        public RelativeLayout overlayLayout = null;
    }

    public final OrderFormViews formViews = new OrderFormViews();
    public final OverlayViews overlayViews = new OverlayViews();
    public OrderMiniListener listener = null;
    /**
     * Read once while the view is built; setting it afterwards does not refresh the labels.
     */
    public OrderInfo order = null;

    /** The panel holds an order that may still be cancelled. */
    public boolean isValid() {
        // False for a missing order and for one whose amend/cancel flag is off.
        return order != null && order.allowAmendOrCancel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        LinearLayout form = new LinearLayout(inflater.getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        formViews.firstText = new TextView(inflater.getContext());
        formViews.secondText = new TextView(inflater.getContext());
        formViews.thirdText = new TextView(inflater.getContext());
        formViews.inputField = new CustEditText(inflater.getContext(), null);
        formViews.firstButton = new Button(inflater.getContext());
        formViews.firstButton.setText(StockHelper.getResString(StringRes.MSG_CANCEL_ORDER_CONFIRM));
        formViews.firstButton.setOnClickListener(new SubmitClickListener(this));
        formViews.firstButton.setOnTouchListener(new SubmitPressTouchListener(this));
        formViews.secondButton = new Button(inflater.getContext());
        formViews.secondButton.setOnClickListener(new DismissClickListener(this));
        formViews.secondButton.setOnTouchListener(new CancelPressTouchListener(this));
        formViews.progressBar = new ProgressBar(inflater.getContext());
        // INVISIBLE rather than GONE keeps its space in the form, so the layout does not jump when
        // loading starts.
        formViews.progressBar.setVisibility(View.INVISIBLE);
        form.addView(formViews.firstText);
        form.addView(formViews.secondText);
        form.addView(formViews.thirdText);
        form.addView(formViews.inputField);
        form.addView(formViews.firstButton);
        form.addView(formViews.secondButton);
        form.addView(formViews.progressBar);
        overlayViews.overlayLayout = new RelativeLayout(inflater.getContext());
        overlayViews.overlayLayout.setVisibility(View.INVISIBLE);
        root.addView(form);
        // The -1 sizes fill the root, and adding the overlay after the form draws it on top, so
        // when visible it covers the whole panel.
        root.addView(overlayViews.overlayLayout, new RelativeLayout.LayoutParams(-1, -1));
        if (order != null) {
            setTextNoStyle(formViews.firstText, order.stockCode);
            setTextNoStyle(formViews.secondText, order.orderKey);
        }
        return root;
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        super.setOverlayVisible(visible);
        // The base call runs on the calling thread; only the view change is posted, so this may be
        // called from any thread.
        StockHelper.runOnUiThread(new PanelVisibilityTask(this, visible), activity);
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        StockHelper.runOnUiThread(new LoadingStateTask(this, loading), activity);
    }
}
