package com.igexin.a.a.b.a.a;

/**
 * Reader of one connection: reads frames (a 4-byte length, then the bytes), decodes each with the
 * codec and hands it to its listener.
 */
final class j extends Thread {
    m i;
    com.igexin.a.a.b.b j;
    volatile boolean e;
    private final com.igexin.a.a.b.d a;
    private f b;
    private volatile boolean c;

    j(m input, com.igexin.a.a.b.b codec, com.igexin.a.a.b.d state) {
        this.i = input;
        this.j = codec;
        this.a = state;
    }

    void a(f listener) {
        this.b = listener;
    }

    @Override
    public void run() {
        boolean error = false;
        try {
            while (!this.c && !this.a.a) {
                byte[] frame = new byte[this.i.readInt()];
                this.i.readFully(frame);
                this.b.a(this.j.a(frame));
            }
        } catch (Exception ex) {
            error = !this.c;
        }
        this.a.a = true;
        this.e = true;
        this.b.a(error);
    }

    void h() {
        this.c = true;
        this.interrupt();
    }
}
