/*
 * Mutable per-user record shared by RoomStore's lists, the personnel rows and the video wall. The
 * id also serves as the video tile's tag and, parsed as a long, as the stream uid.
 */
package com.ixdetia.educationroom.room.messagebean;

public class UserInfo {
    private String id;
    private String nickName;
    //normal 或 connected
    private String state = "normal";
    /**
     * Passed unchecked to openIdRemoteVideo, so a user without a mediaId opens the stream with
     * null.
     */
    private String mediaId;
    private int trophyCount;
    private boolean whiteBoardAccess;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getTrophyCount() {
        return trophyCount;
    }

    public void setTrophyCount(int trophyCount) {
        this.trophyCount = trophyCount;
    }

    public boolean isWhiteBoardAccess() {
        return whiteBoardAccess;
    }

    public void setWhiteBoardAccess(boolean whiteBoardAccess) {
        this.whiteBoardAccess = whiteBoardAccess;
    }
}
