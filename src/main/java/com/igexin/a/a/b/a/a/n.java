package com.igexin.a.a.b.a.a;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream of a connection's socket.
 */
final class n extends DataOutputStream {
    n(OutputStream out) {
        super(out);
    }

    void a() throws IOException {
        this.close();
    }
}
