/*
 * Keeps a single process-wide manager for one socket connection and its pending tasks. a(Socket)
 * adopts a socket and builds an input-side object and then an output-side object, each registered
 * with c.c(). a(k) puts tasks on a lock-guarded queue and signals waiters. Tasks with a timeout
 * also sit in the sorted list d under the static lock m, which drives an alarm. a(String) handles
 * that alarm, and k() cancels every pending task. Teardown goes through f() to stop and close the
 * parts and h() to drop their references. Connect and disconnect requests are posted to n as
 * messages 0, 4 and 5.
 */
package com.igexin.a.a.b.a.a;

import android.os.Message;

import com.igexin.a.a.c.a;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class d {
    /**
     * Static lock that guards the timed-task list d and the alarm delay o.
     */
    private static final Object m = new Object();
    private static d l;
    private com.igexin.a.a.b.b e_3;
    private com.igexin.a.a.b.d f;
    private Socket g;
    /**
     * Alarm delay in milliseconds for the timed tasks. b(k) sets it from the head of the list, and
     * a(String) lowers it to the smallest remaining time.
     */
    private long o;
    public Lock a_3 = new ReentrantLock();
    public Condition b = a_3.newCondition();
    public ConcurrentLinkedQueue c_3 = new ConcurrentLinkedQueue();
    public List d = new ArrayList();
    c j;
    j h;
    boolean k;
    l i;
    i n = new i(this);
    /**
     * Sort order for d. The head of the sorted list decides the first alarm delay.
     */
    private final Comparator p = new h(this);

    private d() {
    }

    /**
     * Lazily created singleton. The synchronized method makes concurrent first calls share one
     * instance.
     */
    public static synchronized d a() {
        if (l == null) {
            l = new d();
        }
        return l;
    }

    /**
     * Static bridges that let other classes reach the private b(k) and a(Socket).
     */
    static void access$6600(d manager, k task) {
        manager.b(task);
    }

    static void access$6700(d manager, Socket socket) {
        manager.a(socket);
    }

    private void a(Socket socket) {
        try {
            // A socket is adopted only while j.g() is false. Any exception, including from the
            // stream getters, is logged and turned into message 4 through b().
            if (!this.j.g()) {
                this.g = socket;
                this.f = new com.igexin.a.a.b.d();
                // The input side is built and registered before the output side. Both use the same
                // new f and the current e_3.
                this.b(socket);
                this.c(socket);
            }
        } catch (Exception ex) {
            a.b("2.8SocketManager|" + ex.toString());
            this.b();
        }

    }

    // Registers a task that has a timeout and arms the alarm for the earliest one
    private void b(k task) {
        // Only tasks with a positive y and a non-null D are tracked. Any other task has o() called
        // at once and is not kept.
        if (task.y > 0L && task.D != null) {
            long now = System.currentTimeMillis();
            task.b(now);
            synchronized (m) {
                this.d.add(task);
                Collections.sort(this.d, this.p);
                k first = (k) this.d.get(0);
                // y is taken as seconds; for example, y = 30 gives o = 30000 ms.
                this.o = TimeUnit.SECONDS.toMillis(first.y);
                // The alarm is armed only when this task makes the list size 1. Later additions
                // join the sorted list without re-arming; a(String) re-arms after each firing.
                if (this.o > 0L && this.d.size() == 1) {
                    a.b("SocketManager|add : " + task.toString() + " --- " + task.c.getClass().getSimpleName() + " set alarm delay = " + (this.o + com.igexin.a.a.d.e.v));
                    // Fires at now plus the delay plus e.v; for example, 30000 ms with e.v = 5000
                    // fires 35 seconds after this call.
                    com.igexin.a.a.b.c.c().b(now + this.o + com.igexin.a.a.d.e.v);
                }
            }
        } else {
            task.o();
        }

    }

    private void b(Socket socket) throws IOException {
        this.h = new j(new m(socket.getInputStream()), this.e_3, this.f);
        this.h.a(new f(this));
        com.igexin.a.a.b.c.c().a(this.h, true);
    }

    private void c(Socket socket) throws IOException {
        this.i = new l(new n(socket.getOutputStream()), this.e_3, this.f);
        this.i.a(new g(this));
        com.igexin.a.a.b.c.c().a(this.i, true);
    }

    final void e() {
        a.b("SocketManager | tcp is disconnect, wake up, reconnect tcp");
        this.j = new c(new e(this));
        com.igexin.a.a.b.c.c().a(this.j, true);
    }

    /**
     * Stops j, i and h and calls a() on their inner j and i fields, ignoring errors so one failing
     * part does not block the rest. The socket is closed only if still open.
     */
    final void f() {
        if (this.j != null) {
            this.j.h();
        }

        if (this.i != null) {
            this.i.h();
            if (this.i.j != null) {
                try {
                    this.i.j.a();
                } catch (Exception ex) {
                }
            }
        }

        if (this.h != null) {
            this.h.h();
            if (this.h.i != null) {
                try {
                    this.h.i.a();
                } catch (Exception ex) {
                }
            }
        }

        if (this.g != null) {
            try {
                if (!this.g.isClosed()) {
                    this.g.close();
                }
            } catch (Exception ex) {
                return;
            }
        }

    }

    final void g() {
        // Runs at most once while k stays true. It drops all connection references before calling
        // e.a().b(false).
        if (!this.k) {
            this.k = true;
            this.h();
            com.igexin.push.core.a.e.a().b(false);
        }

    }

    private void h() {
        // The back-references i.j and h.i are cleared before i and h are dropped.
        if (this.i != null) {
            this.i.j = null;
            this.i = null;
        }

        if (this.h != null) {
            this.h.i = null;
            this.h = null;
        }

        this.j = null;
        this.g = null;
        this.f = null;
    }

    final boolean i() {
        // True when each of j, h and i is either absent or has its e flag set. With no parts at
        // all it is true.
        return (this.j == null || this.j.e) && (this.h == null || this.h.e) && (this.i == null || this.i.e);
    }

    final boolean j() {
        return this.g != null && !this.g.isClosed();
    }

    final void k() {
        // The pending alarm is cancelled through c.c().f() before the timed tasks are cleared.
        com.igexin.a.a.b.c.c().f();
        a.b("SocketManager|cancel alrm +++");
        Iterator iterator;
        k task;
        synchronized (m) {
            if (!this.d.isEmpty()) {
                iterator = this.d.iterator();

                while (iterator.hasNext()) {
                    task = (k) iterator.next();
                    task.o();
                }

                this.d.clear();
            }
        }

        // Uses the queue of the singleton l, which is this same object once a() has created it.
        if (!l.c_3.isEmpty()) {
            iterator = l.c_3.iterator();

            while (iterator.hasNext()) {
                task = (k) iterator.next();
                task.o();
            }

            l.c_3.clear();
        }

    }

    // Queues a socket task and wakes the threads waiting for work
    public void a(k task) {
        // lock() sits inside the try, so unlock() in finally is itself wrapped to swallow the
        // exception it would throw if lock() had failed.
        try {
            this.a_3.lock();
            this.c_3.offer(task);
            this.b.signalAll();
        } catch (Exception ex) {
            a.b("SocketManager|add socket task : " + ex.toString());
            return;
        } finally {
            try {
                this.a_3.unlock();
            } catch (Exception ex) {
            }

        }

    }

    /**
     * Stores the object for later sockets and pushes it into the current input and output sides,
     * if present.
     */
    public void a(com.igexin.a.a.b.b codec) {
        this.e_3 = codec;
        if (this.h != null) {
            this.h.j = codec;
        }

        if (this.i != null) {
            this.i.i = codec;
        }

    }

    // Called when the alarm fires: handles a timed-out task or re-arms the alarm for the remaining ones
    public void a(String name) {
        long now = System.currentTimeMillis();
        boolean timedOut = false;
        synchronized (m) {
            a.b("2.8SocketManager|class : " + name + " arrive---");
            Iterator iterator = this.d.iterator();

            // For each task whose D.a reports false, o keeps the smaller of its current value and
            // D.b's remaining time. A negative o is always replaced.
            while (iterator.hasNext()) {
                k task = (k) iterator.next();
                if (!task.D.a(now, task)) {
                    long remaining = task.D.b(now, task);
                    if (this.o >= 0L && this.o <= remaining) {
                        continue;
                    }

                    this.o = remaining;
                    continue;
                } else {
                    // Only the first task that D.a reports as due is handled per alarm: it gets
                    // o() and D.a(task), is removed, and the loop stops.
                    task.o();
                    task.D.a(task);
                    timedOut = true;
                    iterator.remove();
                }
                break;
            }

            com.igexin.a.a.b.c.c().f();
            // A due task makes d() post message 4, and the alarm is not re-armed.
            if (timedOut) {
                a.b("2.8SocketManager|remove timer task, time out");
                this.d();
            } else {
                if (this.d.size() > 0) {
                    // When no task was due, the head of the sorted list is still completed, passed
                    // to c.c().a(first) and removed.
                    k first = (k) this.d.get(0);
                    first.o();
                    com.igexin.a.a.b.c.c().a(first);
                    this.d.remove(first);
                    a.b("2.8SocketManager|remove : " + first.toString() + " -- " + first.c.getClass().getSimpleName());
                }

                int size = this.d.size();
                a.b("2.8SocketManagerremove timer task, timerTask size = " + size);
                // The alarm is re-armed with the smallest remaining delay found above, plus e.v,
                // only while tasks remain and o is positive.
                if (size > 0 && this.o > 0L) {
                    a.b("SocketManager|time task list not empty, set alarm delay = " + this.o);
                    com.igexin.a.a.b.c.c().b(now + this.o + com.igexin.a.a.d.e.v);
                }
            }
        }
    }

    public synchronized void a(boolean flag) {
        Message message = Message.obtain();
        // The flag travels in message.obj under what = 5.
        message.obj = flag;
        message.what = 5;
        this.n.sendMessage(message);
    }

    public synchronized void b() {
        this.n.sendEmptyMessage(4);
    }

    public void c() {
        this.n.sendEmptyMessage(0);
    }

    /**
     * Posts the same message 4 as b(), with an alarm-timeout log entry.
     */
    public synchronized void d() {
        a.b("SocketManager|alarm timeout, disconnect tcp #########");
        this.n.sendEmptyMessage(4);
    }
}
