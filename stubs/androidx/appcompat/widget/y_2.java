// Stand-in for appcompat's drawable manager: the default tint mode.
package androidx.appcompat.widget;

import android.graphics.PorterDuff;

public final class y_2 {
    public static final PorterDuff.Mode b = PorterDuff.Mode.SRC_IN;
}
