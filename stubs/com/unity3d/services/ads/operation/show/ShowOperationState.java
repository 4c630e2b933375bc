// Stand-in for the Unity ads SDK's show operation: a times it out, running its timeout listener.
package com.unity3d.services.ads.operation.show;

public class ShowOperationState {
    private final Runnable onTimeout;

    public ShowOperationState(Runnable onTimeout) {
        this.onTimeout = onTimeout;
    }

    public static void a(ShowOperationState state) {
        state.onTimeout.run();
    }
}
