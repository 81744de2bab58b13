package com.app.cache;

import android.content.ContentValues;

public final class UrlRecord {
    private String url;
    private String panelId;
    private String userId;
    private long timestamp;
    private int times;

    public UrlRecord() {
    }

    public UrlRecord(String url) {
        this.url = url;
        panelId = null;
        userId = null;
        // Creation time in whole seconds since the epoch. It is also the table's primary key, so
        // records created within the same second get the same key value.
        timestamp = System.currentTimeMillis() / 1000;
        // A zero count makes UrlBuilder report mu as 0 instead of the record's age.
        times = 0;
    }

    public final String getUrl() {
        return url;
    }

    public final void setTimes(int times) {
        this.times = times;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getPanelId() {
        return panelId;
    }

    public final void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getTimes() {
        return times;
    }

    /**
     * Keys match the mzcaches column names. A null panelId or userId is stored as SQL NULL.
     */
    public final ContentValues toContentValues() {

        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("url", url);
        values.put("times", times);
        values.put("panelId", panelId);
        values.put("userId", userId);
        return values;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url: ").append(url).append(", ");
        sb.append("timestamp: ").append(timestamp).append(", ");
        sb.append("times: ").append(times).append(", ");
        sb.append("panelId: ").append(panelId == null ? "null" : panelId)
                .append(", ");
        sb.append("userId: ").append(userId == null ? "null" : userId);

        return sb.toString();
    }
}
