package com.igexin.a.a.b.a.a;

/**
 * Timeout rule of a socket task, given by the push core.
 */
public interface p {
    /** Whether the task has timed out at now. */
    boolean a(long now, k task);

    /** Time left in ms at now. */
    long b(long now, k task);

    /** Told that the task timed out. */
    void a(k task);
}
