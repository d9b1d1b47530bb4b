// Plain stand-in for the Facebook SDK (called members only).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;

public final class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();
    public static LoginManager getInstance() { return INSTANCE; }
    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        ((Holder) manager).callback = callback;
    }
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.stub.SIGN_IN"), REQUEST_CODE);
    }
    public static final class Holder implements CallbackManager {
        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) return false;
            if (callback == null) return true;
            String id = data == null ? null : data.getStringExtra("id");
            if (resultCode == Activity.RESULT_CANCELED || id == null) callback.onCancel();
            else callback.onSuccess(new LoginResult(new AccessToken(id, data.getStringExtra("token"))));
            return true;
        }
    }
}
