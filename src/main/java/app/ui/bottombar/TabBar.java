/*
 * Tab strip for WorkspaceOptionsDialog whose tabs are TextViews kept in tabList. A click reads the
 * tab's index from its tag and selects it. The dialog then rebuilds its options when the chosen
 * category has changed.
 */
package app.ui.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.field.ContentCategory;

public class TabBar extends LinearLayout implements View.OnClickListener {
    public final TabList tabList = new TabList(this, null);
    /**
     * -1 means that no tab has been selected yet.
     */
    public int selectedIndex = -1;

    public final WorkspaceOptionsDialog owner;

    public TabBar(WorkspaceOptionsDialog context, Context hostActivity) {
        super(hostActivity);
        this.owner = context;
    }

    public void selectTab(int index) {
        // Indices past the end are ignored. A negative index is stored and leaves every tab
        // inactive and grey.
        if(index >= this.tabList.items.size()) return;
        this.selectedIndex = index;

        for (int i = 0; i < this.tabList.items.size(); i++) {
            if(i == this.selectedIndex) {
                ((TextView)this.tabList.items.get(i)).setActivated(true);
                ((TextView)this.tabList.items.get(i)).setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                ((TextView)this.tabList.items.get(i)).setActivated(false);
                ((TextView)this.tabList.items.get(i)).setTextColor(Color.parseColor("#FFAAAAAA"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab's tag must hold its Integer index.
        final int index = (int) view.getTag();
        this.selectTab(index);

        if(owner.categoryControl != null) {
            // The category is looked up by categoryControl's selected index. rebuildOptions runs
            // only when that category differs from the current one.
            final ContentCategory selected = (ContentCategory) this.owner.categories.get(owner.categoryControl.selectedIndex);
            if(selected != this.owner.selectedCategory) {
                this.owner.selectedCategory = selected;
                this.owner.rebuildOptions();
            }
        }
    }
}
