package com.igexin.a.a.b.a.a;

import com.igexin.a.a.c.a;

/**
 * Listener of the reader j.
 */
final class f {
    private final d b;

    f(d manager) {
        this.b = manager;
    }

    void a(Object message) {
        a.b("SocketManager|received : " + message);
    }

    // The reader has ended, on an error or by h()
    void a(boolean error) {
        i.a(this.b, error);
    }
}
