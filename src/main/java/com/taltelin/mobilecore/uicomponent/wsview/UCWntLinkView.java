/*
 * Builds a grid of buttons, rowCount by columnCount (4 by 5 by default), as a vertical
 * LinearLayout of weighted horizontal rows, and keeps each button in a table keyed by its running
 * index. A Quote set as data context is subscribed for DataKey.WntLink. When it notifies, or when
 * a new context is set, refreshAll walks every button key, takes the marker at that index and
 * calls updateButton with DataKey.Symbol and DataKey.Flag. updateButton either formats a label
 * with a one-letter mode suffix or passes change and activity state to a style updater, and each
 * update goes through runOnUi to reach the main thread.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ui.DimenIds;
import app.ui.DrawableRes;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Marker;
import app.data.context.Quote;
import app.field.DataKey;
import app.field.PriceChange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.ButtonStyleUpdater;
import app.galratix.chart.LinkClickCallback;
import app.galratix.chart.WntLinkButtonUpdater;
import app.galratix.chart.WntLinkClickListener;
import app.compat.StringUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

public class UCWntLinkView extends LinearLayout implements ItemCallback {

    public LinkClickCallback binder;

    /**
     * Maps the button index (row * columnCount + column, counted from 0) to its Button; with a 4
     * by 5 grid the keys run 0 to 19. The Hashtable is raw, so readers cast what they get.
     */
    public final Hashtable buttons = new Hashtable<>();
    public Context context = null;

    /**
     * Grid size read by buildButtons and updateRow; a change takes effect only when buildButtons
     * runs again.
     */
    public int rowCount = 4;
    public int columnCount = 5;

    public boolean enabled = true;
    /** The phone layout the buttons were last built for; the page rebuilds when it changes. */
    public boolean phoneMode = false;

    /**
     * The Quote whose markers back the buttons by index; set it through setDataContext so the
     * subscription moves with it.
     */
    public Quote dataContext = null;

    public UCWntLinkView(Context context) {
        super(context);
        this.context = context;

        buildButtons();
    }

    /**
     * Rebuilds from scratch: the old rows are removed and the map cleared first, so no stale
     * button stays reachable. The weight sum equals rowCount and each row has weight 1, so rows
     * share the height equally; columns share each row's width the same way.
     */
    public final void buildButtons() {
        this.removeAllViews();
        this.setWeightSum(rowCount);
        this.setOrientation(LinearLayout.VERTICAL);

        buttons.clear();
        int count = 0;
        for (int y = 0; y < rowCount; y++) {
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
            LinearLayout localLayout = new LinearLayout(context);
            localLayout.setLayoutParams(rowParams);
            localLayout.setWeightSum(columnCount);
            localLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(localLayout);

            for (int x = 0; x < columnCount; x++, count++) {
                int margin = StockHelper.dpToPx(2);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                btnParams.setMargins(margin, margin, margin, margin);
                Button btn = new Button(context);
                btn.setLayoutParams(btnParams);
                btn.setGravity(Gravity.CENTER);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.fontsize_medium));
                btn.setPadding(0, 0, 0, 0);
                btn.setBackgroundResource(DrawableRes.btn_gray_highlight);
                // Buttons start disabled; updateRow enables them a row at a time.
                btn.setEnabled(false);
                btn.setIncludeFontPadding(false);

                btn.setOnClickListener(new WntLinkClickListener(this));

                localLayout.addView(btn);

                if (!buttons.containsKey(count))
                    buttons.put(count, btn);
            }
        }
    }

    /**
     * Does nothing for DataKey.None, a null marker, or a marker whose key has no button;
     * marker.key is the button index.
     */
    public final void updateButton(DataKey dataKey, Marker marker) {
        if (dataKey == DataKey.None || marker == null)
            return;

        Integer key = marker.key;

        Button btn = buttons.containsKey(key) ? (Button) buttons.get(key) : null;
        if (btn == null)
            return;

        // Data keys are matched by their enum ordinals.
        switch (dataKey.ordinal()) {
            case 162:
            case 165:
            case 167:
                String label = marker.label;

                boolean isETP = ValueFormat.zeroPad;
                String modeLabel = " ";
                // Mode ordinal 1 gives "c", 2 gives "p", any other keeps a single space; the
                // suffix is appended to the symbol.
                switch (marker.mode.ordinal()) {
                    case 1:
                        modeLabel = "c";
                        break;
                    case 2:
                        modeLabel = "p";
                        break;
                    default:
                        break;
                }

                String text = StockHelper.normalizeSymbol(marker.label, QuoteDelayMode.Realtime);
                // An empty or "0" symbol yields null text; otherwise, for example, symbol "ABC"
                // with mode ordinal 1 becomes "ABCc". Locale.US keeps the format independent of
                // the device locale.
                if (StringUtils.isNullOrEmpty(text) || text.equals("0"))
                    text = null;
                else
                    text = String.format(Locale.US, "%s%s", text, modeLabel);

                boolean isPendingSymbol = marker.pending;
                runOnUi(new WntLinkButtonUpdater(this, isPendingSymbol, text, btn, marker, label));
                break;
            case 163:
            case 166:
                PriceChange priceStatus = marker.change;
                boolean isTrading = marker.active;
                runOnUi(new ButtonStyleUpdater(this, priceStatus, isTrading, btn));
                break;
            default:
                break;
        }
    }

    public UCWntLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        buildButtons();
    }

    /**
     * On the main thread the action runs at once; from any other thread it is posted to this
     * view's queue. With a null context nothing runs.
     */
    public final void runOnUi(Runnable action) {
        if (context != null) {
            if (Thread.currentThread() == context.getMainLooper().getThread()) {
                action.run();
            } else {
                post(action);
            }
        }
    }

    public final void refreshAll() {
        Iterator it = buttons.keySet().iterator();
        while (it.hasNext()) {
            int key = (Integer) it.next();
            // A key past the end of the marker list, or no context at all, gets new Marker(key,
            // null), so the button is reset from an empty marker; with 20 buttons and 12 markers,
            // keys 12 to 19 get empty ones.
            Marker marker = dataContext != null && key < dataContext.markers.size() ? (Marker) dataContext.markers.get(key) : new Marker(key, null);
            updateButton(DataKey.Symbol, marker);
            updateButton(DataKey.Flag, marker);
        }
    }

    public void refresh() {
        refreshAll();
    }

    @Override
    public void onItemClicked(SubscriptionRegistry context, DataKey field) {
        // A Marker source updates just the field it names; a Quote source triggers a full refresh
        // only for DataKey.WntLink.
        if (context instanceof Marker) {
            Marker marker = (Marker) context;
            updateButton(field, marker);
        } else if (context instanceof Quote) {
            Quote quote = (Quote) context;

            if (field == DataKey.WntLink) {
                refreshAll();
            }
        }
    }

    public void setDataContext(Quote _dataContext) {
        // Unsubscribes from the old quote before subscribing to the new one, so only one quote
        // notifies this view; null just detaches. refreshAll runs in either case.
        SubscriptionRegistry registry = dataContext;
        if (registry != null) {
            registry.removeSubscriber(this);
            dataContext = null;
        }

        if (_dataContext != null) {
            dataContext = _dataContext;
            dataContext.subscribe(this, DataKey.WntLink);
        }
        refreshAll();
    }

    /** Enables or disables the buttons of one row; buttons are keyed row * columnCount + column. */
    public final void updateRow(int row, boolean enabled) {
        // Row 1 of a 5-column grid touches keys 5 to 9; keys without a button are skipped.
        for (int x = 0; x < columnCount; x++) {
            Button btn = (Button) buttons.get(row * columnCount + x);
            if (btn != null)
                btn.setEnabled(enabled);
        }
    }
}
