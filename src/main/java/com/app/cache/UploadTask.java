package com.app.cache;

import android.content.Context;

final class UploadTask implements Runnable {

    private final UrlRecord record;
    private final Context context;

    /**
     * Each task performs exactly one send for its record on whichever thread runs it.
     */
    UploadTask(Context context, UrlRecord record) {
        this.context = context;
        this.record = record;
    }

    @Override
    public final void run() {
        PingSender sender = new PingSender(context, record);
        sender.send();
    }
}
