// Plain stand-in for the LINE SDK (called members only).
package com.linecorp.linesdk;

public final class LineApiError {
    private final String message;
    public LineApiError(String message) { this.message = message; }
    @Override public String toString() { return message; }
}
