package app.norsalio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the root pager: one layout controller a page, and the pager index is the index
 * in the list.
 */
public class LayoutPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<NorsaLioHost> layouts;

    public LayoutPagerAdapter(FragmentManager manager, ArrayList<NorsaLioHost> layouts) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.layouts = layouts;
    }

    @Override
    public int getCount() {
        return layouts != null ? layouts.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return layouts.get(position);
    }
}
