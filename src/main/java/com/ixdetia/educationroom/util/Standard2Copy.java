/*
 * Coordinates one classroom screen. It runs a five-second join-room message loop until stopped,
 * schedules the end-of-class countdown, and keeps per-user trophy counts that it shows with a
 * scale pulse. Each remote stream needs two approvals kept in RoomStore: a socket side
 * (addSocketVerify, removeSocketVerify) and an SDK side (addSDKVerify). Only when a stream has
 * both does onUserEnableVideo open a camera link or the content-area media player. Views and
 * adapters come in through setters after construction, so those setters must run before the
 * methods that use them. roomVideoMode, set by setBottomToolView, decides whether the page label
 * and the whiteboard tool item show.
 */
package com.ixdetia.educationroom.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.ixdetia.educationroom.Interface.JsAndroidChangeInterface;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.RoomManager;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.data.DocWebChangeBean;
import com.ixdetia.educationroom.data.TrophyBean;
import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.RoomUIinterface;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.global.StandardRemoteManager2;
import com.ixdetia.educationroom.room.live2.ContentRootLayout;
import com.ixdetia.educationroom.room.live2.RightPersonnelLayout;
import com.ixdetia.educationroom.room.live2.RightWhiteboardLayout;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.room.viewtool.LiveToolAdapter;
import com.ixdetia.educationroom.weiget.MagicTextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The constructor stores only the activity, the media helper and the remote manager. Every view
 * and adapter the methods touch is injected later through setters, and a method that dereferences
 * one before its setter ran throws NullPointerException.
 */
public class Standard2Copy {
    private static final String TAG_LOG = "Standard2Copy";
    /**
     * Handle of the repeating join-room emission. It is non-null only while the loop runs, which
     * is how startSendJoinRoom avoids subscribing twice.
     */
    private Disposable mSendJsonRoomSubscribe;
    private Activity mActivity;
    private RoomLiveHelp mRoomLiveHelp;
    private StandardRemoteManager2 mStandardRemoteManager2;
    private TextView tvTrophyNum;
    private MagicTextView mtvGifNum;//奖杯总数
    private FrameLayout rightFrameLayout;
    private RightWhiteboardLayout rightWhiteboardLayout;
    private LiveToolAdapter mLiveToolAdapter;
    private RightPersonnelLayout mRightPersonnelLayout;
    private ContentRootLayout mContentRootLayout;
    private ImageView mIvContentZoom;
    
    //记录各个用户的奖杯情况
    private HashMap<String, TrophyBean> obtainTrophy = new HashMap<>();
    /**
     * Becomes true when the end-of-class countdown fires.
     */
    private boolean    classEndDelayDone = false;
    /**
     * Handle of the end-of-class countdown; unsubscribeClassEndDelay disposes it.
     */
    private Disposable sendClassEndDelay;
    /**
     * 用于发送JoinRoom消息
     */
    private boolean    sendJoinRooms     = false;
    //标识当前布局状态
    private String     roomVideoMode     = "normal";
    
    /**
     * The trophy pulse started most recently. start() ends it before building a new one, so quick
     * repeated trophies never run two scale animations on the view at once.
     */
    private Animator lastAnimator = null;
    
    
    public Standard2Copy(Activity mActivity, RoomLiveHelp mRoomLiveHelp,
        StandardRemoteManager2 mStandardRemoteManager2) {
        this.mActivity = mActivity;
        this.mRoomLiveHelp = mRoomLiveHelp;
        this.mStandardRemoteManager2 = mStandardRemoteManager2;
    }
    
    
    private boolean isSendJoinRooms() {
        return sendJoinRooms;
    }
    
    
    /**
     * Setting true silences the periodic join message without stopping the timer, because
     * sendSelfRooms checks the flag on every tick. stopSendJoinRoom sets it to true itself.
     */
    public void setSendJoinRooms(boolean sendJoinRooms) {
        this.sendJoinRooms = sendJoinRooms;
    }
    
