// Stand-in for a shrunk multi-purpose Runnable; kind 14 unregisters lifecycle callbacks from the application.
package com.google.android.gms.internal.play_billing;

import android.app.Application;

public class O_2 implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;

    public O_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 14) ((Application) a).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) b);
    }
}
