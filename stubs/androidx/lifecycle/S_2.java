// Stand-in for the lifecycle library's saved-state handles holder: g gives the owner's one holder, made on first use.
package androidx.lifecycle;

public class S_2 {
    public static Object g(c0_2 owner) {
        return owner.a.computeIfAbsent(S_2.class.getName(), k -> new S_2());
    }
}
