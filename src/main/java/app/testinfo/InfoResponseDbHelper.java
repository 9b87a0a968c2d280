/*
 * Creates the infoResponse table the first time the version-1 database is opened. onUpgrade does
 * nothing, so a higher version number leaves the schema unchanged. onOpen only defers to
 * SQLiteOpenHelper.
 */
package app.testinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class InfoResponseDbHelper extends SQLiteOpenHelper {

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id autoincrements for each insert, and Create_datetime is filled by SQLite with the
        // current timestamp whenever an insert leaves it out.
        sqLiteDatabase.execSQL("CREATE TABLE infoResponse(" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "RCode INTEGER," +
                "Symbol TEXT," +
                "Raw TEXT," +
                "Create_datetime DATETIME default CURRENT_TIMESTAMP "
                + ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public final void onOpen(SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
    }

    public InfoResponseDbHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

}
