// Stand-in for the ad mediation SDK's controller call: a its name.
package com.ironsource;

public class rh {
    public final String a;

    public rh(String name) {
        a = name;
    }
}
