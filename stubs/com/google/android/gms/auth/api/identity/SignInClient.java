// Stand-in for the Google identity sign-in client: the sign-in intent, and the ID token its result carries.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public interface SignInClient {
    Task<PendingIntent> getSignInIntent(GetSignInIntentRequest request);

    String getGoogleIdToken(Intent data) throws ApiException;
}
