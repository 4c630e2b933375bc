// Stand-in for the Google identity sign-in client: no account service, the token is read from the result intent.
package com.google.android.gms.internal.auth_api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.zbs;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The sign-in intent only targets this app's package, with the request's a as client_id, or fails
 * with the test-set failure. A result without id_token throws status 16.
 */
public class zbap implements SignInClient {
    private final Activity activity;
    // Set by a test to make the sign-in intent fail.
    public Exception failure;

    public zbap(Activity activity, zbs options) {
        this.activity = activity;
    }

    @Override
    public Task<PendingIntent> getSignInIntent(GetSignInIntentRequest request) {
        if (failure != null) return Tasks.forException(failure);
        Intent intent = new Intent("com.google.android.gms.auth.api.identity.SIGN_IN")
                .setPackage(activity.getPackageName()).putExtra("client_id", request.a);
        return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public String getGoogleIdToken(Intent data) throws ApiException {
        String token = data == null ? null : data.getStringExtra("id_token");
        if (token == null) throw new ApiException(new Status(16, "No credential in the sign-in result"));
        return token;
    }
}
