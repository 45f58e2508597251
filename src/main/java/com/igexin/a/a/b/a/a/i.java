package com.igexin.a.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The socket manager's handler on the main looper: 0 connects, 4 disconnects, 5 tells the core the
 * TCP state.
 */
final class i extends Handler {
    private final d a;

    i(d manager) {
        super(Looper.getMainLooper());
        this.a = manager;
    }

    // A part of the connection has ended: on an error it disconnects; once the reader, writer and
    // connect task have all ended, the connection's references are dropped
    static void a(d manager, boolean error) {
        if (error) {
            manager.b();
        }
        synchronized (manager) {
            if (manager.i()) {
                manager.g();
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.a.e();
                break;
            case 4:
                this.a.f();
                this.a.k();
                a(this.a, false);
                break;
            case 5:
                com.igexin.push.core.a.e.a().b((Boolean) message.obj);
                break;
            default:
                break;
        }
    }
}
