package com.igexin.a.a.b.a.a;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream of a connection's socket.
 */
final class m extends DataInputStream {
    m(InputStream in) {
        super(in);
    }

    void a() throws IOException {
        this.close();
    }
}
