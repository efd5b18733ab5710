/*
 * Checks RoomStore, the singleton that keeps the room roster, the mic (connected) list, the user
 * count, the per-stream agreement records and the teacher's stream. Every test works on the same
 * instance from getInstance(). Lists are compared by id through ids(), so order matters: user 1,
 * the teacher, is expected first wherever the store sorts.
 */
package com.ixdetia.educationroom.room.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixdetia.educationroom.RoomTestBase;
import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class RoomStoreTest extends RoomTestBase {
    private RoomStore store;

    @Before
    public void setUpStore() {
        store = RoomStore.getInstance();
    }

    @Test
    public void rosterKeepsTheTeacherFirstAndCountsRealChangesOnly() {
        UserInfo student = user("6", "Bo");
        // A second add with id 6 is ignored and the first object is kept. The teacher jumps to the
        // front although added later, and the count follows the two real entries.
        store.addRoomUser(student);
        store.addRoomUser(user("1", "Teacher"));
        store.addRoomUser(user("6", "Bo again"));
        assertEquals(Arrays.asList("1", "6"), ids(store.getRoomUserList()));
        assertEquals(2, store.getUserNum());
        assertSame(student, store.findUserById("6"));

        // The second removal of 6 finds nothing and must not lower the count again, so 2 becomes
        // 1, not 0.
        store.removeRoomUser("6");
        store.removeRoomUser("6");
        assertEquals(1, store.getUserNum());
        assertNull(store.findUserById("6"));

        // Setting the same teacher or assistant twice counts once each, so 1 becomes 3. Removing
        // the teacher twice lowers the count by one only, and removing the assistant brings it
        // back to 1.
        store.setTeacherUserInfo(user("1", "Teacher"));
        store.setTeacherUserInfo(user("1", "Teacher"));
        store.setAssistantUserInfo(user("2", "Camera"));
        store.setAssistantUserInfo(user("2", "Camera"));
        assertEquals(3, store.getUserNum());
        store.removeTeacherUserInfo();
        store.removeTeacherUserInfo();
        store.removeAssistantUserInfo();
        assertEquals(1, store.getUserNum());

        // With a list, the given total replaces the count: 30, not 1 plus 2.
        store.addRoomUsers(new ArrayList<>(Arrays.asList(user("7", "Cy"), user("8", "Di"))), 30);
        store.setCupNumUserId("8", 4);
        assertEquals(4, store.findUserById("8").getTrophyCount());
        assertEquals(30, store.getUserNum());
        // Moving 7 to the mic list first shows that removeAllList empties both lists, not just the
        // roster.
        store.addUserToConnectList("7");
        store.removeAllList();
        assertTrue(store.getRoomUserList().isEmpty());
        assertTrue(store.getConnectedUserList().isEmpty());
    }

    @Test
    public void micListMovesUsersAndPutsTheTeacherFirst() {
        store.addRoomUser(user("6", "Bo"));
        store.addRoomUser(user("7", "Cy"));
        store.addRoomUser(user("1", "Teacher"));
        // Adding to the mic list moves the user out of the roster and marks it connected. Id 9 is
        // in neither list and is skipped, and the teacher is put first although added second.
        store.addUserToConnectList("6");
        store.addUserToConnectList("1");
        store.addUserToConnectList("9");
        assertEquals(Arrays.asList("1", "6"), ids(store.getConnectedUserList()));
        assertEquals(Arrays.asList("7"), ids(store.getRoomUserList()));
        assertEquals("connected", store.findConnectedUserById("6").getState());
        assertNull(store.findUserById("6"));
        assertTrue(store.findTeacherById("1"));
        assertFalse(store.findTeacherById("9"));

        // Moving a user back to the roster restores state normal.
        store.removeConnectUserToUserList("6");
        assertEquals("normal", store.findUserById("6").getState());
        assertNull(store.findConnectedUserById("6"));

        store.addConnectedUser(user("8", "Di"));
        // Returns whether an entry was removed, so the repeat gives false.
        assertTrue(store.removeConnectedUser("8"));
        assertFalse(store.removeConnectedUser("8"));

        // Everyone on the mic list is appended to the roster in mic-list order, so the teacher
        // ends last here: roster [7, 6] plus mic list [1] gives [7, 6, 1].
        store.removeAllConnectUserToUserList();
        assertEquals(Arrays.asList("7", "6", "1"), ids(store.getRoomUserList()));
        assertTrue(store.getConnectedUserList().isEmpty());

        // removeAllConnectedUsers also resets roster entries left in state connected back to
        // normal.
        store.findUserById("7").setState("connected");
        store.addConnectedUser(user("7", "Cy"));
        store.removeAllConnectedUsers();
        assertTrue(store.getConnectedUserList().isEmpty());
        assertEquals("normal", store.findUserById("7").getState());

        // With no teacher id set, a second add of user 8 is still dropped as a duplicate.
        GlobalParams.getInstance().setTeacherId(null);
        store.addRoomUser(user("9", "Ed"));
        store.addConnectedUser(user("8", "Di"));
        store.addConnectedUser(user("8", "Di"));
        assertEquals(Arrays.asList("8"), ids(store.getConnectedUserList()));
    }

    @Test
    public void streamEntryGoesOnlyWhenBothSidesAreOff() {
        // A stream record is keyed by user and media id and holds the socket and SDK agreement
        // separately.
        store.addSocketVerify("12", "3", "camera", true);
        store.addSdkVerify("12", "3", true);
        VerifySdkBean bean = store.getVerifySdkBean("12", "3");
        assertTrue(bean.isSocketAgree() && bean.isVideoEnable());
        assertEquals("camera", bean.getVideoType());

        store.addSdkVerify("123", "4", true);
        // Taking back the socket side keeps the same record with socketAgree false, and the entry
        // only goes once the SDK side is removed too. User 123 is untouched, so the user id is
        // matched whole, not as a prefix.
        store.removeSocketVerify("12");
        assertFalse(bean.isSocketAgree());
        assertSame(bean, store.getVerifySdkBean("12", "3"));
        store.removeSdkVerify("12");
        assertNull(store.getVerifySdkBean("12", "3"));
        assertTrue(store.getVerifySdkBean("123", "4").isVideoEnable());

        store.addSocketVerify("12", "5", "camera", true);
        store.addSocketVerify("12", "6", "camera", true);
        // Removes user 12's camera records (media 5 and 6) and reports true. With none left, the
        // repeat reports false.
        assertTrue(store.deleteSameTypeStream("12", "camera"));
        assertFalse(store.deleteSameTypeStream("12", "camera"));
        assertNull(store.getVerifySdkBean("12", "6"));

        store.addVerifyToMap(new VerifySdkBean("9", "m", "mediaVideo", true, true));
        // removeVerify drops a record by user and media, whichever sides agreed.
        store.removeVerify("123", "4");
        assertNull(store.getVerifySdkBean("123", "4"));
        store.addSockTeacherMap("1", "t", "camera", true);
        // clearVerifyMap clears the teacher's stream as well. The socket half added before it is
        // gone, so the SDK half alone yields no teacher stream.
        store.clearVerifyMap();
        assertNull(store.getVerifySdkBean("9", "m"));
        store.addSDKTeacherMap("1", "t", 0, true);
        assertNull(store.getTeacherMes());
    }

    @Test
    public void teacherStreamNeedsBothSidesAndTheMainVideo() {
        // Only the record with SDK type 0 counts, and only once its socket side has also arrived,
        // in either order.
        store.addSDKTeacherMap("1", "a", 1, true);
        store.addSockTeacherMap("1", "a", "camera", true);
        assertNull(store.getTeacherMes());
        store.addSDKTeacherMap("1", "b", 0, true);
        assertNull(store.getTeacherMes());
        store.addSockTeacherMap("1", "b", "camera", true);
        assertEquals("b", store.getTeacherMes().getMediaId());

        // Removing another user's teacher entries leaves the teacher stream in place. Only user
        // 1's removal clears it.
        store.removeTeacherMap("6");
        assertEquals("b", store.getTeacherMes().getMediaId());
        store.removeTeacherMap("1");
        assertNull(store.getTeacherMes());
    }

    @Test
    public void defaultAvatarComesFromTheId() {
        // The default file is picked from the id alone. An own url is returned unchanged, while
        // the blank one falls back to the default.
        assertTrue(store.getHeadImageUrl(45).endsWith("/avator_14.png"));
        assertTrue(store.getHeadImageUrl(31, "").endsWith("/avator_32.png"));
        assertEquals("own.png", store.getHeadImageUrl(31, "own.png"));
    }

    /**
     * Maps users to their ids so order and membership compare in one assert.
     */
    private static java.util.List<String> ids(java.util.List<UserInfo> users) {
        java.util.List<String> ids = new ArrayList<>();
        for (UserInfo userInfo : users) {
            ids.add(userInfo.getId());
        }
        return ids;
    }
}
