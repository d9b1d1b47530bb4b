// Plain stand-in for the LINE SDK (called members only).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginResult {
    private final LineApiResponseCode code;
    private final LineCredential credential;
    private final LineProfile profile;
    private final LineApiError error = new LineApiError("");

    LineLoginResult(String userId, String token) {
        code = userId == null ? LineApiResponseCode.CANCEL : LineApiResponseCode.SUCCESS;
        credential = userId == null ? null : new LineCredential(new LineAccessToken(token));
        profile = userId == null ? null : new LineProfile(userId);
    }
    public LineApiResponseCode getResponseCode() { return code; }
    public LineCredential getLineCredential() { return credential; }
    public LineProfile getLineProfile() { return profile; }
    public LineApiError getErrorData() { return error; }
}
