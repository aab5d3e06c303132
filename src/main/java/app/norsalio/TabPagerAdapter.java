package app.norsalio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public ArrayList tabs;

    public TabPagerAdapter(FragmentManager rVar, ArrayList arrayList) {
        super(rVar, 1);
        this.tabs = arrayList;
    }

    @Override
    public int getCount() {
        // Reports zero pages while the tab list is null, so the pager shows nothing instead of
        // failing.
        return this.tabs != null ? this.tabs.size() : 0;
    }

    @Override
    public int getItemPosition(Object obj) {
        Fragment fragment = (Fragment) obj;
        // -2: the item is no longer present, so the pager drops it
        if (fragment == null || !this.tabs.contains(fragment)) {
            return -2;
        }
        // Position is the fragment's current index in tabs, so reordering the list moves the page.
        return this.tabs.indexOf(fragment);
    }

    /**
     * A page keeps its id (its tag in the fragment manager) as the pages before it are shown or
     * hidden, so a page shown between two others is added rather than taken for the one it moves.
     */
    @Override
    public long getItemId(int i) {
        return getItem(i).hashCode();
    }

    @Override
    public Fragment getItem(int i) {
        if (this.tabs != null) {
            return (Fragment) this.tabs.get(i);
        }
        return null;
    }
}
