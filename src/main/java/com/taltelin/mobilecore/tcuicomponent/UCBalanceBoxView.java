/*
 * Shows four labels for one Quote: the name (or the code when no name is available), the volume,
 * the percentage remaining, and a value with a used or excess prefix. setDataContext swaps
 * subscriptions from the old quote to the new one, and refreshData redraws every field in the
 * fields list. Later single-field changes arrive through onItemClicked and update only the
 * matching label.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.numpad.AnimatedTextRow;
import app.numpad.BalanceBoxEnableTask;
import app.numpad.NumPadViewHolder;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class UCBalanceBoxView extends AnimatedTextRow implements ItemCallback {

    public final NumPadViewHolder fieldViews = new NumPadViewHolder();

    public Quote dataContext;
    /**
     * Keys subscribed to on the quote and redrawn in order by refreshData; Symbol comes before
     * LongName, so a non-empty name overwrites the code in the title.
     */
    public ArrayList fields = new ArrayList();

    public UCBalanceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =
                mInflater.inflate(LayoutIds.uc_balancebox_view, this, true);
        this.fieldViews.titleView = view.findViewById(ViewIds.lblVal_Name);
        this.fieldViews.valueView = view.findViewById(ViewIds.lblVal_Remain);
        this.fieldViews.subtitleView = view.findViewById(ViewIds.lblVal_PctRemain);
        this.fieldViews.footerView = view.findViewById(ViewIds.lblVal_Used);

        buildFieldList();
        refreshData();
    }

    /**
     * Clears the list before adding, so repeated calls always leave exactly these five keys.
     */
    public final void buildFieldList() {
        synchronized (this.fields) {
            this.fields.clear();
            this.fields.add(DataKey.Symbol);
            this.fields.add(DataKey.LongName);
            this.fields.add(DataKey.IndexVolume);
            this.fields.add(DataKey.PctRemain);
            this.fields.add(DataKey.IndexValue);
        }
    }

    /**
     * Unsubscribes from the old quote before holding a new one, so updates from the old quote
     * stop. A null quote leaves no context, and refreshData then fills the labels from a new
     * placeholder Quote.
     */
    public void setDataContext(Quote quote) {
        if (this.dataContext != null) {
            this.dataContext.removeSubscriber(this);
            this.dataContext = null;
        }

        if (quote != null) {
            this.dataContext = quote;
            this.buildFieldList();
            this.dataContext.subscribeAll(this, this.fields);
        }

        refreshData();
    }

    public void refreshData() {

        // The base class animation flag is switched off for this full redraw; the task posted at
        // the end runs on the UI thread afterwards.
        super.animationsEnabled = false;

        Quote quote = this.dataContext != null
                ? this.dataContext : new
                Quote("");
        for (DataKey key : (ArrayList<DataKey>) this.fields) {
            this.updateField(key, quote);
        }

        StockHelper.runOnUiThread(new BalanceBoxEnableTask(this), BaseApplication.currentActivity);
    }

    /**
     * Ignores notifications from any quote other than the current context.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry hostEntity, DataKey itemKey) {
        if (hostEntity instanceof Quote) {
            Quote quote = (Quote) hostEntity;
            if (quote.equals(this.dataContext)) {
                this.updateField(itemKey, quote);
            }
        }
    }

    /**
     * Writes one key's formatted value into its label; a null quote or DataKey.None does nothing,
     * and keys without a case are ignored.
     */
    public final void updateField(DataKey key, Quote quote) {
        if (quote == null || key == DataKey.None)
            return;

        String fieldText = "";
        CellStyle style;
        switch (key) {
            case PctRemain: {
                fieldText = ValueFormat.formatValue(QuoteField.PctRemain, quote.pctRemain);
                style = CellStyle.PctRemain;
                // The only field drawn through setNumberAnimated, which also receives the raw
                // pctRemain number and the PctRemain cell style.
                setNumberAnimated(this.fieldViews.subtitleView, fieldText, style, quote.pctRemain, false);
                return;
            }
            case IndexVolume: {
                fieldText = ValueFormat.formatValue(QuoteField.Volume, quote.volRaw);
                setPlainText(this.fieldViews.valueView, fieldText);
                return;
            }
            case IndexValue: {
                final double indexValue = quote.indexValue;
                // NaN or a value of zero or more takes the used label; a negative value such as -5
                // takes the excess label.
                boolean pending = Double.isNaN(indexValue) || indexValue >= 0;
                String prefix = StockHelper.getResString(pending ? StringRes.LBL_INFOBAR_USED : StringRes.LBL_INFOBAR_EXCESS);
                // Locale.US fixes the format pattern, which joins the prefix and the formatted
                // value with a single space.
                fieldText = String.format(Locale.US, "%s %s", prefix, ValueFormat.formatValue(QuoteField.FmtTypeValue, indexValue));
                setPlainText(this.fieldViews.footerView, fieldText);
                return;
            }
            case LongName: {
                fieldText = quote.getDisplayName(super.themeManager.language);
                // An empty display name falls back to the Symbol case, so the title shows the
                // formatted code instead.
                if (StringUtils.isNullOrEmpty(fieldText)) {
                    updateField(DataKey.Symbol, quote);
                } else {
                    setPlainText(this.fieldViews.titleView, fieldText);
                }
                return;
            }
            case Symbol: {
                fieldText = ValueFormat.formatLabel(QuoteField.FormatIndexRic, quote.code);
                setPlainText(this.fieldViews.titleView, fieldText);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }
}
