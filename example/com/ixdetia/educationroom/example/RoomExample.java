/*
 * Drives one standard class's room screen end to end against a local room server under
 * Robolectric. It points GlobalParams at the server and the signed-in user, builds the content,
 * whiteboard, personnel and video-wall views, and hands them with a RoomLiveHelp to a
 * Standard2Copy. It then enters the engine's room, sends the join message and waits until the
 * server has it. Next it registers student "6", feeds both verification calls, and prints the
 * student's video tile and the personnel rows. Unlike RoomTestBase, it does not reset the
 * GlobalParams or RoomStore singletons first.
 */
package com.ixdetia.educationroom.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.global.StandardRemoteManager2;
import com.ixdetia.educationroom.room.live2.ContentRootLayout;
import com.ixdetia.educationroom.room.live2.RightPersonnelLayout;
import com.ixdetia.educationroom.room.live2.RightWhiteboardLayout;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.room.viewtool.LiveToolAdapter;
import com.ixdetia.educationroom.util.Standard2Copy;
import com.ixdetia.educationroom.weiget.MagicTextView;

import liveengine.LiveEngine;
import roomserver.RoomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The app's part of a standard class's room screen, under Robolectric: run it with
 * mvn -q test -Dtest=RoomExample
 */
@RunWith(RobolectricTestRunner.class)
public class RoomExample {

    @Test
    public void run() throws Exception {
        RoomServer server = new RoomServer(0);
        // SendUtils.send reads the host and port from GlobalParams each time a line goes out. The
        // port is read back from the server object rather than fixed, so the values must be in
        // place before the join is sent.
        GlobalParams params = GlobalParams.getInstance();
        params.setRoomServerHost(server.getHost());
        params.setRoomServerPort(server.getPort());
        params.setUID("5");
        params.setNickName("Ann");
        params.setRoomId("r1");
        params.setTeacherId("1");

        // setup() takes the Activity through create, start and resume, so the views built on it
        // get a live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentRootLayout content = new ContentRootLayout(activity);
        FrameLayout rightFrame = new FrameLayout(activity);
        RightWhiteboardLayout whiteboard = new RightWhiteboardLayout(activity);
        // Only the whiteboard toolbar sits inside rightFrame. The personnel list and the video
        // wall are attached to no window, yet findViewWithTag and getChildAt still work on them.
        rightFrame.addView(whiteboard);
        RightPersonnelLayout personnel = new RightPersonnelLayout(activity);
        LinearLayout videoWall = new LinearLayout(activity);
        LiveEngine engine = new LiveEngine();
        RoomLiveHelp roomLiveHelp = new RoomLiveHelp(engine);
        // One RoomLiveHelp is shared by Standard2Copy and the video wall's StandardRemoteManager2,
        // so room entry and tile streams all go through the same LiveEngine.
        Standard2Copy standard = new Standard2Copy(activity, roomLiveHelp,
            new StandardRemoteManager2(roomLiveHelp, videoWall));
        standard.setContentRootLayout(content);
        standard.setRightFrameLayout(rightFrame);
        standard.setRightWhiteboardLayout(whiteboard);
        standard.setmRightPersonnelLayout(personnel);
        // Arrays.asList is fixed-size, but LiveToolAdapter copies it, so later tool additions or
        // removals do not throw.
        standard.setmLiveToolAdapter(new LiveToolAdapter(activity, Arrays.asList("chat", "whiteboard")));
        standard.setTvTrophyNum(new TextView(activity));
        standard.setMtvGifNum(new MagicTextView(activity));
        standard.setIvContentZoom(new ImageView(activity));

        standard.joinRoomEnter();
        // These values come from the engine itself, not from GlobalParams.
        System.out.println("engine entered room " + engine.getRoomId() + " as user " + engine.getUid());

        standard.startSendJoinRoom(0, new CourseInfo());
        // Polls until the server has recorded a join message, idling the main looper and sleeping
        // 10 ms each round. Unlike RoomTestBase.idleUntil, it has no round limit.
        while (server.getJoinMessages().isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("room server received " + server.getJoinMessages().get(0));

        // Student "6" goes into RoomStore both as a room user and in the connect list before the
        // verifications. StandardRemoteManager2.agreeConnectedMic opens no tile for an id that
        // RoomStore does not return as connected.
        UserInfo student = new UserInfo();
        student.setId("6");
        student.setNickName("Bo");
        RoomStore.getInstance().addRoomUser(student);
        RoomStore.getInstance().addUserToConnectList("6");
        // The socket-side and SDK-side checks are given for the same user "6" and media id "m6".
        standard.addSocketVerify("6", "m6", "camera", true);
        standard.addSDKVerify("6", "m6", true);
        // The tile is looked up by the user id as its tag, which is how agreeConnectedMic tags the
        // FrameLayouts it adds. Child 0 is the view openIdRemoteVideo left there after emptying
        // the tile.
        FrameLayout tile = videoWall.findViewWithTag("6");
        System.out.println("student's tile shows " + ((TextView) tile.getChildAt(0)).getText());
        // Each row that RightPersonnelLayout.updateConnect builds is a TextView of nickname, space
        // and state, e.g. "Bo normal" while the state keeps its default, with connected users
        // listed first.
        for (int i = 0; i < personnel.getChildCount(); i++) {
            System.out.println("personnel row: " + ((TextView) personnel.getChildAt(i)).getText());
        }

        standard.stopSendJoinRoom();
        server.stop();
    }
}
