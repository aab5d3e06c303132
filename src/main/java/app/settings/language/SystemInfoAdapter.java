/*
 * Lists the CardTier values in items as a flat list without headers, one row per value, and marks
 * the row equal to the current theme. ThemeFragment creates it for its table and fills items
 * through ListRefreshTask. getRowView reuses the LanguageRowItem stored on a recycled view or
 * inflates a new one.
 */
package app.settings.language;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.common.language.Language;
import app.field.CardTier;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.view.SectionedAdapter;
import app.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Locale;

public class SystemInfoAdapter extends SectionedAdapter
{
    public ArrayList items;

    public SystemInfoAdapter(Activity activity, ListView listView)
    {
        super(activity, listView);
        this.items = new ArrayList<>();
    }

    @Override
    public int sectionCount()
    {
        return 0;
    }

    @Override
    public int sectionSize(int section)
    {
        // sectionCount is zero, but getCount asks sectionSize(0) directly, so every item still
        // appears as a row.
        return this.items.size();
    }

    @Override
    public View getRowView(ViewGroup parent, View convertView, int section, int row)
    {
        LanguageRowItem holder = null;
        if (convertView != null)
        {
            Object tag = convertView.getTag();
            holder = (LanguageRowItem) tag;
        }
        if (holder == null)
        {
            holder = new LanguageRowItem(this.activity, parent);
            holder.inflateRow();
            convertView = holder.cell.container;
        }

        CardTier dateRange = CardTier.None;
        // A row past the end of the list shows CardTier.None instead of throwing.
        if (row < this.items.size())
        {
            dateRange = (CardTier)this.items.get(row);
        }
        holder.rowIndex = section;
        holder.columnIndex = row;

        Language language = this.layoutConfig.language;
        CardTier themeType = this.layoutConfig.theme;
        holder.applyHighlight(themeType);
        String themeName = ValueFormat.getThemeLabel(dateRange);
        TextView label = holder.views.label;
        holder.setText(label, themeName);
        // The row is marked selected when its value equals layoutConfig.theme; VisibilityTask
        // carries that flag and runs on the current activity's UI thread.
        Boolean isSelected = dateRange.equals(this.layoutConfig.theme);
        VisibilityTask listener = new VisibilityTask(holder, isSelected);
        Locale locale = StockHelper.vietnamLocale;
        Activity activity = BaseApplication.currentActivity;
        StockHelper.runOnUiThread(listener, activity);

        return convertView;
    }

    @Override
    public View getHeaderView(ViewGroup parent, View convertView, int index)
    {
        return null;
    }

    @Override
    public int getViewTypeCount()
    {
        // A single view type, because every position is a theme row.
        return 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public int getCount()
    {
        return this.sectionSize(0);
    }
}
