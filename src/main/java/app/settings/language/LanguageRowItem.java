/*
 * Binds one selectable language row. inflateRow inflates the row layout, stores the label,
 * notation marker and separator in views, and tags the container with this binder. applyHighlight
 * then colors those views from the current theme. A tap on the row reaches notifyCellSelected
 * through RowClickListener.
 */
package app.settings.language;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.field.CardTier;
import app.format.StockHelper;
import app.table.view.TableRowBinder;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.NotationView;

// ============================================================
// TABLE ROW BINDER
// ============================================================

public class LanguageRowItem extends TableRowBinder {
    public final NotationRowViews views = new NotationRowViews();

    public LanguageRowItem(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier theme) {
        // Each view is null-checked, so a layout that lacks one of them is still themed without
        // failing.
        super.applyHighlight(theme);

        // LABEL
        if (this.views.label != null) {
            this.views.label.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }
        if (this.views.separator != null) {
            this.views.separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
        if (this.views.notation != null) {
            this.views.notation.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_H));
        }
    }

    public void inflateRow() {
        Activity parent = this.activity;
        LayoutInflater factory = parent.getLayoutInflater();

        int layout = LayoutIds.tc_setting_select_row_ctrl;
        // attachToRoot is false because the list view attaches returned rows itself; the parent
        // only supplies layout parameters.
        ViewGroup cell = (ViewGroup)factory.inflate(layout, this.parentView, false);
        this.cell.container = cell;
        // The tag lets getRowView get this binder back from a recycled row view.
        cell.setTag(this);

        /** LABEL */
        this.views.label = (TextView) cell.findViewById(ViewIds.lbl_Cap);
        this.views.notation = (NotationView) cell.findViewById(ViewIds.viewNotation);
        this.views.separator = cell.findViewById(ViewIds.viewSep);

        this.cell.container.setOnClickListener(new RowClickListener(this));
    }
}
