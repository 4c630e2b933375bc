// Stand-in for the Google identity sign-in client's options (none are used).
package com.google.android.gms.auth.api.identity;

public class zbs {
}
