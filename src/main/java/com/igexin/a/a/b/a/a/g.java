package com.igexin.a.a.b.a.a;

/**
 * Listener of the writer l.
 */
final class g {
    private final d b;

    g(d manager) {
        this.b = manager;
    }

    void a(k task) {
        d.access$6600(this.b, task);
    }

    // The writer has ended, on an error or by h()
    void a(boolean error) {
        i.a(this.b, error);
    }
}
