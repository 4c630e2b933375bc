// Stand-in for the network library's shrunk marker interface c_2.
package org.chromium.net;

public interface c_2 {
}
