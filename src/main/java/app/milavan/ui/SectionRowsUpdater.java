/*
 * Runnable posted by MilaVanAdapter.setRows that swaps in new section lists on the UI thread. It
 * empties both adapter lists, copies in the given sections when they are non-empty, recomputes
 * rowCount, and notifies the list.
 */
package app.milavan.ui;

import java.util.ArrayList;

    public class SectionRowsUpdater implements Runnable {
    	public final MilaVanAdapter adapter;
    	public final ArrayList topRows, bottomRows;
    	public final boolean replace;
    	public SectionRowsUpdater(MilaVanAdapter adapter, ArrayList top, ArrayList bottom, boolean replace) {
    		this.adapter = adapter;
    		this.topRows = top;
    		this.bottomRows = bottom;
    		this.replace = replace;
    	}
		@Override
		public void run() {
            // Clearing first means a null or empty argument leaves that list empty. addAll adds
            // the caller's section lists by reference.
            this.adapter.topRows.clear();
            if (topRows != null && topRows.size() > 0) {
            	this.adapter.topRows.addAll(this.topRows);
            }
            this.adapter.bottomRows.clear();
            if (bottomRows != null && bottomRows.size() > 0) {
            	this.adapter.bottomRows.addAll(bottomRows);
            }
            // Row count is the sum of all section sizes
            this.adapter.rowCount = 0;
            // Header entries count too, so top sections of sizes 3 and 4 plus a bottom section of
            // size 2 give rowCount 9.
            for(ArrayList top : (ArrayList<ArrayList>) this.adapter.topRows) {
            	this.adapter.rowCount += top.size();
            }
            for(ArrayList bottom : (ArrayList<ArrayList>) this.adapter.bottomRows) {
            	this.adapter.rowCount += bottom.size();
            }
	        this.adapter.notifyDataSetChanged();
		}
    };