    /**
     * 设置js与安卓交互
     *
     * @param jsAndroidChange
     */
    public void setWebChangeJsAndroid(JsAndroidChangeInterface jsAndroidChange) {
        // The content root may not be injected yet. In that case, or when the callback is null,
        // the call does nothing rather than failing.
        if (getContentRootLayout() != null && jsAndroidChange != null) {
            getContentRootLayout().setAndroidJsWebChange(jsAndroidChange);
        }
    }
    
    /**
     * 进入房间用于数据传输，媒体通道等参数
     */
    public void joinRoomEnter() {
        // Room id and uid come from GlobalParams. The uid string must parse as a long, or
        // parseLong throws NumberFormatException before the helper is called.
        mRoomLiveHelp.enterRoom(1, 3,
            GlobalParams.getInstance().getRoomId(), Long.parseLong(GlobalParams.getInstance().getUID()), false);
    }
    
    /**
     * 每5秒发送一次joinRoom消息，直到stopSendJoinRoom
     */
    public void startSendJoinRoom(int code, CourseInfo mCourseInfoBody) {
        // A second start while the loop is live keeps the first subscription, together with the
        // code and course info it captured.
        if (mSendJsonRoomSubscribe == null) {
            // The loop emits at once and then every five seconds. Ticks are produced on the io
            // scheduler but accept runs on the main thread. Ticks that arrive while the main
            // thread is still busy are dropped, not queued.
            mSendJsonRoomSubscribe = Flowable.interval(0, 5, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //发送消息
                        sendSelfRooms(code, mCourseInfoBody);
                    }
                });
        }
    }
    
    
    private void sendSelfRooms(int code, CourseInfo mCourseInfoBody) {
        // The flag is read on every tick, so setSendJoinRooms(true) stops the messages on the next
        // tick even while the timer keeps running.
        if (!isSendJoinRooms()) {
            SendUtils.sendJoinRoomMessage(mCourseInfoBody, GlobalParams.getInstance().getUID(),
                GlobalParams.getInstance().getNickName(), GlobalParams.getInstance().getAvatar(), code);
        }
    }
    
    public void stopSendJoinRoom() {
        // Only a live loop is stopped. Clearing the handle lets a later startSendJoinRoom
        // subscribe again, but those ticks send nothing until setSendJoinRooms(false) is called,
        // because this method leaves the flag true.
        if (mSendJsonRoomSubscribe != null && !mSendJsonRoomSubscribe.isDisposed()) {
            mSendJsonRoomSubscribe.dispose();
            setSendJoinRooms(true);
            mSendJsonRoomSubscribe = null;
        }
    }
    
    /**
     * 课程延长
     */
    public void extendClassTime(CourseInfo courseInfo, RoomUIinterface mListener) {
        long currentTimeMillis = System.currentTimeMillis();
        // class_etime is read as seconds and converted to milliseconds, plus twenty minutes and
        // two seconds. For example, "1000" gives 1,000,000 + 1,200,000 + 2,000 = 2,202,000 ms
        // since the epoch. A null or non-numeric value makes parseLong throw.
        long extendClassTime =
            1200000 + Long.parseLong(courseInfo.getClass_etime()) * 1000 + 2000L;
        // When the extended deadline has already passed, the class-end text is sent and the room
        // error is set at once, and no timer is scheduled.
        if (currentTimeMillis > extendClassTime) {
            //课程结束
            mListener.sendExtendClassTime(mActivity.getResources().getString(R.string.class_end_time));
            RoomManager.getInstance().setError(2201);
        } else if ("3".equals(courseInfo.getType())) {
            //类型为3时不倒计时
            
        } else {
            //课程的倒计时 =(下课时间+延长20分钟+2秒)-当前时间
            sendClassEndDelay = Flowable.timer(extendClassTime - currentTimeMillis, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(aLong -> {
                    // Runs on the main thread once the remaining milliseconds have elapsed. For
                    // example, with the deadline above and a current time of 2,000,000 ms, it
                    // fires after 202,000 ms.
                    classEndDelayDone = true;
                    mListener.sendExtendClassTime(mActivity.getResources().getString(R.string.class_carry_out_time));
                });
            // classEndDelayDone becomes true only inside the countdown callback and is never reset in
            // this class. This check therefore sees the result of an earlier countdown, not the one
            // just started.
            if (classEndDelayDone) {
                unsubscribeClassEndDelay();
            }
        }
    }
    
    /**
     * 关闭课程结束倒计时
     */
    public void unsubscribeClassEndDelay() {
        // This can be called when no countdown was ever scheduled; a null or already-disposed
        // handle is ignored.
        if (sendClassEndDelay != null && !sendClassEndDelay.isDisposed()) {
            sendClassEndDelay.dispose();
        }
    }
    
    /**
     * 关闭课件列表
     */
    public void closeRightFrameLayout(FrameLayout rightFrameLayout) {
        // The parameter shadows the field of the same name. The panel slides out only when its
        // first child is a RightWhiteboardLayout that is currently visible, so an empty or hidden
        // panel is left alone.
        if (rightFrameLayout != null) {
            if (rightFrameLayout.getChildCount() > 0) {
                if (rightFrameLayout.getChildAt(0) instanceof RightWhiteboardLayout) {
                    //课件列表是否显示
                    if (rightFrameLayout.getChildAt(0).getVisibility() == View.VISIBLE) {
                        //右划消失
                        Tools.rightTranslateAnimation(rightFrameLayout, false);
                    }
                }
            }
        }
    }
    
    /**
     * 同意连麦，根据verifySdkBeans 判断是否打开播放器
     *
     * @param userId
     * @param mediaId
     * @param videoType
     */
    public void addSocketVerify(String userId, String mediaId, String videoType, boolean socketAgree) {
        // For camera streams, the connected user's record takes the new media id before anything
        // else happens. Users not in the connected list are skipped.
        if ("camera".equals(videoType)) {
            UserInfo connectedUserById = RoomStore.getInstance().findConnectedUserById(userId);
            if (connectedUserById != null) {
                connectedUserById.setMediaId(mediaId);
            }
        }
        // Audio-only media skips the two-sided check entirely: the player opens straight away with
        // a bean that is never stored in RoomStore.
        if ("mediaAudio".equals(videoType)) {
            //是纯音频，仅打开媒体播放器
            openMediaPlayer(new VerifySdkBean(userId, mediaId, videoType, false, true));
        } else {
            if ("mediaVideo".equals(videoType)) {
                //仅存在媒体视频流
                if (mContentRootLayout.isOpenMediaPlayer()) {
                    //移除旧的视频流画面
                    mContentRootLayout.getFlVideoContent().removeAllViews();
                }
            }
            // Records the socket side of the approval. Playback still waits for the SDK side,
            // which onUserEnableVideo checks.
            RoomStore.getInstance().addSocketVerify(userId, mediaId, videoType, socketAgree);
            //检验SDK与SOCKET是否都同意打开音视频，如果都同意，则打开并播放
            if (socketAgree) {
                // When the socket refuses, only the record is stored, and nothing opens until a
                // later call agrees.
                onUserEnableVideo(userId, mediaId);
            }
        }
    }
    
    //SDK层面监听，是否拉到视频流
    //执行打开老师或者同学的流，取决于SOCKET是否都打开音视频。
    public void addSDKVerify(String userId, String videoMediaId, boolean videoIsPlay) {
        // When the SDK reports a stream, the SDK side is marked enabled and the combined check
        // runs. This happens both when there is no record yet and when the record is disabled. A
        // repeat report for a stream already enabled does nothing.
        if (videoIsPlay) {
            VerifySdkBean verifySdkBean = RoomStore.getInstance().getVerifySdkBean(userId, videoMediaId);
            if (verifySdkBean != null && !verifySdkBean.isVideoEnable()) {
                //覆写SDK打开状态
                RoomStore.getInstance().addSdkVerify(userId, videoMediaId, true);
                onUserEnableVideo(userId, videoMediaId);
            } else if (verifySdkBean == null) {
                //首次打开视频
                RoomStore.getInstance().addSdkVerify(userId, videoMediaId, true);
                onUserEnableVideo(userId, videoMediaId);
            }
        } else {
            //这里关闭后不删除，
            VerifySdkBean verifySdkBean = RoomStore.getInstance().getVerifySdkBean(userId, videoMediaId);
            if (verifySdkBean != null) {
                //关闭视频
                verifySdkBean.setVideoEnable(false);
                // getVideoType must be non-null here, or equals throws NullPointerException.
                if (verifySdkBean.getVideoType().equals("mediaVideo")) {
                    mContentRootLayout.getFlVideoContent().removeAllViews();
                }
                //假如Socket也不同意，删除掉
                if (!verifySdkBean.isSocketAgree()) {
                    RoomStore.getInstance().removeVerify(userId, videoMediaId);
                }
            }
        }
    }
    
    /**
     * 删除SDK校验及老师媒体流引用
     */
    public void removeSdkVerify(String uid) {
        // Drops the SDK side for this user along with the stored teacher stream state.
        RoomStore.getInstance().removeSdkVerify(uid);
        RoomStore.getInstance().removeTeacherMap(uid);
    }
    
    /**
     * 删除socket 引用
     *
     * @param uid
     */
    public void removeSocketVerify(String uid) {
        RoomStore.getInstance().removeSocketVerify(uid);
    }
    
    /**
     * 添加老师媒体流引用
     *
     * @param userId
     * @param videoMediaId
     * @param videoType
     * @param socketAgree
     */
    public void addSockTeacherMap(String userId, String videoMediaId, String videoType, boolean socketAgree) {
        // Only the teacher's streams are recorded. An empty teacher id records nothing. userId
        // must be non-null because equals is called on it.
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (!TextUtils.isEmpty(teacherId)) {
            if (userId.equals(teacherId)) {
                RoomStore.getInstance().addSockTeacherMap(userId, videoMediaId, videoType, socketAgree);
            }
        }
    }
    
    /**
     * 添加老师SDK媒体流引用
     *
     * @param userId
     * @param videoMediaId
     */
    public void addSdkTeacherMap(String userId, String videoMediaId, int enabledOperations, boolean video) {
        // Same teacher filter as addSockTeacherMap, applied to the SDK state.
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (!TextUtils.isEmpty(teacherId)) {
            if (userId.equals(teacherId)) {
                RoomStore.getInstance().addSDKTeacherMap(userId, videoMediaId, enabledOperations, video);
            }
        }
    }
    
    /**
     * 关闭音视频流，关闭麦序
     *
     * @param uid
     * @param mediaId
     */
    public void removeSocketVerify(String uid, String mediaId) {
        // Mirror of the close branch in addSDKVerify: the socket approval is withdrawn, and the
        // record is removed only when the SDK side is also off.
        VerifySdkBean verifySdkBean = RoomStore.getInstance().getVerifySdkBean(uid, mediaId);
        if (verifySdkBean != null) {
            //socket 和视频都不同意时
            verifySdkBean.setSocketAgree(false);
            if (!verifySdkBean.isVideoEnable()) {
                RoomStore.getInstance().removeVerify(uid, mediaId);
            }
        }
    }
    
    public void reconnectMediaPlayer(String userId, String mediaId, String videoType) {
        // Reconnection skips waiting for socket and SDK notices. Audio opens directly. Video is
        // stored with both flags set to true and played at once. Any other type, such as camera,
        // does nothing here.
        if ("mediaAudio".equals(videoType)) {
            //是纯音频，仅打开媒体播放器
            openMediaPlayer(new VerifySdkBean(userId, mediaId, videoType, false, true));
        } else if ("mediaVideo".equals(videoType)) {
            //仅存在媒体视频流
            if (RoomStore.getInstance().deleteSameTypeStream(userId, videoType)) {
                //移除旧的视频流画面
                mContentRootLayout.getFlVideoContent().removeAllViews();
            }
            VerifySdkBean verifySdkBean = new VerifySdkBean(userId, mediaId, videoType, true, true);
            RoomStore.getInstance().addVerifyToMap(verifySdkBean);
            openMediaPlayer(verifySdkBean);
        }
    }
    
    /**
     * 检验SDK与SOCKET是否都同意打开音视频，如果都同意，则打开并播放
     */
    private void onUserEnableVideo(String uid, String mediaId) {
        // No record for this user and media pair means neither side has registered the stream yet,
        // so nothing opens.
        VerifySdkBean verifySdkBean = RoomStore.getInstance().getVerifySdkBean(uid, mediaId);
        if (verifySdkBean == null) {
            //VerifySdkBean对象为空
            return;
        }
        /**
         * 是老师的摄像头流时，用已保存的老师流状态覆盖
         */
        String teacherId = GlobalParams.getInstance().getTeacherId();
        // When the stream is the teacher's camera and a teacher state was saved earlier, both
        // flags and the media id are copied from that state. The saved state therefore decides
        // whether the camera opens, not the notice that triggered this call.
        if (!TextUtils.isEmpty(teacherId)) {
            //是老师
            if (verifySdkBean.getUserId().equals(teacherId)) {
                VerifySdkBean verifySdkTeacher = RoomStore.getInstance().getTeacherMes();
                if (verifySdkTeacher != null && verifySdkBean.getVideoType() != null && verifySdkBean.getVideoType()
                    .equals("camera")) {
                    //之前有打开过老师流，需要覆盖原有状态
                    verifySdkBean.setVideoEnable(verifySdkTeacher.isVideoEnable());
                    verifySdkBean.setSocketAgree(verifySdkTeacher.isSocketAgree());
                    verifySdkBean.setMediaId(verifySdkTeacher.getMediaId());
                }
            }
        }
        // Both sides must agree. A null video type would make the String switch throw
        // NullPointerException, and any unknown type falls to default and does nothing.
        if (verifySdkBean.isSocketAgree() && verifySdkBean.isVideoEnable()) {
            switch (verifySdkBean.getVideoType()) {
                case "camera":
                    agreeConnectMic(verifySdkBean.getUserId());
                    break;
                case "mediaVideo":
                    //打开媒体播放器
                    openMediaPlayer(verifySdkBean);
                    break;
                case "mediaAudio":
                    //不执行操作
                    break;
                default:
                    break;
            }
        }
    }
    
    private void openMediaPlayer(VerifySdkBean verifySdkBean) {
        // With no content root injected this does nothing. mIvContentZoom must be injected
        // whenever the content root is.
        if (mContentRootLayout != null) {
            if ("mediaVideo".equals(verifySdkBean.getVideoType())) {
                //纯视频时打开视频区
                mContentRootLayout.openMediaPlayer(true);
                mIvContentZoom.setVisibility(View.VISIBLE);
                mIvContentZoom.setImageDrawable(mActivity.getResources()
                    .getDrawable(R.drawable.courseware_screen_select));
                // Binds the remote video into the content area. The user id must be numeric, or
                // Long.valueOf throws NumberFormatException.
                mRoomLiveHelp.openIdRemoteVideo(mContentRootLayout.getFlVideoContent(),
                    Long.valueOf(verifySdkBean.getUserId()), verifySdkBean.getMediaId(), true, false);
            } else if ("mediaAudio".equals(verifySdkBean.getVideoType())) {
                //纯音频时打开音频区
                mContentRootLayout.openMediaPlayer(false);
                mIvContentZoom.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Hides the zoom button and resets its icon to the other drawable, undoing what
     * openMediaPlayer set for video.
     */
    public void closeMediaPlayer() {
        if (mContentRootLayout != null) {
            mContentRootLayout.closeMediaPlayer();
            mIvContentZoom.setVisibility(View.GONE);
            mIvContentZoom.setImageDrawable(
                mActivity.getResources().getDrawable(R.drawable.largeclass_doc_to_small_select));
        }
    }
    
    /**
     * 同意连麦，显示视频
     *
     * @param userId
     */
    private void agreeConnectMic(String userId) {
        //是自己，主动打开自己视频
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            // Only the local user's camera is switched on here; remote users are handled by the
            // remote manager on the next line.
            mRoomLiveHelp.controlLocalVideo(true);
        }
        mStandardRemoteManager2.agreeConnectedMic(userId);
        //更新状态
        mRightPersonnelLayout.updateConnect();
    }
    
    /**
     * 根据自己的白板权限显示或隐藏白板工具
     *
     * @param mLiveToolAdapter
     */
    public void setToolAdapter(List<UserInfo> userInfo, LiveToolAdapter mLiveToolAdapter) {
        // Only the local user's entry is acted on. Without whiteboard access the tool item is
        // hidden and the whiteboard panel slides out and resets. With access the item is added
        // back.
        if (userInfo != null && userInfo.size() > 0) {
            for (int i = 0; i < userInfo.size(); i++) {
                if (userInfo.get(i).getId().equals(GlobalParams.getInstance().getUID())) {
                    if (!userInfo.get(i).isWhiteBoardAccess()) {
                        //没授权
                        mLiveToolAdapter.goneIconItem("whiteboard");
                        //右划白板
                        cancelWhiteTool();
                    } else {
                        //加入授权
                        mLiveToolAdapter.setAddLiveToolItem("whiteboard");
                    }
                }
            }
        }
    }
    
    /**
     * 关闭Tool选择
     */
    public void cancelWhiteTool() {
        // Uses the injected panel and whiteboard layout, and each step is skipped when its view
        // has not been set.
        if (getRightFrameLayout() != null) {
            //右划消失
            closeRightFrameLayout(getRightFrameLayout());
        }
        if (getRightWhiteboardLayout() != null) {
            getRightWhiteboardLayout().defaultWite();
        }
    }
    
    /**
     * 切换视图时，根据文档数据判断是否显示页码UI
     *
     * @param showText
     * @param netData
     * @param totalTextView
     */
    public void setWebTextView(Context activity, boolean showText, String netData, TextView totalTextView) {
        // Empty data or a missing label leaves the label unchanged. Malformed JSON makes Gson
        // throw JsonSyntaxException.
        if (TextUtils.isEmpty(netData)) {
            return;
        }
        if (totalTextView == null) {
            return;
        }
        Gson gson = new Gson();
        DocWebChangeBean docWebChangeBean = NBSGsonInstrumentation.fromJson(gson, netData, DocWebChangeBean.class);
        if (docWebChangeBean != null) {
            int currentPage = docWebChangeBean.getCurrentPage();
            int totalPage = docWebChangeBean.getTotalPage();
            //当前页数比总页数大时，以当前页数为总页数
            if (currentPage > totalPage) {
                totalPage = currentPage;
            }
            totalTextView.setText(String.format(
                activity.getResources().getString(R.string.doc_web_total_page), String.valueOf(currentPage),
                String.valueOf(totalPage)));
            // slideId 0 hides the page label regardless of showText.
            if (docWebChangeBean.getSlideId() == 0) {
                //slideId为0时不显示页码
                setWebTotalVisibility(false, totalTextView);
            } else {
                setWebTotalVisibility(showText, totalTextView);
            }
        }
    }
    
    /**
     * 根据是否显示及当前布局状态设置页码UI
     *
     * @param show
     * @param mDocWebTotalPageTv
     */
    public void setWebTotalVisibility(boolean show, TextView mDocWebTotalPageTv) {
        // A hidden request always hides the label. A shown request makes it visible only in the
        // "normal" layout. A null mode leaves visibility as it was.
        if (mDocWebTotalPageTv == null) {
            return;
        }
        if (!show) {
            //不展示UI
            mDocWebTotalPageTv.setVisibility(View.GONE);
        } else {
            if (getRoomVideoMode() != null) {
                if (!getRoomVideoMode().equals("normal")) {
                    mDocWebTotalPageTv.setVisibility(View.GONE);
                } else {
                    mDocWebTotalPageTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * 设置底部Bottom布局显示，根据布局状态设置视图
     */
    public void setBottomToolView(Context activity, String eventType, ScrollView bottomScrollView, View mProjectView) {
        // The mode is stored before anything else so that later setWebTotalVisibility calls see
        // the new layout. eventType must be non-null, or equals throws after the mode is already
        // stored.
        setRoomVideoMode(eventType);
        if (eventType.equals("normal")) {
            bottomScrollView.setVisibility(View.VISIBLE);
            mProjectView.setBackgroundColor(activity.getResources().getColor(R.color.color_FF494949));
        } else {
            bottomScrollView.setVisibility(View.GONE);
            mProjectView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }
        //设置底部Adapter是否显示白板工具
        setToolAdapterIcon(eventType);
    }
    
    /**
     * 设置底部Adapter是否显示白板工具
     */
    private void setToolAdapterIcon(String eventType) {
        //切换UI 并显示底部布局时，根据权限，是否显示白板工具item
        List<UserInfo> roomUserList = RoomStore.getInstance().getRoomUserList();
        // When the local user appears more than once, the last entry's access wins. Without access
        // the tool item is left as it is in either layout.
        boolean writeAuthorization = false;
        if (roomUserList != null && roomUserList.size() > 0) {
            for (int i = 0; i < roomUserList.size(); i++) {
                if (roomUserList.get(i).getId().equals(GlobalParams.getInstance().getUID())) {
                    //获取是否有白板权限
                    writeAuthorization = roomUserList.get(i).isWhiteBoardAccess();
                }
            }
        }
        if (writeAuthorization) {
            if (eventType.equals("normal")) {
                //显示白板工具
                getmLiveToolAdapter().setAddLiveToolItem("whiteboard");
            } else {
                //非normal布局隐藏
                getmLiveToolAdapter().goneIconItem("whiteboard");
            }
        }
    }
    
    /**
     * 增加用户的奖杯数
     */
    public void addTrophyList(String userId) {
        // Users missing from RoomStore are ignored. For a known user, the first call stores a
        // count of 1 with their nickname and each later call adds one. The nickname is fixed at
        // the first trophy.
        if (getObtainTrophy() != null) {
            UserInfo mUserInfo = RoomStore.getInstance().findUserById(userId);
            if (mUserInfo == null) {
                return;
            }
            if (getObtainTrophy().size() > 0) {
                TrophyBean trophyBean = getObtainTrophy().get(userId);
                if (trophyBean != null) {
                    trophyBean.setNum(trophyBean.getNum() + 1);
                } else {
                    getObtainTrophy().put(userId, new TrophyBean(mUserInfo.getNickName(), 1));
                }
            } else {
                getObtainTrophy().put(userId, new TrophyBean(mUserInfo.getNickName(), 1));
            }
        }
    }
    
    /**
     * 奖杯数量增加动画
     *
     * @param v
     * @param userId
     */
    public void start(View v, String userId) {
        // removeAllListeners runs before end(), so ending the old pulse, which jumps it to its
        // final scale of 1, triggers none of its callbacks before cancel.
        Animator scaleX;
        Animator scaleY;
        if (lastAnimator != null) {
            lastAnimator.removeAllListeners();
            lastAnimator.end();
            lastAnimator.cancel();
        }
        //获取当前奖杯的数量
        TrophyBean trophyBean = getTrophyBean(userId);
        if (trophyBean != null) {
            trophyNumChang(trophyBean.getNickName(), trophyBean.getNum());
        }
        // The pulse runs even when no trophy is recorded for userId; the labels then keep
        // their previous text.
        scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.3f, 1f);
        scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.3f, 1f);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        lastAnimator = mAnimatorSet;
        mAnimatorSet.setDuration(300);
        mAnimatorSet.setInterpolator(new OvershootInterpolator());
        mAnimatorSet.playTogether(scaleX, scaleY);
        mAnimatorSet.start();
    }
    
    /**
     * 修改显示的昵称和奖杯数量
     *
     * @param mUserName
     * @param gold
     */
    private void trophyNumChang(String mUserName, int gold) {
        // Both labels must already be injected. An empty nickname clears the name label. The count
        // text always comes from the int, for example 3 becomes "3".
        String gifNum = String.valueOf(gold);
        if (!TextUtils.isEmpty(mUserName)) {
            getTvTrophyNum().setText(mUserName);
        } else {
            getTvTrophyNum().setText("");
        }
        if (!TextUtils.isEmpty(gifNum)) {
            getMtvGifNum().setText(gifNum);
        } else {
            getMtvGifNum().setText("1");
        }
    }
    
    /**
     * 获取资源ID
     */
    public int[] getData(int arrayResId) {
        // Entries that are not resource references come back as 0. recycle must run after the last
        // read, and the array is not used after it.
        TypedArray firstTrophy = mActivity.getResources().obtainTypedArray(arrayResId);
        final int N = firstTrophy.length();
        int resId[] = new int[firstTrophy.length()];
        //依次读取资源的id，并放到resId数组中
        for (int i = 0; i < N; i++) {
            resId[i] = firstTrophy.getResourceId(i, 0);
        }
        //回收TypedArray
        firstTrophy.recycle();
        return resId;
    }
    
    /**
     * 判断自己是否在连麦列表中
     *
     * @return
     */
    public boolean getDevicesType() {
        // Returns true only when the local uid matches an entry in the connected list. A null or
        // empty list returns false.
        boolean inConnectedList = false;
        List<UserInfo> mConnectedUserList = RoomStore.getInstance().getConnectedUserList();
        if (mConnectedUserList != null && mConnectedUserList.size() > 0) {
            int selfIndex = -1;
            for (int i = 0; i < mConnectedUserList.size(); i++) {
                if (mConnectedUserList.get(i).getId().equals(GlobalParams.getInstance().getUID())) {
                    //获取自己索引值
                    selfIndex = i;
                }
            }
            if (selfIndex != -1) {
                //判断连麦是否有自己
                inConnectedList = true;
            } else {
                inConnectedList = false;
            }
        }
        return inConnectedList;
    }
    
    /**
     * 获取 当前布局状态
     */
    public String getRoomVideoMode() {
        return roomVideoMode;
    }
    
    /**
     * 设置布局状态
     */
    public void setRoomVideoMode(String roomVideoMode) {
        this.roomVideoMode = roomVideoMode;
    }
    
    public TextView getTvTrophyNum() {
        return tvTrophyNum;
    }
    
    public void setTvTrophyNum(TextView tvTrophyNum) {
        this.tvTrophyNum = tvTrophyNum;
    }
    
    public MagicTextView getMtvGifNum() {
        return mtvGifNum;
    }
    
    public void setMtvGifNum(MagicTextView mtvGifNum) {
        this.mtvGifNum = mtvGifNum;
    }
    
    /**
     * Returns the live map, not a copy, so callers that change it change the counts used by start.
     */
    public HashMap<String, TrophyBean> getObtainTrophy() {
        return obtainTrophy;
    }
    
    /**
     * 根据ID获取该ID的奖杯数据
     *
     * @param userId
     * @return
     */
    private TrophyBean getTrophyBean(String userId) {
        // Returns null for a user who has no trophy yet.
        return getObtainTrophy().get(userId);
    }
    
    /**
     * 清空奖杯
     */
    public void clearMapTrophy() {
        // Resets every user's count, so the next trophy for anyone starts again at 1.
        getObtainTrophy().clear();
    }
    
    public FrameLayout getRightFrameLayout() {
        return rightFrameLayout;
    }
    
    public void setRightFrameLayout(FrameLayout rightFrameLayout) {
        this.rightFrameLayout = rightFrameLayout;
    }
    
    public RightWhiteboardLayout getRightWhiteboardLayout() {
        return rightWhiteboardLayout;
    }
    
    public void setRightWhiteboardLayout(RightWhiteboardLayout rightWhiteboardLayout) {
        this.rightWhiteboardLayout = rightWhiteboardLayout;
    }
    
    public LiveToolAdapter getmLiveToolAdapter() {
        return mLiveToolAdapter;
    }
    
    public void setmLiveToolAdapter(LiveToolAdapter mLiveToolAdapter) {
        this.mLiveToolAdapter = mLiveToolAdapter;
    }
    
    public void setmRightPersonnelLayout(RightPersonnelLayout rightPersonnelLayout) {
        mRightPersonnelLayout = rightPersonnelLayout;
    }
    
    public ContentRootLayout getContentRootLayout() {
        return mContentRootLayout;
    }
    
    public void setContentRootLayout(ContentRootLayout contentRootLayout) {
        this.mContentRootLayout = contentRootLayout;
    }
    
    public void setIvContentZoom(ImageView ivContentZoom) {
        mIvContentZoom = ivContentZoom;
    }
    
}
