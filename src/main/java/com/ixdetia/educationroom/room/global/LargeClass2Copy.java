/*
 * Tracks room state for a large class: it derives video tile sizes from the screen, reconciles
 * connected users after a dropped connection, repeats a join-room message every five seconds, and
 * starts or stops a teacher media video. A media video starts only after a socket message and an
 * SDK callback have each stored an entry in a two-key synchronized map. The fragment calls in
 * these methods need setCoursewareFragment to have run first. Teacher stream details are passed to
 * RoomStore, where openTeacherVideo reads them back.
 */
package com.ixdetia.educationroom.room.global;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.data.LargeVerifySdkbean;
import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.bean.JoinResDataBean;
import com.ixdetia.educationroom.room.largeclass.CourseWareFragment;
import com.ixdetia.educationroom.room.messagebean.StreamSwitchBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.uicallbackinterface.LiveViewTypeUI;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.ixdetia.educationroom.util.ScreenUtils;
import com.ixdetia.educationroom.util.SendUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LargeClass2Copy {
    private static final String TAG_LOG =LargeClass2Copy.class.getSimpleName();
    private RoomLiveHelp mRoomLiveHelp;
    private Disposable mSendJsonRoomSubscribe;
    private Activity activity;
    private CourseWareFragment coursewareFragment;
    public void setCoursewareFragment(CourseWareFragment coursewareFragment) {
        this.coursewareFragment = coursewareFragment;
    }

    private int singleWidth;
    private int singleHeight;
    private int mNotchHeight;
    public LargeClass2Copy(Activity activity, RoomLiveHelp roomLiveHelp) {
        this.activity=activity;
        this.mRoomLiveHelp = roomLiveHelp;
         // Tile width is 116/640 of the screen width, and height keeps an 11:16 ratio with integer
         // division; for a 1280 px screen, width is 232 and height is 232*11/16 = 159.
         singleWidth= ScreenUtils.getScreenWidth(activity)*116/640;
         singleHeight=singleWidth*11/16;
         mNotchHeight = ScreenUtils.getNotchHeight(activity);
    }


    /**
     * A previously connected user who is missing from roomUserInfo counts as disconnected, unless
     * that user is the teacher. A null or empty roomUserInfo treats every stored non-teacher user
     * as gone. The stored connected list is only read here.
     */
    public void largebrokenWebConnectList(List<UserInfo> roomUserInfo, RoomLiveHelp mRoomLiveHelp, LiveViewTypeUI talkTypeUI){

        String teacherId= GlobalParams.getInstance().getTeacherId();
        List<UserInfo> oldUserIdList= RoomStore.getInstance().getConnectedUserList();
        if(roomUserInfo!=null&&roomUserInfo.size()>0){
            if(oldUserIdList!=null&&oldUserIdList.size()>0){
                for (int i = 0; i < oldUserIdList.size(); i++) {
                    int controlLive=-1;
                    for (int j=0;j<roomUserInfo.size();j++){
                        String uid=oldUserIdList.get(i).getId();
                        if(uid.equals(roomUserInfo.get(j).getId())){
                            // Only the comparison with -1 matters, so storing i rather than j is
                            // enough to mark a match.
                            controlLive=i;
                        }
                    }
                    if(controlLive==-1&&!oldUserIdList.get(i).getId().equals(teacherId)){
                        controlLive(oldUserIdList.get(i).getId(),mRoomLiveHelp, talkTypeUI);
                    }
                }
            }

        }else {
            if(oldUserIdList!=null&&oldUserIdList.size()>0){
                for (int i = 0; i < oldUserIdList.size(); i++) {
                    if(!oldUserIdList.get(i).getId().equals(teacherId)){
                        controlLive(oldUserIdList.get(i).getId(),mRoomLiveHelp, talkTypeUI);
                    }
                }
            }
        }

    }

    /**
     * Acts only when the disconnected id is the local user: it calls controlLocalAudio(true) and
     * reports liveViewType(uid, true).
     */
    private void controlLive(String uid,RoomLiveHelp mRoomLiveHelp,LiveViewTypeUI talkTypeUI){
        if(uid.equals( GlobalParams.getInstance().getUID())){
            mRoomLiveHelp.controlLocalAudio(true);
            talkTypeUI.liveViewType(uid,true);
        }
    }



    /**
     * Both stores are cleared before the new lists are added, so users from an earlier join don't
     * survive a rejoin.
     */
    public void onUserListJoinRoom(List<UserInfo> roomUserInfo, int total, List<UserInfo> connected_list) {
        RoomStore.getInstance().removeAllRoomUsers();
        RoomStore.getInstance().removeAllConnectedUsers();
        RoomStore.getInstance().addRoomUsers(roomUserInfo, total);
        RoomStore.getInstance().setConnectedUserList(connected_list);

    }

    /**
     * Only ever "normal" here; it is read through the getter.
     */
    private String videoModeType="normal";//视频模式
    public String getVideoModeType() {
        return videoModeType;
    }

    public void startSendJoinRoom(int reConnect,final  CourseInfo courseInfo){
        final String mUserId= GlobalParams.getInstance().getUID();
        // Fires immediately and then every 5 seconds until stopSendJoinRoom. The user id is read
        // once here, while nickname and avatar are reread on each tick. A running subscription is
        // stopped first, so only the latest one sends.
        stopSendJoinRoom();
        mSendJsonRoomSubscribe = Flowable
                .interval(0, 5, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // reConnect is captured once, so every tick sends the same value.
                        SendUtils.sendJoinRoomMessage(courseInfo, mUserId, GlobalParams.getInstance().getNickName(), GlobalParams.getInstance().getAvatar(), reConnect);
                    }
                });
    }

    /**
     * Can be called repeatedly; the field is nulled and the log written only when a live
     * subscription was disposed.
     */
    public void stopSendJoinRoom(){
        if (mSendJsonRoomSubscribe != null && !mSendJsonRoomSubscribe.isDisposed()) {
            mSendJsonRoomSubscribe.dispose();
            mSendJsonRoomSubscribe = null;
            LogAarUtil.v(TAG_LOG," stopSendJoinRoom ");
        }
    }

    /**
     * Parses the streamMedia JSON from the join response and acts only when it belongs to the
     * teacher. Type "video" becomes "mediaVideo", and any other type becomes "mediaAudio", before
     * it goes through the same path as a socket message. getData() must be non-null.
     */
    public void multimediaJoinClass(JoinResDataBean joinResDataBean){
        String streamMedia=joinResDataBean.getData().getStreamMedia();
        if(!TextUtils.isEmpty(streamMedia)){
            Gson gson=new Gson();
            StreamSwitchBean streamSwitchBean= NBSGsonInstrumentation.fromJson(gson, streamMedia, StreamSwitchBean.class);
            String teacherid= GlobalParams.getInstance().getTeacherId();
            if(streamSwitchBean!=null&&streamSwitchBean.getUserId().equals(teacherid)){
                if(streamSwitchBean.getType().equals("video")){
                    streamSwitchBean.setType("mediaVideo");
                }else {
                    streamSwitchBean.setType("mediaAudio");
                }
                multimediaSock(streamSwitchBean);
            }
        }
    }

    /**
     * "mediaVideo" stores the socket-side entry and tries to start. "mediaAudio" goes straight to
     * the fragment without a null check. Other types are ignored.
     */
    public void multimediaSock(StreamSwitchBean streamSwitchBean){
        if(streamSwitchBean.getType().equals("mediaVideo")){
            LargeVerifySdkbean largeVerifySdkbean=LargeVerifySdkbean.getInstance();
            largeVerifySdkbean.setMediaId(streamSwitchBean.getMediaId());
            largeVerifySdkbean.setUserId(streamSwitchBean.getUserId());
            largeVerifySdkbean.setSocketAgree(true);
            largeVerifySdkbean.setVideoType("mediaVideo");
            verifySockSdkMap.put(sockHashKey,largeVerifySdkbean);
            mediaStartVideo();
        }else if("mediaAudio".equals(streamSwitchBean.getType())){
            coursewareFragment.mediaStartAudioType();
        }
    }

    /**
     * Only SDK media type 2 counts as a media video; it stores the SDK-side entry and tries to
     * start, so whichever side reports second triggers the start.
     */
    public void multimediaSdk(long uid,String streamId,int sdkType){
        if(sdkType== 2){
            LargeVerifySdkbean largeVerifySdkbean=LargeVerifySdkbean.getInstance();
            largeVerifySdkbean.setMediaId(streamId);
            largeVerifySdkbean.setVideoType("mediaVideo");
            largeVerifySdkbean.setUserId(String.valueOf(uid));
            largeVerifySdkbean.setVideoEnable(true);
            verifySockSdkMap.put(sdkHashKey,largeVerifySdkbean);
            mediaStartVideo();
        }
    }

    // Starts the media video only once both the socket and the SDK side report the same stream
    private void mediaStartVideo(){
        if(verifySockSdkMap.size()>0){
            LargeVerifySdkbean socketbean=verifySockSdkMap.get(sockHashKey);
            LargeVerifySdkbean sdkbean=verifySockSdkMap.get(sdkHashKey);
            // The check reads videoEnable from the socket entry and socketAgree from the SDK
            // entry, and both media ids must be equal. For example, socket mediaId "m1" against
            // SDK mediaId "m2" starts nothing.
            if(socketbean!=null&&sdkbean!=null&&socketbean.isVideoEnable()&&sdkbean.isSocketAgree()&&sdkbean.getMediaId().equals(socketbean.getMediaId())){
                if(coursewareFragment!=null){
                    coursewareFragment.mediaStartVideoType(mRoomLiveHelp,sdkbean);
                }
            }
        }

    }

    /**
     * Only type 2 is handled. When the SDK entry matches both uid and streamId, both entries are
     * cleared, so another start needs fresh reports from both sides.
     */
    public void mediaSdkStop(long uid, String streamId, int mediaType){
        if(mediaType==2){
            LargeVerifySdkbean sdkbean=verifySockSdkMap.get(sdkHashKey);
            if(sdkbean!=null&&sdkbean.getUserId().equals(String.valueOf(uid))&&sdkbean.getMediaId().equals(streamId)){
                verifySockSdkMap.clear();
                coursewareFragment.mediaVideoStop("mediaVideo");
            }
        }
    }

    /**
     * The map is cleared only on a matching user and media id, but the fragment is told to stop
     * for any type, audio included.
     */
    public void mediaSockStop(StreamSwitchBean streamSwitchBean){
        if(streamSwitchBean.getType().equals("mediaVideo")){
            LargeVerifySdkbean socketbean=verifySockSdkMap.get(sockHashKey);
            if(socketbean!=null&&socketbean.getUserId().equals(streamSwitchBean.getUserId())&&socketbean.getMediaId().equals(streamSwitchBean.getMediaId())){
                verifySockSdkMap.clear();
            }
        }
        coursewareFragment.mediaVideoStop(streamSwitchBean.getType());
    }

    /**
     * Holds at most two entries, under sockHashKey and sdkHashKey. Each single call is
     * synchronized, while the several reads in mediaStartVideo are separate calls.
     */
    private Map<String, LargeVerifySdkbean> verifySockSdkMap= Collections.synchronizedMap(new HashMap<>());

    private String sockHashKey="mediaSock";
    private String sdkHashKey="mediaSdk";
    /**
     * Stored only for the teacher, and an empty teacher id stores nothing.
     */
    public void addSockTeacherMap(String userId,String streamId,String type,boolean enable){
        String teacherId=GlobalParams.getInstance().getTeacherId();
        if(!TextUtils.isEmpty(teacherId)&&userId.equals(teacherId)){
            RoomStore.getInstance().addSockTeacherMap(userId, streamId, type, enable);
        }
    }

    public void addSdkTeacherMap(String userId,String streamId,int type,boolean audioenable){
        String teacherId=GlobalParams.getInstance().getTeacherId();
        if(!TextUtils.isEmpty(teacherId)&&userId.equals(teacherId)){
            RoomStore.getInstance().addSDKTeacherMap(userId, streamId, type, audioenable);
        }
    }

    /**
     * Opens video only when a teacher media id is stored. The stored user id must parse as a long,
     * or parseLong throws NumberFormatException.
     */
    public void openTeacherVideo(RoomLiveHelp mRoomLiveHelp,FrameLayout largeTeacherLayout){
        VerifySdkBean teacherMap=RoomStore.getInstance().getTeacherMes();
        if(teacherMap!=null&&!TextUtils.isEmpty(teacherMap.getMediaId())){
            mRoomLiveHelp.openIdRemoteVideo(largeTeacherLayout,Long.parseLong(teacherMap.getUserId()),teacherMap.getMediaId(),true,false);
        }
    }

    /**
     * The fragment is told to remove media only if some entry was stored.
     */
    public void removeMedia(){
        if(verifySockSdkMap!=null&&verifySockSdkMap.size()>0){
            verifySockSdkMap.clear();
            coursewareFragment.removeMedias();
        }
    }

    /**
     * Removal is delegated to RoomStore's teacher map, whatever the id.
     */
    public void removeUser(String userId){
        RoomStore.getInstance().removeTeacherMap(userId);
    }
}
