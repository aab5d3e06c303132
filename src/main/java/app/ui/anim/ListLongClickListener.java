/*
 * Long-click listener that starts a drag on the list and returns the result of startDrag, so the
 * long click counts as consumed only when startDrag returns true.
 */
package app.ui.anim;

import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public class ListLongClickListener implements AdapterView.OnItemLongClickListener
{
    public final TCCustListView listView;

    public ListLongClickListener(TCCustListView listView)
    {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        return listView.startDrag();
    }
}
