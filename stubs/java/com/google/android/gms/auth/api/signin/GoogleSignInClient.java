// Plain stand-in for the Google Sign-In SDK (called members only).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    GoogleSignInClient() {}
    public Intent getSignInIntent() { return new Intent("com.google.stub.SIGN_IN"); }
}
