package app.quote.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import b.t.a.a_2;

import java.util.ArrayList;

public final class ChartPageAdapter extends a_2 {
	public final IndexConstituentFragment screen;

	public ArrayList pages = new ArrayList();

	@Override
	public Object e(final ViewGroup container, int position) {
		// A position past the end returns null and adds nothing.
		if (position >= pages.size()) {
			return null;
		}
		final View view = (View)pages.get(position);
		// Returns the view at once while the add is posted, so the key is the view itself, which
		// the identity check below relies on.
		screen.activity.runOnUiThread(new AddViewTask(this, container, view));
		return view;
	}

	@Override
	public boolean f(View view, Object object) {
		return view == object;
	}

	@Override
	public int c() {
		return pages.size();
	}

	@Override
	public void a(final ViewGroup container, int position, final Object object) {
		screen.activity.runOnUiThread(new RemoveViewTask(this, container, object));
	}

	public ChartPageAdapter(IndexConstituentFragment screen, Context context) {
		this.screen = screen;
	}
}
