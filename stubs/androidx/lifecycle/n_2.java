// Stand-in for the lifecycle library's event enum (shrunk name).
package androidx.lifecycle;

public enum n_2 { ON_PAUSE, ON_STOP }
