// Plain stand-in for the Google Sign-In SDK (called members only).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {}
    public static final class Builder {
        public Builder(GoogleSignInOptions options) {}
        public Builder requestEmail() { return this; }
        public Builder requestIdToken(String serverClientId) { return this; }
        public GoogleSignInOptions build() { return new GoogleSignInOptions(); }
    }
}
