package com.igexin.a.a.b;

/**
 * State that one connection's reader and writer share.
 */
public final class d {
    /** True once either side has ended, so the other stops too. */
    public volatile boolean a;
}
