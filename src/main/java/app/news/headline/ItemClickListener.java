package app.news.headline;

import android.view.View;

/**
 * Row click handler; the holder decides what selecting the cell does.
 */
public class ItemClickListener implements View.OnClickListener {
    public final HeadlineRowHolder holder;

    /**
     * Initializes a new instance of the ItemClickListener class.
     * @param h Row holder
     */
    public ItemClickListener(HeadlineRowHolder h) {
        holder = h;
    }

    @Override
    public void onClick(View t) {
        holder.notifyCellSelected();
    }
}
