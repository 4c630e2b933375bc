// Stand-in for the ad mediation SDK's InMobi banner adapter: a destroys the banner.
package com.ironsource.adapters.inmobi.banner;

import com.inmobi.ads.InMobiBanner;

public class InMobiBannerAdapter {
    public static void a(InMobiBanner banner) {
        banner.destroy();
    }
}
