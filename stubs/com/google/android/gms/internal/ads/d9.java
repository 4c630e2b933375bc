// Stand-in for a shrunk multi-purpose Runnable; kind 12 hands the relaunch token to the recreate callbacks.
package com.google.android.gms.internal.ads;

import recreate.LifecycleCallbacks;

public class d9 implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;

    public d9(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 12) ((LifecycleCallbacks) a).setToken(b);
    }
}
