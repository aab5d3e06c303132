package app.caldalio.ui;

import android.view.View;
import android.widget.Button;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

/**
 * Sends a buy event for the owner row's cell to its adapter.
 */
public class BuyClickListener implements View.OnClickListener  {

    // owner
    public final HoldingRowView owner;

    // ---------------------------------------------------------------------------------------------------
    // constructor

    public BuyClickListener(HoldingRowView owner) {

        // call super constructor
        super();

        // properties
        this.owner = owner;
    }

    // ---------------------------------------------------------------------------------------------------
    // OnClickListener methods

    @Override
    public void onClick(View v) {

        // skip if view is not correct, or data model is not assigned
        if (!(v instanceof Button) || this.owner.portfolioData == null) return;

        // raise event
        if (this.owner.listener != null) ((TableBaseAdapter) this.owner.listener).notifyItemEvent(v, this.owner.groupIndex, this.owner.rowIndex, DataKey.BtnBuy, Integer.MIN_VALUE);
    }
}
