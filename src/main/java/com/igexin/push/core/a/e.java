package com.igexin.push.core.a;

/**
 * The push core's side of the socket layer: it is told whether the TCP connection is up.
 */
public final class e {
    private static e a;
    /** The last TCP state reported, null until one is. */
    public volatile Boolean c;

    public static synchronized e a() {
        if (a == null) {
            a = new e();
        }
        return a;
    }

    public void b(boolean connected) {
        this.c = connected;
        com.igexin.a.a.c.a.b("CoreAction|tcp " + (connected ? "connected" : "disconnected"));
    }
}
