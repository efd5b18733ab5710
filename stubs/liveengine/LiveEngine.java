package liveengine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live media engine (capture, network, rendering) behind RoomLiveHelp, which
 * can't be had here. It keeps the room and user that entered and whether local audio and video
 * are on, and gives each opened remote stream a plain view tagged "uid_mediaId".
 */
public class LiveEngine {
    private String roomId;
    private long uid;
    private int clientRole;
    private int channelProfile;
    private boolean localAudioMuted;
    private boolean localVideoEnabled;
    private final List<String> remoteStreams = new ArrayList<>();

    public void joinChannel(String roomId, long uid, int clientRole, int channelProfile) {
        this.roomId = roomId;
        this.uid = uid;
        this.clientRole = clientRole;
        this.channelProfile = channelProfile;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void enableLocalVideo(boolean enable) {
        localVideoEnabled = enable;
    }

    public View createRemoteView(Context context, long uid, String mediaId, boolean video) {
        String key = uid + "_" + mediaId;
        remoteStreams.add(key);
        TextView view = new TextView(context);
        view.setTag(key);
        view.setText((video ? "video " : "audio ") + key);
        return view;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getUid() {
        return uid;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    public List<String> getRemoteStreams() {
        return remoteStreams;
    }
}
