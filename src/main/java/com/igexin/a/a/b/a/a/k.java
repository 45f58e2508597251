package com.igexin.a.a.b.a.a;

/**
 * A socket task: the message c to send, its timeout y in seconds (0: none) and its timeout rule D.
 */
public class k {
    public Object c;
    public long y;
    public p D;
    /** When the current round was sent (ms since the epoch). */
    public volatile long a;
    /** How many rounds have ended. */
    public volatile int b;

    public k(Object message, long timeoutSeconds, p rule) {
        this.c = message;
        this.y = timeoutSeconds;
        this.D = rule;
    }

    public void b(long sentAt) {
        this.a = sentAt;
    }

    // Ends the current round
    public synchronized void o() {
        this.b++;
    }

    @Override
    public String toString() {
        return "k[" + this.c + ", y=" + this.y + "]";
    }
}
