/*
 * Receives each row view that the list moves to its scrap heap for reuse and reads the selected
 * row from the view's TableRow tag.
 */
package app.base;

import android.view.View;
import android.widget.AbsListView;

import app.table.TableRow;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class TableRecyclerListener
	implements 
		AbsListView.RecyclerListener
	{

	public final CustTableBaseView tableView;

	
	public TableRecyclerListener(CustTableBaseView tableView)
		{ this.tableView = tableView; }

	
	public void onMovedToScrapHeap(View view)
		{
		if (view.getTag() != null &&
            view.getTag() instanceof TableRow)
			{
			int selectedRow = ((TableRow) view.getTag()).selectedRow;
			}
        
		}
	}
