package com.igexin.a.a.b.a.a;

/**
 * Life of one side of a connection, the reader j or the writer l: it does one step at a time until
 * h() stops it, the other side has ended, or a step fails, then tells its listener.
 */
abstract class o extends Thread {
    volatile boolean e;
    private final com.igexin.a.a.b.d a;
    private volatile boolean c;

    o(com.igexin.a.a.b.d state) {
        this.a = state;
    }

    abstract void b() throws Exception;

    // Ended, on an error or by h()
    abstract void a(boolean error);

    @Override
    public void run() {
        boolean error = false;
        try {
            while (!this.c && !this.a.a) {
                this.b();
            }
        } catch (Exception ex) {
            error = !this.c;
        }
        this.a.a = true;
        this.e = true;
        this.a(error);
    }

    void h() {
        this.c = true;
        this.interrupt();
    }
}
