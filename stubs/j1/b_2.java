// Stand-in for the saved-state library's lifecycle observer: c the last event seen.
package j1;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.n_2;

public class b_2 implements LifecycleRegistry.Observer {
    public n_2 c;

    public b_2(g_2 owner, int kind) {
    }

    @Override
    public void onStateChanged(n_2 event) {
        c = event;
    }
}
