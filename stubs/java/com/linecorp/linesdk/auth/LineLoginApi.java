// Plain stand-in for the LINE SDK (called members only).
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

public final class LineLoginApi {
    private LineLoginApi() {}
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent("com.linecorp.stub.SIGN_IN");
    }
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        return id == null ? new LineLoginResult(null, null) : new LineLoginResult(id, data.getStringExtra("token"));
    }
}
