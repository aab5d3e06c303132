/*
 * Builds a settings panel with four selectable rows: buy/sell type, status, from date and to date.
 * The constructor inflates the layout into this view, stores its children in a SettingViewHolder
 * and gives each row container a click listener. updateLabels and applyColors then fill in
 * captions, values and theme colors. Each setter stores a new value and refreshes its row only
 * when the value actually changes. Value text always goes through setTextAsync, which hands it to
 * StockHelper.runOnUiThread with the activity captured during initialization, while captions are
 * set directly from resource ids.
 */
package app.galratix.chart;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.compat.StringUtils;

import java.util.Date;

public class OrderBookSettingView extends RelativeLayout {
    public SettingListener listener = null;
    /**
     * The holder is created empty and filled by initViews, so its views stay null until the
     * constructor has run.
     */
    public final app.galratix.chart.SettingViewHolder holder = new app.galratix.chart.SettingViewHolder(null);
    /**
     * Set only when the constructing context is an Activity. Both the inflater lookup and
     * setTextAsync use it.
     */
    public Activity activity = null;

    /**
     * Starts at None and Unknown, which the matching setters reject. The stored values therefore
     * leave these defaults only through a real side or status.
     */
    public OrderSide bsType = OrderSide.None;
    public OrderStatusCode status = OrderStatusCode.Unknown;
    /**
     * Both dates start from StringUtils.newDate(). setDateFrom and setDateTo keep these Date
     * objects for the view's lifetime and pass them to StringUtils.copyDate, rather than replacing
     * them.
     */
    public Date dateFrom = StringUtils.newDate();
    public Date dateTo = StringUtils.newDate();

