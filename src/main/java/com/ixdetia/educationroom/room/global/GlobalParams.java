/*
 * Process-wide store of the signed-in user's identity, the current room and teacher, the safe-key
 * state and the room server's address. Other classes read it when they act: SendUtils on each
 * socket send, and UpdateSafeKeyPresenter for its URL, with getGlobalParams supplying the safe-key
 * request body. The single instance lives in the nested holder, whose field RoomTestBase
 * overwrites before each test.
 */
package com.ixdetia.educationroom.room.global;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 当前登录用户与房间的参数
 */
public class GlobalParams {
    private String UID;
    private String nickName;
    private String avatar;
    private String roomId;
    private String teacherId;
    private String safeKey;
    //秒
    private String timeStamp;
    private long expires_in;
    //房间服务器地址，由应用设置
    private String roomServerHost;
    private int roomServerPort;

    /**
     * Private, so outside reflection getInstance is the only way to obtain one.
     */
    private GlobalParams() {
    }

    public static GlobalParams getInstance() {
        return SingleTon.instance;
    }

    //更新safeKey的请求参数
    public String getGlobalParams() {
        // LinkedHashMap keeps the keys in the order UID, roomId, safeKey, timeStamp. Gson leaves
        // out entries whose value is null, so with only UID "5" and room "r1" set, the body is
        // {"UID":"5","roomId":"r1"}.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("UID", UID);
        params.put("roomId", roomId);
        params.put("safeKey", safeKey);
        params.put("timeStamp", timeStamp);
        return new Gson().toJson(params);
    }

    public String getSafeKeyUrl() {
        // An unset host is formatted as the text null and an unset port as 0; the path is always
        // /safeKey.
        return String.format("http://%s:%d/safeKey", roomServerHost, roomServerPort);
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setSafeKey(String safeKey) {
        this.safeKey = safeKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getRoomServerHost() {
        return roomServerHost;
    }

    public void setRoomServerHost(String roomServerHost) {
        this.roomServerHost = roomServerHost;
    }

    public int getRoomServerPort() {
        return roomServerPort;
    }

    public void setRoomServerPort(int roomServerPort) {
        this.roomServerPort = roomServerPort;
    }

    private static class SingleTon {
        private static GlobalParams instance = new GlobalParams();
    }
}
