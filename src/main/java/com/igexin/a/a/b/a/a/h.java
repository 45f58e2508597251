package com.igexin.a.a.b.a.a;

import java.util.Comparator;

/**
 * Orders the timed tasks by deadline, earliest first.
 */
final class h implements Comparator<k> {
    h(d manager) {
    }

    @Override
    public int compare(k first, k second) {
        return Long.compare(first.a + first.y * 1000L, second.a + second.y * 1000L);
    }
}
