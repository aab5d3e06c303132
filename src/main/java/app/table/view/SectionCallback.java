/*
 * Callback contract keyed by section index and position: it adds and sets panel layouts, binds
 * item, header and footer views, and reacts to refresh and clear events.
 */
package app.table.view;

import android.view.View;
import android.widget.FrameLayout;

import app.field.DataKey;

public interface SectionCallback {
	
	public void addPanel(FrameLayout layout, int sectionIdx);

	public void setPanel(FrameLayout layout, int sectionIdx, int position, Boolean infoPanelLock);

	public void bindItem(View view, int sectionIdx, int position, DataKey key, int listingMode);

	public void bindHeader(View view, int sectionIdx, int position);

	public void bindFooter(View view, int sectionIdx, int position);

	public void onRefresh();

	public void onClear();
}
