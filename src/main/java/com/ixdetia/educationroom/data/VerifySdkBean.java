/*
 * Mutable record of one user's media stream check, identified by userId and mediaId. It gathers
 * what the socket side agreed to and what the SDK reports about video. The setters are
 * independent, so the two sides can fill one instance in either order.
 */
package com.ixdetia.educationroom.data;

/**
 * One stream's checks from both sides: the socket's agreement and the SDK's video state.
 */
public class VerifySdkBean {
    private String userId;
    private String mediaId;
    private String videoType;
    private int sdkVideoType;
    private boolean videoEnable;
    private boolean socketAgree;

    /**
     * Leaves every field empty (strings null, booleans false, sdkVideoType 0) so the setters can
     * fill one side at a time.
     */
    public VerifySdkBean() {
    }

    /**
     * Sets everything except sdkVideoType, which stays 0 until setSdkVideoType is called. For
     * example, ("6", "m6", "camera", true, true) yields a bean whose sdkVideoType is 0.
     */
    public VerifySdkBean(String userId, String mediaId, String videoType, boolean videoEnable, boolean socketAgree) {
        this.userId = userId;
        this.mediaId = mediaId;
        this.videoType = videoType;
        this.videoEnable = videoEnable;
        this.socketAgree = socketAgree;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getSdkVideoType() {
        return sdkVideoType;
    }

    public void setSdkVideoType(int sdkVideoType) {
        this.sdkVideoType = sdkVideoType;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public void setVideoEnable(boolean videoEnable) {
        this.videoEnable = videoEnable;
    }

    public boolean isSocketAgree() {
        return socketAgree;
    }

    public void setSocketAgree(boolean socketAgree) {
        this.socketAgree = socketAgree;
    }
}
