// Stand-in for the Unity ads SDK's bidding manager: c ends the token fetch, telling a that no token came.
package com.unity3d.services.ads.gmascar.managers;

import com.unity3d.ads.IUnityAdsTokenListener;

public class BiddingBaseManager {
    public final IUnityAdsTokenListener a;

    public BiddingBaseManager(IUnityAdsTokenListener listener) {
        a = listener;
    }

    public static void c(BiddingBaseManager manager) {
        manager.a.onUnityAdsTokenReady(null);
    }
}
