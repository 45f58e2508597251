/*
 * Tests the push client's socket manager d against a local echo server under Robolectric. Before
 * each test the settings point at the server with no alarm slack, the manager gets the UTF-8 codec
 * and the core's last TCP state is cleared. Tests then connect and drive sends, the alarm's timed
 * tasks and disconnects. They watch the core's TCP state, each task's round count b, the manager's
 * held timed tasks d and queue c_3, and the "received" lines that the reader's listener f logs.
 * After each test the manager disconnects, and the test waits until its j, h and i are null.
 */
package com.igexin.a.a.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.push.core.a.e;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import pushserver.EchoServer;

@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {
    private final d manager = d.a();
    private final e core = e.a();
    private EchoServer server;

    // A timeout rule that says whether the task has timed out, and records being told of it
    private static final class Rule implements p {
        final boolean timedOut;
        volatile boolean told;

        Rule(boolean timedOut) {
            this.timedOut = timedOut;
        }

        public boolean a(long now, k task) {
            return timedOut;
        }

        public long b(long now, k task) {
            return 1000;
        }

        public void a(k task) {
            told = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new EchoServer(0);
        com.igexin.a.a.d.e.a = "127.0.0.1";
        com.igexin.a.a.d.e.b = server.port();
        // With no slack the alarm is set for a timed task's deadline itself, the send time plus y
        // seconds as h orders them.
        com.igexin.a.a.d.e.v = 0;
        manager.a(new com.igexin.a.a.b.b());
        // e.a() always returns the same core, so a TCP state left by an earlier test would satisfy
        // a wait for TRUE or FALSE at once.
        core.c = null;
    }

    @After
    public void disconnect() throws Exception {
        manager.b();
        // Waits until the manager holds none of the old connection, so the next test cannot meet
        // threads that are still running.
        await(() -> manager.j == null && manager.h == null && manager.i == null);
        server.close();
    }

    // Runs the main looper until done, failing after 10 s
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks the deadline before each pass, so an unmet condition fails with "timed out" after
        // 10 s. Idling runs the messages the handler i posts on the main looper.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static long received(String message) {
        // Counts only exact matches, so "hello" does not count lines for other messages.
        return ShadowLog.getLogsForTag("push").stream().filter(log -> log.msg.equals("SocketManager|received : " + message)).count();
    }

    private void connect() throws InterruptedException {
        manager.c();
        await(() -> Boolean.TRUE.equals(core.c));
    }

    @Test
    public void connectsSendsAndReceivesThenDisconnects() throws Exception {
        connect();
        // "wörld" checks that a non-ASCII character survives the UTF-8 codec both ways. The
        // asserts show that a task with a timeout but no rule is not held: its one round ends once
        // it is written.
        k hello = new k("hello", 0, null);
        k world = new k("wörld", 5, null);
        manager.a(hello);
        manager.a(world);
        await(() -> received("hello") == 1 && received("wörld") == 1);
        assertEquals(1, hello.b);
        assertEquals(1, world.b);
        assertTrue(manager.d.isEmpty());
        manager.b();
        await(() -> Boolean.FALSE.equals(core.c));
    }

    @Test
    public void aTimedTaskIsHeldThenSentAgainWhenTheAlarmFindsItInTime() throws Exception {
        connect();
        // The rule never reports a timeout. The sent task is held in d with no round ended, and
        // the alarm at its 1 s deadline sends it again, so the server echoes ping a second time.
        k ping = new k("ping", 1, new Rule(false));
        manager.a(ping);
        await(() -> manager.d.contains(ping));
        assertEquals(0, ping.b);
        await(() -> received("ping") == 2);
        assertTrue(ping.b >= 1);
        assertTrue(Boolean.TRUE.equals(core.c));
    }

    @Test
    public void aTimedOutTaskIsToldToItsRuleAndDisconnects() throws Exception {
        connect();
        // This rule reports a timeout at once. The alarm tells the rule, ends the task's single
        // round and disconnects, which leaves d empty.
        Rule rule = new Rule(true);
        k ping = new k("ping", 1, rule);
        manager.a(ping);
        await(() -> Boolean.FALSE.equals(core.c));
        assertTrue(rule.told);
        assertEquals(1, ping.b);
        assertTrue(manager.d.isEmpty());
    }

    @Test
    public void disconnectEndsEveryQueuedAndTimedTask() throws Exception {
        connect();
        // The 60 s deadline is far away. The disconnect itself ends the held task's round and
        // empties d.
        k timed = new k("timed", 60, new Rule(false));
        manager.a(timed);
        await(() -> manager.d.contains(timed));
        manager.b();
        await(() -> Boolean.FALSE.equals(core.c));
        assertEquals(1, timed.b);
        assertTrue(manager.d.isEmpty());

        k queued = new k("queued", 0, null); // no writer takes it now
        // With the connection already down, a second b() must still end a task that only sits in
        // the queue c_3 and empty that queue.
        manager.a(queued);
        manager.b();
        await(() -> queued.b == 1);
        assertTrue(manager.c_3.isEmpty());
    }

    @Test
    public void aConnectWhereNothingListensEndsDisconnected() throws Exception {
        // Binding port 0 gets a free port from the system. Closing it at once leaves a port where
        // nothing listens, so the connect is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        com.igexin.a.a.d.e.b = closedPort;
        manager.k = false; // as a new manager, which has reported no disconnect yet
        manager.c();
        // The refusal goes from c.run to its listener e, which logs "connect failed" and then
        // calls i.a with an error, and that disconnects the manager.
        await(() -> Boolean.FALSE.equals(core.c));
        assertTrue(ShadowLog.getLogsForTag("push").stream().anyMatch(log -> log.msg.startsWith("SocketManager|connect failed")));
    }
}
