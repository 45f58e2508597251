package com.igexin.a.a.b.a.a;

/**
 * Writer of one connection: takes the socket manager's queued tasks one at a time, writes each
 * message as a frame (a 4-byte length, then the bytes) and hands the task to its listener.
 */
final class l extends Thread {
    n j;
    com.igexin.a.a.b.b i;
    volatile boolean e;
    private final com.igexin.a.a.b.d a;
    private g b;
    private volatile boolean c;

    l(n output, com.igexin.a.a.b.b codec, com.igexin.a.a.b.d state) {
        this.j = output;
        this.i = codec;
        this.a = state;
    }

    void a(g listener) {
        this.b = listener;
    }

    @Override
    public void run() {
        d manager = d.a();
        boolean error = false;
        try {
            while (!this.c && !this.a.a) {
                k task;
                manager.a_3.lock();
                try {
                    while ((task = (k) manager.c_3.poll()) == null) {
                        manager.b.await();
                    }
                } finally {
                    manager.a_3.unlock();
                }
                byte[] data = this.i.a(task.c);
                this.j.writeInt(data.length);
                this.j.write(data);
                this.j.flush();
                this.b.a(task);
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
