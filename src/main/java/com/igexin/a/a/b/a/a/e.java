package com.igexin.a.a.b.a.a;

import com.igexin.a.a.c.a;

import java.net.Socket;

/**
 * Listener of the connect task c.
 */
final class e {
    private final d b;

    e(d manager) {
        this.b = manager;
    }

    void a(Socket socket) {
        this.b.k = false;
        d.access$6700(this.b, socket);
        this.b.a(true);
    }

    // The task has ended; error is why it failed, or null
    void a(Exception error) {
        if (error != null) {
            a.b("SocketManager|connect failed : " + error);
        }
        i.a(this.b, error != null);
    }
}
