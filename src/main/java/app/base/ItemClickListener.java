/*
 * When a row is clicked, has the table view's adapter bind the clicked row view again for that
 * row's position.
 */
package app.base;

import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class ItemClickListener
	implements
		AdapterView.OnItemClickListener
	{

	public final CustTableBaseView tableView;
	
	public ItemClickListener(CustTableBaseView tableView)
		{ this.tableView = tableView; }
	
	
	public void onItemClick(AdapterView a, View v, int position, long id)
        {
        tableView.getAdapter().bindView(v, position);
        }
    }
