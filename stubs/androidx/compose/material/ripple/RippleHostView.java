// Stand-in for the UI toolkit's ripple host view: a ends the ripple by unpressing the view.
package androidx.compose.material.ripple;

import android.content.Context;
import android.view.View;

public class RippleHostView extends View {
    public RippleHostView(Context context) {
        super(context);
    }

    public static void a(RippleHostView view) {
        view.setPressed(false);
    }
}
