/*
 * Keeps one shared store of room state. It holds the list of users in the room, the list of users
 * on the mic link, a head count, the teacher and assistant-camera records, and two sets of stream
 * checks. Each check joins socket agreement with SDK video state. In verifySdkMap, a check is
 * keyed by userId_mediaId and filled from two sides: addSocketVerify and addSdkVerify each create
 * the entry if it is missing, and otherwise update only their own fields. removeSocketVerify and
 * removeSdkVerify each switch off one side and drop an entry only when both sides are off.
 * teacherVerifyMap groups checks by user id so that getTeacherMes can find the teacher's usable
 * stream. addUserToConnectList and removeConnectUserToUserList move users between the two lists
 * and switch their state between "connected" and "normal".
 */
package com.ixdetia.educationroom.room.global;

import android.text.TextUtils;

import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述：
 * 该类主要用来存储已经在房间里面的人和已经连麦的人，以及整个房间里面整体人数
 */
public class RoomStore {
    private static final String TAG = "RoomStore";
    /**
     * Base for the default avatar addresses built in getHeadImageUrl.
     */
    private static final String URL_HEAD = "https://userservice.oss-cn-beijing.aliyuncs.com/avatar";
    //房间内全部用户和连麦用户列表
    private List<UserInfo> roomUserList, connectedUserList;
    //key = userId_mediaId
    //SDK的音视频检验
    private Map<String, VerifySdkBean> verifySdkMap;
    //key = userid
    //socket的连麦检验
    private Map<String, List<VerifySdkBean>> teacherVerifyMap;
    //房间用户数量
    private int mUserNum;
    /**
     * Kept apart from roomUserList but counted in mUserNum: setting it while it is null adds one,
     * and removeAssistantUserInfo takes one off.
     */
    private UserInfo assistantUserInfo;//辅助摄像头
    private UserInfo mTeacherUserInfo;//教师信息
    private String userJoinId;
    private String networkDelay;
    private String packetLossRate;
    private String screensHotUrl;

    /**
     * Private, so the only instance is the one the SingleTon holder builds. The wrappers make each
     * single call on the lists and maps synchronized, but steps such as containsKey followed by
     * get are not atomic as a pair.
     */
    private RoomStore() {
        roomUserList = Collections.synchronizedList(new LinkedList<>());
        connectedUserList = Collections.synchronizedList(new LinkedList<>());
        //key = userId_mediaId
        verifySdkMap = Collections.synchronizedMap(new HashMap<>());
        teacherVerifyMap = Collections.synchronizedMap(new HashMap<>());
    }

    //SDK的音视频检验
    private String getVerifyKey(String userId, String mediaId) {
        // Example: user "12" with media "3" gives key "12_3". The prefix match in
        // removeSocketVerify and removeSdkVerify depends on this userId-plus-underscore shape.
        return String.format("%s_%s", userId, mediaId);
    }

    // 获取检验信息
    public VerifySdkBean getVerifySdkBean(String userId, String mediaId) {
        // Returns null when no check exists for that pair.
        return verifySdkMap.get(getVerifyKey(userId, mediaId));
    }

    // 添加
    public void addVerifyToMap(VerifySdkBean verifySdkBean) {
        // Replaces any existing check for the same user and media pair as a whole, rather than
        // merging fields.
        String key = getVerifyKey(verifySdkBean.getUserId(), verifySdkBean.getMediaId());
        verifySdkMap.put(key, verifySdkBean);
    }

    /**
     * 添加socket的检验
     *
     * @param userId      发布者的Id
     * @param mediaId     发布者的mediaId
     * @param videoType   视频等级
     * @param socketAgree socket是否同意
     */
    public void addSocketVerify(String userId, String mediaId, String videoType, boolean socketAgree) {
        String key = getVerifyKey(userId, mediaId);
        // An existing entry keeps its SDK video flag and only its socket fields are overwritten. A
        // new entry starts with video disabled, so it counts as published only after addSdkVerify
        // enables it.
        if (verifySdkMap.containsKey(key)) {
            VerifySdkBean verifySdkBean = verifySdkMap.get(key);
            if (verifySdkBean != null) {
                verifySdkBean.setSocketAgree(socketAgree);
                verifySdkBean.setVideoType(videoType);
            }
        } else {
            verifySdkMap.put(key, new VerifySdkBean(userId, mediaId, videoType, false, socketAgree));
        }
    }

