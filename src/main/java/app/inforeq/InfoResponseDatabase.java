/*
 * Keeps one process-wide SQLite connection to the infoResponse table, opened through
 * InfoResponseDbHelper on the first getInstance. destroy drops it, and clear empties the table.
 */
package app.inforeq;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class InfoResponseDatabase {
    public SQLiteDatabase database;
    public InfoResponseDbHelper dbHelper;
    public static InfoResponseDatabase instance;

    /**
     * Synchronized so that concurrent first calls build one instance. Only the first call's
     * context is used until destroy resets instance.
     */
    public static synchronized InfoResponseDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new InfoResponseDatabase(context);
        }
        return instance;
    }

    public void destroy() {
        if(database != null) {
            database.close();
        }
        if(dbHelper != null) {
            dbHelper.close();
        }
        instance = null;
    }

    public InfoResponseDatabase(Context context){
        dbHelper=new InfoResponseDbHelper(context);
        // Opens the writable database at once, which creates the file and table on first use.
        database=dbHelper.getWritableDatabase();
    }

    /**
     * A null where clause deletes every row and returns the count removed, e.g. 5 for five rows.
     * On SQLiteException it prints the trace and returns 0.
     */
    public int clear(){
        int affectedId=0;
        try {
            affectedId=database.delete("infoResponse", null, null);
        } catch (SQLiteException e){
            e.printStackTrace();
        }
        return affectedId;
    }
}
