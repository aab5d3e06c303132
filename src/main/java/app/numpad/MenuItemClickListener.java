/*
 * Click listener for menu buttons that reads the PageId stored as the clicked view's tag and
 * reports it to the menu's listener.
 */
package app.numpad;

import android.view.View;

import app.field.PageId;

import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

public class MenuItemClickListener implements View.OnClickListener
{
    public final UCMenuView menu;

    public MenuItemClickListener(UCMenuView menu)
    {
        this.menu = menu;
    }

    @Override
    public void onClick(View view)
    {
        if (view != null)
        {
            // The tag must be a PageId or null, because any other tag type makes this cast throw.
            PageId mode = (PageId) view.getTag();
            if (menu.menuListener != null)
                menu.menuListener.onItemSelected(menu, mode);
        }
    }
}
