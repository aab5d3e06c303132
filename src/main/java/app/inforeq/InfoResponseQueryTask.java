/*
 * Stores one response record in the infoResponse table on a background thread, then reads stored
 * rows back, optionally filtered by error code and symbol and paged by offset and count.
 * doInBackground inserts first and queries only when the insert yields a row id, so a null
 * response or a failed insert ends with a null cursor. onPostExecute hands that cursor, null or
 * not, to the owner's history adapter on the UI thread.
 */
package app.inforeq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import app.net2.DataRecord;
import app.mobile.core.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @class InfoResponseQueryTask
 */
public class InfoResponseQueryTask extends AsyncTask {
/* fields */
    public InfoResponseDatabase database;
    public final InfoReqTestFragment owner;

/* implement AsyncTask methods */
    // stores the response, then queries the stored responses
    @Override
    public Object doInBackground (Object [] params) {
        // Params are positional: response, offset, limit, error code filter, symbol filter; the
        // casts throw if offset or limit is missing or not an Integer.
        DataRecord response = (DataRecord) params [0];
        int resultOffset = (Integer) params [1];
        int resultLimit = (Integer) params [2];
        String errorCodeFilter = (String) params [3];
        String stockCodeFilter = (String) params [4];

        this.database = InfoResponseDatabase.getInstance (this.owner.activity);
        Cursor cursor = null;
        long insertId;
        if (response != null) {
            ContentValues values = new ContentValues ();
            values.put ("RCode", Integer.valueOf (response.errorCode));
            values.put ("Symbol", response.label);
            values.put ("Raw", DataUtils.toRawString (response.payload));
            try {
                // SQLiteDatabase.insert returns -1 when the row cannot be inserted, the same value
                // that skips the query below.
                insertId = this.database.database.insert ("infoResponse", null, values);
            } catch (SQLiteException e) {
                e.printStackTrace ();
                insertId = -1;
            }
        } else {
            insertId = -1;
        }
        if (insertId != -1) {
            InfoResponseDatabase database = this.database;
            String [] columns = {"_id", "RCode", "Symbol", "Raw"};
            boolean hasErrorCode = errorCodeFilter != null && !errorCodeFilter.isEmpty ();
            boolean hasStockCode = stockCodeFilter != null && !stockCodeFilter.isEmpty ();
            // filter values are bound as arguments
            List<String> selectionArgs = new ArrayList<> ();
            String selection = null;
            if (hasErrorCode) {
                selection = "RCode = ?";
                selectionArgs.add (errorCodeFilter);
            }
            if (hasStockCode) {
                // With both filters set, for example error code "12" and symbol "ABC", selection
                // becomes "RCode = ? AND Symbol = ?" with args ["12", "ABC"] in that order.
                selection = selection != null
                    ? selection + " AND Symbol = ?"
                    : "Symbol = ?";
                selectionArgs.add (stockCodeFilter);
            }
            // limit clause in the form "offset, count"
            String limit = resultLimit <= 0
                ? null
                : resultOffset + ", " + resultLimit;
            // An offset of 20 and a limit of 10 give "20, 10", which skips 20 rows and returns the
            // next 10; a limit of zero or less means no limit and the offset is dropped. Rows come
            // back ordered by Create_datetime ascending.
            try {
                cursor = database.database.query ("infoResponse", columns, selection,
                    selectionArgs.toArray (new String [0]), null, null,
                    "Create_datetime", limit);
            } catch (SQLiteException e) {
                e.printStackTrace ();
            }
        }
        return cursor;
    }

    @Override
    public void onPostExecute (Object queryResult) {
        Cursor cursor = (Cursor) queryResult;
        // changeCursor closes the adapter's previous cursor and shows the new rows; a null cursor
        // empties the list.
        this.owner.historyAdapter.changeCursor (cursor);
    }

/* constructors */
    public InfoResponseQueryTask (InfoReqTestFragment owner,
            ParentTouchListener listener) {
        super ();
        this.owner = owner;
    }
}
