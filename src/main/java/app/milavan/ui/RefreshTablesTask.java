package app.milavan.ui;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Implementation of a {@link Runnable} that
 * updates the left and right tables, if present.
 */
public class RefreshTablesTask implements Runnable {
	/**
	 * Panel whose left and right tables are refreshed.
	 */
	public final DetailPanel owner;

	/**
	 * Creates a new instance with the specified owner
	 * @param owner DetailPanel wrapper
	 */
	public RefreshTablesTask(final DetailPanel owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Both tables are always refreshed with the same flag of true.
		final boolean reload = true;
		final DetailPanel owner = this.owner;
		final TableBaseView leftTable = owner.leftTable;
		// Either table may be absent, so each one is checked for null on its own.
		if(leftTable != null){
			leftTable.scheduleRefresh(reload);
		}

		final TableBaseView rightTable = owner.rightTable;
		if(rightTable != null){
			rightTable.scheduleRefresh(reload);
		}
	}
}