    /**
     * 添加老师检验信息
     *
     * @param userId      //用户ID
     * @param mediaId     mediaId
     * @param videoType   //视频类型
     * @param socketAgree //是否同意
     */
    public void addSockTeacherMap(String userId,
                                  String mediaId,
                                  String videoType,
                                  boolean socketAgree) {
        // Keeps one list per user id; inside it, a bean is matched by both user and media id. A
        // match gets only its socket agreement and video type updated, leaving the SDK fields that
        // addSDKTeacherMap set.
        if (teacherVerifyMap != null) {
            if (teacherVerifyMap.containsKey(userId)) {
                List<VerifySdkBean> list = teacherVerifyMap.get(userId);
                if (list != null) {
                    int pos = -1;
                    for (int i = 0; i < list.size(); i++) {
                        VerifySdkBean bean = list.get(i);
                        if (bean.getUserId().equals(userId) && bean.getMediaId().equals(mediaId)) {
                            bean.setSocketAgree(socketAgree);
                            bean.setVideoType(videoType);
                            pos = i;
                            break;
                        }
                    }
                    // No bean exists for this media yet, so a new one carrying socket data only is
                    // appended.
                    if (pos == -1) {
                        VerifySdkBean verifySdkBean = new VerifySdkBean();
                        verifySdkBean.setUserId(userId);
                        verifySdkBean.setMediaId(mediaId);
                        verifySdkBean.setVideoType(videoType);
                        verifySdkBean.setSocketAgree(socketAgree);
                        list.add(verifySdkBean);
                    }
                }
            } else {
                // First check for this user, so addSockBean starts a new one-element list.
                addSockBean(userId, mediaId, videoType, socketAgree);
            }
        }
    }

    //增加还未获取老师信息时
    private void addSockBean(String userId, String mediaId, String videoType,
                             boolean socketAgree) {
        VerifySdkBean verifySdkBean = new VerifySdkBean();
        List<VerifySdkBean> list = new ArrayList<>();
        verifySdkBean.setUserId(userId);
        verifySdkBean.setMediaId(mediaId);
        verifySdkBean.setVideoType(videoType);
        verifySdkBean.setSocketAgree(socketAgree);
        list.add(verifySdkBean);
        teacherVerifyMap.put(userId, list);
    }

    /**
     * 老师检验信息
     *
     * @param userId        //用户id
     * @param mediaId       mediaId
     * @param sdkVideoType  //视频类型
     * @param videoEnable   //视频是否可用
     */
    public void addSDKTeacherMap(
            final String userId,
            final String mediaId,
            int sdkVideoType,
            boolean videoEnable) {
        // Mirrors addSockTeacherMap for the SDK side: a matched bean gets sdkVideoType and
        // videoEnable, and its socket agreement and videoType stay untouched. A bean therefore
        // passes getTeacherMes only after both methods have run for the same user and media.
        if (teacherVerifyMap != null) {
            if (teacherVerifyMap.containsKey(userId)) {
                List<VerifySdkBean> list = teacherVerifyMap.get(userId);
                if (list != null) {
                    int pos = -1;
                    for (int i = 0; i < list.size(); i++) {
                        VerifySdkBean bean = list.get(i);
                        if (bean.getUserId().equals(userId) && bean.getMediaId().equals(mediaId)) {
                            bean.setSdkVideoType(sdkVideoType);
                            bean.setVideoEnable(videoEnable);
                            pos = i;
                            break;
                        }
                    }
                    if (pos == -1) {
                        VerifySdkBean verifySdkBean = new VerifySdkBean();
                        verifySdkBean.setUserId(userId);
                        verifySdkBean.setMediaId(mediaId);
                        verifySdkBean.setVideoEnable(videoEnable);
                        verifySdkBean.setSdkVideoType(sdkVideoType);
                        list.add(verifySdkBean);
                    }
                }
            } else {
                addSdkBean(userId, mediaId, sdkVideoType, videoEnable);
            }
        }
    }

    /**
     * 增加还未获取老师信息时 进行存储
     *
     * @param userId
     * @param mediaId
     * @param sdkVideoType
     * @param videoEnable
     */
    private void addSdkBean(String userId, String mediaId, int sdkVideoType,
                            boolean videoEnable) {
        VerifySdkBean verifySdkBean = new VerifySdkBean();
        List<VerifySdkBean> list = new ArrayList<>();
        verifySdkBean.setUserId(userId);
        verifySdkBean.setMediaId(mediaId);
        verifySdkBean.setVideoEnable(videoEnable);
        verifySdkBean.setSdkVideoType(sdkVideoType);
        list.add(verifySdkBean);
        teacherVerifyMap.put(userId, list);
    }

