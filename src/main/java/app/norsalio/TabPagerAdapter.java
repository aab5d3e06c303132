package app.norsalio;

import b.k.a.k;
import b.k.a.n0;
import b.k.a.r;

import java.util.ArrayList;

public class TabPagerAdapter extends n0 {
    public ArrayList tabs;

    public TabPagerAdapter(r rVar, ArrayList arrayList) {
        super(rVar, 1);
        this.tabs = arrayList;
    }

    @Override
    public int c() {
        // Reports zero pages while the tab list is null, so the pager shows nothing instead of
        // failing.
        return this.tabs != null ? this.tabs.size() : 0;
    }

    @Override
    public int d(Object obj) {
        k fragment = (k) obj;
        // -2: the item is no longer present, so the pager drops it
        if (fragment == null || !this.tabs.contains(fragment)) {
            return -2;
        }
        // Position is the fragment's current index in tabs, so reordering the list moves the page.
        return this.tabs.indexOf(fragment);
    }

    @Override
    public k l(int i) {
        if (this.tabs != null) {
            return (k) this.tabs.get(i);
        }
        return null;
    }
}
