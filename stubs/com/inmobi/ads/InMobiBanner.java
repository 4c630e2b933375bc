// Stand-in for the InMobi SDK's banner ad.
package com.inmobi.ads;

public class InMobiBanner {
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
