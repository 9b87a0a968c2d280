/*
 * Lazily opens one writable "infoResponse.db" database and keeps it in a static instance.
 * getInstance is synchronized, so concurrent first calls share one helper;
 * TestInfoReqFragment.onDestroy closes it and clears the instance.
 */
package app.testinfo;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

public final class InfoDatabase {
    public static InfoDatabase instance;
    public InfoResponseDbHelper helper;
    public SQLiteDatabase database;

    public static synchronized InfoDatabase getInstance(Activity activity) {
        if (instance == null) {
            InfoDatabase infoDb = new InfoDatabase();
            infoDb.helper = new InfoResponseDbHelper(activity, "infoResponse.db", null, 1);
            infoDb.database = infoDb.helper.getWritableDatabase();
            instance = infoDb;
        }
        return instance;
    }

}
