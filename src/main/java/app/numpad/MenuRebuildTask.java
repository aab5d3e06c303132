/*
 * Runnable that recolors a menu view from the theme and rebuilds its children. It removes every
 * current child, creates one button per PageId in visibleItems, and adds the divider last if there
 * is one. The rebuild runs while holding the visibleItems lock.
 */
package app.numpad;

import android.view.View;
import android.widget.Button;

import app.field.PageId;
import app.format.StockHelper;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import java.util.ArrayList;

public class MenuRebuildTask implements Runnable
{
    public final UCMenuView menu;

    @Override
    public void run()
    {
        menu.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        if (menu.divider != null)
            menu.divider.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        synchronized (menu.visibleItems)
        {
            // Children are copied first, because removing them while indexing with getChildAt
            // would shift the indices.
            ArrayList visibleItems = new ArrayList();
            int n = menu.getChildCount();
            for (int i = 0; i < n; i++)
                visibleItems.add(menu.getChildAt(i));
            for (Object visibleItem : visibleItems)
                menu.removeView((View) visibleItem);
            Button button = null;
            int m = menu.visibleItems.size();
            for (int i = 0; i < m; i++)
            {
                PageId mode = (PageId) menu.visibleItems.get(i);
                // Each button is built from its index and the previous button, so the buttons
                // follow list order.
                button = UCMenuView.createMenuButton(menu, mode, i, button);
                menu.addView(button);
            }
            if (menu.divider != null)
                menu.addView(menu.divider);
        }
    }

    public MenuRebuildTask(UCMenuView view)
    {
        this.menu = view;
    }
}
