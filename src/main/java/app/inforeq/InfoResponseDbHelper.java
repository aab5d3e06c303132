/*
 * Names the infoResponse.db file at schema version 1 and creates its single infoResponse table
 * when SQLiteOpenHelper finds no existing database.
 */
package app.inforeq;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InfoResponseDbHelper extends SQLiteOpenHelper {

    private static final String database_name = "infoResponse.db";
    private static final int database_version = 1;

    public InfoResponseDbHelper(Context context) {
        super(context, database_name, null, database_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // RCode, Symbol and Raw are the columns the history adapter binds. Create_datetime
        // defaults to SQLite's CURRENT_TIMESTAMP in UTC, and _id is the row key that Android
        // cursor adapters require.
        final String CREATE_TABLE = "CREATE TABLE infoResponse( _id INTEGER PRIMARY KEY AUTOINCREMENT,RCode INTEGER,Symbol TEXT,Raw TEXT,Create_datetime DATETIME default CURRENT_TIMESTAMP )";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
