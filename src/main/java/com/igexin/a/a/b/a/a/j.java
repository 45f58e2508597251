package com.igexin.a.a.b.a.a;

/**
 * Reader of one connection: reads frames (a 4-byte length, then the bytes), decodes each with the
 * codec and hands it to its listener.
 */
final class j extends o {
    m i;
    com.igexin.a.a.b.b j;
    private f b;

    j(m input, com.igexin.a.a.b.b codec, com.igexin.a.a.b.d state) {
        super(state);
        this.i = input;
        this.j = codec;
    }

    void a(f listener) {
        this.b = listener;
    }

    @Override
    void b() throws Exception {
        byte[] frame = new byte[this.i.readInt()];
        this.i.readFully(frame);
        this.b.a(this.j.a(frame));
    }

    @Override
    void a(boolean error) {
        this.b.a(error);
    }
}
