package com.igexin.a.a.b.a.a;

/**
 * Writer of one connection: takes the socket manager's queued tasks one at a time, writes each
 * message as a frame (a 4-byte length, then the bytes) and hands the task to its listener.
 */
final class l extends o {
    n j;
    com.igexin.a.a.b.b i;
    private g b;

    l(n output, com.igexin.a.a.b.b codec, com.igexin.a.a.b.d state) {
        super(state);
        this.j = output;
        this.i = codec;
    }

    void a(g listener) {
        this.b = listener;
    }

    @Override
    void b() throws Exception {
        d manager = d.a();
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

    @Override
    void a(boolean error) {
        this.b.a(error);
    }
}
