/*
 * Tests Standard2Copy, built with a StandardRemoteManager2 that places remote videos into
 * videoWall, with the views it drives handed in through setters before each test. State is read
 * back from those views, RoomStore, the engine and the server's join messages. Covered are joining
 * the engine and class-end notices. Also covered is opening cameras and media once both the socket
 * message and the SDK report agree. The rest covers the tool list, the page label fed by the web
 * page's bridge, layout modes, trophies, resource arrays, the own mic state and the join message
 * schedule.
 */
package com.ixdetia.educationroom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdetia.educationroom.Interface.JsAndroidChangeInterface;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.RoomManager;
import com.ixdetia.educationroom.RoomTestBase;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.global.StandardRemoteManager2;
import com.ixdetia.educationroom.room.live2.ContentRootLayout;
import com.ixdetia.educationroom.room.live2.RightPersonnelLayout;
import com.ixdetia.educationroom.room.live2.RightWhiteboardLayout;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.viewtool.LiveToolAdapter;
import com.ixdetia.educationroom.weiget.MagicTextView;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Standard2CopyTest extends RoomTestBase {
    private Standard2Copy standard;
    private LinearLayout videoWall;
    private ContentRootLayout content;
    private ImageView zoom;
    private RightPersonnelLayout personnel;
    private FrameLayout rightFrame;
    private RightWhiteboardLayout whiteboard;
    private LiveToolAdapter tools;
    private TextView trophyName;
    private MagicTextView trophyNum;

    @Before
    public void setUpStandardClass() {
        videoWall = new LinearLayout(activity);
        standard = new Standard2Copy(activity, roomLiveHelp, new StandardRemoteManager2(roomLiveHelp, videoWall));
        content = new ContentRootLayout(activity);
        zoom = new ImageView(activity);
        personnel = new RightPersonnelLayout(activity);
        rightFrame = new FrameLayout(activity);
        whiteboard = new RightWhiteboardLayout(activity);
        // The whiteboard's first child is the selectable item the whiteboard test checks.
        // rightFrame holds the whiteboard, so hiding the frame can be observed.
        whiteboard.addView(new View(activity));
        rightFrame.addView(whiteboard);
        // The adapter starts with two tools, and the whiteboard item is appended as a third only
        // when the own user has access.
        tools = new LiveToolAdapter(activity, Arrays.asList("chat", "hand"));
        trophyName = new TextView(activity);
        trophyNum = new MagicTextView(activity);
        standard.setContentRootLayout(content);
        standard.setIvContentZoom(zoom);
        standard.setmRightPersonnelLayout(personnel);
        standard.setRightFrameLayout(rightFrame);
        standard.setRightWhiteboardLayout(whiteboard);
        standard.setmLiveToolAdapter(tools);
        standard.setTvTrophyNum(trophyName);
        standard.setMtvGifNum(trophyNum);
    }

    @Test
    public void enteringTheRoomJoinsTheEngine() {
        // Joins with the room id and own uid 5 held in the global parameters.
        standard.joinRoomEnter();
        assertEquals("r1", engine.getRoomId());
        assertEquals(5, engine.getUid());
    }

    @Test
    public void classEndNoticeComesAtOnceWhenOverElseAfterTheCountdown() {
        List<String> notices = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        CourseInfo course = new CourseInfo();
        // The class ended 1300 seconds ago, so with type 3 the end notice comes at once and the
        // room error is set to 2201.
        course.setClass_etime(String.valueOf(now - 1300));
        course.setType("3");
        standard.extendClassTime(course, notices::add);
        assertEquals(Arrays.asList(activity.getString(R.string.class_end_time)), notices);
        assertEquals(2201, RoomManager.getInstance().getError());

        // Ending now with type 3 gives no immediate notice. The call with type 1 starts a
        // countdown whose notice arrives between 1190 and 1210 seconds later.
        course.setClass_etime(String.valueOf(now));
        standard.extendClassTime(course, notices::add);
        course.setType("1");
        standard.extendClassTime(course, notices::add);
        clock.advanceTimeBy(1190, TimeUnit.SECONDS);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, notices.size());
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.class_carry_out_time), notices.get(1));

        // Unsubscribing cancels the countdown just started, so 1300 seconds pass with no third
        // notice.
        standard.extendClassTime(course, notices::add);
        standard.unsubscribeClassEndDelay();
        clock.advanceTimeBy(1300, TimeUnit.SECONDS);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, notices.size());
    }

    @Test
    public void cameraOpensWhenSocketAndSdkBothAgree() {
        // Users 6 and own 5 move to the mic list, while 7 stays on the roster.
        RoomStore.getInstance().addRoomUser(user("6", "Bo"));
        RoomStore.getInstance().addRoomUser(user("5", "Ann"));
        RoomStore.getInstance().addRoomUser(user("7", "Cy"));
        RoomStore.getInstance().addUserToConnectList("6");
        RoomStore.getInstance().addUserToConnectList("5");
        // Socket agreement alone shows nothing. The SDK report completes it, and a repeated report
        // adds no second cell.
        standard.addSocketVerify("6", "m6", "camera", true);
        assertEquals(0, videoWall.getChildCount());
        standard.addSDKVerify("6", "m6", true);
        standard.addSDKVerify("6", "m6", true);
        assertEquals(1, videoWall.getChildCount());
        // Each cell is a FrameLayout tagged with the user id, holding a view tagged
        // userId_mediaId. The engine subscribes that same stream.
        assertEquals("6_m6", ((FrameLayout) videoWall.findViewWithTag("6")).getChildAt(0).getTag());
        assertEquals(Arrays.asList("6_m6"), engine.getRemoteStreams());
        // The personnel list shows name and state per user in roster order.
        assertEquals(Arrays.asList("Bo connected", "Ann connected", "Cy normal"), rows(personnel));

        // For own user 5 the SDK side alone leaves local video off. The socket side then enables
        // it and adds the second cell.
        standard.addSDKVerify("5", "m5", true);
        assertFalse(engine.isLocalVideoEnabled());
        standard.addSocketVerify("5", "m5", "camera", true);
        assertTrue(engine.isLocalVideoEnabled());
        assertEquals(2, videoWall.getChildCount());

        // An SDK report of false keeps the record with socket agreement. Removing the socket side
        // too deletes it.
        standard.addSDKVerify("6", "m6", false);
        assertTrue(RoomStore.getInstance().getVerifySdkBean("6", "m6").isSocketAgree());
        standard.removeSocketVerify("6", "m6");
        assertNull(RoomStore.getInstance().getVerifySdkBean("6", "m6"));
        // The single-argument forms remove a user's records by id alone.
        standard.removeSocketVerify("5");
        standard.removeSdkVerify("5");
        assertNull(RoomStore.getInstance().getVerifySdkBean("5", "m5"));
    }

    @Test
    public void mediaOpensTheContentAreaAndCloses() {
        // The teacher's camera is registered first. A later teacher stream of type mediaVideo then
        // opens the content video with a view tagged 1_v and shows the zoom button with its select
        // icon.
        standard.addSockTeacherMap("1", "t", "camera", true);
        standard.addSdkTeacherMap("1", "t", 0, true);
        assertEquals("t", RoomStore.getInstance().getTeacherMes().getMediaId());
        standard.addSDKVerify("1", "v", true);
        standard.addSocketVerify("1", "v", "mediaVideo", true);
        assertEquals(View.VISIBLE, content.getFlVideoContent().getVisibility());
        assertEquals("1_v", content.getFlVideoContent().getChildAt(0).getTag());
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(R.drawable.courseware_screen_select, shadowOf(zoom.getDrawable()).getCreatedFromResId());

        // Closing hides the zoom button and switches its icon.
        standard.closeMediaPlayer();
        assertFalse(content.isOpenMediaPlayer());
        assertEquals(View.GONE, zoom.getVisibility());
        assertEquals(R.drawable.largeclass_doc_to_small_select, shadowOf(zoom.getDrawable()).getCreatedFromResId());

        // Audio media opens the player but leaves the video container gone.
        standard.addSocketVerify("1", "a", "mediaAudio", true);
        assertTrue(content.isOpenMediaPlayer());
        assertEquals(View.GONE, content.getFlVideoContent().getVisibility());

        // Reconnecting replaces the previous media: w's record is removed and x's view takes the
        // container.
        standard.reconnectMediaPlayer("1", "w", "mediaVideo");
        standard.reconnectMediaPlayer("1", "x", "mediaVideo");
        assertNull(RoomStore.getInstance().getVerifySdkBean("1", "w"));
        assertEquals("1_x", content.getFlVideoContent().getChildAt(0).getTag());
    }

    @Test
    public void whiteboardToolFollowsTheOwnPermission() {
        // Id 5 matches the own uid, so this user's whiteboard access decides whether the tool
        // appears.
        UserInfo self = user("5", "Ann");
        whiteboard.getChildAt(0).setSelected(true);
        // Without access only the two tools stay, the right frame is hidden and the whiteboard
        // item is deselected.
        standard.setToolAdapter(Arrays.asList(user("6", "Bo"), self), tools);
        assertEquals(2, tools.getCount());
        assertEquals(View.GONE, rightFrame.getVisibility());
        assertFalse(whiteboard.getChildAt(0).isSelected());

        // With access, "whiteboard" becomes the third item.
        self.setWhiteBoardAccess(true);
        standard.setToolAdapter(Arrays.asList(self), tools);
        assertEquals("whiteboard", tools.getItem(2));
    }

    @Test
    public void pageLabelComesFromTheWebPage() throws Exception {
        TextView label = new TextView(activity);
        // The callback receives the JSON the page posts and renders it into the label.
        standard.setWebChangeJsAndroid(netData -> standard.setWebTextView(activity, true, netData, label));
        // The web view is the content layout's first child and registers a bridge named android.
        // Calling its docWebChange sends the same JSON the page would.
        Object bridge = shadowOf((WebView) content.getChildAt(0)).getJavascriptInterface("android");
        Method docWebChange = bridge.getClass().getMethod("docWebChange", String.class);
        // setAccessible lets the reflective call through even if the bridge class is not public.
        docWebChange.setAccessible(true);
        docWebChange.invoke(bridge, "{\"currentPage\":3,\"totalPage\":2,\"slideId\":4}");
        // The update is posted to the main looper, so it is idled before the label is read.
        shadowOf(activity.getMainLooper()).idle();
        // The total shown never falls below the current page: current 3 with total 2 reads 3/3,
        // and the label is shown.
        assertEquals("3/3", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        // This payload reads 1/2 and leaves the label hidden, and in full mode it stays hidden.
        standard.setWebTextView(activity, true, "{\"currentPage\":1,\"totalPage\":2,\"slideId\":0}", label);
        assertEquals("1/2", label.getText().toString());
        assertEquals(View.GONE, label.getVisibility());
        standard.setRoomVideoMode("full");
        standard.setWebTotalVisibility(true, label);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void layoutModeSetsTheBottomBarAndWhiteboardItem() {
        UserInfo self = user("5", "Ann");
        self.setWhiteBoardAccess(true);
        RoomStore.getInstance().addRoomUser(self);
        ScrollView bottom = new ScrollView(activity);
        View project = new View(activity);
        // Own user 5 has whiteboard access. Normal mode therefore shows the bottom bar, paints the
        // project view with a solid color and lists three tools. Full mode hides the bar, sets the
        // color to 0 and drops back to two tools.
        standard.setBottomToolView(activity, "normal", bottom, project);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(0xFF494949, ((ColorDrawable) project.getBackground()).getColor());
        assertEquals(3, tools.getCount());
        standard.setBottomToolView(activity, "full", bottom, project);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(0, ((ColorDrawable) project.getBackground()).getColor());
        assertEquals(2, tools.getCount());
    }

    @Test
    public void trophiesAreCountedAndShown() {
        RoomStore.getInstance().addRoomUser(user("6", "Bo"));
        // User 6 gets two trophies. Id 9 is not on the roster and is not kept, so one entry
        // remains.
        standard.addTrophyList("6");
        standard.addTrophyList("6");
        standard.addTrophyList("9");
        // start shows the user's name and count.
        standard.start(trophyNum, "6");
        assertEquals("Bo", trophyName.getText().toString());
        assertEquals("2", trophyNum.getText().toString());
        assertEquals(1, standard.getObtainTrophy().size());
        // clearMapTrophy resets the counts, so one more trophy reads 1.
        standard.clearMapTrophy();
        standard.addTrophyList("6");
        standard.start(trophyNum, "6");
        assertEquals("1", trophyNum.getText().toString());
    }

    @Test
    public void typedArrayGivesItsResourceIds() {
        // Uses a framework typed array of drawables so every returned id can be checked against
        // its resource type.
        int drawables = activity.getResources().getIdentifier("preloaded_drawables", "array", "android");
        int[] ids = standard.getData(drawables);
        assertTrue(ids.length > 1);
        for (int id : ids) {
            assertEquals("drawable", activity.getResources().getResourceTypeName(id));
        }
    }

    @Test
    public void ownMicStateComesFromTheConnectedList() {
        // Returns true only once own user 5 is in the mic list. Another user's entry leaves it
        // false.
        assertFalse(standard.getDevicesType());
        RoomStore.getInstance().addConnectedUser(user("6", "Bo"));
        assertFalse(standard.getDevicesType());
        RoomStore.getInstance().addConnectedUser(user("5", "Ann"));
        assertTrue(standard.getDevicesType());
    }

    @Test
    public void joinMessagesStopUntilSendingIsAllowedAgain() throws Exception {
        // The first message is sent at once.
        standard.startSendJoinRoom(0, new CourseInfo());
        clock.triggerActions();
        idleUntil(() -> server.getJoinMessages().size() == 1);
        // After stop, restart and setSendJoinRooms(false), ten clock seconds yield exactly one
        // more message. The real sleep lets any stray send land before the final count.
        standard.stopSendJoinRoom();
        standard.startSendJoinRoom(0, new CourseInfo());
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(activity.getMainLooper()).idle();
        standard.setSendJoinRooms(false);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idleUntil(() -> server.getJoinMessages().size() == 2);
        Thread.sleep(200);
        assertEquals(2, server.getJoinMessages().size());
    }

    /**
     * Reads each child TextView's text, keeping list order.
     */
    private static List<String> rows(LinearLayout list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }
}
