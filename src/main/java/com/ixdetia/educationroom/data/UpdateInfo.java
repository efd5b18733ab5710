/*
 * Getter-only holder that Gson fills as the data of UpdateSafeKeyPresenter's BaseResponse. Fields
 * missing from the reply stay null or 0.
 */
package com.ixdetia.educationroom.data;

/**
 * A new safe key from the room server; timeStamp is in seconds.
 */
public class UpdateInfo {
    private String safeKey;
    private long timeStamp;
    private long expires_in;

    public String getSafeKey() {
        return safeKey;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
