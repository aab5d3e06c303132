/*
 * List adapter for the settings option rows that tags each row with its MenuAction from the
 * owner's visibleItems, so OptionItemClickListener can act on taps. Only the Logout row shows the
 * themed logout icon. getView casts the parent to ListView and each row view to ViewGroup.
 */
package app.settings.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import app.format.StockHelper;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.MenuAction;

public class OptionsAdapter extends ArrayAdapter {

    public final SettingsFragment owner;

    public OptionsAdapter(SettingsFragment owner, Context context, int resource, int textViewResourceId, List items) {
        super(context, resource, textViewResourceId, items);
        this.owner = owner;
    }

    @Override
    public View getView(int pos, View view, ViewGroup group) {
        view = super.getView(pos, view, group);
        // The tag is refreshed only while pos is inside visibleItems; past its end, a recycled row
        // keeps whatever tag it already carried.
        if (this.owner.visibleItems.size() > pos) {
            view.setTag(owner.visibleItems.get(pos));
        }

        if (view.getTag() != null && view.getTag().equals(MenuAction.Logout)) {

            View backButton = ((ViewGroup) view).findViewById(ViewIds.imgView_SettingsOptionsIcon);
            if (backButton != null) {
                ImageView iView = (ImageView) backButton;
                iView.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_LOGOUT));
                // The icon must be reset since recycled rows may have hidden it.
                iView.setVisibility(View.VISIBLE);
            }

            // When the Logout row is the checked one, the owner is told to select its first item
            // instead.
            if (((ListView) group).isItemChecked(pos)) {
                owner.selectFirstItem();
            }
        } else {
            View backButton = ((ViewGroup) view).findViewById(ViewIds.imgView_SettingsOptionsIcon);
            if (backButton != null) {
                // Hides the icon on all non-logout rows.
                backButton.setVisibility(View.GONE);
            }
        }

        return view;
    }

}
