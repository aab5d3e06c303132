/*
 * Binds cursor rows to list rows inflated from one layout, reading the three columns named in
 * columnNames into the three text views named in viewIds at the same positions. The third column's
 * text has each delimiter control character replaced by a readable tag such as <FS> before it is
 * shown.
 */
package app.inforeq;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net2.Delimiters;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * @class ResponseCursorAdapter
 */
public class ResponseCursorAdapter extends CursorAdapter {
/* state fields */
    public int layoutId;
    /**
     * Entries 0, 1 and 2 pair by position with viewIds; both arrays need at least three entries,
     * and the third column is the one whose control characters are replaced.
     */
    public String columnNames [];
    public int viewIds [];

/* implement cursor adapter methods */
    // fills a row; control characters of the raw text are shown as names
    @Override
    public void bindView (View view, Context context, Cursor cursor) {
        TextView errorCodeView = (TextView)
            (view.findViewById (this.viewIds [0]));
        errorCodeView.setText (cursor.getString (
            cursor.getColumnIndex (this.columnNames [0])));
        TextView symbolView = (TextView)
            (view.findViewById (this.viewIds [1]));
        symbolView.setText (cursor.getString (
            cursor.getColumnIndex (this.columnNames [1])));
        TextView dataView = (TextView)
            (view.findViewById (this.viewIds [2]));
        String text = cursor.getString (
            cursor.getColumnIndex (this.columnNames [2]));
        // replaceAll treats each Delimiters value as a regular expression and replaces every match
        // with its tag, so every file separator becomes <FS>.
        text = new String (text)
            .replaceAll (Delimiters.ESCAPE, "<ESC>")
            .replaceAll (Delimiters.FILE_SEPARATOR, "<FS>")
            .replaceAll (Delimiters.GROUP_SEPARATOR, "<GS>")
            .replaceAll (Delimiters.RECORD_SEPARATOR, "<RS>")
            .replaceAll (Delimiters.UNIT_SEPARATOR, "<US>");
        dataView.setText (text);
    }

    @Override
    public View newView (Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater factory = LayoutInflater.from (context);
        return factory.inflate (this.layoutId, parent, false);
    }

/* constructors */
    public ResponseCursorAdapter (InfoReqTestFragment owner,
            Context context,
            int layoutId,
            Cursor cursor,
            String [] columnNames,
            int [] viewIds,
            int flags) {
        // The cursor argument is not handed to the superclass, so the adapter starts empty until
        // changeCursor supplies rows, as InfoResponseQueryTask does after each query.
        super (context, null, flags);
        this.layoutId = layoutId;
        this.columnNames = columnNames;
        this.viewIds = viewIds;
    }
}
