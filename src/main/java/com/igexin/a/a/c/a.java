package com.igexin.a.a.c;

import android.util.Log;

/**
 * Logger of the push client.
 */
public final class a {
    public static void b(String message) {
        Log.d("push", message);
    }
}
