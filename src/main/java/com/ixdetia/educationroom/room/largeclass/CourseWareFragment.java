/*
 * Courseware fragment that wraps a ContentRootLayout and switches its media areas. It shows a
 * video stream from the shared LargeVerifySdkbean, the audio panel, or neither. Every method other
 * than onCreateView needs the view to have been created first, or mContentRootLayout is still
 * null.
 */
package com.ixdetia.educationroom.room.largeclass;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetia.educationroom.data.LargeVerifySdkbean;
import com.ixdetia.educationroom.room.live2.ContentRootLayout;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;

/**
 * 大班课的课件区，带媒体视频区和音频区
 */
public class CourseWareFragment extends Fragment {
    private ContentRootLayout mContentRootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentRootLayout = new ContentRootLayout(inflater.getContext());
        return mContentRootLayout;
    }

    public void mediaStartVideoType(RoomLiveHelp roomLiveHelp, LargeVerifySdkbean largeVerifySdkbean) {
        mContentRootLayout.openMediaPlayer(true);
        // The video area is made visible before the stream view is placed in it; userId must parse
        // as a long.
        roomLiveHelp.openIdRemoteVideo(mContentRootLayout.getFlVideoContent(),
            Long.parseLong(largeVerifySdkbean.getUserId()), largeVerifySdkbean.getMediaId(), true, false);
    }

    public void mediaStartAudioType() {
        mContentRootLayout.openMediaPlayer(false);
    }

    //type：mediaVideo 或 mediaAudio，只关闭该类型的区域
    public void mediaVideoStop(String type) {
        boolean videoOpen = mContentRootLayout.getFlVideoContent().getVisibility() == View.VISIBLE;
        // Closes only when the shown area matches the type: video shown with "mediaVideo", or
        // video hidden with any other type. Video shown with "mediaAudio" leaves it open.
        if (videoOpen == "mediaVideo".equals(type)) {
            mContentRootLayout.closeMediaPlayer();
        }
    }

    public void removeMedias() {
        mContentRootLayout.closeMediaPlayer();
    }
}
