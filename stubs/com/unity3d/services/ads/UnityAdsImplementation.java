// Stand-in for the Unity ads SDK: b answers a token request; with no SDK session there is no token.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsTokenListener;

public class UnityAdsImplementation {
    public static void b(IUnityAdsTokenListener listener) {
        listener.onUnityAdsTokenReady(null);
    }
}
