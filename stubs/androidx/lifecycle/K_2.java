// Stand-in for the process lifecycle owner: a started and b resumed counts, c pause sent, d stop sent, f its registry.
package androidx.lifecycle;

public class K_2 {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry();
}
