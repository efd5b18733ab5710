/*
 * Holds the room's last error code in one process-wide instance. The nested holder creates it on
 * the first getInstance call, and RoomTestBase replaces it through its non-final field.
 */
package com.ixdetia.educationroom;

import com.ixdetia.educationroom.util.LogAarUtil;

public class RoomManager {
    private static final String TAG = "RoomManager";
    //房间最后的错误码，2201：课程时间已结束
    private int error;

    public static RoomManager getInstance() {
        return SingleTon.instance;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
        LogAarUtil.i(TAG, "setError " + error);
    }

    private static class SingleTon {
        private static RoomManager instance = new RoomManager();
    }
}
