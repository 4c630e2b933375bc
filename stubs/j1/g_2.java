// Stand-in for the saved-state library's registry owner (shrunk name).
package j1;

import androidx.lifecycle.LifecycleRegistry;

public interface g_2 {
    LifecycleRegistry getLifecycle();
}
