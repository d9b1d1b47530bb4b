// Plain stand-in for the Facebook SDK (called members only).
package com.facebook;

public final class AccessToken {
    private final String userId, token;
    public AccessToken(String userId, String token) { this.userId = userId; this.token = token; }
    public String getUserId() { return userId; }
    public String getToken() { return token; }
}
