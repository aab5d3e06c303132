/*
 * Checks one row of the settings fragment's menu list when run; menuList is read at run time, so a
 * list that is gone by then is skipped.
 */
package app.settings.view;

import android.widget.ListView;

public class CheckListItemRunnable implements Runnable
{
    public final SettingsFragment fragment;
    public final int position;
    
    public CheckListItemRunnable(SettingsFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }
    
    @Override
    public void run()
    {
        ListView menuList = this.fragment.menuList;
        if (menuList != null)
        {
        	menuList.setItemChecked(this.position, true);
        }
    }
}
