package com.app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CacheDbHelper extends SQLiteOpenHelper {

    final CacheStore store;

    public CacheDbHelper(CacheStore store, Context context, String name) {
        // Schema version 3. onUpgrade does nothing, so raising this number leaves an existing
        // table unchanged.
        super(context, name, null, 3);
        this.store = store;

    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // timestamp is the primary key, so two inserts from the same second share one key.
        String query = "CREATE TABLE IF NOT EXISTS mzcaches"
                + " (timestamp LONG PRIMARY KEY, url VARCHAR, times INTEGER, panelId VARCHAR, userId VARCHAR)";
        db.execSQL(query);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion,
                                int newVersion) {
    }

}
