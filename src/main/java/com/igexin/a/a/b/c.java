package com.igexin.a.a.b;

import com.igexin.a.a.b.a.a.k;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scheduler: starts the socket layer's threads and keeps its one alarm.
 */
public final class c {
    private static c a;
    private final Timer b = new Timer("alarm", true);
    private TimerTask d;

    public static synchronized c c() {
        if (a == null) {
            a = new c();
        }
        return a;
    }

    public void a(Thread task, boolean daemon) {
        task.setDaemon(daemon);
        task.start();
    }

    // Arms the alarm at when (ms since the epoch), replacing the one armed before
    public synchronized void b(long when) {
        this.f();
        this.d = new TimerTask() {
            @Override
            public void run() {
                com.igexin.a.a.b.a.a.d.a().a(c.class.getName());
            }
        };
        this.b.schedule(this.d, new Date(when));
    }

    public synchronized void f() {
        if (this.d != null) {
            this.d.cancel();
            this.d = null;
        }
    }

    // Hands a task back to the socket manager to be sent again
    public void a(k task) {
        com.igexin.a.a.b.a.a.d.a().a(task);
    }
}
