/*
 * Keeps one FrameLayout per connected user in the video wall, tagged with the user id, and shows
 * that user's stream in it through RoomLiveHelp.
 */
package com.ixdetia.educationroom.room.global;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;

/**
 * 标准课的视频墙：每个连麦用户一个窗口
 */
public class StandardRemoteManager2 {
    private final RoomLiveHelp mRoomLiveHelp;
    private final ViewGroup mVideoWall;

    public StandardRemoteManager2(RoomLiveHelp roomLiveHelp, ViewGroup videoWall) {
        mRoomLiveHelp = roomLiveHelp;
        mVideoWall = videoWall;
    }

    //打开连麦用户的摄像头流
    public void agreeConnectedMic(String userId) {
        UserInfo userInfo = RoomStore.getInstance().findConnectedUserById(userId);
        // An id that RoomStore does not return as connected gets no tile and no stream.
        if (userInfo == null) {
            return;
        }
        // Reusing the tagged tile means a second call for the same user replaces its stream
        // instead of adding a tile. Long.parseLong below rejects a non-numeric id with
        // NumberFormatException.
        FrameLayout tile = mVideoWall.findViewWithTag(userId);
        if (tile == null) {
            tile = new FrameLayout(mVideoWall.getContext());
            tile.setTag(userId);
            mVideoWall.addView(tile);
        }
        mRoomLiveHelp.openIdRemoteVideo(tile, Long.parseLong(userId), userInfo.getMediaId(), true, false);
    }
}
