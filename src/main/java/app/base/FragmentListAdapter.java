package app.base;

import android.view.ViewGroup;

import java.util.ArrayList;

import b.k.a.k;
import b.k.a.n0;
import b.k.a.r;

/**
 * Pager adapter backed by its own copy of the given fragment list.
 */
public class FragmentListAdapter extends n0 {
	public final ArrayList<k> fragments;

	@Override
	public k l(int position) {
		return fragments != null ? (k) fragments.get(position) : null;
	}

	@Override
	public int c() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Object e(ViewGroup container, int position) {
		// Casts the instantiated item to k.
		return (k) super.e(container, position);
	}

	@Override
	public int d(Object object) {
		k f = (k) object;
		if (f == null || !fragments.contains(f)) {
			// Returns -2 for fragments no longer in the list, so the pager removes their pages.
			return -2;
		}
		return fragments.indexOf(f);
	}

	public FragmentListAdapter(r fm, ArrayList<k> list) {
		// Passes 1 to the base adapter constructor.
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
