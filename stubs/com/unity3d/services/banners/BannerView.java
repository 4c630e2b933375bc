// Stand-in for the Unity ads SDK's banner view: a tells its listener the banner loaded.
package com.unity3d.services.banners;

public class BannerView {
    public interface IListener {
        void onBannerLoaded(BannerView view);
    }

    public IListener listener;

    public static void a(BannerView view) {
        if (view.listener != null) view.listener.onBannerLoaded(view);
    }
}
