/*
 * A stream's user, media id and on/off type as reported. Only type can change after
 * deserialization, so a handler can rewrite it in place.
 */
package com.ixdetia.educationroom.room.messagebean;

/**
 * A stream switched on or off, as the room's socket reports it.
 */
public class StreamSwitchBean {
    private String userId;
    private String mediaId;
    private String type;

    public String getUserId() {
        return userId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
