/*
 * Exercises SafeKeyUpdate.checkSafeKey, which compares the key's time stamp in GlobalParams with a
 * two-hour lifetime and only asks the server for a new key late in that window. Also exercises
 * UpdateSafeKeyPresenter, which reports a refused or unanswered request to its SafeKeyUI. Time
 * stamps are in seconds, so each test derives them from the wall clock divided by 1000. Requests
 * run off the main thread, so results are awaited through idleUntil.
 */
package com.ixdetia.educationroom.room.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdetia.educationroom.RoomTestBase;
import com.ixdetia.educationroom.room.UpdateSafeKeyPresenter;
import com.ixdetia.educationroom.uicallbackinterface.SafeKeyUI;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SafeKeyUpdateTest extends RoomTestBase {

    @Test
    public void keyNearTheEndOfTwoHoursIsRenewedOnce() throws Exception {
        GlobalParams params = GlobalParams.getInstance();
        long now = System.currentTimeMillis() / 1000;
        params.setSafeKey("old");
        // The key was issued 7200 - 600 = 6600 seconds ago, leaving 600 seconds, which falls in
        // the renewal window.
        params.setTimeStamp(String.valueOf(now - 7200 + 600));
        SafeKeyUpdate.getInstance().checkSafeKey();
        // Two checks made before the answer still produce a single request.
        SafeKeyUpdate.getInstance().checkSafeKey();
        // The new key is written back into the params JSON, so the old value vanishing marks the
        // end of the renewal.
        idleUntil(() -> !params.getGlobalParams().contains("\"old\""));
        assertEquals(1, server.getSafeKeyRequests());
        // The renewed stamp is the current time, and expires_in is set to the full 7200.
        assertTrue(Long.parseLong(params.getTimeStamp()) >= now);
        assertEquals(7200, params.getExpires_in());

        // With a fresh stamp the next check asks nothing.
        SafeKeyUpdate.getInstance().checkSafeKey();
        assertEquals(1, server.getSafeKeyRequests());
    }

    @Test
    public void expiredOrFreshKeyAsksNothing() throws Exception {
        GlobalParams params = GlobalParams.getInstance();
        long now = System.currentTimeMillis() / 1000;
        // A key 7300 seconds old is past the lifetime and one 60 seconds old is early, so neither
        // qualifies.
        params.setTimeStamp(String.valueOf(now - 7300));
        SafeKeyUpdate.getInstance().checkSafeKey();
        params.setTimeStamp(String.valueOf(now - 60));
        SafeKeyUpdate.getInstance().checkSafeKey();
        // A real pause gives any request time to arrive before the count.
        Thread.sleep(200);
        assertEquals(0, server.getSafeKeyRequests());
    }

    @Test
    public void refusedRenewalIsAskedAgainAtTheNextCheck() throws Exception {
        GlobalParams params = GlobalParams.getInstance();
        // Without a UID the server refuses. The stamp stays old, so the next check sends a second
        // request instead of being held back by the first.
        params.setUID(null);
        params.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000 - 7200 + 600));
        SafeKeyUpdate.getInstance().checkSafeKey();
        idleUntil(() -> server.getSafeKeyRequests() == 1);
        // Idling the main looper lets the failure callback finish before the second check.
        shadowOf(Looper.getMainLooper()).idle();
        SafeKeyUpdate.getInstance().checkSafeKey();
        idleUntil(() -> server.getSafeKeyRequests() == 2);
    }

    @Test
    public void refusedAndUnansweredRequestsReachTheirCallbacks() throws Exception {
        GlobalParams params = GlobalParams.getInstance();
        List<String> calls = new CopyOnWriteArrayList<>();
        // A dynamic proxy records each SafeKeyUI call as its method name plus its first argument,
        // if any.
        SafeKeyUI ui = (SafeKeyUI) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {SafeKeyUI.class}, (proxy, method, args) -> {
                calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                return null;
            });
        params.setUID(null);
        new UpdateSafeKeyPresenter(ui).updateSafeKey(params.getGlobalParams());
        idleUntil(() -> calls.size() == 1);
        assertTrue(calls.get(0).startsWith("onUpdateSafeKeyFailed"));
        // The failure message is passed through and is not null.
        assertFalse(calls.get(0).endsWith(" null"));

        // With the server stopped the request gets no answer, and the presenter calls
        // showNetworkException with no arguments.
        server.stop();
        new UpdateSafeKeyPresenter(ui).updateSafeKey("{\"UID\":\"5\"}");
        idleUntil(() -> calls.size() == 2);
        assertEquals("showNetworkException", calls.get(1));
    }
}
