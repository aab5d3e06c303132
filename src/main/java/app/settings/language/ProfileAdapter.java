/*
 * Feeds a two-section profile list: section 0 shows linked trading accounts and section 1 shows
 * the settings entries held in items. sectionCount and sectionSize describe the layout, while
 * getHeaderView and getRowView build each view. Each builder reuses the holder stored in a
 * recycled view's tag, or inflates a new view and caches its sub-views. Row text comes from
 * fontConfig account and connection fields and from layoutConfig language, theme and display
 * flags. ProfileRefreshTask replaces the item list and then calls notifyDataSetChanged.
 */
package app.settings.language;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.compat.StringUtils;
import app.common.language.Language;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.ConnectionState;
import app.field.SettingsMenuItem;
import app.format.CellStyle;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.view.ApplyFlagRunnable;
import app.table.view.SectionedAdapter;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.util.TextUtil;

import java.util.ArrayList;

public class ProfileAdapter extends SectionedAdapter {

    /**
     * Settings entries shown in section 1 in display order; getRowView casts each one to
     * SettingsMenuItem, and ProfileRefreshTask replaces the contents.
     */
    public ArrayList items;

    public ProfileAdapter(Activity activity, ListView listView)
    {
        super(activity, listView);
        this.items = new ArrayList();
    }
    @Override
    public int sectionCount()
    {
        // Two fixed sections: trading accounts first, settings second.
        return 2;
    }
    @Override
    public int sectionSize(int section)
    {
        int k;
        // Section 0 has an equity row and a derivatives row, but broker code DA gets only the
        // first row; section 1 has one row per settings item.
        if (section == 0)
        {
            BrokerCode userType = this.fontConfig.brokerCode;
            k = 2;
            if (userType == BrokerCode.DA)
            {
                k = 1;
            }
        }
        else
        {
            k = this.items.size();
        }
        return k;
    }
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
    @Override
    public int getItemViewType(int position)
    {
        // The two header positions use view type 0, and every other position uses type 1.
        int secondHeader = this.sectionSize(0) + 1;
        // Example: a non-DA broker gives sectionSize(0) = 2, so positions 0 and 3 are headers and
        // positions 1, 2 and 4 onward are rows.
        return position != 0 && position != secondHeader ? 1 : 0;
    }
    @Override
    public int getCount()
    {
        int sectionCount = this.sectionCount();
        int count = 0;
        // Math.max keeps at least one section counted even if sectionCount returned zero.
        int maxSections = Math.max(1, sectionCount);
        for (int i = 0; i < maxSections; i++)
        {
            count += this.sectionSize(i);
        }
        // Adds one position per header on top of the rows; a non-DA broker with five settings
        // items gives 2 + 5 + 2 = 9.
        return count + 2;
    }

