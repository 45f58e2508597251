package com.igexin.a.a.b.a.a;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connect task: opens a socket to the push server that com.igexin.a.a.d.e names and hands it to its
 * listener.
 */
final class c extends Thread {
    private final e a;
    private final Socket b = new Socket();
    private volatile boolean d;
    volatile boolean e;

    c(e listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        Exception error = null;
        try {
            this.b.connect(new InetSocketAddress(com.igexin.a.a.d.e.a, com.igexin.a.a.d.e.b), 10000);
            this.a.a(this.b);
        } catch (Exception ex) {
            error = ex;
        }
        this.e = true;
        this.a.a(this.d ? null : error);
    }

    // Stops the task: a connect still under way fails at once
    void h() {
        this.d = true;
        if (!this.b.isConnected()) {
            try {
                this.b.close();
            } catch (Exception ex) {
            }
        }
    }

    boolean g() {
        return this.d;
    }
}
