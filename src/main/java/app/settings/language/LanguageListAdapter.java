/*
 * Feeds a flat list of Language values to a SectionedAdapter backing one list view.
 * AdapterRefreshTask fills items. For each row, getRowView reuses or inflates a LanguageRowItem,
 * themes it, sets its label and posts the visibility of its marker to the UI thread.
 */
package app.settings.language;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import app.common.language.Language;
import app.config.AppSettings;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.view.SectionedAdapter;
import app.ui.BaseApplication;

public class LanguageListAdapter extends SectionedAdapter {
    public ArrayList items = new ArrayList();

    public LanguageListAdapter(Activity parent, ListView parentView){
        super(parent, parentView);
    }

    /**
     * Counts only the items list, because sectionSize ignores its index; three languages give a
     * count of three.
     */
    public int getCount() {
        return sectionSize(0);
    }

    @Override
    public int getViewTypeCount() { return 1; }

    @Override
    public int sectionSize(int sectionIndex) {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int sectionCount() {
        return 0;
    }

    @Override
    public View getRowView(ViewGroup parent, View convertView, int section, int row) {
        LanguageRowItem holder = null;
        if (null != convertView) {
            holder = (LanguageRowItem)convertView.getTag();
        }
        // A recycled view carries its LanguageRowItem as its tag, which inflateRow sets. Without
        // one, a new row is inflated and its container is returned in place of convertView.
        if (null == holder) {
            holder = new LanguageRowItem(this.activity, parent);
            holder.inflateRow();
            convertView = holder.cell.container;
        }

        // A row past the end of items falls back to Language.None instead of throwing.
        Language language = (row < this.items.size() ? (Language) this.items.get(row) : Language.None);

        holder.rowIndex = section;
        holder.columnIndex = row;

        AppSettings settings = this.layoutConfig;
        Language current = settings.language;

        holder.applyHighlight(settings.theme);

        String text = ValueFormat.getLanguageLabel(language);

        holder.setText(holder.views.label, text);
        // mark the row of the language currently in use
        Boolean noteOn = language.equals(this.layoutConfig.language);
        Locale locale = StockHelper.vietnamLocale;
        // Rather than being set here, the marker's visibility change is posted through
        // runOnUiThread on the current activity.
        StockHelper.runOnUiThread(new VisibilityTask(holder, noteOn), BaseApplication.currentActivity);

        return convertView;
    }
    @Override
    public View getHeaderView(ViewGroup parent, View convertView, int row) {
        return null;
    }

}
