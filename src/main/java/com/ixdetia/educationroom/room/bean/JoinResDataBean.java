package com.ixdetia.educationroom.room.bean;

/**
 * The room server's answer to joining the class.
 */
public class JoinResDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //正在播放的媒体流，StreamSwitchBean的JSON
        private String streamMedia;

        public String getStreamMedia() {
            return streamMedia;
        }
    }
}
