// Stand-in for the insets library's holder of the view it removes (shrunk name).
package androidx.core.view.insets;

import android.view.View;

public class b_2 {
    public final View a;

    public b_2(View view) {
        a = view;
    }
}
