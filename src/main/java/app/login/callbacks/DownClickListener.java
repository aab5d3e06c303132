/*
 * Forwards a tap on a row's down button to the row's adapter as a BtnDown item event, with the
 * row's group and row index.
 */
package app.login.callbacks;

import android.view.View;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

public class DownClickListener implements View.OnClickListener {

    public final QuoteDetailView owner;

    /**
     * Adapter position fixed when the listener is made and passed on unchanged as the event's last
     * argument.
     */
    public final int position;

    public DownClickListener(QuoteDetailView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener != null){
            ((TableBaseAdapter) owner.listener).notifyItemEvent(v,
                owner.groupIndex, owner.rowIndex, DataKey.BtnDown, this.position);
        }
    }
}
