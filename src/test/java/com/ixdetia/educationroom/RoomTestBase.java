/*
 * Base for Robolectric room tests. Before each test it swaps fresh instances into the process-wide
 * singletons, starts a room server, fills GlobalParams with its address and the signed-in user,
 * reroutes RxJava's schedulers and builds an Activity. After each test it restores the schedulers
 * and stops the server. Subclasses share engine and roomLiveHelp, advance clock to fire timers,
 * and use idleUntil to wait for main-thread results.
 */
package com.ixdetia.educationroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixdetia.educationroom.data.LargeVerifySdkbean;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.global.SafeKeyUpdate;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import liveengine.LiveEngine;
import roomserver.RoomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * A room screen as an app sets it up: a signed-in user "5" in room "r1" whose teacher is "1", the
 * room server stand-in on loopback, an Activity and the media engine stand-in behind RoomLiveHelp.
 * Timers run on a test clock, and subscriptions at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoomTestBase {
    /**
     * Replaces the computation scheduler, so RxJava timers fire only when a test calls
     * clock.advanceTimeBy.
     */
    protected final TestScheduler clock = new TestScheduler();
    protected RoomServer server;
    protected Activity activity;
    protected LiveEngine engine = new LiveEngine();
    protected RoomLiveHelp roomLiveHelp = new RoomLiveHelp(engine);

    @Before
    public void setUpRoom() throws Exception {
        for (Class<?> single : new Class<?>[] {RoomStore.class, GlobalParams.class, LargeVerifySdkbean.class,
            SafeKeyUpdate.class, RoomManager.class}) {
            // Each listed class must have a nested SingleTon with a non-final static field named
            // instance, plus a no-argument constructor, or setup fails. The fresh instance drops
            // any state an earlier test left, e.g. RoomManager's error goes back to 0.
            Field instance = Class.forName(single.getName() + "$SingleTon").getDeclaredField("instance");
            Constructor<?> constructor = single.getDeclaredConstructor();
            instance.setAccessible(true);
            constructor.setAccessible(true);
            instance.set(null, constructor.newInstance());
        }
        // The server is created before GlobalParams is filled because its host and port are read
        // back from it.
        server = new RoomServer(0);
        GlobalParams params = GlobalParams.getInstance();
        params.setRoomServerHost(server.getHost());
        params.setRoomServerPort(server.getPort());
        params.setUID("5");
        params.setNickName("Ann");
        params.setRoomId("r1");
        params.setTeacherId("1");
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With io and new-thread work run in place, a subscribeOn(Schedulers.io()) task such as
        // UpdateSafeKeyPresenter's post runs on the test thread. Its observeOn(mainThread) result
        // still waits for the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDownRoom() throws Exception {
        RxJavaPlugins.reset();
        server.stop();
    }

    protected static UserInfo user(String id, String nickName) {
        UserInfo userInfo = new UserInfo();
        userInfo.setId(id);
        userInfo.setNickName(nickName);
        return userInfo;
    }

    /** Runs the main thread's work until the condition holds, for five seconds at most. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round drains main-looper posts, such as ContentRootLayout's page-change callback,
        // and then sleeps 10 ms. The assert afterwards fails the test if the condition is still
        // false when the rounds run out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
