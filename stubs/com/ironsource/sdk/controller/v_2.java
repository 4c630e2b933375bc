// Stand-in for the ad mediation SDK's web controller: l queues a call for it.
package com.ironsource.sdk.controller;

import com.ironsource.rh;
import java.util.ArrayList;

public class v_2 {
    public final ArrayList<rh> a = new ArrayList<>();

    public static void l(v_2 controller, rh call) {
        controller.a.add(call);
    }
}
