/*
 * Holder for a row's title and value views, both null until a binder assigns them.
 */
package app.ticket.equity;

import android.widget.TextView;

public final class TitleValueViews {
        public TextView title;
        public TextView value;

        public TitleValueViews(EmptyTask task) {
            title = null;
            value = null;
        }
    }
