package com.igexin.a.a.d;

/**
 * Settings of the push client: the alarm slack and the push server's address. The address has no
 * default; the caller sets it before connecting.
 */
public final class e {
    /** Slack in ms added to each alarm. */
    public static long v;
    /** Host of the push server. */
    public static String a;
    /** Port of the push server. */
    public static int b;
}
