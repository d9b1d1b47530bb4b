// Plain stand-in for the LINE SDK (called members only).
package com.linecorp.linesdk;

public final class LineProfile {
    private final String userId;
    public LineProfile(String userId) { this.userId = userId; }
    public String getUserId() { return userId; }
}
