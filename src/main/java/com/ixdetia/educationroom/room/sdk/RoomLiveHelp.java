/*
 * Thin layer over LiveEngine that joins a channel, places remote stream views into containers, and
 * switches local audio and video.
 */
package com.ixdetia.educationroom.room.sdk;

import android.view.View;
import android.widget.FrameLayout;

import liveengine.LiveEngine;

/**
 * 直播引擎的封装：进入房间、打开远端流、控制本地音视频
 */
public class RoomLiveHelp {
    private final LiveEngine mLiveEngine;

    public RoomLiveHelp(LiveEngine liveEngine) {
        mLiveEngine = liveEngine;
    }

    public void enterRoom(int clientRole, int channelProfile, String roomId, long uid, boolean localVideo) {
        mLiveEngine.enableLocalVideo(localVideo);
        mLiveEngine.joinChannel(roomId, uid, clientRole, channelProfile);
    }

    //在container中显示uid的mediaId流，一个容器一路流
    public void openIdRemoteVideo(FrameLayout container, long uid, String mediaId, boolean video, boolean mirror) {
        // The container is emptied before the new view goes in, so each call replaces the previous
        // stream. mirror flips the view horizontally by setting scaleX to -1.
        View view = mLiveEngine.createRemoteView(container.getContext(), uid, mediaId, video);
        view.setScaleX(mirror ? -1f : 1f);
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The senses are opposite: true here mutes audio, while controlLocalVideo(true) turns video
     * on.
     */
    public void controlLocalAudio(boolean mute) {
        mLiveEngine.muteLocalAudio(mute);
    }

    public void controlLocalVideo(boolean open) {
        mLiveEngine.enableLocalVideo(open);
    }
}
