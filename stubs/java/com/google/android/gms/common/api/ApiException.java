// Plain stand-in for the Google Sign-In SDK (called members only).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) { super(String.valueOf(statusCode)); }
}
