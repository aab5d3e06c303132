/*
 * Routes a tap on a settings option row to SettingsFragment.selectItem, using the MenuAction that
 * OptionsAdapter stores as the row's tag.
 */
package app.settings.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import app.ui.bottombar.MenuAction;

public class OptionItemClickListener implements AdapterView.OnItemClickListener {

    public final SettingsFragment owner;

    public OptionItemClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingsFragment fragment = owner;
        Objects.requireNonNull(fragment);
        if (view != null) {
            // Null views and rows whose tag is missing or is not a MenuAction are ignored.
            if (view.getTag() instanceof MenuAction) {
                MenuAction action = (MenuAction) view.getTag();
                fragment.selectItem(action);

            }
        }
    }
}
