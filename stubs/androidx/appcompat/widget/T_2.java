// Stand-in for appcompat's drawable utilities: whether a drawable may be mutated.
package androidx.appcompat.widget;

import android.graphics.drawable.Drawable;

public final class T_2 {
    /** Only a drawable that shares its state through a constant state needs, and takes, a mutate. */
    public static boolean a(Drawable drawable) {
        return drawable.getConstantState() != null;
    }
}
