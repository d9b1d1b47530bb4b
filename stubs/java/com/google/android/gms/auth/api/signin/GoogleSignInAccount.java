// Plain stand-in for the Google Sign-In SDK (called members only).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public final class GoogleSignInAccount {
    private final String name, email, photo, id, idToken;

    GoogleSignInAccount(Intent data) {
        name = data.getStringExtra("name");
        email = data.getStringExtra("email");
        photo = data.getStringExtra("photo");
        id = data.getStringExtra("id");
        idToken = data.getStringExtra("id_token");
    }
    public String getDisplayName() { return name; }
    public String getEmail() { return email; }
    public Uri getPhotoUrl() { return photo == null ? null : Uri.parse(photo); }
    public String getId() { return id; }
    public String getIdToken() { return idToken; }
}
