// Stand-in for the Unity ads SDK's banner container: a empties it.
package com.unity3d.services.banners.view;

import android.content.Context;
import android.widget.FrameLayout;

public class ScarBannerContainer extends FrameLayout {
    public ScarBannerContainer(Context context) {
        super(context);
    }

    public static void a(ScarBannerContainer container) {
        container.removeAllViews();
    }
}