    public OrderBookSettingView(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * The context must be an Activity. Otherwise activity stays null and the inflater lookup below
     * fails with a NullPointerException.
     */
    public final void initViews(Context context) {
        if(context instanceof Activity) {
            this.activity = (Activity)context;
        }

        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
        int layoutId = LayoutIds.uc_historderbook_setting_select_view;
        // Inflating with attachToRoot true makes the layout's views children of this panel, so the
        // findViewById calls that follow can reach them.
        inflater.inflate(layoutId, this, true);
        View found = this.findViewById(ViewIds.view_SelectViewShadow);
        this.holder.shadowView = found;
        found = this.findViewById(ViewIds.view_SelectViewBackground);
        this.holder.backgroundLayout = (RelativeLayout)found;
        found = this.findViewById(ViewIds.view_BSTypeOptionsContainer);
        this.holder.optionsContainer = (RelativeLayout)found;
        this.holder.bsTypeLabel = (TextView)this.findViewById(ViewIds.lblCap_BSType);
        ImageView notation = (ImageView)this.findViewById(ViewIds.notation_BSType);
        this.holder.bsTypeValue = (TextView)this.findViewById(ViewIds.lblVal_BSType);
        found = this.findViewById(ViewIds.view_StatusOptionsContainer);
        this.holder.statusContainer = (RelativeLayout)found;
        this.holder.statusLabel = (TextView)this.findViewById(ViewIds.lblCap_Status);
        notation = (ImageView)this.findViewById(ViewIds.notation_Status);
        this.holder.statusValue = (TextView)this.findViewById(ViewIds.lblVal_Status);
        found = this.findViewById(ViewIds.view_DateFromOptionsContainer);
        this.holder.dateFromContainer = (RelativeLayout)found;
        this.holder.dateFromLabel = (TextView)this.findViewById(ViewIds.lblCap_DateFrom);
        this.holder.dateFromValue = (TextView)this.findViewById(ViewIds.lblVal_DateFrom);
        found = this.findViewById(ViewIds.view_DateToOptionsContainer);
        this.holder.dateToContainer = (RelativeLayout)found;
        this.holder.dateToLabel = (TextView)this.findViewById(ViewIds.lblCap_DateTo);
        this.holder.dateToValue = (TextView)this.findViewById(ViewIds.lblVal_DateTo);
        // Each container is wired only if the layout provides it, and each one gets its own
        // listener type built with this panel.
        RelativeLayout container = this.holder.optionsContainer;
        if(container != null) {
            container.setOnClickListener(new FirstActionClickListener(this));
        }

        container = this.holder.statusContainer;
        if(container != null) {
            container.setOnClickListener(new SecondActionClickListener(this));
        }

        container = this.holder.dateFromContainer;
        if(container != null) {
            container.setOnClickListener(new ThirdActionClickListener(this));
        }

        container = this.holder.dateToContainer;
        if(container != null) {
            container.setOnClickListener(new FourthActionClickListener(this));
        }
    }

    /**
     * Null text is turned into an empty string before posting, so the queued TextUpdate never
     * receives null.
     */
    public final void setTextAsync(TextView view, String text) {
        if(text == null) {
            text = "";
        }

        StockHelper.runOnUiThread(new TextUpdate(this, view, text), this.activity);
    }

    /**
     * Sets a caption directly on the calling thread. A null view, or a resource id of zero or
     * below, leaves the view untouched.
     */
    public final void setTextRes(TextView view, int resId) {
        if(view != null) {
            if(resId <= 0) {
                return;
            }

            view.setText(resId);
        }
    }

    /**
     * Captions come from fixed resource ids, while the buy/sell and status values are formatted
     * from the current fields and posted. The date values are not refreshed here; only setDateFrom
     * and setDateTo write them.
     */
    public void updateLabels() {
        int resId = StringRes.LBL_BUY_SELL;
        this.setTextRes(this.holder.bsTypeLabel, resId);
        resId = StringRes.LBL_STATUS;
        this.setTextRes(this.holder.statusLabel, resId);
        resId = StringRes.LBL_FROM;
        this.setTextRes(this.holder.dateFromLabel, resId);
        resId = StringRes.LBL_TO;
        this.setTextRes(this.holder.dateToLabel, resId);
        this.setTextAsync(this.holder.bsTypeValue, ValueFormat.getOrderSideLabel(this.bsType, false));
        this.setTextAsync(this.holder.statusValue, ValueFormat.getOrderStatusLabel(this.status, true));
    }

    /**
     * Colors come in groups: one shadow drawable, one dropdown background, one shared subtitle
     * color for all four row containers, one caption color for the four captions and one value
     * color for the four value labels. Each theme color is resolved once per group, and any view
     * missing from the layout is skipped.
     */
    public void applyColors() {
        int color;
        View shadow = this.holder.shadowView;
        if(shadow != null) {
            int shadowKey = ThemeKey.DRAW_SHADOW_RIGHT_DOWN;
            int shadowRes = StockHelper.getThemeResId(shadowKey);
            shadow.setBackgroundResource(shadowRes);
        }

        RelativeLayout layout = this.holder.backgroundLayout;
        if(layout != null) {
            int backgroundKey = ThemeKey.BGCOLOR_DROPDOWN_ITEM;
            color = StockHelper.getThemeColor(backgroundKey);
            layout.setBackgroundColor(color);
        }

        // The color variable first holds the theme key and is then overwritten with the resolved
        // color.
        color = ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE;
        color = StockHelper.getThemeColor(color);
        layout = this.holder.optionsContainer;
        if(layout != null) {
            layout.setBackgroundColor(color);
        }

        layout = this.holder.statusContainer;
        if(layout != null) {
            layout.setBackgroundColor(color);
        }

        layout = this.holder.dateFromContainer;
        if(layout != null) {
            layout.setBackgroundColor(color);
        }

        layout = this.holder.dateToContainer;
        if(layout != null) {
            layout.setBackgroundColor(color);
        }

        color = ThemeKey.FGCOLOR_TEXT_CAP;
        color = StockHelper.getThemeColor(color);
        TextView bsTypeLabel = this.holder.bsTypeLabel;
        if(bsTypeLabel != null) {
            bsTypeLabel.setTextColor(color);
        }

        TextView statusLabel = this.holder.statusLabel;
        if(statusLabel != null) {
            statusLabel.setTextColor(color);
        }

        TextView dateFromLabel = this.holder.dateFromLabel;
        if(dateFromLabel != null) {
            dateFromLabel.setTextColor(color);
        }

        TextView dateToLabel = this.holder.dateToLabel;
        if(dateToLabel != null) {
            dateToLabel.setTextColor(color);
        }

        color = ThemeKey.FGCOLOR_TEXT_DEF_WHITE;
        color = StockHelper.getThemeColor(color);
        TextView valueView = this.holder.bsTypeValue;
        if(valueView != null) {
            valueView.setTextColor(color);
        }

        valueView = this.holder.statusValue;
        if(valueView != null) {
            valueView.setTextColor(color);
        }

        valueView = this.holder.dateFromValue;
        if(valueView != null) {
            valueView.setTextColor(color);
        }

        valueView = this.holder.dateToValue;
        if(valueView != null) {
            valueView.setTextColor(color);
        }

    }

    /**
     * Ignores None, and ignores a side equal to the current one, so no text is posted in either
     * case. For example, setting Buy twice updates the label once. The side must not be null,
     * since equals is called on it.
     */
    public void setBSType(OrderSide side) {
        if(!side.equals(OrderSide.None)) {
            if(this.bsType == side) {
                return;
            }

            this.bsType = side;
            this.setTextAsync(this.holder.bsTypeValue, ValueFormat.getOrderSideLabel(side, false));
        }

    }

    /**
     * Date.compareTo checks the exact millisecond value, so a date equal to the stored one returns
     * before any copy or text update. A null date throws from compareTo.
     */
    public void setDateFrom(Date date) {
        if(this.dateFrom.compareTo(date) == 0) {
            return;
        }

        // The label is formatted from the stored dateFrom after the copy, not from the argument.
        StringUtils.copyDate(this.dateFrom, date, false);
        TextView valueView = this.holder.dateFromValue;
        QuoteField field = QuoteField.Date;
        Date from = this.dateFrom;
        String text = ValueFormat.formatDate(field, from);
        this.setTextAsync(valueView, text);
    }

    /**
     * Works like setDateFrom. The check, the copy and the label all use the stored dateTo object.
     */
    public void setDateTo(Date date) {
        if(this.dateTo.compareTo(date) == 0) {
            return;
        }

        StringUtils.copyDate(this.dateTo, date, false);
        TextView valueView = this.holder.dateToValue;
        QuoteField field = QuoteField.Date;
        Date to = this.dateTo;
        String text = ValueFormat.formatDate(field, to);
        this.setTextAsync(valueView, text);
    }

    /**
     * Ignores Unknown and repeats of the current status, mirroring setBSType. The label is
     * formatted with the second argument true, while the side label uses false.
     */
    public void setStatus(OrderStatusCode code) {
        if(!code.equals(OrderStatusCode.Unknown)) {
            if(this.status == code) {
                return;
            }

            this.status = code;
            this.setTextAsync(this.holder.statusValue, ValueFormat.getOrderStatusLabel(code, true));
        }

    }
}