    //返回老师socket已同意、视频可用且sdk视频类型为0的检验信息
    public VerifySdkBean getTeacherMes() {
        // Only the list for the current teacher id from GlobalParams is searched, and the first
        // passing bean in insertion order wins. Example: with a bean of sdkVideoType 1 added
        // before one of type 0, both agreed and enabled, the second one is returned.
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (TextUtils.isEmpty(teacherId)) {
            return null;
        }
        if (teacherVerifyMap != null) {
            if (teacherVerifyMap.containsKey(teacherId)) {
                List<VerifySdkBean> list = teacherVerifyMap.get(teacherId);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        VerifySdkBean verify = list.get(i);
                        if (verify.isSocketAgree() && verify.isVideoEnable() && verify.getSdkVideoType() == 0) {
                            return verify;
                        }
                    }
                }
            }
        }
        return null;
    }

    //移除老师检验信息
    public void removeTeacherMap(String userId) {
        // Only the current teacher's entry is ever removed. Calls with other user ids, or made
        // before a teacher id is known, leave teacherVerifyMap unchanged.
        String teacherId = GlobalParams.getInstance().getTeacherId();
        //如果是老师 删除
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(teacherId) && userId.equals(teacherId)) {
            //删除老师检测信息
            if (teacherVerifyMap != null) {
                if (teacherVerifyMap.containsKey(userId)) {
                    teacherVerifyMap.remove(userId);
                }
            }
        }
    }

    /**
     * 移除检测信息
     *
     * @param userId  userId
     * @param mediaId mediaId
     */
    public void removeVerify(String userId, String mediaId) {
        // Removes exactly one stream, unlike removeSocketVerify and removeSdkVerify, which act on
        // all of a user's streams.
        if (verifySdkMap.isEmpty()) return;
        String key = getVerifyKey(userId, mediaId);
        verifySdkMap.remove(key);
    }

    /**
     * 移除检测信息 SocketClient
     * 将该用户下所有流的socket同意置为false，如视频也不可用就删除
     *
     * @param userId //用户ID
     */
    public void removeSocketVerify(String userId) {
        if (verifySdkMap.isEmpty()) return;
        if (TextUtils.isEmpty(userId)) return;
        ArrayList<String> keyList = new ArrayList<>(verifySdkMap.size());
        // Keys are collected here and removed in a second pass, because removing from the map
        // while its key set is being iterated would throw ConcurrentModificationException. The keys
        // are copied under the map's lock, as socket and SDK callbacks change it from other threads.
        Iterator<String> it = new ArrayList<>(verifySdkMap.keySet()).iterator();
        while (it.hasNext()) {
            String key = it.next();
            // The trailing underscore stops user "1" from matching keys that belong to user "12".
            if (key.startsWith(userId + "_")) {//同一个用户下的流
                VerifySdkBean verifySdkBean = verifySdkMap.get(key);
                if (verifySdkBean != null) {
                    verifySdkBean.setSocketAgree(false);
                    keyList.add(key);
                }
            }
        }
        // Second pass: an entry is dropped only if the SDK side has also turned video off.
        // Otherwise it stays, with socket agreement now false.
        if (keyList.size() > 0) {
            for (String next : keyList) {
                VerifySdkBean verifySdkBean = verifySdkMap.get(next);
                if (verifySdkBean != null) {
                    if (!verifySdkBean.isVideoEnable()) {
                        verifySdkMap.remove(next);
                    }
                }
            }
        }
    }

    //----------------华丽的分割线--------------------

    /**
     * SDK方面添加
     *
     * @param userId      userId
     * @param mediaId     mediaId
     * @param videoEnable videoEnable
     */
    public void addSdkVerify(String userId, String mediaId, boolean videoEnable) {
        String key = getVerifyKey(userId, mediaId);
        // An existing entry keeps its socket agreement and videoType. The media id is set again to
        // the value it was found under.
        if (verifySdkMap.containsKey(key)) {
            VerifySdkBean verifySdkBean = verifySdkMap.get(key);
            if (verifySdkBean != null) {
                verifySdkBean.setMediaId(mediaId);
                verifySdkBean.setVideoEnable(videoEnable);
            }
        } else {
            // A new entry has an empty videoType and socket agreement false until addSocketVerify
            // fills them in.
            verifySdkMap.put(key, new VerifySdkBean(userId, mediaId, "", videoEnable, false));
        }
    }

    /**
     * 将该用户下所有流的视频可用置为false，
     * 如socket也未同意就删除，用户停止发布流不用在图集中显示
     */
    public void removeSdkVerify(String userid) {
        if (verifySdkMap.isEmpty()) return;
        if (TextUtils.isEmpty(userid)) return;
        ArrayList<String> keyList = new ArrayList<>(verifySdkMap.size());
        // The keys are copied before the loop for the same reason given in removeSocketVerify.
        Iterator<String> it = new ArrayList<>(verifySdkMap.keySet()).iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key.startsWith(userid + "_")) {//如是同一个用户下的流
                VerifySdkBean verifySdkBean = verifySdkMap.get(key);
                if (verifySdkBean != null) {
                    verifySdkBean.setVideoEnable(false);
                    keyList.add(key);
                }
            }
        }
        // An entry is dropped only where socket agreement is already false. Entries the socket
        // side still agrees to stay, with video now off.
        if (keyList.size() > 0) {
            for (String next : keyList) {
                VerifySdkBean verifySdkBean = verifySdkMap.get(next);
                if (verifySdkBean != null) {
                    if (!verifySdkBean.isSocketAgree()) {
                        verifySdkMap.remove(next);
                    }
                }
            }
        }
    }

    /**
     * [辅助摄像头]
     * 删除该用户同类型的全部流
     *
     * @param userId
     * @param videoType
     * @return 是否有流被删除
     */
    public boolean deleteSameTypeStream(String userId,
                                        String videoType) {
        // Matches on the bean's own user id and videoType, not on the key prefix. It removes every
        // stream of that user with that type across all media ids, and returns true if at least
        // one was removed.
        if (verifySdkMap != null && verifySdkMap.size() > 0) {
            ArrayList<String> keyList = new ArrayList<>(verifySdkMap.size());
            Iterator<String> it = new ArrayList<>(verifySdkMap.keySet()).iterator();
            while (it.hasNext()) {
                String key = it.next();
                VerifySdkBean verifySdkBean = verifySdkMap.get(key);
                if (verifySdkBean != null) {
                    if (verifySdkBean.getUserId().equals(userId) &&
                            verifySdkBean.getVideoType().equals(videoType)) {
                        keyList.add(key);
                    }
                }
            }
            if (keyList.size() > 0) {
                for (String next : keyList) {
                    verifySdkMap.remove(next);
                }
                return true;
            }
        }
        return false;
    }

    //----------------华丽的分割线--------------------

    public void setAssistantUserInfo(UserInfo assistantUserInfo) {
        // The head count rises only when replacing null, so repeated calls with new info do not
        // count the assistant again.
        if (this.assistantUserInfo == null) {
            mUserNum++;
        }
        this.assistantUserInfo = assistantUserInfo;
    }

    public UserInfo getAssistantUserInfo() {
        return assistantUserInfo;
    }

    public static RoomStore getInstance() {
        // The class loader creates the instance once, when the SingleTon holder is first used,
        // even if several threads call this together.
        return SingleTon.instance;
    }

    // 添加用户进入房间，老师排在第一位
    public void addRoomUser(UserInfo userInfo) {
        // A user whose id is already listed is ignored, and the count stays unchanged. The teacher
        // goes to index 0 and everyone else is appended. userInfo and its id must be non-null,
        // since getId().equals is called.
        if (findUserById(userInfo.getId()) == null) {
            String teacherId = GlobalParams.getInstance().getTeacherId();
            if (userInfo.getId().equals(teacherId)) {
                roomUserList.add(0, userInfo);//添加到房间用户列表第一个
            } else {
                roomUserList.add(userInfo);//添加到房间用户列表最后面
            }
            mUserNum++;
        }
    }

    public void addRoomUsers(List<UserInfo> mRoomUsers, int userNum) {//将原有的列表替换
        // The count comes from the caller, not from the list size. Later addRoomUser and
        // removeRoomUser calls adjust the number given here.
        roomUserList = mRoomUsers;
        this.mUserNum = userNum;//用户数量
    }

    //退出房间人员
    public void removeRoomUser(String userId) {
        // An unknown id changes nothing; the count falls only when a user was actually removed.
        UserInfo userInfo = findUserById(userId);
        if (userInfo != null) {
            roomUserList.remove(userInfo);
            mUserNum--;
        }
    }

    //添加人员至连麦列表
    public void addConnectedUser(UserInfo userInfo) {
        if (connectedUserList == null) return;
        if (userInfo == null) return;
        // An empty list simply takes the user, with no teacher check.
        if (connectedUserList.size() == 0) {
            connectedUserList.add(userInfo);
        } else {
            // Any entry with the same id is removed first, so adding again moves the user instead
            // of duplicating them. Then the teacher goes to index 0 and others are appended; if no
            // teacher id is known yet, the user is appended.
            int position = -1;
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (userInfo.getId().equals(connectedUserList.get(i).getId())) {//判断是否存在
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                connectedUserList.remove(position);
            }
            String teacherId = GlobalParams.getInstance().getTeacherId();
            if (TextUtils.isEmpty(teacherId)) {
                connectedUserList.add(userInfo);
                return;
            }
            if (userInfo.getId().equals(teacherId)) {
                connectedUserList.add(0, userInfo);
            } else {
                connectedUserList.add(userInfo);
            }
        }
    }

    public boolean removeConnectedUser(String userId) {
        // Removes only the first entry with this id. Returns false when none matches or the list
        // is empty.
        if (connectedUserList != null && connectedUserList.size() > 0) {
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (connectedUserList.get(i).getId().equals(userId)) {
                    connectedUserList.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    //清空房间用户
    public void removeAllRoomUsers() {
        // Empties the list but leaves mUserNum as it was.
        roomUserList.clear();
    }

    //清空连麦列表
    public void removeAllConnectedUsers() {//清除所有连接状态的用户
        // Users still in roomUserList whose state is "connected" are reset to "normal". Users only
        // in the connected list are dropped without being moved back, unlike in
        // removeAllConnectUserToUserList. getState must not return null.
        connectedUserList.clear();
        for (UserInfo userInfo : roomUserList) {
            String state = userInfo.getState();
            if (state.equals("connected")) {
                userInfo.setState("normal");
            }
        }
    }

    public UserInfo findUserById(String uid) {
        // Searches roomUserList only, so a user moved out by addUserToConnectList is not found
        // here; findConnectedUserById covers those.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        for (int i = 0; i < roomUserList.size(); i++) {
            UserInfo userInfo = roomUserList.get(i);
            if (uid.equals(userInfo.getId())) {
                return userInfo;
            }
        }
        return null;
    }

    public boolean findTeacherById(String teacherId) {
        // Checks both lists, because the teacher may be in either one after joining or leaving the
        // mic link.
        if (teacherId != null) {
            for (int i = 0; i < roomUserList.size(); i++) {
                if (teacherId.equals(roomUserList.get(i).getId())) {
                    return true;
                }
            }
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (teacherId.equals(connectedUserList.get(i).getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public UserInfo findConnectedUserById(String uid) {
        // uid must be non-null, since it is dereferenced for each comparison; an empty list
        // returns null without touching it.
        for (int i = 0; i < connectedUserList.size(); i++) {
            UserInfo userInfo = connectedUserList.get(i);
            if (uid.equals(userInfo.getId())) {
                return userInfo;
            }
        }
        return null;
    }

    public void setCupNumUserId(String uid, int number) {//赋值奖杯
        if (!TextUtils.isEmpty(uid)) {
            // Updates every matching entry in roomUserList, not just the first; connected users
            // are not searched.
            for (int i = 0; i < roomUserList.size(); i++) {
                if (roomUserList.get(i).getId().equals(uid)) {
                    roomUserList.get(i).setTrophyCount(number);
                }
            }
        }
    }

    public void addUserToConnectList(String userId) {
        // Moves the user from roomUserList to the connected list without changing mUserNum.
        UserInfo userInfo = findUserById(userId);
        if (userInfo != null) {
            roomUserList.remove(userInfo);
            userInfo.setState("connected");
            addConnectedUser(userInfo);
        } else {
            LogAarUtil.d(TAG, "addUserToConnectList Empty = " + userId);
        }
    }

    public void removeConnectUserToUserList(String userId) {
        // The reverse move appends the user to the end of roomUserList, even for the teacher,
        // because it skips the ordering in addRoomUser.
        UserInfo userInfo = findConnectedUserById(userId);
        if (userInfo != null) {
            removeConnectedUser(userId);
            userInfo.setState("normal");
            roomUserList.add(userInfo);
        } else {
            LogAarUtil.d(TAG, "removeConnectUserToUserList Empty = " + userId);
        }
    }

    public void removeAllConnectUserToUserList() {
        // Every connected user goes back to roomUserList in their current order after the existing
        // entries, then the connected list is emptied; mUserNum is unchanged.
        for (UserInfo userInfo : connectedUserList) {
            userInfo.setState("normal");
        }
        roomUserList.addAll(connectedUserList);
        connectedUserList.clear();
    }

    //清除流map
    public void clearVerifyMap() {
        // Empties both stream-check maps; the user lists and the count are untouched.
        if (verifySdkMap != null) {
            verifySdkMap.clear();
        }
        if (teacherVerifyMap != null) {
            teacherVerifyMap.clear();
        }
    }

    public String getHeadImageUrl(long tid) {
        // Picks one of 32 default images from the id: tid % 32 + 1 lies between 1 and 32 for
        // non-negative ids. For example, tid 70 gives 70 % 32 = 6, so avator_7.png.
        return String.format("%s/avator_%d.png", URL_HEAD, tid % 32 + 1);
    }

    public String getHeadImageUrl(long tid, String couldImage) {
        // A non-empty image address passed in wins; otherwise this falls back to the same default
        // as the one-argument form.
        if (!TextUtils.isEmpty(couldImage))
            return couldImage;
        return String.format("%s/avator_%d.png", URL_HEAD, tid % 32 + 1);
    }

    private static class SingleTon {
        private static RoomStore instance = new RoomStore();
    }

    public List<UserInfo> getRoomUserList() {
        return roomUserList;
    }

    public int getUserNum() {
        return mUserNum;
    }

    public void removeUserNum() {
        // Adjusts only the count, without touching any list.
        mUserNum = mUserNum - 1;
    }

    public void addUserNum() {
        mUserNum = mUserNum + 1;
    }

    public void setRoomUserList(List<UserInfo> roomUserList) {
        // Wraps the given list so that later single calls on it are synchronized; the store keeps
        // that wrapper, not the caller's list object.
        this.roomUserList = Collections.synchronizedList(roomUserList);
    }

    public List<UserInfo> getConnectedUserList() {
        return connectedUserList;
    }

    public void setConnectedUserList(List<UserInfo> connectedUserList) {
        this.connectedUserList = Collections.synchronizedList(connectedUserList);
    }

    public UserInfo getTeacherUserInfo() {
        return mTeacherUserInfo;//长链接老师信息
    }

    public void setTeacherUserInfo(UserInfo mTeacherUserInfo) {
        // The teacher record adds one to the count only when it replaces null;
        // removeTeacherUserInfo undoes that.
        if (this.mTeacherUserInfo == null) {
            mUserNum++;
        }
        this.mTeacherUserInfo = mTeacherUserInfo;
    }

    public void removeTeacherUserInfo() {
        // The null check means repeated calls lower the count only once.
        if (mTeacherUserInfo != null) {
            mTeacherUserInfo = null;
            mUserNum--;
        }
    }

    public void removeAssistantUserInfo() {
        if (assistantUserInfo != null) {
            assistantUserInfo = null;
            mUserNum--;
        }
    }

    public void removeAllList() {
        // Clears both lists and the join id. The count, the teacher and assistant records and the
        // stream-check maps stay as they are.
        getConnectedUserList().clear();
        getRoomUserList().clear();
        setUserJoinId(null);
    }

    public String getUserJoinId() {
        return userJoinId;
    }

    public void setUserJoinId(String userJoinId) {
        this.userJoinId = userJoinId;
    }

    public String getNetworkDelay() {
        return networkDelay;
    }

    public void setNetworkDelay(String networkDelay) {
        this.networkDelay = networkDelay;
    }

    public String getPacketLossRate() {
        return packetLossRate;
    }

    public void setPacketLossRate(String packetLossRate) {
        this.packetLossRate = packetLossRate;
    }

    public String getScreensHotUrl() {
        return screensHotUrl;
    }

    public void setScreensHotUrl(String screensHotUrl) {
        this.screensHotUrl = screensHotUrl;
    }
}
