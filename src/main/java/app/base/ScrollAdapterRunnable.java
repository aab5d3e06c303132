/*
 * Carries a table view owner, an adapter and a section index so that
 * CustTableBaseView.setHeaderView can run later. TableScrollHandler posts it through a Handler
 * while a layout pass is pending. The position field holds the section index, not a row.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class ScrollAdapterRunnable
    implements
        Runnable
    {

    public final SectionedListAdapter adapter;
    public final TableScrollHandler owner;
    public final int position;

    public ScrollAdapterRunnable(
        TableScrollHandler owner,
        SectionedListAdapter adapter,
        int position)
        {
        this.owner = owner;
        this.position = position;
        this.adapter = adapter;

        }//end constructor

    @Override
    public void run()
        {
        CustTableBaseView.setHeaderView(
            owner.tableView, adapter, position);

        }//end run method

    }//end ScrollAdapterRunnable
