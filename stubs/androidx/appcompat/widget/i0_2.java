// Stand-in for appcompat's resource manager: the tint colour filter.
package androidx.appcompat.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class i0_2 {
    public static PorterDuffColorFilter e(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
