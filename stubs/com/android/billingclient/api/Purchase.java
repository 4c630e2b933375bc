// Stand-in for the Play billing library's purchase: a the original JSON, b its signature, c the parsed JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    /** The state: 1 purchased, 2 pending. */
    public int a() {
        return c.optInt("purchaseState", 1);
    }
}
