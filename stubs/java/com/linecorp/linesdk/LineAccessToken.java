// Plain stand-in for the LINE SDK (called members only).
package com.linecorp.linesdk;

public final class LineAccessToken {
    private final String accessToken;
    public LineAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getAccessToken() { return accessToken; }
}
