/*
 * Pager adapter that serves fragments from its own copy of the list passed to the constructor.
 * Later changes to the caller's list are not seen by the adapter. The superclass is built with
 * behavior value 1, under which only the current fragment reaches the resumed state.
 */
package app.base;

import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
	public final ArrayList<Fragment> fragments;

	@Override
	public Fragment getItem(int position) {
		// Positions are not range-checked, so the pager must never ask for more than getCount
		// items.
		return fragments != null ? fragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Casts the instantiated item to Fragment.
		return (Fragment) super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		Fragment f = (Fragment) object;
		// -2 is POSITION_NONE, which makes the pager remove the page of a fragment that is no
		// longer in the list. Any other fragment reports its current index.
		if (f == null || !fragments.contains(f)) {
			return -2;
		}
		return fragments.indexOf(f);
	}

	public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm, 1);
		fragments = new ArrayList<>();
		synchronized (fragments) {
			if (fragments.size() > 0) {
				fragments.clear();
			}
			if (list != null && list.size() > 0) {
				fragments.addAll(list);
			}
		}

	}
}
