/*
 * Binds a profile-list section header. ProfileAdapter creates one per new header view, fills its
 * HeaderViewHolder with the inflated views, and calls onRowUpdated on each bind to recolour them
 * from the current theme.
 */
package app.settings.language;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.field.CardTier;
import app.format.StockHelper;
import app.table.view.TextCellBinder;
import app.ui.ThemeKey;

public class ProfileHeaderHolder extends TextCellBinder {

    public final HeaderViewHolder header;

    public ProfileHeaderHolder(Activity activity, ViewGroup parent)
    {
        super(activity, parent);
        // All header views start null until ProfileAdapter.getHeaderView assigns them.
        this.header = new HeaderViewHolder(null);
    }

    @Override
    public void onRowUpdated(CardTier theme)
    {
        // Every view is null-checked, so an early call only recolours the views that are already
        // set.
        ViewGroup rootView = this.cellState.container;
        if (rootView != null)
        {
            int color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
            rootView.setBackgroundColor(color);
        }
        TextView titleView = this.header.titleView;
        if (titleView != null)
        {
            int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
            titleView.setTextColor(color);
        }
        View separatorView = this.header.separatorView;
        if (separatorView != null)
        {
            int color = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
            separatorView.setBackgroundColor(color);
        }
        ImageView separatorImage = this.header.separatorImage;
        if (separatorImage != null)
        {
            int resId = StockHelper.getThemeResId(ThemeKey.IMG_BG_SEP_HEAD);
            separatorImage.setImageResource(resId);
        }
    }
}
