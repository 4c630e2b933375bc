// Stand-in for the lifecycle library's view-model store owner: a its store by key.
package androidx.lifecycle;

import java.util.HashMap;

public class c0_2 {
    public final HashMap<String, Object> a = new HashMap<>();
}
