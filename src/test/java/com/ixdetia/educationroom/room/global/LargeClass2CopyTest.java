/*
 * Drives LargeClass2Copy against the RoomTestBase activity, engine, server and clock, with a
 * CourseWareFragment committed first so the class can reach its content layout. Each test feeds
 * the class the calls the room would send. It then reads the result back from RoomStore, the
 * engine, the server's recorded join messages or the views. The tests cover a shrinking mic list,
 * replacing the user lists from a join snapshot, the repeating join message, the teacher's media
 * player and the teacher camera.
 */
package com.ixdetia.educationroom.room.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdetia.educationroom.RoomTestBase;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.bean.JoinResDataBean;
import com.ixdetia.educationroom.room.largeclass.CourseWareFragment;
import com.ixdetia.educationroom.room.live2.ContentRootLayout;
import com.ixdetia.educationroom.room.messagebean.StreamSwitchBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LargeClass2CopyTest extends RoomTestBase {
    private LargeClass2Copy largeClass;
    private CourseWareFragment courseWare;

    @Before
    public void setUpLargeClass() {
        // A new instance per test keeps timers and stream maps from leaking between tests.
        largeClass = new LargeClass2Copy(activity, roomLiveHelp);
        courseWare = new CourseWareFragment();
        // commitNow attaches the fragment at once, so its view exists before setCoursewareFragment
        // and before the media test casts getView() to ContentRootLayout.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, courseWare).commitNow();
        largeClass.setCoursewareFragment(courseWare);
    }

    @Test
    public void ownUserDroppedFromTheMicListIsMutedAndReported() {
        List<String> reported = new ArrayList<>();
        // The own user is id 5, as the join message's userId shows. This first list does not
        // contain it, so dropping user 6 must neither mute nor report anything.
        RoomStore.getInstance().setConnectedUserList(new ArrayList<>(Arrays.asList(user("1", "T"), user("6", "Bo"))));
        largeClass.largebrokenWebConnectList(Arrays.asList(user("1", "T")), roomLiveHelp,
            (uid, type) -> reported.add(uid));
        assertFalse(engine.isLocalAudioMuted());
        assertTrue(reported.isEmpty());

        // Once 5 is in the store but missing from the new list [1, 6], the class mutes local audio
        // and reports uid 5 exactly once.
        RoomStore.getInstance().addConnectedUser(user("5", "Ann"));
        largeClass.largebrokenWebConnectList(Arrays.asList(user("1", "T"), user("6", "Bo")), roomLiveHelp,
            (uid, type) -> reported.add(uid));
        assertTrue(engine.isLocalAudioMuted());
        assertEquals(Arrays.asList("5"), reported);

        // A null list is accepted and reports 5 a second time rather than failing.
        largeClass.largebrokenWebConnectList(null, roomLiveHelp, (uid, type) -> reported.add(uid));
        assertEquals(Arrays.asList("5", "5"), reported);
    }

    @Test
    public void joinSnapshotReplacesBothLists() {
        RoomStore.getInstance().addRoomUser(user("9", "Old"));
        RoomStore.getInstance().addConnectedUser(user("8", "Old"));
        // The snapshot drops users 9 and 8 added above. The middle argument becomes the user count
        // as given (40), not the list size of 1.
        largeClass.onUserListJoinRoom(new ArrayList<>(Arrays.asList(user("6", "Bo"))), 40,
            new ArrayList<>(Arrays.asList(user("1", "T"))));
        assertEquals("6", RoomStore.getInstance().getRoomUserList().get(0).getId());
        assertEquals(1, RoomStore.getInstance().getRoomUserList().size());
        assertEquals("1", RoomStore.getInstance().getConnectedUserList().get(0).getId());
        assertEquals(40, RoomStore.getInstance().getUserNum());
    }

    @Test
    public void joinMessageGoesAtOnceAndEveryFiveSecondsUntilStopped() throws Exception {
        CourseInfo course = new CourseInfo();
        course.setType("1");
        largeClass.startSendJoinRoom(1, course);
        // triggerActions runs the send due at time zero. Sending happens off the main thread, so
        // idleUntil polls until the server has recorded it.
        clock.triggerActions();
        idleUntil(() -> server.getJoinMessages().size() == 1);
        JsonObject message = server.getJoinMessages().get(0);
        assertEquals("r1", message.get("roomId").getAsString());
        assertEquals("5", message.get("userId").getAsString());
        // reConnect echoes the first argument passed to startSendJoinRoom.
        assertEquals(1, message.get("reConnect").getAsInt());

        // Five clock seconds yield exactly the second message.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idleUntil(() -> server.getJoinMessages().size() == 2);
        // A second start while the schedule runs must not add another schedule, and stop then
        // cancels it, so twenty more seconds add nothing.
        largeClass.startSendJoinRoom(1, course);
        largeClass.stopSendJoinRoom();
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The short real sleep gives any stray background send time to reach the server before the
        // count is checked.
        Thread.sleep(200);
        assertEquals(2, server.getJoinMessages().size());
    }

    @Test
    public void teacherMediaVideoPlaysOnlyWhenBothSidesReported() {
        ContentRootLayout content = (ContentRootLayout) courseWare.getView();
        // streamMedia is itself a JSON string inside the join data, hence the doubly escaped
        // quotes. It names media m1 of user 1, the teacher.
        JoinResDataBean joined = new Gson().fromJson(
            "{\"data\":{\"streamMedia\":\"{\\\"userId\\\":\\\"1\\\",\\\"mediaId\\\":\\\"m1\\\",\\\"type\\\":\\\"video\\\"}\"}}",
            JoinResDataBean.class);
        // The join data only records the socket side, so nothing plays yet.
        largeClass.multimediaJoinClass(joined);
        assertFalse(content.isOpenMediaPlayer());
        // An SDK report of 1 leaves the player closed. A report of 2 opens it and puts a view
        // tagged userId_mediaId into the video container.
        largeClass.multimediaSdk(1, "m1", 1);
        assertFalse(content.isOpenMediaPlayer());
        largeClass.multimediaSdk(1, "m1", 2);
        assertEquals(View.VISIBLE, content.getFlVideoContent().getVisibility());
        assertEquals("1_m1", content.getFlVideoContent().getChildAt(0).getTag());

        // Stopping the SDK side closes the player and empties the container.
        largeClass.mediaSdkStop(1, "m1", 2);
        assertFalse(content.isOpenMediaPlayer());
        assertEquals(0, content.getFlVideoContent().getChildCount());

        // A socket audio start opens the player by itself. A stop only closes it when its type
        // matches the one started, so the video stop on m2 is ignored.
        largeClass.multimediaSock(stream("1", "m2", "mediaAudio"));
        assertTrue(content.isOpenMediaPlayer());
        largeClass.mediaSockStop(stream("1", "m2", "mediaVideo"));
        assertTrue(content.isOpenMediaPlayer());
        largeClass.mediaSockStop(stream("1", "m2", "mediaAudio"));
        assertFalse(content.isOpenMediaPlayer());

        // removeMedia closes a player that both sides have opened.
        largeClass.multimediaSock(stream("1", "m3", "mediaVideo"));
        largeClass.multimediaSdk(1, "m3", 2);
        largeClass.removeMedia();
        assertFalse(content.isOpenMediaPlayer());
    }

    @Test
    public void teacherCameraOpensFromTheTeachersStreams() {
        FrameLayout teacherLayout = new FrameLayout(activity);
        // Streams for student 6 and teacher 1 are both complete on the socket and SDK sides, and
        // openTeacherVideo must choose the teacher's, tagged 1_t.
        largeClass.addSockTeacherMap("6", "s", "camera", true);
        largeClass.addSdkTeacherMap("6", "s", 0, true);
        largeClass.addSockTeacherMap("1", "t", "camera", true);
        largeClass.addSdkTeacherMap("1", "t", 0, true);
        largeClass.openTeacherVideo(roomLiveHelp, teacherLayout);
        assertEquals("1_t", teacherLayout.getChildAt(0).getTag());

        // After the teacher is removed, a second open subscribes nothing new, so the engine still
        // lists only the one remote stream.
        largeClass.removeUser("1");
        largeClass.openTeacherVideo(roomLiveHelp, new FrameLayout(activity));
        assertEquals(Arrays.asList("1_t"), engine.getRemoteStreams());
    }

    /**
     * Builds the socket bean through Gson so its fields are set the same way a parsed message sets
     * them.
     */
    private static StreamSwitchBean stream(String userId, String mediaId, String type) {
        return new Gson().fromJson(String.format("{\"userId\":\"%s\",\"mediaId\":\"%s\",\"type\":\"%s\"}",
            userId, mediaId, type), StreamSwitchBean.class);
    }
}
