package com.app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class CacheStore {

    private static CacheStore instance = null;

    private final CacheDbHelper dbHelper;

    private CacheStore(Context context) {
        dbHelper = new CacheDbHelper(this, context, "mzcaches.db");
    }

    /**
     * One store per process, over the application context.
     */
    public static CacheStore getInstance(Context context) {
        synchronized (CacheStore.class) {
            if (instance == null) {
                instance = new CacheStore(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Called by PingSender after each try. A sent record leaves the table; an unsent one is kept
     * with its times count raised by one, replacing the row of the same timestamp.
     */
    public final synchronized void updateRecord(UrlRecord record, boolean sent) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (sent) {
            db.delete("mzcaches", "timestamp = ?",
                    new String[] { String.valueOf(record.getTimestamp()) });
        } else {
            record.setTimes(record.getTimes() + 1);
            db.replace("mzcaches", null, record.toContentValues());
        }
        db.close();
    }
}