    @SuppressWarnings("collection")
    public Object getItem(int position)
    {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getHeaderView(ViewGroup parent, View view, int section)
    {
        String title = null;
        ProfileHeaderHolder holder = null;
        // A recycled header carries its ProfileHeaderHolder as its tag, so its sub-views are
        // reused without another inflate or findViewById.
        if (view != null)
        {
            Object tag = view.getTag();
            holder = (ProfileHeaderHolder) tag;
        }
        if (holder == null)
        {
            // New header: inflate without attaching to parent, store the holder in the tag, and
            // cache the title and separator views that onRowUpdated and setText need.
            holder = new ProfileHeaderHolder(this.activity, parent);
            ViewGroup headerView = (ViewGroup) holder.activity.getLayoutInflater()
                    .inflate(LayoutIds.user_profile_header_ctrl, holder.container, false);
            holder.cellState.container = headerView;
            headerView.setTag(holder);
            holder.header.titleView = (TextView) headerView.findViewById(ViewIds.lblTitle);
            holder.header.separatorView = headerView.findViewById(ViewIds.viewSep);
            holder.header.separatorImage = (ImageView) headerView.findViewById(ViewIds.imgView_imgSep);
            view = holder.cellState.container;
        }
        int captionId;
        // Section 0 takes the trade-account label and section 1 the settings label; any other
        // section leaves title null, which becomes an empty string below.
        if (section != 0)
        {
            if (section == 1)
            {
                captionId = StringRes.LBL_SETTINGS;
                title = StockHelper.getResString(captionId);
            }
        }
        else
        {
            captionId = StringRes.LBL_TRADE_ACCOUNT;
            title = StockHelper.getResString(captionId);
        }
        holder.rowIndex = section;
        Language language = this.layoutConfig.language;
        CardTier theme = this.layoutConfig.theme;
        // Colours are reapplied on every bind so that a recycled header follows a theme change.
        holder.onRowUpdated(theme);
        String path = (title == null) ? "" : title;
        TextView headerView = holder.header.titleView;
        holder.setText(headerView, path);
        return view;
    }
    @SuppressWarnings("deprecation")
    @Override
    public View getRowView(ViewGroup parent, View finalView, int section, int row)
    {
        ConnectionState connectionState = ConnectionState.Connected;
        String value1 = null;
        LanguageHeaderItem holder = null;
        // A recycled row carries its LanguageHeaderItem as its tag, which lets the inflation and
        // view lookups be skipped.
        if (finalView != null)
        {
            Object tag = finalView.getTag();
            holder = (LanguageHeaderItem)tag;
        }
        if (holder == null)
        {
            // New row: inflate, tag it with the holder, cache the caption, the three value views
            // and the separator, and attach one click listener that forwards taps to this holder.
            holder = new LanguageHeaderItem(this.activity, parent);
            ViewGroup rowView = (ViewGroup) holder.activity.getLayoutInflater()
                    .inflate(LayoutIds.user_profile_row_ctrl, holder.parentView, false);
            holder.cell.container = rowView;
            rowView.setTag(holder);
            holder.holder.caption = (TextView) rowView.findViewById(ViewIds.lbl_Cap);
            holder.holder.subtitle = (TextView) rowView.findViewById(ViewIds.lbl_Value);
            holder.holder.primaryText = (TextView) rowView.findViewById(ViewIds.lbl_Val1);
            holder.holder.secondaryText = (TextView) rowView.findViewById(ViewIds.lbl_Val2);
            holder.holder.separator = rowView.findViewById(ViewIds.viewSep);
            ProfileRowClickListener listener = new ProfileRowClickListener(holder);
            holder.cell.container.setOnClickListener(listener);
            finalView = holder.cell.container;
        }
        String caption;
        String value2;
        if (section == 0)
        {
            // Account rows start with the generic link-account caption and switch to a client id
            // only when that account has credentials and is connected.
            caption = StockHelper.getResString(StringRes.LBL_LINK_ACCOUNT);
            int valueId;
            // Row 0 is equity and row 1 is derivatives; any other row leaves value1 and value2
            // null.
            if (row != 0)
            {
                if (row != 1)
                {
                    value2 = null;
                }
                else
                {
                    // The derivatives caption becomes lastFuturesClientId with an (F) suffix only
                    // when user credentials exist and connStateC is Connected; for example, id X
                    // shows as X(F).
                    if (this.fontConfig.hasUserCredentials())
                    {
                        if (this.fontConfig.connStateC == connectionState)
                        {
                            String lastFuturesClientId = this.fontConfig.lastFuturesClientId;
                            caption = StringUtils.concat(lastFuturesClientId, "(F)");
                        }
                    }
                    valueId = StringRes.LBL_ACCOUNT_DERIVATIVES;
                    value1 = StockHelper.getResString(valueId);
                    value2 = null;
                }
            }
            else
            {
                // The equity caption becomes lastClientId only when token credentials exist and
                // connStateB is Connected.
                if (this.fontConfig.hasTokenCredentials())
                {
                    if (this.fontConfig.connStateB == connectionState)
                    {
                        caption = this.fontConfig.lastClientId;
                    }
                }
                valueId = StringRes.LBL_ACCOUNT_EQUITY;
                value1 = StockHelper.getResString(valueId);
                value2 = null;
            }
        }
        else
        {
            SettingsMenuItem value;
            // A row past the end of items shows SettingsMenuItem.None instead of throwing an index
            // error.
            if (row >= this.items.size())
            {
                value = SettingsMenuItem.None;
            }
            else
            {
                value = (SettingsMenuItem)this.items.get(row);
            }
            caption = ValueFormat.getMenuLabel(value);
            // The value text depends on which settings item the row shows
            int menuItemId = value.ordinal();
            String valueText;
            int valueId;
            // Ordinal 1 takes the current language label and ordinal 2 the theme label. Ordinal 15
            // takes an up-colour label chosen by animationsEnabled, ordinal 16 an on/off label
            // from reserved5, and ordinal 20 an on/off label from needBiometric. Every other
            // ordinal has no value text.
            if (menuItemId != 1)
            {
                if (menuItemId != 2)
                {
                    if (menuItemId != 15)
                    {
                        if (menuItemId != 16)
                        {
                            if (menuItemId != 20)
                            {
                                valueText = null;
                            }
                            else
                            {
                                if (this.fontConfig.needBiometric)
                                {
                                    valueId = StringRes.LBL_TURN_ON;
                                }
                                else
                                {
                                    valueId = StringRes.LBL_TURN_OFF;
                                }
                                valueText = StockHelper.getResString(valueId);
                            }
                        }
                        else
                        {
                            if (this.fontConfig.reserved5)
                            {
                                valueId = StringRes.LBL_TURN_ON;
                            }
                            else
                            {
                                valueId = StringRes.LBL_TURN_OFF;
                            }
                            valueText = StockHelper.getResString(valueId);
                        }
                    }
                    else
                    {
                        if (this.layoutConfig.animationsEnabled)
                        {
                            valueId = StringRes.LBL_UP_GREEN;
                        }
                        else
                        {
                            valueId = StringRes.LBL_UP_RED;
                        }
                        valueText = StockHelper.getResString(valueId);
                    }
                }
                else
                {
                    CardTier theme = this.layoutConfig.theme;
                    valueText = ValueFormat.getThemeLabel(theme);
                }
            }
            else
            {
                Language language = this.layoutConfig.language;
                valueText = ValueFormat.getLanguageLabel(language);
            }
            // Null value text becomes an empty string, so section 1 never passes null to setText
            // for the value.
            if (valueText == null)
            {
                valueText = "";
            }
            // Only ordinal 15 gets a second value, the down-colour label, with the opposite
            // pairing: animationsEnabled gives up green with down red, otherwise up red with down
            // green.
            if (value.ordinal() == 15)
            {
                value1 = StockHelper.getResString(this.layoutConfig.animationsEnabled ? StringRes.LBL_DOWN_RED : StringRes.LBL_DOWN_GREEN);
            }
            if (value1 == null)
            {
                value1 = "";
            }
            CellStyle pctChg;
            // Only the UpDown item gets the PctChg cell style; every other item uses None.
            if (value.equals(SettingsMenuItem.UpDown))
            {
                pctChg = CellStyle.PctChg;
            }
            else
            {
                pctChg = CellStyle.None;
            }
            holder.style = pctChg;
            CellStyle styleVal = CellStyle.StyleVal;
            // Applies holder.style to both value views with opposite signs, 1.0 for the primary
            // view and -1.0 for the secondary view.
            if (!pctChg.equals(styleVal))
            {
                TextView value11 = holder.holder.primaryText;
                holder.setTextAsync(value11, holder.style, 1.0, false);
                TextView value22 = holder.holder.secondaryText;
                holder.setTextAsync(value22, holder.style, -1.0, false);
            }
            else
            {
                Runnable piRunnable =
                        new ApplyFlagRunnable(holder, holder.holder.primaryText, styleVal, false);
                StockHelper.runOnUiThread(piRunnable, BaseApplication.currentActivity);
                TextView bsValue1 = holder.holder.secondaryText;
                ApplyFlagRunnable callback = new ApplyFlagRunnable(holder, bsValue1, styleVal, false);
                StockHelper.runOnUiThread(callback, BaseApplication.currentActivity);
            }
            // Section 1 moves the value text into value1 and the down label (or an empty string)
            // into value2, so the shared code below fills the views the same way as for account
            // rows.
            value2 = value1;
            value1 = valueText;
        }
        // Section and row are stored on the holder that the row's click listener also holds, so a
        // recycled view is rebound to its current position.
        holder.rowIndex = section;
        holder.columnIndex = row;
        Language language = this.layoutConfig.language;
        CardTier theme = this.layoutConfig.theme;
        // The highlight is reapplied on every bind because a recycled view may still carry colours
        // from an earlier theme.
        holder.applyHighlight(theme);
        TextView captionView = holder.holder.caption;
        holder.setText(captionView, caption);
        TextView value11View = holder.holder.subtitle;
        // value1 goes into both subtitle and primaryText.
        holder.setText(value11View, value1);
        TextView value12View = holder.holder.primaryText;
        holder.setText(value12View, value1);
        TextView value2View = holder.holder.secondaryText;
        holder.setText(value2View, value2);
        // The visibility task receives true only when value2 has text; in section 1 only the
        // ordinal 15 row can produce that.
        Boolean hasFee =  TextUtil.isEmpty(value2);
        ProfileRowVisibilityTask task = new ProfileRowVisibilityTask(holder, !hasFee ? true : false);
        // The task is posted to the current activity's UI thread rather than run inline.
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
        return finalView;
    }
}
